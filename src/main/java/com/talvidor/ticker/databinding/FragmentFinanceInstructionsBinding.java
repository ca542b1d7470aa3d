/*
 * Binds the fragment_finance_instructions layout, whose root is a StateFrameLayout, to its loading
 * layout and its list by id. Both inflate overloads end in bind. The resulting object keeps typed
 * references, so callers don't need repeated findViewById calls.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.core.framework.baseui.views.state.StateFrameLayout;
import com.talvidor.ticker.R;

public final class FragmentFinanceInstructionsBinding implements ViewBinding {
  @NonNull
  private final StateFrameLayout rootView;

  @NonNull
  public final LoadingLayoutV2 dialogLoadingLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentFinanceInstructionsBinding(@NonNull StateFrameLayout rootView,
      @NonNull LoadingLayoutV2 dialogLoadingLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.dialogLoadingLayout = dialogLoadingLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public StateFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFinanceInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFinanceInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the return value as the layout root. A parent that
    // is passed in still lets the root's XML layout params be resolved against it.
    View root = inflater.inflate(R.layout.fragment_finance_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFinanceInstructionsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.dialogLoadingLayout;
      LoadingLayoutV2 dialogLoadingLayout = rootView.findViewById(id);
      if (dialogLoadingLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a StateFrameLayout, which is the type getRoot returns.
      return new FragmentFinanceInstructionsBinding((StateFrameLayout) rootView, dialogLoadingLayout,
          recyclerView);
    }
    // getResourceName turns the numeric id into a package:type/entry name for the message. If
    // Resources does not know the id, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
