/*
 * Wraps the assets_us_cash_manager_stub layout, a LinearLayout root holding one UsCashManagerGuide
 * child exposed as riView. Either inflate overload creates the tree and hands its root to bind,
 * which finds the child once and throws with the ID's resource name if it is absent.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.library.broker.common.home.page.fragment.assets.wm.UsCashManagerGuide;
import com.talvidor.library.trade.R;

public final class AssetsUsCashManagerStubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same field name as in the recurring-investments holder, but here the view type is
   * UsCashManagerGuide.
   */
  @NonNull
  public final UsCashManagerGuide riView;

  private AssetsUsCashManagerStubBinding(@NonNull LinearLayout rootView,
      @NonNull UsCashManagerGuide riView) {
    this.rootView = rootView;
    this.riView = riView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssetsUsCashManagerStubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssetsUsCashManagerStubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the layout root is returned; when attachToParent is true the root is
    // added to parent, which then must be non-null.
    View root = inflater.inflate(R.layout.assets_us_cash_manager_stub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssetsUsCashManagerStubBinding bind(@NonNull View rootView) {
    // id holds the lookup that failed when a required view is missing.
    int id;
    // A missing child breaks out here, skipping construction and falling through to the throw.
    missingId: {
      id = R.id.riView;
      UsCashManagerGuide riView = rootView.findViewById(id);
      if (riView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new AssetsUsCashManagerStubBinding((LinearLayout) rootView, riView);
    }
    // Reports the failed id by resource name instead of its raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
