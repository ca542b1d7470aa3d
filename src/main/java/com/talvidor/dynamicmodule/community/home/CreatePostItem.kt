package com.talvidor.dynamicmodule.community.home

/**
 * One row of the create-post menu. type picks the action (1 post, 3 wefolio, 4 vote, 5 ask,
 * 6 live), iconRes is the icon-font string shown in menu_icon, iconUrl an image for menu_img and
 * title the row's label.
 */
data class CreatePostItem(
    val type: Int,
    val iconRes: Int?,
    val iconUrl: String,
    val title: String
)
