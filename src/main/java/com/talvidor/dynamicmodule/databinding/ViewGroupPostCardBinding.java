/*
 * Binds the avatar, rich-text content and name views of the group post card. inflate() adds the
 * layout into a required parent and then binds that parent, so getRoot() returns the caller's
 * view. bind() looks up the three IDs in turn and either builds the binding or throws, naming the
 * first ID it could not find.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.CommunityRichTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.dynamicmodule.R;

import java.util.Objects;

public final class ViewGroupPostCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RoundedImageView groupPostFirstAvatar;

  @NonNull
  public final CommunityRichTextView groupPostFirstContent;

  @NonNull
  public final TalvidorTextView groupPostFirstName;

  /**
   * Private, so instances exist only after bind() has found all three views.
   */
  private ViewGroupPostCardBinding(@NonNull View rootView,
      @NonNull RoundedImageView groupPostFirstAvatar,
      @NonNull CommunityRichTextView groupPostFirstContent,
      @NonNull TalvidorTextView groupPostFirstName) {
    this.rootView = rootView;
    this.groupPostFirstAvatar = groupPostFirstAvatar;
    this.groupPostFirstContent = groupPostFirstContent;
    this.groupPostFirstName = groupPostFirstName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGroupPostCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Attaches the inflated views to the non-null parent and ignores the returned view. The
    // binding is built from parent.
    inflater.inflate(R.layout.view_group_post_card, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewGroupPostCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order is avatar, content, name. If content and name are both absent, the
      // message names groupPostFirstContent.
      id = R.id.groupPostFirstAvatar;
      RoundedImageView groupPostFirstAvatar = rootView.findViewById(id);
      if (groupPostFirstAvatar == null) {
        break missingId;
      }

      id = R.id.groupPostFirstContent;
      // The view under this ID must be a CommunityRichTextView, or the assignment throws
      // ClassCastException.
      CommunityRichTextView groupPostFirstContent = rootView.findViewById(id);
      if (groupPostFirstContent == null) {
        break missingId;
      }

      id = R.id.groupPostFirstName;
      TalvidorTextView groupPostFirstName = rootView.findViewById(id);
      if (groupPostFirstName == null) {
        break missingId;
      }

      // Reached only when none of the three lookups returned null.
      return new ViewGroupPostCardBinding(rootView, groupPostFirstAvatar, groupPostFirstContent,
          groupPostFirstName);
    }
    // Converts the failed ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
