/*
 * Callback for a card's two actions, a primary and a secondary one.
 */
package com.talvidor.marketmodule.list.view.base;

public interface CardActionListener {
    void onPrimaryAction();

    void onSecondaryAction();
}
