/*
 * Handles "dateTimePicker". It throttles rapid repeat calls, then opens a DatePickDialog. The
 * dialog's mode depends on the device language and the requested type, and its start date comes
 * from the params. When the user confirms, the chosen date goes back through onError with code
 * 200, as a script from JsScripts.buildDatePickCallback carrying the epoch millis and a yyyy-MM-dd
 * string. The reported result only says whether the dialog was shown.
 */
package com.talvidor.commonmodule.multiwebview.command;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.talvidor.commonmodule.datepick.DatePickDialog;
import com.talvidor.commonmodule.datepick.OnDateSureListener;
import com.talvidor.commonmodule.datepick.type.DatePickType;
import com.talvidor.commonmodule.multiwebview.bridge.CommandHandler;
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.webview.JsScripts;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * @Desc : 选择时间命令
 */

public class DatePickCommand implements CommandHandler {

    /**
     * Time of the last accepted call in epoch millis. It belongs to this handler instance, so it
     * only throttles calls that reach this instance.
     */
    private long lastClickTime = 0L;

    @Override
    public void handle(Context context, View sourceView, Map params,ErrorCallback errorCallback) {
        Logger2.debug("DatePickCommand", "action date pick");
        // A call within 200 ms of the last accepted one is refused. For example, with the last
        // accepted call at 1000, a call at 1150 is refused and a call at 1201 goes through.
        // Refused calls do not move the timestamp.
        if (System.currentTimeMillis() - lastClickTime > 200) {
            lastClickTime = System.currentTimeMillis();
            errorCallback.onResult(showDatePicker(context, params, errorCallback));
        } else {
            Logger2.error("DatePickCommand", "action date pick call frequently");
            errorCallback.onResult(false);
        }

    }

    private boolean showDatePicker(Context context, Map params, final ErrorCallback errorCallback) {
        // Without a context, params or a callback name, no dialog opens and false is returned.
        if (context == null || CollectionUtils.isEmpty(params)
                || !params.containsKey("callback")) {
            Logger2.error("showDatePickDialog", "params error");
            return false;
        }
        String callback = params.get("callback").toString();
        final String finalCallback = callback;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The start date defaults to now and stays now if parsing below throws.
        Date startDate = Calendar.getInstance().getTime();
        try {
            Calendar mCalendar = Calendar.getInstance();
            // A "startTimeV2" value in yyyy-MM-dd form takes precedence. Otherwise "startTime" is
            // read as epoch millis. If "startTime" is missing, toString throws, the catch logs it,
            // and the start date stays today.
            String preStartTime = params.get("startTimeV2") != null ? params.get("startTimeV2").toString() : null;
            if (!TextUtils.isEmpty(preStartTime)) {
                startDate = sdf.parse(preStartTime);
            } else {
                mCalendar.setTimeInMillis(NumberUtils.parseLong(params.get("startTime").toString()));
                startDate = mCalendar.getTime();
            }

        } catch (Exception e) {
            Logger2.error("showDatePickDialog", "setStartDateError:" + e.toString());
        }
        String type = "datePick";
        if (params.containsKey("type")) {
            type = params.get("type").toString();
        }
        DatePickType model;
        // Only the type "timePick" selects a time mode; any other or missing type gives a date
        // mode.
        if (DeviceUtils.isChinese()) {
            model = "timePick".equals(type) ? DatePickType.CN_TIME : DatePickType.CN_DATE;
        } else {
            model = "timePick".equals(type) ? DatePickType.EN_TIME : DatePickType.EN_DATE;
        }

        final SimpleDateFormat finalSdf = sdf;
        DatePickDialog dialog = new DatePickDialog(context)
                .setDateDisplayMode(model)
                .setStartDate(startDate)
                .setSureListener(new OnDateSureListener() {
                    @Override
                    public void onSure(Date mSelectedDate) {
                        if (errorCallback != null) {
                            // The formatted string uses the same yyyy-MM-dd pattern accepted for
                            // startTimeV2 input.
                            errorCallback.onError(200,JsScripts.buildDatePickCallback(finalCallback, String.valueOf(mSelectedDate.getTime()), finalSdf.format(mSelectedDate)));
                        }
                    }
                });
        dialog.refresh().show();
        return true;
    }

    @Override
    public String getAction() {
        return "dateTimePicker";
    }
}
