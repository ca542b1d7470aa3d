/*
 * Shows the exercise records of an option position as a fixed header row at position 0 followed by
 * one row per record, so every row index is the adapter position minus one. setItems replaces the
 * records and refreshes the list, and createHolder and bindHolder pick the header or row layout by
 * view type. For accounts where cancelling is enabled, rows in APPLYING status show a cancel icon;
 * after the user confirms, cancelExercise sends the request through the trade API that matches the
 * account's broker and tells the listener on success. The request carries the adapter's orderId,
 * so setOrderId must be called before any cancel.
 */
package com.talvidor.library.broker.common.position.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.position.ExerciseResult;
import com.talvidor.library.tradenetwork.bean.position.OptionExerciseRecord;
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeRequests;
import com.talvidor.library.tradenetwork.tradeapi.hk.HkTradeApi;
import com.talvidor.library.tradenetwork.tradeapi.sg.SgTradeApis;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.SerialIdGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * 持仓-行权记录
 */
public class ExerciseRecordAdapter extends RecyclerView.Adapter {

    /**
     * Used for dialogs, text colours and string lookup, and checked in the network callbacks so
     * that nothing is shown after it starts finishing.
     */
    private final Activity activity;
    /**
     * Selects which regional trade API handles a cancel and whether cancelling is enabled at all.
     */
    private final AccountInfo account;
    /**
     * Holds records only; the header is not stored here, which is why bindHolder reads index pos -
     * 1.
     */
    private List<OptionExerciseRecord> items = new ArrayList<>();
    /**
     * Sent with every cancel request instead of any id taken from the record; null until
     * setOrderId is called.
     */
    private String orderId;
    /**
     * Optional; it is called only after a cancel succeeds, never on error.
     */
    private OnExerciseChangedListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder returns a CommonViewHolder for both view types.
        bindHolder((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ExerciseRecordAdapter(Activity activity, AccountInfo account) {
        this.activity = activity;
        this.account = account;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setListener(OnExerciseChangedListener listener) {
        this.listener = listener;
    }

    private void cancelExercise(OptionExerciseRecord record) {
        if (record == null) return;

        // The loading dialog must be hidden on every path: by both callbacks and by the final else
        // branch when no broker matches.
        LoadingDialogManager.showLoading(activity, "");
        ApiCallback<ExerciseResult> callback = new ApiCallback<ExerciseResult>() {
            @Override
            public void onSuccess(retrofit2.Call<ExerciseResult> call, ExerciseResult response) {
                // A response can arrive after the screen has closed; returning early skips the
                // toast, the dialog and the listener, and the loading dialog is not hidden on that
                // path.
                if (activity == null || activity.isFinishing()) return;
                LoadingDialogManager.hideLoading();
                ToastHelper.showToast(R.string.Options_Cancel_Appl_1001);
                // 回调
                if (listener != null) {
                    listener.onCancelSuccess();
                }
            }

            @Override
            public void onError(ErrorResponse response) {
                if (activity == null || activity.isFinishing()) return;
                LoadingDialogManager.hideLoading();
                // The server's message is shown as it is, in a dialog with an empty title.
                DialogHelper.showSimpleDialog(activity, "", response.msg);
            }
        };
        // The broker checks run in this order and the first match wins. Each branch makes a fresh
        // client order id and passes 0 together with the record's exercise type.
        if (TradeHelper.isSingaporeBroker(account)) {
            String clientOrderId = new SerialIdGenerator().toHexString();
            SgTradeApis.submitOrCancelExercise(account.secAccountId, orderId, 0,
                    clientOrderId, record.exerciseType, callback);
        } else if (TradeHelper.isBroker9(account)) {
            String clientOrderId = new SerialIdGenerator().toHexString();
            HkTradeApi.submitOptionExercise(account.secAccountId, orderId, 0,
                    clientOrderId, record.exerciseType, callback);
        } else if (TradeHelper.isAuBroker(account)) {
            String clientOrderId = new SerialIdGenerator().toHexString();
            AuTradeRequests.submitOrCancelOptionExercise(account.secAccountId, orderId, 0,
                    clientOrderId, record.exerciseType, callback);
        } else {
            // No supported broker matched, so no request is sent and the loading dialog shown
            // above is closed at once.
            LoadingDialogManager.hideLoading();
        }
    }

    public void setItems(List<OptionExerciseRecord> list) {
        // The records are copied into the adapter's own list, so later changes to the caller's
        // list do not reach it; a null or empty list leaves only the header.
        this.items.clear();
        if (!CollectionUtils.isEmpty(list)) {
            this.items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        // View type 0 is the header. Its status column shows the two status labels joined as
        // "a/b".
        if (viewType == 0) {
            CommonViewHolder viewHolder = CommonViewHolder.create(parent.getContext(),
                    R.layout.item_option_position_exercise_record_header_scroll_layout, parent);
            // The spacer is 36dp when the cancel column exists and 12dp otherwise, the same as in
            // row holders, so the header and the rows line up.
            setViewWidth(viewHolder.findView(R.id.endTempView), isCancelEnabled() ? 36 : 12);
            String executingStr = parent.getResources().getString(R.string.JY_XD_Options_Exercise_1027);
            String cancelStr = parent.getResources().getString(R.string.JY_XD_Options_Exercise_1028);
            viewHolder.setText(R.id.tv_status, String.format("%s/%s", executingStr, cancelStr));
            return viewHolder;
        }
        CommonViewHolder viewHolder = CommonViewHolder.create(parent.getContext(),
                R.layout.item_option_position_exercise_record_scroll_layout, parent);
        setViewWidth(viewHolder.findView(R.id.endTempView), isCancelEnabled() ? 36 : 12);
        return viewHolder;
    }

    private boolean isCancelEnabled() {
        // Cancelling is off only for Arms broker accounts. This drives the spacer width and the
        // cancel icon; getStatusText checks the same broker separately.
        return !TradeHelper.isArmsBroker(account);
    }

    private void setViewWidth(View view, int widthDp) {
        // The width is converted from dp using the view's own context. When the view has no layout
        // params yet, new margin params are made with a wrap_content height.
        int widthPx = DisplayKt.dpToPx(widthDp, view.getContext());

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.MarginLayoutParams(widthPx, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.width = widthPx;
        view.setLayoutParams(lp);
    }

    public void bindHolder(CommonViewHolder holder, int pos) {
        // The header's text is fully set in createHolder, so binding it does nothing.
        if (getItemViewType(pos) == 0) {
            // 头部，直接返回处理
            return;
        }

        // 行数据
        OptionExerciseRecord record = items.get(pos - 1);

        TextView tvDirection = (TextView)holder.findView(R.id.tv_direction);
        // The match ignores case. Any other value, including a null optionType, falls to the Put
        // branch with the negative-change colour.
        if ("call".equalsIgnoreCase(record.optionType)) {
            tvDirection.setText("Call");
            tvDirection.setTextColor(ColorUtils.getChangeColor(activity, 1));
        } else {
            tvDirection.setText("Put");
            tvDirection.setTextColor(ColorUtils.getChangeColor(activity, -1));
        }
        // 数量
        holder.setText(R.id.tv_number, NumberUtils.format(record.quantity));
        // 行权类型
        if ("DNE".equals(record.exerciseType)) {
            // Only the DNE and EE codes get localized labels; any other code, even null, is passed
            // straight to the view.
            holder.setTextResource(R.id.tv_exercise_type, R.string.JY_XD_Options_Exercise_1032);
        } else if ("EE".equals(record.exerciseType)) {
            holder.setTextResource(R.id.tv_exercise_type, R.string.JY_XD_Options_Exercise_1030);
        } else {
            // 其他类型直接展示后台返回的
            holder.setText(R.id.tv_exercise_type, record.exerciseType);
        }
        // 状态
        holder.setText(R.id.tv_status, getStatusText(record));

        // 日期时间
        String submittedTimeStr = record.submittedTime;
        // The timestamp is split at its first space. "d t" shows date "d" and time "t"; "d " shows
        // "d" and "--"; text with no space, or an empty or null value, shows "--" for both.
        if (!CollectionUtils.isEmpty(submittedTimeStr)) {
            int spaceIndex = submittedTimeStr.indexOf(" ");
            if (spaceIndex > -1) {
                String date = submittedTimeStr.substring(0, spaceIndex);
                holder.setText(R.id.tv_date, date);
                if (submittedTimeStr.length() > spaceIndex + 1) {
                    String time = submittedTimeStr.substring(spaceIndex + 1);
                    holder.setText(R.id.tv_time, time);
                } else {
                    holder.setText(R.id.tv_time, "--");
                }
            } else {
                holder.setText(R.id.tv_date, "--");
                holder.setText(R.id.tv_time, "--");
            }
        } else {
            holder.setText(R.id.tv_date, "--");
            holder.setText(R.id.tv_time, "--");
        }

        // When the cancel column is enabled, the spacer is hidden and the icon takes its place.
        // Non-APPLYING rows set the icon to INVISIBLE rather than GONE, so the column width stays
        // the same.
        if (isCancelEnabled()) {
            // 待执行，展示取消按钮
            holder.setVisibility(R.id.endTempView, View.GONE);
            int visible = ("APPLYING".equals(record.status)) ? View.VISIBLE : View.INVISIBLE;
            holder.setVisibility(R.id.ivCancel, visible);
            // The listener is replaced on every bind, so a recycled holder always acts on the
            // record it is currently bound to.
            holder.findView(R.id.ivCancel).setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    DialogHelper.showActivityDialog(activity, "",
                            activity.getString(R.string.HK_Options_Dnexcercise_1009),
                            activity.getString(R.string.HK_Options_Dnexcercise_1010),
                            activity.getString(R.string.HK_Options_Dnexcercise_1011),
                            new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The record captured at bind time is passed on; the order id comes
                            // from the adapter field, not from the record.
                            cancelExercise(record);
                        }
                        @Override
                        public void onCancel() {}
                    });
                }
            });
        } else {
            // With cancelling off, the spacer keeps the row's end padding and the cancel icon
            // takes no space.
            holder.setVisibility(R.id.endTempView, View.VISIBLE);
            holder.setVisibility(R.id.ivCancel, View.GONE);
        }
    }

    private String getStatusText(OptionExerciseRecord record) {
        if (record == null) return "";

        // Only Arms accounts map these three status codes to localized text. Other codes, other
        // brokers, and an empty status all fall back to the server's statusName, which may itself
        // be null. The empty check comes first because a switch on a null string would throw.
        if (TradeHelper.isArmsBroker(account) && !CollectionUtils.isEmpty(record.status)) {
            switch (record.status) {
                case "SUBMITTED":
                    return BaseApplication.getFormattedString(R.string.JY_XD_Options_Exercise_1033);
                case "REJECTED":
                    return BaseApplication.getFormattedString(R.string.Android_option_exercise_rejected);
                case "FINISHED":
                    return BaseApplication.getFormattedString(R.string.JY_XD_Options_Exercise_1034);
            }
        }
        return record.statusName;
    }

    @Override
    public int getItemCount() {
        // There is always one extra row for the header, so even with no records the list shows the
        // header alone.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is type 0; every other position is a record row of type 1.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Lets the host react after a cancel succeeds, for example by reloading the records.
     */
    public interface OnExerciseChangedListener {
        void onCancelSuccess();
    }
}
