/*
 * Holds typed references to a menu popup made of a PortfolioMenuDragLayout root and twelve
 * children, among them a RecyclerView, manager rows, text labels and a bottom shadow. Callers
 * either inflate the layout, optionally attaching it to a parent, or pass an existing view to
 * bind. bind resolves every child by ID before any holder is created. All fields are final, so the
 * references are fixed at bind time.
 */
package com.talvidor.portfoliosmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.BottomShadowDivView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateFrameLayout;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.widget.PortfolioMenuDragLayout;

public final class PortfolioMenuPopupLayoutBinding implements ViewBinding {
  @NonNull
  private final PortfolioMenuDragLayout rootView;

  /**
   * bgView and divFunction are typed as plain View, so any view class in the layout satisfies
   * them. The other children are cast to specific widget types in bind.
   */
  @NonNull
  public final View bgView;

  @NonNull
  public final View divFunction;

  @NonNull
  public final IconFontTextView iconManager;

  @NonNull
  public final IconFontTextView iconManagerList;

  @NonNull
  public final StateFrameLayout llContentLayout;

  @NonNull
  public final LinearLayout llManagerList;

  @NonNull
  public final LinearLayout llManagerWatchlist;

  @NonNull
  public final LinearLayout llMenuBottom;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final BottomShadowDivView shadowView;

  @NonNull
  public final TalvidorTextView tvText;

  @NonNull
  public final TalvidorTextView tvTextManagerList;

  private PortfolioMenuPopupLayoutBinding(@NonNull PortfolioMenuDragLayout rootView,
      @NonNull View bgView, @NonNull View divFunction, @NonNull IconFontTextView iconManager,
      @NonNull IconFontTextView iconManagerList, @NonNull StateFrameLayout llContentLayout,
      @NonNull LinearLayout llManagerList, @NonNull LinearLayout llManagerWatchlist,
      @NonNull LinearLayout llMenuBottom, @NonNull RecyclerView recyclerView,
      @NonNull BottomShadowDivView shadowView, @NonNull TalvidorTextView tvText,
      @NonNull TalvidorTextView tvTextManagerList) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.divFunction = divFunction;
    this.iconManager = iconManager;
    this.iconManagerList = iconManagerList;
    this.llContentLayout = llContentLayout;
    this.llManagerList = llManagerList;
    this.llManagerWatchlist = llManagerWatchlist;
    this.llMenuBottom = llMenuBottom;
    this.recyclerView = recyclerView;
    this.shadowView = shadowView;
    this.tvText = tvText;
    this.tvTextManagerList = tvTextManagerList;
  }

  @Override
  @NonNull
  public PortfolioMenuDragLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortfolioMenuPopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the layout_* attributes on the XML root are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortfolioMenuPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached. When attachToParent is true, the view is added to
    // parent afterward, which requires a non-null parent.
    View root = inflater.inflate(R.layout.portfolio_menu_popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortfolioMenuPopupLayoutBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed, and the error message below reports that ID.
    int id;
    // Lookups run in a fixed order, and the first null ends the block. For example, if
    // ll_manager_list is absent, the five views from bgView through ll_content_layout have already
    // been found, id equals R.id.ll_manager_list, and the six lookups after it never run.
    missingId: {
      id = R.id.bgView;
      View bgView = rootView.findViewById(id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.div_function;
      View divFunction = rootView.findViewById(id);
      if (divFunction == null) {
        break missingId;
      }

      id = R.id.icon_manager;
      // findViewById searches the root and its descendants. If a view is found under this ID but
      // has another class, the cast throws ClassCastException instead of taking the missing-ID
      // path.
      IconFontTextView iconManager = (IconFontTextView) rootView.findViewById(id);
      if (iconManager == null) {
        break missingId;
      }

      id = R.id.icon_manager_list;
      IconFontTextView iconManagerList = (IconFontTextView) rootView.findViewById(id);
      if (iconManagerList == null) {
        break missingId;
      }

      id = R.id.ll_content_layout;
      StateFrameLayout llContentLayout = (StateFrameLayout) rootView.findViewById(id);
      if (llContentLayout == null) {
        break missingId;
      }

      id = R.id.ll_manager_list;
      LinearLayout llManagerList = (LinearLayout) rootView.findViewById(id);
      if (llManagerList == null) {
        break missingId;
      }

      id = R.id.ll_manager_watchlist;
      LinearLayout llManagerWatchlist = (LinearLayout) rootView.findViewById(id);
      if (llManagerWatchlist == null) {
        break missingId;
      }

      id = R.id.ll_menu_bottom;
      LinearLayout llMenuBottom = (LinearLayout) rootView.findViewById(id);
      if (llMenuBottom == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.shadowView;
      BottomShadowDivView shadowView = (BottomShadowDivView) rootView.findViewById(id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TalvidorTextView tvText = (TalvidorTextView) rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tv_text_manager_list;
      TalvidorTextView tvTextManagerList = (TalvidorTextView) rootView.findViewById(id);
      if (tvTextManagerList == null) {
        break missingId;
      }

      // The root is cast to PortfolioMenuDragLayout only after all twelve children are found, so a
      // wrong root type surfaces only once the ID checks pass.
      return new PortfolioMenuPopupLayoutBinding((PortfolioMenuDragLayout) rootView, bgView,
          divFunction, iconManager, iconManagerList, llContentLayout, llManagerList,
          llManagerWatchlist, llMenuBottom, recyclerView, shadowView, tvText, tvTextManagerList);
    }
    // This point is reached only by a break, because the block's last statement returns.
    // getResourceName turns the numeric ID into its package:type/entry name so the exception names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
