/*
 * Persists four adjustable panel widths in a preference store named pad_zoom_config: community and
 * menu, each in landscape and portrait. Access goes through a lazily created singleton. Getters
 * return the stored pixel width or a density-scaled default. Savers read the view's current width
 * and write it only if isValidWidth accepts it; otherwise the stored value is left unchanged.
 */
package com.talvidor.pad.core.view;

import android.content.Context;
import android.view.View;

import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.networkapi.logging.PreferenceStore;

public class PadZoomConfig extends PreferenceStore {
    private static PadZoomConfig instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static PadZoomConfig getInstance() {
        if (instance == null) {
            instance = new PadZoomConfig();
        }

        return instance;
    }

    public int getCommunityLandWidth(Context context) {
        // The default is 375 dp converted to pixels for the given context; the portrait getters
        // use 220 dp instead.
        return getInt("community_land_width",DensityUtils.dpToPx(context, 375f));
    }

    public void saveCommunityLandWidth(View view) {
        if (!isValidWidth(view)) {
            return;
        }
        putInt("community_land_width",view.getWidth());
    }

    public int getCommunityPortWidth(Context context) {
        return getInt("community_port_width",DensityUtils.dpToPx(context, 220f));
    }

    public void saveCommunityPortWidth(View view) {
        if (!isValidWidth(view)) {
            return;
        }
        putInt("community_port_width",view.getWidth());
    }

    private boolean isValidWidth(View view) {
        // Accepts widths strictly between 100 px and the screen width minus 200 px, so on a 1200
        // px screen only 101 to 999 are saved. A view that has not been laid out yet has width 0
        // and is rejected.
        return view != null && view.getWidth()>100 && view.getWidth() < ScreenUtils.getScreenWidth(view.getContext())-200;
    }

    public int getMenuLandWidth(Context context) {
        return getInt("menu_land_width",DensityUtils.dpToPx(context, 375f));
    }

    public void saveMenuLandWidth(View view) {
        if (!isValidWidth(view)) {
            return;
        }
        putInt("menu_land_width",view.getWidth());
    }

    public int getMenuPortWidth(Context context) {
        return getInt("menu_port_width",DensityUtils.dpToPx(context, 220f));
    }

    public void saveMenuPortWidth(View view) {
        if (!isValidWidth(view)) {
            return;
        }
        putInt("menu_port_width",view.getWidth());
    }

    @Override
    protected String getPreferenceName() {
        return "pad_zoom_config";
    }
}
