/*
 * Receives the latest option preview result after a preview load finishes.
 */
package com.talvidor.library.broker.talvidor.option.desc;

/**
 * des: 预览结果数据变化
 */
public interface DateChangeListener {
    void onDateChange(OptionPreviewResult previewResult);
}
