/*
 * A ProgressDialog that replaces the standard look with a layout holding a message text and a
 * Lottie animation. The constructor records the owner activity and the cancel flag. The views, the
 * animation asset and the cancel setting are applied only in onCreate, which runs on the first
 * show. Because of that, updateMessage works only after the dialog has been shown, which is the
 * order LoadingDialogManager uses.
 */
package com.talvidor.core.framework.baseui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.talvidor.core.R;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.ThemeUtils;

public class LoadingProgressDialog extends ProgressDialog {

    private TextView messageView;
    private LottieAnimationView animationView;

    /**
     * Looked up once, when the dialog object is created; its count picks the animation asset in
     * initView.
     */
    private PreferenceService themeService = ServiceRegistry.getInstance().getService(PreferenceService.class);
    
    private boolean cancelable;
    
    /**
     *
     * @param style  style资源，
     */
    public LoadingProgressDialog(Activity activity, final int style,boolean cancelable) {
        super(activity, style);
        // Stored so LoadingDialogManager can check whether the owning activity is finishing before
        // it dismisses the dialog.
        setOwnerActivity(activity);
        this.cancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_loading);
        messageView = findViewById(R.id.message_tv);
        animationView = findViewById(R.id.animation_view);
        // 设置动画
        if (themeService.getCount() == 1) {
            animationView.setAnimation("loading_data_light.json");
        } else if (themeService.getCount() == 2) {
            animationView.setAnimation("loading_data_black.json");
        } else if (themeService.getCount() == 3) {
            animationView.setAnimation("loading_data_japan.json");
            // The 53 dp size applies only when the count is 3 and the Japan theme is also active.
            if (ThemeUtils.isJapanThemeActive()) {
                ViewGroup.LayoutParams params = animationView.getLayoutParams();
                params.width = DisplayKt.dpToPx(53);
                params.height = DisplayKt.dpToPx(53);
                animationView.setLayoutParams(params);
            }
        } else {
            animationView.setAnimation("loading_data_dark.json");
        }
        animationView.playAnimation();
        // 这里设置是否可取消
        setCancelable(cancelable);
        //让进度条根据内容自适应大小
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        // Guards against a call before onCreate, when the view has not been looked up yet.
        if (animationView != null) {
            animationView.cancelAnimation();
        }
    }

    /**
     * 更新消息内容
     */
    public void updateMessage(String message) {
        // A null message keeps the text already in the layout.
        if (message != null) {
            messageView.setText(message);
        }
    }
}
