/*
 * Adapts SmartRefreshLayout to a SwipeRefreshLayout-style API. The layout registers itself as the
 * SmartRefresh listener and forwards each refresh to a SwipeRefreshLayout.OnRefreshListener, while
 * setRefreshing maps to autoRefresh or finishRefresh. The constructors read an optional custom
 * footer layout id, then initRefresh turns pull-to-refresh on and load-more off. The header type
 * depends on a theme style check, the header background follows a stored skin color id, and an
 * optional flag stops nested RecyclerView scrolling on each touch down.
 */
package com.talvidor.core.framework.baseui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.core.R;
import com.talvidor.core.common.views.TalvidorCustomRefreshFooter;
import com.talvidor.core.common.views.TalvidorCustomRefreshHeader;
import com.talvidor.core.common.views.TalvidorJapanCustomRefreshHeader;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class WbSwipeRefreshLayout extends SmartRefreshLayout implements OnRefreshListener, SkinChangeListener {

    /**
     * When this listener is null, onRefresh does nothing, and resetNoMoreData is skipped as well.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * -1 means no custom footer layout; it is the default returned when the attribute is absent.
     */
    private int footViewId;

    private boolean stopChildNestScroll = false;

    /**
     * -1 means no skin color, and onSkinChanged then does nothing.
     */
    private int skinColorId = -1;

    public WbSwipeRefreshLayout(Context context) {
        super(context);
        initRefresh();
    }

    public WbSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initRefresh();
    }

    public WbSwipeRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initRefresh();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.WbSwipeRefreshLayout);
        footViewId = a.getResourceId(R.styleable.WbSwipeRefreshLayout_customFootViewId, -1);
        a.recycle();
    }

    private void initRefresh() {
        setEnableLoadmoreWhenContentNotFull(false); //是否在列表不满一页时候开启上拉加载功能
        setEnableFooterFollowWhenLoadFinished(false);//是否在全部加载结束之后Footer跟随内容
        setEnableRefresh(true);//是否开启下拉刷新
        setEnableOverScrollBounce(false);//是否启用越界回弹
        setEnableOverScrollDrag(false); //是否开启越界拖动 (仿苹果效果) 默认true
        setDisableContentWhenRefresh(true);//是否在刷新的时候禁止列表的操作 默认false
        setEnableLoadmore(false);//是否开启上拉加载
        // The cast selects the SmartRefresh overload. The public setOnRefreshListener below only
        // stores the forwarded listener and leaves this registration in place.
        setOnRefreshListener((OnRefreshListener) this);
    }

    public void setStopChildNestScroll(boolean stopChildNestScroll) {
        this.stopChildNestScroll = stopChildNestScroll;
    }

    @Override
    @NonNull
    protected RefreshHeader getDefaultRefreshHeader() {
        if (ThemeUtils.isJapanStyle()) {
            return new TalvidorJapanCustomRefreshHeader(getContext());
        } else {
            return new TalvidorCustomRefreshHeader(getContext());
        }
    }

    @Override
    protected RefreshFooter getDefaultRefreshFooter() {
        if(footViewId != -1){
            // The footer layout is inflated without attaching it. If its root is not a
            // RefreshFooter, the view is discarded and the default footer is used.
            final View footView = LayoutInflater.from(getContext()).inflate(footViewId, this, false);
            if(footView instanceof RefreshFooter){
                return (RefreshFooter) footView;
            }
        }
        return new TalvidorCustomRefreshFooter(getContext());
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    @Deprecated
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (refreshListener != null) {
            // Clearing the no-more-data state before the caller reloads lets load-more work again
            // after a previous finishFirstPage(false).
            resetNoMoreData();
            refreshListener.onRefresh();
        }
    }

    @Deprecated
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            autoRefresh();
        } else {
            // A delay of 0 ends the refresh immediately.
            finishRefresh(0);
        }
    }

    @Override
    public void onSkinChanged(int theme) {
        if (skinColorId != -1) {
            // The stored color is reapplied on every skin change; the theme argument is not read.
            mKernel.requestDrawBackgoundForHeader(skinColorId);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The check runs only on ACTION_DOWN and before super dispatch, so any running scroll is
        // stopped before the new gesture is handled.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (stopChildNestScroll && getChildCount() > 0) {
                stopRecyclerScroll(getChildAt(0));
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The walk is depth-first. It stops every RecyclerView under the first child but does not
     * descend into a RecyclerView's own children.
     */
    private void stopRecyclerScroll(View childView) {
        if (childView instanceof RecyclerView) {
            ((RecyclerView) childView).stopScroll();
        } else if (childView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) childView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                stopRecyclerScroll(viewGroup.getChildAt(i));
            }
        }
    }

    public void setSkinColorId(int skinColorId) {
        this.skinColorId = skinColorId;
        // The color is applied at once and also stored so onSkinChanged can reapply it.
        mKernel.requestDrawBackgoundForHeader(skinColorId);
    }

    /**
     * 延时在 这个时间 完成刷新
     * */
    public SmartRefreshLayout finishRefreshAfter(int delayed, boolean forceFinish) {
        // The method waits only for the part of delayed not yet elapsed since mLastRefreshingTime.
        // For example, delayed 1000 with 300 ms elapsed gives 700; with 1500 ms elapsed, max(0,
        // -500) gives 0.
        final long now = System.currentTimeMillis();

        final long diff = now - mLastRefreshingTime;

        long delay = Math.max(0, delayed - diff);

        return finishRefresh((int) delay, forceFinish);
    }

    /**
     * The first page arrived: ends the refresh; a pull for more loads more only while hasMore.
     */
    public void finishFirstPage(boolean hasMore) {
        finishRefresh();
        // hasMore false marks loading as finished, so further pulls load nothing more until
        // resetNoMoreData runs on the next refresh.
        setLoadmoreFinished(!hasMore);
    }
}
