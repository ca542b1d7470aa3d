/*
 * Binds the wire-bank form layout, exposing each input field, container row and the next-step
 * button as a final field. An inflate overload inflates the layout and passes its root to bind, or
 * bind is called on an existing tree. bind resolves every control by its snake_case resource id
 * and constructs the holder only if none is null; otherwise it throws, naming the missing id. The
 * root has no public field of its own here and is reachable only through getRoot.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.library.trade.R;

public final class ActivityCreateWireBankBinding implements ViewBinding {
  /**
   * Top-level layout of the form, returned by getRoot and cast in bind only after all children are
   * found.
   */
  @NonNull
  private final StateConstraintLayout rootView;

  /**
   * Field names are the camelCase form of the snake_case ids used in bind; for example, aba_et
   * becomes abaEt. Renaming an id in the layout changes the R.id constant that bind refers to.
   */
  @NonNull
  public final TalvidorEditTextView abaEt;

  @NonNull
  public final TalvidorEditTextView bankNameEt;

  @NonNull
  public final TalvidorEditTextView bicEt;

  @NonNull
  public final TalvidorEditTextView cityEt;

  @NonNull
  public final LinearLayout cityLineLl;

  @NonNull
  public final LinearLayout cityLl;

  @NonNull
  public final IconFontTextView contryDownIv;

  @NonNull
  public final TalvidorEditTextView contryEt;

  @NonNull
  public final RelativeLayout contryFl;

  @NonNull
  public final TalvidorEditTextView createAchBankCodeEt;

  @NonNull
  public final SubmitButton nextStep;

  @NonNull
  public final LinearLayout nickNameLl;

  @NonNull
  public final LinearLayout notUsaLl;

  @NonNull
  public final TalvidorEditTextView numberEt;

  @NonNull
  public final IconFontTextView provinceDownIv;

  @NonNull
  public final TalvidorEditTextView provinceEt;

  @NonNull
  public final RelativeLayout provinceFl;

  @NonNull
  public final LinearLayout provinceLineLl;

  @NonNull
  public final LinearLayout provinceLl;

  @NonNull
  public final TalvidorTextView tvHolderName;

  @NonNull
  public final TalvidorTextView tvUsHolderName;

  @NonNull
  public final LinearLayout usNickNameLl;

  @NonNull
  public final TalvidorEditTextView usaBankNameEt;

  @NonNull
  public final LinearLayout usaLl;

  /**
   * Takes the root plus twenty-four looked-up views. bind passes them in this exact order, and
   * many share a type, so reordering parameters here must be matched there.
   */
  private ActivityCreateWireBankBinding(@NonNull StateConstraintLayout rootView,
      @NonNull TalvidorEditTextView abaEt, @NonNull TalvidorEditTextView bankNameEt,
      @NonNull TalvidorEditTextView bicEt, @NonNull TalvidorEditTextView cityEt,
      @NonNull LinearLayout cityLineLl, @NonNull LinearLayout cityLl,
      @NonNull IconFontTextView contryDownIv, @NonNull TalvidorEditTextView contryEt,
      @NonNull RelativeLayout contryFl, @NonNull TalvidorEditTextView createAchBankCodeEt,
      @NonNull SubmitButton nextStep, @NonNull LinearLayout nickNameLl,
      @NonNull LinearLayout notUsaLl, @NonNull TalvidorEditTextView numberEt,
      @NonNull IconFontTextView provinceDownIv, @NonNull TalvidorEditTextView provinceEt,
      @NonNull RelativeLayout provinceFl, @NonNull LinearLayout provinceLineLl,
      @NonNull LinearLayout provinceLl, @NonNull TalvidorTextView tvHolderName,
      @NonNull TalvidorTextView tvUsHolderName, @NonNull LinearLayout usNickNameLl,
      @NonNull TalvidorEditTextView usaBankNameEt, @NonNull LinearLayout usaLl) {
    this.rootView = rootView;
    this.abaEt = abaEt;
    this.bankNameEt = bankNameEt;
    this.bicEt = bicEt;
    this.cityEt = cityEt;
    this.cityLineLl = cityLineLl;
    this.cityLl = cityLl;
    this.contryDownIv = contryDownIv;
    this.contryEt = contryEt;
    this.contryFl = contryFl;
    this.createAchBankCodeEt = createAchBankCodeEt;
    this.nextStep = nextStep;
    this.nickNameLl = nickNameLl;
    this.notUsaLl = notUsaLl;
    this.numberEt = numberEt;
    this.provinceDownIv = provinceDownIv;
    this.provinceEt = provinceEt;
    this.provinceFl = provinceFl;
    this.provinceLineLl = provinceLineLl;
    this.provinceLl = provinceLl;
    this.tvHolderName = tvHolderName;
    this.tvUsHolderName = tvUsHolderName;
    this.usNickNameLl = usNickNameLl;
    this.usaBankNameEt = usaBankNameEt;
    this.usaLl = usaLl;
  }

  /**
   * Returns the stored root typed as StateConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public StateConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateWireBankBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is returned detached and without container
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateWireBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind gets the layout root rather than the parent, while parent still
    // supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_create_wire_bank, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateWireBankBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the exception below can name the missing view.
    int id;
    // Labeled block: each null lookup breaks straight to the throw after it, so no partially
    // filled binding is ever built.
    missingId: {
      id = R.id.aba_et;
      // The result is cast to the declared type on assignment; a view with this id but a different
      // class throws ClassCastException instead of the missing-view exception.
      TalvidorEditTextView abaEt = rootView.findViewById(id);
      if (abaEt == null) {
        break missingId;
      }

      id = R.id.bank_name_et;
      TalvidorEditTextView bankNameEt = rootView.findViewById(id);
      if (bankNameEt == null) {
        break missingId;
      }

      id = R.id.bic_et;
      TalvidorEditTextView bicEt = rootView.findViewById(id);
      if (bicEt == null) {
        break missingId;
      }

      id = R.id.city_et;
      TalvidorEditTextView cityEt = rootView.findViewById(id);
      if (cityEt == null) {
        break missingId;
      }

      id = R.id.city_line_ll;
      LinearLayout cityLineLl = rootView.findViewById(id);
      if (cityLineLl == null) {
        break missingId;
      }

      id = R.id.city_ll;
      LinearLayout cityLl = rootView.findViewById(id);
      if (cityLl == null) {
        break missingId;
      }

      id = R.id.contry_down_iv;
      IconFontTextView contryDownIv = rootView.findViewById(id);
      if (contryDownIv == null) {
        break missingId;
      }

      id = R.id.contry_et;
      TalvidorEditTextView contryEt = rootView.findViewById(id);
      if (contryEt == null) {
        break missingId;
      }

      id = R.id.contry_fl;
      RelativeLayout contryFl = rootView.findViewById(id);
      if (contryFl == null) {
        break missingId;
      }

      id = R.id.create_ach_bank_code_et;
      TalvidorEditTextView createAchBankCodeEt = rootView.findViewById(id);
      if (createAchBankCodeEt == null) {
        break missingId;
      }

      id = R.id.next_step;
      SubmitButton nextStep = rootView.findViewById(id);
      if (nextStep == null) {
        break missingId;
      }

      id = R.id.nick_name_ll;
      LinearLayout nickNameLl = rootView.findViewById(id);
      if (nickNameLl == null) {
        break missingId;
      }

      // Both the usa_ll and not_usa_ll containers must exist in the layout. findViewById ignores
      // visibility, so a hidden view still counts as present.
      id = R.id.not_usa_ll;
      LinearLayout notUsaLl = rootView.findViewById(id);
      if (notUsaLl == null) {
        break missingId;
      }

      id = R.id.number_et;
      TalvidorEditTextView numberEt = rootView.findViewById(id);
      if (numberEt == null) {
        break missingId;
      }

      id = R.id.province_down_iv;
      IconFontTextView provinceDownIv = rootView.findViewById(id);
      if (provinceDownIv == null) {
        break missingId;
      }

      id = R.id.province_et;
      TalvidorEditTextView provinceEt = rootView.findViewById(id);
      if (provinceEt == null) {
        break missingId;
      }

      id = R.id.province_fl;
      RelativeLayout provinceFl = rootView.findViewById(id);
      if (provinceFl == null) {
        break missingId;
      }

      id = R.id.province_line_ll;
      LinearLayout provinceLineLl = rootView.findViewById(id);
      if (provinceLineLl == null) {
        break missingId;
      }

      id = R.id.province_ll;
      LinearLayout provinceLl = rootView.findViewById(id);
      if (provinceLl == null) {
        break missingId;
      }

      id = R.id.tv_holder_name;
      TalvidorTextView tvHolderName = rootView.findViewById(id);
      if (tvHolderName == null) {
        break missingId;
      }

      id = R.id.tv_us_holder_name;
      TalvidorTextView tvUsHolderName = rootView.findViewById(id);
      if (tvUsHolderName == null) {
        break missingId;
      }

      id = R.id.us_nick_name_ll;
      LinearLayout usNickNameLl = rootView.findViewById(id);
      if (usNickNameLl == null) {
        break missingId;
      }

      id = R.id.usa_bank_name_et;
      TalvidorEditTextView usaBankNameEt = rootView.findViewById(id);
      if (usaBankNameEt == null) {
        break missingId;
      }

      id = R.id.usa_ll;
      LinearLayout usaLl = rootView.findViewById(id);
      if (usaLl == null) {
        break missingId;
      }

      // Reached only after all twenty-four lookups succeed. The root is cast only here, so a root
      // that is not a StateConstraintLayout fails with ClassCastException after every child has
      // been found.
      return new ActivityCreateWireBankBinding((StateConstraintLayout) rootView, abaEt, bankNameEt,
          bicEt, cityEt, cityLineLl, cityLl, contryDownIv, contryEt, contryFl, createAchBankCodeEt,
          nextStep, nickNameLl, notUsaLl, numberEt, provinceDownIv, provinceEt, provinceFl,
          provinceLineLl, provinceLl, tvHolderName, tvUsHolderName, usNickNameLl, usaBankNameEt,
          usaLl);
    }
    // id holds the lookup that failed; getResourceName expands it to the full package:type/entry
    // form, so the message names the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing during binding surfaces a layout that lacks a required view immediately, instead of
    // at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
