/*
 * Binds the view_tc_event_detail tree, a ConstraintLayout root with thirty-three required
 * descendants, to one object whose final fields give direct access to each of them. Both inflate
 * overloads inflate the layout and pass the root to bind. bind looks up every child by id in
 * field-name order and throws a NullPointerException naming the first id it cannot find. Otherwise
 * it passes all found views to the private constructor in declaration order. No field is ever
 * reassigned, so the binding keeps referring to the tree it was created from, and each bind call
 * repeats all thirty-three tree searches.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.ticker.chart.tcevent.view.TcEventIconView;
import com.talvidor.commonmodule.ticker.chart.tcevent.view.TextAndIconView;
import com.talvidor.commonmodule.widget.BottomShadowDivView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.ticker.R;
import com.talvidor.views.recyclerview.TalvidorRecyclerView;

public final class ViewTcEventDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.bottom_shadow. Some fields here are camel-cased forms of underscore ids,
   * while others, such as tvClosePriceValue, use an id spelled exactly like the field.
   */
  @NonNull
  public final BottomShadowDivView bottomShadow;

  /**
   * clTcEventDetail and clTcEventList are ConstraintLayouts found anywhere below the root, not
   * necessarily direct children, because findViewById searches the whole subtree.
   */
  @NonNull
  public final ConstraintLayout clTcEventDetail;

  @NonNull
  public final ConstraintLayout clTcEventList;

  @NonNull
  public final NestedScrollView descScrollView;

  @NonNull
  public final IconFontTextView ivClose;

  @NonNull
  public final IconFontTextView ivDescClose;

  @NonNull
  public final IconFontTextView ivSelectType;

  @NonNull
  public final LoadingLayoutV2 loadLayout;

  @NonNull
  public final ConstraintLayout rlBtn;

  @NonNull
  public final TalvidorRecyclerView rvEventList;

  @NonNull
  public final TextAndIconView tcDetailBack;

  @NonNull
  public final TcEventIconView tcEventIconView;

  @NonNull
  public final TalvidorTextView tvClosePrice;

  @NonNull
  public final TalvidorTextView tvClosePriceValue;

  @NonNull
  public final TalvidorTextView tvDate;

  @NonNull
  public final TalvidorTextView tvDesc;

  @NonNull
  public final TalvidorTextView tvEventType;

  @NonNull
  public final TalvidorTextView tvLearnMore;

  @NonNull
  public final TalvidorTextView tvName;

  @NonNull
  public final TalvidorTextView tvOrientation;

  @NonNull
  public final TalvidorTextView tvPatternDurValue;

  @NonNull
  public final TalvidorTextView tvPatternDuration;

  @NonNull
  public final TalvidorTextView tvSetting;

  /**
   * Declared as IconFontTextView, unlike the neighbouring tv fields, so the view under
   * R.id.tv_setting_icon must be of that type.
   */
  @NonNull
  public final IconFontTextView tvSettingIcon;

  @NonNull
  public final TalvidorTextView tvTargetPrice;

  @NonNull
  public final TalvidorTextView tvTargetPriceValue;

  @NonNull
  public final TalvidorTextView tvTimeLabel;

  @NonNull
  public final TalvidorTextView tvTrendDurValue;

  @NonNull
  public final TalvidorTextView tvTrendDuration;

  @NonNull
  public final TalvidorTextView tvVolume;

  @NonNull
  public final TalvidorTextView tvVolumeValue;

  /**
   * viewDivider and viewListDivider are plain View, so any widget under their ids satisfies the
   * lookup.
   */
  @NonNull
  public final View viewDivider;

  @NonNull
  public final View viewListDivider;

  private ViewTcEventDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomShadowDivView bottomShadow, @NonNull ConstraintLayout clTcEventDetail,
      @NonNull ConstraintLayout clTcEventList, @NonNull NestedScrollView descScrollView,
      @NonNull IconFontTextView ivClose, @NonNull IconFontTextView ivDescClose,
      @NonNull IconFontTextView ivSelectType, @NonNull LoadingLayoutV2 loadLayout,
      @NonNull ConstraintLayout rlBtn, @NonNull TalvidorRecyclerView rvEventList,
      @NonNull TextAndIconView tcDetailBack, @NonNull TcEventIconView tcEventIconView,
      @NonNull TalvidorTextView tvClosePrice, @NonNull TalvidorTextView tvClosePriceValue,
      @NonNull TalvidorTextView tvDate, @NonNull TalvidorTextView tvDesc,
      @NonNull TalvidorTextView tvEventType, @NonNull TalvidorTextView tvLearnMore,
      @NonNull TalvidorTextView tvName, @NonNull TalvidorTextView tvOrientation,
      @NonNull TalvidorTextView tvPatternDurValue, @NonNull TalvidorTextView tvPatternDuration,
      @NonNull TalvidorTextView tvSetting, @NonNull IconFontTextView tvSettingIcon,
      @NonNull TalvidorTextView tvTargetPrice, @NonNull TalvidorTextView tvTargetPriceValue,
      @NonNull TalvidorTextView tvTimeLabel, @NonNull TalvidorTextView tvTrendDurValue,
      @NonNull TalvidorTextView tvTrendDuration, @NonNull TalvidorTextView tvVolume,
      @NonNull TalvidorTextView tvVolumeValue, @NonNull View viewDivider,
      @NonNull View viewListDivider) {
    this.rootView = rootView;
    this.bottomShadow = bottomShadow;
    this.clTcEventDetail = clTcEventDetail;
    this.clTcEventList = clTcEventList;
    this.descScrollView = descScrollView;
    this.ivClose = ivClose;
    this.ivDescClose = ivDescClose;
    this.ivSelectType = ivSelectType;
    this.loadLayout = loadLayout;
    this.rlBtn = rlBtn;
    this.rvEventList = rvEventList;
    this.tcDetailBack = tcDetailBack;
    this.tcEventIconView = tcEventIconView;
    this.tvClosePrice = tvClosePrice;
    this.tvClosePriceValue = tvClosePriceValue;
    this.tvDate = tvDate;
    this.tvDesc = tvDesc;
    this.tvEventType = tvEventType;
    this.tvLearnMore = tvLearnMore;
    this.tvName = tvName;
    this.tvOrientation = tvOrientation;
    this.tvPatternDurValue = tvPatternDurValue;
    this.tvPatternDuration = tvPatternDuration;
    this.tvSetting = tvSetting;
    this.tvSettingIcon = tvSettingIcon;
    this.tvTargetPrice = tvTargetPrice;
    this.tvTargetPriceValue = tvTargetPriceValue;
    this.tvTimeLabel = tvTimeLabel;
    this.tvTrendDurValue = tvTrendDurValue;
    this.tvTrendDuration = tvTrendDuration;
    this.tvVolume = tvVolume;
    this.tvVolumeValue = tvVolumeValue;
    this.viewDivider = viewDivider;
    this.viewListDivider = viewListDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was handed to bind, already cast to ConstraintLayout there.
    return rootView;
  }

  @NonNull
  public static ViewTcEventDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build root layout params from, so the root's
    // layout_* attributes are dropped. Whoever adds the root later must supply params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTcEventDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params, and attachment is done separately
    // afterwards. So attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.view_tc_event_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTcEventDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor call straight to the
    // error path. It leaves id holding the id that was just searched.
    missingId: {
      id = R.id.bottom_shadow;
      // findViewById is generic, so this assignment casts to the declared type. It throws
      // ClassCastException if a different widget carries the id, and the same holds for every
      // lookup below.
      BottomShadowDivView bottomShadow = rootView.findViewById(id);
      if (bottomShadow == null) {
        break missingId;
      }

      id = R.id.cl_tc_event_detail;
      ConstraintLayout clTcEventDetail = rootView.findViewById(id);
      if (clTcEventDetail == null) {
        break missingId;
      }

      id = R.id.cl_tc_event_list;
      ConstraintLayout clTcEventList = rootView.findViewById(id);
      if (clTcEventList == null) {
        break missingId;
      }

      // Lookups run in field-name order, not layout order, so the reported id is the first missing
      // one in that order. For example, if both descScrollView and tv_desc are absent,
      // descScrollView is reported.
      id = R.id.descScrollView;
      NestedScrollView descScrollView = rootView.findViewById(id);
      if (descScrollView == null) {
        break missingId;
      }

      id = R.id.ivClose;
      IconFontTextView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivDescClose;
      IconFontTextView ivDescClose = rootView.findViewById(id);
      if (ivDescClose == null) {
        break missingId;
      }

      id = R.id.iv_select_type;
      IconFontTextView ivSelectType = rootView.findViewById(id);
      if (ivSelectType == null) {
        break missingId;
      }

      id = R.id.loadLayout;
      LoadingLayoutV2 loadLayout = rootView.findViewById(id);
      if (loadLayout == null) {
        break missingId;
      }

      id = R.id.rl_btn;
      ConstraintLayout rlBtn = rootView.findViewById(id);
      if (rlBtn == null) {
        break missingId;
      }

      id = R.id.rv_event_list;
      TalvidorRecyclerView rvEventList = rootView.findViewById(id);
      if (rvEventList == null) {
        break missingId;
      }

      id = R.id.tcDetailBack;
      TextAndIconView tcDetailBack = rootView.findViewById(id);
      if (tcDetailBack == null) {
        break missingId;
      }

      id = R.id.tcEventIconView;
      TcEventIconView tcEventIconView = rootView.findViewById(id);
      if (tcEventIconView == null) {
        break missingId;
      }

      // tv_close_price and tvClosePriceValue use different id spellings, so each field's id has to
      // be checked against the layout on its own rather than inferred from the field name.
      id = R.id.tv_close_price;
      TalvidorTextView tvClosePrice = rootView.findViewById(id);
      if (tvClosePrice == null) {
        break missingId;
      }

      id = R.id.tvClosePriceValue;
      TalvidorTextView tvClosePriceValue = rootView.findViewById(id);
      if (tvClosePriceValue == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TalvidorTextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TalvidorTextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_event_type;
      TalvidorTextView tvEventType = rootView.findViewById(id);
      if (tvEventType == null) {
        break missingId;
      }

      id = R.id.tv_learn_more;
      TalvidorTextView tvLearnMore = rootView.findViewById(id);
      if (tvLearnMore == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TalvidorTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_orientation;
      TalvidorTextView tvOrientation = rootView.findViewById(id);
      if (tvOrientation == null) {
        break missingId;
      }

      // tvPatternDurValue is checked before tvPatternDuration because uppercase V sorts before
      // lowercase a. tvTrendDurValue and tvTrendDuration follow the same ordering further down.
      id = R.id.tvPatternDurValue;
      TalvidorTextView tvPatternDurValue = rootView.findViewById(id);
      if (tvPatternDurValue == null) {
        break missingId;
      }

      id = R.id.tv_pattern_duration;
      TalvidorTextView tvPatternDuration = rootView.findViewById(id);
      if (tvPatternDuration == null) {
        break missingId;
      }

      id = R.id.tv_setting;
      TalvidorTextView tvSetting = rootView.findViewById(id);
      if (tvSetting == null) {
        break missingId;
      }

      id = R.id.tv_setting_icon;
      IconFontTextView tvSettingIcon = rootView.findViewById(id);
      if (tvSettingIcon == null) {
        break missingId;
      }

      id = R.id.tv_target_price;
      TalvidorTextView tvTargetPrice = rootView.findViewById(id);
      if (tvTargetPrice == null) {
        break missingId;
      }

      id = R.id.tvTargetPriceValue;
      TalvidorTextView tvTargetPriceValue = rootView.findViewById(id);
      if (tvTargetPriceValue == null) {
        break missingId;
      }

      id = R.id.tv_time_label;
      TalvidorTextView tvTimeLabel = rootView.findViewById(id);
      if (tvTimeLabel == null) {
        break missingId;
      }

      id = R.id.tvTrendDurValue;
      TalvidorTextView tvTrendDurValue = rootView.findViewById(id);
      if (tvTrendDurValue == null) {
        break missingId;
      }

      id = R.id.tv_trend_duration;
      TalvidorTextView tvTrendDuration = rootView.findViewById(id);
      if (tvTrendDuration == null) {
        break missingId;
      }

      id = R.id.tv_volume;
      TalvidorTextView tvVolume = rootView.findViewById(id);
      if (tvVolume == null) {
        break missingId;
      }

      id = R.id.tvVolumeValue;
      TalvidorTextView tvVolumeValue = rootView.findViewById(id);
      if (tvVolumeValue == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = rootView.findViewById(id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.view_list_divider;
      View viewListDivider = rootView.findViewById(id);
      if (viewListDivider == null) {
        break missingId;
      }

      // Arguments must stay in constructor parameter order. Most share one text view type, so a
      // swap still compiles but binds the wrong views. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ViewTcEventDetailBinding((ConstraintLayout) rootView, bottomShadow,
          clTcEventDetail, clTcEventList, descScrollView, ivClose, ivDescClose, ivSelectType,
          loadLayout, rlBtn, rvEventList, tcDetailBack, tcEventIconView, tvClosePrice,
          tvClosePriceValue, tvDate, tvDesc, tvEventType, tvLearnMore, tvName, tvOrientation,
          tvPatternDurValue, tvPatternDuration, tvSetting, tvSettingIcon, tvTargetPrice,
          tvTargetPriceValue, tvTimeLabel, tvTrendDurValue, tvTrendDuration, tvVolume,
          tvVolumeValue, viewDivider, viewListDivider);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message, and throws Resources.NotFoundException if these
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
