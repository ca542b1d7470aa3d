/*
 * Binds the titled group feed card: a ConstraintLayout container, a title view, a loading layout
 * and a recycler view. inflate() places the layout's views directly inside the caller's parent and
 * then delegates to bind(parent). bind() finds the four views in sequence and throws on the first
 * absent ID, so a returned binding always has every field set.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.BetterRecyclerView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.idea.view.IdeaTitleView;

import java.util.Objects;

public final class ViewGroupFeedCardWithTitleLayoutBinding implements ViewBinding {
  /**
   * Whatever view bind() searched. After inflate() it is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout flGotGroup;

  @NonNull
  public final IdeaTitleView ideaTitleView;

  @NonNull
  public final LoadingLayoutV2 llHotGroupLoadingLayout;

  @NonNull
  public final BetterRecyclerView recyclerView;

  private ViewGroupFeedCardWithTitleLayoutBinding(@NonNull View rootView,
      @NonNull ConstraintLayout flGotGroup, @NonNull IdeaTitleView ideaTitleView,
      @NonNull LoadingLayoutV2 llHotGroupLoadingLayout, @NonNull BetterRecyclerView recyclerView) {
    this.rootView = rootView;
    this.flGotGroup = flGotGroup;
    this.ideaTitleView = ideaTitleView;
    this.llHotGroupLoadingLayout = llHotGroupLoadingLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGroupFeedCardWithTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent" on null, because the views must be attached into this
    // parent.
    Objects.requireNonNull(parent, "parent");
    // Attaches the inflated views to parent. The returned view, which is parent itself, is not
    // used.
    inflater.inflate(R.layout.view_group_feed_card_with_title_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewGroupFeedCardWithTitleLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block whose breaks skip the return and reach the throw.
    missingId: {
      // Checked first: if fl_got_group and recyclerView are both absent, only fl_got_group appears
      // in the message.
      id = R.id.fl_got_group;
      ConstraintLayout flGotGroup = rootView.findViewById(id);
      if (flGotGroup == null) {
        break missingId;
      }

      id = R.id.ideaTitleView;
      IdeaTitleView ideaTitleView = rootView.findViewById(id);
      if (ideaTitleView == null) {
        break missingId;
      }

      id = R.id.llHotGroupLoadingLayout;
      LoadingLayoutV2 llHotGroupLoadingLayout = rootView.findViewById(id);
      if (llHotGroupLoadingLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // Assigning to BetterRecyclerView requires the view under this ID to be of that class,
      // otherwise ClassCastException is thrown.
      BetterRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ViewGroupFeedCardWithTitleLayoutBinding(rootView, flGotGroup, ideaTitleView,
          llHotGroupLoadingLayout, recyclerView);
    }
    // Reports the first absent ID by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
