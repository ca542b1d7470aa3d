/*
 * Binds the empty, error and retry views of the group empty-state layout. inflate() merges the
 * layout into a required parent, and bind(parent) takes over from there. bind() checks six IDs one
 * after another. The first one absent ends the process with an exception carrying its resource
 * name. When none is absent, a binding rooted at the searched view holds all six.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

import java.util.Objects;

public final class ViewGroupEmptyLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TalvidorTextView emptyText;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final AppCompatImageView loadStateIcon;

  @NonNull
  public final TalvidorTextView loadStateTv;

  @NonNull
  public final TalvidorTextView stateRetry;

  /**
   * Reachable only from bind(), so a caller never holds a binding with a null view.
   */
  private ViewGroupEmptyLayoutBinding(@NonNull View rootView, @NonNull LinearLayout emptyLayout,
      @NonNull TalvidorTextView emptyText, @NonNull LinearLayout errorLayout,
      @NonNull AppCompatImageView loadStateIcon, @NonNull TalvidorTextView loadStateTv,
      @NonNull TalvidorTextView stateRetry) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.emptyText = emptyText;
    this.errorLayout = errorLayout;
    this.loadStateIcon = loadStateIcon;
    this.loadStateTv = loadStateTv;
    this.stateRetry = stateRetry;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGroupEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent before inflating, since the views are attached into it and it becomes
    // the root.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to a non-null parent and returns it. Its result is dropped
    // because bind(parent) rebinds from the parent.
    inflater.inflate(R.layout.view_group_empty_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewGroupEmptyLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Block label: a null lookup breaks here and skips the constructor call, leaving id on the
    // failed ID.
    missingId: {
      id = R.id.emptyLayout;
      LinearLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TalvidorTextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      LinearLayout errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }

      // Checked fourth, so if load_state_icon and state_retry are both absent, load_state_icon is
      // named in the error.
      id = R.id.load_state_icon;
      AppCompatImageView loadStateIcon = rootView.findViewById(id);
      if (loadStateIcon == null) {
        break missingId;
      }

      id = R.id.load_state_tv;
      TalvidorTextView loadStateTv = rootView.findViewById(id);
      if (loadStateTv == null) {
        break missingId;
      }

      id = R.id.state_retry;
      TalvidorTextView stateRetry = rootView.findViewById(id);
      if (stateRetry == null) {
        break missingId;
      }

      return new ViewGroupEmptyLayoutBinding(rootView, emptyLayout, emptyText, errorLayout,
          loadStateIcon, loadStateTv, stateRetry);
    }
    // Resolves the numeric ID to its resource name so the message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
