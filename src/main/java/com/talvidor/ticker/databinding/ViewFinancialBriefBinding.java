/*
 * Holds typed references to the five child views of the view_financial_brief layout. inflate puts
 * the layout's views straight into the given parent and then binds against that parent, so the
 * parent itself becomes the binding root. bind can also be called on a tree that already exists.
 * It looks up each child by id in a fixed order and throws a NullPointerException naming the first
 * one it cannot find.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.autofit.AutoResizeTextView;
import com.talvidor.ticker.R;

import java.util.Objects;

public final class ViewFinancialBriefBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final IconFontTextView financialBriefArrow;

  @NonNull
  public final AppCompatImageView financialBriefIcon;

  @NonNull
  public final AutoResizeTextView financialBriefSummary;

  @NonNull
  public final AutoResizeTextView financialBriefTitle;

  private ViewFinancialBriefBinding(@NonNull View rootView, @NonNull ImageView bgImage,
      @NonNull IconFontTextView financialBriefArrow,
      @NonNull AppCompatImageView financialBriefIcon,
      @NonNull AutoResizeTextView financialBriefSummary,
      @NonNull AutoResizeTextView financialBriefTitle) {
    this.rootView = rootView;
    this.bgImage = bgImage;
    this.financialBriefArrow = financialBriefArrow;
    this.financialBriefIcon = financialBriefIcon;
    this.financialBriefSummary = financialBriefSummary;
    this.financialBriefTitle = financialBriefTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFinancialBriefBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent", because the layout is attached into parent and parent
    // is then used as the root for bind.
    Objects.requireNonNull(parent, "parent");
    // Because parent is non-null, the two-argument inflate attaches the new views to it at once.
    // Inflating twice into the same parent would make bind pick up the first copy's views, because
    // findViewById returns the first match in the subtree.
    inflater.inflate(R.layout.view_financial_brief, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewFinancialBriefBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the missing id still in "id".
    int id;
    // Lookups search the root's whole subtree, so each id must appear only once under it for the
    // intended view to be bound.
    missingId: {
      id = R.id.bgImage;
      ImageView bgImage = rootView.findViewById(id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.financialBriefArrow;
      IconFontTextView financialBriefArrow = rootView.findViewById(id);
      if (financialBriefArrow == null) {
        break missingId;
      }

      id = R.id.financialBriefIcon;
      AppCompatImageView financialBriefIcon = rootView.findViewById(id);
      if (financialBriefIcon == null) {
        break missingId;
      }

      id = R.id.financialBriefSummary;
      AutoResizeTextView financialBriefSummary = rootView.findViewById(id);
      if (financialBriefSummary == null) {
        break missingId;
      }

      id = R.id.financialBriefTitle;
      AutoResizeTextView financialBriefTitle = rootView.findViewById(id);
      if (financialBriefTitle == null) {
        break missingId;
      }

      return new ViewFinancialBriefBinding(rootView, bgImage, financialBriefArrow, financialBriefIcon, financialBriefSummary, financialBriefTitle);
    }
    // Reached only through a break, with id still holding the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
