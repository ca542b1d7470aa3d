/*
 * Holds typed references to the views of the fund position order card: a title, a header row of
 * four labels, a divider, a list, a loading layout, a more row and a Group. inflate adds the
 * layout's views straight into a caller-supplied parent and then calls bind on that parent, so the
 * parent becomes this binding's root. bind looks up eleven required ids in a fixed order and
 * returns a binding holding all of them, or throws naming the first id it could not find. Every
 * field is final and set once by the private constructor.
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

import java.util.Objects;

public final class FundPositionDetailOrderCardLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TalvidorTextView cardTitleView;

  @NonNull
  public final Group contentGourp;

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

  private FundPositionDetailOrderCardLayoutBinding(@NonNull View rootView,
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
  public static FundPositionDetailOrderCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout's views are attached into it and bind then
    // searches it; a null parent fails here with a NullPointerException whose message is "parent".
    Objects.requireNonNull(parent, "parent");
    // If parent already holds views with any of these ids, findViewById in bind may return one of
    // those instead of the view just added.
    inflater.inflate(R.layout.fund_position_detail_order_card_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static FundPositionDetailOrderCardLayoutBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, once a break leaves the block below, it still holds the
    // id whose lookup returned null.
    int id;
    // Each failed lookup breaks out of this labelled block; reaching its end without a break means
    // every required view was found.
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

      // Reached only when all eleven lookups returned non-null views.
      return new FundPositionDetailOrderCardLayoutBinding(rootView, cardTitleView, contentGourp,
          divider, headerLayout, label1, label2, label3, label4, loadingLayout, moreLayout,
          recyclerView);
    }
    // Turns the failing id into its full resource name in package:id/name form, so that the
    // exception names the exact view, for example recyclerView when only the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
