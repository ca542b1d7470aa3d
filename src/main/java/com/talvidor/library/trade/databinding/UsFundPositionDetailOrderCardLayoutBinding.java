/*
 * Binds the us_fund_position_detail_order_card_layout into a parent the caller supplies: a title,
 * a header row of four labels, a divider, a loading layout, a ConstraintLayout Group, a more row
 * and a RecyclerView. inflate adds the layout's views under parent and binds parent itself, so
 * getRoot() returns the container that was passed in. bind resolves all eleven children in a fixed
 * order and builds the binding only when every one is present; otherwise it throws and names the
 * first missing ID.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.library.trade.R;

public final class UsFundPositionDetailOrderCardLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TalvidorTextView cardTitleView;

  /**
   * contentGourp is an androidx ConstraintLayout Group, a helper whose visibility changes apply to
   * the views it references; it does not contain those views as children.
   */
  @NonNull
  public final Group contentGourp;

  /**
   * divider is typed as a plain View, so a view of any class under this ID satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TalvidorTextView label1;

  @NonNull
  public final TalvidorTextView label2;

  @NonNull
  public final TalvidorTextView label3;

  @NonNull
  public final TalvidorTextView label4;

  @NonNull
  public final LoadingLayoutV2 loadingLayout;

  @NonNull
  public final LinearLayout moreLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private UsFundPositionDetailOrderCardLayoutBinding(@NonNull View rootView,
      @NonNull TalvidorTextView cardTitleView, @NonNull Group contentGourp, @NonNull View divider,
      @NonNull LinearLayout headerLayout, @NonNull TalvidorTextView label1,
      @NonNull TalvidorTextView label2, @NonNull TalvidorTextView label3,
      @NonNull TalvidorTextView label4, @NonNull LoadingLayoutV2 loadingLayout,
      @NonNull LinearLayout moreLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.cardTitleView = cardTitleView;
    this.contentGourp = contentGourp;
    this.divider = divider;
    this.headerLayout = headerLayout;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.loadingLayout = loadingLayout;
    this.moreLayout = moreLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UsFundPositionDetailOrderCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front with a NullPointerException that names it, because parent
    // itself becomes the binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the inflated views to parent and returns parent; bind
    // then searches from parent, so its lookups cover the whole container and not only the views
    // just inflated.
    inflater.inflate(R.layout.us_fund_position_detail_order_card_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static UsFundPositionDetailOrderCardLayoutBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress; with eleven checks in sequence, if the first ten resolve
    // and recyclerView does not, id is R.id.recyclerView when the exception message is built.
    int id;
    missingId: {
      id = R.id.cardTitleView;
      TalvidorTextView cardTitleView = rootView.findViewById(id);
      if (cardTitleView == null) {
        break missingId;
      }

      id = R.id.contentGourp;
      Group contentGourp = rootView.findViewById(id);
      if (contentGourp == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.label1;
      TalvidorTextView label1 = rootView.findViewById(id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label2;
      TalvidorTextView label2 = rootView.findViewById(id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.label3;
      TalvidorTextView label3 = rootView.findViewById(id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.label4;
      TalvidorTextView label4 = rootView.findViewById(id);
      if (label4 == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      LoadingLayoutV2 loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.moreLayout;
      LinearLayout moreLayout = rootView.findViewById(id);
      if (moreLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new UsFundPositionDetailOrderCardLayoutBinding(rootView, cardTitleView, contentGourp,
          divider, headerLayout, label1, label2, label3, label4, loadingLayout, moreLayout,
          recyclerView);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
