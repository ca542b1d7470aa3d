/*
 * Binds a share channel to the string and drawable resources used to show it in the share grid.
 * The constructor picks both resources from the channel, and the adapter reads them later.
 */
package com.talvidor.commonmodule.share.selector;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.share.core.ShareChannel;

public class ShareItem {
    public ShareChannel channel;
    public int textRes;
    public int iconRes;

    /**
     * Each listed channel gets a label and icon pair. Any other channel keeps both resource ids at
     * 0, so it has no valid text or icon to bind.
     */
    public ShareItem(ShareChannel channel) {
        this.channel = channel;
        switch (channel) {
            case SAVE_LOCAL:
                setResources(R.string.Android_bili_socialize_text_save, R.drawable.ic_save_local);
                break;
            case WEIXIN:
                setResources(R.string.Android_bili_socialize_text_weixin_key, R.drawable.ic_share_wechat);
                break;
            case WEIXIN_MONMENT:
                setResources(R.string.Android_bili_socialize_text_weixin_circle_key, R.drawable.ic_share_moments);
                break;
            case QQ:
                setResources(R.string.Android_bili_socialize_text_qq_key, R.drawable.ic_share_qq);
                break;
            case FACEBOOK:
                setResources(R.string.Android_bili_socialize_text_facebook_key, R.drawable.ic_share_facebook);
                break;
            case TWITTER:
                setResources(R.string.Withdraw_Link_Contact_1009, R.drawable.ic_share_twitter);
                break;
            case WHATSAPP:
                setResources(R.string.Android_bili_socialize_text_whatsapp_key, R.drawable.ic_share_whatsapp);
                break;
            case GENERIC:
                setResources(R.string.Android_bili_socialize_text_generic_key, R.drawable.ic_share_generic);
                break;
            // Unlisted channels are accepted without error, leaving textRes and iconRes unset.
            default:
                break;
        }
    }

    private void setResources(int textRes, int iconRes) {
        this.textRes = textRes;
        this.iconRes = iconRes;
    }
}
