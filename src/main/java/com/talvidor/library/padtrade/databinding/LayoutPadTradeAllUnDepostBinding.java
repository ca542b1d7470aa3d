/*
 * Binds the layout_pad_trade_all_un_depost layout. Its root ConstraintLayout is also exposed as
 * contentView. The inflate overloads create the views and hand the root to bind. bind resolves six
 * child ids in order and throws a NullPointerException naming the first one it cannot find.
 */
package com.talvidor.library.padtrade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.broker.common.home.view.state.unopen.OpenAccountStatusWebView;
import com.talvidor.library.padtrade.R;

public final class LayoutPadTradeAllUnDepostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, since bind casts the root itself instead of looking up a child
   * id.
   */
  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final View divider;

  /**
   * A ConstraintLayout Group, whose visibility setting is applied to the views it references.
   */
  @NonNull
  public final Group leftGroup;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View topView;

  @NonNull
  public final TalvidorTextView tvTopTitle;

  @NonNull
  public final OpenAccountStatusWebView webView;

  private LayoutPadTradeAllUnDepostBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentView, @NonNull View divider, @NonNull Group leftGroup,
      @NonNull RecyclerView recyclerView, @NonNull View topView,
      @NonNull TalvidorTextView tvTopTitle, @NonNull OpenAccountStatusWebView webView) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.divider = divider;
    this.leftGroup = leftGroup;
    this.recyclerView = recyclerView;
    this.topView = topView;
    this.tvTopTitle = tvTopTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPadTradeAllUnDepostBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPadTradeAllUnDepostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; when attachToParent is true, the addView
    // below adds the root to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.layout_pad_trade_all_un_depost, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPadTradeAllUnDepostBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out with id set to the failing id, skipping the remaining lookups.
    missingId: {
      // Done before any lookup, so a root that is not a ConstraintLayout throws ClassCastException
      // before any missing child can be reported.
      ConstraintLayout contentView = (ConstraintLayout) rootView;

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.leftGroup;
      Group leftGroup = rootView.findViewById(id);
      if (leftGroup == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.topView;
      View topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tvTopTitle;
      TalvidorTextView tvTopTitle = rootView.findViewById(id);
      if (tvTopTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      OpenAccountStatusWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // rootView is passed twice in effect: once as the root and once as the contentView cast made
      // above.
      return new LayoutPadTradeAllUnDepostBinding((ConstraintLayout) rootView, contentView, divider,
          leftGroup, recyclerView, topView, tvTopTitle, webView);
    }
    // The message holds the resource name of the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
