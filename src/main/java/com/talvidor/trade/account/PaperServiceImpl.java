/*
 * Answers biometric and paper-account questions by passing them to the fingerprint helpers and to
 * the trade account manager's selected account. The BiometricAuthService methods isSupported and
 * isEnabled forward to the PaperService ones, so both interfaces give the same answers. Each
 * account query reads the selected account again, so results follow an account switch, and refresh
 * asks the manager to reload its data.
 */
package com.talvidor.trade.account;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.services.biometric.BiometricAuthService;
import com.talvidor.core.framework.service.services.paper.PaperService;
import com.talvidor.library.base.util.KeyValueCache;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.setting.fingprint.FingerprintHelper;
import com.talvidor.library.trade.setting.login.FingerPrintAuthHelper;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

/**
 * The trade-side account service: biometric unlock for trading, kept with the fingerprint auth
 * settings (also served as BiometricAuthService), and the state of the selected trade account.
 */
public class PaperServiceImpl implements PaperService, BiometricAuthService {
    private static final PaperServiceImpl instance = new PaperServiceImpl();

    public static PaperServiceImpl getInstance() {
        return instance;
    }

    @Override
    public boolean isBiometricSupported(Context context) {
        // Fingerprint APIs start at API level 23 (Android 6.0); on older devices the helper is not
        // asked at all, because && stops early.
        return Build.VERSION.SDK_INT >= 23 && FingerprintHelper.isFingerprintSupported(context);
    }

    @Override
    public boolean isBiometricEnabled() {
        // Reads the setting through the application instance, so no caller context is needed.
        return FingerPrintAuthHelper.isFingerPrintAuthEnabled(BaseApplication.instance);
    }

    @Override
    public boolean isSupported(Context context) {
        return isBiometricSupported(context);
    }

    @Override
    public boolean isEnabled() {
        return isBiometricEnabled();
    }

    @Override
    public void setBiometricEnabled(boolean enabled) {
        FingerPrintAuthHelper.setFingerPrintAuthEnabled(enabled);
    }

    @Override
    public boolean isPaperAccount() {
        // A paper account has a virtual account id and no real one.
        AccountInfo account = TradeAccountDataManager.getInstance().getSelectedAccount();
        // With no account selected, the answer is false. An account with a nonzero real id is not
        // a paper account, even when it also carries a paper id.
        return account != null && account.secAccountId == 0 && account.paperId != 0;
    }

    @Override
    public boolean isPaperMode(Context context) {
        // The context is not used; the answer is the same as isPaperAccount.
        return isPaperAccount();
    }

    @Override
    public boolean isLocalDataEnabled() {
        // The fingerprint code that unlocks trading is kept on the device once it is set up.
        return !TextUtils.isEmpty(KeyValueCache.getInstance(BaseApplication.instance).getString("finger_print_data_v2"));
    }

    @Override
    public boolean isSgAccount() {
        return TradeHelper.isSingaporeBroker(TradeAccountDataManager.getInstance().getSelectedAccount());
    }

    @Override
    public String getAccountNumber() {
        AccountInfo account = TradeAccountDataManager.getInstance().getSelectedAccount();
        // Null when no account is selected.
        return account == null ? null : account.brokerAccountId;
    }

    @Override
    public void refresh() {
        TradeAccountDataManager.getInstance().refreshData();
    }
}
