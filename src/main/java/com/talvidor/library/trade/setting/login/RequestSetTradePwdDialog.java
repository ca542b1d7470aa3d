/*
 * Dialog asking the user to set a trade password. Cancel dismisses it, and Set starts
 * ChangeTransactionPasscodeActivity's set-passcode flow and then dismisses. The logo follows the
 * light or dark theme family, the view gets a rounded background, and onStart sizes the window to
 * the screen width minus 22dp with content height.
 */
package com.talvidor.library.trade.setting.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FixBaseDialogFragment;

import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.setting.ChangeTransactionPasscodeActivity;
import com.talvidor.library.trade.util.ThemeAttrUtils;

/**
 * <p>
 * 要求设置交易密码
 * <p/>
 */
public class RequestSetTradePwdDialog extends FixBaseDialogFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_request_set_pwd_dialog, container, false);
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tvSet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeTransactionPasscodeActivity.startSetPasscode(v.getContext());
                dismiss();
            }
        });
        AppCompatImageView imageView = view.findViewById(R.id.ivLogo);
        // The light-family check picks the light logo; every other theme gets the dark one.
        if (ThemeUtils.isLightFamilyThemeActive()) {
            imageView.setBackgroundResource(com.talvidor.resource.R.drawable.icon_request_set_trade_pwd_light);
        } else {
            imageView.setBackgroundResource(com.talvidor.resource.R.drawable.icon_request_set_trade_pwd_dark);
        }
        // The rounded background uses theme color nc102 with radius 2 and replaces whatever
        // background the layout set.
        view.setBackground(DrawableUtils.createRoundDrawable(ThemeAttrUtils.getThemeColor(getContext(), com.talvidor.resource.R.attr.nc102), new float[]{2.0F}));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window size is set after super.onStart, where the dialog window already exists, so
        // it overrides the default width. For example, a 1080px-wide screen at density 3 gives
        // 1080 - 66 = 1014px.
        if (getDialog().getWindow() != null) {
            int width = ScreenUtils.getScreenWidth(getActivity()) - ScreenUtils.dpToPx(getActivity(), 22.0F);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setLayout(width, height);
        }
    }
}
