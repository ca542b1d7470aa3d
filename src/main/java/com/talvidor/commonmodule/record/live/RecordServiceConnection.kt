package com.talvidor.commonmodule.record.live

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

/**
 * Hands the bound LiveRecordScreenService's streamer to the controller, and takes it back when
 * the service goes away.
 */
class RecordServiceConnection : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        (service as? LiveRecordScreenService.RecordBinder)?.let {
            controller.rtmpConnector = it.connector
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        controller.rtmpConnector = null
    }
}
