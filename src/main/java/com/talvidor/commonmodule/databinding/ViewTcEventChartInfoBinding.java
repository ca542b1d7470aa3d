/*
 * Holds typed references to the five views of the event chart info layout, whose root is a
 * ConstraintLayout. Both inflate overloads create the layout unattached, add it to the parent only
 * when asked, and bind the new root; bind searches for each view in a fixed order and throws on
 * the first one it cannot find, naming its resource.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.ticker.chart.tcevent.view.ChartAndTcEventView;
import com.talvidor.commonmodule.ticker.chart.tcevent.view.TcEventSignalsView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;

public final class ViewTcEventChartInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChartAndTcEventView chartAndTcEventView;

  @NonNull
  public final LoadingLayoutV2 loadingLayout;

  @NonNull
  public final TcEventSignalsView tcEventSignalsView;

  @NonNull
  public final IconFontTextView tvIcQuestion;

  @NonNull
  public final TalvidorTextView tvTcEventSignal;

  private ViewTcEventChartInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChartAndTcEventView chartAndTcEventView, @NonNull LoadingLayoutV2 loadingLayout,
      @NonNull TcEventSignalsView tcEventSignalsView, @NonNull IconFontTextView tvIcQuestion,
      @NonNull TalvidorTextView tvTcEventSignal) {
    this.rootView = rootView;
    this.chartAndTcEventView = chartAndTcEventView;
    this.loadingLayout = loadingLayout;
    this.tcEventSignalsView = tcEventSignalsView;
    this.tvIcQuestion = tvIcQuestion;
    this.tvTcEventSignal = tvTcEventSignal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent with attaching off, so the root gets no container layout params and the
   * caller must add it to a hierarchy.
   */
  @NonNull
  public static ViewTcEventChartInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTcEventChartInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the new root even when a parent is given, which
    // bind needs; the parent only supplies layout params. attachToParent true with a null parent
    // throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_tc_event_chart_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTcEventChartInfoBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so a break leaves it naming the missing view; with
    // loadingLayout absent, for instance, the message names that id and the last three lookups are
    // skipped.
    missingId: {
      id = R.id.chartAndTcEventView;
      ChartAndTcEventView chartAndTcEventView = rootView.findViewById(id);
      if (chartAndTcEventView == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      LoadingLayoutV2 loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.tcEventSignalsView;
      TcEventSignalsView tcEventSignalsView = rootView.findViewById(id);
      if (tcEventSignalsView == null) {
        break missingId;
      }

      id = R.id.tv_ic_question;
      IconFontTextView tvIcQuestion = rootView.findViewById(id);
      if (tvIcQuestion == null) {
        break missingId;
      }

      id = R.id.tv_tc_event_signal;
      TalvidorTextView tvTcEventSignal = rootView.findViewById(id);
      if (tvTcEventSignal == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed, so a root of another class throws
      // ClassCastException rather than the missing-view exception.
      return new ViewTcEventChartInfoBinding((ConstraintLayout) rootView, chartAndTcEventView,
          loadingLayout, tcEventSignalsView, tvIcQuestion, tvTcEventSignal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
