/*
 * Passes a list of user-selected channel labels to FeedHotChannelsDialog. newInstance puts the
 * list in the dialog's arguments via getBundleFrom, and bind, called by the dialog, hands it to
 * setChannelList. A null list is neither stored nor read.
 */
package com.talvidor.mainTab.dialog;

import android.os.Bundle;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.UserSelectedLabelResponse;

import java.util.ArrayList;

public final class FeedHotChannelsDialogLauncher {
    /**
     * The key string equals the one in FeedChannelsChooseDialogLauncher. They do not clash,
     * because each dialog reads only its own arguments Bundle.
     */
    public static final String CHANNEL_LIST_INTENT_KEY = "com.talvidor.mainTab.dialog.channelListIntentKey";

    public static void bind(FeedHotChannelsDialog dialog) {
        Bundle bundle = dialog.getArguments();
        if(bundle == null) {
            return;
        }
        if(bundle.containsKey(CHANNEL_LIST_INTENT_KEY) && bundle.getSerializable(CHANNEL_LIST_INTENT_KEY)!=null) {
            dialog.setChannelList((ArrayList<UserSelectedLabelResponse>) bundle.getSerializable(CHANNEL_LIST_INTENT_KEY));
        }
    }

    public static FeedHotChannelsDialog newInstance(ArrayList<UserSelectedLabelResponse> channelList) {
        FeedHotChannelsDialog dialog = new FeedHotChannelsDialog();
        dialog.setArguments(getBundleFrom(channelList));
        return dialog;
    }

    public static Bundle getBundleFrom(ArrayList<UserSelectedLabelResponse> channelList) {
        Bundle bundle = new Bundle();
        if(channelList != null) {
            bundle.putSerializable(CHANNEL_LIST_INTENT_KEY, channelList);
        }
        return bundle;
    }
}
