package com.talvidor.core.framework.baseui.model;

/**
 * A {@link MultiPageModel} for APIs that count pages from 1.
 */
public abstract class MultiPageModelForInitPage1<S, D> extends MultiPageModel<S, D> {
    @Override
    public int getFirstPageIndex() {
        return 1;
    }
}
