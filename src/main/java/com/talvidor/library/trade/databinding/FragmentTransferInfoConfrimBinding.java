/*
 * Gives typed access to the fragment_transfer_info_confrim layout: a LinearLayout root plus 26
 * required child views, held as public final fields. inflate builds the tree and delegates to
 * bind. bind looks up every child by ID in a fixed order and constructs the binding only when all
 * are present; otherwise it throws, naming the first absent ID. Once built, the fields never
 * change, so one instance stays tied to the single tree it was bound from.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.library.trade.R;

public final class FragmentTransferInfoConfrimBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type narrows View to LinearLayout so
   * callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView addressHintTv;

  @NonNull
  public final TalvidorTextView addressTv;

  @NonNull
  public final TalvidorTextView amountTv;

  @NonNull
  public final ShadowButton confirmBtn;

  @NonNull
  public final IconFontTextView copyBtn;

  /**
   * divider1 and divider2 are typed as plain View, so any widget with these IDs satisfies the
   * lookup; only absence can make bind fail for them.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final TalvidorTextView feesApproxTv;

  @NonNull
  public final TalvidorTextView feesSetHintTv;

  @NonNull
  public final RoundedImageView iconIv;

  @NonNull
  public final IconFontTextView nFeesHelpBtn;

  @NonNull
  public final TalvidorTextView nFeesTipsTv;

  @NonNull
  public final TalvidorTextView nFeesTv;

  @NonNull
  public final TalvidorTextView quantityTotalTv;

  @NonNull
  public final TalvidorTextView quantityTv;

  @NonNull
  public final LinearLayout remarkLayout;

  @NonNull
  public final TalvidorTextView remarkTv;

  @NonNull
  public final IconFontTextView selectBtn;

  @NonNull
  public final TalvidorTextView sendTypeTv;

  @NonNull
  public final TalvidorTextView symbolTv;

  @NonNull
  public final LinearLayout totalQuantityLayout;

  @NonNull
  public final TalvidorTextView transferTipsTv;

  @NonNull
  public final IconFontTextView wFeesHelpBtn;

  @NonNull
  public final TalvidorTextView wFeesTipsTv;

  @NonNull
  public final TalvidorTextView wFeesTv;

  /**
   * Declared last rather than in name order, and it keeps that same last position in the
   * constructor and in the call in bind; changing one without the others shifts arguments.
   */
  @NonNull
  public final LinearLayout talvidorFeesLayout;

  /**
   * Private, so every instance comes from bind, which has already null-checked each argument. Many
   * parameters share the TalvidorTextView type, so a swapped argument would still compile yet bind
   * the wrong view. Keep this parameter list and the call in bind aligned.
   */
  private FragmentTransferInfoConfrimBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorTextView addressHintTv, @NonNull TalvidorTextView addressTv,
      @NonNull TalvidorTextView amountTv, @NonNull ShadowButton confirmBtn,
      @NonNull IconFontTextView copyBtn, @NonNull View divider1, @NonNull View divider2,
      @NonNull TalvidorTextView feesApproxTv, @NonNull TalvidorTextView feesSetHintTv,
      @NonNull RoundedImageView iconIv, @NonNull IconFontTextView nFeesHelpBtn,
      @NonNull TalvidorTextView nFeesTipsTv, @NonNull TalvidorTextView nFeesTv,
      @NonNull TalvidorTextView quantityTotalTv, @NonNull TalvidorTextView quantityTv,
      @NonNull LinearLayout remarkLayout, @NonNull TalvidorTextView remarkTv,
      @NonNull IconFontTextView selectBtn, @NonNull TalvidorTextView sendTypeTv,
      @NonNull TalvidorTextView symbolTv, @NonNull LinearLayout totalQuantityLayout,
      @NonNull TalvidorTextView transferTipsTv, @NonNull IconFontTextView wFeesHelpBtn,
      @NonNull TalvidorTextView wFeesTipsTv, @NonNull TalvidorTextView wFeesTv,
      @NonNull LinearLayout talvidorFeesLayout) {
    // Plain assignments; the constructor does no checking of its own and relies on the null checks
    // in bind.
    this.rootView = rootView;
    this.addressHintTv = addressHintTv;
    this.addressTv = addressTv;
    this.amountTv = amountTv;
    this.confirmBtn = confirmBtn;
    this.copyBtn = copyBtn;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.feesApproxTv = feesApproxTv;
    this.feesSetHintTv = feesSetHintTv;
    this.iconIv = iconIv;
    this.nFeesHelpBtn = nFeesHelpBtn;
    this.nFeesTipsTv = nFeesTipsTv;
    this.nFeesTv = nFeesTv;
    this.quantityTotalTv = quantityTotalTv;
    this.quantityTv = quantityTv;
    this.remarkLayout = remarkLayout;
    this.remarkTv = remarkTv;
    this.selectBtn = selectBtn;
    this.sendTypeTv = sendTypeTv;
    this.symbolTv = symbolTv;
    this.totalQuantityLayout = totalQuantityLayout;
    this.transferTipsTv = transferTipsTv;
    this.wFeesHelpBtn = wFeesHelpBtn;
    this.wFeesTipsTv = wFeesTipsTv;
    this.wFeesTv = wFeesTv;
    this.talvidorFeesLayout = talvidorFeesLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout parameters from a container and is returned
   * unattached.
   */
  @NonNull
  public static FragmentTransferInfoConfrimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransferInfoConfrimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so the inflater returns the layout root that bind needs;
    // the addView below does the attaching and fails on a null parent.
    View root = inflater.inflate(R.layout.fragment_transfer_info_confrim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransferInfoConfrimBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // findViewById searches the root and all its descendants; if an ID occurs more than once in
      // the tree, only one match is bound. Assigning to a typed local casts the result, so a view
      // with the right ID but another class fails with ClassCastException instead of the
      // missing-view error.
      id = R.id.addressHintTv;
      TalvidorTextView addressHintTv = rootView.findViewById(id);
      if (addressHintTv == null) {
        break missingId;
      }

      id = R.id.addressTv;
      TalvidorTextView addressTv = rootView.findViewById(id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.amountTv;
      TalvidorTextView amountTv = rootView.findViewById(id);
      if (amountTv == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      ShadowButton confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.copyBtn;
      IconFontTextView copyBtn = rootView.findViewById(id);
      if (copyBtn == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.feesApproxTv;
      TalvidorTextView feesApproxTv = rootView.findViewById(id);
      if (feesApproxTv == null) {
        break missingId;
      }

      id = R.id.feesSetHintTv;
      TalvidorTextView feesSetHintTv = rootView.findViewById(id);
      if (feesSetHintTv == null) {
        break missingId;
      }

      id = R.id.iconIv;
      RoundedImageView iconIv = rootView.findViewById(id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.nFeesHelpBtn;
      IconFontTextView nFeesHelpBtn = rootView.findViewById(id);
      if (nFeesHelpBtn == null) {
        break missingId;
      }

      id = R.id.nFeesTipsTv;
      TalvidorTextView nFeesTipsTv = rootView.findViewById(id);
      if (nFeesTipsTv == null) {
        break missingId;
      }

      id = R.id.nFeesTv;
      TalvidorTextView nFeesTv = rootView.findViewById(id);
      if (nFeesTv == null) {
        break missingId;
      }

      id = R.id.quantityTotalTv;
      TalvidorTextView quantityTotalTv = rootView.findViewById(id);
      if (quantityTotalTv == null) {
        break missingId;
      }

      id = R.id.quantityTv;
      TalvidorTextView quantityTv = rootView.findViewById(id);
      if (quantityTv == null) {
        break missingId;
      }

      // remarkLayout and totalQuantityLayout are required like every other view here, so removing
      // either ID from the layout makes bind throw.
      id = R.id.remarkLayout;
      LinearLayout remarkLayout = rootView.findViewById(id);
      if (remarkLayout == null) {
        break missingId;
      }

      id = R.id.remarkTv;
      TalvidorTextView remarkTv = rootView.findViewById(id);
      if (remarkTv == null) {
        break missingId;
      }

      id = R.id.selectBtn;
      IconFontTextView selectBtn = rootView.findViewById(id);
      if (selectBtn == null) {
        break missingId;
      }

      id = R.id.sendTypeTv;
      TalvidorTextView sendTypeTv = rootView.findViewById(id);
      if (sendTypeTv == null) {
        break missingId;
      }

      id = R.id.symbolTv;
      TalvidorTextView symbolTv = rootView.findViewById(id);
      if (symbolTv == null) {
        break missingId;
      }

      id = R.id.totalQuantityLayout;
      LinearLayout totalQuantityLayout = rootView.findViewById(id);
      if (totalQuantityLayout == null) {
        break missingId;
      }

      id = R.id.transferTipsTv;
      TalvidorTextView transferTipsTv = rootView.findViewById(id);
      if (transferTipsTv == null) {
        break missingId;
      }

      id = R.id.wFeesHelpBtn;
      IconFontTextView wFeesHelpBtn = rootView.findViewById(id);
      if (wFeesHelpBtn == null) {
        break missingId;
      }

      id = R.id.wFeesTipsTv;
      TalvidorTextView wFeesTipsTv = rootView.findViewById(id);
      if (wFeesTipsTv == null) {
        break missingId;
      }

      id = R.id.wFeesTv;
      TalvidorTextView wFeesTv = rootView.findViewById(id);
      if (wFeesTv == null) {
        break missingId;
      }

      id = R.id.talvidorFeesLayout;
      LinearLayout talvidorFeesLayout = rootView.findViewById(id);
      if (talvidorFeesLayout == null) {
        break missingId;
      }

      // Reached only when all 26 lookups succeeded. The root cast comes last, so a root that is
      // not a LinearLayout is detected only after every child was found.
      return new FragmentTransferInfoConfrimBinding((LinearLayout) rootView, addressHintTv,
          addressTv, amountTv, confirmBtn, copyBtn, divider1, divider2, feesApproxTv, feesSetHintTv,
          iconIv, nFeesHelpBtn, nFeesTipsTv, nFeesTv, quantityTotalTv, quantityTv, remarkLayout,
          remarkTv, selectBtn, sendTypeTv, symbolTv, totalQuantityLayout, transferTipsTv,
          wFeesHelpBtn, wFeesTipsTv, wFeesTv, talvidorFeesLayout);
    }
    // getResourceName returns the package:type/entry form, so a missing remarkTv gives a message
    // ending in id/remarkTv. The thrown type is NullPointerException even though nothing was
    // dereferenced, so callers catching by type must expect that class.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
