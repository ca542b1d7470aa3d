/*
 * Inflates or wraps the floating record-time layout and exposes its one text view as a non-null
 * field. Both inflate overloads end in bind, which finds that view by ID or throws with its
 * resource name.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * Typed handles onto the views of post_float_record_time_layout; every view is required.
 */
public final class PostFloatRecordTimeLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TalvidorTextView timeRecordTv;

  private PostFloatRecordTimeLayoutBinding(@NonNull FrameLayout rootView, @NonNull TalvidorTextView timeRecordTv) {
    this.rootView = rootView;
    this.timeRecordTv = timeRecordTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostFloatRecordTimeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no LayoutParams and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostFloatRecordTimeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams; the root is attached by addView only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.post_float_record_time_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostFloatRecordTimeLayoutBinding bind(@NonNull View rootView) {
    // With a single lookup, the only way to leave the block by break is a missing time_record_tv.
    int id;
    missingId: {
      id = R.id.time_record_tv;
      TalvidorTextView timeRecordTv = rootView.findViewById(id);
      if (timeRecordTv == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a FrameLayout, even though the
      // text view was found.
      return new PostFloatRecordTimeLayoutBinding((FrameLayout) rootView, timeRecordTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
