/*
 * Wraps the views of the fragment_option_discover_home_tab_v2 layout in one object whose public
 * fields hold direct references, so callers don't repeat findViewById. Both inflate overloads end
 * in bind, and bind is the only path to the private constructor. bind looks up every required view
 * under the given root, in a fixed order, and only builds the object once all of them are found.
 * The first missing id aborts the whole binding with an unchecked NullPointerException that names
 * the resource. The object holds no other state, so it stays valid only as long as its view tree
 * does.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateRelativeLayout;
import com.talvidor.ticker.R;

public final class FragmentOptionDiscoverHomeTabV2Binding implements ViewBinding {
  /**
   * The view that bind received, cast to LinearLayout; every public field was found within this
   * tree, and getRoot returns this same instance on each call.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView goDownIcon;

  @NonNull
  public final StateRelativeLayout goDownLayout;

  @NonNull
  public final TalvidorTextView goDownText;

  @NonNull
  public final IconFontTextView goUpIcon;

  @NonNull
  public final StateRelativeLayout goUpLayout;

  @NonNull
  public final TalvidorTextView goUpText;

  @NonNull
  public final IconFontTextView itvTips;

  @NonNull
  public final SubmitButton nextButton;

  @NonNull
  public final RelativeLayout nextButtonLayout;

  @NonNull
  public final IconFontTextView stayAboveIcon;

  @NonNull
  public final StateRelativeLayout stayAboveLayout;

  @NonNull
  public final TalvidorTextView stayAboveText;

  @NonNull
  public final IconFontTextView stayBelowIcon;

  @NonNull
  public final StateRelativeLayout stayBelowLayout;

  @NonNull
  public final TalvidorTextView stayBelowText;

  @NonNull
  public final ViewPager2 strategyRecyclerView;

  @NonNull
  public final TalvidorTextView title;

  @NonNull
  public final LinearLayout titleLayout;

  private FragmentOptionDiscoverHomeTabV2Binding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView goDownIcon, @NonNull StateRelativeLayout goDownLayout,
      @NonNull TalvidorTextView goDownText, @NonNull IconFontTextView goUpIcon,
      @NonNull StateRelativeLayout goUpLayout, @NonNull TalvidorTextView goUpText,
      @NonNull IconFontTextView itvTips, @NonNull SubmitButton nextButton,
      @NonNull RelativeLayout nextButtonLayout, @NonNull IconFontTextView stayAboveIcon,
      @NonNull StateRelativeLayout stayAboveLayout, @NonNull TalvidorTextView stayAboveText,
      @NonNull IconFontTextView stayBelowIcon, @NonNull StateRelativeLayout stayBelowLayout,
      @NonNull TalvidorTextView stayBelowText, @NonNull ViewPager2 strategyRecyclerView,
      @NonNull TalvidorTextView title, @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.goDownIcon = goDownIcon;
    this.goDownLayout = goDownLayout;
    this.goDownText = goDownText;
    this.goUpIcon = goUpIcon;
    this.goUpLayout = goUpLayout;
    this.goUpText = goUpText;
    this.itvTips = itvTips;
    this.nextButton = nextButton;
    this.nextButtonLayout = nextButtonLayout;
    this.stayAboveIcon = stayAboveIcon;
    this.stayAboveLayout = stayAboveLayout;
    this.stayAboveText = stayAboveText;
    this.stayBelowIcon = stayBelowIcon;
    this.stayBelowLayout = stayBelowLayout;
    this.stayBelowText = stayBelowText;
    this.strategyRecyclerView = strategyRecyclerView;
    this.title = title;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionDiscoverHomeTabV2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater gives the root no layout params from a container and the result
    // stays detached, so the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionDiscoverHomeTabV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params from its XML
    // attributes; attaching is always false here and done below by hand, because inflating with
    // attach true would return the parent and bind would then search the wrong root.
    View root = inflater.inflate(R.layout.fragment_option_discover_home_tab_v2, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionDiscoverHomeTabV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Because id is set just before each lookup, this order decides which name is reported when
    // several views are absent: with both goUpIcon and title missing, only goUpIcon's name reaches
    // the message.
    missingId: {
      id = R.id.goDownIcon;
      // findViewById checks rootView itself and all its descendants, so a view with this id
      // anywhere in the tree counts; if the view found is not an IconFontTextView, the implicit
      // cast throws ClassCastException instead of the missing-view error.
      IconFontTextView goDownIcon = rootView.findViewById(id);
      if (goDownIcon == null) {
        break missingId;
      }

      id = R.id.goDownLayout;
      StateRelativeLayout goDownLayout = rootView.findViewById(id);
      if (goDownLayout == null) {
        break missingId;
      }

      id = R.id.goDownText;
      TalvidorTextView goDownText = rootView.findViewById(id);
      if (goDownText == null) {
        break missingId;
      }

      id = R.id.goUpIcon;
      IconFontTextView goUpIcon = rootView.findViewById(id);
      if (goUpIcon == null) {
        break missingId;
      }

      id = R.id.goUpLayout;
      StateRelativeLayout goUpLayout = rootView.findViewById(id);
      if (goUpLayout == null) {
        break missingId;
      }

      id = R.id.goUpText;
      TalvidorTextView goUpText = rootView.findViewById(id);
      if (goUpText == null) {
        break missingId;
      }

      id = R.id.itvTips;
      IconFontTextView itvTips = rootView.findViewById(id);
      if (itvTips == null) {
        break missingId;
      }

      id = R.id.nextButton;
      SubmitButton nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.nextButtonLayout;
      RelativeLayout nextButtonLayout = rootView.findViewById(id);
      if (nextButtonLayout == null) {
        break missingId;
      }

      id = R.id.stayAboveIcon;
      IconFontTextView stayAboveIcon = rootView.findViewById(id);
      if (stayAboveIcon == null) {
        break missingId;
      }

      id = R.id.stayAboveLayout;
      StateRelativeLayout stayAboveLayout = rootView.findViewById(id);
      if (stayAboveLayout == null) {
        break missingId;
      }

      id = R.id.stayAboveText;
      TalvidorTextView stayAboveText = rootView.findViewById(id);
      if (stayAboveText == null) {
        break missingId;
      }

      id = R.id.stayBelowIcon;
      IconFontTextView stayBelowIcon = rootView.findViewById(id);
      if (stayBelowIcon == null) {
        break missingId;
      }

      id = R.id.stayBelowLayout;
      StateRelativeLayout stayBelowLayout = rootView.findViewById(id);
      if (stayBelowLayout == null) {
        break missingId;
      }

      id = R.id.stayBelowText;
      TalvidorTextView stayBelowText = rootView.findViewById(id);
      if (stayBelowText == null) {
        break missingId;
      }

      id = R.id.strategyRecyclerView;
      ViewPager2 strategyRecyclerView = rootView.findViewById(id);
      if (strategyRecyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TalvidorTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      LinearLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here, and only after all nineteen lookups have passed.
      return new FragmentOptionDiscoverHomeTabV2Binding((LinearLayout) rootView, goDownIcon,
          goDownLayout, goDownText, goUpIcon, goUpLayout, goUpText, itvTips, nextButton,
          nextButtonLayout, stayAboveIcon, stayAboveLayout, stayAboveText, stayBelowIcon,
          stayBelowLayout, stayBelowText, strategyRecyclerView, title, titleLayout);
    }
    // Reached only through a break; getResourceName turns the int id into its full
    // package:type/entry name for the message, and it throws Resources.NotFoundException itself
    // for an id the resources don't contain.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an unchecked exception at bind time, so inflate callers never
    // receive a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
