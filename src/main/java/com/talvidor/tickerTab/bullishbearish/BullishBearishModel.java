/*
 * Loads the bullish/bearish guess data for one ticker and turns it into a BullishBearishInfo for
 * the UI. sendNetworkRequest queries the social API for the ticker, and the response comes back
 * through onDataLoadFinish into onGuessLoaded, which rebuilds guessInfo on code 1 and then
 * messages the UI. buildGuessInfo is static so VoteModel can reuse it. It copies response fields,
 * picks colours by the preference status and builds the two-entry proportion list.
 */
package com.talvidor.tickerTab.bullishbearish;

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.GuessTickerInfo;
import com.talvidor.commonmodule.views.proportion.ProportionItem;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BullishBearishModel extends SinglePageModel {

    /**
     * Alpha for the dimmed colour of each bar, on a 0 to 255 scale. It is static and changed by
     * setAlphas, so a change affects every later build, including builds made for VoteModel.
     */
    private static int dimAlpha = 82;
    private static int fullAlpha = 255;

	private String tickerId;

    private BullishBearishInfo guessInfo;

    public BullishBearishInfo getGuessInfo() {
        return guessInfo;
    }
    public BullishBearishModel (String tickerId) {
		this.tickerId = tickerId;
	}

    @Override
    protected void onDataLoadFinish(int code, String msg, Object result) {

        onGuessLoaded(code, msg, (GuessTickerInfo) result);
    }

    /**
     * Any code other than 1 leaves guessInfo as the previous load set it, but the UI is still
     * messaged with that code. A code-1 response that is null or has guessFlag false sets
     * guessInfo to null.
     */
    protected void onGuessLoaded(int type, String msg, GuessTickerInfo result) {
        if (type == 1) {
            guessInfo = buildGuessInfo(result);
        }
        sendMessageToUI(type, msg, isDataEmpty());
    }

    /**
     * Although this is an instance method, it writes the static fields, so the new alphas apply to
     * every model and to every static buildGuessInfo call made afterwards.
     */
    public void setAlphas(int dimAlpha, int fullAlpha) {
        BullishBearishModel.dimAlpha = dimAlpha;
        BullishBearishModel.fullAlpha = fullAlpha;
    }
    /**
     * Returns null when the response is null or its guessFlag is false. Otherwise it returns a new
     * item whose currentPdata is a bull entry followed by a bear entry.
     */
    public static BullishBearishInfo buildGuessInfo(GuessTickerInfo guessTickerInfo) {
        GuessTickerInfo result = guessTickerInfo;
        if (result != null && result.guessFlag) {
            BullishBearishInfo bullishBearishInfo = new BullishBearishInfo();
            bullishBearishInfo.guessFlag = result.guessFlag;
            bullishBearishInfo.tickerId = result.tickerId;
            bullishBearishInfo.disSymbol = result.disSymbol;
            if (result.tickerBase != null) {
                bullishBearishInfo.disExchangeCode = result.tickerBase.getDisExchangeCode();
            }
            bullishBearishInfo.guessDisNo = result.guessDisNo;
            bullishBearishInfo.guessNo = result.guessNo;
            // The 50 fallback only fills the info's percentage fields; the bar counts below read
            // result.bullPct and result.bearPct directly.
            bullishBearishInfo.bullPct = result.bullPct != null ? result.bullPct : new BigDecimal(50);
            bullishBearishInfo.bearPct = result.bearPct != null ? result.bearPct : new BigDecimal(50);
            bullishBearishInfo.voteFlag = result.voteFlag;
            bullishBearishInfo.userVote = result.userVote;
            bullishBearishInfo.maxVoteTicker = result.maxVoteTicker;
            bullishBearishInfo.pointNum = result.pointNum;
            bullishBearishInfo.disClose = result.disClose;
            bullishBearishInfo.guessCountInfo = result.guessCountInfo;
            bullishBearishInfo.guessHotList = result.guessHotList;
            bullishBearishInfo.guessPreInfo = result.guessPreInfo;
            bullishBearishInfo.tickerBase = result.tickerBase;
            bullishBearishInfo.guessUserPreResult = result.guessUserPreResult;
            bullishBearishInfo.userTickerGuessVo = result.userTickerGuessVo;

            // The preference service is read on every build; status 1 selects the first palette
            // and every other value selects the second.
            int statusColorType = ServiceRegistry.getInstance().getService(PreferenceService.class).getStatus();
            int bullColor;
            int bullColor2;
            int bearColor;
            int bearColor2;
            int bullColorSelected;
            int bearColorSelected;
            // This palette swaps the attribute sets of the other branch: bear gets nc211 dimmed
            // and nc210 full, and bull gets nc212 full and nc213 dimmed. The plain lookups first
            // stored in bearColor2 and bullColor2 are replaced by the alpha versions that follow.
            if (statusColorType == 1) {
                bearColor2 = ThemeUtils.resolveThemeColor(BaseApplication.instance, R.attr.nc202);
                bullColor2 = ThemeUtils.resolveThemeColor(BaseApplication.instance, R.attr.nc201);
                bearColor2 = ThemeUtils.resolveThemeColorAlpha(BaseApplication.instance, R.attr.nc211, dimAlpha);
                bearColor = ThemeUtils.resolveThemeColorAlpha(BaseApplication.instance, R.attr.nc210, fullAlpha);
                bullColor2 = ThemeUtils.resolveThemeColorAlpha(BaseApplication.instance, R.attr.nc212, fullAlpha);
                bullColor = ThemeUtils.resolveThemeColorAlpha(BaseApplication.instance, R.attr.nc213, dimAlpha);
                bullColorSelected = ThemeUtils.resolveThemeColor(BaseApplication.instance, R.attr.nc213);
                bearColorSelected = ThemeUtils.resolveThemeColor(BaseApplication.instance, R.attr.nc211);
            } else {
                bullColor2 = ThemeUtils.resolveThemeColor(BaseApplication.instance, R.attr.nc201);
                bearColor2 = ThemeUtils.resolveThemeColor(BaseApplication.instance, R.attr.nc202);
                // bullish basic
                bullColor = ThemeUtils.resolveThemeColorAlpha(BaseApplication.instance, R.attr.nc211, dimAlpha);
                bullColor2 = ThemeUtils.resolveThemeColorAlpha(BaseApplication.instance, R.attr.nc210, fullAlpha);
                // bearish basic
                bearColor = ThemeUtils.resolveThemeColorAlpha(BaseApplication.instance, R.attr.nc212, fullAlpha);
                bearColor2 = ThemeUtils.resolveThemeColorAlpha(BaseApplication.instance, R.attr.nc213, dimAlpha);

                bullColorSelected = ThemeUtils.resolveThemeColor(BaseApplication.instance, R.attr.nc211);
                bearColorSelected = ThemeUtils.resolveThemeColor(BaseApplication.instance, R.attr.nc213);
            }

            // Each entry takes color, color2 and colorSelected from the chosen palette; the bull
            // entry gets change type 0 and the bear entry 1.
            List<ProportionItem> pDatas = new ArrayList<>();
            ProportionItem pBullData = new ProportionItem();
            pBullData.color = bullColor;
            pBullData.color2 = bullColor2;
            pBullData.setChangeType(0);
            pBullData.colorSelected = bullColorSelected;

            // When a percentage is null, the count keeps the ProportionItem's default value.
            if (result.bullPct != null) {
                pBullData.count = result.bullPct.floatValue();
            }

            ProportionItem bearBullData = new ProportionItem();
            bearBullData.color = bearColor;
            bearBullData.color2 = bearColor2;
            bearBullData.setChangeType(1);
            bearBullData.colorSelected = bearColorSelected;

            if (result.bearPct != null) {
                bearBullData.count = result.bearPct.floatValue();
            }

            // give each side a minimum visible share
            if(pBullData.count == 0&&bearBullData.count ==0){
                pBullData.count = 50;
                bearBullData.count = 50;
            }
            // After two zeros have become 50 each, each non-zero count gets 50 added and a zero
            // count gets 25. For example, 60 and 40 give 110 and 90; 100 and 0 give 150 and 25; 0
            // and 0 give 100 and 100.
            if(pBullData.count == 0){
                pBullData.count+=25;
            }else{
                pBullData.count+=50;
            }

            if(bearBullData.count == 0){
                bearBullData.count+=25;
            }else{
                bearBullData.count+=50;
            }

            // Neither entry is selected unless userVote is exactly 1 or -1.
            pBullData.selected = result.userVote == 1;
            bearBullData.selected = result.userVote == -1;
            pDatas.add(pBullData);
            pDatas.add(bearBullData);

            bullishBearishInfo.currentPdata = pDatas;
            bullishBearishInfo.viewType = 800;

            return bullishBearishInfo;
        } else {
            return null;
        }
    }
    /**
     * The request uses the tickerId given to the constructor; the response arrives later in
     * onDataLoadFinish.
     */
    @Override
	protected void sendNetworkRequest() {
		((SocialApiInterfaceV7) mApiService).queryGuessInfoByTicker(tickerId);
	}


}
