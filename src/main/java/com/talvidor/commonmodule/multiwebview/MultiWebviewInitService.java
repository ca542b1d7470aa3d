/*
 * Bound service whose single binder call, init, makes CommandDispatcher connect to the main
 * process using the application context.
 */
package com.talvidor.commonmodule.multiwebview;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.talvidor.commonmodule.InitAidlInterface;

public class MultiWebviewInitService extends Service {

    private final InitAidlInterface.Stub stub = new InitAidlInterface.Stub() {
        @Override
        public void init() throws RemoteException {
            CommandDispatcher.getInstance().connectMainProcess(getApplicationContext(), null);
        }

    };

    @Override
    public IBinder onBind(Intent intent) {
        return stub;
    }

}
