/*
 * Binds nine required views of a ranking detail layout: a header RelativeLayout, a
 * FeedRankSectorView, an icon, a RecyclerView and five TalvidorTextView labels. inflate attaches
 * the layout under the given parent and binds that parent as the root. bind looks up the ids in
 * declaration order and throws NullPointerException naming the first one that is missing. A view
 * found under one of these ids but of a different class fails the typed assignment with
 * ClassCastException instead.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.postItem.view.post.child.rank.FeedRankSectorView;

import java.util.Objects;

public final class ViewFeedRankChildDetailLayoutBinding implements ViewBinding {
  /**
   * The view searched by bind; after inflate it is the caller's parent, which getRoot returns.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout headerLayout;

  /**
   * Must be a FeedRankSectorView at R.id.llSectorLayout. Any other class there fails the
   * assignment in bind with ClassCastException rather than being reported as missing.
   */
  @NonNull
  public final FeedRankSectorView llSectorLayout;

  @NonNull
  public final IconFontTextView rankIcon;

  /**
   * Found by the same R.id.recyclerView id that other bindings here use. Lookups search only under
   * this binding's root, so those other bindings do not interfere unless they share that root.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TalvidorTextView tvHeaderColOne;

  @NonNull
  public final TalvidorTextView tvHeaderColTwo;

  @NonNull
  public final TalvidorTextView tvHeaderSymbol;

  @NonNull
  public final TalvidorTextView tvSubTitle;

  @NonNull
  public final TalvidorTextView tvTitle;

  /**
   * Private: bind calls this only after all nine lookups returned non-null.
   */
  private ViewFeedRankChildDetailLayoutBinding(@NonNull View rootView,
      @NonNull RelativeLayout headerLayout, @NonNull FeedRankSectorView llSectorLayout,
      @NonNull IconFontTextView rankIcon, @NonNull RecyclerView recyclerView,
      @NonNull TalvidorTextView tvHeaderColOne, @NonNull TalvidorTextView tvHeaderColTwo,
      @NonNull TalvidorTextView tvHeaderSymbol, @NonNull TalvidorTextView tvSubTitle,
      @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.llSectorLayout = llSectorLayout;
    this.rankIcon = rankIcon;
    this.recyclerView = recyclerView;
    this.tvHeaderColOne = tvHeaderColOne;
    this.tvHeaderColTwo = tvHeaderColTwo;
    this.tvHeaderSymbol = tvHeaderSymbol;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFeedRankChildDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with message "parent" before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // The non-null root makes inflate attach the views to parent, which bind then searches.
    inflater.inflate(R.layout.view_feed_rank_child_detail_layout, parent);
    // The returned binding's root is parent itself, so getRoot does not return a view created from
    // this layout.
    return bind(parent);
  }

  @NonNull
  public static ViewFeedRankChildDetailLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with id set to the first missing view.
    int id;
    // Each null lookup breaks out with id set to that view's id. For example, if headerLayout and
    // rankIcon are both absent, headerLayout is reported, because it is checked first.
    missingId: {
      id = R.id.headerLayout;
      RelativeLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.llSectorLayout;
      FeedRankSectorView llSectorLayout = rootView.findViewById(id);
      if (llSectorLayout == null) {
        break missingId;
      }

      id = R.id.rankIcon;
      IconFontTextView rankIcon = rootView.findViewById(id);
      if (rankIcon == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvHeaderColOne;
      TalvidorTextView tvHeaderColOne = rootView.findViewById(id);
      if (tvHeaderColOne == null) {
        break missingId;
      }

      id = R.id.tvHeaderColTwo;
      TalvidorTextView tvHeaderColTwo = rootView.findViewById(id);
      if (tvHeaderColTwo == null) {
        break missingId;
      }

      id = R.id.tvHeaderSymbol;
      TalvidorTextView tvHeaderSymbol = rootView.findViewById(id);
      if (tvHeaderSymbol == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TalvidorTextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every one of the nine lookups succeeded, so all fields are non-null.
      return new ViewFeedRankChildDetailLayoutBinding(rootView, headerLayout, llSectorLayout,
          rankIcon, recyclerView, tvHeaderColOne, tvHeaderColTwo, tvHeaderSymbol, tvSubTitle,
          tvTitle);
    }
    // Turns the int id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
