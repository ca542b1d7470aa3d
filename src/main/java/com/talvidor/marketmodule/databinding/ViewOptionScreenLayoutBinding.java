/*
 * Binds a screen layout whose views are inflated straight into a parent the caller supplies, and
 * that parent then serves as the binding's root. The single inflate method requires the parent,
 * inflates the layout into it, and calls bind on the parent. bind finds seven children by ID and
 * throws a NullPointerException naming the first one absent.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.flow.FlowLayout;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.marketmodule.R;

public final class ViewOptionScreenLayoutBinding implements ViewBinding {
  /**
   * Typed as plain View because it is the parent passed to inflate, or any view given to bind, and
   * not a fixed layout root type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FlowLayout flowLayout;

  @NonNull
  public final LinearLayout llMoreParent;

  @NonNull
  public final IconFontTextView stockScreenMore;

  @NonNull
  public final TalvidorTextView stockScreenName;

  @NonNull
  public final IconFontTextView tvNewFlag;

  @NonNull
  public final StateIconFontTextView tvPadMore;

  @NonNull
  public final TalvidorTextView tvResultCount;

  private ViewOptionScreenLayoutBinding(@NonNull View rootView, @NonNull FlowLayout flowLayout,
      @NonNull LinearLayout llMoreParent, @NonNull IconFontTextView stockScreenMore,
      @NonNull TalvidorTextView stockScreenName, @NonNull IconFontTextView tvNewFlag,
      @NonNull StateIconFontTextView tvPadMore, @NonNull TalvidorTextView tvResultCount) {
    this.rootView = rootView;
    this.flowLayout = flowLayout;
    this.llMoreParent = llMoreParent;
    this.stockScreenMore = stockScreenMore;
    this.stockScreenName = stockScreenName;
    this.tvNewFlag = tvNewFlag;
    this.tvPadMore = tvPadMore;
    this.tvResultCount = tvResultCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOptionScreenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked at once because the layout's views need a parent to be added to.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent right away. Calling it twice on one
    // parent adds the views twice and leaves duplicate IDs under the root.
    inflater.inflate(R.layout.view_option_screen_layout, parent);
    // bind runs on parent, so the lookups cover all of parent's descendants and not only the views
    // this call added.
    return bind(parent);
  }

  @NonNull
  public static ViewOptionScreenLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id set to that lookup's ID. If only tvResultCount is
    // missing, six views are found first and the message names tvResultCount.
    int id;
    missingId: {
      id = R.id.flowLayout;
      FlowLayout flowLayout = rootView.findViewById(id);
      if (flowLayout == null) {
        break missingId;
      }

      id = R.id.llMoreParent;
      LinearLayout llMoreParent = rootView.findViewById(id);
      if (llMoreParent == null) {
        break missingId;
      }

      id = R.id.stockScreenMore;
      IconFontTextView stockScreenMore = rootView.findViewById(id);
      if (stockScreenMore == null) {
        break missingId;
      }

      id = R.id.stock_screen_name;
      TalvidorTextView stockScreenName = rootView.findViewById(id);
      if (stockScreenName == null) {
        break missingId;
      }

      id = R.id.tv_new_flag;
      IconFontTextView tvNewFlag = rootView.findViewById(id);
      if (tvNewFlag == null) {
        break missingId;
      }

      id = R.id.tvPadMore;
      StateIconFontTextView tvPadMore = rootView.findViewById(id);
      if (tvPadMore == null) {
        break missingId;
      }

      id = R.id.tvResultCount;
      TalvidorTextView tvResultCount = rootView.findViewById(id);
      if (tvResultCount == null) {
        break missingId;
      }

      // There is no root cast here, so any View type is accepted as the root.
      return new ViewOptionScreenLayoutBinding(rootView, flowLayout, llMoreParent, stockScreenMore,
          stockScreenName, tvNewFlag, tvPadMore, tvResultCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
