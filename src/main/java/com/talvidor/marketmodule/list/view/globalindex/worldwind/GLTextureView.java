// Plain stand-in for the globe renderer, which is not in the tree.
package com.talvidor.marketmodule.list.view.globalindex.worldwind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import javax.microedition.khronos.opengles.GL10;

/**
 * A plain View in place of a GL surface: a requested frame runs on the UI thread, with no GL (null).
 */
public abstract class GLTextureView extends View {
    private GLThread glThread;

    public GLTextureView(Context context) {
        super(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs one frame.
     */
    public abstract void drawFrame(GL10 gl);

    /**
     * Hook: the view is attached and frames can run.
     */
    protected void onSurfaceAttached(GLThread thread) {
    }

    /**
     * Asks for one more frame; does nothing while the view is not attached.
     */
    public void requestRender() {
        if (glThread != null) {
            glThread.requestRender();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        glThread = new GLThread();
        onSurfaceAttached(glThread);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(glThread);
        glThread = null;
        super.onDetachedFromWindow();
    }

    /**
     * Stands for the render thread: a requested frame is posted to the UI thread.
     */
    public class GLThread implements Runnable {
        public void requestRender() {
            removeCallbacks(this);
            post(this);
        }

        @Override
        public void run() {
            drawFrame(null);
        }
    }
}
