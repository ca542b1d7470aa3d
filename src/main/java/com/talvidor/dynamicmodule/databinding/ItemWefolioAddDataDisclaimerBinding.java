/*
 * Binds a LinearLayout-rooted item holding an icon-font arrow and two text views. inflate creates
 * the tree and hands its root to bind. bind looks up arrow, text1 and text2 by id and builds a
 * holder that cannot change only when all three are present. Otherwise it throws naming the first
 * absent id.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class ItemWefolioAddDataDisclaimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView arrow;

  @NonNull
  public final TalvidorTextView text1;

  @NonNull
  public final TalvidorTextView text2;

  /**
   * Private; only bind constructs instances, and only after its null checks pass.
   */
  private ItemWefolioAddDataDisclaimerBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView arrow, @NonNull TalvidorTextView text1,
      @NonNull TalvidorTextView text2) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWefolioAddDataDisclaimerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWefolioAddDataDisclaimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the item root itself; the parent, when
    // present, only supplies layout params.
    View root = inflater.inflate(R.layout.item_wefolio_add_data_disclaimer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWefolioAddDataDisclaimerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Any break skips the return with id left at the lookup that failed, so later ids are not
    // searched.
    missingId: {
      id = R.id.arrow;
      IconFontTextView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.text1;
      TalvidorTextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TalvidorTextView text2 = rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      // The cast requires the top-level view to be a LinearLayout, otherwise it throws
      // ClassCastException.
      return new ItemWefolioAddDataDisclaimerBinding((LinearLayout) rootView, arrow, text1, text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
