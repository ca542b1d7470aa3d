/*
 * Binds dialog_post_record_setting_layout to an object holding its FrameLayout root, two
 * SwitchCompat controls and a text view. Both inflate paths end in bind, which resolves the three
 * views by id in the order audio switch, video switch, start view. The binding is built only if
 * all three exist. A missing view stops the search at once and raises a NullPointerException
 * carrying its resource name.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * Typed handles onto the views of dialog_post_record_setting_layout; every view is required.
 */
public final class DialogPostRecordSettingLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SwitchCompat switchAudioBtn;

  @NonNull
  public final SwitchCompat switchVideoBtn;

  @NonNull
  public final TalvidorTextView recordStartView;

  private DialogPostRecordSettingLayoutBinding(@NonNull FrameLayout rootView, @NonNull SwitchCompat switchAudioBtn, @NonNull SwitchCompat switchVideoBtn, @NonNull TalvidorTextView recordStartView) {
    this.rootView = rootView;
    this.switchAudioBtn = switchAudioBtn;
    this.switchVideoBtn = switchVideoBtn;
    this.recordStartView = recordStartView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPostRecordSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment; the caller adds getRoot() to a
    // container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPostRecordSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_post_record_setting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPostRecordSettingLayoutBinding bind(@NonNull View rootView) {
    // id always holds the most recent id looked up, which the throw below turns into a name. If
    // both switches exist but record_start_view does not, the message names record_start_view.
    int id;
    missingId: {
      id = R.id.switch_audio_btn;
      SwitchCompat switchAudioBtn = rootView.findViewById(id);
      if (switchAudioBtn == null) {
        break missingId;
      }

      id = R.id.switch_video_btn;
      SwitchCompat switchVideoBtn = rootView.findViewById(id);
      if (switchVideoBtn == null) {
        break missingId;
      }

      id = R.id.record_start_view;
      TalvidorTextView recordStartView = rootView.findViewById(id);
      if (recordStartView == null) {
        break missingId;
      }

      return new DialogPostRecordSettingLayoutBinding((FrameLayout) rootView, switchAudioBtn, switchVideoBtn, recordStartView);
    }
    // getResourceName returns the full package:type/entry form of the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
