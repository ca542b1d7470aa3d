/*
 * A dialog fragment that shows a region- or instrument-specific tip with links to market-data
 * subscription products. Callers create it through one of two factories, which put either an
 * option flag or a serialized ticker into the fragment arguments. onCreateView reads the arguments
 * back, inflates the layout and picks one tip variant. The variants differ in which links stay
 * visible, the content and cancel text, and the product each link opens through the subscription
 * service. Each link dismisses the dialog after trying to open its product. onStart then sets the
 * window to 300dp wide, wrap-content high, dimmed by getDimAmount.
 */
package com.talvidor.library.broker.talvidor.order.daytrade.button;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FixBaseDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;

public class NoBidAskPermissionDialog extends FixBaseDialogFragment {

    private View rootView;
    private TickerBase tickerInfo;
    private TextView contentView;
    private boolean isOption = false;

    /**
     * Stores only the option flag and no ticker, so onCreateView takes the setupOpraTips branch
     * unless the app is in the CN region.
     */
    public static NoBidAskPermissionDialog newOptionInstance() {
        NoBidAskPermissionDialog dialog = new NoBidAskPermissionDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_option", true);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Stores only the ticker, so is_option reads as its default false. Keeping it in the arguments
     * lets the fragment framework restore it when the fragment is recreated.
     */
    public static NoBidAskPermissionDialog newInstance(TickerBase tickerBase) {
        NoBidAskPermissionDialog dialog = new NoBidAskPermissionDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ticker_info", tickerBase);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int style = STYLE_NO_TITLE;
        int theme = com.talvidor.core.R.style.CommonDialogStyle;
        setStyle(style, theme);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);

        rootView = inflater.inflate(R.layout.dialog_day_trade_no_bid_ask_tips, container, false);
        rootView.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc104), new float[]{6f}));

        // Arguments are read here rather than in onCreate, so tickerInfo and isOption hold their
        // values only from this point on.
        if (getArguments() != null) {
            tickerInfo = (TickerBase) getArguments().getSerializable("ticker_info");
            isOption = getArguments().getBoolean("is_option", false);
        }

        contentView = rootView.findViewById(R.id.tv_content);
        TextView cancelView = rootView.findViewById(R.id.tv_cancel);

        // Branch order sets precedence: the CN region check beats both the option flag and the
        // ticker's region. A ticker that is neither HK nor US, or a null ticker without the option
        // flag, falls through to the no-permission variant.
        if (BaseApplication.instance.isCnRegion()) {
            // In the CN region both links and their separators are hidden, leaving the layout's
            // content text and a relabelled cancel button.
            rootView.findViewById(R.id.tv_nb).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_nb_split).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_nbbo).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_nbbo_split).setVisibility(View.GONE);
            cancelView.setText(R.string.Operate_Button_Prs_1007);
        } else if (isOption) {
            setupOpraTips(rootView);
        } else if (tickerInfo != null && ColorUtils.isHkRegion(tickerInfo.getRegionId())) {
            setupHkTips(rootView);
        } else if (tickerInfo != null && ColorUtils.isUsRegion(tickerInfo.getRegionId())) {
            setupNasdaqTips(rootView);
        } else {
            setupNoPermissionTips(rootView);
        }

        // Looks up tv_cancel again; it is the same view as cancelView, so every variant closes the
        // dialog from it.
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }

    /**
     * Like the other setup methods, it writes to contentView and so must run after onCreateView
     * has assigned it.
     */
    public void setupHkTips(View rootView) {
        rootView.findViewById(R.id.tv_nbbo).setVisibility(View.GONE);
        rootView.findViewById(R.id.tv_nbbo_split).setVisibility(View.GONE);
        contentView.setText(R.string.HK_Trade_139);

        TextView nbTextView = rootView.findViewById(R.id.tv_nb);
        nbTextView.setText(R.string.HK_Trade_140);
        nbTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ISubscriptionService service = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
                // Needs a live activity as well as a service; dismiss runs whether or not the
                // detail dialog could be shown.
                if (service != null && getActivity() != null) {
                    service.showSubscriptionHKDetailDialog(getActivity());
                }
                dismiss();
            }
        });

    }

    /**
     * Keeps both links visible with the text the layout gives them, each opening a different
     * product page.
     */
    public void setupNasdaqTips(View rootView) {
        rootView.findViewById(R.id.tv_nb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ISubscriptionService service = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
                if (service != null) {
                    // The null check skips the product page when no service is found; the click
                    // still dismisses the dialog.
                    service.showProductDetails(getContext(), "nasdaq-stocks");
                }
                dismiss();
            }
        });
        rootView.findViewById(R.id.tv_nbbo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ISubscriptionService service = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
                if (service != null) {
                    service.showProductDetails(getContext(), "nasdaq-totalview");
                }
                dismiss();
            }
        });
    }

    public void setupOpraTips(View rootView) {
        rootView.findViewById(R.id.tv_nbbo).setVisibility(View.GONE);
        rootView.findViewById(R.id.tv_nbbo_split).setVisibility(View.GONE);
        contentView.setText(R.string.JY_XD_Quick_Trade_1146);
        TextView nbTextView = rootView.findViewById(R.id.tv_nb);
        nbTextView.setText(R.string.Quotes_Supply_Via_1050);
        nbTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ISubscriptionService service = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
                if (service != null) {
                    service.showProductDetails(getContext(), "opra-derivative");
                }
                dismiss();
            }
        });
    }

    /**
     * Hides both links and their separators, leaving a single message and a relabelled cancel
     * button.
     */
    public void setupNoPermissionTips(View rootView) {
        rootView.findViewById(R.id.tv_nbbo).setVisibility(View.GONE);
        rootView.findViewById(R.id.tv_nbbo_split).setVisibility(View.GONE);
        rootView.findViewById(R.id.tv_nb).setVisibility(View.GONE);
        rootView.findViewById(R.id.tv_nb_split).setVisibility(View.GONE);
        contentView.setText(R.string.JY_XD_Quick_Trade_1046);
        ((TextView) rootView.findViewById(R.id.tv_cancel)).setText(R.string.Operate_Button_Prs_1007);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Size and dim are applied in onStart, once the dialog window exists; the 300dp width is
        // converted to pixels for the current screen.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = getDimAmount();
            layoutParams.width = ScreenUtils.dpToPx(getContext(), 300.0f);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }

    public void showDialog(FragmentManager fm) {
        show(fm, getDialogTag());
    }

    /**
     * Overridable; 0.48 darkens the content behind the dialog to just under half.
     */
    public float getDimAmount() {
        return 0.48f;
    }

    /**
     * Used as the fragment tag by showDialog, so a FragmentManager lookup must use this string to
     * find the shown dialog.
     */
    public String getDialogTag() {
        return "DayTradeIntroduceDialog";
    }

}
