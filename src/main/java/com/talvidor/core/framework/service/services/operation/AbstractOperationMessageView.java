package com.talvidor.core.framework.service.services.operation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The banner view that {@link OperationService#createMessageView} builds for one operation
 * message; pages add it to their own container.
 */
public abstract class AbstractOperationMessageView extends FrameLayout {

    public AbstractOperationMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setIconColor(int color);

    public abstract void startMarquee();

    public abstract void stopMarquee();
}
