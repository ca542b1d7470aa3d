package com.talvidor.library.broker.talvidor.option.view;

import com.talvidor.library.broker.talvidor.option.PadOptionDetailView;

/**
 * The pad option detail screen that hosts the detail panels: each panel registers itself here to
 * be told of the detail's changes, and leaves when it goes.
 */
public interface OptionDetailContainer {
    void addChildListener(PadOptionDetailView listener);

    void removeChildListener(PadOptionDetailView listener);
}
