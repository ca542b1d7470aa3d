/*
 * Binds the fragment_tc_event_chart_info layout, a NestedScrollView root wrapping a
 * TcEventChartInfoView, to typed fields. bind treats the root itself as the scroll view and looks
 * up only the chart info view by ID, so rootView and scrollView are always the same object.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.ticker.chart.tcevent.view.TcEventChartInfoView;

public final class FragmentTcEventChartInfoBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    /**
     * The same instance as rootView, exposed under its layout ID rather than found by a lookup.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TcEventChartInfoView tcEventChartInfoView;

    private FragmentTcEventChartInfoBinding(@NonNull NestedScrollView rootView,
        @NonNull NestedScrollView scrollView, @NonNull TcEventChartInfoView tcEventChartInfoView) {
      this.rootView = rootView;
      this.scrollView = scrollView;
      this.tcEventChartInfoView = tcEventChartInfoView;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
      return rootView;
    }

    @NonNull
    public static FragmentTcEventChartInfoBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTcEventChartInfoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.fragment_tc_event_chart_info, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static FragmentTcEventChartInfoBinding bind(@NonNull View rootView) {
      // A missing view breaks out of the block so its ID can be reported.
      int id;
      missingId: {
        // The root is cast before any lookup and without setting id, so a root of the wrong type
        // fails with a ClassCastException instead of the missing-view message.
        NestedScrollView scrollView = (NestedScrollView) rootView;

        id = R.id.tcEventChartInfoView;
        TcEventChartInfoView tcEventChartInfoView = rootView.findViewById(id);
        if (tcEventChartInfoView == null) {
          break missingId;
        }

        return new FragmentTcEventChartInfoBinding((NestedScrollView) rootView, scrollView,
            tcEventChartInfoView);
      }
      // Reached only when tcEventChartInfoView is absent, since that is the one lookup able to
      // break out of the block.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
