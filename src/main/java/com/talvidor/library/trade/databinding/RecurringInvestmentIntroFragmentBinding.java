/*
 * Binds a fragment layout whose LinearLayout root holds an image, a text view and a submit button.
 * inflate builds the layout, optionally adds it to a parent, and hands it to bind. bind finds the
 * three children by id in order and throws naming the first one that is absent.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class RecurringInvestmentIntroFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView guideImage;

  @NonNull
  public final TalvidorTextView intoText;

  @NonNull
  public final SubmitButton sureBtn;

  private RecurringInvestmentIntroFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView guideImage, @NonNull TalvidorTextView intoText,
      @NonNull SubmitButton sureBtn) {
    this.rootView = rootView;
    this.guideImage = guideImage;
    this.intoText = intoText;
    this.sureBtn = sureBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecurringInvestmentIntroFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecurringInvestmentIntroFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so the inflater always returns the inflated LinearLayout; the addView
    // below does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.recurring_investment_intro_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecurringInvestmentIntroFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the error below can name it; for example, if only
    // sureBtn is absent, the first two lookups succeed, the third breaks, and the message names
    // sureBtn's resource.
    int id;
    missingId: {
      id = R.id.guideImage;
      AppCompatImageView guideImage = rootView.findViewById(id);
      if (guideImage == null) {
        break missingId;
      }

      id = R.id.intoText;
      TalvidorTextView intoText = rootView.findViewById(id);
      if (intoText == null) {
        break missingId;
      }

      id = R.id.sureBtn;
      SubmitButton sureBtn = rootView.findViewById(id);
      if (sureBtn == null) {
        break missingId;
      }

      // Casting the root to LinearLayout fails with ClassCastException if bind receives a view of
      // another type.
      return new RecurringInvestmentIntroFragmentBinding((LinearLayout) rootView, guideImage,
          intoText, sureBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
