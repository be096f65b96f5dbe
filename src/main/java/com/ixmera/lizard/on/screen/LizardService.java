/*
 * Started service that shows the animation view full-screen as a system overlay window and keeps
 * it in step with stored settings. Overlay work goes through ServiceHandler on a private
 * HandlerThread: onStartCommand posts message 1 to add it, and onDestroy posts 0 to remove it and
 * quit the looper. A Handler on the service's own thread runs checkRunnable every second, pushing
 * size and sound from SaveValue into the view and showing or cancelling the notification. The
 * overlay layout is kept in a static field, so a second add is skipped while one is on screen.
 */
package com.ixmera.lizard.on.screen;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class LizardService extends Service {
    /**
     * Static and non-null exactly while an overlay added by addOverlay has not been cleaned up.
     */
    private static RelativeLayout relativeLayout;
    private static final int NOTIFICATION_ID = 12;
    FieldSurfaceView fieldSurfaceView;
    private Looper looper;
    private ServiceHandler handler;
    Notification notification = null;
    private boolean icon = false;
    private int size = 0;
    private boolean sound = false;
    /**
     * Bound to the thread that constructs the service, so checkRunnable runs there rather than on
     * the HandlerThread.
     */
    Handler checking = new Handler();
    private SaveValue saveValue;
    @Override
    public void onCreate() {
        super.onCreate();
        saveValue = new SaveValue(getApplicationContext());
        HandlerThread handlerThread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_DEFAULT);
        handlerThread.start();
        this.looper = handlerThread.getLooper();
        this.handler = new ServiceHandler(this, this.looper);
        // First settings check runs one second after creation.
        checking.postDelayed(checkRunnable , 1000);
    }
    @Override
    public void onDestroy() {
        DebugLog.log( "Service: onDestroy()");
        // Message 0 reaches cleanUp on the handler thread, after any pending start message.
        this.handler.sendEmptyMessage(0);
        // Stops the once-a-second settings loop.
        checking.removeCallbacks(checkRunnable);
        removeNotification();
        super.onDestroy();
    }
    /**
     * Synchronized with addOverlay so adding and removing the overlay cannot interleave; clearing
     * the static field lets a later add build a new one.
     */
    public synchronized void cleanUp() {
        DebugLog.log( "Service: cleanUp() Do we need to clean? "+(relativeLayout!=null) );
        if (relativeLayout!=null) {
            fieldSurfaceView= relativeLayout.findViewById(R.id.view_Scan);
            DebugLog.log( "Service: cleanUp() fieldSurfaceView == null "+(fieldSurfaceView ==null) );
            if(fieldSurfaceView != null)
                fieldSurfaceView.stopDrawing();
            relativeLayout.removeAllViews();
            // A failure to remove the window is logged and ignored so cleanup still finishes.
            try {
                ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).removeView(relativeLayout);
                DebugLog.log( "Service: cleanUp() removed relativeLayout view from screen");
            } catch(Exception ex ) {
                DebugLog.log( "Service: cleanUp() error removing relativeLayout view from screen:"+ex.getMessage());
            }
            relativeLayout = null;
        }
        // Drops any foreground state and removes its notification.
        stopForeground(true);
    }
    private void restoreState(Bundle bundle) {

    }

    String TAG = "activity_lizard";
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts a sticky service.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                restoreState(bundle);
            }
        }
        // sendEmptyMessage runs inside the log argument, so the start message is sent whether or
        // not logging is enabled.
        DebugLog.log( "Service: onStartCommand() send start message result="+this.handler.sendEmptyMessage(1));
        // Asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }
    private final class ServiceHandler extends Handler {
        final LizardService service;
        public ServiceHandler(LizardService lizardService, Looper looper) {
            super(looper);
            this.service = lizardService;
        }
        public void handleMessage(Message msg) {
            DebugLog.log("Service: handleMessage() msg="+msg+" ("+(msg.what == 1 ? "start job" : "stop service"));
            // 1 adds the overlay, and any other value tears it down and ends this thread.
            if (msg.what == 1) {
                this.service.addOverlay();
            } else {
                this.service.cleanUp();
                // Quitting ends the HandlerThread, so later messages to this handler are not
                // processed.
                getLooper().quit();
            }
        }
    }
    /**
     * Reschedules itself after each run, giving a one-second loop until onDestroy removes it.
     */
    Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            setValue();
            checking.postDelayed(checkRunnable , 1000);
        }
    };

    /**
     * Expects fieldSurfaceView to have been set by addOverlay; the notification is re-posted or
     * cancelled on every tick.
     */
    private void setValue(){

        fieldSurfaceView.setLizardSize(saveValue.getSnakeSize());
        fieldSurfaceView.setSound(saveValue.getPlaySound());
        if (saveValue.getShowIcon()){
            showNotification();
        }else


        removeNotification();
    }

    /**
     * Builds full-screen, non-focusable overlay params, applies stored sound and size before the
     * view is attached, and does nothing if an overlay already exists.
     */
    private synchronized void addOverlay() {
        if (relativeLayout == null) {
            // FLAG_NOT_FOCUSABLE leaves key input to whatever is beneath the overlay.
            ViewGroup.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
            relativeLayout = (RelativeLayout) ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_lizard, null);
            fieldSurfaceView = relativeLayout.findViewById(R.id.view_Scan);
            fieldSurfaceView.setSound(saveValue.getPlaySound());
            fieldSurfaceView.setLizardSize(saveValue.getSnakeSize());
            ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(relativeLayout, params);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
    /**
     * Uses the fixed id 12, so repeated calls every second update one ongoing entry; tapping it
     * opens MainActivity.
     */
    private void showNotification() {
        Intent intent = new Intent(this,MainActivity.class);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("Snake Screen Saver Active")
                .setAutoCancel(true)
                        .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(this,0,intent, PendingIntent.FLAG_UPDATE_CURRENT));

        NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID,mBuilder.build());
    }
    /**
     * Cancelling uses the same id, so it removes the entry posted by showNotification.
     */
    private void removeNotification(){
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
