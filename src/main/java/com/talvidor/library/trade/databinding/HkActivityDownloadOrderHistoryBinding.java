/*
 * Binds the order history download screen: a tips text, an email text, a tvAudioCodeBtn text view
 * and a SubmitButton, all under a LinearLayout root. inflate builds the tree standalone and
 * attaches it to a parent only when asked. bind resolves the four views by id, or throws naming
 * the first one it could not find.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class HkActivityDownloadOrderHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView tipsTextView;

  @NonNull
  public final TalvidorTextView tvAudioCodeBtn;

  /**
   * The only field typed as SubmitButton; the other three are TalvidorTextView.
   */
  @NonNull
  public final SubmitButton tvDownloadBtn;

  @NonNull
  public final TalvidorTextView tvEmail;

  private HkActivityDownloadOrderHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorTextView tipsTextView, @NonNull TalvidorTextView tvAudioCodeBtn,
      @NonNull SubmitButton tvDownloadBtn, @NonNull TalvidorTextView tvEmail) {
    this.rootView = rootView;
    this.tipsTextView = tipsTextView;
    this.tvAudioCodeBtn = tvAudioCodeBtn;
    this.tvDownloadBtn = tvDownloadBtn;
    this.tvEmail = tvEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HkActivityDownloadOrderHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HkActivityDownloadOrderHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that parent only supplies layout params; attaching is left to the
    // addView below.
    View root = inflater.inflate(R.layout.hk_activity_download_order_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HkActivityDownloadOrderHistoryBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that a break can report which view was missing.
    int id;
    missingId: {
      id = R.id.tipsTextView;
      TalvidorTextView tipsTextView = rootView.findViewById(id);
      if (tipsTextView == null) {
        break missingId;
      }

      id = R.id.tv_audio_code_btn;
      TalvidorTextView tvAudioCodeBtn = rootView.findViewById(id);
      if (tvAudioCodeBtn == null) {
        break missingId;
      }

      id = R.id.tv_download_btn;
      SubmitButton tvDownloadBtn = rootView.findViewById(id);
      if (tvDownloadBtn == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TalvidorTextView tvEmail = rootView.findViewById(id);
      if (tvEmail == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of any other type fails with ClassCastException
      // after all four lookups have passed.
      return new HkActivityDownloadOrderHistoryBinding((LinearLayout) rootView, tipsTextView,
          tvAudioCodeBtn, tvDownloadBtn, tvEmail);
    }
    // Builds the error message from the resource name of the id that failed, not from its raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
