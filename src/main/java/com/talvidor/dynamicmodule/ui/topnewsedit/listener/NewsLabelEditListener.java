package com.talvidor.dynamicmodule.ui.topnewsedit.listener;

import com.talvidor.commonmodule.networkinterface.infoapi.beans.NewsLabelBean;

/**
 * What the label edit list reports: a tap adds or removes a label, a drag moves one. The adapter
 * calls addLabel, removeLabel and onMove, which hand over to selectLabel, unselectLabel and
 * moveLabel.
 */
public interface NewsLabelEditListener {

    void selectLabel(NewsLabelBean bean);

    void unselectLabel(NewsLabelBean bean);

    void moveLabel(int fromPosition, int toPosition);

    default void addLabel(NewsLabelBean bean) {
        selectLabel(bean);
    }

    default void removeLabel(NewsLabelBean bean) {
        unselectLabel(bean);
    }

    default void onMove(int fromPosition, int toPosition) {
        moveLabel(fromPosition, toPosition);
    }
}
