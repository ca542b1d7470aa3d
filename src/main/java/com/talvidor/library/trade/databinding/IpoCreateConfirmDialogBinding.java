/*
 * Binds the ipo_create_confirm_dialog layout to typed fields. inflate turns the layout into views,
 * bind looks up twenty child views by id, and the private constructor stores them with the root
 * ConstraintLayout. Callers reach the views only through the public final fields and getRoot,
 * which returns the same root that was passed to bind. bind checks the ids in a fixed order and
 * stops at the first one it cannot find, so one call reports only one missing view. An instance
 * holds nothing but these references, so binding the same root twice gives two objects that share
 * the same views.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class IpoCreateConfirmDialogBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot. bind fills it by casting the view it is given to
   * ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView accountLabel;

  @NonNull
  public final TalvidorTextView accountValue;

  @NonNull
  public final TalvidorTextView countLabel;

  @NonNull
  public final TalvidorTextView countValue;

  /**
   * divider1 and divider2 are kept as plain View, so bind does no cast for them and accepts any
   * view class under those ids.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  /**
   * endGuide and startGuide are ConstraintLayout guidelines, which only position other views. bind
   * casts to Guideline, so the element with each id must be one.
   */
  @NonNull
  public final Guideline endGuide;

  @NonNull
  public final TalvidorTextView feeLabel;

  @NonNull
  public final TalvidorTextView feeValue;

  @NonNull
  public final TalvidorTextView priceLabel;

  @NonNull
  public final TalvidorTextView priceValue;

  @NonNull
  public final TalvidorTextView requerLabel;

  @NonNull
  public final TalvidorTextView requerValue;

  @NonNull
  public final Guideline startGuide;

  @NonNull
  public final TalvidorTextView tickerLabel;

  @NonNull
  public final TalvidorTextView tickerValue;

  @NonNull
  public final TalvidorTextView titleView;

  @NonNull
  public final TalvidorTextView totalAmountLabel;

  @NonNull
  public final TalvidorTextView totalAmountValue;

  /**
   * Apart from the dividers and guidelines, this is the only child not held as TalvidorTextView.
   * bind casts it to SubmitButton.
   */
  @NonNull
  public final SubmitButton tvSubmit;

  /**
   * Private, so bind is the only way to build an instance. Most parameters share the type
   * TalvidorTextView, so swapping two arguments in bind's call would still compile and wire the
   * wrong views to the fields.
   */
  private IpoCreateConfirmDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView accountLabel, @NonNull TalvidorTextView accountValue,
      @NonNull TalvidorTextView countLabel, @NonNull TalvidorTextView countValue,
      @NonNull View divider1, @NonNull View divider2, @NonNull Guideline endGuide,
      @NonNull TalvidorTextView feeLabel, @NonNull TalvidorTextView feeValue,
      @NonNull TalvidorTextView priceLabel, @NonNull TalvidorTextView priceValue,
      @NonNull TalvidorTextView requerLabel, @NonNull TalvidorTextView requerValue,
      @NonNull Guideline startGuide, @NonNull TalvidorTextView tickerLabel,
      @NonNull TalvidorTextView tickerValue, @NonNull TalvidorTextView titleView,
      @NonNull TalvidorTextView totalAmountLabel, @NonNull TalvidorTextView totalAmountValue,
      @NonNull SubmitButton tvSubmit) {
    this.rootView = rootView;
    this.accountLabel = accountLabel;
    this.accountValue = accountValue;
    this.countLabel = countLabel;
    this.countValue = countValue;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.endGuide = endGuide;
    this.feeLabel = feeLabel;
    this.feeValue = feeValue;
    this.priceLabel = priceLabel;
    this.priceValue = priceValue;
    this.requerLabel = requerLabel;
    this.requerValue = requerValue;
    this.startGuide = startGuide;
    this.tickerLabel = tickerLabel;
    this.tickerValue = tickerValue;
    this.titleView = titleView;
    this.totalAmountLabel = totalAmountLabel;
    this.totalAmountValue = totalAmountValue;
    this.tvSubmit = tvSubmit;
  }

  /**
   * Returns the root narrowed from ViewBinding's View to ConstraintLayout, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a parent and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static IpoCreateConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it
   * directly. When not attaching, parent is still handed to the inflater so the root's layout
   * params are built from it.
   */
  @NonNull
  public static IpoCreateConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater would return the parent instead
    // of the layout's root, and bind would then look up ids and cast from the wrong view.
    View root = inflater.inflate(R.layout.ipo_create_confirm_dialog, parent, false);
    // Adding the view by hand after inflating gives the same attached result, and root still
    // points at the inflated layout.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view that already holds this layout. It throws rather than return a partly filled
   * binding.
   */
  @NonNull
  public static IpoCreateConfirmDialogBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it holds the id that failed.
    int id;
    // Each lookup breaks out of this labeled block on null. Reaching the end of the block means
    // every view was found, and the return runs. Example: if accountValue is missing, id holds
    // accountValue's id at the break, and none of the later lookups run.
    missingId: {
      id = R.id.accountLabel;
      // A view with this id but a different class throws ClassCastException here, not the
      // NullPointerException at the end.
      TalvidorTextView accountLabel = (TalvidorTextView) rootView.findViewById(id);
      if (accountLabel == null) {
        break missingId;
      }

      id = R.id.accountValue;
      TalvidorTextView accountValue = (TalvidorTextView) rootView.findViewById(id);
      if (accountValue == null) {
        break missingId;
      }

      id = R.id.countLabel;
      TalvidorTextView countLabel = (TalvidorTextView) rootView.findViewById(id);
      if (countLabel == null) {
        break missingId;
      }

      id = R.id.countValue;
      TalvidorTextView countValue = (TalvidorTextView) rootView.findViewById(id);
      if (countValue == null) {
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

      id = R.id.endGuide;
      Guideline endGuide = (Guideline) rootView.findViewById(id);
      if (endGuide == null) {
        break missingId;
      }

      id = R.id.feeLabel;
      TalvidorTextView feeLabel = (TalvidorTextView) rootView.findViewById(id);
      if (feeLabel == null) {
        break missingId;
      }

      id = R.id.feeValue;
      TalvidorTextView feeValue = (TalvidorTextView) rootView.findViewById(id);
      if (feeValue == null) {
        break missingId;
      }

      id = R.id.priceLabel;
      TalvidorTextView priceLabel = (TalvidorTextView) rootView.findViewById(id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.priceValue;
      TalvidorTextView priceValue = (TalvidorTextView) rootView.findViewById(id);
      if (priceValue == null) {
        break missingId;
      }

      id = R.id.requerLabel;
      TalvidorTextView requerLabel = (TalvidorTextView) rootView.findViewById(id);
      if (requerLabel == null) {
        break missingId;
      }

      id = R.id.requerValue;
      TalvidorTextView requerValue = (TalvidorTextView) rootView.findViewById(id);
      if (requerValue == null) {
        break missingId;
      }

      id = R.id.startGuide;
      Guideline startGuide = (Guideline) rootView.findViewById(id);
      if (startGuide == null) {
        break missingId;
      }

      id = R.id.tickerLabel;
      TalvidorTextView tickerLabel = (TalvidorTextView) rootView.findViewById(id);
      if (tickerLabel == null) {
        break missingId;
      }

      id = R.id.tickerValue;
      TalvidorTextView tickerValue = (TalvidorTextView) rootView.findViewById(id);
      if (tickerValue == null) {
        break missingId;
      }

      id = R.id.titleView;
      TalvidorTextView titleView = (TalvidorTextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.totalAmountLabel;
      TalvidorTextView totalAmountLabel = (TalvidorTextView) rootView.findViewById(id);
      if (totalAmountLabel == null) {
        break missingId;
      }

      id = R.id.totalAmountValue;
      TalvidorTextView totalAmountValue = (TalvidorTextView) rootView.findViewById(id);
      if (totalAmountValue == null) {
        break missingId;
      }

      // This is the only id whose form differs from its field name: the layout uses tv_submit,
      // while the field is tvSubmit.
      id = R.id.tv_submit;
      SubmitButton tvSubmit = (SubmitButton) rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds. A root that is not a ConstraintLayout
      // but holds all twenty ids therefore fails here with ClassCastException.
      return new IpoCreateConfirmDialogBinding((ConstraintLayout) rootView, accountLabel,
          accountValue, countLabel, countValue, divider1, divider2, endGuide, feeLabel, feeValue,
          priceLabel, priceValue, requerLabel, requerValue, startGuide, tickerLabel, tickerValue,
          titleView, totalAmountLabel, totalAmountValue, tvSubmit);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, with the resource name appended to the
    // fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
