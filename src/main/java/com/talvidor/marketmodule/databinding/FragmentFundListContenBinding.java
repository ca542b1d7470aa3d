/*
 * Binds the four required child views of the fragment_fund_list_conten layout, whose root is a
 * LinearLayout, to typed final fields. The inflate overloads inflate the layout unattached,
 * optionally add it to the parent and pass it to bind. bind looks each child up by ID in field
 * order and throws a NullPointerException naming the first ID not found, so a binding is only
 * built when all four exist.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

public final class FragmentFundListContenBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout; set only from the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentViewFundListContent;

  @NonNull
  public final IconFontTextView iconFundListQueryIcon;

  @NonNull
  public final RecyclerView recyclerViewFundQueryConditionList;

  @NonNull
  public final TalvidorTextView tvFundListQueryConditionCheckedNum;

  private FragmentFundListContenBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentViewFundListContent,
      @NonNull IconFontTextView iconFundListQueryIcon,
      @NonNull RecyclerView recyclerViewFundQueryConditionList,
      @NonNull TalvidorTextView tvFundListQueryConditionCheckedNum) {
    this.rootView = rootView;
    this.fragmentViewFundListContent = fragmentViewFundListContent;
    this.iconFundListQueryIcon = iconFundListQueryIcon;
    this.recyclerViewFundQueryConditionList = recyclerViewFundQueryConditionList;
    this.tvFundListQueryConditionCheckedNum = tvFundListQueryConditionCheckedNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFundListContenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root is inflated without a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFundListContenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adding the view below instead of attaching here keeps the returned root the layout's own
    // view; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_fund_list_conten, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFundListContenBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break out of this block leaves it naming the
    // absent view.
    missingId: {
      id = R.id.fragment_view_fund_list_content;
      FrameLayout fragmentViewFundListContent = rootView.findViewById(id);
      if (fragmentViewFundListContent == null) {
        break missingId;
      }

      id = R.id.icon_fund_list_query_icon;
      IconFontTextView iconFundListQueryIcon = rootView.findViewById(id);
      if (iconFundListQueryIcon == null) {
        break missingId;
      }

      id = R.id.recycler_view_fund_query_condition_list;
      RecyclerView recyclerViewFundQueryConditionList = rootView.findViewById(id);
      if (recyclerViewFundQueryConditionList == null) {
        break missingId;
      }

      id = R.id.tv_fund_list_query_condition_checked_num;
      TalvidorTextView tvFundListQueryConditionCheckedNum = rootView.findViewById(id);
      if (tvFundListQueryConditionCheckedNum == null) {
        break missingId;
      }

      // Reached only after all four checks pass; the cast assumes the layout's root is a
      // LinearLayout.
      return new FragmentFundListContenBinding((LinearLayout) rootView, fragmentViewFundListContent,
          iconFundListQueryIcon, recyclerViewFundQueryConditionList, tvFundListQueryConditionCheckedNum);
    }
    // getResourceName gives the full name of the failing ID, e.g. a layout lacking
    // tv_fund_list_query_condition_checked_num fails on the fourth check with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
