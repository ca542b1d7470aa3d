/*
 * Binds one More-panel cell inflated from view_lt_ticker_bottom_item_v8, giving callers its icon,
 * "new" marker and text as fields. The inflate overloads create the cell and pass it to bind; bind
 * can also take a cell inflated elsewhere. bind needs all three views under a LinearLayout root
 * and throws, naming the missing id, otherwise.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

/**
 * Binds view_lt_ticker_bottom_item_v8: one cell of the bottom bar's More panel (icon, "new" mark,
 * text).
 */
public final class ViewLtTickerBottomItemV8Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView menuIcon;

  /**
   * Held as a plain View, so any view type under menu_icon_new satisfies bind.
   */
  @NonNull
  public final View menuIconNew;

  @NonNull
  public final TalvidorTextView menuText;

  private ViewLtTickerBottomItemV8Binding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView menuIcon, @NonNull View menuIconNew,
      @NonNull TalvidorTextView menuText) {
    this.rootView = rootView;
    this.menuIcon = menuIcon;
    this.menuIconNew = menuIconNew;
    this.menuText = menuText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLtTickerBottomItemV8Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLtTickerBottomItemV8Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The cell is inflated against parent but left unattached, so parent only supplies layout
    // params. attachToParent then adds it, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.view_lt_ticker_bottom_item_v8, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLtTickerBottomItemV8Binding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id set to that view's id. For example, a missing menu_text is
    // reported after menu_icon and menu_icon_new were found.
    missingId: {
      id = R.id.menu_icon;
      IconFontTextView menuIcon = rootView.findViewById(id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.menu_icon_new;
      View menuIconNew = rootView.findViewById(id);
      if (menuIconNew == null) {
        break missingId;
      }

      id = R.id.menu_text;
      TalvidorTextView menuText = rootView.findViewById(id);
      if (menuText == null) {
        break missingId;
      }

      return new ViewLtTickerBottomItemV8Binding((LinearLayout) rootView, menuIcon, menuIconNew,
          menuText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
