package com.talvidor.commonmodule.share.manager;

import android.app.Activity;

import com.talvidor.commonmodule.share.core.BiliShareConfiguration;
import com.talvidor.commonmodule.share.core.ShareChannel;
import com.talvidor.commonmodule.share.core.handler.PlatformShare;
import com.talvidor.commonmodule.share.core.handler.system.SystemShareHandler;
import com.talvidor.commonmodule.share.core.intent.WhatsAppShare;
import com.talvidor.commonmodule.share.core.twitter.TwitterShare;
import com.talvidor.commonmodule.share.core.shareparam.BaseShareParam;
import com.talvidor.commonmodule.share.selector.ShareItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The share channels of the share sheets and the sending of one share: save to the gallery first,
 * then Twitter, WhatsApp and the system share sheet. Saving is done by the sheet itself; the other
 * channels go to their platform handler.
 */
public class ShareManager {

    private final Activity activity;
    private final PlatformShare.ShareListener listener;
    private final BiliShareConfiguration configuration;

    private ShareManager(Activity activity, PlatformShare.ShareListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.configuration = new BiliShareConfiguration.a_2(activity).a();
    }

    /** listener may be null when the caller does not follow the result. */
    public static ShareManager create(Activity activity, PlatformShare.ShareListener listener) {
        return new ShareManager(activity, listener);
    }

    /** A new list on each call, in the order the sheets show the channels. */
    public List<ShareItem> getShareItems() {
        List<ShareItem> items = new ArrayList<>();
        items.add(new ShareItem(ShareChannel.SAVE_LOCAL));
        items.add(new ShareItem(ShareChannel.TWITTER));
        items.add(new ShareItem(ShareChannel.WHATSAPP));
        items.add(new ShareItem(ShareChannel.GENERIC));
        return items;
    }

    /** Sends param through the channel of item; channels without a handler here do nothing. */
    public void share(ShareItem item, BaseShareParam param) {
        if (item == null || param == null || activity == null || activity.isFinishing()) {
            return;
        }
        PlatformShare handler = createHandler(item.channel);
        if (handler != null) {
            handler.share(param, listener);
        }
    }

    private PlatformShare createHandler(ShareChannel channel) {
        switch (channel) {
            case TWITTER:
                return new TwitterShare(activity, configuration);
            case WHATSAPP:
                return new WhatsAppShare(activity, configuration);
            case GENERIC:
                return new SystemShareHandler(activity, configuration);
            default:
                return null;
        }
    }
}
