/*
 * Passes a click on to onDebouncedClick only when more than 800 ms have passed since this listener
 * instance last accepted a click.
 */
package com.talvidor.commonmodule.views;

import android.view.View;

/**
 * 防双击监听
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    // 记录上次点击事件的时间戳
    private long lastClickTime = 0;

    /**
     * The first click always passes because lastClickTime starts at 0.
     */
    @Override
    public void onClick(View v) {
        // 获取当前时间戳
        long currentTimeMillis = System.currentTimeMillis();

        // 计算时间差, 如果时间差小于防抖间隔, 则跳过事件
        if (Math.abs(currentTimeMillis - lastClickTime) > 800) {
            // 更新上次点击事件的时间戳
            lastClickTime = currentTimeMillis;

            // 执行实际的点击事件处理逻辑
            onDebouncedClick(v);
        }
    }

    // 具体的点击事件处理逻辑由子类实现
    protected abstract void onDebouncedClick(View v);
}
