/*
 * Gives typed access to the two text views, name and position, of the executives_row_fix_view
 * layout, whose root must be a LinearLayout. Both inflate overloads inflate the layout detached,
 * attach it on request and then pass the root to bind. bind finds the text views by id and throws
 * when one is absent.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public final class ExecutivesRowFixViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView name;

  @NonNull
  public final TalvidorTextView position;

  /**
   * Private, so instances come only from bind with both text views present.
   */
  private ExecutivesRowFixViewBinding(@NonNull LinearLayout rootView, @NonNull TalvidorTextView name,
      @NonNull TalvidorTextView position) {
    this.rootView = rootView;
    this.name = name;
    this.position = position;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExecutivesRowFixViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExecutivesRowFixViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by a separate addView call, so parent must not be null when it is
    // true.
    View root = inflater.inflate(R.layout.executives_row_fix_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExecutivesRowFixViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The name lookup runs before the position lookup, so when both are missing, the message
    // reports R.id.name.
    missingId: {
      id = R.id.name;
      TalvidorTextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.position;
      TalvidorTextView position = rootView.findViewById(id);
      if (position == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout, and any other root class throws ClassCastException
      // here.
      return new ExecutivesRowFixViewBinding((LinearLayout) rootView, name, position);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
