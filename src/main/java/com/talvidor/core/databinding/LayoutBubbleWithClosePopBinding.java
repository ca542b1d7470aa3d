/*
 * Binds the two views of a text bubble layout with a close icon to fields of one object; inflate
 * builds the layout and passes its root to bind, which throws a NullPointerException naming the
 * first id it cannot find.
 */
package com.talvidor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.talvidor.core.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class LayoutBubbleWithClosePopBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TalvidorTextView bubbleTv;

  public final IconFontTextView closeIcon;

  private LayoutBubbleWithClosePopBinding(LinearLayout rootView,
      TalvidorTextView bubbleTv, IconFontTextView closeIcon) {
    this.rootView = rootView;
    this.bubbleTv = bubbleTv;
    this.closeIcon = closeIcon;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutBubbleWithClosePopBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater so the parent gives only layout parameters, and adds the root
   * itself when attachToParent is true; a null parent is only valid with false.
   */
  public static LayoutBubbleWithClosePopBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_bubble_with_close_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutBubbleWithClosePopBinding bind(View rootView) {
    int id;
    // A break from this block skips the constructor and leaves id on the view that was not found,
    // which the lines after it report; closeIcon is checked only once bubbleTv exists.
    missingId: {
      id = R.id.bubbleTv;
      TalvidorTextView bubbleTv = (TalvidorTextView) rootView.findViewById(id);
      if (bubbleTv == null) {
        break missingId;
      }

      id = R.id.closeIcon;
      IconFontTextView closeIcon = (IconFontTextView) rootView.findViewById(id);
      if (closeIcon == null) {
        break missingId;
      }

      return new LayoutBubbleWithClosePopBinding((LinearLayout) rootView, bubbleTv, closeIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
