/*
 * Wraps one SharedPreferences file with typed getters and setters for the app's settings: icon and
 * sound toggles, a screen width and height, the size value and a service-running flag. Each setter
 * commits synchronously, so the value is written before it returns, and each getter supplies a
 * default when its key is missing.
 */
package com.ixmera.lizard.on.screen;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveValue {

    public static final String MyPREFERENCES = "snackkeOntheScreen";

    private static final String KEY_SHOW_ICON ="isShowingIcon" ;

    private static final String KEY_PLAY_SOUND = "isPlayingSound";

    private static final String KEY_SCREEN_WIDTH = "screenWidrh";

    private static final String KEY_SCREEN_HEIGHT = "screenheight";

    private static final String KEY_SNAKE_SIZE = "snakeSize";

    private static final String KEY_SERVICE_RUNNING = "serviceisrunning";

    private Context context;
    /**
     * One editor is reused by every setter; each put is committed immediately.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences pref;


    public SaveValue(Context context){

        this.context = context;
        // Mode 0 is MODE_PRIVATE, so only this app can read the file.
        pref   = context.getSharedPreferences("MyPref", 0);
        editor = pref.edit();
    }

    public void setShowIcon(boolean val){
        editor.putBoolean(KEY_SHOW_ICON,val).commit();
    }

    public boolean getShowIcon(){

        return pref.getBoolean(KEY_SHOW_ICON,false);
    }

    public void setPlaySound(boolean val){
        editor.putBoolean(KEY_PLAY_SOUND,val).commit();
    }

    public boolean getPlaySound(){
        // Sound defaults to on when never set.
        return pref.getBoolean(KEY_PLAY_SOUND,true);
    }
    public void saveWidth(int width){

        editor.putInt(KEY_SCREEN_WIDTH,width).commit();
    }
    public void saveHeight(int height){

        editor.putInt(KEY_SCREEN_HEIGHT,height).commit();
    }

    public int getWidth(){

        // Width defaults to 360 and height to 640 when never saved.
        return pref.getInt(KEY_SCREEN_WIDTH,360);
    }

    public int getHeight(){

        return pref.getInt(KEY_SCREEN_HEIGHT,640);
    }
    public void setSnakeSize(int position){
        editor.putInt(KEY_SNAKE_SIZE,position).commit();
    }
    public int getSnakeSize(){
        // The default 2 becomes a scale of 1.02 in FieldSurfaceView.setLizardSize.
        return  pref.getInt(KEY_SNAKE_SIZE,2);
    }
    public void setServiceRunning(boolean val){
        editor.putBoolean(KEY_SERVICE_RUNNING,val).commit();
    }
    public boolean isServiceRunning(){
        // Defaults to false when never set.
        return pref.getBoolean(KEY_SERVICE_RUNNING,false);
    }
}
