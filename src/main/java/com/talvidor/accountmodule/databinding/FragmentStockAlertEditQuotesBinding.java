/*
 * Binds the views of the fragment_stock_alert_edit_quotes layout to typed final fields, so callers
 * reach them without repeated lookups. Callers either inflate the layout through one of the two
 * inflate methods, which both end in bind, or pass an already inflated root straight to bind. bind
 * looks up every required id under the root in a fixed order. It then either returns a binding
 * holding all of them or throws, naming the first id it failed to find. The root must be an
 * ObservableScrollView, because bind casts it and getRoot returns it with that type.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.kyleduo.switchbutton.SwitchButton;
import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.alert.widget.AlertEditTextView;
import com.talvidor.commonmodule.views.ObservableScrollView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * Every field refers to a view inside the one tree given to bind, and all fields are final, so a
 * binding cannot be moved to another tree; a new tree needs a new bind call.
 */
public final class FragmentStockAlertEditQuotesBinding implements ViewBinding {
  /**
   * The root passed to bind is kept private and exposed only through getRoot, which fulfils the
   * ViewBinding contract with the concrete scroll view type.
   */
  @NonNull
  private final ObservableScrollView rootView;

  /**
   * Every public field is non-null once bind returns, because bind throws before construction if
   * any lookup comes back null.
   */
  @NonNull
  public final AlertEditTextView etTurnoverData;

  @NonNull
  public final AlertEditTextView etVolumeData;

  @NonNull
  public final IconFontTextView ivAlertCycleExt;

  @NonNull
  public final IconFontTextView ivAlertRepeatExt;

  @NonNull
  public final IconFontTextView ivAlertTimeExt;

  @NonNull
  public final View lineAlertFall;

  @NonNull
  public final View lineAlertHigh;

  @NonNull
  public final View lineAlertRise;

  @NonNull
  public final LinearLayout llAddList;

  @NonNull
  public final LinearLayout llAlertDiscRemind;

  @NonNull
  public final LinearLayout llAlertNews;

  @NonNull
  public final LinearLayout llAlertPriceMovement;

  @NonNull
  public final LinearLayout llTurnoverRemind;

  @NonNull
  public final LinearLayout llVolumeRemind;

  @NonNull
  public final RelativeLayout rlAlertBeforeAfter;

  @NonNull
  public final RelativeLayout rlAlertCycle;

  @NonNull
  public final RelativeLayout rlAlertFall;

  @NonNull
  public final RelativeLayout rlAlertHigh;

  @NonNull
  public final RelativeLayout rlAlertLow;

  @NonNull
  public final RelativeLayout rlAlertRepeat;

  @NonNull
  public final RelativeLayout rlAlertRise;

  @NonNull
  public final RelativeLayout rlAlertTime;

  @NonNull
  public final RecyclerView rvList;

  /**
   * Not looked up by id: bind fills this with the root itself, so this field and getRoot return
   * the same object.
   */
  @NonNull
  public final ObservableScrollView scrollAlertContentStock;

  @NonNull
  public final SwitchButton switch52WeekHigh;

  @NonNull
  public final SwitchButton switch52WeekLow;

  @NonNull
  public final SwitchButton switchBeforeAfter;

  @NonNull
  public final SwitchButton switchNewsRemind;

  @NonNull
  public final SwitchButton switchScheduledPrice;

  @NonNull
  public final SwitchButton switchSharpFall;

  @NonNull
  public final SwitchButton switchSharpRise;

  @NonNull
  public final SwitchButton switchTurnover;

  @NonNull
  public final SwitchButton switchVolume;

  @NonNull
  public final TalvidorTextView tvAlertRepeatText;

  @NonNull
  public final TalvidorTextView tvAlertScheduledCycle;

  @NonNull
  public final TalvidorTextView tvAlertScheduledTime;

  @NonNull
  public final TalvidorTextView tvTitleAlertBeforeAfter;

  @NonNull
  public final TalvidorTextView tvTurnoverUnit;

  @NonNull
  public final TalvidorTextView tvVolumeUnit;

  @NonNull
  public final View vLineAlertBeforeAfter;

  /**
   * Private, so bind is the only way to build an instance. Arguments are assigned one to one in
   * the order bind passes them, and swapping two of the same type in that call would bind the
   * wrong view without any error.
   */
  private FragmentStockAlertEditQuotesBinding(@NonNull ObservableScrollView rootView,
      @NonNull AlertEditTextView etTurnoverData, @NonNull AlertEditTextView etVolumeData,
      @NonNull IconFontTextView ivAlertCycleExt, @NonNull IconFontTextView ivAlertRepeatExt,
      @NonNull IconFontTextView ivAlertTimeExt, @NonNull View lineAlertFall,
      @NonNull View lineAlertHigh, @NonNull View lineAlertRise, @NonNull LinearLayout llAddList,
      @NonNull LinearLayout llAlertDiscRemind, @NonNull LinearLayout llAlertNews,
      @NonNull LinearLayout llAlertPriceMovement, @NonNull LinearLayout llTurnoverRemind,
      @NonNull LinearLayout llVolumeRemind, @NonNull RelativeLayout rlAlertBeforeAfter,
      @NonNull RelativeLayout rlAlertCycle, @NonNull RelativeLayout rlAlertFall,
      @NonNull RelativeLayout rlAlertHigh, @NonNull RelativeLayout rlAlertLow,
      @NonNull RelativeLayout rlAlertRepeat, @NonNull RelativeLayout rlAlertRise,
      @NonNull RelativeLayout rlAlertTime, @NonNull RecyclerView rvList,
      @NonNull ObservableScrollView scrollAlertContentStock,
      @NonNull SwitchButton switch52WeekHigh, @NonNull SwitchButton switch52WeekLow,
      @NonNull SwitchButton switchBeforeAfter, @NonNull SwitchButton switchNewsRemind,
      @NonNull SwitchButton switchScheduledPrice, @NonNull SwitchButton switchSharpFall,
      @NonNull SwitchButton switchSharpRise, @NonNull SwitchButton switchTurnover,
      @NonNull SwitchButton switchVolume, @NonNull TalvidorTextView tvAlertRepeatText,
      @NonNull TalvidorTextView tvAlertScheduledCycle, @NonNull TalvidorTextView tvAlertScheduledTime,
      @NonNull TalvidorTextView tvTitleAlertBeforeAfter, @NonNull TalvidorTextView tvTurnoverUnit,
      @NonNull TalvidorTextView tvVolumeUnit, @NonNull View vLineAlertBeforeAfter) {
    this.rootView = rootView;
    this.etTurnoverData = etTurnoverData;
    this.etVolumeData = etVolumeData;
    this.ivAlertCycleExt = ivAlertCycleExt;
    this.ivAlertRepeatExt = ivAlertRepeatExt;
    this.ivAlertTimeExt = ivAlertTimeExt;
    this.lineAlertFall = lineAlertFall;
    this.lineAlertHigh = lineAlertHigh;
    this.lineAlertRise = lineAlertRise;
    this.llAddList = llAddList;
    this.llAlertDiscRemind = llAlertDiscRemind;
    this.llAlertNews = llAlertNews;
    this.llAlertPriceMovement = llAlertPriceMovement;
    this.llTurnoverRemind = llTurnoverRemind;
    this.llVolumeRemind = llVolumeRemind;
    this.rlAlertBeforeAfter = rlAlertBeforeAfter;
    this.rlAlertCycle = rlAlertCycle;
    this.rlAlertFall = rlAlertFall;
    this.rlAlertHigh = rlAlertHigh;
    this.rlAlertLow = rlAlertLow;
    this.rlAlertRepeat = rlAlertRepeat;
    this.rlAlertRise = rlAlertRise;
    this.rlAlertTime = rlAlertTime;
    this.rvList = rvList;
    this.scrollAlertContentStock = scrollAlertContentStock;
    this.switch52WeekHigh = switch52WeekHigh;
    this.switch52WeekLow = switch52WeekLow;
    this.switchBeforeAfter = switchBeforeAfter;
    this.switchNewsRemind = switchNewsRemind;
    this.switchScheduledPrice = switchScheduledPrice;
    this.switchSharpFall = switchSharpFall;
    this.switchSharpRise = switchSharpRise;
    this.switchTurnover = switchTurnover;
    this.switchVolume = switchVolume;
    this.tvAlertRepeatText = tvAlertRepeatText;
    this.tvAlertScheduledCycle = tvAlertScheduledCycle;
    this.tvAlertScheduledTime = tvAlertScheduledTime;
    this.tvTitleAlertBeforeAfter = tvTitleAlertBeforeAfter;
    this.tvTurnoverUnit = tvTurnoverUnit;
    this.tvVolumeUnit = tvVolumeUnit;
    this.vLineAlertBeforeAfter = vLineAlertBeforeAfter;
  }

  /**
   * Narrows the ViewBinding return type and hands back the exact view bind received.
   */
  @Override
  @NonNull
  public ObservableScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container until
   * something adds it to one.
   */
  @NonNull
  public static FragmentStockAlertEditQuotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStockAlertEditQuotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent so the inflater can build layout parameters for the root, but never asks
    // it to attach. Attachment, when wanted, is done just below, so bind receives the layout root
    // rather than the parent that inflate returns when attaching.
    View root = inflater.inflate(R.layout.fragment_stock_alert_edit_quotes, parent, false);
    // attachToParent true requires a non-null parent; with a null parent the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that contains these ids, not only one produced by inflate, provided the
   * root itself is an ObservableScrollView. A root of another class fails with ClassCastException
   * at the scroll view cast, once every lookup before that cast has succeeded.
   */
  @NonNull
  public static FragmentStockAlertEditQuotesBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id left in "id".
    int id;
    // The block can only be left by the return at its end or by a break, so the code after the
    // block runs only when some lookup failed.
    missingId: {
      // Ids are checked in this fixed order, so when several views are missing only the first in
      // this sequence is reported. Example: if both et_volume_data and rv_list are absent, the
      // break at the et_volume_data check leaves id holding that id, and rv_list is never looked
      // up.
      id = R.id.et_turnover_data;
      // findViewById searches the root and its descendants; the result is cast to the declared
      // type, so a view of an incompatible class under this id throws ClassCastException instead
      // of reaching the missing-id report.
      AlertEditTextView etTurnoverData = rootView.findViewById(id);
      if (etTurnoverData == null) {
        break missingId;
      }

      id = R.id.et_volume_data;
      AlertEditTextView etVolumeData = rootView.findViewById(id);
      if (etVolumeData == null) {
        break missingId;
      }

      id = R.id.iv_alert_cycle_ext;
      IconFontTextView ivAlertCycleExt = rootView.findViewById(id);
      if (ivAlertCycleExt == null) {
        break missingId;
      }

      id = R.id.iv_alert_repeat_ext;
      IconFontTextView ivAlertRepeatExt = rootView.findViewById(id);
      if (ivAlertRepeatExt == null) {
        break missingId;
      }

      id = R.id.iv_alert_time_ext;
      IconFontTextView ivAlertTimeExt = rootView.findViewById(id);
      if (ivAlertTimeExt == null) {
        break missingId;
      }

      // A plain View is enough here, so a view of any class under this id passes.
      id = R.id.line_alert_fall;
      View lineAlertFall = rootView.findViewById(id);
      if (lineAlertFall == null) {
        break missingId;
      }

      id = R.id.line_alert_high;
      View lineAlertHigh = rootView.findViewById(id);
      if (lineAlertHigh == null) {
        break missingId;
      }

      id = R.id.line_alert_rise;
      View lineAlertRise = rootView.findViewById(id);
      if (lineAlertRise == null) {
        break missingId;
      }

      id = R.id.ll_add_list;
      LinearLayout llAddList = rootView.findViewById(id);
      if (llAddList == null) {
        break missingId;
      }

      id = R.id.ll_alert_disc_remind;
      LinearLayout llAlertDiscRemind = rootView.findViewById(id);
      if (llAlertDiscRemind == null) {
        break missingId;
      }

      id = R.id.ll_alert_news;
      LinearLayout llAlertNews = rootView.findViewById(id);
      if (llAlertNews == null) {
        break missingId;
      }

      id = R.id.ll_alert_price_movement;
      LinearLayout llAlertPriceMovement = rootView.findViewById(id);
      if (llAlertPriceMovement == null) {
        break missingId;
      }

      id = R.id.ll_turnover_remind;
      LinearLayout llTurnoverRemind = rootView.findViewById(id);
      if (llTurnoverRemind == null) {
        break missingId;
      }

      id = R.id.ll_volume_remind;
      LinearLayout llVolumeRemind = rootView.findViewById(id);
      if (llVolumeRemind == null) {
        break missingId;
      }

      id = R.id.rl_alert_before_after;
      RelativeLayout rlAlertBeforeAfter = rootView.findViewById(id);
      if (rlAlertBeforeAfter == null) {
        break missingId;
      }

      id = R.id.rl_alert_cycle;
      RelativeLayout rlAlertCycle = rootView.findViewById(id);
      if (rlAlertCycle == null) {
        break missingId;
      }

      id = R.id.rl_alert_fall;
      RelativeLayout rlAlertFall = rootView.findViewById(id);
      if (rlAlertFall == null) {
        break missingId;
      }

      id = R.id.rl_alert_high;
      RelativeLayout rlAlertHigh = rootView.findViewById(id);
      if (rlAlertHigh == null) {
        break missingId;
      }

      id = R.id.rl_alert_low;
      RelativeLayout rlAlertLow = rootView.findViewById(id);
      if (rlAlertLow == null) {
        break missingId;
      }

      id = R.id.rl_alert_repeat;
      RelativeLayout rlAlertRepeat = rootView.findViewById(id);
      if (rlAlertRepeat == null) {
        break missingId;
      }

      id = R.id.rl_alert_rise;
      RelativeLayout rlAlertRise = rootView.findViewById(id);
      if (rlAlertRise == null) {
        break missingId;
      }

      id = R.id.rl_alert_time;
      RelativeLayout rlAlertTime = rootView.findViewById(id);
      if (rlAlertTime == null) {
        break missingId;
      }

      // The list is only located; nothing in this class sets an adapter or layout manager on it.
      id = R.id.rv_list;
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      // The root is reused rather than found by id, so this step cannot break out of the block;
      // the unchecked cast throws ClassCastException if the root is another view class.
      ObservableScrollView scrollAlertContentStock = (ObservableScrollView) rootView;

      id = R.id.switch_52_week_high;
      SwitchButton switch52WeekHigh = rootView.findViewById(id);
      if (switch52WeekHigh == null) {
        break missingId;
      }

      id = R.id.switch_52_week_low;
      SwitchButton switch52WeekLow = rootView.findViewById(id);
      if (switch52WeekLow == null) {
        break missingId;
      }

      id = R.id.switch_before_after;
      SwitchButton switchBeforeAfter = rootView.findViewById(id);
      if (switchBeforeAfter == null) {
        break missingId;
      }

      id = R.id.switch_news_remind;
      SwitchButton switchNewsRemind = rootView.findViewById(id);
      if (switchNewsRemind == null) {
        break missingId;
      }

      id = R.id.switch_scheduled_price;
      SwitchButton switchScheduledPrice = rootView.findViewById(id);
      if (switchScheduledPrice == null) {
        break missingId;
      }

      id = R.id.switch_sharp_fall;
      SwitchButton switchSharpFall = rootView.findViewById(id);
      if (switchSharpFall == null) {
        break missingId;
      }

      id = R.id.switch_sharp_rise;
      SwitchButton switchSharpRise = rootView.findViewById(id);
      if (switchSharpRise == null) {
        break missingId;
      }

      id = R.id.switch_turnover;
      SwitchButton switchTurnover = rootView.findViewById(id);
      if (switchTurnover == null) {
        break missingId;
      }

      id = R.id.switch_volume;
      SwitchButton switchVolume = rootView.findViewById(id);
      if (switchVolume == null) {
        break missingId;
      }

      id = R.id.tv_alert_repeat_text;
      TalvidorTextView tvAlertRepeatText = rootView.findViewById(id);
      if (tvAlertRepeatText == null) {
        break missingId;
      }

      id = R.id.tv_alert_scheduled_cycle;
      TalvidorTextView tvAlertScheduledCycle = rootView.findViewById(id);
      if (tvAlertScheduledCycle == null) {
        break missingId;
      }

      id = R.id.tv_alert_scheduled_time;
      TalvidorTextView tvAlertScheduledTime = rootView.findViewById(id);
      if (tvAlertScheduledTime == null) {
        break missingId;
      }

      id = R.id.tv_title_alert_before_after;
      TalvidorTextView tvTitleAlertBeforeAfter = rootView.findViewById(id);
      if (tvTitleAlertBeforeAfter == null) {
        break missingId;
      }

      id = R.id.tv_turnover_unit;
      TalvidorTextView tvTurnoverUnit = rootView.findViewById(id);
      if (tvTurnoverUnit == null) {
        break missingId;
      }

      id = R.id.tv_volume_unit;
      TalvidorTextView tvVolumeUnit = rootView.findViewById(id);
      if (tvVolumeUnit == null) {
        break missingId;
      }

      id = R.id.v_line_alert_before_after;
      View vLineAlertBeforeAfter = rootView.findViewById(id);
      if (vLineAlertBeforeAfter == null) {
        break missingId;
      }

      // Reaching this return means every lookup succeeded, so every argument is non-null. The root
      // is cast again here, which cannot fail once the earlier cast has succeeded.
      return new FragmentStockAlertEditQuotesBinding((ObservableScrollView) rootView, etTurnoverData,
          etVolumeData, ivAlertCycleExt, ivAlertRepeatExt, ivAlertTimeExt, lineAlertFall,
          lineAlertHigh, lineAlertRise, llAddList, llAlertDiscRemind, llAlertNews,
          llAlertPriceMovement, llTurnoverRemind, llVolumeRemind, rlAlertBeforeAfter, rlAlertCycle,
          rlAlertFall, rlAlertHigh, rlAlertLow, rlAlertRepeat, rlAlertRise, rlAlertTime, rvList,
          scrollAlertContentStock, switch52WeekHigh, switch52WeekLow, switchBeforeAfter,
          switchNewsRemind, switchScheduledPrice, switchSharpFall, switchSharpRise, switchTurnover,
          switchVolume, tvAlertRepeatText, tvAlertScheduledCycle, tvAlertScheduledTime,
          tvTitleAlertBeforeAfter, tvTurnoverUnit, tvVolumeUnit, vLineAlertBeforeAfter);
    }
    // Runs only after a break, with id still holding the resource id whose lookup failed.
    // getResourceName turns it into its package:type/name form for the message, and throws
    // Resources.NotFoundException if the root's resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers are not forced to handle it; it means the layout and this
    // class disagree about which views exist.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
