package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.alert.ui.StockPriceShowView;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds fragment_stock_alert_edit_v2: the quote header, the alert type tabs and pages, the save button and the hint bubble.
 */
public final class FragmentStockAlertEditV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SubmitButton btnAlertSave;

  @NonNull
  public final StockPriceShowView llShowPrice;

  @NonNull
  public final MagicIndicator magicIndicatorAlert;

  @NonNull
  public final RelativeLayout rlHintLayout;

  @NonNull
  public final TalvidorTextView tvHintView;

  @NonNull
  public final View vDisableView;

  @NonNull
  public final ViewPager2 vpAlert;

  private FragmentStockAlertEditV2Binding(@NonNull FrameLayout rootView,
      @NonNull SubmitButton btnAlertSave,
      @NonNull StockPriceShowView llShowPrice,
      @NonNull MagicIndicator magicIndicatorAlert,
      @NonNull RelativeLayout rlHintLayout,
      @NonNull TalvidorTextView tvHintView,
      @NonNull View vDisableView,
      @NonNull ViewPager2 vpAlert) {
    this.rootView = rootView;
    this.btnAlertSave = btnAlertSave;
    this.llShowPrice = llShowPrice;
    this.magicIndicatorAlert = magicIndicatorAlert;
    this.rlHintLayout = rlHintLayout;
    this.tvHintView = tvHintView;
    this.vDisableView = vDisableView;
    this.vpAlert = vpAlert;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStockAlertEditV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStockAlertEditV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_stock_alert_edit_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStockAlertEditV2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_alert_save;
      SubmitButton btnAlertSave = rootView.findViewById(id);
      if (btnAlertSave == null) {
        break missingId;
      }

      id = R.id.ll_show_price;
      StockPriceShowView llShowPrice = rootView.findViewById(id);
      if (llShowPrice == null) {
        break missingId;
      }

      id = R.id.magic_indicator_alert;
      MagicIndicator magicIndicatorAlert = rootView.findViewById(id);
      if (magicIndicatorAlert == null) {
        break missingId;
      }

      id = R.id.rl_hint_layout;
      RelativeLayout rlHintLayout = rootView.findViewById(id);
      if (rlHintLayout == null) {
        break missingId;
      }

      id = R.id.tv_hint_view;
      TalvidorTextView tvHintView = rootView.findViewById(id);
      if (tvHintView == null) {
        break missingId;
      }

      id = R.id.v_disable_view;
      View vDisableView = rootView.findViewById(id);
      if (vDisableView == null) {
        break missingId;
      }

      id = R.id.vp_alert;
      ViewPager2 vpAlert = rootView.findViewById(id);
      if (vpAlert == null) {
        break missingId;
      }

      return new FragmentStockAlertEditV2Binding((FrameLayout) rootView, btnAlertSave, llShowPrice, magicIndicatorAlert, rlHintLayout, tvHintView, vDisableView, vpAlert);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
