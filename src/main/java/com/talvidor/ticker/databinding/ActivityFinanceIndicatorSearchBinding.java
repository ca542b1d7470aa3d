package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.AppActionBar;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

/**
 * Binds the views of the activity_finance_indicator_search layout. inflate builds the layout and
 * passes its root to bind. bind looks up the action bar, the search field, the list and the cancel
 * text by id, in that order, and returns them wrapped with the root. The first id that is not
 * found ends the lookups with a NullPointerException naming that resource.
 */
public final class ActivityFinanceIndicatorSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppActionBar customActionBar;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TalvidorTextView tvCancel;

  private ActivityFinanceIndicatorSearchBinding(@NonNull LinearLayout rootView,
      @NonNull AppActionBar customActionBar, @NonNull AppCompatEditText etSearch,
      @NonNull RecyclerView recyclerView, @NonNull TalvidorTextView tvCancel) {
    this.rootView = rootView;
    this.customActionBar = customActionBar;
    this.etSearch = etSearch;
    this.recyclerView = recyclerView;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFinanceIndicatorSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFinanceIndicatorSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_finance_indicator_search, parent, false);
    // Attaching is done here rather than by the inflater; parent must be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFinanceIndicatorSearchBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup checks for null and breaks to the throw; id is updated before each lookup, so
    // it always names the view that failed.
    missingId: {
      id = R.id.customActionBar;
      AppActionBar customActionBar = rootView.findViewById(id);
      if (customActionBar == null) {
        break missingId;
      }

      id = R.id.etSearch;
      AppCompatEditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TalvidorTextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      // The root is cast to LinearLayout unchecked, so a layout with a different top element fails
      // here with ClassCastException.
      return new ActivityFinanceIndicatorSearchBinding((LinearLayout) rootView, customActionBar,
          etSearch, recyclerView, tvCancel);
    }
    // Builds the message from the resource name of the last id tried, for example the tvCancel
    // entry if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
