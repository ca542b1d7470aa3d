package com.talvidor.library.broker.common.home.view.state.active.overview.profit;

import android.view.View;

import com.talvidor.library.broker.common.home.view.state.active.overview.header.HeadProfitModel;

/**
 * 收益图回调
 */

public interface ProfitTouchCallback {

    /**
     * 按住后调用
     *
     * @param view Long Press
     */
    void onLongPress(View view);

    /**
     * 选中触点
     *
     * @param data 头部收益信息
     */
    void onPointSelected(HeadProfitModel data);

    /**
     * 释放
     */
    void onTouchReleased();

}
