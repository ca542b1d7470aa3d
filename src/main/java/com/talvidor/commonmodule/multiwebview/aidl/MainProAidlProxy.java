package com.talvidor.commonmodule.multiwebview.aidl;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talvidor.commonmodule.MainProcessApi;

import java.util.concurrent.CountDownLatch;

/**
 * H5 进程里主进程接口的代理：connect 绑定主进程的 MainProService，等到拿到 MainProcessApi 为止
 */
public class MainProAidlProxy {

    private final MainProcessApi mainProcessApi;

    private MainProAidlProxy(MainProcessApi mainProcessApi) {
        this.mainProcessApi = mainProcessApi;
    }

    /**
     * Null when the bind failed, so callers fall back to their defaults.
     */
    public MainProcessApi getMainProcessApi() {
        return mainProcessApi;
    }

    /**
     * Blocks until the main process answers, so it must run off the main thread (the connection
     * callbacks arrive there). When the service cannot be bound it returns at once.
     */
    public static MainProAidlProxy connect(Context context) {
        final CountDownLatch latch = new CountDownLatch(1);
        final MainProcessApi[] api = new MainProcessApi[1];
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                api[0] = MainProcessApi.Stub.asInterface(service);
                latch.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (appContext.bindService(new Intent(appContext, MainProService.class), connection, Context.BIND_AUTO_CREATE)) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return new MainProAidlProxy(api[0]);
    }

    /**
     * Runs in the main process and hands out the MainProAidlInterface binder.
     */
    public static class MainProService extends Service {

        private MainProAidlInterface binder;

        @Override
        public IBinder onBind(Intent intent) {
            if (binder == null) {
                binder = new MainProAidlInterface(this);
            }
            return binder;
        }
    }
}
