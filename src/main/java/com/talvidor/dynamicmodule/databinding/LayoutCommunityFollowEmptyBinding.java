/*
 * Turns the follow-empty layout, a LinearLayout root with an AppCompatImageView and a
 * GradientShadowView, into a binding with typed fields. inflate builds the view tree and passes it
 * to bind. bind looks up each required child in a fixed order and either builds the binding or
 * throws once, naming the first id it could not find.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.GradientShadowView;
import com.talvidor.dynamicmodule.R;

public final class LayoutCommunityFollowEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView followEmptyImg;

  @NonNull
  public final LinearLayout llFollowEmptyRoot;

  @NonNull
  public final GradientShadowView tvToFollow;

  private LayoutCommunityFollowEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView followEmptyImg, @NonNull LinearLayout llFollowEmptyRoot,
      @NonNull GradientShadowView tvToFollow) {
    this.rootView = rootView;
    this.followEmptyImg = followEmptyImg;
    this.llFollowEmptyRoot = llFollowEmptyRoot;
    this.tvToFollow = tvToFollow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommunityFollowEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload leaves the view detached and without parent-derived layout params. It is for
    // callers that add the root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommunityFollowEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_community_follow_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommunityFollowEmptyBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup stores its id and breaks to the shared throw after this block. The return
    // inside is reached only when every lookup succeeded.
    missingId: {
      AppCompatImageView followEmptyImg = (AppCompatImageView) rootView.findViewById(R.id.followEmptyImg);
      if (followEmptyImg == null) {
        id = R.id.followEmptyImg;
        break missingId;
      }

      // The root's own entry needs no lookup because it is the rootView object cast to
      // LinearLayout.
      LinearLayout llFollowEmptyRoot = (LinearLayout) rootView;

      GradientShadowView tvToFollow = (GradientShadowView) rootView.findViewById(R.id.tvToFollow);
      if (tvToFollow == null) {
        id = R.id.tvToFollow;
        break missingId;
      }

      return new LayoutCommunityFollowEmptyBinding((LinearLayout) rootView, followEmptyImg,
          llFollowEmptyRoot, tvToFollow);
    }
    // Control gets here only through a break, so id is always assigned. Example: if both children
    // are missing, followEmptyImg is checked first and is the id named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
