/*
 * Binds the adapter_wefolio_detail_ticker_title layout: a ConstraintLayout root with a plain View
 * dotV and two TalvidorTextViews for the title and its description. inflate inflates the layout
 * and passes the root to bind. bind looks up dotV, titleDescTv and titleTv in that order and
 * throws, naming the first one missing.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class AdapterWefolioDetailTickerTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View dotV;

  @NonNull
  public final TalvidorTextView titleDescTv;

  @NonNull
  public final TalvidorTextView titleTv;

  private AdapterWefolioDetailTickerTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dotV, @NonNull TalvidorTextView titleDescTv, @NonNull TalvidorTextView titleTv) {
    this.rootView = rootView;
    this.dotV = dotV;
    this.titleDescTv = titleDescTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterWefolioDetailTickerTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterWefolioDetailTickerTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, and addView below does the attaching. That call needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_wefolio_detail_ticker_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterWefolioDetailTickerTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    missingId: {
      // If dotV is present but both text views are missing, the message names titleDescTv, since
      // it is checked before titleTv.
      id = R.id.dotV;
      View dotV = rootView.findViewById(id);
      if (dotV == null) {
        break missingId;
      }

      id = R.id.titleDescTv;
      TalvidorTextView titleDescTv = rootView.findViewById(id);
      if (titleDescTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TalvidorTextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // The root is cast last. A root that is not a ConstraintLayout throws ClassCastException
      // rather than the missing-view error.
      return new AdapterWefolioDetailTickerTitleBinding((ConstraintLayout) rootView, dotV,
          titleDescTv, titleTv);
    }
    // Reached only through a break. getResourceName turns the saved id into its full resource name
    // and can throw Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
