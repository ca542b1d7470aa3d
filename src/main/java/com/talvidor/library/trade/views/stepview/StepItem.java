package com.talvidor.library.trade.views.stepview;

/**
 * One step of an OrderStepView: its title, the index label shown with it, whether it is the
 * master step and whether it may be picked.
 */
public class StepItem<T> {
    public boolean isMaster;
    public boolean canModify;
    public String title;
    public String index;

    public StepItem(boolean isMaster, boolean canModify, String title, String index) {
        this.isMaster = isMaster;
        this.canModify = canModify;
        this.title = title;
        this.index = index;
    }
}
