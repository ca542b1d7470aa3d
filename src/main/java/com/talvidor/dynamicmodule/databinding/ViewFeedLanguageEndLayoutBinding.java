/*
 * Binds the single TalvidorTextView of a feed language end layout. inflate attaches the layout
 * under the given parent and binds that parent. bind throws NullPointerException naming
 * R.id.showTv if the text view is not found under the root.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

import java.util.Objects;

public final class ViewFeedLanguageEndLayoutBinding implements ViewBinding {
  /**
   * After inflate this is the caller's parent, which getRoot returns.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TalvidorTextView showTv;

  private ViewFeedLanguageEndLayoutBinding(@NonNull View rootView,
      @NonNull TalvidorTextView showTv) {
    this.rootView = rootView;
    this.showTv = showTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFeedLanguageEndLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with message "parent" rather than inside the inflater.
    Objects.requireNonNull(parent, "parent");
    // The non-null root makes inflate attach the views to parent immediately.
    inflater.inflate(R.layout.view_feed_language_end_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewFeedLanguageEndLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block means showTv was null, and id still holds R.id.showTv.
    missingId: {
      id = R.id.showTv;
      TalvidorTextView showTv = rootView.findViewById(id);
      if (showTv == null) {
        break missingId;
      }

      return new ViewFeedLanguageEndLayoutBinding(rootView, showTv);
    }
    // Resolves the int id into its resource name so the error identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
