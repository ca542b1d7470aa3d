/*
 * Finds the bottom layout a tab uses for pop-ups: in CN legacy mode, the activity's act_poplayout
 * view; otherwise, the bottom layout of the fragment itself or of its nearest ancestor fragment
 * implementing MiniChartListener. Returns null if none does.
 */
package com.talvidor.ticker.detail.tab.base;

import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.talvidor.commonmodule.ticker.chart.common.MiniChartListener;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.ticker.R;

public class PopLayoutHelper {

    public static LinearLayout getPopLayout(Fragment f) {
        if (BaseApplication.instance.isCnLegacy()) {
            // getActivity is null for a detached fragment, so this branch needs f to be attached.
            return f.getActivity().findViewById(R.id.act_poplayout);
        } else {
            if (f instanceof MiniChartListener) {
                MiniChartListener l = (MiniChartListener) f;
                return l.getBottomLayout();
            }
            // 向上查找第一个实现了MiniChartListener的父Fragment
            Fragment parent = f.getParentFragment();
            while (parent != null) {
                if (parent instanceof MiniChartListener) {
                    MiniChartListener listener = (MiniChartListener) parent;
                    return listener.getBottomLayout();
                }
                parent = parent.getParentFragment();
            }
        }
        return null;
    }
}
