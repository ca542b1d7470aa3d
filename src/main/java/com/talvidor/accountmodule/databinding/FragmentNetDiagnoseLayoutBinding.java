package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.diagnose.view.NetDiagnoseLoading;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;

/**
 * Binds fragment_net_diagnose_layout: the network check with its progress, result and log.
 */
public final class FragmentNetDiagnoseLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NetDiagnoseLoading loadingProgress;

  @NonNull
  public final NestedScrollView logScrollView;

  @NonNull
  public final TalvidorTextView logTv;

  @NonNull
  public final TalvidorTextView netDescTv;

  @NonNull
  public final StateTextView netDiagnoseStartTv;

  @NonNull
  public final TalvidorTextView netEmailReplyTv;

  @NonNull
  public final AppCompatImageView netErrorImg;

  @NonNull
  public final Group netLoadingGroup;

  @NonNull
  public final AppCompatImageView netLoadingImg;

  @NonNull
  public final AppCompatImageView netSuccessImg;

  @NonNull
  public final TalvidorTextView netTitleTv;

  private FragmentNetDiagnoseLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull NetDiagnoseLoading loadingProgress,
      @NonNull NestedScrollView logScrollView,
      @NonNull TalvidorTextView logTv,
      @NonNull TalvidorTextView netDescTv,
      @NonNull StateTextView netDiagnoseStartTv,
      @NonNull TalvidorTextView netEmailReplyTv,
      @NonNull AppCompatImageView netErrorImg,
      @NonNull Group netLoadingGroup,
      @NonNull AppCompatImageView netLoadingImg,
      @NonNull AppCompatImageView netSuccessImg,
      @NonNull TalvidorTextView netTitleTv) {
    this.rootView = rootView;
    this.loadingProgress = loadingProgress;
    this.logScrollView = logScrollView;
    this.logTv = logTv;
    this.netDescTv = netDescTv;
    this.netDiagnoseStartTv = netDiagnoseStartTv;
    this.netEmailReplyTv = netEmailReplyTv;
    this.netErrorImg = netErrorImg;
    this.netLoadingGroup = netLoadingGroup;
    this.netLoadingImg = netLoadingImg;
    this.netSuccessImg = netSuccessImg;
    this.netTitleTv = netTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNetDiagnoseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNetDiagnoseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_net_diagnose_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNetDiagnoseLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loading_progress;
      NetDiagnoseLoading loadingProgress = rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.log_scroll_view;
      NestedScrollView logScrollView = rootView.findViewById(id);
      if (logScrollView == null) {
        break missingId;
      }

      id = R.id.log_tv;
      TalvidorTextView logTv = rootView.findViewById(id);
      if (logTv == null) {
        break missingId;
      }

      id = R.id.net_desc_tv;
      TalvidorTextView netDescTv = rootView.findViewById(id);
      if (netDescTv == null) {
        break missingId;
      }

      id = R.id.net_diagnose_start_tv;
      StateTextView netDiagnoseStartTv = rootView.findViewById(id);
      if (netDiagnoseStartTv == null) {
        break missingId;
      }

      id = R.id.net_email_reply_tv;
      TalvidorTextView netEmailReplyTv = rootView.findViewById(id);
      if (netEmailReplyTv == null) {
        break missingId;
      }

      id = R.id.net_error_img;
      AppCompatImageView netErrorImg = rootView.findViewById(id);
      if (netErrorImg == null) {
        break missingId;
      }

      id = R.id.net_loading_group;
      Group netLoadingGroup = rootView.findViewById(id);
      if (netLoadingGroup == null) {
        break missingId;
      }

      id = R.id.net_loading_img;
      AppCompatImageView netLoadingImg = rootView.findViewById(id);
      if (netLoadingImg == null) {
        break missingId;
      }

      id = R.id.net_success_img;
      AppCompatImageView netSuccessImg = rootView.findViewById(id);
      if (netSuccessImg == null) {
        break missingId;
      }

      id = R.id.net_title_tv;
      TalvidorTextView netTitleTv = rootView.findViewById(id);
      if (netTitleTv == null) {
        break missingId;
      }

      return new FragmentNetDiagnoseLayoutBinding((ConstraintLayout) rootView, loadingProgress, logScrollView, logTv, netDescTv, netDiagnoseStartTv, netEmailReplyTv, netErrorImg, netLoadingGroup, netLoadingImg, netSuccessImg, netTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
