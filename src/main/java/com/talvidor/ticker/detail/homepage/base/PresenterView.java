package com.talvidor.ticker.detail.homepage.base;

/**
 * A view that is handed the presenter driving it, so it can call back into it (a click that asks
 * for a reload, say).
 */
public interface PresenterView<P> {
    void setPresenter(P presenter);
}
