/*
 * Inflates or wraps the self-help feedback layout, whose root is a StateConstraintLayout, and
 * holds typed references to its children for the title, the feedback text field, the image list,
 * the submit button and hint, and the scroll container. inflate creates the tree and passes it to
 * bind. bind looks up five children by id in a fixed order and takes the sixth field straight from
 * the root. It returns a binding only when every lookup succeeds and otherwise throws a
 * NullPointerException naming the missing id.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.library.trade.R;

public final class ActivitySelfhelpBinding implements ViewBinding {
  @NonNull
  private final StateConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView accountTitleTV;

  @NonNull
  public final SubmitButton btnSubmit;

  /**
   * Same object as rootView. bind fills it by casting the root rather than by an id lookup, so it
   * cannot cause a missing-view error.
   */
  @NonNull
  public final StateConstraintLayout childRoot;

  @NonNull
  public final NestedScrollView containerView;

  @NonNull
  public final TalvidorEditTextView feedbackEdittext;

  @NonNull
  public final RecyclerView imgRecyclerView;

  @NonNull
  public final TalvidorTextView tvSubmitHint;

  /**
   * Called only from bind, which passes the root view twice: once as rootView and once as
   * childRoot.
   */
  private ActivitySelfhelpBinding(@NonNull StateConstraintLayout rootView,
      @NonNull TalvidorTextView accountTitleTV, @NonNull SubmitButton btnSubmit,
      @NonNull StateConstraintLayout childRoot, @NonNull NestedScrollView containerView,
      @NonNull TalvidorEditTextView feedbackEdittext, @NonNull RecyclerView imgRecyclerView,
      @NonNull TalvidorTextView tvSubmitHint) {
    this.rootView = rootView;
    this.accountTitleTV = accountTitleTV;
    this.btnSubmit = btnSubmit;
    this.childRoot = childRoot;
    this.containerView = containerView;
    this.feedbackEdittext = feedbackEdittext;
    this.imgRecyclerView = imgRecyclerView;
    this.tvSubmitHint = tvSubmitHint;
  }

  @Override
  @NonNull
  public StateConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelfhelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelfhelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the inflated root rather than parent. A non-null parent still
    // provides LayoutParams from the root's layout_ attributes.
    View root = inflater.inflate(R.layout.activity_selfhelp, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelfhelpBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id still in "id".
    int id;
    missingId: {
      id = R.id.accountTitleTV;
      TalvidorTextView accountTitleTV = rootView.findViewById(id);
      if (accountTitleTV == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      SubmitButton btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      // Cast from the root with no lookup and no change to "id", so this step never breaks. A root
      // of another type throws ClassCastException here, after two lookups have already run.
      StateConstraintLayout childRoot = (StateConstraintLayout) rootView;

      // Resets id before the next lookup, so a break here reports R.id.containerView and not the
      // btnSubmit id still left from the step before.
      id = R.id.containerView;
      NestedScrollView containerView = rootView.findViewById(id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.feedbackEdittext;
      TalvidorEditTextView feedbackEdittext = rootView.findViewById(id);
      if (feedbackEdittext == null) {
        break missingId;
      }

      id = R.id.imgRecyclerView;
      RecyclerView imgRecyclerView = rootView.findViewById(id);
      if (imgRecyclerView == null) {
        break missingId;
      }

      // This is the last check. If only tvSubmitHint is absent, the other four lookups pass and
      // the error names R.id.tvSubmitHint.
      id = R.id.tvSubmitHint;
      TalvidorTextView tvSubmitHint = rootView.findViewById(id);
      if (tvSubmitHint == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView and childRoot receive the same view, so
      // getRoot() and childRoot return one object.
      return new ActivitySelfhelpBinding((StateConstraintLayout) rootView, accountTitleTV, btnSubmit,
          childRoot, containerView, feedbackEdittext, imgRecyclerView, tvSubmitHint);
    }
    // Converts the failing int id into its resource name, so the exception text gives the XML id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
