package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.ticker.R;

/**
 * Binds the views of the activity_more_volume layout. The root LinearLayout is also exposed as
 * childRootLayout, and five children are looked up by id in a fixed order: back icon, pager, the
 * two tab labels, then the title row. inflate builds the layout and gives its root to bind. If a
 * lookup finds nothing, bind throws a NullPointerException naming the first missing resource.
 */
public final class ActivityMoreVolumeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, taken from the root in bind rather than found by id.
   */
  @NonNull
  public final LinearLayout childRootLayout;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final StateTextView tab1Tv;

  @NonNull
  public final StateTextView tab2Tv;

  @NonNull
  public final LinearLayout titleLayout;

  private ActivityMoreVolumeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout childRootLayout, @NonNull AppCompatImageView ivBack,
      @NonNull ViewPager pager, @NonNull StateTextView tab1Tv, @NonNull StateTextView tab2Tv,
      @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.childRootLayout = childRootLayout;
    this.ivBack = ivBack;
    this.pager = pager;
    this.tab1Tv = tab1Tv;
    this.tab2Tv = tab2Tv;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds an unattached instance with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_more_volume, parent, false);
    // The inflater never attaches, so the root is added here; a null parent with attachToParent
    // true fails on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreVolumeBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block, skipping the constructor call and reaching the
    // throw.
    missingId: {
      LinearLayout childRootLayout = (LinearLayout) rootView;
      id = R.id.ivBack;
      AppCompatImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab1Tv;
      StateTextView tab1Tv = rootView.findViewById(id);
      if (tab1Tv == null) {
        break missingId;
      }

      id = R.id.tab2Tv;
      StateTextView tab2Tv = rootView.findViewById(id);
      if (tab2Tv == null) {
        break missingId;
      }

      // Last of the five lookups, so this id is reported only when every earlier view was found.
      id = R.id.titleLayout;
      LinearLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      return new ActivityMoreVolumeBinding((LinearLayout) rootView, childRootLayout, ivBack, pager,
          tab1Tv, tab2Tv, titleLayout);
    }
    // getResourceName renders the failing id as package:id/name, for example the tab2Tv entry when
    // only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
