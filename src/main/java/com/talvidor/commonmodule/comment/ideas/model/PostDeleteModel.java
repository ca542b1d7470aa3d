/*
 * Deletes a post or FAQ entry and, when the delete succeeds, announces it over EventBus.
 * requestDelete stores the target type and id, then calls load. sendNetworkRequest calls
 * deleteFaqs for FAQS targets and deletePost for everything else. handleDeleteResult reports to
 * the UI and, on result code 1, posts a DeletePostEvent through mUiHandler.
 */
package com.talvidor.commonmodule.comment.ideas.model;

import android.text.TextUtils;

import com.talvidor.commonmodule.comment.event.DeletePostEvent;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:删除
 */
public class PostDeleteModel extends SinglePageModel {
    private String targetType;
    private String targetId;

    @Override
    protected void onDataLoadFinish(int resultCode, String errorMsg, Object results) {
        handleDeleteResult(resultCode, errorMsg, (Void) results);
    }

    public void requestDelete(String targetType, String targetId) {
        this.targetType = targetType;
        this.targetId = targetId;
        // Both fields are assigned before load because sendNetworkRequest reads them.
        load();
    }

    protected void handleDeleteResult(int resultCode, String errorMsg, Void data) {
        sendMessageToUI(resultCode, errorMsg, isDataEmpty());
        if (resultCode == 1) {
            // The event is built when the posted runnable runs and reads the fields at that
            // moment. A new requestDelete made before then would change the type and id the event
            // carries.
            mUiHandler.post(this::publishDeleteEvent);
        }
    }

    private void publishDeleteEvent() {
        DeletePostEvent event = new DeletePostEvent(targetType, targetId);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void sendNetworkRequest() {
        // TextUtils.equals handles null, so a null targetType falls through to deletePost.
        if (TextUtils.equals(targetType, PostItemViewModel.FAQS)) {
            ((SocialApiInterface) mApiService).deleteFaqs(targetId);
        } else {
            ((SocialApiInterface) mApiService).deletePost(targetType, targetId);
        }
    }
}
