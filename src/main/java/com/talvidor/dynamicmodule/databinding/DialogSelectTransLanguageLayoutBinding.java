/*
 * Binds the translation-language dialog layout, R.layout.dialog_select_trans_language_layout: a
 * LinearLayout root with a RecyclerView and a title text view. inflate creates the tree and bind
 * resolves both views, so a returned object always holds non-null references.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class DialogSelectTransLanguageLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Handed over exactly as found. This class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView languageRecycler;

  @NonNull
  public final TalvidorTextView titleTv;

  private DialogSelectTransLanguageLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView languageRecycler, @NonNull TalvidorTextView titleTv) {
    this.rootView = rootView;
    this.languageRecycler = languageRecycler;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectTransLanguageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectTransLanguageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterwards keeps the returned binding rooted at this layout
    // even when it is attached. A null parent with attachToParent true throws NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.dialog_select_trans_language_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectTransLanguageLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.languageRecycler;
      RecyclerView languageRecycler = rootView.findViewById(id);
      if (languageRecycler == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TalvidorTextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      return new DialogSelectTransLanguageLayoutBinding((LinearLayout) rootView, languageRecycler,
          titleTv);
    }
    // Example: if languageRecycler exists but titleTv is absent, id holds R.id.titleTv here and
    // its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
