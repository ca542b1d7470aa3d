package com.talvidor.commonmodule.feedback.detail;

import com.talvidor.core.framework.baseui.model.ListItem;

import java.util.ArrayList;

/**
 * The feedback itself at the top of the detail list: its text, number, time, pictures and the
 * status badge (text and background color).
 */
public class FeedBackDetailItem extends ListItem {
    public String contentStr;
    public String numberStr;
    public String timeStr;
    public ArrayList<String> imageUrls;
    public String statusStr;
    public int statusBgRes;
}
