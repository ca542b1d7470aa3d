/*
 * Collects the nine widgets of the layout_option_calc_imp_vo_input layout into final fields after
 * a single lookup pass. The widgets are an edit field, add and reduce icons, four text views and
 * two containers. inflate adds the layout's views directly into the supplied parent and binds that
 * parent, so the parent is the root and must be non-null. bind checks the ids in a fixed order and
 * either returns an instance with every field set or throws, naming the first id it could not
 * find.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.AutoResizeTextView;
import com.talvidor.library.broker.common.order.openorder.ReSizeListenerRelativeLayout;
import com.talvidor.library.broker.common.order.view.price.TalvidorPriceEditText;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class LayoutOptionCalcImpVoInputBinding  implements ViewBinding {
  /**
   * After inflate this is the caller's parent container rather than a view created from the
   * layout, so getRoot returns that container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TalvidorPriceEditText editText;

  @NonNull
  public final IconFontTextView ivAdd;

  @NonNull
  public final IconFontTextView ivReduce;

  @NonNull
  public final ReSizeListenerRelativeLayout resizeLayout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final TalvidorTextView tvCurrency;

  @NonNull
  public final AutoResizeTextView tvHint;

  @NonNull
  public final TalvidorTextView tvLabel;

  @NonNull
  public final TalvidorTextView tvPercent;

  /**
   * Called only from bind, once all nine views have been found.
   */
  private LayoutOptionCalcImpVoInputBinding(@NonNull View rootView,
      @NonNull TalvidorPriceEditText editText, @NonNull IconFontTextView ivAdd,
      @NonNull IconFontTextView ivReduce, @NonNull ReSizeListenerRelativeLayout resizeLayout,
      @NonNull LinearLayout rightLayout, @NonNull TalvidorTextView tvCurrency,
      @NonNull AutoResizeTextView tvHint, @NonNull TalvidorTextView tvLabel,
      @NonNull TalvidorTextView tvPercent) {
    this.rootView = rootView;
    this.editText = editText;
    this.ivAdd = ivAdd;
    this.ivReduce = ivReduce;
    this.resizeLayout = resizeLayout;
    this.rightLayout = rightLayout;
    this.tvCurrency = tvCurrency;
    this.tvHint = tvHint;
    this.tvLabel = tvLabel;
    this.tvPercent = tvPercent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOptionCalcImpVoInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a NullPointerException whose message is "parent", because
    // there would be nothing to inflate into or to search.
    Objects.requireNonNull(parent, "parent");
    // The views are attached to parent as they are inflated, so a second inflate into the same
    // parent adds a duplicate set of views.
    inflater.inflate(R.layout.layout_option_calc_imp_vo_input, parent);
    // Binding parent makes findViewById search the container and everything inside it, including
    // views that were already there before inflating.
    return bind(parent);
  }

  @NonNull
  public static LayoutOptionCalcImpVoInputBinding bind(@NonNull View rootView) {
    // Kept outside the labelled block so that, after a break, it still holds the id whose lookup
    // returned null.
    int id;
    missingId: {
      // The lookups run in this fixed order, and the first null ends the search. Each cast fails
      // with ClassCastException if the id belongs to a view of another type.
      id = R.id.edit_text;
      TalvidorPriceEditText editText = (TalvidorPriceEditText) rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.iv_add;
      IconFontTextView ivAdd = (IconFontTextView) rootView.findViewById(id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_reduce;
      IconFontTextView ivReduce = (IconFontTextView) rootView.findViewById(id);
      if (ivReduce == null) {
        break missingId;
      }

      // This layout's ids mix camel case (resizeLayout, tvLabel, tvPercent) with snake case
      // (edit_text, right_layout). An id renamed in the XML must be matched exactly here, or its
      // lookup returns null and bind throws.
      id = R.id.resizeLayout;
      ReSizeListenerRelativeLayout resizeLayout = (ReSizeListenerRelativeLayout) rootView.findViewById(id);
      if (resizeLayout == null) {
        break missingId;
      }

      id = R.id.right_layout;
      LinearLayout rightLayout = (LinearLayout) rootView.findViewById(id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.tv_currency;
      TalvidorTextView tvCurrency = (TalvidorTextView) rootView.findViewById(id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      AutoResizeTextView tvHint = (AutoResizeTextView) rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TalvidorTextView tvLabel = (TalvidorTextView) rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tvPercent;
      TalvidorTextView tvPercent = (TalvidorTextView) rootView.findViewById(id);
      if (tvPercent == null) {
        break missingId;
      }

      // Reached only when every one of the nine lookups succeeded.
      return new LayoutOptionCalcImpVoInputBinding(rootView, editText, ivAdd, ivReduce, resizeLayout,
          rightLayout, tvCurrency, tvHint, tvLabel, tvPercent);
    }
    // For example, if edit_text is missing, the very first lookup breaks, and the message names
    // edit_text whatever the state of the other eight views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
