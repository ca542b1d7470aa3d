/*
 * Binds the owned-groups section layout, whose root is a LinearLayout, to ten typed children.
 * These are a plain View, a gradient frame, two LinearLayoutCompat containers, a title view, four
 * item views and a state linear layout. inflate creates the root detached, attaches it only on
 * request, and passes it to bind. bind looks each child up by id in declaration order and throws
 * with the name of the first missing id. The four item views are fixed slots in separate fields,
 * so code that fills them by index must map 0 to 3 onto itemView0 to itemView3 itself.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.gradient.GradientFrameLayout;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.idea.view.IdeaTitleView;
import com.talvidor.dynamicmodule.community.usercenter.UserOwnerGroupsItemView;

public final class UsercenterOwnergroupsViewBinding implements ViewBinding {
  /**
   * Typed as LinearLayout so getRoot needs no cast by callers; bind casts the given root to this
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View groupBottomSpace;

  @NonNull
  public final GradientFrameLayout groupGradientLayout;

  /**
   * groupsContain1 and groupsContain2 share a type, as do the four item views, so swapping two of
   * them in the constructor call would compile but bind the wrong view.
   */
  @NonNull
  public final LinearLayoutCompat groupsContain1;

  @NonNull
  public final LinearLayoutCompat groupsContain2;

  @NonNull
  public final IdeaTitleView ideaTitleView;

  /**
   * The digit in each itemView field matches the digit in its item_view id, so itemView2 is the
   * view with id item_view2.
   */
  @NonNull
  public final UserOwnerGroupsItemView itemView0;

  @NonNull
  public final UserOwnerGroupsItemView itemView1;

  @NonNull
  public final UserOwnerGroupsItemView itemView2;

  @NonNull
  public final UserOwnerGroupsItemView itemView3;

  @NonNull
  public final StateLinearLayout userGroupLayoutBody;

  private UsercenterOwnergroupsViewBinding(@NonNull LinearLayout rootView,
      @NonNull View groupBottomSpace, @NonNull GradientFrameLayout groupGradientLayout,
      @NonNull LinearLayoutCompat groupsContain1, @NonNull LinearLayoutCompat groupsContain2,
      @NonNull IdeaTitleView ideaTitleView, @NonNull UserOwnerGroupsItemView itemView0,
      @NonNull UserOwnerGroupsItemView itemView1, @NonNull UserOwnerGroupsItemView itemView2,
      @NonNull UserOwnerGroupsItemView itemView3, @NonNull StateLinearLayout userGroupLayoutBody) {
    this.rootView = rootView;
    this.groupBottomSpace = groupBottomSpace;
    this.groupGradientLayout = groupGradientLayout;
    this.groupsContain1 = groupsContain1;
    this.groupsContain2 = groupsContain2;
    this.ideaTitleView = ideaTitleView;
    this.itemView0 = itemView0;
    this.itemView1 = itemView1;
    this.itemView2 = itemView2;
    this.itemView3 = itemView3;
    this.userGroupLayoutBody = userGroupLayoutBody;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsercenterOwnergroupsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsercenterOwnergroupsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root; when attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.usercenter_ownergroups_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsercenterOwnergroupsViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.groupBottomSpace;
      View groupBottomSpace = rootView.findViewById(id);
      if (groupBottomSpace == null) {
        break missingId;
      }

      id = R.id.groupGradientLayout;
      GradientFrameLayout groupGradientLayout = rootView.findViewById(id);
      if (groupGradientLayout == null) {
        break missingId;
      }

      // The ids use underscores while the fields are camel case, so groups_contain1 is what binds
      // groupsContain1.
      id = R.id.groups_contain1;
      LinearLayoutCompat groupsContain1 = rootView.findViewById(id);
      if (groupsContain1 == null) {
        break missingId;
      }

      id = R.id.groups_contain2;
      LinearLayoutCompat groupsContain2 = rootView.findViewById(id);
      if (groupsContain2 == null) {
        break missingId;
      }

      id = R.id.ideaTitleView;
      IdeaTitleView ideaTitleView = rootView.findViewById(id);
      if (ideaTitleView == null) {
        break missingId;
      }

      // Each item view is checked on its own, so a layout with only three item slots fails here at
      // the first missing one, for example at item_view3.
      id = R.id.item_view0;
      UserOwnerGroupsItemView itemView0 = rootView.findViewById(id);
      if (itemView0 == null) {
        break missingId;
      }

      id = R.id.item_view1;
      UserOwnerGroupsItemView itemView1 = rootView.findViewById(id);
      if (itemView1 == null) {
        break missingId;
      }

      id = R.id.item_view2;
      UserOwnerGroupsItemView itemView2 = rootView.findViewById(id);
      if (itemView2 == null) {
        break missingId;
      }

      id = R.id.item_view3;
      UserOwnerGroupsItemView itemView3 = rootView.findViewById(id);
      if (itemView3 == null) {
        break missingId;
      }

      id = R.id.userGroupLayoutBody;
      StateLinearLayout userGroupLayoutBody = rootView.findViewById(id);
      if (userGroupLayoutBody == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is this layout's LinearLayout root.
      return new UsercenterOwnergroupsViewBinding((LinearLayout) rootView, groupBottomSpace,
          groupGradientLayout, groupsContain1, groupsContain2, ideaTitleView, itemView0, itemView1,
          itemView2, itemView3, userGroupLayoutBody);
    }
    // getResourceName gives the id's package:type/entry name for the message and throws
    // Resources.NotFoundException for an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
