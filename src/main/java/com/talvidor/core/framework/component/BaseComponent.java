package com.talvidor.core.framework.component;

import com.talvidor.core.framework.component.tab.TabComponent;

/**
 * A component that also brings a tab of the home screen.
 */
public abstract class BaseComponent extends ComponentBase {

    /**
     * The home screen tab this component shows.
     */
    public abstract TabComponent createHomeTab();
}
