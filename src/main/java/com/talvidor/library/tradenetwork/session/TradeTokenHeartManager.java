/*
 * Keeps the trade token alive by sending a heartbeat request on a LooperManager timer. The period
 * is derived from the token's expiry time. A single instance registers for foreground changes,
 * token-expiry events from TradeTokenStore and logout. startHeartbeat or scheduleHeartbeat with a
 * positive expiry and a present token creates the timer; it runs only while the app is in the
 * foreground. Going to the background pauses it but keeps expireTime, so onForeground can rebuild
 * it. Token expiry and logout stop it and zero expireTime, which makes onForeground do nothing. A
 * heartbeat reply carrying a different expiry reschedules the timer at the new period.
 */
package com.talvidor.library.tradenetwork.session;

import android.text.TextUtils;

import com.talvidor.commonmodule.utils.LooperManager;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.lifecycle.ForegroundManager;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.tradeapi.global.GlobalTradeRequests;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.Logger2;

import retrofit2.Call;

import java.util.HashMap;

public class TradeTokenHeartManager implements ForegroundManager.ForegroundListener, TradeStatusListener {
    private final static String TAG = "TradeTokenHeartManager";
    private static volatile TradeTokenHeartManager instance;
    /**
     * Zero after stopLooper. scheduleHeartbeat treats zero or less as a signal to stop, so a
     * stopped manager stays stopped across foreground changes.
     */
    private long expireTime;//毫秒
    private LooperManager looper;
    /**
     * Send time of the last heartbeat, used by onTick to drop ticks that come too close together.
     */
    private long lastHeartbeatTime;

    private LooperManager.RefreshTimerListener heartbeatTask = new LooperManager.RefreshTimerListener() {
        @Override
        public void onTick() {
            // Drops a tick within 54 s of the last send. The timer period is at least 60 s, so
            // normal ticks pass, but an extra call is suppressed, for example the immediate
            // execute in onBackground shortly after a regular tick.
            if ((System.currentTimeMillis() - lastHeartbeatTime) <= 54000) {
                Logger2.warn(TAG, "repeat send trade token heart beat \uFF01\uFF01\uFF01\uFF01\uFF01");
                return;
            }
            // Stamped before the request goes out, so a failed request still counts toward the 54
            // s window.
            TradeTokenHeartManager.this.lastHeartbeatTime = System.currentTimeMillis();
            ApiCallback<HashMap<String, String>> apiCallback = new ApiCallback<HashMap<String, String>>() {
                @Override
                public void onSuccess(Call<HashMap<String, String>> call, HashMap<String, String> data) {
                    //如果交易心跳没有变化不用重新设置定时器
                    if (data != null && data.containsKey("tradeTokenExpireIn")
                            && NumberUtils.isNumeric((Object) data.get("tradeTokenExpireIn"))) {
                        // The reply value is compared directly with expireTime, so it is read in
                        // the same milliseconds unit.
                        long newExpireTime = NumberUtils.parseLong(data.get("tradeTokenExpireIn"));
                        if (newExpireTime != expireTime) {
                            // A changed expiry rebuilds the timer without an immediate send, since
                            // a heartbeat has just gone out.
                            scheduleHeartbeat(newExpireTime, false);
                            return;
                        }
                    }
                    finishTask();
                }

                @Override
                public void onError(ErrorResponse response) {
                    finishTask();
                }
            };
            Logger2.info(TAG, "send trade token heart beat");
            GlobalTradeRequests.tradeTokenHeartbeat2(apiCallback);
        }
    };

    /**
     * Registration happens once, when the singleton is built. If no LoginService is registered at
     * that point, logout will not stop the timer.
     */
    private TradeTokenHeartManager() {
        ForegroundManager.getInstance().addListener(this);
        TradeTokenStore.getInstance().addListener(this);
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null) {
            loginService.addLoginListener(loginListener);
        }
    }

    /**
     * Double-checked locking. The field is volatile, so a thread can never see a half-built
     * instance.
     */
    public static TradeTokenHeartManager getInstance() {
        if (instance == null) {
            synchronized (TradeTokenHeartManager.class) {
                if (instance == null) {
                    instance = new TradeTokenHeartManager();
                }
            }
        }
        return instance;
    }

    /**
     * Releases the previous timer first, so only one heartbeat timer runs at a time.
     */
    private void createLooper(final long frequence) {
        if (looper != null) {
            looper.release();
        }
        Logger2.info(TAG, "createLooperManger, frequence:" + frequence);
        looper = new LooperManager(heartbeatTask, frequence);
    }

    public void startHeartbeat(long expireTime) {
        scheduleHeartbeat(expireTime, true);
    }

    /**
     * isExcuteNow only matters when the timer is started here. If the app is in the background,
     * the timer is built but not started.
     */
    public void scheduleHeartbeat(long expireTime, boolean isExcuteNow) {
        Logger2.info(TAG, "onTradeLoginSuccessful, expireTime:" + expireTime + ", firstDelay:" + isExcuteNow);
        // The debug flag replaces any given expiry with 15 minutes, including zero, so with the
        // flag set a heartbeat is scheduled whenever a token exists.
        if (isExpireImmediate()) {
            expireTime = 15 * 60 * 1000;
        }
        if (expireTime <= 0 || TextUtils.isEmpty(AccountMaskSwitch.getTradeToken())) {
            stopLooper();
            return;
        }
        this.expireTime = expireTime;
        //心跳频率为(过期时间-15秒)/3, 但是最小不能小于60秒
        long i = Math.max(60000L, (expireTime - 15000L) / 3);
        createLooper(i);

        if (ForegroundManager.getInstance().isForeground()) {
            looper.start(isExcuteNow);
        }

    }


    /**
     * Debug flag persisted in AppSettings, so it survives restarts. It defaults to false.
     */
    public boolean isExpireImmediate() {
        return AppSettings.getInstance().getBoolean("sp_key_trade_token_expire_immediate", false);
    }

    /**
     * Saves the flag and reschedules with an immediate send. With the flag on, the given
     * expireTime is replaced by 15 minutes.
     */
    public void setExpireImmediate(boolean debugExpireImmediate, long expireTime) {
        Logger2.info(TAG, "setExpireImmediate:" + debugExpireImmediate);
        AppSettings.getInstance().putBoolean("sp_key_trade_token_expire_immediate", debugExpireImmediate);
        startHeartbeat(expireTime);
    }

    @Override
    public void onForeground() {
        TradeEventTracker.track(this, EventType.Event, "TradeTokenHeartManageronBecameForeground");
        // Reuses the stored expiry without an immediate send. If the timer was stopped, expireTime
        // is 0 and this call stops again.
        scheduleHeartbeat(expireTime, false);
    }

    @Override
    public void onBackground() {
        // With the debug flag, backgrounding clears the token and broadcasts expiry. The broadcast
        // reaches onTokenExpire later on the main thread and stops the timer.
        if (isExpireImmediate()) {
            Logger2.info(TAG, "onBecameBackground && isExpireImmediate");
            AccountMaskSwitch.setTradeToken(null);
            TradeTokenStore.getInstance().notifyTokenExpire(new TradeLockInfo(2));
        } else if(!TextUtils.isEmpty(AccountMaskSwitch.getTradeToken())) {
            if (looper != null) {
                // Sends one last heartbeat on the way to the background, subject to the 54 s guard
                // in onTick.
                looper.execute();
            }
        }
        pauseLooper();
    }

    /**
     * Unlike stopLooper, this keeps expireTime so onForeground can rebuild the timer.
     */
    private void pauseLooper() {
        Logger2.info(TAG, "pauseLooper");
        if (looper != null) {
            looper.release();
            looper = null;
        }
    }

    private void stopLooper() {
        Logger2.info(TAG, "stopLooper");
        expireTime = 0;
        if (looper != null) {
            looper.release();
            looper = null;
        }
    }

    @Override
    public void onTokenExpire(TradeLockInfo lockInfo) {
        stopLooper();
    }

    private LoginListener loginListener = new LoginListener() {
        @Override
        public void onLogin() {
        }

        @Override
        public void onLogout() {
            stopLooper();
        }

        @Override
        public void onRegister() {
        }

        @Override
        public void onCancel() {
        }
    };

}
