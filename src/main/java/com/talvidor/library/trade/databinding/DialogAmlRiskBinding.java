/*
 * Keeps typed references to the views of the dialog_aml_risk layout: two bank card images, two
 * StateRelativeLayout rows and eight text views under a LinearLayout root. Both inflate overloads
 * inflate the layout and hand the root to bind, and bind can also be called directly on a view
 * inflated elsewhere. bind finds each child by ID in a fixed order and builds the binding only
 * when all twelve are present. The root is stored twice, once as the private field behind getRoot
 * and once as the public rootView field.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.state.StateRelativeLayout;
import com.talvidor.library.trade.R;

public final class DialogAmlRiskBinding implements ViewBinding {
  /**
   * The trailing underscore keeps this private root apart from the public rootView field below,
   * which holds the same object.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final RoundedImageView ivCurrentBankCard;

  @NonNull
  public final RoundedImageView ivOriginBankCard;

  @NonNull
  public final StateRelativeLayout rlyCurrentBank;

  @NonNull
  public final StateRelativeLayout rlyOriginal;

  /**
   * Filled from the bind argument itself rather than from an ID lookup, so it is always identical
   * to getRoot().
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView tvCurrentBank;

  @NonNull
  public final TalvidorTextView tvCurrentBankName;

  @NonNull
  public final TalvidorTextView tvCurrentBankTitle;

  @NonNull
  public final TalvidorTextView tvDesc;

  @NonNull
  public final TalvidorTextView tvOriginalBankIdValue;

  @NonNull
  public final TalvidorTextView tvOriginalBankNameValue;

  @NonNull
  public final TalvidorTextView tvOriginalTitle;

  @NonNull
  public final TalvidorTextView tvProofTips;

  private DialogAmlRiskBinding(@NonNull LinearLayout rootView_,
      @NonNull RoundedImageView ivCurrentBankCard, @NonNull RoundedImageView ivOriginBankCard,
      @NonNull StateRelativeLayout rlyCurrentBank, @NonNull StateRelativeLayout rlyOriginal,
      @NonNull LinearLayout rootView, @NonNull TalvidorTextView tvCurrentBank,
      @NonNull TalvidorTextView tvCurrentBankName, @NonNull TalvidorTextView tvCurrentBankTitle,
      @NonNull TalvidorTextView tvDesc, @NonNull TalvidorTextView tvOriginalBankIdValue,
      @NonNull TalvidorTextView tvOriginalBankNameValue, @NonNull TalvidorTextView tvOriginalTitle,
      @NonNull TalvidorTextView tvProofTips) {
    this.rootView_ = rootView_;
    this.ivCurrentBankCard = ivCurrentBankCard;
    this.ivOriginBankCard = ivOriginBankCard;
    this.rlyCurrentBank = rlyCurrentBank;
    this.rlyOriginal = rlyOriginal;
    this.rootView = rootView;
    this.tvCurrentBank = tvCurrentBank;
    this.tvCurrentBankName = tvCurrentBankName;
    this.tvCurrentBankTitle = tvCurrentBankTitle;
    this.tvDesc = tvDesc;
    this.tvOriginalBankIdValue = tvOriginalBankIdValue;
    this.tvOriginalBankNameValue = tvOriginalBankNameValue;
    this.tvOriginalTitle = tvOriginalTitle;
    this.tvProofTips = tvProofTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static DialogAmlRiskBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root keeps only its own layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAmlRiskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always refused at inflate time, so bind receives the layout root. The parent,
    // when given, still supplies layout params, and addView below attaches when asked.
    View root = inflater.inflate(R.layout.dialog_aml_risk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAmlRiskBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // When a lookup fails, id keeps that view's ID and control jumps past the return to the throw.
    // Because the lookups run in field order, a layout missing both ivOriginBankCard and tvDesc
    // reports only ivOriginBankCard.
    missingId: {
      id = R.id.ivCurrentBankCard;
      RoundedImageView ivCurrentBankCard = rootView.findViewById(id);
      if (ivCurrentBankCard == null) {
        break missingId;
      }

      id = R.id.ivOriginBankCard;
      RoundedImageView ivOriginBankCard = rootView.findViewById(id);
      if (ivOriginBankCard == null) {
        break missingId;
      }

      id = R.id.rlyCurrentBank;
      StateRelativeLayout rlyCurrentBank = rootView.findViewById(id);
      if (rlyCurrentBank == null) {
        break missingId;
      }

      id = R.id.rlyOriginal;
      StateRelativeLayout rlyOriginal = rootView.findViewById(id);
      if (rlyOriginal == null) {
        break missingId;
      }

      // The root layout is also exposed as the "rootView" field.
      LinearLayout rootLayout = (LinearLayout) rootView;

      // This lookup runs only after the root cast has succeeded, so a root that is not a
      // LinearLayout fails with ClassCastException before any text view is checked.
      id = R.id.tvCurrentBank;
      TalvidorTextView tvCurrentBank = rootView.findViewById(id);
      if (tvCurrentBank == null) {
        break missingId;
      }

      id = R.id.tvCurrentBankName;
      TalvidorTextView tvCurrentBankName = rootView.findViewById(id);
      if (tvCurrentBankName == null) {
        break missingId;
      }

      id = R.id.tvCurrentBankTitle;
      TalvidorTextView tvCurrentBankTitle = rootView.findViewById(id);
      if (tvCurrentBankTitle == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TalvidorTextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvOriginalBankIdValue;
      TalvidorTextView tvOriginalBankIdValue = rootView.findViewById(id);
      if (tvOriginalBankIdValue == null) {
        break missingId;
      }

      id = R.id.tvOriginalBankNameValue;
      TalvidorTextView tvOriginalBankNameValue = rootView.findViewById(id);
      if (tvOriginalBankNameValue == null) {
        break missingId;
      }

      id = R.id.tvOriginalTitle;
      TalvidorTextView tvOriginalTitle = rootView.findViewById(id);
      if (tvOriginalTitle == null) {
        break missingId;
      }

      id = R.id.tvProofTips;
      TalvidorTextView tvProofTips = rootView.findViewById(id);
      if (tvProofTips == null) {
        break missingId;
      }

      // rootLayout is passed for both the first and the sixth parameter, which is how getRoot()
      // and the rootView field end up referring to one LinearLayout.
      return new DialogAmlRiskBinding(rootLayout, ivCurrentBankCard,
          ivOriginBankCard, rlyCurrentBank, rlyOriginal, rootLayout, tvCurrentBank, tvCurrentBankName,
          tvCurrentBankTitle, tvDesc, tvOriginalBankIdValue, tvOriginalBankNameValue,
          tvOriginalTitle, tvProofTips);
    }
    // getResourceName turns the numeric ID back into its package:type/entry name for the message.
    // It needs the ID to be defined in the resources reachable from this view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
