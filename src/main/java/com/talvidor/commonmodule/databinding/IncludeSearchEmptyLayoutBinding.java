/*
 * Inflates or wraps the include_search_empty_layout view tree and keeps typed references to its
 * hint text, hint image and retry text. Both inflate overloads end in bind, which looks up each
 * child by id and throws if one is absent, so a returned binding has every field set. The root
 * LinearLayout is exposed twice, through getRoot and as searchEmptyLl.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class IncludeSearchEmptyLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView searchEmptyHint;

  /**
   * Same object as rootView: bind assigns the root itself here instead of searching for a child.
   */
  @NonNull
  public final LinearLayout searchEmptyLl;

  @NonNull
  public final AppCompatImageView searchStateHintIv;

  @NonNull
  public final TalvidorTextView stateRetry;

  private IncludeSearchEmptyLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorTextView searchEmptyHint, @NonNull LinearLayout searchEmptyLl,
      @NonNull AppCompatImageView searchStateHintIv, @NonNull TalvidorTextView stateRetry) {
    this.rootView = rootView;
    this.searchEmptyHint = searchEmptyHint;
    this.searchEmptyLl = searchEmptyLl;
    this.searchStateHintIv = searchStateHintIv;
    this.stateRetry = stateRetry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSearchEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSearchEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without attaching. Attachment happens only through the explicit addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.include_search_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSearchEmptyLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.search_empty_hint;
      TalvidorTextView searchEmptyHint = rootView.findViewById(id);
      if (searchEmptyHint == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root that is not a LinearLayout fails here with
      // ClassCastException, after the hint has already been found.
      LinearLayout searchEmptyLl = (LinearLayout) rootView;

      id = R.id.search_state_hint_iv;
      AppCompatImageView searchStateHintIv = rootView.findViewById(id);
      if (searchStateHintIv == null) {
        break missingId;
      }

      id = R.id.state_retry;
      TalvidorTextView stateRetry = rootView.findViewById(id);
      if (stateRetry == null) {
        break missingId;
      }

      return new IncludeSearchEmptyLayoutBinding((LinearLayout) rootView, searchEmptyHint,
          searchEmptyLl, searchStateHintIv, stateRetry);
    }
    // getResourceName returns the package:type/entry form, so a missing retry view gives a message
    // ending in id/state_retry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
