/*
 * Binds the title layout, a LinearLayout with a status bar placeholder above the action bar, to
 * typed fields. inflate creates the views and calls bind, which finds both by id and throws,
 * naming the absent id, if either is missing. The activity content binding binds the title
 * included in its layout this way, and SimpleBaseActivity inflates it directly.
 */
package com.talvidor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvidor.core.framework.baseui.views.AppActionBar;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.R;

/**
 * Binds app_title_layout: the status bar placeholder above the app action bar.
 */
public final class AppTitleLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * A plain view; SimpleBaseActivity sets its height to the status bar height so the action bar
   * sits below the bar.
   */
  public final View appStatusBar;

  public final AppActionBar appActionBar;

  private AppTitleLayoutBinding(LinearLayout rootView, View appStatusBar, AppActionBar appActionBar) {
    this.rootView = rootView;
    this.appStatusBar = appStatusBar;
    this.appActionBar = appActionBar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AppTitleLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AppTitleLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AppTitleLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.app_status_bar;
      View appStatusBar = (View) rootView.findViewById(id);
      if (appStatusBar == null) {
        break missingId;
      }

      id = R.id.app_action_bar;
      AppActionBar appActionBar = (AppActionBar) rootView.findViewById(id);
      if (appActionBar == null) {
        break missingId;
      }

      // The root must be the layout's LinearLayout, or the cast fails.
      return new AppTitleLayoutBinding((LinearLayout) rootView, appStatusBar, appActionBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
