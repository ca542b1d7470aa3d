/*
 * Binds the sector list layout. inflate creates the tree from R.layout.activity_sector_list and
 * hands its ConstraintLayout root to bind, which looks up cancelSearchButton, groupSearchClearIv,
 * loadingLayout, sectorListView and sectorSearchEt by id in that order. The first absent id stops
 * the lookups and raises a NullPointerException naming it; otherwise the private constructor
 * stores the root and the five views.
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

import com.talvidor.commonmodule.globalsearch.view.StatisticalEditText;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.dynamicmodule.R;

public final class ActivitySectorListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView cancelSearchButton;

  @NonNull
  public final IconFontTextView groupSearchClearIv;

  @NonNull
  public final LoadingLayoutV2 loadingLayout;

  @NonNull
  public final RecyclerView sectorListView;

  @NonNull
  public final StatisticalEditText sectorSearchEt;

  private ActivitySectorListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView cancelSearchButton, @NonNull IconFontTextView groupSearchClearIv,
      @NonNull LoadingLayoutV2 loadingLayout, @NonNull RecyclerView sectorListView,
      @NonNull StatisticalEditText sectorSearchEt) {
    this.rootView = rootView;
    this.cancelSearchButton = cancelSearchButton;
    this.groupSearchClearIv = groupSearchClearIv;
    this.loadingLayout = loadingLayout;
    this.sectorListView = sectorListView;
    this.sectorSearchEt = sectorSearchEt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySectorListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySectorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the root here. Attaching happens through addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sector_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySectorListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // Order matters for the error: if sectorListView and sectorSearchEt are both absent, only
      // sectorListView is reported, because the block exits at the first failed check.
      id = R.id.cancelSearchButton;
      TalvidorTextView cancelSearchButton = rootView.findViewById(id);
      if (cancelSearchButton == null) {
        break missingId;
      }

      id = R.id.groupSearchClearIv;
      IconFontTextView groupSearchClearIv = rootView.findViewById(id);
      if (groupSearchClearIv == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      LoadingLayoutV2 loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.sectorListView;
      RecyclerView sectorListView = rootView.findViewById(id);
      if (sectorListView == null) {
        break missingId;
      }

      id = R.id.sectorSearchEt;
      StatisticalEditText sectorSearchEt = rootView.findViewById(id);
      if (sectorSearchEt == null) {
        break missingId;
      }

      // Reached only when all five lookups have succeeded, so every field of the new instance is
      // non-null.
      return new ActivitySectorListBinding((ConstraintLayout) rootView, cancelSearchButton,
          groupSearchClearIv, loadingLayout, sectorListView, sectorSearchEt);
    }
    // id still holds the value from the failed step, which getResourceName expands into the full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
