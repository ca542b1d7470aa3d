/*
 * Confirmation dialog for a WbAssetsMarginCall, which the user can accept only after ticking a
 * checkbox. newInstance stores the margin call and the account id in the fragment arguments, and
 * initViews reads them back when the view is built. bindListeners wires the buttons: cancel just
 * dismisses, while sure either shakes an unticked checkbox, or notifies the listener, records the
 * call in GfvDisplayStore for that account and dismisses. The listener is supplied separately
 * through setListener.
 */
package com.talvidor.library.broker.talvidor.account.call;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FixBaseDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.talvidor.commonmodule.utils.ViewEffectUtils;
import com.talvidor.core.R;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.library.tradenetwork.bean.account.WbAssetsMarginCall;

/**
 * GFV 的二次确认Dialog
 */
public class GfvCloseDisplayConfirmDialog
        extends FixBaseDialogFragment {

    private TextView contentText;
    private AppCompatCheckBox checkBox;
    private TextView cancelText, sureText;

    private WbAssetsMarginCall marginCall;

    /**
     * Stays 0 until initViews reads the arguments.
     */
    private long accountId;


    /**
     * Kept only as a field, unlike marginCall and accountId, which are rebuilt from the arguments.
     */
    private GfvCloseListener listener;

    /**
     * Stores the call under "data" and the id under "account"; initViews reads back the same two
     * keys.
     */
    public static GfvCloseDisplayConfirmDialog newInstance(WbAssetsMarginCall marginCall,long accountId) {
        GfvCloseDisplayConfirmDialog fragment = new GfvCloseDisplayConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", marginCall);
        bundle.putLong("account", accountId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CheckBoxWaringDialogStyle);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The width is the screen width minus the dd80 dimension, and the height wraps the
            // content. It is set here, once the dialog window exists.
            int width = ScreenUtils.getScreenWidth(getActivity()) - getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd80);
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public GfvCloseDisplayConfirmDialog setListener(GfvCloseListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.talvidor.library.trade.R.layout.layout_gfv_close_display_check_box_dialog, container, false);
        initViews(view);
        return view;
    }

    public void initViews(View view) {
        contentText = (TextView) view.findViewById(com.talvidor.library.trade.R.id.tv_content);
        checkBox = (AppCompatCheckBox) view.findViewById(com.talvidor.library.trade.R.id.checkbox);
        cancelText = (TextView) view.findViewById(com.talvidor.library.trade.R.id.tv_cancel);
        sureText = (TextView) view.findViewById(com.talvidor.library.trade.R.id.tv_sure);
        // Gives the root a rounded background in the nc104 theme colour, with a radius of 20.
        view.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc104), new float[]{20}));
        if (getArguments() != null) {
            marginCall = (WbAssetsMarginCall) getArguments().getSerializable("data");
            accountId = getArguments().getLong("account");
        }
        bindListeners();
    }

    private void bindListeners() {
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the box unticked, the dialog shakes the box and stays open, and nothing is
                // recorded.
                if(!checkBox.isChecked()){
                    ViewEffectUtils.shakeView(checkBox);
                    return;
                }
                if(listener != null){
                    listener.onConfirmed();
                }
                // Recorded after the listener runs, so later calls to
                // GfvDisplayStore.removeDisplayed drop this margin call for this account.
                GfvDisplayStore.getInstance().markDisplayed(marginCall,accountId);
                dismiss();
            }
        });
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Dims the sure button to 30% opacity while the box is unticked.
            sureText.setAlpha(isChecked ? 1 : (float) 0.3);
        });
        // Calling setChecked(false) on a box that is already unticked fires no change event, so
        // the starting alpha is also set directly.
        checkBox.setChecked(false);
        sureText.setAlpha((float) 0.3);
        // Expects marginCall to be present in the arguments, since its content fills the message.
        contentText.setText(marginCall.getContent());
    }

    /**
     * Shows the dialog under the tag "CheckBoxWaringDialog".
     */
    public void showDialog(FragmentManager fm) {
        show(fm, "CheckBoxWaringDialog");
    }
}
