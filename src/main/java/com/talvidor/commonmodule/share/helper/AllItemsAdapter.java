package com.talvidor.commonmodule.share.helper;

import android.app.Activity;

import com.talvidor.commonmodule.share.core.ShareChannel;
import com.talvidor.commonmodule.share.core.handler.PlatformShare;
import com.talvidor.commonmodule.share.core.shareparam.BaseShareParam;
import com.talvidor.commonmodule.share.manager.ShareManager;
import com.talvidor.commonmodule.share.selector.ShareItem;

import java.util.List;

/**
 * Share helper of the share dialog: lists the channels and sends the share the user picked,
 * telling the dialog which channel was picked and how its share ended.
 */
public class AllItemsAdapter {

    public interface ShareEventListener {
        /** The share through channel ended; position is 0 on success and -1 on failure. */
        void onShareChannelResult(AllItemsAdapter helper, ShareChannel channel, int position);

        void onShareChannelSelected(AllItemsAdapter helper, ShareChannel channel);
    }

    private final ShareManager shareManager;
    private final ShareEventListener eventListener;

    private AllItemsAdapter(Activity activity, ShareEventListener eventListener) {
        this.eventListener = eventListener;
        this.shareManager = ShareManager.create(activity, new PlatformShare.ShareListener() {
            @Override
            public void onStart(ShareChannel channel) {
            }

            @Override
            public void onSuccess(ShareChannel channel) {
                if (AllItemsAdapter.this.eventListener != null) {
                    AllItemsAdapter.this.eventListener.onShareChannelResult(AllItemsAdapter.this, channel, 0);
                }
            }

            @Override
            public void onError(ShareChannel channel, Throwable error) {
                if (AllItemsAdapter.this.eventListener != null) {
                    AllItemsAdapter.this.eventListener.onShareChannelResult(AllItemsAdapter.this, channel, -1);
                }
            }
        });
    }

    public static AllItemsAdapter create(Activity activity, ShareEventListener eventListener) {
        return new AllItemsAdapter(activity, eventListener);
    }

    /** A new, changeable list of the channels on each call. */
    public List<ShareItem> getItems() {
        return shareManager.getShareItems();
    }

    public void selectChannel(ShareItem item, BaseShareParam param) {
        if (item == null) {
            return;
        }
        if (eventListener != null) {
            eventListener.onShareChannelSelected(this, item.channel);
        }
        shareManager.share(item, param);
    }
}
