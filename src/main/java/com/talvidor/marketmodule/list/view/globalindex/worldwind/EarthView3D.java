/*
 * Shows the globe in a WorldWindow clipped to an oval, with a one-time entrance animation and an
 * optional steady spin. The spin runs on Choreographer frame callbacks: each doFrame shifts the
 * submitted longitude by the elapsed time multiplied by the rotation rate. A touch pauses the spin
 * until the finger lifts. The entrance animator drives the view's scale and the animLongitude
 * property and reports its progress to an AnimationListener. Navigator changes are copied into
 * navigatorState, and its longitude is where the entrance sweep comes to rest.
 */
package com.talvidor.marketmodule.list.view.globalindex.worldwind;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.globalindex.worldwind.builder.LayerBuilder;
import com.talvidor.marketmodule.list.view.globalindex.worldwind.layer.BackgroundLayer;
import com.talvidor.marketmodule.list.view.globalindex.worldwind.render.Color2;
import com.talvidor.marketmodule.list.view.globalindex.worldwind.render.ImageSource;
import com.talvidor.marketmodule.list.view.globalindex.worldwind.render.RenderFrameEvent;
import com.talvidor.marketmodule.list.view.globalindex.worldwind.render.TileLevelSet;
import com.talvidor.marketmodule.list.view.globalindex.worldwind.surface.SurfaceImageLayer;
import com.talvidor.marketmodule.list.view.globalindex.worldwind.util.Logger;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 气泡地球
 */
public class EarthView3D extends WorldWindow implements WorldWindListener {

    /**
     * Callbacks for the entrance animation: one start call, then each scale value from 0.6 to 1,
     * then a single end call whether the animation finishes or is cancelled.
     */
    public interface AnimationListener {
        void onAnimationStart2();

        void onAnimationScale(float value);

        void onAnimationEnd2();
    }

    private ValueAnimator animator;

    /**
     * Cleared the first time the entrance animation starts, so it runs at most once per view
     * instance.
     */
    private boolean animationPending = true;
    private double rotationDegreesPerSecond = 10;
    private boolean autoRotation;
    private boolean rotating;
    /**
     * Frame time of the previous doFrame in nanoseconds; zero means there was no previous frame,
     * so no rotation step is taken.
     */
    private long lastFrameTime;

    private AnimationListener animationListener;
    private BackgroundLayer backgroundLayer;
    private final Color2 surfaceColor = new Color2(0.0f, 0.0f, 0.0f, 1.0f);

    public EarthView3D(Context context) {
        super(context);
        autoRotation = true;
        rotating = true;
    }

    public EarthView3D(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A material is applied only when the resource id is above zero; autoRotation defaults to
        // true when the attribute is absent.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EarthView3D);
        int material = array.getResourceId(R.styleable.EarthView3D_material, 0);
        if (material > 0) {
            setMaterial(material);
        }
        setAutoRotation(array.getBoolean(R.styleable.EarthView3D_autoRotation, true));
        array.recycle();

        // Clips the view to an ellipse filling its measured size, so the GL surface shows as a
        // round globe.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, getMeasuredWidth(), getMeasuredHeight());
            }
        });
        setClipToOutline(true);
    }

    @Override
    protected void onSurfaceAttached(GLTextureView.GLThread thread) {
        super.onSurfaceAttached(thread);
        // Registering here keeps navigatorState in step with the navigator through
        // onNavigatorChanged.
        addNavigatorListener(this);
        messageBus.post(new RenderFrameEvent());
    }

    @Override
    protected void startEntranceAnimation() {
        super.startEntranceAnimation();
        if (!animationPending) {
            return;
        }

        animationPending = false;
        final PropertyValuesHolder scaleXPropertyValuesHolder = PropertyValuesHolder.ofFloat("scaleX", 0.6f, 1);
        final PropertyValuesHolder scaleYPropertyValuesHolder = PropertyValuesHolder.ofFloat("scaleY", 0.6f, 1);
        final double initAnimLongitude = navigatorState.longitude;
        // The evaluator ignores the end value and returns initAnimLongitude + 20 × (1 − fraction).
        // With a start longitude of 100, it yields 120 at fraction 0, 110 at 0.5 and 100 at the
        // end, a 20-degree sweep back to where the globe was.
        final PropertyValuesHolder longitudePropertyValuesHolder = PropertyValuesHolder.ofObject("animLongitude",
                (TypeEvaluator<Double>) (fraction, startValue, endValue) -> initAnimLongitude + (startValue - fraction * startValue),
                new Double[]{20D, 0D});
        animator = ObjectAnimator.ofPropertyValuesHolder(this, scaleXPropertyValuesHolder,
                scaleYPropertyValuesHolder, longitudePropertyValuesHolder);
        animator.setDuration(1500);
        animator.addUpdateListener(this::onAnimationUpdate);
        animator.addListener(new AnimatorListenerAdapter() {
            // Needed because Animator calls onAnimationEnd after onAnimationCancel; this flag
            // stops onAnimationEnd2 from being reported twice.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (animationListener != null) {
                    animationListener.onAnimationStart2();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancelled = true;
                // A cancelled animation snaps straight to its final state: full scale and the
                // starting longitude.
                setScaleX(1);
                setScaleY(1);
                submitter.setLongitude(initAnimLongitude);
                if (animationListener != null) {
                    animationListener.onAnimationScale(1);
                    animationListener.onAnimationEnd2();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Clearing the animator re-enables touch handling and makes getAnimationDuration
                // return 0.
                animator = null;
                if (animationListener != null && !cancelled) {
                    animationListener.onAnimationEnd2();
                }
            }
        });
        animator.start();
    }

    private void onAnimationUpdate(ValueAnimator animation) {
        // scaleX and scaleY share the same 0.6 to 1 range, so scaleY alone stands for the scale
        // progress.
        float value = (float) animation.getAnimatedValue("scaleY");
        if (animationListener != null) {
            animationListener.onAnimationScale(value);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (animator != null && animator.isRunning()) {
            return true;
        }
        // Keeps the parent from intercepting, so drag gestures go to the globe rather than to an
        // enclosing view.
        getParent().requestDisallowInterceptTouchEvent(true);
        // With auto-rotation on, the spin pauses for the whole gesture and resumes on ACTION_UP or
        // ACTION_CANCEL; with it off, rotating stays false.
        if (autoRotation) {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                rotating = true;
            } else {
                rotating = false;
            }
        } else {
            rotating = false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void drawFrame(GL10 gl) {
        prepareFrame();
        super.drawFrame(gl);
    }

    @Override
    public void initGl(GL10 gl, EGLConfig eglConfig) {
        super.initGl(gl, eglConfig);
        GLES20.glClearColor(surfaceColor.red, surfaceColor.green, surfaceColor.blue, surfaceColor.alpha);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // Example: at 10 degrees per second with a 16,666,667 ns gap, elapsedSeconds is about
        // 0.0167 and the longitude drops by about 0.167 degrees. The first frame only records its
        // time.
        if (rotating && lastFrameTime != 0) {
            double elapsedSeconds = (frameTimeNanos - lastFrameTime) * 1.0e-9;// To seconds
            double degrees = elapsedSeconds * rotationDegreesPerSecond;
            submitter.setLongitude(submitter.getLongitude() - degrees);
        }
        // Updated even while not rotating, so a resumed spin does not jump by the time spent
        // paused.
        lastFrameTime = frameTimeNanos;
        super.doFrame(frameTimeNanos);
    }

    @Override
    public void onNavigatorChanged(WorldWindow wwd, NavigatorEvent event) {
        navigatorState.longitude = wwd.getNavigator().getLongitude();
        navigatorState.latitude = wwd.getNavigator().getLatitude();
    }

    public void startRendering() {
        if (stopped) {
            // Resetting the frame time keeps the stopped interval out of the first rotation step.
            lastFrameTime = System.nanoTime();
            stopped = false;
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    public void stopRendering() {
        stopped = true;
        // Cancelling runs the cancel listener, which snaps scale and longitude to their final
        // values and reports the end.
        if (animator != null) {
            animator.cancel();
        }
        Choreographer.getInstance().removeFrameCallback(this);
        handler.removeMessages(2);
    }

    public void setMaterial(int resId) {
        ImageSource source = ImageSource.fromResource(resId);
        setBackground(source, new TileLevelSet(1));
    }

    public void setBackground(ImageSource source, TileLevelSet tileLevelSet) {
        if (source == null) {
            throw new IllegalArgumentException(
                    Logger.logMessage(Log.ERROR, "BackgroundLayer", "constructor", "missingSource"));
        }
        // Only the first call builds and adds the background layer; later calls still reject a
        // null source but leave the existing layer, source and tile levels unchanged.
        if (backgroundLayer == null) {
            backgroundLayer = new BackgroundLayer();
            backgroundLayer.setDisplayName("Background");
            backgroundLayer.setPickEnabled(false);
            SurfaceImageLayer tileLayer = new SurfaceImageLayer(new LayerBuilder().build(), source);
            tileLayer.setTileLevelSet(tileLevelSet);
            backgroundLayer.addRenderable(tileLayer);
            getLayers().addLayer(backgroundLayer);
        }
    }

    /**
     * Only updates the stored colour, which initGl passes to glClearColor.
     */
    public void setSurfaceViewBackgroundColor(int color) {
        surfaceColor.set(color);
    }

    public void setPinchEnable(boolean enable) {
        ((InputHandler) inputHandler).setPinchEnabled(enable);
    }

    /**
     * Also sets rotating, so turning auto-rotation on starts the spin at once and turning it off
     * stops it.
     */
    public void setAutoRotation(boolean autoRotation) {
        this.autoRotation = autoRotation;
        this.rotating = autoRotation;
    }

    public void setRotationDegreesPerSecond(double rotationDegreesPerSecond) {
        this.rotationDegreesPerSecond = rotationDegreesPerSecond;
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * Returns 1500 while the entrance animator exists, and 0 before it starts or after it ends.
     */
    public long getAnimationDuration() {
        if (animator != null) {
            return animator.getDuration();
        }
        return 0;
    }

    /**
     * Backing value for the animLongitude property; ObjectAnimator finds setAnimLongitude by that
     * property name, so renaming it breaks the longitude sweep.
     */
    private double animLongitude;

    public double getAnimLongitude() {
        return this.animLongitude;
    }

    public void setAnimLongitude(double longitude) {
        this.animLongitude = longitude;
        submitter.setLongitude(longitude);
    }
}
