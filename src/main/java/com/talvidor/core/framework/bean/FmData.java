package com.talvidor.core.framework.bean;

import java.io.Serializable;

/**
 * An in-app push message shown as a snackbar: its text and the label of its action.
 */
public class FmData implements Serializable {
    public String title;
    public String messageContent;
    public String url;
}
