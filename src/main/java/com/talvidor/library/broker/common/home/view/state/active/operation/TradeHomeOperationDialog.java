/*
 * A dialog that shows one DepositMessage, passed as the serializable "data" argument, as a card
 * with an image, a text, a button and a close icon. onCreate reads the message, onCreateView sizes
 * the card from the screen width and binds the views, and onStart sets the window to that width. A
 * click on the button sends the message's protocol URI to the listener and dismisses the dialog.
 * Every dismissal reports the message's batchId to the listener when one is set.
 */
package com.talvidor.library.broker.common.home.view.state.active.operation;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;

import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.DepositMessage;
import com.talvidor.networkapi.logging.Logger2;

public class TradeHomeOperationDialog extends DialogFragment {
    private AppCompatImageView logoView;
    private TextView descView;
    private TextView btnView;

    private int width;
    private int height;
    private DepositMessage message;

    public interface OperationListener {
        void onDismissed(String batchId);
        void onButtonClick(String url);
    }

    private OperationListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, androidx.appcompat.R.style.Theme_AppCompat_Dialog_MinWidth);
        Bundle bundle = getArguments();
        // Arguments must be present and hold a DepositMessage under "data"; every later step reads
        // message without a null check.
        message = (DepositMessage) bundle.getSerializable("data");
    }

    @Override
    public void onStart() {
        super.onStart();
        // 设置Dialog 属性
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            // Same width as in onCreateView: the screen width less 80dp, leaving 40dp on each
            // side.
            width = ScreenUtils.getScreenWidth(getActivity()) - ScreenUtils.dpToPx((Context) getActivity(), 80.0F);
            dialogWindow.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getDialog().getWindow() != null) {
            // 去掉窗口背景
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }

        width = ScreenUtils.getScreenWidth(getActivity()) - ScreenUtils.dpToPx((Context) getActivity(), 80.0F);
        // Height keeps a 830:900 width to height ratio; for example a 1080px screen at density 3
        // gives 1080 - 240 = 840 wide and 840 * 900 / 830 = 910 high after integer division.
        height = width * 900 / 830;

        View root = inflater.inflate(R.layout.layout_trade_home_operation_popwindow, container, false);
        bindViews(root);
        return root;
    }

    private void bindViews(View root) {
        logoView = root.findViewById(R.id.ivLogo);
        descView = root.findViewById(R.id.tvDesc);
        btnView = root.findViewById(R.id.tvBtn);

        View close = root.findViewById(R.id.ivClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) logoView.getLayoutParams();
        layoutParams.weight = width;
        layoutParams.height = height;

        logoView.setLayoutParams(layoutParams);
        descView.setText(message.content);
        btnView.setText(message.buttonName);

        // The server color is used when it parses; Color.parseColor throws on a malformed string,
        // and that case and an empty color both fall back to the theme color.
        if (!TextUtils.isEmpty(message.buttonColour)) {
            try {
                btnView.setBackground(DrawableUtils.createRoundDrawable(Color.parseColor(message.buttonColour), new float[]{2.0F}));
            } catch (Exception e) {
                setButtonBackground();
            }
        } else {
            setButtonBackground();
        }

        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Dismissal follows the callback, so onDismissed is reported after
                    // onButtonClick.
                    listener.onButtonClick(message.messageProtocolUri);
                }

                dismiss();
            }
        });

        if (!TextUtils.isEmpty(message.img)) {
            // The image is loaded at the computed card size and center-cropped; the theme's
            // default background is shown while loading and on error.
            ImageLoader.withActivity(getActivity())
                    .load(message.img)
                    .placeholder(ThemeUtils.resolveThemeDrawable(getActivity(), com.talvidor.resource.R.attr.image_load_default_bg))
                    .error(ThemeUtils.resolveThemeDrawable(getActivity(), com.talvidor.resource.R.attr.image_load_default_bg))
                    .override(width, height)
                    .centerCrop()
                    .into(logoView);
        } else {
            Logger2.error("Trade", "message.img is null");
        }
    }

    private void setButtonBackground() {
        // Light themes resolve the c609 attribute from the current theme; other themes use the
        // fixed c609_light color.
        if (ThemeUtils.isLightFamilyThemeActive()) {
            btnView.setBackground(
                    DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c609), new float[]{2.0F}));
        } else {
            btnView.setBackground(
                    DrawableUtils.createRoundDrawable(getResources().getColor(com.talvidor.resource.R.color.c609_light), new float[]{2.0F}));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            // Runs for the close icon, the button and any other dismissal, so the batchId is
            // reported in each case.
            listener.onDismissed(message.batchId);
        }
    }
}
