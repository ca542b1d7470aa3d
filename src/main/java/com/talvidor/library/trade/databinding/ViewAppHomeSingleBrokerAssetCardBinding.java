/*
 * Binds view_app_home_single_broker_asset_card, a LinearLayout card holding a broker icon frame, a
 * content layout, a tag image, the ivEyeSwitch icon, the broker name, and the
 * tvDayPlKey/tvDayPlValue and tvNetAccountValeKey/tvNetAccountValeValue text pairs. inflate builds
 * the tree detached, adds it to parent only when asked, and passes it to bind. bind resolves all
 * nine children in a fixed order and returns a binding whose public fields hold them; otherwise it
 * throws a NullPointerException that names the first ID it could not find.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.core.framework.baseui.views.state.StateFrameLayout;
import com.talvidor.library.trade.R;

public final class ViewAppHomeSingleBrokerAssetCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StateFrameLayout brokerIconLayout;

  @NonNull
  public final StateConstraintLayout contentLayout;

  @NonNull
  public final RoundedImageView ivBrokerTag;

  /**
   * ivEyeSwitch is typed IconFontTextView, not an image view; the lookup result is assigned to
   * that type, so the view under this ID must be an IconFontTextView or a subclass, or a
   * ClassCastException follows.
   */
  @NonNull
  public final IconFontTextView ivEyeSwitch;

  @NonNull
  public final TalvidorTextView tvBrokerName;

  @NonNull
  public final TalvidorTextView tvDayPlKey;

  @NonNull
  public final TalvidorTextView tvDayPlValue;

  @NonNull
  public final TalvidorTextView tvNetAccountValeKey;

  @NonNull
  public final TalvidorTextView tvNetAccountValeValue;

  private ViewAppHomeSingleBrokerAssetCardBinding(@NonNull LinearLayout rootView,
      @NonNull StateFrameLayout brokerIconLayout, @NonNull StateConstraintLayout contentLayout,
      @NonNull RoundedImageView ivBrokerTag, @NonNull IconFontTextView ivEyeSwitch,
      @NonNull TalvidorTextView tvBrokerName, @NonNull TalvidorTextView tvDayPlKey,
      @NonNull TalvidorTextView tvDayPlValue, @NonNull TalvidorTextView tvNetAccountValeKey,
      @NonNull TalvidorTextView tvNetAccountValeValue) {
    this.rootView = rootView;
    this.brokerIconLayout = brokerIconLayout;
    this.contentLayout = contentLayout;
    this.ivBrokerTag = ivBrokerTag;
    this.ivEyeSwitch = ivEyeSwitch;
    this.tvBrokerName = tvBrokerName;
    this.tvDayPlKey = tvDayPlKey;
    this.tvDayPlValue = tvDayPlValue;
    this.tvNetAccountValeKey = tvNetAccountValeKey;
    this.tvNetAccountValeValue = tvNetAccountValeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppHomeSingleBrokerAssetCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppHomeSingleBrokerAssetCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, parent (when given) only supplies the root's layout params
    // here; the root is attached by the addView call below.
    View root = inflater.inflate(R.layout.view_app_home_single_broker_asset_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppHomeSingleBrokerAssetCardBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that after a break it identifies the failing view;
    // for example, if the first four views resolve and tvBrokerName is absent, the message names
    // tvBrokerName.
    int id;
    missingId: {
      id = R.id.brokerIconLayout;
      StateFrameLayout brokerIconLayout = rootView.findViewById(id);
      if (brokerIconLayout == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      StateConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // The field ivBrokerTag comes from the resource ID iv_broker_tag, the only snake_case ID
      // among these lookups.
      id = R.id.iv_broker_tag;
      RoundedImageView ivBrokerTag = rootView.findViewById(id);
      if (ivBrokerTag == null) {
        break missingId;
      }

      id = R.id.ivEyeSwitch;
      IconFontTextView ivEyeSwitch = rootView.findViewById(id);
      if (ivEyeSwitch == null) {
        break missingId;
      }

      id = R.id.tvBrokerName;
      TalvidorTextView tvBrokerName = rootView.findViewById(id);
      if (tvBrokerName == null) {
        break missingId;
      }

      id = R.id.tvDayPlKey;
      TalvidorTextView tvDayPlKey = rootView.findViewById(id);
      if (tvDayPlKey == null) {
        break missingId;
      }

      id = R.id.tvDayPlValue;
      TalvidorTextView tvDayPlValue = rootView.findViewById(id);
      if (tvDayPlValue == null) {
        break missingId;
      }

      id = R.id.tvNetAccountValeKey;
      TalvidorTextView tvNetAccountValeKey = rootView.findViewById(id);
      if (tvNetAccountValeKey == null) {
        break missingId;
      }

      id = R.id.tvNetAccountValeValue;
      TalvidorTextView tvNetAccountValeValue = rootView.findViewById(id);
      if (tvNetAccountValeValue == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all nine lookups succeed, so a missing child
      // is reported before a root of the wrong type.
      return new ViewAppHomeSingleBrokerAssetCardBinding((LinearLayout) rootView, brokerIconLayout,
          contentLayout, ivBrokerTag, ivEyeSwitch, tvBrokerName, tvDayPlKey, tvDayPlValue,
          tvNetAccountValeKey, tvNetAccountValeValue);
    }
    // The failure is thrown as a NullPointerException even though no null was dereferenced, so a
    // caller that wants to handle a missing view must catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
