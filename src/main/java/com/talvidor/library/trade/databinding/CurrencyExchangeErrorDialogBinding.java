/*
 * Holds typed references to the views of the currency_exchange_error_dialog layout, whose root is
 * a LinearLayout. Both inflate overloads end in bind. bind looks up the button and the text view
 * by ID, checks each in turn, throws on the first one missing, and otherwise builds the immutable
 * holder. The root view also serves as llContent, so getRoot and llContent return the same object.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class CurrencyExchangeErrorDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SubmitButton submitButton;

  @NonNull
  public final TalvidorTextView tvContent;

  private CurrencyExchangeErrorDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llContent, @NonNull SubmitButton submitButton,
      @NonNull TalvidorTextView tvContent) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.submitButton = submitButton;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurrencyExchangeErrorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurrencyExchangeErrorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets the parent supply layout params. Attaching is
    // then done by hand, so attachToParent true needs a non-null parent or addView fails.
    View root = inflater.inflate(R.layout.currency_exchange_error_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurrencyExchangeErrorDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast throws ClassCastException if the root is not a LinearLayout, before any ID is
      // checked.
      LinearLayout llContent = (LinearLayout) rootView;
      id = R.id.submitButton;
      SubmitButton submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TalvidorTextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      return new CurrencyExchangeErrorDialogBinding((LinearLayout) rootView, llContent,
          submitButton, tvContent);
    }
    // id still holds the ID that was looked up last, which is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
