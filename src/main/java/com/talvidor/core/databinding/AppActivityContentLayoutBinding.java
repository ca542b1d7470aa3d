/*
 * Gives screens typed fields for the activity content layout instead of repeated id lookups.
 * Either inflate overload builds the view tree and hands it to bind, which finds the title block,
 * the content placeholder and the loading layer by id and keeps them in a new instance. The title
 * block is bound in turn through AppTitleLayoutBinding.bind, so its status bar and action bar must
 * exist as well. Binding stops with an exception that names the first view not found.
 */
package com.talvidor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.R;

/**
 * Binds app_activity_content_layout: title bar, the placeholder the page content replaces, and
 * the loading layer above it.
 */
public final class AppActivityContentLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final AppTitleLayoutBinding appTitleLayout;

  public final View appContentLayout;

  public final LoadingLayoutV2 appLoadingLayout;

  private AppActivityContentLayoutBinding(RelativeLayout rootView, AppTitleLayoutBinding appTitleLayout, View appContentLayout, LoadingLayoutV2 appLoadingLayout) {
    this.rootView = rootView;
    this.appTitleLayout = appTitleLayout;
    this.appContentLayout = appContentLayout;
    this.appLoadingLayout = appLoadingLayout;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static AppActivityContentLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AppActivityContentLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; whether it is added is
    // left to attachToParent below.
    View root = inflater.inflate(R.layout.app_activity_content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AppActivityContentLayoutBinding bind(View rootView) {
    int id;
    // Each lookup stores its id first, so breaking out of this block leaves id on the view that
    // was not found; with no app_loading_layout, for instance, the message names that id.
    missingId: {
      id = R.id.app_title_layout;
      View appTitleLayoutView = rootView.findViewById(id);
      if (appTitleLayoutView == null) {
        break missingId;
      }
      AppTitleLayoutBinding appTitleLayout = AppTitleLayoutBinding.bind(appTitleLayoutView);

      id = R.id.app_content_layout;
      View appContentLayout = (View) rootView.findViewById(id);
      if (appContentLayout == null) {
        break missingId;
      }

      id = R.id.app_loading_layout;
      LoadingLayoutV2 appLoadingLayout = (LoadingLayoutV2) rootView.findViewById(id);
      if (appLoadingLayout == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so bind expects the root of this layout, not a view
      // inside it.
      return new AppActivityContentLayoutBinding((RelativeLayout) rootView, appTitleLayout, appContentLayout, appLoadingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
