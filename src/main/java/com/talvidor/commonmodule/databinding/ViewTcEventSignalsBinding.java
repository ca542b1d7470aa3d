/*
 * Holds typed references to the six child views of the view_tc_event_signals layout plus its
 * ConstraintLayout root. Both inflate overloads inflate the layout and pass the root to bind. bind
 * looks up every child by id in a fixed order, then either builds the binding through the private
 * constructor or throws if one is absent. Callers reach the widgets through the public final
 * fields and the root through getRoot.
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
import com.talvidor.commonmodule.ticker.chart.tcevent.view.ProgressView;
import com.talvidor.commonmodule.ticker.chart.tcevent.view.TextAndIconView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class ViewTcEventSignalsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressView progressView;

  @NonNull
  public final TextAndIconView tvIcLong;

  @NonNull
  public final TextAndIconView tvIcMid;

  @NonNull
  public final TextAndIconView tvIcShort;

  @NonNull
  public final TalvidorTextView tvSignalDesc;

  @NonNull
  public final TalvidorTextView tvSignalName;

  private ViewTcEventSignalsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressView progressView, @NonNull TextAndIconView tvIcLong,
      @NonNull TextAndIconView tvIcMid, @NonNull TextAndIconView tvIcShort,
      @NonNull TalvidorTextView tvSignalDesc, @NonNull TalvidorTextView tvSignalName) {
    this.rootView = rootView;
    this.progressView = progressView;
    this.tvIcLong = tvIcLong;
    this.tvIcMid = tvIcMid;
    this.tvIcShort = tvIcShort;
    this.tvSignalDesc = tvSignalDesc;
    this.tvSignalName = tvSignalName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTcEventSignalsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTcEventSignalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated with attachToParent false, so the parent only supplies layout
    // params and attaching happens separately below; parent must therefore be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_tc_event_signals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTcEventSignalsBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its id below.
    int id;
    missingId: {
      // Each lookup searches below the given root, so an id may sit at any depth; ids are checked
      // in field order, and the first one not found decides which name is reported.
      id = R.id.progress_view;
      ProgressView progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.tv_ic_long;
      TextAndIconView tvIcLong = rootView.findViewById(id);
      if (tvIcLong == null) {
        break missingId;
      }

      id = R.id.tv_ic_mid;
      TextAndIconView tvIcMid = rootView.findViewById(id);
      if (tvIcMid == null) {
        break missingId;
      }

      id = R.id.tv_ic_short;
      TextAndIconView tvIcShort = rootView.findViewById(id);
      if (tvIcShort == null) {
        break missingId;
      }

      id = R.id.tv_signal_desc;
      TalvidorTextView tvSignalDesc = rootView.findViewById(id);
      if (tvSignalDesc == null) {
        break missingId;
      }

      id = R.id.tv_signal_name;
      TalvidorTextView tvSignalName = rootView.findViewById(id);
      if (tvSignalName == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; binding a different root view
      // throws ClassCastException, but only after all six children have been found.
      return new ViewTcEventSignalsBinding((ConstraintLayout) rootView, progressView, tvIcLong,
          tvIcMid, tvIcShort, tvSignalDesc, tvSignalName);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
