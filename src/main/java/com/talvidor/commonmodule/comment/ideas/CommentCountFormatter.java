/*
 * Builds display strings from count values passed in as text, choosing a singular or plural string
 * resource from the parsed number and filling it through BaseApplication.getFormattedString. The
 * two combining methods join a like or view string with a repost string using a middle dot, and
 * drop the repost part whenever formatRepostCount returns an empty string.
 */
package com.talvidor.commonmodule.comment.ideas;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.networkapi.logging.CollectionUtils;

public class CommentCountFormatter {

    /**
     * Likes · reposts
     */
    public static String formatLikeAndCount(String likes, String comment) {
        // The like part is always present and only the repost part can be empty. For likes "3" and
        // comment "0", formatRepostCount gives "" and the result is just the like string with no
        // separator.
        String like = formatLikeCount(likes);
        String c = formatRepostCount(comment);
        if (CollectionUtils.isEmpty(c)) {
            return String.format("%s", like);
        } else {
            return String.format("%s · %s", like, c);
        }
    }

    /**
     * format likes
     */
    public static String formatLikeCount(String likes) {
        // Only a parsed value of exactly 1 takes the singular resource, and it receives the raw
        // text. Any other value, including 0, goes through NumberUtils.formatNumber into the
        // plural resource.
        if (NumberUtils.parseNumber(likes) == 1) {
            return BaseApplication.getFormattedString(R.string.GGXQ_Comments_21010_1182, likes);
        } else {
            return BaseApplication.getFormattedString(R.string.GGXQ_Comments_21010_1180, NumberUtils.formatNumber(likes));
        }
    }


    /**
     * Views · reposts
     */
    public static String formatViewAndCount(String views, String comment) {
        String like = formatViewCount(views);
        String c = formatRepostCount(comment);
        if (CollectionUtils.isEmpty(c)) {
            return String.format("%s", like);
        } else {
            return String.format("%s · %s", like, c);
        }
    }


    /**
     * format view
     */
    public static String formatViewCount(String views) {
        // Unlike the like and follower methods, this test is <= 1, so 0 and 1 both use the
        // singular resource with the raw text.
        if (NumberUtils.parseNumber(views) <= 1) {
            return BaseApplication.getFormattedString(R.string.SQ_SY_STR_032, views);
        } else {
            return BaseApplication.getFormattedString(R.string.SQ_SY_STR_028, NumberUtils.formatNumber(views));
        }
    }

    /**
     * format reshare, empty when there is none
     */
    public static String formatRepostCount(String reshare) {
        // The -1 fallback lands in the first branch together with 0 and negatives, and all of them
        // return "". For example, "1" gives the singular resource with "1", and "12" gives the
        // plural resource with the formatted number.
        int count = NumberUtils.parseInt(reshare, -1);
        if (count <= 0) {
            return "";
        } else if (count < 2) {
            return BaseApplication.getFormattedString(R.string.GGXQ_Comments_21010_1149, reshare);
        } else {
            return BaseApplication.getFormattedString(R.string.GGXQ_Comments_21010_1124, NumberUtils.formatNumber(reshare));
        }
    }

    /**
     * format followers
     */
    public static String formatFollowCount(String followers) {
        if (NumberUtils.parseNumber(followers) == 1) {
            return BaseApplication.getFormattedString(R.string.GGXQ_Comments_21010_1148, followers);
        } else {
            return BaseApplication.getFormattedString(R.string.GGXQ_Comments_21010_1123, NumberUtils.formatNumber(followers));
        }
    }
}
