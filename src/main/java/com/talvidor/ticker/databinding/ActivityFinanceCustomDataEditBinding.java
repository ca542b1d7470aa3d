/*
 * Binds the views of the activity_finance_custom_data_edit layout. inflate builds the layout and
 * hands its root to bind, which looks up four required child views by id and wraps them together
 * with the root. If a lookup finds nothing, bind throws a NullPointerException that names that
 * id's resource. A layout edit that drops or renames one of these views therefore fails as soon as
 * bind runs.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.talvidor.ticker.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityFinanceCustomDataEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager customFinanceViewPager;

  @NonNull
  public final View headLayoutDivider;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final FrameLayout magicIndicatorContainer;

  private ActivityFinanceCustomDataEditBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager customFinanceViewPager, @NonNull View headLayoutDivider,
      @NonNull MagicIndicator magicIndicator, @NonNull FrameLayout magicIndicatorContainer) {
    this.rootView = rootView;
    this.customFinanceViewPager = customFinanceViewPager;
    this.headLayoutDivider = headLayoutDivider;
    this.magicIndicator = magicIndicator;
    this.magicIndicatorContainer = magicIndicatorContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFinanceCustomDataEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFinanceCustomDataEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply the layout params; attaching is
    // left to addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_finance_custom_data_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFinanceCustomDataEditBinding bind(@NonNull View rootView) {
    // Always holds the id looked up last, so after a break it identifies the missing view.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below; finishing all four
    // lookups returns the binding instead.
    missingId: {
      id = R.id.customFinanceViewPager;
      ViewPager customFinanceViewPager = rootView.findViewById(id);
      if (customFinanceViewPager == null) {
        break missingId;
      }

      id = R.id.headLayoutDivider;
      View headLayoutDivider = rootView.findViewById(id);
      if (headLayoutDivider == null) {
        break missingId;
      }

      id = R.id.magicIndicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.magicIndicatorContainer;
      FrameLayout magicIndicatorContainer = rootView.findViewById(id);
      if (magicIndicatorContainer == null) {
        break missingId;
      }

      return new ActivityFinanceCustomDataEditBinding((LinearLayout) rootView,
          customFinanceViewPager, headLayoutDivider, magicIndicator, magicIndicatorContainer);
    }
    // If headLayoutDivider is missing, id still holds R.id.headLayoutDivider here, and
    // getResourceName turns it into the package:id/name text used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
