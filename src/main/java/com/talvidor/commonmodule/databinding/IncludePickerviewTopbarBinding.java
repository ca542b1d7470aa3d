/*
 * Binds the include_pickerview_topbar layout, a RelativeLayout root holding cancel and submit
 * Buttons and a title TextView, to typed fields. bind looks up the two buttons and the title by
 * ID. Between those lookups it takes the root itself as rvTopbar, so rootView and rvTopbar are the
 * same object.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;

public final class IncludePickerviewTopbarBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnSubmit;

    /**
     * The root itself, not a child, so getRoot() returns this same instance.
     */
    @NonNull
    public final RelativeLayout rvTopbar;

    @NonNull
    public final TextView tvTitle;

    private IncludePickerviewTopbarBinding(@NonNull RelativeLayout rootView,
        @NonNull Button btnCancel, @NonNull Button btnSubmit, @NonNull RelativeLayout rvTopbar,
        @NonNull TextView tvTitle) {
      this.rootView = rootView;
      this.btnCancel = btnCancel;
      this.btnSubmit = btnSubmit;
      this.rvTopbar = rvTopbar;
      this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static IncludePickerviewTopbarBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludePickerviewTopbarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflated detached; when attachToParent is true, the non-null parent receives the view
      // through addView.
      View root = inflater.inflate(R.layout.include_pickerview_topbar, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static IncludePickerviewTopbarBinding bind(@NonNull View rootView) {
      // A missing view breaks out of the block so its ID can be reported.
      int id;
      missingId: {
        id = R.id.btnCancel;
        Button btnCancel = rootView.findViewById(id);
        if (btnCancel == null) {
          break missingId;
        }

        id = R.id.btnSubmit;
        Button btnSubmit = rootView.findViewById(id);
        if (btnSubmit == null) {
          break missingId;
        }

        // Taken by casting rather than by lookup, and without setting id. A root that is not a
        // RelativeLayout therefore fails here with a ClassCastException, after both buttons were
        // already found.
        RelativeLayout rvTopbar = (RelativeLayout) rootView;

        id = R.id.tvTitle;
        TextView tvTitle = rootView.findViewById(id);
        if (tvTitle == null) {
          break missingId;
        }

        return new IncludePickerviewTopbarBinding((RelativeLayout) rootView, btnCancel, btnSubmit,
            rvTopbar, tvTitle);
      }
      // Only the button and title lookups can reach this point, so the message names btnCancel,
      // btnSubmit or tvTitle.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
