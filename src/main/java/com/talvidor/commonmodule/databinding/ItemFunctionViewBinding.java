/*
 * Wraps the item_function_view tree, a LinearLayoutCompat root with an image icon and a title
 * text. inflate produces the tree either detached or attached to a given parent and always passes
 * it to bind. bind finds both children by id and throws if either is absent.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class ItemFunctionViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * An AppCompatImageView here, while ItemFunctionMapHistoryViewBinding resolves the same
   * R.id.functionIcon to an IconFontTextView in its own layout.
   */
  @NonNull
  public final AppCompatImageView functionIcon;

  @NonNull
  public final TalvidorTextView functionTitle;

  private ItemFunctionViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView functionIcon, @NonNull TalvidorTextView functionTitle) {
    this.rootView = rootView;
    this.functionIcon = functionIcon;
    this.functionTitle = functionTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFunctionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFunctionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent only supplies layout params. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.item_function_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFunctionViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.functionIcon;
      AppCompatImageView functionIcon = rootView.findViewById(id);
      if (functionIcon == null) {
        break missingId;
      }

      id = R.id.functionTitle;
      TalvidorTextView functionTitle = rootView.findViewById(id);
      if (functionTitle == null) {
        break missingId;
      }

      // Both lookups succeeded at this point. The cast throws ClassCastException if the root is
      // not a LinearLayoutCompat.
      return new ItemFunctionViewBinding((LinearLayoutCompat) rootView, functionIcon,
          functionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
