/*
 * Binds the fragment_simple_post_list layout, whose FrameLayout root holds a RecyclerView and a
 * LoadingLayoutV2, to typed fields. The inflate overloads create the tree and pass it to bind.
 * bind finds the list first and the loading layout second, then either constructs the binding or
 * throws with the name of the first ID it could not find.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;

public final class FragmentSimplePostListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView sectorPostListView;

    @NonNull
    public final LoadingLayoutV2 sectorPostLoadingLayout;

    private FragmentSimplePostListBinding(@NonNull FrameLayout rootView,
        @NonNull RecyclerView sectorPostListView,
        @NonNull LoadingLayoutV2 sectorPostLoadingLayout) {
      this.rootView = rootView;
      this.sectorPostListView = sectorPostListView;
      this.sectorPostLoadingLayout = sectorPostLoadingLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static FragmentSimplePostListBinding inflate(@NonNull LayoutInflater inflater) {
      // Passes a null parent and false, so the result is detached and the root's layout parameters
      // come from no container; the caller must add getRoot() somewhere itself.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSimplePostListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false even when a parent is given, so the parent only shapes layout
      // parameters; addView below does the attaching and needs that parent when attachToParent is
      // true.
      View root = inflater.inflate(R.layout.fragment_simple_post_list, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static FragmentSimplePostListBinding bind(@NonNull View rootView) {
      // A missing view breaks out of the block so its ID can be reported.
      int id;
      // If the list is found but the loading layout is not, id has already been set to
      // R.id.sectorPostLoadingLayout, and that is the name the exception reports.
      missingId: {
        id = R.id.sectorPostListView;
        RecyclerView sectorPostListView = rootView.findViewById(id);
        if (sectorPostListView == null) {
          break missingId;
        }

        id = R.id.sectorPostLoadingLayout;
        LoadingLayoutV2 sectorPostLoadingLayout = rootView.findViewById(id);
        if (sectorPostLoadingLayout == null) {
          break missingId;
        }

        return new FragmentSimplePostListBinding((FrameLayout) rootView, sectorPostListView,
            sectorPostLoadingLayout);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
