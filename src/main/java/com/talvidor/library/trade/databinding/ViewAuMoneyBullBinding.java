/*
 * Binds a layout whose root must be an AUMoneyBullView, holding a card title text view and two
 * container views. Each container is wrapped in its own ViewAuMoneyBullItemBinding. inflate
 * creates the layout as a detached root, adds it to a parent only on request, and hands that new
 * root to bind. bind resolves the three ids in order, building each nested binding as soon as its
 * container is found, and then casts the root. A missing id ends bind with a NullPointerException
 * naming it.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.broker.common.home.page.fragment.assets.wm.AUMoneyBullView;
import com.talvidor.library.trade.R;

public final class ViewAuMoneyBullBinding implements ViewBinding {
  @NonNull
  private final AUMoneyBullView rootView;

  /**
   * Holds the nested binding that ViewAuMoneyBullItemBinding.bind produced for the audContainer
   * view, not the raw view; usdContainer is built the same way.
   */
  @NonNull
  public final ViewAuMoneyBullItemBinding audContainer;

  @NonNull
  public final TalvidorTextView tvCardTitle;

  @NonNull
  public final ViewAuMoneyBullItemBinding usdContainer;

  private ViewAuMoneyBullBinding(@NonNull AUMoneyBullView rootView,
      @NonNull ViewAuMoneyBullItemBinding audContainer, @NonNull TalvidorTextView tvCardTitle,
      @NonNull ViewAuMoneyBullItemBinding usdContainer) {
    this.rootView = rootView;
    this.audContainer = audContainer;
    this.tvCardTitle = tvCardTitle;
    this.usdContainer = usdContainer;
  }

  @Override
  @NonNull
  public AUMoneyBullView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAuMoneyBullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAuMoneyBullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can build layout params for the root, but attachToRoot is
    // false and attaching is done by hand below; with attachToParent true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.view_au_money_bull, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ViewAuMoneyBullBinding.bind(root);
  }

  @NonNull
  public static ViewAuMoneyBullBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.audContainer;
      View audContainer = rootView.findViewById(id);
      if (audContainer == null) {
        break missingId;
      }
      // The nested binding is created right after its container is found, before tvCardTitle and
      // usdContainer are checked.
      ViewAuMoneyBullItemBinding binding_audContainer = ViewAuMoneyBullItemBinding.bind(audContainer);

      id = R.id.tvCardTitle;
      TalvidorTextView tvCardTitle = rootView.findViewById(id);
      if (tvCardTitle == null) {
        break missingId;
      }

      id = R.id.usdContainer;
      View usdContainer = rootView.findViewById(id);
      if (usdContainer == null) {
        break missingId;
      }
      ViewAuMoneyBullItemBinding binding_usdContainer = ViewAuMoneyBullItemBinding.bind(usdContainer);

      // The cast requires the bound view itself to be an AUMoneyBullView; it runs only after all
      // three lookups succeed, so a wrong root type shows up as ClassCastException here.
      return new ViewAuMoneyBullBinding((AUMoneyBullView) rootView, binding_audContainer,
          tvCardTitle, binding_usdContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
