/*
 * Wraps dialog_exchange_rate_error, a LinearLayout root with three TalvidorTextView children. Both
 * inflate overloads build the tree and pass its root to bind. bind looks up titleTv, contentTv and
 * confirmBtn in that order and builds the binding only if all three exist. The first missing id is
 * reported in a NullPointerException, and later ids are not searched.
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
import com.talvidor.library.trade.R;

/**
 * Holds typed references to the views of R.layout.dialog_exchange_rate_error.
 */
public final class DialogExchangeRateErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView titleTv;

  @NonNull
  public final TalvidorTextView contentTv;

  /**
   * confirmBtn is typed as TalvidorTextView, so the view at that id must be one, or its assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final TalvidorTextView confirmBtn;

  private DialogExchangeRateErrorBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorTextView titleTv, @NonNull TalvidorTextView contentTv,
      @NonNull TalvidorTextView confirmBtn) {
    this.rootView = rootView;
    this.titleTv = titleTv;
    this.contentTv = contentTv;
    this.confirmBtn = confirmBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExchangeRateErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExchangeRateErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView adds the root at most once;
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_exchange_rate_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExchangeRateErrorBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, and a break leaves it naming the view that was not found. For
    // example, if contentTv is missing, titleTv is found, id becomes R.id.contentTv, and
    // confirmBtn is never searched.
    missingId: {
      id = R.id.titleTv;
      TalvidorTextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TalvidorTextView contentTv = rootView.findViewById(id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TalvidorTextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a LinearLayout
      // fails here with ClassCastException.
      return new DialogExchangeRateErrorBinding((LinearLayout) rootView, titleTv, contentTv,
          confirmBtn);
    }
    // getResourceName throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
