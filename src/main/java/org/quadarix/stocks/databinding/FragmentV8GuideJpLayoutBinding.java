/*
 * Binds the views of a guide-screen layout so callers get typed fields instead of repeated
 * lookups. `inflate` builds the view tree from the layout resource and can attach it to a parent.
 * `bind` then finds each required child by id and builds an immutable holder. The root view also
 * serves as the `guideConstraintLayout` field. If any required child is absent, `bind` throws
 * `NullPointerException` naming the first missing id.
 */
package org.quadarix.stocks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientFrameLayout;

import org.quadarix.stocks.R;
import org.quadarix.stocks.guide.GuideConstraintLayout;

public final class FragmentV8GuideJpLayoutBinding implements ViewBinding {
  @NonNull
  private final GuideConstraintLayout rootView;

  @NonNull
  public final GradientFrameLayout disclosureLayout;

  /**
   * This is the root view itself, cast from the argument to `bind`, not a child found by id.
   */
  @NonNull
  public final GuideConstraintLayout guideConstraintLayout;

  @NonNull
  public final SubmitButton tvLogin;

  @NonNull
  public final SubmitButton tvRegister;

  @NonNull
  public final TalvidorTextView tvSkip;

  private FragmentV8GuideJpLayoutBinding(@NonNull GuideConstraintLayout rootView,
      @NonNull GradientFrameLayout disclosureLayout,
      @NonNull GuideConstraintLayout guideConstraintLayout, @NonNull SubmitButton tvLogin,
      @NonNull SubmitButton tvRegister, @NonNull TalvidorTextView tvSkip) {
    this.rootView = rootView;
    this.disclosureLayout = disclosureLayout;
    this.guideConstraintLayout = guideConstraintLayout;
    this.tvLogin = tvLogin;
    this.tvRegister = tvRegister;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public GuideConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentV8GuideJpLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with `attachToParent` false gives a detached root; no parent layout params are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentV8GuideJpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards lets the parent supply layout
    // params. The binding still receives the inflated root, not the parent. When `attachToParent`
    // is true, `parent` must be non-null or `addView` throws.
    View root = inflater.inflate(R.layout.fragment_v8_guide_jp_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentV8GuideJpLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported.
    int id;
    // Each failed lookup breaks out of this labeled block with `id` already holding that view's
    // id. So the code after the block runs only on failure.
    missingId: {
      id = R.id.disclosureLayout;
      GradientFrameLayout disclosureLayout = rootView.findViewById(R.id.disclosureLayout);
      if (disclosureLayout == null) {
        break missingId;
      }

      // Requires the root of the layout to be a `GuideConstraintLayout`; any other root type
      // throws `ClassCastException` here rather than the missing-view error.
      GuideConstraintLayout guideConstraintLayout = (GuideConstraintLayout) rootView;

      id = R.id.tvLogin;
      SubmitButton tvLogin = rootView.findViewById(R.id.tvLogin);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tvRegister;
      SubmitButton tvRegister = rootView.findViewById(R.id.tvRegister);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      TalvidorTextView tvSkip = rootView.findViewById(R.id.tvSkip);
      if (tvSkip == null) {
        break missingId;
      }

      return new FragmentV8GuideJpLayoutBinding((GuideConstraintLayout) rootView, disclosureLayout,
          guideConstraintLayout, tvLogin, tvRegister, tvSkip);
    }
    // `getResourceName` turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
