package com.talvidor.commonmodule.ticker.chart.common.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A group row of the chart-setting indicator lists (title, its view type and, for a single
 * indicator row, the indicator id) with the rows it expands to. count is the number shown after
 * the title; isSelect marks a group whose children are all chosen.
 */
public class ExpandableIndicatorViewModel {
    public String text;
    public int viewType;
    public int indicatorType = -1;
    public int count;
    public boolean isSelect;
    public List<ChildViewModel> childViewModels = new ArrayList<>();

    public ExpandableIndicatorViewModel(String text, int viewType) {
        this.text = text;
        this.viewType = viewType;
    }

    public ExpandableIndicatorViewModel(String text, int viewType, int indicatorType) {
        this(text, viewType);
        this.indicatorType = indicatorType;
    }

    public ExpandableIndicatorViewModel(String text, int viewType, List<ChildViewModel> childViewModels) {
        this(text, viewType);
        if (childViewModels != null) {
            this.childViewModels = childViewModels;
        }
    }

    public ExpandableIndicatorViewModel setCount(int count) {
        this.count = count;
        return this;
    }

    public ExpandableIndicatorViewModel setSelect(boolean select) {
        this.isSelect = select;
        return this;
    }

    /**
     * One row under a group: an indicator (its id and whether it is chosen) or a section header
     * (indicator id -1) with the number of rows under it.
     */
    public static class ChildViewModel {
        public String text;
        // 14: an indicator row, the view type the rows of a group take by default
        public int viewType = 14;
        public int indicatorType;
        public boolean isSelect;
        public int count;

        public ChildViewModel(String text, int indicatorType, boolean isSelect) {
            this.text = text;
            this.indicatorType = indicatorType;
            this.isSelect = isSelect;
        }

        public ChildViewModel(String text, int viewType, int indicatorType, boolean isSelect) {
            this(text, indicatorType, isSelect);
            this.viewType = viewType;
        }
    }
}
