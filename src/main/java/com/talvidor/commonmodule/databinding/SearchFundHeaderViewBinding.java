/*
 * Binds the search_fund_header_view resource into an existing parent and exposes two child views,
 * title_id and tv_delete. inflate adds the layout's content to the required parent and binds the
 * parent, so getRoot returns the caller's container. bind throws if either id is absent.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class SearchFundHeaderViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TalvidorTextView titleId;

  @NonNull
  public final IconFontTextView tvDelete;

  private SearchFundHeaderViewBinding(@NonNull View rootView, @NonNull TalvidorTextView titleId,
      @NonNull IconFontTextView tvDelete) {
    this.rootView = rootView;
    this.titleId = titleId;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFundHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent cannot be null, because the content is inflated into it and it becomes the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    inflater.inflate(R.layout.search_fund_header_view, parent);
    // The parent is bound as the root, so lookups cover every view inside it, not only the ones
    // just inflated.
    return bind(parent);
  }

  @NonNull
  public static SearchFundHeaderViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_id;
      TalvidorTextView titleId = rootView.findViewById(id);
      if (titleId == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      IconFontTextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      return new SearchFundHeaderViewBinding(rootView, titleId, tvDelete);
    }
    // Names title_id when both are missing, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
