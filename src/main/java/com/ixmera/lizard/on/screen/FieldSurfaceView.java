/*
 * Plays a frame-by-frame animation in a translucent surface placed above other content.
 * surfaceCreated starts a DrawThread that loops, locking the holder's canvas and calling draw,
 * which clears the canvas, picks a frame from elapsed time at 100 ms per frame, decodes the
 * matching drawable, fits it to the surface with a Matrix and paints it. surfaceChanged records
 * orientation and picks the low- or full-resolution image set, while setSound and setLizardSize
 * change sound and scale for later frames. surfaceDestroyed stops and joins the thread and
 * releases the sound pool.
 */
package com.ixmera.lizard.on.screen;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Random;

public class FieldSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback {
    private static final float DEFAULT_BACKOFF_MULT = 1f;
    private boolean sound;
    private int[] soundIds;
    /**
     * Wall-clock time in ms before which draw paints nothing; surfaceCreated sets it 10 s ahead.
     */
    private long drawDelayUntil;
    /**
     * Render loop that repeatedly locks the view's surface, lets draw paint it and posts the
     * result until running is cleared.
     */
    public class DrawThread extends Thread {
        /**
         * Volatile so a stop request made on another thread is seen by the loop on its next check.
         */
        private volatile boolean running;
        final FieldSurfaceView view;
        public DrawThread(FieldSurfaceView fieldSurfaceView) {
            running = false;
            view = fieldSurfaceView;
        }
        public void setRunning(boolean flag) {
            running = flag;
            DebugLog.log( "FieldSurfaceView: DrawThread.setRunning() Run in thread is set to "+running);
        }
        public void run() {
            while (running ) {
                Canvas canvas = null;
                try {
                    // lockCanvas can return null while the surface is not ready; the loop then
                    // just tries again.
                    canvas = view.surfaceHolder.lockCanvas(null);
                    if (canvas != null)
                        try {
                            // Drawing happens under the holder's monitor, so other code
                            // synchronizing on the same holder cannot interleave with a frame.
                            synchronized (view.surfaceHolder) {
                                view.draw(canvas);
                            }
                        }
                        catch (Throwable _ex) { }
                }
                catch (Throwable _ex) {
                }
                finally {
                    // Posting in finally means a canvas that was locked is released even when draw
                    // throws, so the next lock can succeed.
                    if (canvas != null)
                        try {
                            view.surfaceHolder.unlockCanvasAndPost(canvas);
                        }
                        catch (Throwable _ex) { }
                }
            }
        }
    }
    Context context;
    Matrix matrix;
    /**
     * Index of the frame held in bitmap; -1 means none yet, so the first frame always differs and
     * is decoded.
     */
    int imageNumber;
    private DrawThread drawThread;
    Bitmap bitmap;
    Random random;
    Resources resources;
    SoundPool soundPool;
    SurfaceHolder surfaceHolder;
    boolean landscape;
    /**
     * Flipped after each full pass so alternate passes are drawn horizontally mirrored.
     */
    boolean mirrored;
    /**
     * Drawable name prefix, switched by surfaceChanged between the full and low-resolution sets.
     */
    private String imageName ;
    /**
     * Start time of the current pass, -1 until the first frame after the delay.
     */
    private long animationStart;
    /**
     * Scale factor applied on top of the fit-to-screen ratio; it stays 0, which scales the image
     * to nothing, until setLizardSize is called.
     */
    private float lizardSize;

    public FieldSurfaceView(Context context) {
        super(context);
        this.random = new Random();
        this.soundPool = null;
        this.imageNumber = -1;
        this.bitmap = null;
        this.mirrored = false;
        this.lizardSize = 0.0f;
        this.imageName = "lizard_";
        this.animationStart = -1;
        this.init(context);
    }

    public FieldSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.random = new Random();
        this.soundPool = null;
        this.imageNumber = -1;
        this.bitmap = null;
        this.mirrored = false;
        this.lizardSize = 0.0f;
        this.imageName = "lizard_";
        this.animationStart = -1;
        this.init(context);
    }

    /**
     * Registers for surface callbacks and puts the surface above its window with a translucent
     * format, so cleared pixels show what lies beneath.
     */
    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    private void init(Context context) {
        this.context = context;
        this.surfaceHolder = this.getHolder();
        this.surfaceHolder.addCallback(this);
        this.resources = context.getResources();
        this.setZOrderOnTop(true);
        this.surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        this.matrix = new Matrix();
    }

    public void setLizardSize(int size) {
        // Maps a percentage to a scale factor with float division: 2 gives 1.02, 50 gives 1.5, 0
        // gives 1.0.
        this.lizardSize = 1.0f+size/100f;
    }

    @Override public void draw(Canvas canvas) {
        super.draw(canvas);
        // Clears to full transparency every call so the previous frame does not remain under the
        // new one.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (System.currentTimeMillis()>=drawDelayUntil) {
            if (animationStart==-1) {
                animationStart = System.currentTimeMillis();
            }
            // Integer division gives 100 ms per frame, e.g. 2,500 ms elapsed is frame 25.
            int animationNumber = (int)(System.currentTimeMillis()-animationStart)/100;
            // After frame 313, about 31.4 s, the pass restarts at frame 0 with mirroring flipped.
            if (animationNumber>313) {
                animationStart = System.currentTimeMillis();
                mirrored = !mirrored;
                animationNumber = 0;
            }
            // A clock stepping backwards gives a negative count, which is clamped to frame 0.
            int newTextureNum = ((animationNumber<0)?0:animationNumber);
            // Decoding happens only when the frame index changes; draws within the same 100 ms
            // reuse the bitmap and matrix.
            if (newTextureNum!=imageNumber) {
                imageNumber = newTextureNum;
                // Sound can fire only at frames 52, 135 and 240, once each per pass because it
                // sits inside the frame-change check, picking one loaded clip at random.
                if (sound && soundPool!=null && (imageNumber==52 || imageNumber==135 || imageNumber==240) ) {
                    soundPool.play(soundIds[random.nextInt(soundIds.length)], 1f, 1f, 1, 0, 1f);
                }
                if (imageNumber>=0 && imageNumber <317) {
                    // The resource is found by name, e.g. lizard_25 or low_lizard_25; a null
                    // result leaves bitmap null and nothing is drawn.
                    bitmap = BitmapFactory.decodeResource(resources, resources.getIdentifier(imageName+imageNumber , "drawable", context.getPackageName())); //load the bitmap in
                    if (bitmap!=null) {
                        float screenW = this.getWidth();
                        float screenH = this.getHeight();
                        float imageW = bitmap.getWidth();
                        float imageH = bitmap.getHeight();
                        matrix.reset();
                        if (mirrored) {
                            // Mirroring about the image centre is applied before the scale, so the
                            // flip happens in image space.
                            matrix.preScale(-1f, 1f, imageW /2.0f, imageH /2.0f);
                        }
                        if (landscape) {
                            float xRatio = screenW / imageW;
                            float yRatio = screenH / imageH;
                            // Chooses the ratio that makes the image cover the screen: for a
                            // 1920x1080 screen and 1000x500 image, 0.52 > 0.463, so the height
                            // ratio 2.16 is used and the 2160-wide result overflows the width.
                            float ratio = (imageW / screenW > imageH / screenH)?yRatio:xRatio;
                            ratio *= lizardSize;
                            // Half the overflow, used to centre the scaled image; in the example
                            // dX is (2160 - 1920) / 2 = 120.
                            int dX = (int)(imageW *ratio-screenW )/2 ;
                            int dY = (int)(imageH *ratio-screenH )/2 ;
                            matrix.postScale(ratio, ratio);
                            matrix.postTranslate(-dX, -dY);
                        } else {
                            // In portrait the image is turned 90 degrees, so its width is matched
                            // against the screen height and its height against the screen width.
                            float xRatio = screenH / imageW;
                            float yRatio = screenW / imageH;
                            float ratio = (imageW / screenH > imageH / screenW)?yRatio:xRatio;
                            ratio *= lizardSize;
                            int dX = (int)(imageW*ratio-screenH)/2;
                            int dY = (int)(imageH*ratio-screenW)/2;
                            matrix.postScale(ratio, ratio);
                            // Rotating about the origin maps (x, y) to (-y, x), moving the image
                            // left of the screen; adding screenW plus dY brings it back centred
                            // horizontally, and -dX centres it vertically.
                            matrix.postRotate(90);
                            matrix.postTranslate(dY+screenW, -dX);
                        }
                    }
                }
            }
            // Paints the cached bitmap on every call, even when no new frame was decoded.
            if (bitmap!=null) {
                canvas.drawBitmap(bitmap, matrix, null);
            }
        }
    }
    /**
     * Stops the loop and waits for the thread to finish so no frame is drawn on a destroyed
     * surface, then releases the sound pool.
     */
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        this.drawThread.setRunning(false);
        try {
            this.drawThread.join();
        } catch (InterruptedException e) {

        }
        this.drawThread = null;
        if (null!=soundPool) {
            soundPool.release();
            soundPool = null;
        }
        System.gc();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int w, int h) {
        // A square surface counts as portrait.
        landscape = (w>h);
        // The threshold is 563,200 pixels: 800x480 (384,000) picks low_lizard_, 1920x1080 picks
        // lizard_; the change shows on the next decoded frame.
        if (w*h<=800*704) {
            this.imageName = "low_lizard_";
        } else {
            this.imageName = "lizard_";
        }
    }

    /**
     * True builds a two-stream pool and loads both clips, once; false releases the pool.
     */
    public void setSound(boolean sound) {
        this.sound = sound;
        if (sound) {
            // LizardService calls this every second, so an existing pool is kept rather than
            // rebuilt.
            if (soundPool != null) return;
            // API 21 and later use the builder; earlier versions use the constructor with the
            // music stream.
            if (Build.VERSION.SDK_INT >= 21) {
                soundPool = new SoundPool.Builder().setMaxStreams(2).build();
            } else {
                soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 1);
            }
            soundIds = new int[2];
            // load returns an id at once while the clip is decoded in the background.
            soundIds[0] = soundPool.load(context, R.raw.sound1, 1);
            soundIds[1] = soundPool.load(context, R.raw.sound2, 1);
        } else {
            if (soundPool!=null) {
                soundPool.release();
                soundPool = null;
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Nothing is drawn for the first 10 s after the surface appears.
        drawDelayUntil = System.currentTimeMillis() + 10*1000;
        // A new thread is made each time because a finished Thread cannot be started again.
        drawThread = new DrawThread(this);
        drawThread.setRunning(true);
        drawThread.start();
    }
    /**
     * Asks the loop to end after its current pass without waiting for it.
     */
    public void stopDrawing() {
        if(this.drawThread != null)
            this.drawThread.setRunning(false);
    }
}
