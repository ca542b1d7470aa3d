/*
 * Lists comment categories, each holding the text form of its type, such as "take-position" for
 * TAKE_POSITION.
 */
package com.talvidor.commonmodule.comment.model

enum class CommentCategory(var type: String) {
    PROFITLOSS_INSIGHTS("profitLoss-insights"),
    TAKE_POSITION("take-position"),
    BUYSELLPOINT_ANALYSIS("buySellPoint-analysis"),
    WITH_PICTURE("with-picture"),
    IPO_NEWDISCUSSGROUP("ipo-newDiscussGroup"),
    TALVIDOR_NAVIGATION("talvidor-navigation"),
    TECHNICAL_ANALYSIS("technical-analysis"),
    ;
}
