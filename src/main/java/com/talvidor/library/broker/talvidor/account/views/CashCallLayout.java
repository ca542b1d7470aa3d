/*
 * Shows a vertical stack of margin-call rows, one per non-null entry, and hides itself when none
 * are added. setData rebuilds all rows only when the contents change, and createMarginCallView
 * binds each row's icon, text and clicks. GF rows get a close button that removes the row after
 * the user confirms in a dialog; that button appears only if setAccountInfo ran before setData,
 * since the dialog takes the account's secAccountId.
 */
package com.talvidor.library.broker.talvidor.account.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.broker.talvidor.account.call.GfvCloseDisplayConfirmDialog;
import com.talvidor.library.broker.talvidor.account.call.GfvCloseListener;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.account.WbAssetsMarginCall;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CashCallLayout extends LinearLayout {
    /**
     * Copy of the last list given to setData, used only to detect unchanged content; removing a
     * row through the dialog leaves it as is, so the same data passed again does not bring the row
     * back.
     */
    private List<WbAssetsMarginCall> marginCallList = new ArrayList<>();
    private AccountInfo accountInfo;

    public CashCallLayout(Context context) {
        this(context, null);
    }

    public CashCallLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CashCallLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setData(List<WbAssetsMarginCall> newData) {
        // An empty stored list, a null argument or different content forces a rebuild; otherwise
        // the call does nothing and existing rows stay.
        if (CollectionUtils.isEmpty(marginCallList) || newData == null || !isSameContent(marginCallList, newData)) {
            if (CollectionUtils.isEmpty(newData)) {
                marginCallList.clear();
                removeAllViews();
                setVisibility(GONE);
                return;
            }

            marginCallList.clear();
            marginCallList.addAll(newData);

            removeAllViews();

            int length = newData.size();
            for (int i = 0; i < length; i++) {
                WbAssetsMarginCall marginCall = newData.get(i);
                if (marginCall == null) {
                    continue;
                }
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 36));
                // The margin depends on the index in newData, so if the first entry is null, the
                // first row actually added still gets the 6dp top margin.
                if (i != 0) {
                    layoutParams.setMargins(0, DensityUtils.dpToPx(getContext(), 6), 0, 0);
                }

                View childView = createMarginCallView(marginCall);
                addView(childView, layoutParams);
            }
            // Visibility follows the rows actually added, so a list of only nulls hides the
            // layout.
            if (getChildCount() > 0) {
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
            requestLayout();
        }
    }

    private View createMarginCallView(WbAssetsMarginCall marginCall) {

        // Inflated without a parent, so height and margins come from the LayoutParams given to
        // addView.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_margin_call_layout, null);
        ImageView ivItemIcon = inflate.findViewById(R.id.iv_item_icon);
        String type = marginCall.getType();
        // A null type keeps the layout's default icon; getIconResId returns a generic icon for
        // unknown codes, and margin_call_icon is shown only when the id is not positive.
        if (type != null) {
            int resId = getIconResId(type);
            if (resId > 0) {
                ivItemIcon.setImageResource(resId);
            } else {
                ((View) inflate.findViewById(R.id.margin_call_icon)).setVisibility(VISIBLE);
                ivItemIcon.setVisibility(GONE);
            }
        }
        // The close glyph gets an enlarged touch area and replaces the trailing icon only for GF
        // rows with an account set.
        if (accountInfo != null && "GF".equals(type)) {
            IconFontTextView iv_next = inflate.findViewById(R.id.iv_next);
            iv_next.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12));
            iv_next.setText(com.talvidor.core.R.string.icon_xiaocha_12);
            iv_next.setOnClickListener(v -> onGfvIconClick(inflate, marginCall, v));
            DensityUtils.expandTouchArea(iv_next);
        }
        final TextView tvContent = inflate.findViewById(R.id.margin_call_name);
        tvContent.setText(marginCall.getContent());

        // Tapping elsewhere on the row opens the entry's URL in the trade web view with the
        // current mask value.
        inflate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TalvidorTradeWebViewActivity.start(getContext(), marginCall.getUrl(), "", AccountMaskSwitch.getMaskValue());
            }
        });
        return inflate;
    }

    private void onGfvIconClick(View view, WbAssetsMarginCall marginCall, View v) {
        showGfvCloseDialog(view, marginCall);
    }

    private void showGfvCloseDialog(View view, WbAssetsMarginCall marginCall) {
        // Any exception while building or showing the dialog is swallowed, leaving the row in
        // place.
        try {

            GfvCloseDisplayConfirmDialog
                    .newInstance(marginCall, accountInfo.secAccountId)
                    .setListener(new GfvCloseListener() {
                        @Override
                        public void onConfirmed() {
                            // Removes the row captured when it was built, then recomputes
                            // visibility the same way setData does.
                            removeView(view);
                            if (getChildCount() > 0) {
                                setVisibility(VISIBLE);
                            } else {
                                setVisibility(GONE);
                            }
                            requestLayout();
                        }
                    })
                    .showDialog(ContextUtils.getFragmentActivity(getContext()).getSupportFragmentManager());
        } catch (Exception ignored) {
        }
    }


    private int getIconResId(String type) {
        int resId;
        switch (type) {
            case "MD":
                resId = R.drawable.ic_mcall_md;
                break;
            case "RM":
                resId = R.drawable.ic_mcall_rm;
                break;
            case "EM":
                resId = R.drawable.ic_mcall_em;
                break;
            case "DT":
                resId = R.drawable.ic_mcall_dt;
                break;
            case "RT":
                resId = R.drawable.ic_mcall_rt;
                break;
            case "GF":
                resId = R.drawable.ic_mcall_gfv;
                break;
            default:
                resId = R.drawable.ic_inform_white;
                break;
        }
        return resId;
    }


    /**
     * Compares by position and content text only; any null entry counts as a difference. Both
     * lists must be non-null, as size is read first.
     */
    public static boolean isSameContent(List<WbAssetsMarginCall> curList, List<WbAssetsMarginCall> newData) {
        if (curList.size() != newData.size()) {
            return false;
        }

        for (int i = 0, length = curList.size(); i < length; i++) {
            if (newData.get(i) == null || curList.get(i) == null || !Objects.equals(newData.get(i).getContent(), curList.get(i).getContent())) {
                return false;
            }
        }
        return true;
    }
}
