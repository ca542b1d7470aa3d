/*
 * Shows a full-screen, title-less screen where the user draws a signature on signView and returns
 * it to the caller as the path of a PNG file. The submit button is enabled only while signView
 * reports a signature. Submitting writes the bitmap to a fixed file under the app's internal files
 * directory, puts that file's absolute path in the result Intent under "intent_key_sign_result"
 * with RESULT_OK, and finishes. Close finishes with no result set, and clear empties the drawing.
 */
package com.talvidor.library.broker.common.sign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.networkapi.logging.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 手写签名
 */
public class SignatureActivity extends SuperBaseActivity {
    private SignatureView signView;

    private TextView closeButton;
    private TextView submitButton;
    private TextView clearButton;

    @Override
    public void loadTheme() {
        super.loadTheme();
        // Applied after the base theme, so this transparent, title-less theme is the one that
        // wins.
        setTheme(ThemeUtils.getTransparentNoTitleThemeRes(1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView add content,
        // because Android throws if requestWindowFeature comes later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_trade_signature_layout);

        closeButton = findViewById(R.id.iv_close);
        submitButton = findViewById(R.id.tv_submit);
        clearButton = findViewById(R.id.tv_clear);
        signView = findViewById(R.id.sign_view);
        signView.setListener((hasSignature) -> {
            // The XOR is true only when the button's current state differs from hasSignature, so
            // setEnabled runs only when the state changes.
            if (submitButton.isEnabled() ^ hasSignature) {
                submitButton.setEnabled(hasSignature);
            }
        });
        TradeHelper.setDefaultDayTradeButtonStyle(this, submitButton);
        // 确定
        submitButton.setOnClickListener((v) -> {
            try {
                // If saving throws, the error is only logged: no result is set, and the activity
                // stays open so the user can submit again.
                String path = onDeleteSuccess();
                Intent intent = new Intent();
                intent.putExtra("intent_key_sign_result", path);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } catch (IOException e) {
                Logger2.error("SignatureActivity", "save bitmap error :" + e.toString());
            }
        });
        // 取消
        closeButton.setOnClickListener((v) -> {
            // Finishing without setResult gives the caller the default RESULT_CANCELED.
            finish();
        });
        // 清除
        clearButton.setOnClickListener((v) -> {
            signView.clear();
        });
    }

    private String onDeleteSuccess() throws IOException {
        // The path is <files dir>/tradeCache/signFile. Every submit reuses this one file name, so
        // a new signature replaces the previous one.
        String absolutePath = getFilesDir().getAbsolutePath() + File.separator +
                "tradeCache";
        File appDir = new File(absolutePath);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File file = new File(appDir, "signFile");
        if (file.exists()) {
            // Deleting and then recreating the file leaves an empty file before the bitmap is
            // written into it.
            file.delete();
        }
        file.createNewFile();
        saveBitmap(signView.getBitMap(), file);
        return file.getAbsolutePath();
    }


    public void saveBitmap(Bitmap bitmap, File file) throws IOException {
        // The PNG is first encoded into memory and then written in one call. The FileOutputStream
        // is opened before compressing, so a failed compress leaves the file truncated to zero
        // bytes.
        try(ByteArrayOutputStream baos = new ByteArrayOutputStream();
            OutputStream fos = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect. Errors while compressing or
            // writing are printed here and rethrown as IOException.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)) {
                throw new IOException("compress bitmap failed");
            }
            fos.write(baos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }
}
