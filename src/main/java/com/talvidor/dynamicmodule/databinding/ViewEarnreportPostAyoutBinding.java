/*
 * Binds the five required views of the earnings-report post layout to typed final fields, so
 * callers avoid repeated lookups. inflate adds the layout's views into the given parent and passes
 * that same parent to bind, so the parent becomes the binding's root. bind looks up each id in a
 * fixed order. It returns a fully populated binding, or throws NullPointerException naming the
 * first id it could not find.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.SimpleTickerNameView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.postItem.view.post.child.earingreport.PostEarningReportView;

import java.util.Objects;

public final class ViewEarnreportPostAyoutBinding implements ViewBinding {
  /**
   * The view every lookup ran against. After inflate this is the caller's parent, not a view
   * created from the layout, so getRoot hands back that parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TalvidorTextView earningTitle;

  @NonNull
  public final PostEarningReportView earningView;

  @NonNull
  public final SimpleTickerNameView simpleTickerNameView;

  @NonNull
  public final TalvidorTextView txEpsData;

  @NonNull
  public final TalvidorTextView txEstimateData;

  /**
   * Private, so instances come only from bind, which has already checked each view argument for
   * null.
   */
  private ViewEarnreportPostAyoutBinding(@NonNull View rootView,
      @NonNull TalvidorTextView earningTitle, @NonNull PostEarningReportView earningView,
      @NonNull SimpleTickerNameView simpleTickerNameView, @NonNull TalvidorTextView txEpsData,
      @NonNull TalvidorTextView txEstimateData) {
    this.rootView = rootView;
    this.earningTitle = earningTitle;
    this.earningView = earningView;
    this.simpleTickerNameView = simpleTickerNameView;
    this.txEpsData = txEpsData;
    this.txEstimateData = txEstimateData;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEarnreportPostAyoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException whose message is "parent", because the layout is
    // attached to it and then searched.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null root attaches the inflated views to parent, which
    // is why bind can find them by searching parent.
    inflater.inflate(R.layout.view_earnreport_post_ayout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewEarnreportPostAyoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with id set to the first missing view.
    int id;
    // The block ends in a return, so the code after it runs only after a break has left id holding
    // the missing view's id.
    missingId: {
      id = R.id.earning_title;
      TalvidorTextView earningTitle = rootView.findViewById(id);
      if (earningTitle == null) {
        break missingId;
      }

      id = R.id.earning_view;
      PostEarningReportView earningView = rootView.findViewById(id);
      if (earningView == null) {
        break missingId;
      }

      id = R.id.simpleTickerNameView;
      SimpleTickerNameView simpleTickerNameView = rootView.findViewById(id);
      if (simpleTickerNameView == null) {
        break missingId;
      }

      id = R.id.tx_eps_data;
      TalvidorTextView txEpsData = rootView.findViewById(id);
      if (txEpsData == null) {
        break missingId;
      }

      id = R.id.tx_estimate_data;
      TalvidorTextView txEstimateData = rootView.findViewById(id);
      if (txEstimateData == null) {
        break missingId;
      }

      return new ViewEarnreportPostAyoutBinding(rootView, earningTitle, earningView,
          simpleTickerNameView, txEpsData, txEstimateData);
    }
    // getResourceName turns the int left in id into the resource's full name, so a missing
    // tx_eps_data shows up by name rather than as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
