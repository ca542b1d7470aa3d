// Plain stand-in for the globe renderer, which is not in the tree.
package com.talvidor.marketmodule.list.view.globalindex.worldwind;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.MotionEvent;

import com.talvidor.marketmodule.list.view.globalindex.worldwind.layer.LayerList;
import com.talvidor.marketmodule.list.view.globalindex.worldwind.render.RenderFrameEvent;
import com.talvidor.marketmodule.list.view.globalindex.worldwind.render.ViewCamera;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The globe as one solid circle. While rendering runs (not {@link #stopped}) every display frame
 * asks for a frame, which hands the navigator's place to the listeners.
 */
public class WorldWindow extends GLTextureView implements Choreographer.FrameCallback {

    /**
     * Hears when the globe stops turning after a drag (see setFlingListener).
     */
    public interface WorldWindListener {
        void onFlingStop();
    }

    /**
     * Runs on the UI thread after each frame, with the camera of that frame.
     */
    public interface RenderedListener {
        void onRendered(ViewCamera camera);
    }

    /**
     * The navigator place last seen by a subclass; it keeps it up to date itself.
     */
    public static class NavigatorState {
        public double latitude;
        public double longitude;
    }

    /**
     * Handler message: the globe has stopped turning.
     */
    static final int MSG_FLING_STOP = 2;
    private static final int GLOBE_COLOR = 0xFF3A6EA5;

    protected final Navigator submitter = new Navigator();
    protected final NavigatorState navigatorState = new NavigatorState();
    protected final MessageBus messageBus = new MessageBus();
    protected final Handler handler = new Handler(Looper.getMainLooper(), this::handleMessage);
    protected final InputHandler inputHandler = new InputHandler(this);
    /**
     * True while no display frames are taken (before startRendering, after stopRendering).
     */
    protected boolean stopped = true;

    private final LayerList layers = new LayerList();
    private final List<com.talvidor.marketmodule.list.view.globalindex.worldwind.WorldWindListener> navigatorListeners = new ArrayList<>();
    private final Paint globePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WorldWindListener flingListener;
    private RenderedListener renderedListener;
    private ViewCamera camera = new ViewCamera(0);
    private boolean entrancePending = true;

    public WorldWindow(Context context) {
        super(context);
        globePaint.setColor(GLOBE_COLOR);
    }

    public WorldWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        globePaint.setColor(GLOBE_COLOR);
    }

    public Navigator getNavigator() {
        return submitter;
    }

    public LayerList getLayers() {
        return layers;
    }

    public void addNavigatorListener(com.talvidor.marketmodule.list.view.globalindex.worldwind.WorldWindListener listener) {
        if (!navigatorListeners.contains(listener)) {
            navigatorListeners.add(listener);
        }
    }

    public void setFlingListener(WorldWindListener flingListener) {
        this.flingListener = flingListener;
    }

    public void setRenderedListener(RenderedListener renderedListener) {
        this.renderedListener = renderedListener;
    }

    /**
     * Hook: the first frame has run.
     */
    protected void startEntranceAnimation() {
    }

    /**
     * Hook for a GL context; this stand-in makes none, so it is never called.
     */
    public void initGl(GL10 gl, EGLConfig eglConfig) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return inputHandler.onTouch(event) || super.onTouchEvent(event);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!stopped) {
            requestRender();
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    /**
     * Takes the navigator's place for the next frame; tells the navigator listeners when it moved.
     */
    protected void prepareFrame() {
        double longitude = submitter.getLongitude();
        if (longitude != camera.longitude) {
            NavigatorEvent event = new NavigatorEvent();
            for (com.talvidor.marketmodule.list.view.globalindex.worldwind.WorldWindListener listener : navigatorListeners) {
                listener.onNavigatorChanged(this, event);
            }
        }
        camera = new ViewCamera(longitude);
    }

    @Override
    public void drawFrame(GL10 gl) {
        if (entrancePending) {
            entrancePending = false;
            startEntranceAnimation();
        }
        if (renderedListener != null) {
            renderedListener.onRendered(camera);
        }
    }

    /**
     * Where a point of the camera's view space shows in this view: the globe fills the shorter
     * side, seen flat from far away.
     */
    public void projectToScreen(double x, double y, double z, PointF result) {
        float radius = Math.min(getWidth(), getHeight()) * 0.5f;
        result.set(getWidth() * 0.5f + (float) x * radius, getHeight() * 0.5f - (float) y * radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() * 0.5f, getHeight() * 0.5f, Math.min(getWidth(), getHeight()) * 0.5f, globePaint);
    }

    private boolean handleMessage(Message msg) {
        if (msg.what != MSG_FLING_STOP) {
            return false;
        }
        if (flingListener != null) {
            flingListener.onFlingStop();
        }
        return true;
    }

    /**
     * Events for this window; a RenderFrameEvent asks for a frame.
     */
    protected class MessageBus {
        public void post(Object event) {
            if (event instanceof RenderFrameEvent) {
                requestRender();
            }
        }
    }
}
