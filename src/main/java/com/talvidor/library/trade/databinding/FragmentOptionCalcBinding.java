/*
 * Binds the option calculator layout: a set of buttons, input layouts, a chart view and text
 * views, all under a scrolling root. inflate creates the view tree from the layout and hands it to
 * bind, and bind also accepts an existing tree. In both cases bind looks up each child by ID,
 * stops at the first one not found and throws; otherwise it builds one instance whose fields are
 * final. The root is exposed twice, through getRoot and as optionCalcContent, and both refer to
 * the same object.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.scollable.v2.BanDownNestedScrollViewV2;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.broker.talvidor.option.calc.chart.OptionCalcChartGroupView;
import com.talvidor.library.broker.talvidor.option.calc.view.OptionCalcDatePickerLayout;
import com.talvidor.library.broker.talvidor.option.calc.view.OptionCalcImpVoInputLayout;
import com.talvidor.library.broker.talvidor.option.calc.view.OptionCalcPriceInputLayout;
import com.talvidor.library.broker.talvidor.option.calc.view.OptionCalcRiskFreeRateInputLayout;
import com.talvidor.library.broker.talvidor.option.detail.view.OptionCalcGreeksButton;
import com.talvidor.library.trade.R;

public final class FragmentOptionCalcBinding implements ViewBinding {
  /**
   * The scrolling container at the top of the layout. bind casts the root rather than looking it
   * up, so this field and optionCalcContent hold the same reference.
   */
  @NonNull
  private final BanDownNestedScrollViewV2 rootView;

  /**
   * Each public field is a direct reference into the bound tree, so keeping the binding alive
   * keeps that whole tree reachable.
   */
  @NonNull
  public final OptionCalcGreeksButton buttonDelta;

  @NonNull
  public final OptionCalcGreeksButton buttonGamma;

  @NonNull
  public final OptionCalcGreeksButton buttonRha;

  @NonNull
  public final OptionCalcGreeksButton buttonTheta;

  @NonNull
  public final OptionCalcGreeksButton buttonVega;

  @NonNull
  public final IconFontTextView ivHelpIcon;

  @NonNull
  public final TalvidorTextView labelToCurrentPrice;

  @NonNull
  public final OptionCalcChartGroupView optionCalcChart;

  /**
   * Not found by ID: bind assigns the root itself, and since only bind calls the private
   * constructor, this field and rootView always point to the same view.
   */
  @NonNull
  public final BanDownNestedScrollViewV2 optionCalcContent;

  @NonNull
  public final OptionCalcDatePickerLayout optionCalcExpireDateInput;

  @NonNull
  public final OptionCalcImpVoInputLayout optionCalcImpVoInput;

  @NonNull
  public final OptionCalcRiskFreeRateInputLayout optionCalcRiskFreeRateInput;

  @NonNull
  public final OptionCalcPriceInputLayout optionCalcStockPriceInput;

  @NonNull
  public final TalvidorTextView optionTheoPrice;

  @NonNull
  public final LinearLayout optionTheoPriceLabelLayout;

  @NonNull
  public final ImageView theoPriceIcon;

  @NonNull
  public final TalvidorTextView toCurrentPriceValue;

  @NonNull
  public final TalvidorTextView tvCalcTips;

  @NonNull
  public final TalvidorTextView tvDisclaimerTips;

  /**
   * Only bind calls this constructor, after every lookup has succeeded, so each argument is
   * non-null when it runs.
   */
  private FragmentOptionCalcBinding(@NonNull BanDownNestedScrollViewV2 rootView,
      @NonNull OptionCalcGreeksButton buttonDelta, @NonNull OptionCalcGreeksButton buttonGamma,
      @NonNull OptionCalcGreeksButton buttonRha, @NonNull OptionCalcGreeksButton buttonTheta,
      @NonNull OptionCalcGreeksButton buttonVega, @NonNull IconFontTextView ivHelpIcon,
      @NonNull TalvidorTextView labelToCurrentPrice, @NonNull OptionCalcChartGroupView optionCalcChart,
      @NonNull BanDownNestedScrollViewV2 optionCalcContent,
      @NonNull OptionCalcDatePickerLayout optionCalcExpireDateInput,
      @NonNull OptionCalcImpVoInputLayout optionCalcImpVoInput,
      @NonNull OptionCalcRiskFreeRateInputLayout optionCalcRiskFreeRateInput,
      @NonNull OptionCalcPriceInputLayout optionCalcStockPriceInput,
      @NonNull TalvidorTextView optionTheoPrice, @NonNull LinearLayout optionTheoPriceLabelLayout,
      @NonNull ImageView theoPriceIcon, @NonNull TalvidorTextView toCurrentPriceValue,
      @NonNull TalvidorTextView tvCalcTips, @NonNull TalvidorTextView tvDisclaimerTips) {
    this.rootView = rootView;
    this.buttonDelta = buttonDelta;
    this.buttonGamma = buttonGamma;
    this.buttonRha = buttonRha;
    this.buttonTheta = buttonTheta;
    this.buttonVega = buttonVega;
    this.ivHelpIcon = ivHelpIcon;
    this.labelToCurrentPrice = labelToCurrentPrice;
    this.optionCalcChart = optionCalcChart;
    this.optionCalcContent = optionCalcContent;
    this.optionCalcExpireDateInput = optionCalcExpireDateInput;
    this.optionCalcImpVoInput = optionCalcImpVoInput;
    this.optionCalcRiskFreeRateInput = optionCalcRiskFreeRateInput;
    this.optionCalcStockPriceInput = optionCalcStockPriceInput;
    this.optionTheoPrice = optionTheoPrice;
    this.optionTheoPriceLabelLayout = optionTheoPriceLabelLayout;
    this.theoPriceIcon = theoPriceIcon;
    this.toCurrentPriceValue = toCurrentPriceValue;
    this.tvCalcTips = tvCalcTips;
    this.tvDisclaimerTips = tvDisclaimerTips;
  }

  /**
   * Narrows the return type to the scroll view, so callers can use its scrolling methods without a
   * cast.
   */
  @Override
  @NonNull
  public BanDownNestedScrollViewV2 getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionCalcBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionCalcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false here; attaching, if asked for, is done by addView below,
    // and bind runs on the root either way. Passing parent still lets the inflater build layout
    // params suited to it.
    View root = inflater.inflate(R.layout.fragment_option_calc, parent, false);
    // A true flag with a null parent fails on the addView call, so callers that attach must supply
    // a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind performs all the ID checks, so inflate shares its failure behavior: a layout missing
    // any required view throws before the caller receives a binding.
    return bind(root);
  }

  @NonNull
  public static FragmentOptionCalcBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code with id still set.
    // Reaching the return inside the block is the only way out without an exception.
    missingId: {
      // Each step first stores the ID and then searches for it. Keeping that order is what makes
      // id name the failing view when a break occurs.
      id = R.id.buttonDelta;
      OptionCalcGreeksButton buttonDelta = rootView.findViewById(id);
      if (buttonDelta == null) {
        break missingId;
      }

      id = R.id.buttonGamma;
      OptionCalcGreeksButton buttonGamma = rootView.findViewById(id);
      if (buttonGamma == null) {
        break missingId;
      }

      id = R.id.buttonRha;
      OptionCalcGreeksButton buttonRha = rootView.findViewById(id);
      if (buttonRha == null) {
        break missingId;
      }

      id = R.id.buttonTheta;
      OptionCalcGreeksButton buttonTheta = rootView.findViewById(id);
      if (buttonTheta == null) {
        break missingId;
      }

      id = R.id.buttonVega;
      OptionCalcGreeksButton buttonVega = rootView.findViewById(id);
      if (buttonVega == null) {
        break missingId;
      }

      id = R.id.ivHelpIcon;
      IconFontTextView ivHelpIcon = rootView.findViewById(id);
      if (ivHelpIcon == null) {
        break missingId;
      }

      id = R.id.labelToCurrentPrice;
      TalvidorTextView labelToCurrentPrice = rootView.findViewById(id);
      if (labelToCurrentPrice == null) {
        break missingId;
      }

      id = R.id.optionCalcChart;
      OptionCalcChartGroupView optionCalcChart = rootView.findViewById(id);
      if (optionCalcChart == null) {
        break missingId;
      }

      // The content scroll view is the root itself, so it needs no lookup and cannot be missing.
      // id is left unchanged here, and a later failure still reports its own ID. If the root is of
      // another type, this cast throws ClassCastException instead.
      BanDownNestedScrollViewV2 optionCalcContent = (BanDownNestedScrollViewV2) rootView;

      id = R.id.optionCalcExpireDateInput;
      OptionCalcDatePickerLayout optionCalcExpireDateInput = rootView.findViewById(id);
      if (optionCalcExpireDateInput == null) {
        break missingId;
      }

      id = R.id.optionCalcImpVoInput;
      OptionCalcImpVoInputLayout optionCalcImpVoInput = rootView.findViewById(id);
      if (optionCalcImpVoInput == null) {
        break missingId;
      }

      id = R.id.optionCalcRiskFreeRateInput;
      OptionCalcRiskFreeRateInputLayout optionCalcRiskFreeRateInput = rootView.findViewById(id);
      if (optionCalcRiskFreeRateInput == null) {
        break missingId;
      }

      id = R.id.optionCalcStockPriceInput;
      OptionCalcPriceInputLayout optionCalcStockPriceInput = rootView.findViewById(id);
      if (optionCalcStockPriceInput == null) {
        break missingId;
      }

      id = R.id.optionTheoPrice;
      TalvidorTextView optionTheoPrice = rootView.findViewById(id);
      if (optionTheoPrice == null) {
        break missingId;
      }

      id = R.id.optionTheoPriceLabelLayout;
      LinearLayout optionTheoPriceLabelLayout = rootView.findViewById(id);
      if (optionTheoPriceLabelLayout == null) {
        break missingId;
      }

      id = R.id.theoPriceIcon;
      ImageView theoPriceIcon = rootView.findViewById(id);
      if (theoPriceIcon == null) {
        break missingId;
      }

      id = R.id.toCurrentPriceValue;
      TalvidorTextView toCurrentPriceValue = rootView.findViewById(id);
      if (toCurrentPriceValue == null) {
        break missingId;
      }

      id = R.id.tvCalcTips;
      TalvidorTextView tvCalcTips = rootView.findViewById(id);
      if (tvCalcTips == null) {
        break missingId;
      }

      id = R.id.tvDisclaimerTips;
      TalvidorTextView tvDisclaimerTips = rootView.findViewById(id);
      if (tvDisclaimerTips == null) {
        break missingId;
      }

      // The root is cast again for the first constructor argument. It is the same object already
      // assigned to optionCalcContent above.
      return new FragmentOptionCalcBinding((BanDownNestedScrollViewV2) rootView, buttonDelta,
          buttonGamma, buttonRha, buttonTheta, buttonVega, ivHelpIcon, labelToCurrentPrice,
          optionCalcChart, optionCalcContent, optionCalcExpireDateInput, optionCalcImpVoInput,
          optionCalcRiskFreeRateInput, optionCalcStockPriceInput, optionTheoPrice,
          optionTheoPriceLabelLayout, theoPriceIcon, toCurrentPriceValue, tvCalcTips,
          tvDisclaimerTips);
    }
    // Example: if optionTheoPrice is missing, none of the earlier breaks fire and id holds
    // R.id.optionTheoPrice. The message then ends with its resource name in the form
    // package:id/optionTheoPrice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
