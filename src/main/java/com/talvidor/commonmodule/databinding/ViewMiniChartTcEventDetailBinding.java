/*
 * Holds typed references to the views of the mini chart event detail layout, whose root is a
 * FrameLayout. Both inflate overloads create the layout without attaching it, attach it by hand
 * only when asked, and then pass the new root to bind. bind searches the root's subtree for
 * thirty-two views in a fixed order and either returns a binding with every field set or throws,
 * naming the first view it could not find. The constructor is private and only bind calls it, so
 * no field of a built binding is null.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.ticker.chart.tcevent.view.TcEventIconView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class ViewMiniChartTcEventDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clDataContainer;

  @NonNull
  public final ConstraintLayout clSupportDetail;

  @NonNull
  public final ConstraintLayout clTcEventDetail;

  /**
   * Group is a ConstraintLayout helper that applies its own visibility to the views it references,
   * so toggling it changes those views together.
   */
  @NonNull
  public final Group groupInboundTrendDuration;

  @NonNull
  public final Group groupTargetPrice;

  @NonNull
  public final IconFontTextView icAddAlert;

  @NonNull
  public final IconFontTextView icSupportQuestion;

  @NonNull
  public final TcEventIconView tcEventIconView;

  @NonNull
  public final TalvidorTextView tvClosePrice;

  @NonNull
  public final TalvidorTextView tvClosePriceLabel;

  @NonNull
  public final TalvidorTextView tvInboundTrendDuration;

  @NonNull
  public final TalvidorTextView tvInboundTrendDurationLabel;

  @NonNull
  public final TalvidorTextView tvPatternDuration;

  @NonNull
  public final TalvidorTextView tvPatternDurationLabel;

  @NonNull
  public final TalvidorTextView tvResistanceLineLabel;

  @NonNull
  public final TalvidorTextView tvResistanceLineValue;

  @NonNull
  public final TalvidorTextView tvSupportDate;

  @NonNull
  public final TalvidorTextView tvSupportLineLabel;

  @NonNull
  public final TalvidorTextView tvSupportLineValue;

  @NonNull
  public final TalvidorTextView tvSupportTitle;

  @NonNull
  public final TalvidorTextView tvTargetPrice;

  @NonNull
  public final TalvidorTextView tvTargetPriceLabel;

  @NonNull
  public final TalvidorTextView tvTcDate;

  @NonNull
  public final TalvidorTextView tvTcDetail;

  @NonNull
  public final TalvidorTextView tvTcEventName;

  @NonNull
  public final TalvidorTextView tvTcEventOrientation;

  @NonNull
  public final TalvidorTextView tvTcTimeLabel;

  @NonNull
  public final TalvidorTextView tvVolume;

  @NonNull
  public final TalvidorTextView tvVolumeLabel;

  /**
   * Plain View fields like this one carry no narrower type, so callers get only View methods on
   * them without casting.
   */
  @NonNull
  public final View viewResistanceIcon;

  @NonNull
  public final View viewSupportIcon;

  @NonNull
  public final View viewSupportSplit;

  /**
   * Private, so bind is the only way to obtain an instance and every argument has already passed
   * its null check.
   */
  private ViewMiniChartTcEventDetailBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clDataContainer, @NonNull ConstraintLayout clSupportDetail,
      @NonNull ConstraintLayout clTcEventDetail, @NonNull Group groupInboundTrendDuration,
      @NonNull Group groupTargetPrice, @NonNull IconFontTextView icAddAlert,
      @NonNull IconFontTextView icSupportQuestion, @NonNull TcEventIconView tcEventIconView,
      @NonNull TalvidorTextView tvClosePrice, @NonNull TalvidorTextView tvClosePriceLabel,
      @NonNull TalvidorTextView tvInboundTrendDuration,
      @NonNull TalvidorTextView tvInboundTrendDurationLabel,
      @NonNull TalvidorTextView tvPatternDuration, @NonNull TalvidorTextView tvPatternDurationLabel,
      @NonNull TalvidorTextView tvResistanceLineLabel, @NonNull TalvidorTextView tvResistanceLineValue,
      @NonNull TalvidorTextView tvSupportDate, @NonNull TalvidorTextView tvSupportLineLabel,
      @NonNull TalvidorTextView tvSupportLineValue, @NonNull TalvidorTextView tvSupportTitle,
      @NonNull TalvidorTextView tvTargetPrice, @NonNull TalvidorTextView tvTargetPriceLabel,
      @NonNull TalvidorTextView tvTcDate, @NonNull TalvidorTextView tvTcDetail,
      @NonNull TalvidorTextView tvTcEventName, @NonNull TalvidorTextView tvTcEventOrientation,
      @NonNull TalvidorTextView tvTcTimeLabel, @NonNull TalvidorTextView tvVolume,
      @NonNull TalvidorTextView tvVolumeLabel, @NonNull View viewResistanceIcon,
      @NonNull View viewSupportIcon, @NonNull View viewSupportSplit) {
    this.rootView = rootView;
    this.clDataContainer = clDataContainer;
    this.clSupportDetail = clSupportDetail;
    this.clTcEventDetail = clTcEventDetail;
    this.groupInboundTrendDuration = groupInboundTrendDuration;
    this.groupTargetPrice = groupTargetPrice;
    this.icAddAlert = icAddAlert;
    this.icSupportQuestion = icSupportQuestion;
    this.tcEventIconView = tcEventIconView;
    this.tvClosePrice = tvClosePrice;
    this.tvClosePriceLabel = tvClosePriceLabel;
    this.tvInboundTrendDuration = tvInboundTrendDuration;
    this.tvInboundTrendDurationLabel = tvInboundTrendDurationLabel;
    this.tvPatternDuration = tvPatternDuration;
    this.tvPatternDurationLabel = tvPatternDurationLabel;
    this.tvResistanceLineLabel = tvResistanceLineLabel;
    this.tvResistanceLineValue = tvResistanceLineValue;
    this.tvSupportDate = tvSupportDate;
    this.tvSupportLineLabel = tvSupportLineLabel;
    this.tvSupportLineValue = tvSupportLineValue;
    this.tvSupportTitle = tvSupportTitle;
    this.tvTargetPrice = tvTargetPrice;
    this.tvTargetPriceLabel = tvTargetPriceLabel;
    this.tvTcDate = tvTcDate;
    this.tvTcDetail = tvTcDetail;
    this.tvTcEventName = tvTcEventName;
    this.tvTcEventOrientation = tvTcEventOrientation;
    this.tvTcTimeLabel = tvTcTimeLabel;
    this.tvVolume = tvVolume;
    this.tvVolumeLabel = tvVolumeLabel;
    this.viewResistanceIcon = viewResistanceIcon;
    this.viewSupportIcon = viewSupportIcon;
    this.viewSupportSplit = viewSupportSplit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * unattached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ViewMiniChartTcEventDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attaching off is the combination of arguments that can never reach
    // parent.addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMiniChartTcEventDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater returns the new root rather than the parent; a
    // given parent still supplies layout params built from the root's layout attributes.
    View root = inflater.inflate(R.layout.view_mini_chart_tc_event_detail, parent, false);
    // Attaching by hand keeps bind working on the new root either way; attachToParent true with a
    // null parent throws a NullPointerException on the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the new root, not the parent, so its lookups cannot match views the parent
    // already held.
    return bind(root);
  }

  @NonNull
  public static ViewMiniChartTcEventDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break out of this block leaves id naming the
    // view that was missing. Lookups run in the listed order and stop at the first miss: if
    // clSupportDetail is absent, id holds R.id.cl_support_detail and none of the later thirty
    // views are searched.
    missingId: {
      id = R.id.cl_data_container;
      // findViewById searches the whole subtree, so a view is found at any depth under the root;
      // its result is cast to the declared type, so a view of another class under this id throws
      // ClassCastException instead of reaching the null check.
      ConstraintLayout clDataContainer = rootView.findViewById(id);
      if (clDataContainer == null) {
        break missingId;
      }

      id = R.id.cl_support_detail;
      ConstraintLayout clSupportDetail = rootView.findViewById(id);
      if (clSupportDetail == null) {
        break missingId;
      }

      id = R.id.cl_tc_event_detail;
      ConstraintLayout clTcEventDetail = rootView.findViewById(id);
      if (clTcEventDetail == null) {
        break missingId;
      }

      // Groups are looked up like ordinary views, and a Group missing from the layout fails the
      // bind just as a missing text view would.
      id = R.id.group_inbound_trend_duration;
      Group groupInboundTrendDuration = rootView.findViewById(id);
      if (groupInboundTrendDuration == null) {
        break missingId;
      }

      id = R.id.group_target_price;
      Group groupTargetPrice = rootView.findViewById(id);
      if (groupTargetPrice == null) {
        break missingId;
      }

      id = R.id.icAddAlert;
      IconFontTextView icAddAlert = rootView.findViewById(id);
      if (icAddAlert == null) {
        break missingId;
      }

      id = R.id.ic_support_question;
      IconFontTextView icSupportQuestion = rootView.findViewById(id);
      if (icSupportQuestion == null) {
        break missingId;
      }

      id = R.id.tcEventIconView;
      TcEventIconView tcEventIconView = rootView.findViewById(id);
      if (tcEventIconView == null) {
        break missingId;
      }

      id = R.id.tv_close_price;
      TalvidorTextView tvClosePrice = rootView.findViewById(id);
      if (tvClosePrice == null) {
        break missingId;
      }

      id = R.id.tv_close_price_label;
      TalvidorTextView tvClosePriceLabel = rootView.findViewById(id);
      if (tvClosePriceLabel == null) {
        break missingId;
      }

      id = R.id.tv_inbound_trend_duration;
      TalvidorTextView tvInboundTrendDuration = rootView.findViewById(id);
      if (tvInboundTrendDuration == null) {
        break missingId;
      }

      id = R.id.tv_inbound_trend_duration_label;
      TalvidorTextView tvInboundTrendDurationLabel = rootView.findViewById(id);
      if (tvInboundTrendDurationLabel == null) {
        break missingId;
      }

      id = R.id.tv_pattern_duration;
      TalvidorTextView tvPatternDuration = rootView.findViewById(id);
      if (tvPatternDuration == null) {
        break missingId;
      }

      id = R.id.tv_pattern_duration_label;
      TalvidorTextView tvPatternDurationLabel = rootView.findViewById(id);
      if (tvPatternDurationLabel == null) {
        break missingId;
      }

      id = R.id.tv_resistance_line_label;
      TalvidorTextView tvResistanceLineLabel = rootView.findViewById(id);
      if (tvResistanceLineLabel == null) {
        break missingId;
      }

      id = R.id.tv_resistance_line_value;
      TalvidorTextView tvResistanceLineValue = rootView.findViewById(id);
      if (tvResistanceLineValue == null) {
        break missingId;
      }

      id = R.id.tv_support_date;
      TalvidorTextView tvSupportDate = rootView.findViewById(id);
      if (tvSupportDate == null) {
        break missingId;
      }

      id = R.id.tv_support_line_label;
      TalvidorTextView tvSupportLineLabel = rootView.findViewById(id);
      if (tvSupportLineLabel == null) {
        break missingId;
      }

      id = R.id.tv_support_line_value;
      TalvidorTextView tvSupportLineValue = rootView.findViewById(id);
      if (tvSupportLineValue == null) {
        break missingId;
      }

      id = R.id.tv_support_title;
      TalvidorTextView tvSupportTitle = rootView.findViewById(id);
      if (tvSupportTitle == null) {
        break missingId;
      }

      id = R.id.tv_target_price;
      TalvidorTextView tvTargetPrice = rootView.findViewById(id);
      if (tvTargetPrice == null) {
        break missingId;
      }

      id = R.id.tv_target_price_label;
      TalvidorTextView tvTargetPriceLabel = rootView.findViewById(id);
      if (tvTargetPriceLabel == null) {
        break missingId;
      }

      id = R.id.tv_tc_date;
      TalvidorTextView tvTcDate = rootView.findViewById(id);
      if (tvTcDate == null) {
        break missingId;
      }

      id = R.id.tv_tc_detail;
      TalvidorTextView tvTcDetail = rootView.findViewById(id);
      if (tvTcDetail == null) {
        break missingId;
      }

      id = R.id.tv_tc_event_name;
      TalvidorTextView tvTcEventName = rootView.findViewById(id);
      if (tvTcEventName == null) {
        break missingId;
      }

      id = R.id.tv_tc_event_orientation;
      TalvidorTextView tvTcEventOrientation = rootView.findViewById(id);
      if (tvTcEventOrientation == null) {
        break missingId;
      }

      id = R.id.tv_tc_time_label;
      TalvidorTextView tvTcTimeLabel = rootView.findViewById(id);
      if (tvTcTimeLabel == null) {
        break missingId;
      }

      id = R.id.tv_volume;
      TalvidorTextView tvVolume = rootView.findViewById(id);
      if (tvVolume == null) {
        break missingId;
      }

      id = R.id.tv_volume_label;
      TalvidorTextView tvVolumeLabel = rootView.findViewById(id);
      if (tvVolumeLabel == null) {
        break missingId;
      }

      // Declared as plain View, so any widget class under this id passes; only its absence fails.
      id = R.id.view_resistance_icon;
      View viewResistanceIcon = rootView.findViewById(id);
      if (viewResistanceIcon == null) {
        break missingId;
      }

      id = R.id.view_support_icon;
      View viewSupportIcon = rootView.findViewById(id);
      if (viewSupportIcon == null) {
        break missingId;
      }

      // Reaching the constructor call below requires all thirty-two lookups to have returned a
      // view.
      id = R.id.view_support_split;
      View viewSupportSplit = rootView.findViewById(id);
      if (viewSupportSplit == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeded, so a root that is not a FrameLayout
      // fails here with ClassCastException even when all thirty-two views exist.
      return new ViewMiniChartTcEventDetailBinding((FrameLayout) rootView, clDataContainer,
          clSupportDetail, clTcEventDetail, groupInboundTrendDuration, groupTargetPrice, icAddAlert,
          icSupportQuestion, tcEventIconView, tvClosePrice, tvClosePriceLabel,
          tvInboundTrendDuration, tvInboundTrendDurationLabel, tvPatternDuration,
          tvPatternDurationLabel, tvResistanceLineLabel, tvResistanceLineValue, tvSupportDate,
          tvSupportLineLabel, tvSupportLineValue, tvSupportTitle, tvTargetPrice, tvTargetPriceLabel,
          tvTcDate, tvTcDetail, tvTcEventName, tvTcEventOrientation, tvTcTimeLabel, tvVolume,
          tvVolumeLabel, viewResistanceIcon, viewSupportIcon, viewSupportSplit);
    }
    // getResourceName turns the stored id into its package:type/entry form, so the message names
    // the missing view's resource rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
