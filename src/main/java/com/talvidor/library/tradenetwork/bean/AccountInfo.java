/*
 * Describes one brokerage account as deserialized from the server, and answers capability
 * questions for the trading screens. Each answer combines the raw status strings and flags with
 * broker checks in TradeHelper. Most queries test a status against literals such as COMPLETED,
 * active or audit_success, and several go through isActive or isSupportUsFract, so changing those
 * shared checks changes many answers. The display helpers build labels from brokerName,
 * brokerAccountId and localized resource strings, masking the id when AccountMaskSwitch reports
 * masking enabled.
 */
package com.talvidor.library.tradenetwork.bean;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.talvidor.commonmodule.abtest.user.UserFeatures;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.account.HKAccountRiskInfo;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccountInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public int accountSN;

    /**
     * Accepts either brokerAccountId or accountNumber from JSON; getFormatNameString and
     * getAccountIdWithType print or mask this value.
     */
    @JSONField(name = "brokerAccountId", alternateNames = {"accountNumber"})
    @SerializedName(value = "brokerAccountId", alternate = {"accountNumber"})
    public String brokerAccountId;
    public int brokerId;
    public String brokerName;
    public String brokerShortName;
    public String iraType;
    public String rzone;
    public int registerRegionId;//账户的区域id

    public TradeRestrictionFlags bcanAuthResult;
    public long secAccountId; //真实账户id
    public long paperId;      //虚拟账户id

    public String status;
    public List<OrderTypeFilter> tickerTypes; //支持的品种列表
    public List<String> accountTypes; //支持的交易类型列表
    public boolean supportOutsideRth;
    @Deprecated
    public boolean isDefault;
    public boolean deposit;//是不是可以入金
    public String customerType;
    public int giftStockStatus; //美股赠股相关信息
    public ArrayList<TimeInForceOption> timeInForces;
    public List<String> comboTypes;
    @JSONField(name = "ashareStatus", alternateNames = {"ashareOpenStatus"})
    @SerializedName(value = "ashareStatus", alternate = {"ashareOpenStatus"})
    public String ashareStatus; //A股开通状态
    public String ustradeStatus;
    public List<String> additionalMaterialCodes;
    @JSONField(name = "supportOpenOption", alternateNames = {"supportOption"})
    @SerializedName(value = "supportOpenOption", alternate = {"supportOption"})
    public boolean supportOpenOption; //支持期权另外会传一个期权是否已经开通
    @JSONField(name = "supportOpenCrypto", alternateNames = {"supportCrypto"})
    @SerializedName(value = "supportOpenCrypto", alternate = {"supportCrypto"})
    public boolean supportOpenCrypto; //支持加密货币

    public String optionOpenStatus;
    public boolean supportEtf; //是否支持etf
    public boolean supportMargin;//是否支持margin

    public String etfOpenStatus;//ETF的开通状态

    public String accountHolderType;

    public String firstInMsg;
    public String firstInUrl;
    public boolean displayfirstInTab;
    public String accountSource;
    @JSONField(name = "supportClickIPO", alternateNames = {"supportIPO"})
    @SerializedName(value = "supportClickIPO", alternate = {"supportIPO"})
    public boolean supportClickIPO;
    public boolean otcOpened;
    @JSONField(name = "fractOpenStatus", alternateNames = {"fractionOpenStatus"})
    @SerializedName(value = "fractOpenStatus", alternate = {"fractionOpenStatus"})
    public String fractOpenStatus;//碎股开通状态
    @JSONField(name = "supportFract", alternateNames = {"supportFraction"})
    @SerializedName(value = "supportFract", alternate = {"supportFraction"})
    public boolean supportFract;//是否支持碎股
    public boolean supportAShare;
    public boolean supportFund;//是否支持基金交易
    /**
     * Private, unlike its neighbours; isOpenFund returns it only when TradeHelper.isBroker9 holds
     * and isArmsBroker does not, and setOpenFund writes it.
     */
    private boolean openFund;//是否已开通基金交易
    public boolean canTradeFract;//是否能够交易碎股
    public MarginRequest marginRequest;
    public String fundOpenStatus;
    public String cryptoOpenStatus;
    public Map<String,Object> operateMap;
    public HKAccountRiskInfo accountRisk;
    /**
     * A boxed Boolean, so it stays null when the payload lacks the key instead of defaulting to
     * false.
     */
    public Boolean supportOptionApply;

    @Override
    public String toString() {
        return "AccountInfo{" +
                "brokerAccountId='" + brokerAccountId + '\'' +
                ", brokerId=" + brokerId +
                ", brokerName='" + brokerName + '\'' +
                ", brokerShortName='" + brokerShortName + '\'' +
                ", iraType='" + iraType + '\'' +
                ", registerRegionId=" + registerRegionId +
                ", secAccountId=" + secAccountId +
                ", status='" + status + '\'' +
                ", tickerTypes=" + tickerTypes +
                ", accountTypes=" + accountTypes +
                ", supportOutsideRth=" + supportOutsideRth +
                ", isDefault=" + isDefault +
                ", deposit=" + deposit +
                ", customerType='" + customerType + '\'' +
                ", giftStockStatus=" + giftStockStatus +
                ", timeInForces=" + timeInForces +
                ", comboTypes=" + comboTypes +
                ", supportClickIPO=" + supportClickIPO +
                ", ashareStatus='" + ashareStatus + '\'' +
                ", ustradeStatus='" + ustradeStatus + '\'' +
                ", additionalMaterialCodes=" + additionalMaterialCodes +
                ", supportOpenOption=" + supportOpenOption +
                ", supportOpenCrypto=" + supportOpenCrypto +
                ", cryptoOpenStatus='" + cryptoOpenStatus + '\'' +
                ", optionOpenStatus='" + optionOpenStatus + '\'' +
                ", supportEtf=" + supportEtf +
                ", supportMargin=" + supportMargin +
                ", etfOpenStatus='" + etfOpenStatus + '\'' +
                ", rzone='" + rzone + '\'' +
                ", firstInMsg='" + firstInMsg + '\'' +
                ", firstInUrl='" + firstInUrl + '\'' +
                ", supportFract=" + supportFract +
                ", fractOpenStatus='" + fractOpenStatus + '\'' +
                ", displayfirstInTab=" + displayfirstInTab +
                ", otcOpened=" + otcOpened +
                ", supportFund=" + supportFund +
                ", accountRisk=" + accountRisk +
                ", paperId=" + paperId +
                ", canTradeFract=" + canTradeFract +
                ", bcanAuthResult=" + bcanAuthResult +
                '}';
    }

    /**
     * A股是否开通成功
     */
    public boolean isAShareOpen() {
        // Broker rules are checked in this order. For isBroker9Id only COMPLETED counts. For a
        // Singapore broker with supportAShare, both COMPLETED and PENDING count. Every other case
        // is false, e.g. a Singapore account with supportAShare false and ashareStatus COMPLETED.
        if (TradeHelper.isBroker9Id(brokerId)) {
            return "COMPLETED".equals(ashareStatus);
        } else if (TradeHelper.isSingaporeBrokerId(brokerId) && supportAShare) {
            return "COMPLETED".equals(ashareStatus) || "PENDING".equals(ashareStatus);
        }

        return false;
    }

    public boolean isGiftStockArrival() {
        // True only when giftStockStatus equals 3; any other value, including the default 0 when
        // the key is absent, gives false.
        return giftStockStatus == 3;
    }

    public boolean isSupportComboTypeOrder() {
        // Needs a supported broker and a non-empty comboTypes that holds at least one of OCO, OTO
        // or OTOCO; a list with only STOP_LOSS_PROFIT gives false here but true in
        // isSupportStopLossProfit.
        return TradeHelper.isSupportedBrokerId(brokerId) && !CollectionUtils.isEmpty(this.comboTypes) && (this.comboTypes.contains("OCO") || this.comboTypes.contains("OTO") || this.comboTypes.contains("OTOCO"));
    }

    public boolean isSupportStopLossProfit() {
        return TradeHelper.isSupportedBrokerId(brokerId) && !CollectionUtils.isEmpty(this.comboTypes) && this.comboTypes.contains("STOP_LOSS_PROFIT");
    }

    public boolean isSupportOptionTrade() {
        return supportOpenOption;
    }

    public boolean isOpenOptionTrade() {
        // Repeats the isActive status test inline rather than calling it, and also needs
        // supportOpenOption and optionOpenStatus COMPLETED; any status other than active or
        // audit_success gives false even with options COMPLETED.
        return isSupportOptionTrade() && (("active".equals(status) || "audit_success".equals(status)) && "COMPLETED".equals(optionOpenStatus));
    }

    public boolean isOpenETFTrade() {
        return isActive() && "COMPLETED".equals(etfOpenStatus);
    }

    //支持加密货币
    public boolean isSupportCrypto() {
        // supportOpenCrypto is read only when isBroker8Or80Id holds; for other brokers the flag is
        // ignored and false is returned. Each call logs its result.
        if (TradeHelper.isBroker8Or80Id(brokerId)) {
            boolean ret = supportOpenCrypto;
            Logger2.d("AccountInfo", "isSupportCrypto=>" + ret);
            return ret;
        } else {
            Logger2.d("AccountInfo", "isSupportCrypto=>false");
            return false;
        }
    }

    public boolean isOpenCrypto() {
        // Looks only at cryptoOpenStatus; it does not consult isSupportCrypto or isActive.
        boolean ret = "COMPLETED".equals(cryptoOpenStatus);
        Logger2.d("AccountInfo", "isOpenCrypto=>" + ret);
        return ret;
    }

    public boolean isActive() {
        // Both active and audit_success count as active; null or any other status is inactive.
        return ("active".equals(status)) || ("audit_success".equals(status));
    }

    public boolean isSupportShortSell() {
        // Order matters: the cash-account test runs first, so a cash account returns false even at
        // a broker listed below. Only after that do the AU, Singapore and Arms checks return true,
        // and for isBroker9 the answer comes from the UserFeatures flag.
        if (TradeHelper.isCashAccount(this)) {
            return false;
        }
        if (TradeHelper.isAuBrokerEnabledForAccount(this)) {
            return true;
        }
        if (TradeHelper.isSingaporeBroker(this)) {
            return true;
        }
        if (TradeHelper.isArmsBroker(this)) {
            return true;
        }
        if (TradeHelper.isBroker9(this)) {
            return UserFeatures.getInstance().isHkShortStockEnabled();
        }
        return false;
    }

    public boolean isSupportUsFract() {
        if (TradeHelper.isArmsBroker(this)) {
            return true;
        }

        return supportFract;
    }

    public boolean isOpenUsFrac() {
        // Arms brokers skip the status and fractOpenStatus checks because isSupportUsFract is
        // always true for them; other brokers need supportFract, an active account and
        // fractOpenStatus COMPLETED.
        if (TradeHelper.isArmsBroker(this)) {
            return isSupportUsFract();
        } else {
            return isSupportUsFract() && isActive() && "COMPLETED".equals(fractOpenStatus);
        }
    }

    //获取帐号类型和资金号，形成格式
    public String getFormatNameString() {
        // With no account id the result is just brokerName, which may itself be null.
        if (!TextUtils.isEmpty(brokerAccountId)) {
            try {
                // Masking keeps the first two and last two characters, e.g. brokerName X with id
                // 12345678 gives "X (12****78)". If the masked formatting throws, the empty catch
                // lets control reach the unmasked format below.
                if (AccountMaskSwitch.isMaskEnabled()) {
                    return String.format("%s (%s****%s)", brokerName, brokerAccountId.substring(0, 2), brokerAccountId.substring(brokerAccountId.length() - 2));
                }
            } catch (Exception e) {
            }

            return String.format("%s (%s)", brokerName, brokerAccountId);
        }
        return brokerName;
    }

    public String getAccountIdWithType(Context context) {
        // A null context yields an empty string rather than an exception.
        String typeName = "";
        if (context == null) {
            return typeName;
        }
        // Inactive accounts get an empty string even when brokerAccountId is set.
        if (isActive()) {
            if (TradeHelper.isBroker9Id(brokerId)) {
                typeName = context.getString(TradeHelper.isCashAccount(this) ? R.string.JY_ZHZB_SY_1142 : R.string.HK_Margin_Act_1004);
            } else if (TradeHelper.isAuBrokerIdEnabled(brokerId)) {
                typeName = "";
            } else {
                typeName = context.getString(TradeHelper.isCashAccount(this) ? R.string.JY_ZHZB_SY_1142 : R.string.JY_ZHZB_SY_1141);
            }
            if (!TextUtils.isEmpty(brokerAccountId)) {
                try {
                    if (AccountMaskSwitch.isMaskEnabled()) {
                        if (TextUtils.isEmpty(typeName)) {
                            return String.format("%s****%s", brokerAccountId.substring(0, 2), brokerAccountId.substring(brokerAccountId.length() - 2));
                        }
                        return String.format("%s (%s****%s)", typeName, brokerAccountId.substring(0, 2), brokerAccountId.substring(brokerAccountId.length() - 2));
                    }
                } catch (Exception e) {
                }

                if (TextUtils.isEmpty(typeName)) {
                    return brokerAccountId;
                }
                return String.format("%s (%s)", typeName, brokerAccountId);
            }
        }
        return typeName;
    }

    /**
     * Unlike getAccountIdWithType, this has no null check and no AU branch. The context must be
     * non-null, and an AU account gets the same label choice as any account that fails
     * isBroker9Id.
     */
    public String getAccountType(Context context) {
        String typeName = "";
        if (TradeHelper.isBroker9Id(brokerId)) {
            typeName = context.getString(TradeHelper.isCashAccount(this) ? R.string.JY_ZHZB_SY_1142 : R.string.HK_Margin_Act_1004);
        } else {
            typeName = context.getString(TradeHelper.isCashAccount(this) ? R.string.JY_ZHZB_SY_1142 : R.string.JY_ZHZB_SY_1141);
        }
        return typeName;
    }

    public void setSupportFund(boolean supportFund) {
        this.supportFund = supportFund;
    }

    public void setOpenFund(boolean openFund) {
        this.openFund = openFund;
    }

    public boolean isSupportFund() {
        // The supportFund flag counts only for Singapore, isBroker9 or Arms accounts; for any
        // other broker it is ignored.
        return supportFund&&(TradeHelper.isSingaporeBroker(this)||TradeHelper.isBroker9(this)||TradeHelper.isArmsBroker(this));
    }

    public boolean isOpenFund() {
        // Each broker family reads a different source: Arms uses supportFund, isBroker9 uses the
        // private openFund, Singapore needs fundOpenStatus COMPLETED, and all others give false.
        // The Arms test runs first, so it wins when an account passes more than one test.
        if (TradeHelper.isArmsBroker(this)){
            return supportFund;
        } else if (TradeHelper.isBroker9(this)) {
            return openFund;
        } else if (TradeHelper.isSingaporeBroker(this)) {
            return "COMPLETED".equals(fundOpenStatus);
        } else {
            return false;
        }
    }

    public boolean isAuJointAccount() {
        // Both conditions must hold: isBrokerGroup13Id and a customerType of exactly JOINT,
        // compared case-sensitively.
        return TradeHelper.isBrokerGroup13Id(this.brokerId) && "JOINT".equals(this.customerType);
    }

    public boolean isWbOmniAccount(){
        // True only for an accountSource of exactly OMNIBUS; null gives false.
        return "OMNIBUS".equals(accountSource);
    }
}
