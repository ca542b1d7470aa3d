/*
 * Gives typed access to the views of the fragment_option_alert_edit_quotes layout, whose root is
 * an ObservableScrollView. Callers either inflate through one of the inflate overloads, which both
 * delegate to bind, or call bind on an existing view. bind looks up twelve child views by id and
 * reuses the root itself for the scroll field, then passes everything to the private constructor.
 * If any lookup fails, nothing is built and a NullPointerException reports the first id that
 * failed.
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

public final class FragmentOptionAlertEditQuotesBinding implements ViewBinding {
  @NonNull
  private final ObservableScrollView rootView;

  @NonNull
  public final AlertEditTextView etOpenInt;

  @NonNull
  public final AlertEditTextView etVolumeData;

  @NonNull
  public final IconFontTextView ivAlertRepeatExt;

  @NonNull
  public final LinearLayout llAddList;

  @NonNull
  public final LinearLayout llAlertDiscRemind;

  @NonNull
  public final LinearLayout llOpenIntRemind;

  @NonNull
  public final LinearLayout llVolumeRemind;

  @NonNull
  public final RelativeLayout rlAlertRepeat;

  @NonNull
  public final RecyclerView rvList;

  /**
   * Never looked up by id; it is the root view cast to ObservableScrollView, so it cannot trigger
   * the missing-view error.
   */
  @NonNull
  public final ObservableScrollView scrollAlertContentOption;

  @NonNull
  public final SwitchButton switchOpenInt;

  @NonNull
  public final SwitchButton switchVolume;

  @NonNull
  public final TalvidorTextView tvAlertRepeatText;

  private FragmentOptionAlertEditQuotesBinding(@NonNull ObservableScrollView rootView,
      @NonNull AlertEditTextView etOpenInt, @NonNull AlertEditTextView etVolumeData,
      @NonNull IconFontTextView ivAlertRepeatExt, @NonNull LinearLayout llAddList,
      @NonNull LinearLayout llAlertDiscRemind, @NonNull LinearLayout llOpenIntRemind,
      @NonNull LinearLayout llVolumeRemind, @NonNull RelativeLayout rlAlertRepeat,
      @NonNull RecyclerView rvList, @NonNull ObservableScrollView scrollAlertContentOption,
      @NonNull SwitchButton switchOpenInt, @NonNull SwitchButton switchVolume,
      @NonNull TalvidorTextView tvAlertRepeatText) {
    this.rootView = rootView;
    this.etOpenInt = etOpenInt;
    this.etVolumeData = etVolumeData;
    this.ivAlertRepeatExt = ivAlertRepeatExt;
    this.llAddList = llAddList;
    this.llAlertDiscRemind = llAlertDiscRemind;
    this.llOpenIntRemind = llOpenIntRemind;
    this.llVolumeRemind = llVolumeRemind;
    this.rlAlertRepeat = rlAlertRepeat;
    this.rvList = rvList;
    this.scrollAlertContentOption = scrollAlertContentOption;
    this.switchOpenInt = switchOpenInt;
    this.switchVolume = switchVolume;
    this.tvAlertRepeatText = tvAlertRepeatText;
  }

  @Override
  @NonNull
  public ObservableScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionAlertEditQuotesBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root has no container-derived layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionAlertEditQuotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the parent only supplies layout params. A true
    // attachToParent with a null parent throws from addView.
    View root = inflater.inflate(R.layout.fragment_option_alert_edit_quotes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionAlertEditQuotesBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before every findViewById is what lets the code after the block report the right
    // view: the break leaves id on the lookup that returned null. Lookups follow alphabetical
    // field order, so when several views are missing, the earliest name in that order is reported.
    // findViewById also checks the root itself, so a matching id on the root satisfies a lookup.
    missingId: {
      id = R.id.et_open_int;
      AlertEditTextView etOpenInt = rootView.findViewById(id);
      if (etOpenInt == null) {
        break missingId;
      }

      id = R.id.et_volume_data;
      AlertEditTextView etVolumeData = rootView.findViewById(id);
      if (etVolumeData == null) {
        break missingId;
      }

      id = R.id.iv_alert_repeat_ext;
      IconFontTextView ivAlertRepeatExt = rootView.findViewById(id);
      if (ivAlertRepeatExt == null) {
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

      id = R.id.ll_open_int_remind;
      LinearLayout llOpenIntRemind = rootView.findViewById(id);
      if (llOpenIntRemind == null) {
        break missingId;
      }

      id = R.id.ll_volume_remind;
      LinearLayout llVolumeRemind = rootView.findViewById(id);
      if (llVolumeRemind == null) {
        break missingId;
      }

      id = R.id.rl_alert_repeat;
      RelativeLayout rlAlertRepeat = rootView.findViewById(id);
      if (rlAlertRepeat == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      // The cast sits between the rv_list and switch_open_int lookups. A root that is not an
      // ObservableScrollView therefore throws ClassCastException only after the first nine lookups
      // succeed.
      ObservableScrollView scrollAlertContentOption = (ObservableScrollView) rootView;

      id = R.id.switch_open_int;
      SwitchButton switchOpenInt = rootView.findViewById(id);
      if (switchOpenInt == null) {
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

      // Passes the root twice, once as the private root and once as scrollAlertContentOption.
      return new FragmentOptionAlertEditQuotesBinding((ObservableScrollView) rootView, etOpenInt,
          etVolumeData, ivAlertRepeatExt, llAddList, llAlertDiscRemind, llOpenIntRemind,
          llVolumeRemind, rlAlertRepeat, rvList, scrollAlertContentOption, switchOpenInt,
          switchVolume, tvAlertRepeatText);
    }
    // Example: if the view under et_volume_data is missing, et_open_int resolves, id is set to
    // R.id.et_volume_data, the search returns null, and the message names et_volume_data.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
