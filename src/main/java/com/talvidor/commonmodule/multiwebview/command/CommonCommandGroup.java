/*
 * The "common" group. Its constructor registers the shared page commands by class, and
 * CommandGroup.registerClass creates one instance of each through reflection.
 */
package com.talvidor.commonmodule.multiwebview.command;

public class CommonCommandGroup extends CommandGroup {

    /**
     * Order matters only if two of these classes report the same action: the later registration
     * then replaces the earlier one in the map. A class whose instantiation fails is skipped, and
     * the rest still register.
     */
    public CommonCommandGroup() {
        // GetAppInfoCommand is also registered in H5CommandGroup, and each group creates its own
        // instance.
        registerClass(GetAppInfoCommand.class);
        registerClass(LogEventCommand.class);
        registerClass(LogCommand.class);
        registerClass(DatePickCommand.class);
        registerClass(DispatchCommand.class);
        registerClass(FbEventCommand.class);
        registerClass(SaveImageCommand.class);
        registerClass(PostMoreCommand.class);
        registerClass(RewardCommand.class);
        registerClass(PostWebviewMessageCommand.class);
        registerClass(RefreshTokenCommand.class);
        registerClass(EnableScreenshotCommand.class);
        registerClass(PostFollowCommand.class);
        registerClass(EnterpriseSignCommand.class);
        registerClass(PostThumbCommand.class);
        registerClass(HideLearnRedDotCommand.class);
        registerClass(BatchStockOrderCommand.class);
        registerClass(ShowDialogCommand.class);
        registerClass(EnableOpenToBrowserCommand.class);
        registerClass(CleanCmCommand.class);
        registerClass(ShowBankCardDialogCommand.class);
        registerClass(ShowWireCardDialogCommand.class);
        registerClass(GetAccountListCommand.class);
        registerClass(UpdateAccountListCommand.class);
        registerClass(ShowWebBottomDrawerCommand.class);
        registerClass(AccountAmountVisibleCommand.class);
        registerClass(ApplyTapicAdapterCommand.class);
        registerClass(ProfitLossDateCommand.class);
        registerClass(RefreshPermissionCommand.class);
    }

    @Override
    protected String getGroupName() {
        // JsBridgeManager lowercases this name for its key, so callers may pass the group name in
        // any case.
        return "common";
    }
}
