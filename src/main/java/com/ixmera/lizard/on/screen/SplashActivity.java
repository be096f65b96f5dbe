/*
 * Shows a splash screen for five seconds, then moves to NextActivity, first showing an
 * interstitial ad if a network is up and the ad has loaded. A background thread sleeps and hands
 * the decision back to the UI thread. When an ad is shown, its onAdClosed listener performs the
 * move instead.
 */
package com.ixmera.lizard.on.screen;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends AppCompatActivity {

    public InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setupInterstitialAd();
        // The wait runs on its own thread so the UI thread stays responsive during the five
        // seconds.
        Thread td = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Built in finally, so an interrupted sleep still moves the splash on.
                    final Runnable r = new Runnable() {
                        public void run() {
                            // A splash left by back or by a rotation moves nothing on.
                            if (isFinishing() || isChangingConfigurations()) return;
                            if (isNetworkAvailable()) {
                                // With no ad ready, the splash moves on at once instead of
                                // waiting.
                                if (mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                } else {
                                    Intent intent = new Intent(SplashActivity.this, NextActivity.class);
                                    // Finishing before starting keeps the splash off the back
                                    // stack.
                                    SplashActivity.this.finish();
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(SplashActivity.this, NextActivity.class);
                                SplashActivity.this.finish();
                                startActivity(intent);
                            }
                        }
                    };
                    // Activity state checks and navigation are done on the UI thread.
                    runOnUiThread(r);
                }
            }
        };
        td.start();
    }

    private void setupInterstitialAd() {


        try {

            // The ad starts loading at creation, giving it the five-second wait to become ready.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

            AdRequest adRequest = new AdRequest.Builder().build();

            // Load ads into Interstitial Ads
            mInterstitialAd.loadAd(adRequest);
            // Closing the ad is what moves the user on in the ad path.
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    Intent intent = new Intent(SplashActivity.this, NextActivity.class);
                    SplashActivity.this.finish();
                    startActivity(intent);
                }
            });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Checks only the wifi and mobile types; any other connected transport counts as no network.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Devices without wifi or mobile radio report null for that network type
        return (wifiInfo != null && wifiInfo.isConnected()) || (mobileInfo != null && mobileInfo.isConnected());
    }
    }
