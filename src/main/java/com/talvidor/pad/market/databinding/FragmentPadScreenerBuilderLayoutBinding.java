/*
 * Binds the tablet screener builder layout to its root RelativeLayout and three required children:
 * a save button, a list and a result container. inflate delegates to bind. bind casts the root,
 * looks up each child by id and throws a NullPointerException naming the first one that is
 * missing.
 */
package com.talvidor.pad.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.pad.market.R;

public final class FragmentPadScreenerBuilderLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same object as rootView, so the layout's root is also exposed under this public
   * name.
   */
  @NonNull
  public final RelativeLayout rlParent;

  @NonNull
  public final SubmitButton saveScreenBtn;

  @NonNull
  public final RecyclerView screenerList;

  @NonNull
  public final LinearLayout screenerResultLayout;

  private FragmentPadScreenerBuilderLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlParent, @NonNull SubmitButton saveScreenBtn,
      @NonNull RecyclerView screenerList, @NonNull LinearLayout screenerResultLayout) {
    this.rootView = rootView;
    this.rlParent = rlParent;
    this.saveScreenBtn = saveScreenBtn;
    this.screenerList = screenerList;
    this.screenerResultLayout = screenerResultLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPadScreenerBuilderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPadScreenerBuilderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment happens below through addView when it is
    // requested.
    View root = inflater.inflate(R.layout.fragment_pad_screener_builder_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPadScreenerBuilderLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast comes before any id is assigned and needs no lookup, so a wrong root type fails
      // with ClassCastException and never with the missing-id message.
      RelativeLayout rlParent = (RelativeLayout) rootView;

      id = R.id.saveScreenBtn;
      SubmitButton saveScreenBtn = rootView.findViewById(id);
      if (saveScreenBtn == null) {
        break missingId;
      }

      id = R.id.screenerList;
      RecyclerView screenerList = rootView.findViewById(id);
      if (screenerList == null) {
        break missingId;
      }

      id = R.id.screenerResultLayout;
      LinearLayout screenerResultLayout = rootView.findViewById(id);
      if (screenerResultLayout == null) {
        break missingId;
      }

      // The root is passed twice, once as the private rootView and once as rlParent.
      return new FragmentPadScreenerBuilderLayoutBinding((RelativeLayout) rootView, rlParent,
          saveScreenBtn, screenerList, screenerResultLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
