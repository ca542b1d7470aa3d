/*
 * Turns a timeline marker code string into a UserTimelineSkin that holds a theme number, a dialog
 * image, and light and dark small icons. Profit-related codes are matched first by substring and
 * built through the skin's multi-argument constructor. All other codes are first normalized, so
 * that knowledge and plan codes carrying extra text collapse to a single key. That key then goes
 * through an exact-match table that sets the fields on a skin built from the original code.
 * Unknown codes get the Tup look.
 */
package com.talvidor.commonmodule.timeline

import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.timeline.skin.UserTimelineSkin

object  TimelineMarkerFactory {

    /**
     * Checks run in a fixed order: the profit-amount substrings first, then the month, quarter and
     * year substrings, and finally the exact table. A code that matches an earlier substring never
     * reaches the table. Because of this, the table's plain "social_marker_first_trade_profit"
     * entry is only reached because none of the substrings above are contained in it.
     */
    fun resolveMarker(code: String): UserTimelineSkin {
        return if (code.contains("social_marker_first_acc_profit_@") || code.contains("social_marker_acc_profit_amount_@_") || code.contains(
                "social_marker_single_profit_amount")
        ) {
            // Every code containing one of these three fragments shares the jytl_13 image set and
            // theme 2, whatever follows the fragment.
            UserTimelineSkin(code, 2, R.drawable.jytl_13, R.drawable.jytl_13_icon_light, R.drawable.jytl_13_icon_dark)
        } else if (code.contains("social_marker_acc_profit_month_@") || code.contains("social_marker_acc_profit_quarter_@_") || code.contains(
                "social_marker_acc_profit_year_@_")
        ) {
            // Month, quarter and year profit codes share the jytl_12 set and theme 3.
            UserTimelineSkin(code, 3, R.drawable.jytl_12, R.drawable.jytl_12_icon_light, R.drawable.jytl_12_icon_dark)
        } else {
            // Any code containing the knowledge fragment is reduced to the bare key, so a code
            // with text after "@_" still matches the table below.
            val codeNew = if (code.contains("social_marker_master_knowledge_@_")) {
                "social_marker_master_knowledge"
            } else {
                code
            }
            // This test reads the original code, not codeNew, so a code containing both the plan
            // and the knowledge fragments resolves to the plan key.
            val codeNewResult = if (code.contains("social_marker_master_plan")) {
                "social_marker_master_plan"
            } else {
                codeNew
            }
            // The skin keeps the original, unnormalized code. Only the table lookup uses
            // codeNewResult. For example, "social_marker_master_knowledge_@_x" keeps that full
            // code but gets the sqtl_19 resources.
            UserTimelineSkin(code).apply {
                // Matching here is exact. A code such as "social_marker_open_account_@_us2"
                // matches no branch and falls to the Tup default.
                when (codeNewResult) {
                    "social_marker_register_account" -> {
                        //注册账户了
                        skinTheme = 1

                        // In every branch, the dialog image and both small icons share one number,
                        // such as jytl_01 with jytl_01_icon_light and jytl_01_icon_dark. Keep all
                        // three in step when adding or changing a code.
                        smallIconRes = R.drawable.jytl_01_icon_light
                        smallIconDarkRes = R.drawable.jytl_01_icon_dark

                        dialogImgRes = R.drawable.jytl_01
                    }
                    "social_marker_open_account_@_us", "social_marker_open_account_@_hk" -> {
                        //开通证券账户了
                        skinTheme = 1

                        smallIconRes = R.drawable.jytl_02_icon_light
                        smallIconDarkRes = R.drawable.jytl_02_icon_dark

                        dialogImgRes = R.drawable.jytl_02
                    }
                    "social_marker_open_account_@_ira" -> {
                        //开通IRA账户了
                        skinTheme = 1

                        // Uses the same set and theme as the US and HK account branch, so IRA
                        // openings look identical to them.
                        smallIconRes = R.drawable.jytl_02_icon_light
                        smallIconDarkRes = R.drawable.jytl_02_icon_dark

                        dialogImgRes = R.drawable.jytl_02
                    }
                    "social_marker_first_direc_success_@_deposit" -> {
                        //入金成功了
                        skinTheme = 1

                        smallIconRes = R.drawable.jytl_03_icon_light
                        smallIconDarkRes = R.drawable.jytl_03_icon_dark

                        dialogImgRes = R.drawable.jytl_03
                    }
                    "social_marker_first_direc_success_@_transfer" -> {
                        //转账成功
                        skinTheme = 3

                        smallIconRes = R.drawable.jytl_04_icon_light
                        smallIconDarkRes = R.drawable.jytl_04_icon_dark

                        dialogImgRes = R.drawable.jytl_04
                    }
                    "social_marker_first_order_success" -> {
                        //下单成功
                        skinTheme = 3

                        smallIconRes = R.drawable.jytl_05_icon_light
                        smallIconDarkRes = R.drawable.jytl_05_icon_dark

                        dialogImgRes = R.drawable.jytl_05
                    }
                    "social_marker_open_trade_@_dc" -> {
                        //开通dc交易
                        skinTheme = 3

                        // Resource numbers do not follow the branch order. Open dc uses 07, first
                        // dc 09, open option 06, first option 08 and IPO 10, so read the suffix
                        // rather than counting branches.
                        smallIconRes = R.drawable.jytl_07_icon_light
                        smallIconDarkRes = R.drawable.jytl_07_icon_dark

                        dialogImgRes = R.drawable.jytl_07
                    }
                    "social_marker_first_trade_@_dc" -> {
                        //首次dc交易
                        skinTheme = 3

                        smallIconRes = R.drawable.jytl_09_icon_light
                        smallIconDarkRes = R.drawable.jytl_09_icon_dark

                        dialogImgRes = R.drawable.jytl_09
                    }
                    "social_marker_open_trade_@_option" -> {
                        //开通期权交易
                        skinTheme = 3

                        smallIconRes = R.drawable.jytl_06_icon_light
                        smallIconDarkRes = R.drawable.jytl_06_icon_dark

                        dialogImgRes = R.drawable.jytl_06
                    }
                    "social_marker_first_trade_@_option" -> {
                        //首次期权交易
                        skinTheme = 3

                        smallIconRes = R.drawable.jytl_08_icon_light
                        smallIconDarkRes = R.drawable.jytl_08_icon_dark

                        dialogImgRes = R.drawable.jytl_08
                    }
                    "social_marker_first_trade_@_ipo" -> {
                        //参与IPO
                        skinTheme = 3

                        smallIconRes = R.drawable.jytl_10_icon_light
                        smallIconDarkRes = R.drawable.jytl_10_icon_dark

                        dialogImgRes = R.drawable.jytl_10
                    }
                    "social_marker_first_trade_profit" -> {
                        //首次盈利
                        skinTheme = 2

                        smallIconRes = R.drawable.jytl_11_icon_light
                        smallIconDarkRes = R.drawable.jytl_11_icon_dark

                        dialogImgRes = R.drawable.jytl_11
                    }
                    "social_marker_first_paper_trade_bonus" -> {
                        //获得模拟金
                        skinTheme = 1

                        // The paper-trade codes draw from the sqtl family rather than jytl, unlike
                        // the other trading codes.
                        smallIconRes = R.drawable.sqtl_11_icon_light
                        smallIconDarkRes = R.drawable.sqtl_11_icon_dark

                        dialogImgRes = R.drawable.sqtl_11
                    }
                    "social_marker_first_take_paper_trade" -> {
                        //完成模拟交易
                        skinTheme = 3

                        smallIconRes = R.drawable.sqtl_10_icon_light
                        smallIconDarkRes = R.drawable.sqtl_10_icon_dark

                        dialogImgRes = R.drawable.sqtl_10
                    }
                    "social_marker_first_tup", "social_marker_first_tuped" -> {
                        //Tup
                        skinTheme = 1

                        // Two codes share this set, and the else branch reuses it as well.
                        smallIconRes = R.drawable.sqtl_02_icon_light
                        smallIconDarkRes = R.drawable.sqtl_02_icon_dark

                        dialogImgRes = R.drawable.sqtl_02
                    }
                    "social_marker_first_follow" -> {
                        //第一次follow他人
                        skinTheme = 3

                        smallIconRes = R.drawable.sqtl_03_icon_light
                        smallIconDarkRes = R.drawable.sqtl_03_icon_dark

                        dialogImgRes = R.drawable.sqtl_03
                    }
                    "social_marker_first_followed" -> {
                        //第一次被follow
                        skinTheme = 1

                        smallIconRes = R.drawable.sqtl_04_icon_light
                        smallIconDarkRes = R.drawable.sqtl_04_icon_dark

                        dialogImgRes = R.drawable.sqtl_04
                    }
                    "social_marker_first_commend" -> {
                        //第一次推荐
                        skinTheme = 1

                        smallIconRes = R.drawable.sqtl_05_icon_light
                        smallIconDarkRes = R.drawable.sqtl_05_icon_dark

                        dialogImgRes = R.drawable.sqtl_05
                    }
                    "social_marker_first_commended" -> {
                        //第一次被推荐
                        skinTheme = 3

                        smallIconRes = R.drawable.sqtl_06_icon_light
                        smallIconDarkRes = R.drawable.sqtl_06_icon_dark

                        dialogImgRes = R.drawable.sqtl_06
                    }
                    "social_marker_first_reward" -> {
                        //第一次打赏
                        skinTheme = 1

                        smallIconRes = R.drawable.sqtl_07_icon_light
                        smallIconDarkRes = R.drawable.sqtl_07_icon_dark

                        dialogImgRes = R.drawable.sqtl_07
                    }
                    "social_marker_first_rewarded" -> {
                        //第一次被打赏
                        skinTheme = 1

                        smallIconRes = R.drawable.sqtl_08_icon_light
                        smallIconDarkRes = R.drawable.sqtl_08_icon_dark

                        dialogImgRes = R.drawable.sqtl_08
                    }
                    "social_marker_first_wefo" -> {
                        //第一次参与WeFo
                        skinTheme = 3

                        smallIconRes = R.drawable.sqtl_09_icon_light
                        smallIconDarkRes = R.drawable.sqtl_09_icon_dark

                        dialogImgRes = R.drawable.sqtl_09
                    }
                    "social_marker_first_post" -> {
                        //第一次发布帖子
                        skinTheme = 3

                        // The first post uses sqtl_01, while the topic post further down uses
                        // sqtl_12.
                        smallIconRes = R.drawable.sqtl_01_icon_light
                        smallIconDarkRes = R.drawable.sqtl_01_icon_dark

                        dialogImgRes = R.drawable.sqtl_01
                    }
                    "social_marker_first_short_video" -> {
                        //第一次发布短视频
                        skinTheme = 3

                        smallIconRes = R.drawable.sqtl_13_icon_light
                        smallIconDarkRes = R.drawable.sqtl_13_icon_dark

                        dialogImgRes = R.drawable.sqtl_13
                    }
                    "social_marker_first_live_bc" -> {
                        //第一次创建直播
                        skinTheme = 4

                        smallIconRes = R.drawable.sqtl_14_icon_light
                        smallIconDarkRes = R.drawable.sqtl_14_icon_dark

                        dialogImgRes = R.drawable.sqtl_14
                    }
                    "social_marker_first_faq" -> {
                        //第一次发布问答
                        skinTheme = 4

                        smallIconRes = R.drawable.sqtl_16_icon_light
                        smallIconDarkRes = R.drawable.sqtl_16_icon_dark

                        dialogImgRes = R.drawable.sqtl_16
                    }
                    "social_marker_first_answer" -> {
                        //第一次被回答
                        skinTheme = 4

                        smallIconRes = R.drawable.sqtl_17_icon_light
                        smallIconDarkRes = R.drawable.sqtl_17_icon_dark

                        dialogImgRes = R.drawable.sqtl_17
                    }
                    "social_marker_first_topic" -> {
                        //第一次发布话题帖子
                        skinTheme = 3

                        smallIconRes = R.drawable.sqtl_12_icon_light
                        smallIconDarkRes = R.drawable.sqtl_12_icon_dark

                        dialogImgRes = R.drawable.sqtl_12
                    }
                    "social_marker_master_knowledge" -> {
                        //大咖知识库授权成功
                        skinTheme = 3

                        // Reached both by the exact key and by any code reduced to it above.
                        smallIconRes = R.drawable.sqtl_19_icon_light
                        smallIconDarkRes = R.drawable.sqtl_19_icon_dark

                        dialogImgRes = R.drawable.sqtl_19
                    }
                    "social_marker_master_plan" -> {
                        //大咖计划创立成功
                        skinTheme = 1

                        // Reached by any code containing the plan fragment, because of the
                        // normalization step above.
                        smallIconRes = R.drawable.sqtl_18_icon_light
                        smallIconDarkRes = R.drawable.sqtl_18_icon_dark

                        dialogImgRes = R.drawable.sqtl_18
                    }
                    else -> {
                        //不支持的类型
                        skinTheme = 1

                        // Unsupported codes still get a complete skin instead of empty resources,
                        // styled like the Tup marker with theme 1.
                        smallIconRes = R.drawable.sqtl_02_icon_light
                        smallIconDarkRes = R.drawable.sqtl_02_icon_dark
                        //默认是tup的弹框图片
                        dialogImgRes = R.drawable.sqtl_02
                    }
                }
            }
        }
    }

}
