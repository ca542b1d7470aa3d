/*
 * Holds typed references to the views of the fragment_stock_alert_edit_technical layout. inflate
 * creates the tree and hands its root to bind. bind looks up each required id in order, then
 * either returns a full binding or throws, naming the first missing id. The root doubles as
 * scrollAlertContentTechnical and must be an ObservableScrollView.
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
import com.talvidor.commonmodule.views.ObservableScrollView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class FragmentStockAlertEditTechnicalBinding implements ViewBinding {
  @NonNull
  private final ObservableScrollView rootView;

  @NonNull
  public final IconFontTextView ivAlertCycleExt;

  @NonNull
  public final LinearLayout llAddList;

  @NonNull
  public final LinearLayout llTechnicalList;

  @NonNull
  public final LinearLayout llTechnicalRepeat;

  @NonNull
  public final LinearLayout llTechnicalSignal;

  @NonNull
  public final RelativeLayout rlTechnicalRepeat;

  @NonNull
  public final RelativeLayout rlTechnicalSetting;

  @NonNull
  public final RecyclerView rvList;

  /**
   * Same object as the root: bind fills it from the cast root, not from an id lookup.
   */
  @NonNull
  public final ObservableScrollView scrollAlertContentTechnical;

  @NonNull
  public final SwitchButton switchTechnicalSignal;

  @NonNull
  public final TalvidorTextView tvAlertScheduledCycle;

  /**
   * Only bind calls this, after every lookup has succeeded, so all fields are non-null.
   */
  private FragmentStockAlertEditTechnicalBinding(@NonNull ObservableScrollView rootView,
      @NonNull IconFontTextView ivAlertCycleExt, @NonNull LinearLayout llAddList,
      @NonNull LinearLayout llTechnicalList, @NonNull LinearLayout llTechnicalRepeat,
      @NonNull LinearLayout llTechnicalSignal, @NonNull RelativeLayout rlTechnicalRepeat,
      @NonNull RelativeLayout rlTechnicalSetting, @NonNull RecyclerView rvList,
      @NonNull ObservableScrollView scrollAlertContentTechnical,
      @NonNull SwitchButton switchTechnicalSignal, @NonNull TalvidorTextView tvAlertScheduledCycle) {
    this.rootView = rootView;
    this.ivAlertCycleExt = ivAlertCycleExt;
    this.llAddList = llAddList;
    this.llTechnicalList = llTechnicalList;
    this.llTechnicalRepeat = llTechnicalRepeat;
    this.llTechnicalSignal = llTechnicalSignal;
    this.rlTechnicalRepeat = rlTechnicalRepeat;
    this.rlTechnicalSetting = rlTechnicalSetting;
    this.rvList = rvList;
    this.scrollAlertContentTechnical = scrollAlertContentTechnical;
    this.switchTechnicalSignal = switchTechnicalSignal;
    this.tvAlertScheduledCycle = tvAlertScheduledCycle;
  }

  @Override
  @NonNull
  public ObservableScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStockAlertEditTechnicalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStockAlertEditTechnicalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout parameters only. Attaching happens below, so bind gets the
    // layout root. A true attachToParent with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.fragment_stock_alert_edit_technical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ten ids are checked in order, so when several views are missing only the first in this order
   * is named. A root that is not an ObservableScrollView throws ClassCastException at the cast,
   * once the lookups before it pass.
   */
  @NonNull
  public static FragmentStockAlertEditTechnicalBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.iv_alert_cycle_ext;
      // A view found under this id but of an incompatible class throws ClassCastException here,
      // not the missing-id error.
      IconFontTextView ivAlertCycleExt = rootView.findViewById(id);
      if (ivAlertCycleExt == null) {
        break missingId;
      }

      id = R.id.ll_add_list;
      LinearLayout llAddList = rootView.findViewById(id);
      if (llAddList == null) {
        break missingId;
      }

      id = R.id.ll_technical_list;
      LinearLayout llTechnicalList = rootView.findViewById(id);
      if (llTechnicalList == null) {
        break missingId;
      }

      id = R.id.ll_technical_repeat;
      LinearLayout llTechnicalRepeat = rootView.findViewById(id);
      if (llTechnicalRepeat == null) {
        break missingId;
      }

      id = R.id.ll_technical_signal;
      LinearLayout llTechnicalSignal = rootView.findViewById(id);
      if (llTechnicalSignal == null) {
        break missingId;
      }

      id = R.id.rl_technical_repeat;
      RelativeLayout rlTechnicalRepeat = rootView.findViewById(id);
      if (rlTechnicalRepeat == null) {
        break missingId;
      }

      id = R.id.rl_technical_setting;
      RelativeLayout rlTechnicalSetting = rootView.findViewById(id);
      if (rlTechnicalSetting == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      // No lookup and no break: the root itself is taken, through an unchecked cast.
      ObservableScrollView scrollAlertContentTechnical = (ObservableScrollView) rootView;

      id = R.id.switch_technical_signal;
      SwitchButton switchTechnicalSignal = rootView.findViewById(id);
      if (switchTechnicalSignal == null) {
        break missingId;
      }

      id = R.id.tv_alert_scheduled_cycle;
      TalvidorTextView tvAlertScheduledCycle = rootView.findViewById(id);
      if (tvAlertScheduledCycle == null) {
        break missingId;
      }

      return new FragmentStockAlertEditTechnicalBinding((ObservableScrollView) rootView,
          ivAlertCycleExt, llAddList, llTechnicalList, llTechnicalRepeat, llTechnicalSignal,
          rlTechnicalRepeat, rlTechnicalSetting, rvList, scrollAlertContentTechnical,
          switchTechnicalSignal, tvAlertScheduledCycle);
    }
    // Reached only through a break, with id holding the failed lookup. getResourceName renders it
    // as package:type/name, and throws Resources.NotFoundException if the root's resources do not
    // know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
