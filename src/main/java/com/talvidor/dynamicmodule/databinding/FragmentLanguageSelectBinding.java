/*
 * Binds the language selection layout, a ConstraintLayout root with a single RecyclerView child.
 * Both inflate methods end in bind, which finds the RecyclerView by id and either returns the
 * holder or throws a NullPointerException naming the missing id.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.dynamicmodule.R;

public final class FragmentLanguageSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView languageRecycler;

  private FragmentLanguageSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView languageRecycler) {
    this.rootView = rootView;
    this.languageRecycler = languageRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLanguageSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLanguageSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_language_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLanguageSelectBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its id below.
    int id;
    missingId: {
      // findViewById searches the root and all its descendants, so the RecyclerView may sit at any
      // depth. If a view with this id exists but is not a RecyclerView, the assignment fails with
      // a ClassCastException instead of the missing-view error.
      id = R.id.languageRecycler;
      RecyclerView languageRecycler = rootView.findViewById(id);
      if (languageRecycler == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Any other root passes the lookup above and then fails
      // this cast.
      return new FragmentLanguageSelectBinding((ConstraintLayout) rootView, languageRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
