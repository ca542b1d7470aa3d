/*
 * Gives typed access to the dialog_explain layout, whose root is a LinearLayout holding a content
 * text view and a title text view. Either inflate builds the view tree and passes its root to
 * bind, or a caller passes an already inflated root to bind directly. bind looks up each child
 * once and stores it in a final field, so callers read fields instead of searching the tree again,
 * and a returned binding never has a null field.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class DialogExplainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView tvContent;

  @NonNull
  public final TalvidorTextView tvTitle;

  private DialogExplainBinding(@NonNull LinearLayout rootView, @NonNull TalvidorTextView tvContent,
      @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExplainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attachToRoot false, so the root can get layout params
    // from the parent without being added yet; it is added only when attachToParent is true, and
    // that case needs a non-null parent or addView fails.
    View root = inflater.inflate(R.layout.dialog_explain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExplainBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it holding the first missing view; for
    // example, if tv_content is found and tv_title is not, the message names tv_title.
    missingId: {
      id = R.id.tv_content;
      TalvidorTextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed root is not a LinearLayout, even when
      // both children were found.
      return new DialogExplainBinding((LinearLayout) rootView, tvContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
