/*
 * Binds the fragment_tc_event_list_pad layout, whose ConstraintLayout root holds four
 * IconFontTextView icons, a ProgressView, a RecyclerView, a nested ConstraintLayout container, a
 * divider View and three TalvidorTextView labels. Either inflate overload creates the tree and
 * passes it to bind. bind runs eleven ID lookups in field order and stops at the first absent
 * view, throwing with its ID. On success it hands the root and all eleven views to the private
 * constructor, whose argument order matches the field order.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.ticker.chart.tcevent.view.ProgressView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class FragmentTcEventListPadBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final IconFontTextView ivClose;

    @NonNull
    public final IconFontTextView ivSelectType;

    @NonNull
    public final IconFontTextView ivSignalDir;

    @NonNull
    public final IconFontTextView ivViewClose;

    @NonNull
    public final ProgressView progressView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * A ConstraintLayout nested under the root, found by its own ID rather than being the root
     * itself.
     */
    @NonNull
    public final ConstraintLayout tcEventSignalContainer;

    /**
     * Typed as plain View, so only View methods are available without a cast; its ID
     * tc_vertical_divider is snake_case while the field is camel case.
     */
    @NonNull
    public final View tcVerticalDivider;

    @NonNull
    public final TalvidorTextView tvEventType;

    @NonNull
    public final TalvidorTextView tvSignalDesc;

    @NonNull
    public final TalvidorTextView tvSignalName;

    /**
     * Several parameters share a type (four IconFontTextView, three TalvidorTextView), so passing
     * them in the wrong order would still compile and silently swap views.
     */
    private FragmentTcEventListPadBinding(@NonNull ConstraintLayout rootView,
        @NonNull IconFontTextView ivClose, @NonNull IconFontTextView ivSelectType,
        @NonNull IconFontTextView ivSignalDir, @NonNull IconFontTextView ivViewClose,
        @NonNull ProgressView progressView, @NonNull RecyclerView recyclerView,
        @NonNull ConstraintLayout tcEventSignalContainer, @NonNull View tcVerticalDivider,
        @NonNull TalvidorTextView tvEventType, @NonNull TalvidorTextView tvSignalDesc,
        @NonNull TalvidorTextView tvSignalName) {
      this.rootView = rootView;
      this.ivClose = ivClose;
      this.ivSelectType = ivSelectType;
      this.ivSignalDir = ivSignalDir;
      this.ivViewClose = ivViewClose;
      this.progressView = progressView;
      this.recyclerView = recyclerView;
      this.tcEventSignalContainer = tcEventSignalContainer;
      this.tcVerticalDivider = tcVerticalDivider;
      this.tvEventType = tvEventType;
      this.tvSignalDesc = tvSignalDesc;
      this.tvSignalName = tvSignalName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static FragmentTcEventListPadBinding inflate(@NonNull LayoutInflater inflater) {
      // Convenience overload with no parent and no attaching, so the caller adds getRoot() to a
      // container itself.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTcEventListPadBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot stays false so the parent contributes only layout parameters. The separate
      // addView call, reached when attachToParent is true, requires a non-null parent.
      View root = inflater.inflate(R.layout.fragment_tc_event_list_pad, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static FragmentTcEventListPadBinding bind(@NonNull View rootView) {
      // A missing view breaks out of the block so its ID can be reported.
      int id;
      // Each lookup reassigns id before calling findViewById, so on a break id names exactly the
      // view that failed. For example, if the first six are found but tcEventSignalContainer is
      // not, the message names that entry.
      missingId: {
        id = R.id.ivClose;
        IconFontTextView ivClose = rootView.findViewById(id);
        if (ivClose == null) {
          break missingId;
        }

        id = R.id.ivSelectType;
        IconFontTextView ivSelectType = rootView.findViewById(id);
        if (ivSelectType == null) {
          break missingId;
        }

        id = R.id.ivSignalDir;
        IconFontTextView ivSignalDir = rootView.findViewById(id);
        if (ivSignalDir == null) {
          break missingId;
        }

        id = R.id.ivViewClose;
        IconFontTextView ivViewClose = rootView.findViewById(id);
        if (ivViewClose == null) {
          break missingId;
        }

        id = R.id.progressView;
        ProgressView progressView = rootView.findViewById(id);
        if (progressView == null) {
          break missingId;
        }

        id = R.id.recyclerView;
        RecyclerView recyclerView = rootView.findViewById(id);
        if (recyclerView == null) {
          break missingId;
        }

        id = R.id.tcEventSignalContainer;
        ConstraintLayout tcEventSignalContainer = rootView.findViewById(id);
        if (tcEventSignalContainer == null) {
          break missingId;
        }

        // findViewById searches the whole subtree under rootView, so the divider may sit at any
        // depth, not only as a direct child.
        id = R.id.tc_vertical_divider;
        View tcVerticalDivider = rootView.findViewById(id);
        if (tcVerticalDivider == null) {
          break missingId;
        }

        id = R.id.tvEventType;
        TalvidorTextView tvEventType = rootView.findViewById(id);
        if (tvEventType == null) {
          break missingId;
        }

        id = R.id.tvSignalDesc;
        TalvidorTextView tvSignalDesc = rootView.findViewById(id);
        if (tvSignalDesc == null) {
          break missingId;
        }

        id = R.id.tvSignalName;
        TalvidorTextView tvSignalName = rootView.findViewById(id);
        if (tvSignalName == null) {
          break missingId;
        }

        // The root cast comes only after all eleven lookups, so a root that is not a
        // ConstraintLayout fails here with a ClassCastException rather than the missing-view
        // message.
        return new FragmentTcEventListPadBinding((ConstraintLayout) rootView, ivClose,
            ivSelectType, ivSignalDir, ivViewClose, progressView, recyclerView,
            tcEventSignalContainer, tcVerticalDivider, tvEventType, tvSignalDesc, tvSignalName);
      }
      // getResourceName yields the qualified package:type/entry string, which is appended to the
      // fixed message prefix.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
