/*
 * Picks the colour, image and masked number shown for an ACH bank card. The colour comes from the
 * bank's colour string and falls back to a theme default. A frozen card, or a pending card when
 * the caller asks for it, is drawn grey instead. The image loaders take that colour, pass it to
 * BankCardCornerTransform, and load either the bank's image URL or a bundled card drawable.
 * reportCompleteTutorial is separate and sends a tutorial-completed event to two statistics
 * channels.
 */
package com.talvidor.library.trade.funds.talvidor.bank.card;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.core.statistics.StatisticsTypes;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.funds.talvidor.bank.view.BankCardCornerTransform;
import com.talvidor.library.tradenetwork.bean.AchAccount;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 银行卡工具类
 */
public class BankCardUtils {

    /**
     * 获取银行卡颜色
     *
     * @param pendingIsGrey 待验证状态的卡片是否是灰色
     */
    public static int getCardColor(Context context, AchAccount achAccount, boolean pendingIsGrey) {
        // Without a context there are no resources to resolve a colour from, so plain black is
        // returned.
        if (context == null) return Color.BLACK;
        int defColor = context.getResources().getColor(R.color.bank_card_default_bg);
        if (achAccount == null) return defColor;

        int color = defColor;
        if (achAccount.talvidorBank != null) {
            try {
                // Any parse failure, including a missing or malformed colour string, is caught and
                // keeps the default colour.
                color = Color.parseColor(achAccount.talvidorBank.colour);
            } catch (Exception ignore) {
                color = defColor;
            }
        }

        boolean isFrozen = achAccount.isFrozen;
        // && binds tighter than ||, so a frozen card is always grey. A PENDING card is grey only
        // when pendingIsGrey is true. A null account has already returned the default colour and
        // is never greyed.
        if(isFrozen || pendingIsGrey && TextUtils.equals(achAccount.status, "PENDING")){
            return ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc208);
        }
        return color;
    }

    /**
     * 加载银行卡图片
     * @param pendingIsGrey 待验证状态的卡片是否是灰色
     */
    public static void loadBankCardImage(Context context, ImageView imageView, AchAccount achAccount, boolean pendingIsGrey) {
        int max = getCardColor(context, achAccount, pendingIsGrey);
        String img = getBankCardImageUrl(achAccount);
        // A non-empty URL loads the bank's remote image, otherwise the bundled card drawable is
        // used. Both paths are clipped by the corner transform built with the card colour.
        if (!CollectionUtils.isEmpty(img)) {
            ImageLoader.withContext(context).loadUrl(img).transform(new BankCardCornerTransform(max)).into(imageView);
        } else {
            ImageLoader.withContext(context).load(R.drawable.ic_bank_card).transform(new BankCardCornerTransform(max)).into(imageView);
        }
    }

    /**
     * 加载银行卡图片
     */
    public static void loadBankCardImageSimple(Context context, ImageView imageView, AchAccount achAccount, boolean pendingIsGrey) {
        int max = getCardColor(context, achAccount, pendingIsGrey);
        String img = getBankCardImageUrl(achAccount);
        if (!CollectionUtils.isEmpty(img)) {
            ImageLoader.withContext(context).loadUrl(img).transform(new BankCardCornerTransform(max)).into(imageView);
        } else {
            // 对银行图标不进行圆角处理
            ImageLoader.withContext(context).load(R.drawable.ic_bank_card).into(imageView);
        }
    }

    /**
     * 加载银行卡图片
     */
    public static void loadBankCardImage(Context context, ImageView imageView, AchAccount achAccount) {
        // Pending cards keep their bank colour in this overload.
        loadBankCardImage(context, imageView, achAccount, false);
    }

    /**
     * 获取银行卡图片地址
     */
    public static String getBankCardImageUrl(AchAccount achAccount) {
        // A present bank with no image returns its img field as is, which may be null.
        if(achAccount == null || achAccount.talvidorBank == null) return "";
        return achAccount.talvidorBank.img;
    }

    /**
     * 获取脱敏的卡号
     */
    public static String getMaskedAccountNumber(AchAccount achAccount) {
        if (achAccount == null || achAccount.accountNum == null) return "";
        int len = achAccount.accountNum.length();
        // Only the last four characters are kept, for example "123456789" gives "****  ****  ****
        // 6789". A number of four or fewer characters, such as "12", is used whole without
        // padding.
        String lastFour = len > 4 ? achAccount.accountNum.substring(len - 4) : achAccount.accountNum;
        return String.format("****  ****  ****  %s", lastFour);
    }

    /**
     * 获取银行卡后4位的数字
     */
    public static String getLastFourDigits(AchAccount achAccount) {
        if (achAccount == null || achAccount.accountNum == null) return "";
        int len = achAccount.accountNum.length();
        // Uses the same rule as getMaskedAccountNumber, without the mask prefix.
        return len > 4 ? achAccount.accountNum.substring(len - 4) : achAccount.accountNum;
    }

    //上报完成教程
    public static void reportCompleteTutorial() {
        // Any failure is swallowed, and nothing is reported when no LoginService is registered.
        try {
            LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
            if (loginService != null) {
                Map<String, String> params = new HashMap<>();
                params.put("WBParameterUserId", loginService.getUsername());
                StatisticsManager.reportEventWithMap("COMPLETE_TUTORIAL", params);
                StatisticsManager.reportEventToFirebase(StatisticsTypes.StatisticsKey.COMPLETE_TUTORIAL.toString(), null);
            }
        } catch (Exception ignore) {
        }
    }
}
