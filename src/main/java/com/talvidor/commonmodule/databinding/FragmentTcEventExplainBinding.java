/*
 * Binds the fragment_tc_event_explain layout, a LinearLayoutCompat root holding a ProgressBar and
 * a BaseWebView, to typed fields. inflate builds the tree and calls bind. bind looks up the
 * progress bar and then the web view by ID, builds the binding when both exist, and otherwise
 * throws with the resource name of the first missing ID.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.webview.BaseWebView;

public final class FragmentTcEventExplainBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    /**
     * Found under the snake_case ID news_horizontal_progress_bar; the field name is that ID in
     * camel case.
     */
    @NonNull
    public final ProgressBar newsHorizontalProgressBar;

    @NonNull
    public final BaseWebView webView;

    private FragmentTcEventExplainBinding(@NonNull LinearLayoutCompat rootView,
        @NonNull ProgressBar newsHorizontalProgressBar, @NonNull BaseWebView webView) {
      this.rootView = rootView;
      this.newsHorizontalProgressBar = newsHorizontalProgressBar;
      this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
      return rootView;
    }

    @NonNull
    public static FragmentTcEventExplainBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTcEventExplainBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflated without attaching, so a non-null parent only shapes the layout parameters.
      // attachToParent then controls the addView call, which needs that parent to be non-null.
      View root = inflater.inflate(R.layout.fragment_tc_event_explain, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static FragmentTcEventExplainBinding bind(@NonNull View rootView) {
      // A missing view breaks out of the block so its ID can be reported.
      int id;
      missingId: {
        id = R.id.news_horizontal_progress_bar;
        ProgressBar newsHorizontalProgressBar = rootView.findViewById(id);
        if (newsHorizontalProgressBar == null) {
          break missingId;
        }

        id = R.id.webView;
        BaseWebView webView = rootView.findViewById(id);
        if (webView == null) {
          break missingId;
        }

        // The root cast runs last, after both children are found, so a wrong root type surfaces as
        // a ClassCastException.
        return new FragmentTcEventExplainBinding((LinearLayoutCompat) rootView,
            newsHorizontalProgressBar, webView);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
