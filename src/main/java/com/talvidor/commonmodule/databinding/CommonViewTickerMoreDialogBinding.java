/*
 * Binds the common_view_ticker_more_dialog layout by inflating it straight into a caller-supplied
 * parent, which then serves as the binding's root. bind finds the title text view and the tools
 * RecyclerView by id under that parent. It throws a NullPointerException naming the first missing
 * id.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class CommonViewTickerMoreDialogBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TalvidorTextView moreTitleTv;

  @NonNull
  public final RecyclerView toolsRecycleView;

  /**
   * rootView is a plain View because it is whatever parent the caller passed to inflate.
   */
  private CommonViewTickerMoreDialogBinding(@NonNull View rootView,
      @NonNull TalvidorTextView moreTitleTv, @NonNull RecyclerView toolsRecycleView) {
    this.rootView = rootView;
    this.moreTitleTv = moreTitleTv;
    this.toolsRecycleView = toolsRecycleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Only this two-argument inflate exists, so a parent is mandatory and always receives the
   * inflated children.
   */
  @NonNull
  public static CommonViewTickerMoreDialogBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this inflate call attaches the result, so the parent, not the
    // returned view, is bound.
    inflater.inflate(R.layout.common_view_ticker_more_dialog, parent);
    return bind(parent);
  }

  @NonNull
  public static CommonViewTickerMoreDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.moreTitleTv;
      TalvidorTextView moreTitleTv = rootView.findViewById(id);
      if (moreTitleTv == null) {
        break missingId;
      }

      id = R.id.toolsRecycleView;
      RecyclerView toolsRecycleView = rootView.findViewById(id);
      if (toolsRecycleView == null) {
        break missingId;
      }

      // rootView is stored uncast, so getRoot returns exactly the view given to bind.
      return new CommonViewTickerMoreDialogBinding(rootView, moreTitleTv, toolsRecycleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
