package com.talvidor.core.framework.baseui.model;

/**
 * A {@link FastjsonMultiPageModel} for APIs that count pages from 1.
 */
public abstract class FastjsonMultiPageModelForInitPage1<S, D> extends FastjsonMultiPageModel<S, D> {
    @Override
    public int getFirstPageIndex() {
        return 1;
    }
}
