/*
 * Lists the kinds of logged events, each constant holding a readable label returned by getName;
 * the label is not always the constant name, for example Open gives "Enter PageEnum".
 */
package com.talvidor.library.trade.framework.common;

public enum EventType {
    Request("Network Request"),
    Response("Network Response"),
    GRPCPush("GRPC Push"),
    Open("Enter PageEnum"),
    Exit("Exit PageEnum"),
    AutoFill("Auto Fill"),
    Click("Click"),
    Input("Input"),
    Select("Select"),
    Switch("Switch"),
    Swipe("Swipe"),
    Dialog("Dialog"),
    PullRefresh("Pull Refresh"),
    VisibleRefresh("Visible Refresh"),
    LoadMore("load more"),
    Reload("reload"),
    CloseDialog("close dialog"),
    Warning("Warning"),
    H5("Html5"),
    Error("Error"),
    Event("Event");


    /**
     * Set once by the constructor and never changed.
     */
    private String name;

    EventType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
