/*
 * Handles the "reward" bridge action by opening a reward dialog for the target id the page
 * supplied. The dialog comes from the CommunityUiService looked up in ServiceRegistry. When the
 * dialog's TextCallback fires, a PostIdData carrying that id is posted on the default EventBus, so
 * subscribers elsewhere can react to that post.
 */
package com.talvidor.commonmodule.multiwebview.command;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.talvidor.commonmodule.comment.event.PostIdData;
import com.talvidor.commonmodule.multiwebview.bridge.CommandHandler;
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.session.CommunityUiService;
import com.talvidor.core.framework.service.services.session.TextCallback;
import com.talvidor.core.utils.ContextUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class RewardCommand implements CommandHandler {
    @Override
    public void handle(Context context, View sender, Map dict, ErrorCallback errorCallback) {
        if (dict != null) {
            // The values are cast to String, so a non-string targetId or targetType throws
            // ClassCastException before any dialog is attempted.
            String targetId = (String) dict.get("targetId");
            String targetType = (String) dict.get("targetType");
            showRewardForm(context, targetId, targetType);
        }
        errorCallback.onResult(false);
    }

    @Override
    public String getAction() {
        return "reward";
    }

    /**
     * 显示打赏表单
     *
     * @param targetId   comment带的信息
     * @param targetType comment带的信息
     */
    private void showRewardForm(final Context context, final String targetId, String targetType) {
        // No dialog appears, and nothing is reported, if no CommunityUiService is registered or
        // the context does not resolve to a FragmentActivity.
        final CommunityUiService rewardService = ServiceRegistry.getInstance().getService(CommunityUiService.class);
        if (rewardService != null) {
            Activity activity = ContextUtils.getActivity(context);
            if (activity instanceof FragmentActivity) {
                // targetId is final so the anonymous TextCallback can read it when it posts the
                // event; the type passed to the service is the fixed string "post".
                rewardService.showDialog((FragmentActivity) activity, targetId, "post", new TextCallback() {
                    @Override
                    public void onTextChanged(String s) {
                        EventBus.getDefault().post(new PostIdData(targetId));
                    }
                });
            }
        }
    }
}
