/*
 * Binds the dialog_host_web_layout layout, whose root is a StateConstraintLayout, to three
 * required children: a loading layout, a gradient text view used as a top icon, and a HostWebView.
 * inflate creates the tree from the layout and passes its root to bind. bind searches for each
 * child by id and either returns a binding with every field set or throws a NullPointerException
 * naming the first child it could not find.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.multiwebview.command.HostWebView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;

public final class DialogHostWebLayoutBinding implements ViewBinding {
  @NonNull
  private final StateConstraintLayout rootView;

  @NonNull
  public final LoadingLayoutV2 loadingLayout;

  @NonNull
  public final GradientTextView topIcon;

  @NonNull
  public final HostWebView webView;

  private DialogHostWebLayoutBinding(@NonNull StateConstraintLayout rootView,
      @NonNull LoadingLayoutV2 loadingLayout, @NonNull GradientTextView topIcon,
      @NonNull HostWebView webView) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
    this.topIcon = topIcon;
    this.webView = webView;
  }

  @Override
  @NonNull
  public StateConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHostWebLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHostWebLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params for the root. The root is
    // added by hand when attachToParent is true, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_host_web_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHostWebLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The searches run in the order loadingLayout, topIcon, webView. Because id is reassigned
    // before each one, a break reports the first absent view; if loadingLayout is missing, the
    // other two are never searched.
    missingId: {
      id = R.id.loadingLayout;
      LoadingLayoutV2 loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.topIcon;
      GradientTextView topIcon = rootView.findViewById(id);
      if (topIcon == null) {
        break missingId;
      }

      id = R.id.webView;
      HostWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a StateConstraintLayout, which
      // happens only after all three children were found.
      return new DialogHostWebLayoutBinding((StateConstraintLayout) rootView, loadingLayout,
          topIcon, webView);
    }
    // getResourceName turns the remembered id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
