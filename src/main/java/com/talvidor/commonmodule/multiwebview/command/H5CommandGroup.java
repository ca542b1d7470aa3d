/*
 * The "h5" group. It registers the app info, trade token check and login-and-agree commands, which
 * JsBridgeManager finds under this name.
 */
package com.talvidor.commonmodule.multiwebview.command;

public class H5CommandGroup extends CommandGroup {
    public H5CommandGroup() {
        registerClass(GetAppInfoCommand.class);
        registerClass(CheckTradeTokenCommand.class);
        registerClass(CheckLoginAndAgreeCommand.class);
    }

    @Override
    protected String getGroupName() {
        return "h5";
    }
}
