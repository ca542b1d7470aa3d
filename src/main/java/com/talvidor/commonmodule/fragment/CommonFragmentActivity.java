/*
 * Hosts one fragment chosen by the launching intent. On a pad opened with the pad-home flag, it
 * also shifts the container and forwards some touches to another activity. onCreate looks up the
 * container and the two touch views, reads the flag, applies the orientation layout, and on a
 * fresh start calls onSucceeded, which builds the fragment through JumpRouteRegistry from the
 * key_fragment_url extra. onConfigurationChanged reapplies the layout. dispatchTouchEvent sends
 * touches that land on the touch view for the current orientation to a live CommunityActivity
 * found by onNoHardware, and passes every other touch through normally.
 */
package com.talvidor.commonmodule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.jump.JumpRouteRegistry;
import com.talvidor.core.utils.fragment.CommunityActivity;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.financechats.util.ActivityUtils;

public class CommonFragmentActivity extends MvpActivity {
    protected View fragmentPlaceLayout;
    protected View dispatchTouchStartView;
    protected View dispatchTouchBottomView;
    private boolean initialized = false;
    protected boolean isPadHome;


    private Activity cachedActivity; // 缓存的触摸分发目标Activity
    private boolean isLandscape; // 缓存方向
    private int paddingPx; // pad侧间距

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragmentPlaceLayout = findViewById(R.id.fragment_place_layout);
        dispatchTouchStartView = findViewById(R.id.dispatch_touch_start_view);
        dispatchTouchBottomView = findViewById(R.id.dispatch_touch_bottom_view);

        // 这个activity 适配pad
        Intent intent = this.getIntent();
        if (intent != null) {
            // Boolean.parseBoolean gives true only for "true" in any letter case. A missing extra,
            // or one stored as a boolean rather than a String, leaves isPadHome false.
            String isPadHomeValue = intent.getStringExtra("key_is_show_pad_home");
            isPadHome = Boolean.parseBoolean(isPadHomeValue);
        }

        // pad规则
        if (BaseApplication.instance.isPad() && isPadHome) {
            // 46dp is converted to pixels once here. paddingPx stays 0 on other devices, where the
            // pad layout is never applied.
            paddingPx = DensityUtils.dpToPx(this, 46.0F);
            isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            applyLandscapeLayout(isLandscape);
        }

        // On recreation the fragment manager restores the earlier fragment by itself, so adding it
        // again here would stack a second copy.
        if (savedInstanceState == null) {
            onSucceeded();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common_fragment_container;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initListeners() {
    }

    protected void onSucceeded() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Intent intent = getIntent();

        if (intent != null) {
            String fragmentName = intent.getStringExtra("key_fragment_url");

            // All intent extras go to the registry along with the route name. If the registry
            // returns null, the transaction commits empty and the container stays blank.
            Fragment fragement = JumpRouteRegistry.createFragment(fragmentName, intent.getExtras());
            if (fragement != null) {
                transaction.replace(fragmentPlaceLayout.getId(), fragement);
            }
        }

        transaction.commit();
    }

    /**
     * Landscape puts the margin on the left and shows the start touch view, while portrait puts it
     * at the bottom and shows the bottom touch view. The margin is changed in place on the
     * existing layout params.
     */
    private void applyLandscapeLayout(boolean isLandscape) {
        // 容器间距
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fragmentPlaceLayout.getLayoutParams();
        if (isLandscape) {
            layoutParams.setMargins(paddingPx, 0, 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, paddingPx);
        }
        // 分发view

        if (isLandscape) {
            dispatchTouchStartView.setVisibility(View.VISIBLE);
            dispatchTouchBottomView.setVisibility(View.GONE);
        } else {
            dispatchTouchStartView.setVisibility(View.GONE);
            dispatchTouchBottomView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // isLandscape is updated on every change, but the layout is reapplied only under the same
        // pad and pad-home condition as in onCreate.
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;

        // 适配pad
        if (BaseApplication.instance.isPad() && isPadHome) {
            applyLandscapeLayout(isLandscape);
        }
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (BaseApplication.instance.isPad() && isPadHome) {
            // The orientation is read fresh for each event rather than taken from isLandscape. It
            // picks the start view in landscape and the bottom view otherwise.
            int orientation = ActivityUtils.getOrientation(this);
            boolean isPointInView = isPointInView(orientation == Configuration.ORIENTATION_LANDSCAPE ? dispatchTouchStartView : dispatchTouchBottomView, ev.getRawX(), ev.getRawY());
            if (isPointInView) {
                Activity otherActivity = onNoHardware();
                if (otherActivity != null) {
                    // The other activity's result is returned directly, so this activity never
                    // sees a touch that was forwarded.
                    return otherActivity.dispatchTouchEvent(ev);
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    private Activity onNoHardware() {

        // Once found, the activity is reused while it is alive. With several matches, the
        // last one in the list wins.
        if (cachedActivity != null && !cachedActivity.isFinishing() && !cachedActivity.isDestroyed()) {
            return cachedActivity;
        }
        cachedActivity = null;

        for (Activity activity : BaseApplication.instance.getActivities()) {
            if (activity instanceof CommunityActivity) {
                cachedActivity = activity;
            }
        }

        return cachedActivity;
    }

    /**
     * Compares raw screen coordinates with the view's screen position and measured size, with the
     * edges included. Example: a view at (0, 200) measuring 120 by 600 contains (120, 800) but not
     * (121, 800).
     */
    private boolean isPointInView(View targetView, float rx, float ry) {

        int[] location = new int[2];
        targetView.getLocationOnScreen(location); //控件在窗体的位置 x，y
        int x = location[0];
        int y = location[1];
        int width = x + targetView.getMeasuredWidth();  //控件的右边界
        int height = y + targetView.getMeasuredHeight();   //控件的下边界
        return ry >= y && ry <= height && rx >= x && rx <= width;

    }
}
