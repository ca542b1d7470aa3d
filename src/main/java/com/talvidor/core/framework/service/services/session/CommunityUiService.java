/*
 * Declares UI entry points for community features: building panel views, formatting and updating
 * counts, showing pages, popups, dialogs and URLs, and binding status onto a text view. Results
 * come back through StatusCallback, as success or failure with a message, or through TextCallback
 * as one string, passed as the last argument.
 */
package com.talvidor.core.framework.service.services.session;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.service.BaseService;
import com.talvidor.core.framework.service.services.view.ViewProvider;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * 交互时显示界面元素和屏幕的接口。
 */
public interface CommunityUiService extends BaseService {
    /**
     * 创建面板视图。
     */
    View createPanel(Context context);

    /**
     * 按指定参数创建面板视图。
     */
    View createSizedPanel(Context context, int requestCode, boolean clickable);

    /**
     * 在指定的 ViewGroup 中创建面板视图。
     */
    View inflatePanel(ViewGroup parent, int resId, boolean attachToParent, boolean animate);

    /**
     * 格式化计数标签。
     */
    String formatCount(int count, int maxCount);

    /**
     * 更新计数。
     */
    void updateCount(int count, int maxCount, String label);

    /**
     * 打开页面。
     */
    void showPage(Activity context, String tag, Map<String, String> params);

    /**
     * 显示弹出窗口。
     */
    void showPopup(Context context, PopupWindow popup, @Nullable Dialog dialog);

    /**
     * 打开网页地址。
     */
    void openUrl(Context context, String url, Map<String, String> params);

    /**
     * 将状态绑定到文本视图。
     */
    void bindTextView(View item, @Nullable TalvidorTextView target, String label, String title, @Nullable String tag, String rawbar, StatusCallback state);

    /**
     * 显示对话框。
     */
    void showDialog(FragmentActivity host, String title, String message, TextCallback action);

    /**
     * 显示动作对话框并设置回调。
     */
    void showActionDialog(FragmentActivity host, String title, String action, String tag, String content, StatusCallback instance);

    /**
     * 检查视图的可见状态。
     */
    boolean isVisible();

    /**
     * 检查组件是否处于可用状态。
     */
    boolean isEnabled();

    /**
     * Variant of isEnabled that takes a boolean filter argument.
     */
    boolean checkEnabled(boolean filter);

    ViewProvider getDefaultConfig();

    /**
     * Reports its outcome through resultCallback's onSuccess or onFailure; sourceInfo may be null.
     */
    void requestAction(String pageEntrance, String postContent, @Nullable TaggedKey sourceInfo, StatusCallback resultCallback);
}
