/*
 * Gives typed access to the nine text views of the layout_daytime_main_labels layout under its
 * LinearLayout root: date plus four pairs named avg/avgStr, change/changeStr, close/closeStr and
 * vol/volStr. inflate produces the view tree and passes its root to bind, which resolves each view
 * by id. bind returns a holder only when all nine are found and otherwise throws a
 * NullPointerException that names the missing view's resource.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

@SuppressWarnings("ALL")
public final class LayoutDaytimeMainLabelsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView avg;

  @NonNull
  public final TalvidorTextView avgStr;

  @NonNull
  public final TalvidorTextView change;

  @NonNull
  public final TalvidorTextView changeStr;

  @NonNull
  public final TalvidorTextView close;

  @NonNull
  public final TalvidorTextView closeStr;

  @NonNull
  public final TalvidorTextView date;

  @NonNull
  public final TalvidorTextView vol;

  @NonNull
  public final TalvidorTextView volStr;

  private LayoutDaytimeMainLabelsBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorTextView avg, @NonNull TalvidorTextView avgStr, @NonNull TalvidorTextView change,
      @NonNull TalvidorTextView changeStr,
      @NonNull TalvidorTextView close, @NonNull TalvidorTextView closeStr, @NonNull TalvidorTextView date,
      @NonNull TalvidorTextView vol, @NonNull TalvidorTextView volStr) {
    this.rootView = rootView;
    this.avg = avg;
    this.avgStr = avgStr;
    this.change = change;
    this.changeStr = changeStr;
    this.close = close;
    this.closeStr = closeStr;
    this.date = date;
    this.vol = vol;
    this.volStr = volStr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDaytimeMainLabelsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the returned root has no container and no
    // layout parameters from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDaytimeMainLabelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is added with parent.addView only
    // when it is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_daytime_main_labels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDaytimeMainLabelsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      // findViewById searches the whole subtree under rootView, so these views may sit at any
      // depth; the lookups run in field order and stop at the first absent view, leaving later
      // ones unchecked.
      id = R.id.avg;
      TalvidorTextView avg = (TalvidorTextView) rootView.findViewById(id);
      if (avg == null) {
        break missingId;
      }

      id = R.id.avg_str;
      TalvidorTextView avgStr = (TalvidorTextView) rootView.findViewById(id);
      if (avgStr == null) {
        break missingId;
      }

      id = R.id.change;
      TalvidorTextView change = (TalvidorTextView) rootView.findViewById(id);
      if (change == null) {
        break missingId;
      }

      id = R.id.change_str;
      TalvidorTextView changeStr = (TalvidorTextView) rootView.findViewById(id);
      if (changeStr == null) {
        break missingId;
      }

      id = R.id.close;
      TalvidorTextView close = (TalvidorTextView) rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.close_str;
      TalvidorTextView closeStr = (TalvidorTextView) rootView.findViewById(id);
      if (closeStr == null) {
        break missingId;
      }

      id = R.id.date;
      TalvidorTextView date = (TalvidorTextView) rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.vol;
      TalvidorTextView vol = (TalvidorTextView) rootView.findViewById(id);
      if (vol == null) {
        break missingId;
      }

      id = R.id.vol_str;
      TalvidorTextView volStr = (TalvidorTextView) rootView.findViewById(id);
      if (volStr == null) {
        break missingId;
      }

      return new LayoutDaytimeMainLabelsBinding((LinearLayout) rootView, avg, avgStr, change,
          changeStr, close, closeStr, date, vol, volStr);
    }
    // getResourceName turns the numeric id into its package-qualified resource name, so a missing
    // avg_str view is reported by that name rather than by an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
