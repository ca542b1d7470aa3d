/*
 * List row model for the chart indicator settings list, built either as a title row or as an
 * indicator row. Each constructor sets the inherited viewType and the final mViewType to the same
 * value, 101 for the title form and 102 for the indicator forms. Selection, visibility,
 * split-line, edit and add-mode state are plain mutable flags, while the type, text and view type
 * are fixed at construction.
 */
package com.talvidor.commonmodule.ticker.chart.common.model;

import com.talvidor.core.framework.baseui.model.ListItem;

public class ChartIndicatorItem extends ListItem {
    private boolean isSelect = false;
    private boolean isShowSplitLine = true;
    public final int mIndicatorType;
    private boolean isVisible;
    private final String mText;
    private boolean isEditMode = false;
    public boolean canRemove = true;
    public final int mViewType;

    public boolean isAddMode = false;
    public boolean isAddCheckBoxChecked = false;
    public int mIndicatorCategory = 0;

    public ChartIndicatorItem(String title) {
        // Type 0 is what isTitleViewModel tests, so a title row always reads as a title.
        mIndicatorType = 0;
        isVisible = true;
        mText = title;
        mViewType = 101;
        viewType = 101;
    }

    public ChartIndicatorItem(int indicatorType, boolean visible, String text) {
        mIndicatorType = indicatorType;
        isVisible = visible;
        mText = text;
        mViewType = 102;
        viewType = 102;
    }

    public ChartIndicatorItem(int indicatorType, boolean visible, String text, int indicatorCategory) {
        mIndicatorType = indicatorType;
        isVisible = visible;
        mText = text;
        // Only this form sets a category; the other constructors leave it at 0.
        mIndicatorCategory = indicatorCategory;
        mViewType = 102;
        viewType = 102;
    }

    /**
     * Decided only by indicator type 0, so an indicator row built with type 0 also counts as a
     * title.
     */
    public boolean isTitleViewModel() {
        return mIndicatorType == 0;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    public String getText() {
        return mText;
    }

    public int getViewType() {
        return mViewType;
    }

    public boolean isShowSplitLine() {
        return isShowSplitLine;
    }

    public void setShowSplitLine(boolean showSplitLine) {
        isShowSplitLine = showSplitLine;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getIndicatorType() {
        return mIndicatorType;
    }
}
