/*
 * Binds the item_card_bind_lite_layout layout, whose root is a StateConstraintLayout. inflate
 * creates the views, bind finds four children by id, and the private constructor stores them with
 * the root. getRoot returns that root typed as StateConstraintLayout, so callers need no cast. The
 * first id that cannot be found ends bind with a NullPointerException naming it, and a view of the
 * wrong class fails with ClassCastException.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.library.trade.R;

public final class ItemCardBindLiteLayoutBinding implements ViewBinding {
  /**
   * Filled by casting the view given to bind, so the layout's top element must be a
   * StateConstraintLayout.
   */
  @NonNull
  private final StateConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView contentTv;

  /**
   * recommendView and stateIv are the two children not held as TalvidorTextView. bind casts them
   * to GradientTextView and StateIconFontTextView.
   */
  @NonNull
  public final GradientTextView recommendView;

  @NonNull
  public final StateIconFontTextView stateIv;

  @NonNull
  public final TalvidorTextView titleTv;

  /**
   * Private and positional. contentTv and titleTv share a type, so swapping them in bind's call
   * would compile but swap the fields.
   */
  private ItemCardBindLiteLayoutBinding(@NonNull StateConstraintLayout rootView,
      @NonNull TalvidorTextView contentTv, @NonNull GradientTextView recommendView,
      @NonNull StateIconFontTextView stateIv, @NonNull TalvidorTextView titleTv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.recommendView = recommendView;
    this.stateIv = stateIv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public StateConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardBindLiteLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardBindLiteLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, root is the layout's top view. With parent null and attachToParent
    // true, the addView below throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_card_bind_lite_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardBindLiteLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the missing view and the lookups
    // after it are skipped.
    missingId: {
      id = R.id.contentTv;
      TalvidorTextView contentTv = (TalvidorTextView) rootView.findViewById(id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.recommendView;
      GradientTextView recommendView = (GradientTextView) rootView.findViewById(id);
      if (recommendView == null) {
        break missingId;
      }

      id = R.id.stateIv;
      StateIconFontTextView stateIv = (StateIconFontTextView) rootView.findViewById(id);
      if (stateIv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TalvidorTextView titleTv = (TalvidorTextView) rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // Runs only when all four lookups succeeded. The StateConstraintLayout cast on rootView
      // happens here.
      return new ItemCardBindLiteLayoutBinding((StateConstraintLayout) rootView, contentTv,
          recommendView, stateIv, titleTv);
    }
    // Resource name of the failing id, used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
