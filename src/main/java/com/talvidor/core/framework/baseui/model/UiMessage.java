package com.talvidor.core.framework.baseui.model;

/**
 * The last result a model reported: its code and what kind of result it was.
 */
public class UiMessage {
    public int code;
    public boolean success;
    public boolean isNetError;
    public boolean isFirstPage;

    public UiMessage(int code, boolean success, boolean isNetError, boolean isFirstPage) {
        this.code = code;
        this.success = success;
        this.isNetError = isNetError;
        this.isFirstPage = isFirstPage;
    }
}
