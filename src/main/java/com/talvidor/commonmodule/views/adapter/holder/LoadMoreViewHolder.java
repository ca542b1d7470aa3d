/*
 * Footer row of LoadMoreRecyclerAdapter that switches between a Lottie loading animation and a
 * text message. The adapter calls showLoading or showMessage as its state changes and passes
 * itself in through setAdapter. The text's click handler needs that adapter to retry a failed
 * load.
 */
package com.talvidor.commonmodule.views.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;
import com.talvidor.networkapi.logging.CollectionUtils;

public class LoadMoreViewHolder extends TypedViewHolder {

    private TextView loadingText;
    LottieAnimationView animationView;
    private LoadMoreRecyclerAdapter adapter;

    public LoadMoreViewHolder(View itemView) {
        super(itemView);

        loadingText = (TextView) itemView.findViewById(R.id.loading_textview);
        animationView = (LottieAnimationView) itemView.findViewById(R.id.animation_view);

        loadingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // retry only after a load error (state 2), then switch to loading more (state 1)
                if (adapter != null && adapter.getLoadMoreState() == 2) {
                    loadingText.setVisibility(View.GONE);
                    animationView.playAnimation();
                    animationView.setVisibility(View.VISIBLE);
                    // reload asks the recycler view to load more; setting state 1 afterwards shows
                    // the animation again if this holder is the adapter's current footer.
                    adapter.reload();
                    adapter.setLoadMoreState(1);
                }
            }
        });

    }

    public void showLoading() {
        loadingText.setVisibility(View.GONE);
        animationView.playAnimation();
        animationView.setVisibility(View.VISIBLE);
    }

    public void showMessage(String msg) {
        loadingText.setVisibility(View.VISIBLE);

        // A null or empty message keeps the previous text but still makes it visible.
        if (!CollectionUtils.isEmptyText(msg)) {
            loadingText.setText(msg);
        }

        animationView.clearAnimation();
        animationView.setVisibility(View.GONE);
    }

    public void setAdapter(LoadMoreRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Type 1 is the footer view type used by LoadMoreRecyclerAdapter.
     */
    @Override
    public int getViewType() {
        return 1;
    }
}
