/*
 * Holds display data for one comment and extracts tagged tokens from its text. parseLink finds
 * tokens shaped like <X|word> in commentValue. It records the ones to be replaced in keyList and
 * keyContentMap, in order of appearance.
 */
package com.talvidor.commonmodule.comment.ideas.viewmodel;

import android.text.TextUtils;

import com.talvidor.core.framework.baseui.model.ListItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentContentViewModel extends ListItem {
    /**
     * Matches '<', one ASCII letter, '|', one or more word characters and '>'. So "<B|abc>"
     * matches, while "<BB|abc>" and "<B|>" do not.
     */
    public static final String REGEX_FOR_RELATED_TICKERID_FILTER = "[<][A-Za-z]{1}[|]\\w+[>]";
    public String commentId;
    public String replayID;
    public String date;
    public String name;
    public String picUrl;
    public int userSubType = -1;
    public String commentValue;
    /**
     * Maps each kept token to its replacement text and keeps insertion order.
     */
    public LinkedHashMap<String, String> keyContentMap = new LinkedHashMap<>();
    public List<String> keyList = new ArrayList<>();
    public String replyName;
    public String replyUserId;
    public String replyUserHeadUrl;
    public String userUUId;
    public String commentHeadUUID;
    public List<String> showDesc;
    public String showType;
    public String replayShowType;
    public List<String> replayShowDesc;

    public void parseLink() {
        // Null or empty text adds nothing.
        if (TextUtils.isEmpty(commentValue)) {
            return;
        }
        List<String> subStrs = new ArrayList<>();
        Pattern AccPattern = Pattern.compile(REGEX_FOR_RELATED_TICKERID_FILTER);
        Matcher accMatcher = AccPattern.matcher(commentValue);
        // All matches are gathered before any is classified.
        while (accMatcher.find()) {
            subStrs.add(accMatcher.group());
        }
        for (int i = 0; i < subStrs.size(); i++) {
            String temp = subStrs.get(i);
            String needStr = temp.replace("<", "").replace(">", "");
            // The regex allows only word characters after '|', so the split always yields exactly
            // the letter and the word.
            String[] needStrArr = needStr.split("\\|");
            // Tokens lettered A, C, D, F, G or H, in either case, are skipped and recorded
            // nowhere.
            if ("A".equalsIgnoreCase(needStrArr[0]) || "C".equalsIgnoreCase(needStrArr[0]) || "D".equalsIgnoreCase(needStrArr[0])) {
                continue;
            } else if ("B".equalsIgnoreCase(needStrArr[0])) {
                keyList.add(temp);
                // A B token is replaced by its word in brackets, for example "<B|abc>" becomes
                // "[abc]".
                keyContentMap.put(temp, String.format("[%s]", needStrArr[1]));
                continue;
            } else if ("H".equalsIgnoreCase(needStrArr[0]) || "F".equalsIgnoreCase(needStrArr[0]) || "G".equalsIgnoreCase(needStrArr[0])) {
                continue;
            }
            // Any other letter, such as "<E|abc>", is kept with an empty replacement. A token that
            // repeats in the text, or a second call, adds a second keyList entry but overwrites
            // the same map key.
            keyList.add(temp);
            keyContentMap.put(temp, "");
        }

    }
}
