package com.talvidor.library.trade;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.fingerprint.FingerprintManager;
import android.view.ViewGroup;

import com.talvidor.library.base.util.KeyValueCache;
import com.talvidor.library.broker.common.home.activity.TradeTokenExpireActivity;
import com.talvidor.library.trade.setting.login.FingerPrintAuthHelper;
import com.talvidor.library.trade.setting.login.NumberPwdLoginLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * The trade token's expiry screen (job 44), for a user who turned fingerprint trading on: on a device that reports a
 * fingerprint reader it asks for the fingerprint, on one that reports none for the trading password.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenExpiryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theFingerprintOnADeviceThatReportsAReaderElseThePassword() {
        FingerPrintAuthHelper.setFingerPrintAuthEnabled(true);

        TradeTokenExpireActivity page = open();
        assertNull(page.getSupportFragmentManager().findFragmentByTag("androidx.biometric.BiometricFragment"));
        assertTrue(((ViewGroup) page.findViewById(R.id.root_layout)).getChildAt(0) instanceof NumberPwdLoginLayout);

        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ((ShadowFingerprintManager) Shadow.extract(app.getSystemService(FingerprintManager.class))).setIsHardwareDetected(true);
        page = open();
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("androidx.biometric.BiometricFragment"));
    }

    /**
     * A stored fingerprint secret that does not decrypt (here one too short to be a secret at all): once the
     * fingerprint is confirmed, the screen asks for the trading password at once instead of trying a login with an
     * empty password.
     */
    @Test
    public void aFingerprintSecretThatDoesNotDecryptAsksForThePassword() {
        FingerPrintAuthHelper.setFingerPrintAuthEnabled(true);
        KeyValueCache.getInstance(app).putString("finger_print_data_v2", "AAAA");
        try {
            shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
            ((ShadowFingerprintManager) Shadow.extract(app.getSystemService(FingerprintManager.class))).setIsHardwareDetected(true);
            TradeTokenExpireActivity page = open();

            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
            ShadowLooper.idleMainLooper();
            assertTrue(((ViewGroup) page.findViewById(R.id.root_layout)).getChildAt(0) instanceof NumberPwdLoginLayout);
        } finally {
            KeyValueCache.getInstance(app).remove("finger_print_data_v2");
        }
    }

    /** The screen as the trade login opens it when the trade token has expired. */
    private TradeTokenExpireActivity open() {
        TradeTokenExpireActivity.startDefault(app);
        return Robolectric.buildActivity(TradeTokenExpireActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }
}
