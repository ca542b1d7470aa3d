package com.talvidor.library.trade.views.stepview;

/**
 * Supplies an OrderStepView with its title, its steps and the step selected at first.
 */
public abstract class StepAdapter {

    public abstract String getTitle();

    public abstract int getCount();

    public abstract int getSelectedIndex();

    public abstract StepItem getItem(int position);
}
