/*
 * Scanning screen that turns a decoded QR code into one of two account actions. QRCodeView hands
 * each ZXing Result to handleScanContent, which parses the text as a talvidor URI. A qrLogin link
 * has its accessKey pre-checked through AccountSessionApi; on success this screen opens the login
 * confirmation screen and closes. A bindAccount link starts a QRBindAccountModel, whose outcome
 * returns through onLoadFinish. The scanner runs between onResume and onPause, and two volatile
 * flags stop a second request from starting while one is in flight.
 */
package com.talvidor.accountmodule.settings.activity.qrcode;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.zxing.Result;
import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.network.AccountSessionApi;
import com.talvidor.commonmodule.networkinterface.actapi.beans.QRCodeResponse;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.QRCodeCheckData;
import com.talvidor.commonmodule.views.qrcodeview.QRCodeView;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.AppActionBar;
import com.talvidor.core.framework.baseui.views.FontUtils;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.click.ClickDebounceKt;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.http.NetworkCallback;
import com.talvidor.networkapi.http.NetworkError;

import retrofit2.Call;

import java.net.URI;

public class QRCodeActivity extends BaseActivity implements BaseModel.ModelListener {

    private TextView qrCodeDesc;

    private QRCodeView qrCodeView;

    /**
     * Set to false when a bind request starts and back to true on each failure path in
     * onLoadFinish; on success the screen finishes, so the flag stays false.
     */
    private volatile boolean canBindAccount = true;

    /**
     * Same pattern for the login pre-check: cleared in loginByAccessKey, restored only when the
     * pre-check fails or returns no data.
     */
    private volatile boolean canLogin = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_qrcode_layout;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected void initListeners() {
        qrCodeView = findViewById(R.id.qr_code_view);
        qrCodeDesc = findViewById(R.id.qr_code_desc_tv);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) qrCodeDesc.getLayoutParams();
        // The margin is half of (dd254 + screen height), plus dd24, truncated to int after the
        // whole sum. For example, with dd254 = 254 px, a 2000 px screen and dd24 = 24 px, it is
        // (254 + 2000) / 2 + 24 = 1151 px.
        layoutParams.topMargin = (int) ((getResources().getDimension(com.talvidor.resource.R.dimen.dd254) + DisplayKt.screenHeight()) / 2
                + getResources().getDimension(com.talvidor.resource.R.dimen.dd24));
        qrCodeDesc.setLayoutParams(layoutParams);
    }

    @Override
    protected void initData() {}

    @Override
    protected void initObservers() {
        // Every decoded frame reaches handleScanResult, so repeated results for the same code are
        // expected and are filtered by the flags and throttles below.
        qrCodeView.setOnQRCodeListener(result -> {
            handleScanResult(result);
        });
    }

    private void handleScanResult(Result result) {
        String scanCodeContent = result.getText();

        // Results with no text are dropped without any toast.
        if (!TextUtils.isEmpty(scanCodeContent)) {
            handleScanContent(scanCodeContent);
        }
    }

    // 识别到二维码内容时的处理
    private void handleScanContent(String scanCodeContent) {
        // -1 means no error toast. Only the unrecognised-link branches replace it.
        int errMsgCode = -1;
        scanCodeContent = FontUtils.trimToNull(scanCodeContent);
        try {
            // Both parsers read the same text. java.net.URI gives the scheme, host and path
            // checks, and android Uri gives the query-parameter lookup. A parse failure of either
            // jumps to the catch with no toast.
            URI uri = new URI(scanCodeContent);
            Uri uri2 = Uri.parse(scanCodeContent);
            if ("talvidor".equals(uri.getScheme())) {
                if ("talvidor".equals(uri.getHost()) && "/qrLogin".equals(uri.getPath())) {
                    // While a request is running the scan is ignored silently. errMsgCode stays
                    // -1, so no toast appears either.
                    if (canLogin) {
                        loginByAccessKey(uri2.getQueryParameter("accessKey"));
                    }
                } else if ("bindAccount".equals(uri.getHost())) {
                    if (canBindAccount) {
                        bindAccount(uri2.getQueryParameter("code"));
                    }
                } else {
                    errMsgCode = R.string.Account_Scan_QR_1014;
                }
            } else {
                errMsgCode = R.string.Account_Scan_QR_1014;
            }
            // The error toast is shown only when ClickDebounceKt does not report the "qrCode" key
            // as throttled for 4000 ms. This keeps a wrong code held in view from raising a toast
            // on every frame.
            if (errMsgCode != -1 && !ClickDebounceKt.isThrottled(4000L, "qrCode")) {
                ToastHelper.showToast(errMsgCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 根据AccessKey进行登录
    private void loginByAccessKey(String accessKey) {
        Log.i("MainQRCodeActivity", "onLogin");
        // An empty key returns before canLogin is cleared, so scanning stays enabled.
        if (TextUtils.isEmpty(accessKey)) {
            return;
        }
        // Cleared before the request so that later frames of the same code do not start a second
        // pre-check.
        canLogin = false;
        LoadingDialogManager.showLoading(this, "");
        AccountSessionApi.qrCodePreCheck(accessKey, new NetworkCallback<QRCodeCheckData.DataBean>() {

            @Override
            public void onSuccess(Call<QRCodeCheckData.DataBean> call, QRCodeCheckData.DataBean dataBean) {
                handleCheckResult(call, dataBean);
            }

            private void handleCheckResult(Call<QRCodeCheckData.DataBean> call, QRCodeCheckData.DataBean dataBean) {
                // A null body is treated like a failure: the loading dialog is hidden, a toast is
                // shown and canLogin is restored.
                if (null != dataBean) {
                    LoadingDialogManager.hideLoading();
                    // The access key and the source from the pre-check go to the login screen.
                    // Finishing here ends scanning, which is why canLogin is not reset.
                    QRCodeLoginActivityLauncher.startActivity(QRCodeActivity.this, accessKey, dataBean.getSource());
                    QRCodeActivity.this.finish();
                } else {
                    LoadingDialogManager.hideLoading();
                    // Uses the "toast" key with a 3000 ms window, shared with onFailure, so both
                    // failure paths together show at most one toast per window.
                    ClickDebounceKt.runIfNotThrottled(3000L, "toast", () -> {
                        ToastHelper.showToast(getString(R.string.GRZX_SY_61_1024));
                        return null;
                    });
                    canLogin = true;
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                LoadingDialogManager.hideLoading();
                // Prefers the server's message and falls back to the generic string when error.msg
                // is empty.
                String toastMessage = TextUtils.isEmpty(error.msg)
                        ? getString(R.string.GRZX_SY_61_1024)
                        : error.msg;
                ClickDebounceKt.runIfNotThrottled(3000L, "toast", () -> {
                    ToastHelper.showToast(toastMessage);
                    return null;
                });
                canLogin = true;
            }
        });
    }

    // 绑定账号
    private void bindAccount(String codeParam) {
        Log.i("MainQRCodeActivity", "onBindAccount");
        // An empty code returns before canBindAccount is cleared, so scanning stays enabled.
        if (TextUtils.isEmpty(codeParam)) {
            return;
        }
        canBindAccount = false;
        // Each bind builds a new model and registers this screen as its listener; the result is
        // handled in onLoadFinish.
        QRBindAccountModel mQRBindAccountModel = new QRBindAccountModel(codeParam);
        mQRBindAccountModel.register(this);
        mQRBindAccountModel.load();
    }

    @Override
    public void onLoadFinish(BaseModel dataModel, int errorCode, String errorMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Only bind results are handled here. Success requires a stored response whose code is the
        // string "200". A response with another code toasts the server message or the fallback
        // text. A missing response, meaning the load did not finish with code 1, toasts the
        // fallback text.
        if (dataModel instanceof QRBindAccountModel) {
            QRBindAccountModel model = (QRBindAccountModel) dataModel;
            QRCodeResponse response = model.getQrCodeResponse();
            if (null != response) {
                if ("200".equals(response.code)) {
                    ToastHelper.showToast(getString(R.string.Android_office_bind_account));
                    finish();
                } else {
                    ToastHelper.showToast(TextUtils.isEmpty(response.msg)
                            ? getString(R.string.Android_office_bind_account_failed)
                            : response.msg);
                    canBindAccount = true;
                }
            } else {
                ToastHelper.showToast(getString(R.string.Android_office_bind_account_failed));
                canBindAccount = true;
            }
        }
    }

    @Override
    protected String getPageName() {
        return "AccountScanQRCode";
    }

    @Override
    protected void loadData() {
        // Replaces the default bar and status-bar view with the layout's own AppActionBar. Because
        // the status bar is transparent, the bar is pushed down by the status-bar height.
        hideActionBar();
        getStatusBarView().setVisibility(View.GONE);
        AppActionBar myActionBar = findViewById(R.id.my_action_bar);
        myActionBar.getAppTitleTv().setText(getString(R.string.Account_Scan_QR_1001));
        myActionBar.getAppTitleTv().setTextColor(getResources().getColor(com.talvidor.resource.R.color.c312_dark));

        Drawable drawableStart = ContextCompat.getDrawable(this, com.talvidor.resource.R.drawable.ic_vector_nav_back_normal);
        // getDrawable can return null, in which case the default back image is kept.
        if (drawableStart != null) {
            drawableStart.setTint(getResources().getColor(com.talvidor.resource.R.color.c312_dark));
            myActionBar.getAppBackImg().setImageDrawable(drawableStart);
        }

        ViewGroup.LayoutParams layoutParams = myActionBar.getLayoutParams();
        // The top margin is applied only when the bar's layout params support margins.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = getStatusBarHeight();
            myActionBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides a pre-check loading dialog that may still be showing if the screen goes away
        // mid-request.
        LoadingDialogManager.hideLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Failures to start or stop the scanner are logged and otherwise ignored, so the lifecycle
        // call continues.
        try {
            qrCodeView.startScan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        try {
            // Scanning stops before super.onPause runs.
            qrCodeView.stopScan();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public boolean isTablet() {
        // Reports false on every device.
        return false;
    }
}
