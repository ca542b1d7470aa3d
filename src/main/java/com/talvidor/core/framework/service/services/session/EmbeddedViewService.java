package com.talvidor.core.framework.service.services.session;

import android.content.Context;
import android.view.View;

import com.talvidor.core.framework.service.BaseService;

import java.util.List;

/**
 * 内嵌视图的服务接口。
 */
public interface EmbeddedViewService extends BaseService {
    /**
     * 设置标签集合。
     */
    void setTags(List<String> types);

    /**
     * 判断是否包含给定标签。
     */
    boolean hasTag(String tag);

    /**
     * 注册回调监听器。
     */
    void registerCallback(String tag, ViewRegistrationCallback callback);

    /**
     * 获取视图当前是否已附加。
     */
    boolean isAttached(String tag);

    /**
     * 移除已注册的回调监听器。
     */
    void unregisterCallback(String tag, ViewRegistrationCallback callback);

    /**
     * 创建嵌入的视图实例。
     */
    View createEmbeddedView(Context context, String tag, String title, String subtitle, String message, int priority, ViewVisibilityListener listener);

    /**
     * 视图注册监听回调。
     */
    interface ViewRegistrationCallback {
        /**
         * 视图注册触发。
         *
         * @param tag     触发的动作标签
         * @param service 视图管理服务
         */
        void onViewRegistered(String tag, EmbeddedViewService service);
    }

    /**
     * 视图可见性监听回调。
     */
    interface ViewVisibilityListener {

        /**
         * 视图可见性发生变化时触发。
         *
         * @param visibility 变化后的可见状态
         */
        void onViewVisibilityChanged(int visibility);
    }
}
