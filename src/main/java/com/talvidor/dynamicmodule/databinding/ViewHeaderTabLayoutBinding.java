/*
 * Binds the tab header layout view_header_tab_layout by inflating it straight into a
 * caller-supplied parent, which then serves as the binding's root. bind looks up four children in
 * order and throws a NullPointerException naming the first absent ID; otherwise the references are
 * fixed in the new instance.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.dynamicmodule.R;

public final class ViewHeaderTabLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final StateIconFontTextView closeFuncTips;

  @NonNull
  public final LinearLayout feedFilterView;

  @NonNull
  public final FrameLayout funcTipsContainer;

  @NonNull
  public final View tabDivider;

  private ViewHeaderTabLayoutBinding(@NonNull View rootView,
      @NonNull StateIconFontTextView closeFuncTips, @NonNull LinearLayout feedFilterView,
      @NonNull FrameLayout funcTipsContainer, @NonNull View tabDivider) {
    this.rootView = rootView;
    this.closeFuncTips = closeFuncTips;
    this.feedFilterView = feedFilterView;
    this.funcTipsContainer = funcTipsContainer;
    this.tabDivider = tabDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHeaderTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front with the message "parent", since the views are added into it
    // and it becomes the root passed to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_header_tab_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewHeaderTabLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this block to one shared throw, and the last assigned id
    // is the one reported. For example, a missing funcTipsContainer is reported even when
    // tabDivider is also missing.
    missingId: {
      id = R.id.closeFuncTips;
      StateIconFontTextView closeFuncTips = (StateIconFontTextView) rootView.findViewById(id);
      if (closeFuncTips == null) {
        break missingId;
      }

      id = R.id.feedFilterView;
      LinearLayout feedFilterView = (LinearLayout) rootView.findViewById(id);
      if (feedFilterView == null) {
        break missingId;
      }

      id = R.id.funcTipsContainer;
      FrameLayout funcTipsContainer = (FrameLayout) rootView.findViewById(id);
      if (funcTipsContainer == null) {
        break missingId;
      }

      id = R.id.tabDivider;
      View tabDivider = rootView.findViewById(id);
      if (tabDivider == null) {
        break missingId;
      }

      return new ViewHeaderTabLayoutBinding(rootView, closeFuncTips, feedFilterView,
          funcTipsContainer, tabDivider);
    }
    // getResourceName gives the package-qualified name, so the message shows the ID's resource
    // name rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
