/*
 * Callback that receives the int position of an entry the user selected.
 */
package com.talvidor.portfoliosmodule.list.view;

public interface PositionSelectListener {

    void onPositionSelected(int position);
}
