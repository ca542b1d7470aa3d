/*
 * Binds the views of the available_funds_cash_layout, which are inflated straight into a
 * caller-supplied parent, not under a root of their own. inflate adds the layout to parent and
 * then binds parent itself, so the holder's root is that container and lookups cover everything
 * inside it. bind resolves eleven children, two RelativeLayout sections and nine text views, in a
 * fixed order and throws naming the first missing one. Because the root is never cast, any View
 * that contains all eleven IDs can be passed to bind directly.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class AvailableFundsCashLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Paired with unavailableLayout; each section holds text views that are bound as separate fields
   * here.
   */
  @NonNull
  public final RelativeLayout availableLayout;

  @NonNull
  public final TalvidorTextView freezeTitle;

  @NonNull
  public final TalvidorTextView reasonText2;

  @NonNull
  public final TalvidorTextView reasonTitle1;

  @NonNull
  public final TalvidorTextView reasonTitle2;

  @NonNull
  public final TalvidorTextView tipsText;

  @NonNull
  public final TalvidorTextView titleView1;

  @NonNull
  public final TalvidorTextView titleView2;

  @NonNull
  public final TalvidorTextView tvAvailableValue;

  @NonNull
  public final TalvidorTextView tvUnavailableValue;

  @NonNull
  public final RelativeLayout unavailableLayout;

  private AvailableFundsCashLayoutBinding(@NonNull View rootView,
      @NonNull RelativeLayout availableLayout, @NonNull TalvidorTextView freezeTitle,
      @NonNull TalvidorTextView reasonText2, @NonNull TalvidorTextView reasonTitle1,
      @NonNull TalvidorTextView reasonTitle2, @NonNull TalvidorTextView tipsText,
      @NonNull TalvidorTextView titleView1, @NonNull TalvidorTextView titleView2,
      @NonNull TalvidorTextView tvAvailableValue, @NonNull TalvidorTextView tvUnavailableValue,
      @NonNull RelativeLayout unavailableLayout) {
    this.rootView = rootView;
    this.availableLayout = availableLayout;
    this.freezeTitle = freezeTitle;
    this.reasonText2 = reasonText2;
    this.reasonTitle1 = reasonTitle1;
    this.reasonTitle2 = reasonTitle2;
    this.tipsText = tipsText;
    this.titleView1 = titleView1;
    this.titleView2 = titleView2;
    this.tvAvailableValue = tvAvailableValue;
    this.tvUnavailableValue = tvUnavailableValue;
    this.unavailableLayout = unavailableLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AvailableFundsCashLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before inflating, since these views can only be added into an
    // existing container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing a non-null parent to the two-argument inflate attaches the views; its return value
    // is dropped and parent is bound instead.
    inflater.inflate(R.layout.available_funds_cash_layout, parent);
    // Binding parent rather than a layout root means views that parent already held are searched
    // as well.
    return bind(parent);
  }

  @NonNull
  public static AvailableFundsCashLayoutBinding bind(@NonNull View rootView) {
    // id holds the lookup that failed when a required view is missing.
    int id;
    // Checks follow field order, availableLayout first and unavailableLayout last, so the reported
    // ID is always the earliest missing one in that list.
    missingId: {
      id = R.id.availableLayout;
      RelativeLayout availableLayout = rootView.findViewById(id);
      if (availableLayout == null) {
        break missingId;
      }

      id = R.id.freezeTitle;
      TalvidorTextView freezeTitle = rootView.findViewById(id);
      if (freezeTitle == null) {
        break missingId;
      }

      // reasonText2 is required but no reasonText1 is looked up; only the listed IDs are checked.
      id = R.id.reasonText2;
      TalvidorTextView reasonText2 = rootView.findViewById(id);
      if (reasonText2 == null) {
        break missingId;
      }

      id = R.id.reasonTitle1;
      TalvidorTextView reasonTitle1 = rootView.findViewById(id);
      if (reasonTitle1 == null) {
        break missingId;
      }

      id = R.id.reasonTitle2;
      TalvidorTextView reasonTitle2 = rootView.findViewById(id);
      if (reasonTitle2 == null) {
        break missingId;
      }

      id = R.id.tipsText;
      TalvidorTextView tipsText = rootView.findViewById(id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.titleView1;
      TalvidorTextView titleView1 = rootView.findViewById(id);
      if (titleView1 == null) {
        break missingId;
      }

      // If titleView2 is missing while tipsText and titleView1 are found, id holds titleView2 at
      // the break and the three value and layout lookups after it are skipped.
      id = R.id.titleView2;
      TalvidorTextView titleView2 = rootView.findViewById(id);
      if (titleView2 == null) {
        break missingId;
      }

      id = R.id.tvAvailableValue;
      TalvidorTextView tvAvailableValue = rootView.findViewById(id);
      if (tvAvailableValue == null) {
        break missingId;
      }

      id = R.id.tvUnavailableValue;
      TalvidorTextView tvUnavailableValue = rootView.findViewById(id);
      if (tvUnavailableValue == null) {
        break missingId;
      }

      // Last check; passing it means all eleven children were found under the root.
      id = R.id.unavailableLayout;
      RelativeLayout unavailableLayout = rootView.findViewById(id);
      if (unavailableLayout == null) {
        break missingId;
      }

      // The root is stored as the plain View that was passed in, with no cast, so only the child
      // lookups can fail.
      return new AvailableFundsCashLayoutBinding(rootView, availableLayout, freezeTitle, reasonText2,
          reasonTitle1, reasonTitle2, tipsText, titleView1, titleView2, tvAvailableValue,
          tvUnavailableValue, unavailableLayout);
    }
    // Resolves the failing id to its resource name so the exception shows which of the eleven
    // views is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
