/*
 * Shows a crypto order tip about the trade suspend time, visible only when the loaded schedule
 * says trading is suspended and the order form holds a limit or stop-limit order with day time in
 * force. On creation it looks up the activity-scoped CryptoTradeViewModel, observes its time in
 * force and order type, and starts a GetCryptoTradeTimeModel load. Every observer change, load
 * result and setForceHide call goes through bindFragmentLifecycleOwner, which recomputes
 * visibility from the current state.
 */
package com.talvidor.library.broker.talvidor.crypto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentActivity;

import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.life.AppLifecycleLayout;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.ktx.viewmodel.ViewModelExtensionsKt;
import com.talvidor.library.broker.common.order.v2.viewmodel.CryptoTradeViewModel;
import com.talvidor.library.trade.databinding.LayoutCryptoSuspendTimeViewBinding;

public class SuspendTimeView extends AppLifecycleLayout implements BaseModel.ModelListener {
    private LayoutCryptoSuspendTimeViewBinding binding;
    private CryptoTradeViewModel viewModel;
    private GetCryptoTradeTimeModel tradeTimeModel;

    public SuspendTimeView(Context context) {
        super(context);
        initView(context);
    }

    public SuspendTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SuspendTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        binding = LayoutCryptoSuspendTimeViewBinding.inflate(LayoutInflater.from(context), this);
        // Without a FragmentActivity no view model is found, so the order-type checks fail and the
        // tip stays hidden.
        FragmentActivity activity = ContextKt.findFragmentActivity(this);
        if (activity != null) {
            viewModel = ViewModelExtensionsKt.getViewModel(activity, CryptoTradeViewModel.class);
            viewModel.getTimeInForce().observe(this, this::onDataChanged);
            viewModel.getOrderType().observe(this, this::onStateChanged);
        }
        // The load starts in every constructor, so each created view issues its own request.
        startLoad();
    }

    private void onDataChanged(String sideValue) {
        bindFragmentLifecycleOwner();
    }

    private void onStateChanged(String sellQuant) {
        bindFragmentLifecycleOwner();
    }

    private boolean forceHide;

    /**
     * Forcing hide overrides every other condition until it is set back to false.
     */
    public void setForceHide(boolean forceHide) {
        this.forceHide = forceHide;
        bindFragmentLifecycleOwner();
    }

    // Shows the tips only during the suspend time for a limit-type day order.
    private void bindFragmentLifecycleOwner() {
        if (forceHide) {
            setVisibility(GONE);
            return;
        }

        boolean canShowTimeTips = tradeTimeModel != null && tradeTimeModel.isSuspended();
        boolean lmtOrderType = viewModel != null && (viewModel.isLmtOrderType() || viewModel.isStpLmtOrderType());
        boolean timeInForceDay = viewModel != null && viewModel.isTimeInForceDay();
        setVisibility(canShowTimeTips && lmtOrderType && timeInForceDay ? VISIBLE : GONE);
    }

    private void startLoad() {
        tradeTimeModel = new GetCryptoTradeTimeModel();
        tradeTimeModel.register(this);
        tradeTimeModel.load();
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Only a successful load sets the tip text; on failure visibility is not recomputed and
        // stays as it was.
        if (code == 1) {
            binding.tipsView.setData(tradeTimeModel.getSuspendTimeText(getContext()));
            bindFragmentLifecycleOwner();
        }
    }
}
