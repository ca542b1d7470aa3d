/*
 * Holds typed references to the four child views of the fragment_day_time_dialog_detail layout,
 * whose root is a LinearLayout. Either inflate overload builds the view tree and hands it to bind.
 * bind looks up each child by ID, throws if one is absent, and otherwise passes the root and the
 * children to the private constructor. Callers then reach the views through the public final
 * fields and getRoot.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.ticker.chart.daytime.DayTimeChartInfoLayout;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;

public final class FragmentDayTimeDialogDetailBinding implements ViewBinding {
    /**
     * The root as received by bind; each public field below is a descendant found under it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final DayTimeChartInfoLayout dayTimeChart;

    @NonNull
    public final IconFontTextView ivClose;

    @NonNull
    public final StateTextView lastDayBtn;

    @NonNull
    public final StateTextView nextDayBtn;

    private FragmentDayTimeDialogDetailBinding(@NonNull LinearLayout rootView,
        @NonNull DayTimeChartInfoLayout dayTimeChart, @NonNull IconFontTextView ivClose,
        @NonNull StateTextView lastDayBtn, @NonNull StateTextView nextDayBtn) {
      this.rootView = rootView;
      this.dayTimeChart = dayTimeChart;
      this.ivClose = ivClose;
      this.lastDayBtn = lastDayBtn;
      this.nextDayBtn = nextDayBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static FragmentDayTimeDialogDetailBinding inflate(@NonNull LayoutInflater inflater) {
      // With a null parent, the layout parameters declared on the layout's root are not resolved
      // against any container, and the result is left detached.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDayTimeDialogDetailBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is always false here, so the parent only supplies layout parameters.
      // Attaching is done by the addView call below, which needs a non-null parent whenever
      // attachToParent is true.
      View root = inflater.inflate(R.layout.fragment_day_time_dialog_detail, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static FragmentDayTimeDialogDetailBinding bind(@NonNull View rootView) {
      // A missing view breaks out of the block so its ID can be reported.
      int id;
      // Lookups run in field order and stop at the first absent view, so only one ID is ever
      // reported. If dayTimeChart is found but iv_close is not, id still holds R.id.iv_close and
      // the message names that entry.
      missingId: {
        id = R.id.dayTimeChart;
        DayTimeChartInfoLayout dayTimeChart = rootView.findViewById(id);
        if (dayTimeChart == null) {
          break missingId;
        }

        id = R.id.iv_close;
        IconFontTextView ivClose = rootView.findViewById(id);
        if (ivClose == null) {
          break missingId;
        }

        id = R.id.lastDayBtn;
        StateTextView lastDayBtn = rootView.findViewById(id);
        if (lastDayBtn == null) {
          break missingId;
        }

        id = R.id.nextDayBtn;
        StateTextView nextDayBtn = rootView.findViewById(id);
        if (nextDayBtn == null) {
          break missingId;
        }

        return new FragmentDayTimeDialogDetailBinding((LinearLayout) rootView, dayTimeChart,
            ivClose, lastDayBtn, nextDayBtn);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
