package com.talvidor.library.trade;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.fingerprint.FingerprintManager;
import android.view.ViewGroup;

import com.talvidor.library.broker.common.home.activity.TradeTokenExpireActivity;
import com.talvidor.library.trade.setting.login.FingerPrintAuthHelper;
import com.talvidor.library.trade.setting.login.NumberPwdLoginLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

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

    /** The screen as the trade login opens it when the trade token has expired. */
    private TradeTokenExpireActivity open() {
        TradeTokenExpireActivity.startDefault(app);
        return Robolectric.buildActivity(TradeTokenExpireActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }
}
