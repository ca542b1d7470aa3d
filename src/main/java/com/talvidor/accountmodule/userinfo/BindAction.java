package com.talvidor.accountmodule.userinfo;

/**
 * What the account binds: a phone number or an email address. mActionName is the action the bind
 * page is opened with.
 */
public enum BindAction {
    ACTION_PHONE("action_phone"),
    ACTION_EMAIL("action_email");

    public final String mActionName;

    BindAction(String actionName) {
        mActionName = actionName;
    }
}
