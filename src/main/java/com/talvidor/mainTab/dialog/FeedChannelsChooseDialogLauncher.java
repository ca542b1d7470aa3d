/*
 * Hands a list of first-level channel labels to FeedChannelsChooseDialog. newInstance stores the
 * list in the dialog's arguments through getBundleFrom, and the dialog calls bind to pass it to
 * setSubSysLabels. A null list is not stored, and bind then leaves the dialog's labels unset.
 */
package com.talvidor.mainTab.dialog;

import android.os.Bundle;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SubSysFirstLabelResponse;

import java.util.ArrayList;

public final class FeedChannelsChooseDialogLauncher {
    public static final String CHANNEL_LIST_INTENT_KEY = "com.talvidor.mainTab.dialog.channelListIntentKey";

    public static void bind(FeedChannelsChooseDialog dialog) {
        Bundle bundle = dialog.getArguments();
        if(bundle == null) {
            return;
        }
        if(bundle.containsKey(CHANNEL_LIST_INTENT_KEY) && bundle.getSerializable(CHANNEL_LIST_INTENT_KEY)!=null) {
            // The cast is unchecked: the Bundle returns only a Serializable, and the element type
            // is not verified at runtime. It holds because getBundleFrom stored an ArrayList of
            // SubSysFirstLabelResponse here.
            dialog.setSubSysLabels((ArrayList<SubSysFirstLabelResponse>) bundle.getSerializable(CHANNEL_LIST_INTENT_KEY));
        }
    }

    public static FeedChannelsChooseDialog newInstance(ArrayList<SubSysFirstLabelResponse> channelList) {
        FeedChannelsChooseDialog dialog = new FeedChannelsChooseDialog();
        dialog.setArguments(getBundleFrom(channelList));
        return dialog;
    }

    public static Bundle getBundleFrom(ArrayList<SubSysFirstLabelResponse> channelList) {
        Bundle bundle = new Bundle();
        if(channelList != null) {
            bundle.putSerializable(CHANNEL_LIST_INTENT_KEY, channelList);
        }
        return bundle;
    }
}
