/*
 * Gives a fragment page typed fields for its content layout: a stub for the title bar, the
 * placeholder its content replaces, and the loading layer. inflate builds the tree and passes it
 * to bind, which looks the three views up by id in a fixed order. It returns a binding holding all
 * of them, or throws naming the first id that is absent. Unlike the activity layout, the title
 * here stays a ViewStub, so no title views exist until the stub is inflated.
 */
package com.talvidor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.R;

/**
 * Binds app_fragment_content_layout: a stub for the title bar, the placeholder the page content
 * replaces, and the loading layer above it.
 */
public final class AppFragmentContentLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Inflating a ViewStub replaces it in the tree, so this field still refers to the stub
   * afterwards, not to the title views.
   */
  public final ViewStub appTitleLayout;

  public final View appContentLayout;

  public final LoadingLayoutV2 appLoadingLayout;

  private AppFragmentContentLayoutBinding(RelativeLayout rootView, ViewStub appTitleLayout, View appContentLayout, LoadingLayoutV2 appLoadingLayout) {
    this.rootView = rootView;
    this.appTitleLayout = appTitleLayout;
    this.appContentLayout = appContentLayout;
    this.appLoadingLayout = appLoadingLayout;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static AppFragmentContentLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AppFragmentContentLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_fragment_content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AppFragmentContentLayoutBinding bind(View rootView) {
    int id;
    // As in the other bindings, id always holds the id being looked up, so the exception below
    // names the first missing view.
    missingId: {
      id = R.id.app_title_layout;
      ViewStub appTitleLayout = (ViewStub) rootView.findViewById(id);
      if (appTitleLayout == null) {
        break missingId;
      }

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

      return new AppFragmentContentLayoutBinding((RelativeLayout) rootView, appTitleLayout, appContentLayout, appLoadingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
