/*
 * Binds the views of R.layout.fragment_news_subscribe_select, which sit under a ConstraintLayout
 * root. Either inflate overload hands the inflated root to bind. bind looks up the four children
 * in a fixed order and fails on the first one that is absent, so an instance only exists once all
 * its public final fields are non-null. Instances come only from bind, through the private
 * constructor.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.dynamicmodule.R;

public final class FragmentNewsSubscribeSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GradientTextView dialogNewsSubscribeCancelbtn;

  @NonNull
  public final RecyclerView dialogNewsSubscribeRecycleView;

  @NonNull
  public final ShadowButton dialogNewsSubscribeSurebtn;

  @NonNull
  public final TalvidorTextView dialogNewsSubscribeTitle;

  private FragmentNewsSubscribeSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull GradientTextView dialogNewsSubscribeCancelbtn,
      @NonNull RecyclerView dialogNewsSubscribeRecycleView,
      @NonNull ShadowButton dialogNewsSubscribeSurebtn,
      @NonNull TalvidorTextView dialogNewsSubscribeTitle) {
    this.rootView = rootView;
    this.dialogNewsSubscribeCancelbtn = dialogNewsSubscribeCancelbtn;
    this.dialogNewsSubscribeRecycleView = dialogNewsSubscribeRecycleView;
    this.dialogNewsSubscribeSurebtn = dialogNewsSubscribeSurebtn;
    this.dialogNewsSubscribeTitle = dialogNewsSubscribeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsSubscribeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsSubscribeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when a parent is given, because the inflater would otherwise return the
    // parent instead of the layout root that bind must receive.
    View root = inflater.inflate(R.layout.fragment_news_subscribe_select, parent, false);
    if (attachToParent) {
      // parent must be non-null here, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsSubscribeSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      // The order of these checks decides what is reported: if dialogNewsSubscribeCancelbtn and
      // dialogNewsSubscribeTitle were both absent, only dialogNewsSubscribeCancelbtn would appear
      // in the message.
      id = R.id.dialogNewsSubscribeCancelbtn;
      // findViewById searches rootView and its subtree. A view that has this id but is not a
      // GradientTextView throws ClassCastException at this assignment instead of producing the
      // missing-view message.
      GradientTextView dialogNewsSubscribeCancelbtn = rootView.findViewById(id);
      if (dialogNewsSubscribeCancelbtn == null) {
        break missingId;
      }

      id = R.id.dialogNewsSubscribeRecycleView;
      RecyclerView dialogNewsSubscribeRecycleView = rootView.findViewById(id);
      if (dialogNewsSubscribeRecycleView == null) {
        break missingId;
      }

      id = R.id.dialogNewsSubscribeSurebtn;
      ShadowButton dialogNewsSubscribeSurebtn = rootView.findViewById(id);
      if (dialogNewsSubscribeSurebtn == null) {
        break missingId;
      }

      id = R.id.dialogNewsSubscribeTitle;
      TalvidorTextView dialogNewsSubscribeTitle = rootView.findViewById(id);
      if (dialogNewsSubscribeTitle == null) {
        break missingId;
      }

      // The root is cast, not looked up, so bind must receive the layout's ConstraintLayout root;
      // a child or a view of another type throws ClassCastException.
      return new FragmentNewsSubscribeSelectBinding((ConstraintLayout) rootView,
          dialogNewsSubscribeCancelbtn, dialogNewsSubscribeRecycleView, dialogNewsSubscribeSurebtn,
          dialogNewsSubscribeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
