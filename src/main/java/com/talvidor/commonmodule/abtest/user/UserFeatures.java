/*
 * Public facade over UserFeaturesRepository for per-user feature flags. Each getter reads one
 * FeatureKeys flag through getBooleanValue with false as the default, so a flag reads false until
 * a load for the current user has stored it. refresh asks the repository to reload, which does
 * nothing while logged out. addListener registers a wrapper that passes on changes for the three
 * WM tab keys only. The first getInstance also creates the repository, which then registers itself
 * for login events.
 */
package com.talvidor.commonmodule.abtest.user;

public class UserFeatures {
    /**
     * Created on the first getInstance and never replaced.
     */
    private  static UserFeatures instance;
    private final UserFeaturesRepository repository;

    private UserFeatures() {
        this.repository = UserFeaturesRepository.getInstance();
    }

    /**
     * Synchronized so that concurrent first calls share a single instance.
     */
    public static synchronized UserFeatures getInstance() {
        if (instance == null) {
            instance = new UserFeatures();
        }
        return instance;

    }


    /**
     * The repository keeps a lambda that wraps the listener, not the listener itself.
     */
    public void addListener(final FeatureChangeListener listener) {
        this.repository.addListener(key ->
                UserFeatures.dispatchFeatureChange(listener, key)
        );
    }

    /**
     * Changes to every other key are dropped here. For example, a change to BANKING reaches the
     * repository's listener list but stops here, while HK_WM_TAB is passed on.
     */
    private static void dispatchFeatureChange(FeatureChangeListener listener, String featureKey) {
        if (FeatureKeyHolder.FeatureKeys.HK_WM_TAB.equals(featureKey)
                || FeatureKeyHolder.FeatureKeys.SG_WM_TAB.equals(featureKey)
                || FeatureKeyHolder.FeatureKeys.US_WM_TAB.equals(featureKey)) {
            listener.onFeatureChanged(featureKey);
        }
    }

    /**
     * Getters keep returning the stored values until the repository saves a new result.
     */
    public void refresh() {
        this.repository.refresh();
    }

    /**
     * Reads memory, then the logged-in user's disk entry, and parses the JSON. A missing entry or
     * a parse failure gives false.
     */
    public boolean isEasyOptionEnabled() {
        return this.repository.getBooleanValue(FeatureKeyHolder.FeatureKeys.KEY_EASY_OPTION, false);
    }

    public boolean isHkConversionEnabled() {
        return this.repository.getBooleanValue(FeatureKeyHolder.FeatureKeys.KEY_HK_CONVERSION, false);
    }

    public boolean isHkAccountConvertEnabled() {
        return this.repository.getBooleanValue(FeatureKeyHolder.FeatureKeys.KEY_HK_ACCOUNT_CONVERT, false);
    }

    public boolean isHkSelectionEnabled() {
        return this.repository.getBooleanValue(FeatureKeyHolder.FeatureKeys.KEY_HK_SELECTION, false);
    }

    public boolean isHkDeleteAccountEnabled() {
        return this.repository.getBooleanValue(FeatureKeyHolder.FeatureKeys.HK_DELETE_ACCOUNT, false);
    }

    public boolean isHkUsTradeEnabled() {
        return this.repository.getBooleanValue(FeatureKeyHolder.FeatureKeys.HK_US_TRADE, false);
    }

    public boolean isHkFeeStandardEnabled() {
        return this.repository.getBooleanValue(FeatureKeyHolder.FeatureKeys.KEY_HK_FEE_STANDARD, false);
    }

    public boolean isHkProfitLossEnabled() {
        return this.repository.getBooleanValue(FeatureKeyHolder.FeatureKeys.HK_PROFIT_LOSS, false);
    }

    public boolean isTalvidorIpoEnabled() {
        return this.repository.getBooleanValue(FeatureKeyHolder.FeatureKeys.US_TALVIDOR_IPO, false);
    }

    public boolean isScheduledTransferEnabled() {
        return this.repository.getBooleanValue(FeatureKeyHolder.FeatureKeys.SCHEDULED_TRANSFER, false);
    }

    public boolean isHkRiskRateEnabled() {
        return this.repository.getBooleanValue(FeatureKeyHolder.FeatureKeys.HK_RISK_RATE, false);
    }

    public boolean isHkDayPlDescriptionV2Enabled() {
        return this.repository.getBooleanValue(FeatureKeyHolder.FeatureKeys.HK_DAY_PL_DESCRIPTION_V2, false);
    }

    public boolean isHkShortStockEnabled() {
        return this.repository.getBooleanValue(FeatureKeyHolder.FeatureKeys.HK_SHORT_STOCK, false);
    }

    /**
     * US_WM_TAB is one of the keys in dispatchFeatureChange, so a change to it reaches listeners
     * added here.
     */
    public boolean isUsWmTabEnabled() {
        return this.repository.getBooleanValue(FeatureKeyHolder.FeatureKeys.US_WM_TAB, false);
    }

    public boolean isSgCashManagementEnabled() {
        return this.repository.getBooleanValue(FeatureKeyHolder.FeatureKeys.SG_WM_CASH_MANAGEMENT, false);
    }

    public boolean isBankingEnabled() {
        return this.repository.getBooleanValue(FeatureKeyHolder.FeatureKeys.BANKING, false);
    }

    public boolean isNotificationEnabled() {
        return this.repository.getBooleanValue(FeatureKeyHolder.FeatureKeys.NOTIFICATION, false);
    }

    public boolean isStatementEnabled() {
        return this.repository.getBooleanValue(FeatureKeyHolder.FeatureKeys.STATEMENT, false);
    }

    public boolean isDocumentEnabled() {
        return this.repository.getBooleanValue(FeatureKeyHolder.FeatureKeys.DOCUMENT, false);
    }

    public boolean isTransferEnabled() {
        return this.repository.getBooleanValue(FeatureKeyHolder.FeatureKeys.TRANSFER, false);
    }

    public boolean isHkMarginEnabled() {
        return this.repository.getBooleanValue(FeatureKeyHolder.FeatureKeys.HK_MARGIN, false);
    }

    public boolean isCompanyActionEnabled() {
        return this.repository.getBooleanValue(FeatureKeyHolder.FeatureKeys.COMPANY_ACTION, false);
    }

    public boolean isCompanyActionPreviewEnabled() {
        return this.repository.getBooleanValue(FeatureKeyHolder.FeatureKeys.COMPANY_ACTION_PREVIEW, false);
    }

    public boolean isRightsIssueEnabled() {
        return this.repository.getBooleanValue(FeatureKeyHolder.FeatureKeys.RIGHTS_ISSUE, false);
    }

    public boolean isOptionRiskEnabled() {
        return this.repository.getBooleanValue(FeatureKeyHolder.FeatureKeys.OPTION_RISK, false);
    }

    public boolean isOptionTradeEnabled() {
        return this.repository.getBooleanValue(FeatureKeyHolder.FeatureKeys.OPTION_TRADE, false);
    }

    public boolean isNewPlCalculationEnabled() {
        return this.repository.getBooleanValue(FeatureKeyHolder.FeatureKeys.NEW_PL_CALCULATION, false);
    }

    /**
     * Returns true without consulting the repository, unlike every other getter here.
     */
    public boolean isDefaultEnabled() {
        return true;
    }
}
