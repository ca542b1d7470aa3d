package com.talvidor.commonmodule.config;

import com.talvidor.commonmodule.networkinterface.actapi.ActFintechApiInterface;
import com.talvidor.commonmodule.networkinterface.actapi.beans.PhoneResponse;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.JsonUtils;

import android.text.TextUtils;

/**
 * The support phone numbers from the server config: CN is the customer service number, US the
 * trading desk number. The last answer is kept in AppSettings, so the numbers are there before
 * load() has returned.
 */
public class PhoneConfigModel extends SinglePageModel<ActFintechApiInterface, PhoneResponse> {
    private static final String KEY_PHONE_CONFIG = "app_config_phone_numbers";

    private static PhoneConfigModel instance;

    private PhoneResponse phoneResponse;

    public static synchronized PhoneConfigModel getInstance() {
        if (instance == null) {
            instance = new PhoneConfigModel();
        }
        return instance;
    }

    private PhoneConfigModel() {
    }

    @Override
    protected void sendNetworkRequest() {
        mApiService.getConfigPhone();
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, PhoneResponse data) {
        if (code == 1 && data != null) {
            phoneResponse = data;
            AppSettings.getInstance().putString(KEY_PHONE_CONFIG, JsonUtils.toJson(data));
        }
    }

    private PhoneResponse getPhoneResponse() {
        if (phoneResponse == null) {
            String json = AppSettings.getInstance().getString(KEY_PHONE_CONFIG);
            if (!TextUtils.isEmpty(json)) {
                phoneResponse = JsonUtils.fromJson(json, PhoneResponse.class);
            }
        }
        return phoneResponse;
    }

    /**
     * The customer service number, or null before any answer.
     */
    public String getServicePhone() {
        PhoneResponse response = getPhoneResponse();
        return response == null ? null : response.getCN();
    }

    public String getServicePhoneNumber() {
        return getServicePhone();
    }

    /**
     * The trading desk number, or null before any answer.
     */
    public String getTradePhoneNumber() {
        PhoneResponse response = getPhoneResponse();
        return response == null ? null : response.getUS();
    }
}
