/*
 * Submits the user's bullish or bearish vote for one guess round and rebuilds the guess row from
 * the server's reply. sendNetworkRequest posts tickerId, vote and guessNo as a JSON body. The
 * reply flows through onDataLoadFinish into onVoteLoaded, which reuses BullishBearishModel's
 * builder on success and otherwise keeps the framework's error response. The setters change what
 * the next request sends.
 */
package com.talvidor.tickerTab.bullishbearish;

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.GuessTickerInfo;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.http.NetworkError;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

public class VoteModel extends SinglePageModel {
	private String tickerId;
    private int defaultBullAlpha=125;
    private int defaultBearAlpha=225;

	private String voteValue;

	private String guessNo;
    private NetworkError voteError;

    public NetworkError getVoteError() {
        return voteError;
    }
    private BullishBearishInfo guessInfo;

    public BullishBearishInfo getGuessInfo() {
        return guessInfo;
    }

    public VoteModel (String tickerId, String voteValue, String guessNo) {
		this.tickerId = tickerId;
		this.voteValue = voteValue;
		this.guessNo = guessNo;
	}


    public void setDefaultAlphas(int defaultBullAlpha,int defaultBearAlpha){
        this.defaultBullAlpha = defaultBullAlpha;
        this.defaultBearAlpha = defaultBearAlpha;

    }
    public void setVoteValue(String voteValue){
        this.voteValue = voteValue;
    }
    public void setGuessNo(String guessNo){
        this.guessNo = guessNo;
    }
    @Override
    protected void onDataLoadFinish(int code, String msg, Object result) {
        onVoteLoaded(code, msg, (GuessTickerInfo) result);
    }

    /**
     * voteError is only overwritten by a later failure that carries an error response; a success
     * does not clear it.
     */
    protected void onVoteLoaded(int code, String msg, GuessTickerInfo result) {
        if (code == 1) {
            guessInfo = buildGuessInfo(result);
        } else if (this.errorResponse != null) {
            voteError = errorResponse;
        }
        sendMessageToUI(code, msg, isDataEmpty());
    }


    /**
     * The null check returns early, but the shared builder also returns null for a null response
     * or a false guessFlag.
     */
    private BullishBearishInfo buildGuessInfo(GuessTickerInfo guessTickerInfo) {
        if (guessTickerInfo == null) {
            return null;
        }

        BullishBearishInfo info = BullishBearishModel.buildGuessInfo (guessTickerInfo);
        return info;
    }

	@Override
	protected void sendNetworkRequest() {
        // Values go in unchanged, so vote and guessNo are whatever the constructor or setters
        // stored last.
        HashMap map = new HashMap<>();
        map.put("tickerId", tickerId);
        map.put("vote", voteValue);
        map.put("guessNo", guessNo);
        RequestBody body = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(map));
		((SocialApiInterfaceV7) mApiService).guessVote(body);
	}
}
