/*
 * Binds a dialog layout whose only required child is a phone-list RecyclerView under a FrameLayout
 * root. Both inflate overloads route to bind, which either returns a holder with the list set or
 * throws a NullPointerException naming the missing ID.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;

/**
 * Typed handles onto the views of feed_back_selected_phone_dialog_layout; every view is required.
 */
public final class FeedBackSelectedPhoneDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView phoneRecycler;

  private FeedBackSelectedPhoneDialogLayoutBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView phoneRecycler) {
    this.rootView = rootView;
    this.phoneRecycler = phoneRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedBackSelectedPhoneDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes are not turned into layout
    // parameters until a caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedBackSelectedPhoneDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feed_back_selected_phone_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedBackSelectedPhoneDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.phone_recycler;
      // findViewById searches the root and its descendants, and the generic return type casts the
      // result to RecyclerView on assignment.
      RecyclerView phoneRecycler = rootView.findViewById(id);
      if (phoneRecycler == null) {
        break missingId;
      }

      return new FeedBackSelectedPhoneDialogLayoutBinding((FrameLayout) rootView, phoneRecycler);
    }
    // Reached only through break. For example, if phone_recycler is absent, the message is the
    // fixed prefix followed by that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
