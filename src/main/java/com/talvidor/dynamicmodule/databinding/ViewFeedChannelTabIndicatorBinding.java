/*
 * Binds four required views of a channel tab indicator: a GradientView, an IconFontTextView menu
 * button, a ConstraintLayout Group and a RecyclerView. inflate attaches the layout under the given
 * parent and then binds that parent, which becomes the root. bind looks the ids up in declaration
 * order and throws NullPointerException naming the first missing one, so a binding either holds
 * every view or is never created.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.GradientView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.dynamicmodule.R;

import java.util.Objects;

public final class ViewFeedChannelTabIndicatorBinding implements ViewBinding {
  /**
   * The view searched during bind; after inflate it is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final GradientView gradientView;

  @NonNull
  public final IconFontTextView menuBtn;

  /**
   * A ConstraintLayout Group, whose visibility applies to the views it references. bind still
   * requires it to be present like the drawn widgets.
   */
  @NonNull
  public final Group menuGroup;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private: only bind creates instances, after all four lookups returned non-null views.
   */
  private ViewFeedChannelTabIndicatorBinding(@NonNull View rootView,
      @NonNull GradientView gradientView, @NonNull IconFontTextView menuBtn,
      @NonNull Group menuGroup, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.gradientView = gradientView;
    this.menuBtn = menuBtn;
    this.menuGroup = menuGroup;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFeedChannelTabIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with message "parent" before inflating into it.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root, inflate attaches the layout's views to parent, so they can be found
    // from parent in bind.
    inflater.inflate(R.layout.view_feed_channel_tab_indicator, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewFeedChannelTabIndicatorBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with id set to the first missing view.
    int id;
    // Each failed lookup breaks here with id still set to that view's id, for example
    // R.id.menuGroup when the Group is absent.
    missingId: {
      id = R.id.gradientView;
      GradientView gradientView = rootView.findViewById(id);
      if (gradientView == null) {
        break missingId;
      }

      id = R.id.menuBtn;
      IconFontTextView menuBtn = rootView.findViewById(id);
      if (menuBtn == null) {
        break missingId;
      }

      id = R.id.menuGroup;
      Group menuGroup = rootView.findViewById(id);
      if (menuGroup == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only if all four lookups succeeded in order.
      return new ViewFeedChannelTabIndicatorBinding(rootView, gradientView, menuBtn, menuGroup,
          recyclerView);
    }
    // Turns the missing int id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
