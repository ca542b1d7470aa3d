/*
 * Binds the three StateLinearLayout containers and three StateTextView labels of a tab layout to
 * typed fields. inflate attaches the layout under the given parent and then binds that parent,
 * which becomes the root. bind looks up the ids in declaration order and stops at the first one
 * that is missing, reporting it by resource name in a NullPointerException. A view found under an
 * id but of another class fails the typed assignment with ClassCastException instead.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.dynamicmodule.R;

import java.util.Objects;

public final class ViewEnterpriseTabLayoutBinding implements ViewBinding {
  /**
   * The view searched by bind. When created through inflate this is the caller's parent, which
   * getRoot returns.
   */
  @NonNull
  private final View rootView;

  /**
   * Named after the id R.id.taAnsweredLayout that bind looks up. A renamed id must also be changed
   * in bind, or that lookup no longer compiles.
   */
  @NonNull
  public final StateLinearLayout taAnsweredLayout;

  @NonNull
  public final StateLinearLayout tabAllLayout;

  @NonNull
  public final StateTextView tabAllNameTv;

  @NonNull
  public final StateTextView tabAnsweredNameTv;

  @NonNull
  public final StateLinearLayout tabUpvotedLayout;

  @NonNull
  public final StateTextView tabUpvotedNameTv;

  /**
   * Private: only bind calls this, after each of the six views has been found non-null.
   */
  private ViewEnterpriseTabLayoutBinding(@NonNull View rootView,
      @NonNull StateLinearLayout taAnsweredLayout, @NonNull StateLinearLayout tabAllLayout,
      @NonNull StateTextView tabAllNameTv, @NonNull StateTextView tabAnsweredNameTv,
      @NonNull StateLinearLayout tabUpvotedLayout, @NonNull StateTextView tabUpvotedNameTv) {
    this.rootView = rootView;
    this.taAnsweredLayout = taAnsweredLayout;
    this.tabAllLayout = tabAllLayout;
    this.tabAllNameTv = tabAllNameTv;
    this.tabAnsweredNameTv = tabAnsweredNameTv;
    this.tabUpvotedLayout = tabUpvotedLayout;
    this.tabUpvotedNameTv = tabUpvotedNameTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEnterpriseTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checks parent before inflating, since the inflated views are attached to it and it is then
    // passed to bind as the root.
    Objects.requireNonNull(parent, "parent");
    // Passing a non-null root to the two-argument inflate attaches the layout's views to parent
    // immediately.
    inflater.inflate(R.layout.view_enterprise_tab_layout, parent);
    // bind searches parent's whole subtree, so a view with one of these ids already inside parent
    // could be matched as well.
    return bind(parent);
  }

  @NonNull
  public static ViewEnterpriseTabLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with id set to the first missing view.
    int id;
    // Leaving this block by break means one lookup returned null, and id still holds that lookup's
    // id.
    missingId: {
      id = R.id.taAnsweredLayout;
      StateLinearLayout taAnsweredLayout = rootView.findViewById(id);
      if (taAnsweredLayout == null) {
        break missingId;
      }

      id = R.id.tabAllLayout;
      StateLinearLayout tabAllLayout = rootView.findViewById(id);
      if (tabAllLayout == null) {
        break missingId;
      }

      id = R.id.tabAllNameTv;
      StateTextView tabAllNameTv = rootView.findViewById(id);
      if (tabAllNameTv == null) {
        break missingId;
      }

      id = R.id.tabAnsweredNameTv;
      StateTextView tabAnsweredNameTv = rootView.findViewById(id);
      if (tabAnsweredNameTv == null) {
        break missingId;
      }

      id = R.id.tabUpvotedLayout;
      StateLinearLayout tabUpvotedLayout = rootView.findViewById(id);
      if (tabUpvotedLayout == null) {
        break missingId;
      }

      id = R.id.tabUpvotedNameTv;
      StateTextView tabUpvotedNameTv = rootView.findViewById(id);
      if (tabUpvotedNameTv == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded, so no field of the binding is null.
      return new ViewEnterpriseTabLayoutBinding(rootView, taAnsweredLayout, tabAllLayout,
          tabAllNameTv, tabAnsweredNameTv, tabUpvotedLayout, tabUpvotedNameTv);
    }
    // Resolves the numeric id to its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
