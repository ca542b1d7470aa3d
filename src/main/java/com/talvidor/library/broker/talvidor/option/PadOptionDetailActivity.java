/*
 * Shows an option-detail fragment in a transparent, full-screen window with no enter or exit
 * animation. onCreate sets up the window, reads the orientation and applies the layout, then adds
 * the fragment from the intent extras on first creation only. onConfigurationChanged re-applies
 * the layout. In landscape the fragment is shifted right by 46dp and a strip view is shown.
 * dispatchTouchEvent forwards touches that land on that strip to a CommunityActivity found among
 * the app's activities, and handles all other touches itself.
 */
package com.talvidor.library.broker.talvidor.option;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talvidor.commonmodule.navigation.OptionFragments;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.annotation.ActivityMarker;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.fragment.CommunityActivity;
import com.talvidor.financechats.util.ActivityUtils;
import com.talvidor.library.padtrade.R;

import java.util.List;

@ActivityMarker
public class PadOptionDetailActivity extends SuperBaseActivity {
    /**
     * Container the fragment is placed into; its left margin changes with orientation.
     */
    protected View fragmentPlaceLayout;
    /**
     * Touch region whose events are forwarded; visible only in landscape.
     */
    protected View dispatchTouchStartView;
    /**
     * Refreshed in onCreate and onConfigurationChanged.
     */
    private boolean landscape;
    /**
     * 46dp converted once in onCreate; for example, at density 2.0 it is 92px.
     */
    private int leftMarginPx;
    /**
     * Cached forwarding target, reused while it is still alive.
     */
    private Activity hostActivity;

    private boolean pendingFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pad_option_detail);
        setupWindow();

        // These run after setupWindow so the window, decor view and both system bars end up
        // transparent.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        // Both views must be found before applyLayoutForOrientation, which uses them and
        // leftMarginPx.
        fragmentPlaceLayout = findViewById(R.id.fragment_place_layout);
        dispatchTouchStartView = findViewById(R.id.dispatch_touch_start_view);
        leftMarginPx = DensityUtils.dpToPx(this, 46.0F);
        int orientation = getResources().getConfiguration().orientation;
        landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        applyLayoutForOrientation(landscape);
        // A recreated activity keeps the fragment restored from its saved state.
        if (savedInstanceState == null) {
            onDeleteSuccess();
        }
    }

    private void setupWindow() {
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        // From Lollipop on, content is laid out behind the status bar with stable insets; older
        // versions use translucent-status and no-limits flags instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        StatusBarUtils.setDefaultStatusBarColor(Color.TRANSPARENT);
        StatusBarUtils.setStatusBarIconMode(PadOptionDetailActivity.this, true);
    }

    protected void onDeleteSuccess() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Bundle arg = getIntent().getExtras();
        // Built from the intent extras with fixed flags; replace removes any fragment already in
        // the container.
        Fragment currrentF = OptionFragments.createOptionDetailFragmentFromBundle(arg, true, false, false, false, true);
        transaction.replace(fragmentPlaceLayout.getId(), currrentF);
        transaction.commit();
    }

    /**
     * Landscape sets a left margin of leftMarginPx and shows the strip; portrait clears all
     * margins and uses GONE so the strip takes no space.
     */
    private void applyLayoutForOrientation(boolean isLandscape) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) fragmentPlaceLayout.getLayoutParams();
        if (isLandscape) {
            lp.setMargins(leftMarginPx, 0, 0, 0);
        } else {
            lp.setMargins(0, 0, 0, 0);
        }

        if (isLandscape) {
            dispatchTouchStartView.setVisibility(View.VISIBLE);
        } else {
            dispatchTouchStartView.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadTheme() {
        super.loadTheme();
        // themeService is assigned here, and the transparent theme is applied only when the
        // service is found; the theme resource depends on getCount.
        themeService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        if (themeService != null) {
            setTheme(ThemeUtils.getTransparentFullscreenThemeRes(themeService.getCount()));
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        applyLayoutForOrientation(landscape);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Zero animations on start and on finish make the screen appear and vanish without a
        // transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    // In landscape, touches on the left strip are forwarded to the host activity underneath
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View area = null;
        // The orientation is read fresh through ActivityUtils rather than from the landscape
        // field.
        int orientation = ActivityUtils.getOrientation(this);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Outside landscape, area stays null, so isPointInside returns false and every touch
            // stays in this activity.
            area = dispatchTouchStartView;
        }
        try {
            // Raw coordinates are used because the strip's bounds are compared in screen
            // coordinates.
            boolean inside = isPointInside(area, ev.getRawX(), ev.getRawY());
            if (inside) {
                Activity activity = findHostActivity();
                if (activity != null) {
                    // The host's result is returned as-is; this activity's own views do not
                    // receive the event.
                    return activity.dispatchTouchEvent(ev);
                }
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception exception) {
            exception.printStackTrace();
            // Any exception during dispatch is printed and the event is reported as not handled.
            return false;
        }
    }

    private Activity findHostActivity() {
        // Once found, the host is reused while it is alive.
        Activity act = hostActivity;
        if (act != null && !act.isFinishing() && !act.isDestroyed()) {
            return act;
        }
        hostActivity = null;
        List<? extends Activity> activities = BaseApplication.instance.getActivities();
        // The loop does not break, so when several CommunityActivity instances exist the last one
        // in the list wins; with none, null is returned and touches stay local.
        for (Activity activity : activities) {
            if (activity instanceof CommunityActivity) {
                hostActivity = activity;
            }
        }
        return hostActivity;
    }

    /**
     * Edges are inclusive and measured sizes are used. Example: a view at (0, 100) that is 92 wide
     * and 500 tall contains (92, 600) but not (93, 600).
     */
    private boolean isPointInside(View view, float rawX, float rawY) {
        boolean isInside = false;
        if (view == null) return isInside;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int right = x + view.getMeasuredWidth();
        int bottom = y + view.getMeasuredHeight();
        isInside = rawY >= y && rawY <= bottom && rawX >= x && rawX <= right;
        return isInside;
    }
}
