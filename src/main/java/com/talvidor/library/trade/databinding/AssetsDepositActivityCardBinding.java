/*
 * Binds a layout of 28 required views: a title and a content text, two ConstraintLayout Groups,
 * two Guidelines, a horizontal scroll view and a ConstraintLayout container, five numbered sets of
 * step views, and five numbered text views. inflate adds the layout straight into a required
 * parent, and bind then searches from that parent. bind checks all 28 children in alphabetical id
 * order, so a single call either returns every reference or throws a NullPointerException naming
 * the first missing id. Callers keep the instance so they can reach any of these views without
 * looking them up again.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateFrameLayout;
import com.talvidor.library.trade.R;
import com.talvidor.views.table.TableCustomHorizontalScrollView;

import java.util.Objects;

public final class AssetsDepositActivityCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * A Group is a ConstraintLayout helper whose visibility applies to the views it references, so
   * changing the visibility of accountBonus or depositBonus shows or hides that whole set at once.
   */
  @NonNull
  public final Group accountBonus;

  @NonNull
  public final TalvidorTextView contentView;

  @NonNull
  public final Group depositBonus;

  @NonNull
  public final TableCustomHorizontalScrollView horizontalScrollView;

  /**
   * Guidelines are invisible positioning anchors; moving one through its layout params shifts
   * every view constrained to it.
   */
  @NonNull
  public final Guideline lineBottom;

  @NonNull
  public final Guideline lineTop;

  @NonNull
  public final ConstraintLayout scrollContainer;

  /**
   * Each of the five steps has an image, a line and a toggle field; every line and toggle is a
   * StateFrameLayout except step3Toggle.
   */
  @NonNull
  public final ImageView step1Image;

  @NonNull
  public final StateFrameLayout step1Line;

  @NonNull
  public final StateFrameLayout step1Toggle;

  @NonNull
  public final ImageView step2Image;

  @NonNull
  public final StateFrameLayout step2Line;

  @NonNull
  public final StateFrameLayout step2Toggle;

  @NonNull
  public final ImageView step3Image;

  @NonNull
  public final StateFrameLayout step3Line;

  /**
   * Unlike the other four toggles this is an IconFontTextView, so code that handles all toggles
   * alike cannot treat it as a StateFrameLayout.
   */
  @NonNull
  public final IconFontTextView step3Toggle;

  @NonNull
  public final ImageView step4Image;

  @NonNull
  public final StateFrameLayout step4Line;

  @NonNull
  public final StateFrameLayout step4Toggle;

  @NonNull
  public final ImageView step5Image;

  @NonNull
  public final StateFrameLayout step5Line;

  @NonNull
  public final StateFrameLayout step5Toggle;

  @NonNull
  public final TalvidorTextView textView1;

  @NonNull
  public final TalvidorTextView textView2;

  @NonNull
  public final TalvidorTextView textView3;

  @NonNull
  public final TalvidorTextView textView4;

  @NonNull
  public final TalvidorTextView textView5;

  /**
   * titleView is the last lookup in bind, so it is checked only after the other 27 children have
   * been found.
   */
  @NonNull
  public final TalvidorTextView titleView;

  /**
   * Twenty-nine positional parameters, many of them sharing a type, so swapping two
   * StateFrameLayout arguments in the call in bind would still compile but wire up the wrong
   * views; this list and that call must stay in the same order.
   */
  private AssetsDepositActivityCardBinding(@NonNull View rootView, @NonNull Group accountBonus,
      @NonNull TalvidorTextView contentView, @NonNull Group depositBonus,
      @NonNull TableCustomHorizontalScrollView horizontalScrollView,
      @NonNull Guideline lineBottom, @NonNull Guideline lineTop,
      @NonNull ConstraintLayout scrollContainer, @NonNull ImageView step1Image,
      @NonNull StateFrameLayout step1Line, @NonNull StateFrameLayout step1Toggle,
      @NonNull ImageView step2Image, @NonNull StateFrameLayout step2Line,
      @NonNull StateFrameLayout step2Toggle, @NonNull ImageView step3Image,
      @NonNull StateFrameLayout step3Line, @NonNull IconFontTextView step3Toggle,
      @NonNull ImageView step4Image, @NonNull StateFrameLayout step4Line,
      @NonNull StateFrameLayout step4Toggle, @NonNull ImageView step5Image,
      @NonNull StateFrameLayout step5Line, @NonNull StateFrameLayout step5Toggle,
      @NonNull TalvidorTextView textView1, @NonNull TalvidorTextView textView2,
      @NonNull TalvidorTextView textView3, @NonNull TalvidorTextView textView4,
      @NonNull TalvidorTextView textView5, @NonNull TalvidorTextView titleView) {
    this.rootView = rootView;
    this.accountBonus = accountBonus;
    this.contentView = contentView;
    this.depositBonus = depositBonus;
    this.horizontalScrollView = horizontalScrollView;
    this.lineBottom = lineBottom;
    this.lineTop = lineTop;
    this.scrollContainer = scrollContainer;
    this.step1Image = step1Image;
    this.step1Line = step1Line;
    this.step1Toggle = step1Toggle;
    this.step2Image = step2Image;
    this.step2Line = step2Line;
    this.step2Toggle = step2Toggle;
    this.step3Image = step3Image;
    this.step3Line = step3Line;
    this.step3Toggle = step3Toggle;
    this.step4Image = step4Image;
    this.step4Line = step4Line;
    this.step4Toggle = step4Toggle;
    this.step5Image = step5Image;
    this.step5Line = step5Line;
    this.step5Toggle = step5Toggle;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the parent given to inflate, or whatever view was passed to bind; this class never
    // creates a view of its own.
    return rootView;
  }

  @NonNull
  public static AssetsDepositActivityCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Attaches the inflated views under parent immediately, and the binding's root is parent
    // itself rather than a separate inflated view.
    inflater.inflate(R.layout.assets_deposit_activity_card, parent);
    return bind(parent);
  }

  @NonNull
  public static AssetsDepositActivityCardBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in alphabetical id order, so when several views are missing the exception
      // names the earliest one; for example, if both lineTop and titleView are absent,
      // R.id.lineTop is reported.
      id = R.id.accountBonus;
      Group accountBonus = rootView.findViewById(id);
      if (accountBonus == null) {
        break missingId;
      }

      id = R.id.contentView;
      TalvidorTextView contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.depositBonus;
      Group depositBonus = rootView.findViewById(id);
      if (depositBonus == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      // findViewById is generic, so its result is cast to the variable's type; a layout that
      // declares another class for this id throws ClassCastException here, not the
      // NullPointerException below.
      TableCustomHorizontalScrollView horizontalScrollView = rootView.findViewById(id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.lineBottom;
      Guideline lineBottom = rootView.findViewById(id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.lineTop;
      Guideline lineTop = rootView.findViewById(id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.scrollContainer;
      ConstraintLayout scrollContainer = rootView.findViewById(id);
      if (scrollContainer == null) {
        break missingId;
      }

      // The step views are checked step by step, image then line then toggle, which is also their
      // alphabetical order.
      id = R.id.step1Image;
      ImageView step1Image = rootView.findViewById(id);
      if (step1Image == null) {
        break missingId;
      }

      id = R.id.step1Line;
      StateFrameLayout step1Line = rootView.findViewById(id);
      if (step1Line == null) {
        break missingId;
      }

      id = R.id.step1Toggle;
      StateFrameLayout step1Toggle = rootView.findViewById(id);
      if (step1Toggle == null) {
        break missingId;
      }

      id = R.id.step2Image;
      ImageView step2Image = rootView.findViewById(id);
      if (step2Image == null) {
        break missingId;
      }

      id = R.id.step2Line;
      StateFrameLayout step2Line = rootView.findViewById(id);
      if (step2Line == null) {
        break missingId;
      }

      id = R.id.step2Toggle;
      StateFrameLayout step2Toggle = rootView.findViewById(id);
      if (step2Toggle == null) {
        break missingId;
      }

      id = R.id.step3Image;
      ImageView step3Image = rootView.findViewById(id);
      if (step3Image == null) {
        break missingId;
      }

      id = R.id.step3Line;
      StateFrameLayout step3Line = rootView.findViewById(id);
      if (step3Line == null) {
        break missingId;
      }

      // This lookup expects an IconFontTextView, so giving step3Toggle the StateFrameLayout type
      // its neighbours use in the layout also means changing this field's type.
      id = R.id.step3Toggle;
      IconFontTextView step3Toggle = rootView.findViewById(id);
      if (step3Toggle == null) {
        break missingId;
      }

      id = R.id.step4Image;
      ImageView step4Image = rootView.findViewById(id);
      if (step4Image == null) {
        break missingId;
      }

      id = R.id.step4Line;
      StateFrameLayout step4Line = rootView.findViewById(id);
      if (step4Line == null) {
        break missingId;
      }

      id = R.id.step4Toggle;
      StateFrameLayout step4Toggle = rootView.findViewById(id);
      if (step4Toggle == null) {
        break missingId;
      }

      id = R.id.step5Image;
      ImageView step5Image = rootView.findViewById(id);
      if (step5Image == null) {
        break missingId;
      }

      id = R.id.step5Line;
      StateFrameLayout step5Line = rootView.findViewById(id);
      if (step5Line == null) {
        break missingId;
      }

      id = R.id.step5Toggle;
      StateFrameLayout step5Toggle = rootView.findViewById(id);
      if (step5Toggle == null) {
        break missingId;
      }

      id = R.id.textView1;
      TalvidorTextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TalvidorTextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TalvidorTextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TalvidorTextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TalvidorTextView textView5 = rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.titleView;
      TalvidorTextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only after all 28 lookups succeed, so every field of the new instance is non-null.
      return new AssetsDepositActivityCardBinding(rootView, accountBonus, contentView,
          depositBonus, horizontalScrollView, lineBottom, lineTop, scrollContainer, step1Image,
          step1Line, step1Toggle, step2Image, step2Line, step2Toggle, step3Image, step3Line,
          step3Toggle, step4Image, step4Line, step4Toggle, step5Image, step5Line, step5Toggle,
          textView1, textView2, textView3, textView4, textView5, titleView);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
