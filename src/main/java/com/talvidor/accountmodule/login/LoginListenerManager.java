/*
 * Keeps two listener registries and sends login lifecycle events to them. Login listeners receive
 * cancel, login, register, logout and pre-logout events, and account listeners receive a
 * binding-done completion. Each notify method walks its CallbackList through dispatch and casts
 * every entry to the expected listener type. Every method except notifyLogout posts the callback
 * to the main looper through the shared handler, so listeners run later on the UI thread in
 * posting order. The login and register paths also send analytics reports, using the current
 * username from LoginManager.
 */
package com.talvidor.accountmodule.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.talvidor.basicdata.RegionRepository;
import com.talvidor.basicdata.course.Region2;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.VoidCallback;
import com.talvidor.core.statistics.FacebookEventReporter;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.CallbackList;
import com.talvidor.networkapi.logging.Logger2;

import java.util.HashMap;
import java.util.Map;

public class LoginListenerManager {

    /**
     * The posting notify methods share this handler, which is bound to the main looper. A post
     * only queues the callback, so those methods return before any listener has run.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Every dispatch casts its data to LoginListener, so any other object stored here would throw
     * ClassCastException during dispatch.
     */
    private CallbackList<LoginListener> loginListeners = new CallbackList<>();

    /**
     * Only notifyAccountBindingDone dispatches to this registry, so login events never reach these
     * callbacks.
     */
    private CallbackList<VoidCallback> accountListeners = new CallbackList<>();

    public void addLoginListener(LoginListener loginListener) {
        loginListeners.add(loginListener);
    }

    public void removeLoginListener(LoginListener loginListener) {
        loginListeners.remove(loginListener);
    }

    public void notifyCancel() {
        loginListeners.dispatch(new CallbackList.CallbackListener() {
            @Override
            public void onNotify(Object data) {
                notifyListener((LoginListener) data);
            }

            // The listener is captured as final so the posted Runnable can use it after dispatch
            // returns. The null check happens when the Runnable runs, not when it is queued.
            public void notifyListener(final LoginListener listener) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.onCancel();
                    }
                });
            }
        });
    }

    /**
     * The onLogin calls are only queued, but the report with code 3 runs right away on the
     * caller's thread, so it is sent before any listener sees the login.
     */
    public void notifyLogin() {
        loginListeners.dispatch(new CallbackList.CallbackListener() {
            @Override
            public void onNotify(Object data) {
                notifyListener((LoginListener) data);
            }

            public void notifyListener(final LoginListener listener) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.onLogin();
                    }
                });
            }
        });

        //登录成功后的上报
        TalvidorReportManager.reportExtEvent(3, LoginManager.getInstance().getUsername());
    }

    /**
     * 注册成功后，上报
     */
    public void notifyRegister() {
        // The listener callbacks are posted, while the Google, ext, Firebase, Facebook, map and
        // action reports that follow run synchronously, ahead of the listeners.
        loginListeners.dispatch(new CallbackList.CallbackListener() {
            @Override
            public void onNotify(Object data) {
                notifyListener((LoginListener) data);
            }

            public void notifyListener(final LoginListener listener) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.onRegister();
                    }
                });
            }
        });


        StatisticsManager.reportGoogleEvent("register_category", "register_action", "");
        //注册成功后的上报
        TalvidorReportManager.reportExtEvent(1, LoginManager.getInstance().getUsername());
        StatisticsManager.reportEventToFirebase("sign_up", (Bundle) null);
        // The region id is turned into a string by appending it to "". If no region matches,
        // region2 is null and an empty string is reported as the region in both the Facebook event
        // and the parameter map.
        RegionRepository mRegionRepository = RegionRepository.getInstance(BaseApplication.instance);
        Region2 region2 = mRegionRepository.getRegionById(UserRegionId.getInstance().getRegionId() + "");
        //Facebook上报注册事件
        FacebookEventReporter.logEvent(FacebookEventReporter.FacebookEvent.EVENT_FACEBOOK_REGISTER, null, region2 != null ? region2.name : "");
        // This map pairs the current username with the region name, which may be empty, for the
        // sign_up event.
        Map<String, String> params = new HashMap<>();
        params.put("WBParameterUserId", LoginManager.getInstance().getUsername());
        params.put("WBParameterRegion", region2 != null ? region2.name : "");
        StatisticsManager.reportEventWithMap("sign_up", params);
        TalvidorReportManager.reportActionEvent("register");
    }


    /**
     * Unlike the other notify methods, this one calls onLogout directly on the calling thread, so
     * all listeners have finished when it returns. The "end" debug line is logged before each
     * call, including for null entries.
     */
    public void notifyLogout() {
        loginListeners.dispatch(new CallbackList.CallbackListener() {
            @Override
            public void onNotify(Object data) {
                notifyListener((LoginListener) data);
            }

            public void notifyListener(final LoginListener listener) {
                Logger2.debug("ListenerManager", "clearUserInfo, end");
                if (listener != null) {
                    listener.onLogout();
                    Logger2.debug("ListenerManager", "退出登录成功 " + listener);
                }
            }
        });
    }

    /**
     * This is the posted variant of logout. The "end" line is written inside each Runnable, after
     * that listener's onLogout.
     */
    public void notifyLogoutOnMainThread() {
        loginListeners.dispatch(new CallbackList.CallbackListener() {
            @Override
            public void onNotify(Object data) {
                notifyListener((LoginListener) data);
            }

            public void notifyListener(final LoginListener listener) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onLogout();
                            Logger2.debug("ListenerManager", "退出登录成功");
                        }
                        Logger2.debug("ListenerManager", "clearUserInfo, end");
                    }
                });

            }
        });
    }

    /**
     * If notifyLogout is called right after this within the same main-thread task, its synchronous
     * onLogout calls run before these queued onPreLogout calls.
     */
    public void notifyPreLogout() {
        loginListeners.dispatch(new CallbackList.CallbackListener() {
            @Override
            public void onNotify(Object data) {
                notifyListener((LoginListener) data);
            }

            public void notifyListener(final LoginListener listener) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPreLogout();
                            Logger2.info("ListenerManager", "pre退出登录成功");
                        }
                        Logger2.info("ListenerManager", "pre执行了退出登录方法");
                    }
                });
            }
        });
    }

    public void addAccountListener(VoidCallback accountListener) {
        accountListeners.add(accountListener);
    }

    public void removeAccountListener(VoidCallback scanListener) {
        accountListeners.remove(scanListener);
    }

    /**
     * Posts onComplete to each account listener on the main thread. The log line is written only
     * for non-null listeners.
     */
    public void notifyAccountBindingDone() {
        accountListeners.dispatch(new CallbackList.CallbackListener() {
            @Override
            public void onNotify(Object data) {
                notifyListener((VoidCallback) data);
            }

            public void notifyListener(final VoidCallback listener) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onComplete();
                            Logger2.info("ListenerManager", "开户绑定/设置密码操作完成");
                        }
                    }
                });
            }
        });
    }
}
