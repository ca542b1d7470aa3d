/*
 * Binds the post-creation chooser layout, R.layout.dialog_post_create_select, which has a
 * ConstraintLayout root and fifteen views found by id. These are a title, two LinearLayout
 * spacers, and four groups for poll, post, question and wefolio. Each group is a
 * GradientLinearLayout header, an AppCompatImageView icon and a LinearLayout. inflate produces a
 * new tree and passes it to bind. bind performs the lookups in alphabetical order of field name,
 * then the constructor stores the references, which never change afterwards.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout;
import com.talvidor.dynamicmodule.R;

public final class DialogPostCreateSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Header of the poll group. The poll, post, question and wefolio groups each repeat the header,
   * icon and layout trio, so a new group needs a field, a constructor parameter and a lookup in
   * bind.
   */
  @NonNull
  public final GradientLinearLayout pollHeaderLayout;

  @NonNull
  public final AppCompatImageView pollIcon;

  @NonNull
  public final LinearLayout pollLayout;

  @NonNull
  public final TalvidorTextView postCreateTitle;

  @NonNull
  public final GradientLinearLayout postHeaderLayout;

  @NonNull
  public final AppCompatImageView postIcon;

  @NonNull
  public final LinearLayout postLayout;

  @NonNull
  public final GradientLinearLayout questionHeaderLayout;

  @NonNull
  public final AppCompatImageView questionIcon;

  @NonNull
  public final LinearLayout questionLayout;

  /**
   * spaceOne and spaceTwo are LinearLayout views that bind requires like any other, so removing
   * either from the layout makes bind throw.
   */
  @NonNull
  public final LinearLayout spaceOne;

  @NonNull
  public final LinearLayout spaceTwo;

  @NonNull
  public final GradientLinearLayout wefolioHeaderLayout;

  @NonNull
  public final AppCompatImageView wefolioIcon;

  @NonNull
  public final LinearLayout wefolioLayout;

  /**
   * Private so that only bind creates instances, after checking all fifteen views. Keep the
   * argument order: several parameters share a type, so a swap would still compile but put the
   * wrong view in a field.
   */
  private DialogPostCreateSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull GradientLinearLayout pollHeaderLayout, @NonNull AppCompatImageView pollIcon,
      @NonNull LinearLayout pollLayout, @NonNull TalvidorTextView postCreateTitle,
      @NonNull GradientLinearLayout postHeaderLayout, @NonNull AppCompatImageView postIcon,
      @NonNull LinearLayout postLayout, @NonNull GradientLinearLayout questionHeaderLayout,
      @NonNull AppCompatImageView questionIcon, @NonNull LinearLayout questionLayout,
      @NonNull LinearLayout spaceOne, @NonNull LinearLayout spaceTwo,
      @NonNull GradientLinearLayout wefolioHeaderLayout, @NonNull AppCompatImageView wefolioIcon,
      @NonNull LinearLayout wefolioLayout) {
    this.rootView = rootView;
    this.pollHeaderLayout = pollHeaderLayout;
    this.pollIcon = pollIcon;
    this.pollLayout = pollLayout;
    this.postCreateTitle = postCreateTitle;
    this.postHeaderLayout = postHeaderLayout;
    this.postIcon = postIcon;
    this.postLayout = postLayout;
    this.questionHeaderLayout = questionHeaderLayout;
    this.questionIcon = questionIcon;
    this.questionLayout = questionLayout;
    this.spaceOne = spaceOne;
    this.spaceTwo = spaceTwo;
    this.wefolioHeaderLayout = wefolioHeaderLayout;
    this.wefolioIcon = wefolioIcon;
    this.wefolioLayout = wefolioLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root gets no parent layout params and is not
   * attached.
   */
  @NonNull
  public static DialogPostCreateSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPostCreateSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. Adding the view by hand below keeps the
    // returned binding rooted at this layout rather than at the parent.
    View root = inflater.inflate(R.layout.dialog_post_create_select, parent, false);
    // parent must be non-null when this is true, else addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPostCreateSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.pollHeaderLayout;
      GradientLinearLayout pollHeaderLayout = rootView.findViewById(id);
      if (pollHeaderLayout == null) {
        break missingId;
      }

      id = R.id.pollIcon;
      AppCompatImageView pollIcon = rootView.findViewById(id);
      if (pollIcon == null) {
        break missingId;
      }

      id = R.id.pollLayout;
      LinearLayout pollLayout = rootView.findViewById(id);
      if (pollLayout == null) {
        break missingId;
      }

      // Checked between the poll and post groups because the lookups follow field names
      // alphabetically. That order decides which id is reported when several are absent.
      id = R.id.postCreateTitle;
      TalvidorTextView postCreateTitle = rootView.findViewById(id);
      if (postCreateTitle == null) {
        break missingId;
      }

      id = R.id.postHeaderLayout;
      GradientLinearLayout postHeaderLayout = rootView.findViewById(id);
      if (postHeaderLayout == null) {
        break missingId;
      }

      id = R.id.postIcon;
      AppCompatImageView postIcon = rootView.findViewById(id);
      if (postIcon == null) {
        break missingId;
      }

      id = R.id.postLayout;
      LinearLayout postLayout = rootView.findViewById(id);
      if (postLayout == null) {
        break missingId;
      }

      id = R.id.questionHeaderLayout;
      GradientLinearLayout questionHeaderLayout = rootView.findViewById(id);
      if (questionHeaderLayout == null) {
        break missingId;
      }

      id = R.id.questionIcon;
      AppCompatImageView questionIcon = rootView.findViewById(id);
      if (questionIcon == null) {
        break missingId;
      }

      id = R.id.questionLayout;
      LinearLayout questionLayout = rootView.findViewById(id);
      if (questionLayout == null) {
        break missingId;
      }

      id = R.id.spaceOne;
      LinearLayout spaceOne = rootView.findViewById(id);
      if (spaceOne == null) {
        break missingId;
      }

      id = R.id.spaceTwo;
      LinearLayout spaceTwo = rootView.findViewById(id);
      if (spaceTwo == null) {
        break missingId;
      }

      id = R.id.wefolioHeaderLayout;
      GradientLinearLayout wefolioHeaderLayout = rootView.findViewById(id);
      if (wefolioHeaderLayout == null) {
        break missingId;
      }

      id = R.id.wefolioIcon;
      AppCompatImageView wefolioIcon = rootView.findViewById(id);
      if (wefolioIcon == null) {
        break missingId;
      }

      id = R.id.wefolioLayout;
      LinearLayout wefolioLayout = rootView.findViewById(id);
      if (wefolioLayout == null) {
        break missingId;
      }

      // Example: a root that is a LinearLayout, with all fifteen ids present, still fails at this
      // cast with ClassCastException, since the root must be a ConstraintLayout.
      return new DialogPostCreateSelectBinding((ConstraintLayout) rootView, pollHeaderLayout,
          pollIcon, pollLayout, postCreateTitle, postHeaderLayout, postIcon, postLayout,
          questionHeaderLayout, questionIcon, questionLayout, spaceOne, spaceTwo,
          wefolioHeaderLayout, wefolioIcon, wefolioLayout);
    }
    // Example: with both spaceTwo and wefolioIcon absent, the checks stop at spaceTwo, so only
    // spaceTwo is named. wefolioIcon is reported only once spaceTwo is present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
