/*
 * Stand-in for the app's MaterialShowcaseView fork (com.materialshowcaseview), which is not served: written from the app's calls.
 */
package com.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.materialshowcaseview.shape.RectangleShape;
import com.materialshowcaseview.shape.Shape;
import com.materialshowcaseview.target.Target;
import com.materialshowcaseview.target.ViewTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * A mask over the whole window with a hole around the target, and an icon with a message beside
 * the hole. Touching it dismisses it, unless the touch falls on a touchable target.
 */
public class MaterialShowcaseView extends FrameLayout {
    private static final String PREFS_NAME = "material_showcaseview_prefs";
    private static final String SINGLE_USE_PREFIX = "status_";

    private Target mTarget;
    private Shape mShape;
    private int mMaskColour = Color.argb(0xB0, 0, 0, 0);
    private boolean mTargetTouchable = true;
    private boolean mRenderOverNav;
    private long mDelay;
    private String mSingleUseId;
    private final Paint mEraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final LinearLayout mContentBox;
    private final ImageView mIconView;
    private final TextView mContentTextView;
    private final List<ShowcaseListener> mListeners = new ArrayList<ShowcaseListener>();
    private boolean mDismissed;

    public interface ShowcaseListener {
        void onShowcaseDismissed(MaterialShowcaseView showcaseView);
    }

    public MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mEraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        mContentBox = new LinearLayout(context);
        mContentBox.setOrientation(LinearLayout.VERTICAL);
        mContentBox.setGravity(Gravity.CENTER_HORIZONTAL);
        mContentBox.setPadding(padding, padding, padding, padding);
        mIconView = new ImageView(context);
        mContentTextView = new TextView(context);
        mContentTextView.setTextColor(Color.WHITE);
        mContentTextView.setGravity(Gravity.CENTER);
        mContentBox.addView(mIconView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mContentBox.addView(mContentTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mContentBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    void setDelay(long delay) {
        mDelay = delay;
    }

    void addShowcaseListener(ShowcaseListener listener) {
        mListeners.add(listener);
    }

    void removeShowcaseListener(ShowcaseListener listener) {
        mListeners.remove(listener);
    }

    private boolean hasFired() {
        return mSingleUseId != null && prefs().getBoolean(SINGLE_USE_PREFIX + mSingleUseId, false);
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Puts the showcase over the activity's window after its delay; a single-use showcase that has
     * been shown before is dismissed at once instead.
     */
    public boolean show(final Activity activity) {
        if (hasFired()) {
            dismiss();
            return false;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        postOnDecor(decor, new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || getParent() != null) {
                    return;
                }
                decor.addView(MaterialShowcaseView.this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                if (mSingleUseId != null) {
                    prefs().edit().putBoolean(SINGLE_USE_PREFIX + mSingleUseId, true).apply();
                }
            }
        });
        return true;
    }

    private void postOnDecor(View decor, Runnable action) {
        if (mDelay > 0) {
            decor.postDelayed(action, mDelay);
        } else {
            decor.post(action);
        }
    }

    public void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        for (ShowcaseListener listener : new ArrayList<ShowcaseListener>(mListeners)) {
            listener.onShowcaseDismissed(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTarget == null) {
            return;
        }
        if (mShape != null) {
            mShape.updateTarget(mTarget);
        }
        // The icon and message go below the hole when it is in the upper half, above it otherwise.
        Rect bounds = mTarget.getBounds();
        int[] location = new int[2];
        getLocationInWindow(location);
        int holeTop = bounds.top - location[1];
        int holeBottom = bounds.bottom - location[1];
        int boxHeight = mContentBox.getMeasuredHeight();
        int boxTop = holeTop + bounds.height() / 2 < getHeight() / 2 ? holeBottom : holeTop - boxHeight;
        mContentBox.layout(0, boxTop, getWidth(), boxTop + boxHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(mMaskColour);
        if (mTarget != null && mShape != null) {
            Point point = mTarget.getPoint();
            int[] location = new int[2];
            getLocationInWindow(location);
            mShape.draw(canvas, mEraser, point.x - location[0], point.y - location[1]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTargetTouchable && mTarget != null && mTarget.getBounds().contains((int) event.getRawX(), (int) event.getRawY())) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }

    /**
     * Puts a showcase together step by step.
     */
    public static class Builder {
        private final Activity mActivity;
        private final MaterialShowcaseView mShowcaseView;

        public Builder(Activity activity, int icon) {
            mActivity = activity;
            mShowcaseView = new MaterialShowcaseView(activity);
            if (icon != 0) {
                mShowcaseView.mIconView.setImageResource(icon);
            }
        }

        public Builder setTarget(View target) {
            mShowcaseView.mTarget = new ViewTarget(target);
            return this;
        }

        public Builder withRectangleShape() {
            mShowcaseView.mShape = new RectangleShape(0, 0);
            return this;
        }

        public Builder setTargetTouchable(boolean targetTouchable) {
            mShowcaseView.mTargetTouchable = targetTouchable;
            return this;
        }

        public Builder setShape(Shape shape) {
            mShowcaseView.mShape = shape;
            return this;
        }

        public Builder setMaskColour(int maskColour) {
            mShowcaseView.mMaskColour = maskColour;
            return this;
        }

        /**
         * Lets the mask also cover the navigation bar.
         */
        public Builder renderOverNavigationBar() {
            mShowcaseView.mRenderOverNav = true;
            mShowcaseView.setFitsSystemWindows(false);
            return this;
        }

        public Builder singleUse(String showcaseId) {
            mShowcaseView.mSingleUseId = showcaseId;
            return this;
        }

        public Builder setContentText(int textRes) {
            mShowcaseView.mContentTextView.setText(mActivity.getString(textRes));
            return this;
        }

        public MaterialShowcaseView build() {
            if (mShowcaseView.mShape == null) {
                withRectangleShape();
            }
            if (!mShowcaseView.mRenderOverNav) {
                mShowcaseView.setFitsSystemWindows(true);
            }
            return mShowcaseView;
        }
    }
}
