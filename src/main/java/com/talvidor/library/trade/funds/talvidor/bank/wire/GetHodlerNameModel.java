/*
 * Loads the broker account info for one trade account and keeps its display name and email for the
 * wire bank screen. requestData asks the API for the account's base info, and onDataLoaded keeps
 * the result only on status 1 with data present.
 */
package com.talvidor.library.trade.funds.talvidor.bank.wire;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.BrokerAccountInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

public class GetHodlerNameModel extends TradeSinglePageModel<USTradeApiInterface, BrokerAccountInfo> {

	private BrokerAccountInfo holderInfo;

	public String holderName;
	private AccountInfo account;

	public GetHodlerNameModel(AccountInfo account) {
		this.account=account;
	}

	@Override
	protected void onDataLoaded(int status, String msg, BrokerAccountInfo data) {
		if (status == 1 && data != null) {
			holderName = data.displayName;
			holderInfo = data;
		}
		sendMessage(status, msg, isRemoteEnabled());
	}

	@Override
	protected String getCacheFileName() {
		LoginService service = ServiceRegistry.getInstance().getService(LoginService.class);
		// Cache name combines the logged-in username (or "uuid" when no login service exists) with
		// the device id, so different users and devices keep separate caches.
		return "trade_user_holder_name_cache" + (service == null ? "uuid" : service.getUsername()) + DeviceUtils.getDeviceId();
	}

	public String getHolderName() {
		return holderName;
	}

	public String getEmail() {
		// Returns "--" until a successful load has stored the info.
		if (holderInfo == null) {
			return "--";
		}
		return holderInfo.email;
	}

	@Override
	protected void requestData() {
		// A missing account sends -1 as the account id.
		apiService.getBaseAccountInfo(account==null?-1L:account.secAccountId);
	}
}
