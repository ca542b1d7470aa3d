/*
 * List item that carries a single text value.
 */
package com.talvidor.commonmodule.comment.ideas.viewmodel;

import com.talvidor.core.framework.baseui.model.ListItem;

public class TextViewModel extends ListItem {
    public String text;
}
