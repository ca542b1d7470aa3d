/*
 * Wraps the view_remind_course_layout tree in an object holding its ConstraintLayout root and
 * three required children as final fields. Both inflate overloads inflate that layout and pass the
 * root to bind. bind finds each child by id and stops at the first absent one with a
 * NullPointerException. Only when all three are found does it call the private constructor.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.FocusTextView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.ticker.R;

public final class ViewRemindCourseLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StateIconFontTextView closeIv;

  @NonNull
  public final IconFontTextView msgIcon;

  @NonNull
  public final FocusTextView msgTv;

  private ViewRemindCourseLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull StateIconFontTextView closeIv, @NonNull IconFontTextView msgIcon,
      @NonNull FocusTextView msgTv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.msgIcon = msgIcon;
    this.msgTv = msgTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRemindCourseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRemindCourseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root gets layout params for it, and attaching is
    // always done separately below. So attachToParent true needs a non-null parent, or addView
    // throws.
    View root = inflater.inflate(R.layout.view_remind_course_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRemindCourseLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so a break leaves it holding the id not found. If closeIv
      // exists but msgIcon does not, the message names msgIcon and msgTv is never searched.
      id = R.id.closeIv;
      StateIconFontTextView closeIv = rootView.findViewById(id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.msgIcon;
      IconFontTextView msgIcon = rootView.findViewById(id);
      if (msgIcon == null) {
        break missingId;
      }

      id = R.id.msgTv;
      FocusTextView msgTv = rootView.findViewById(id);
      if (msgTv == null) {
        break missingId;
      }

      return new ViewRemindCourseLayoutBinding((ConstraintLayout) rootView, closeIv, msgIcon,
          msgTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
