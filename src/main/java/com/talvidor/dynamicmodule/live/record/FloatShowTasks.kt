package com.talvidor.dynamicmodule.live.record

/**
 * Posted once a message float is attached and laid out: moves its drag item back to the default
 * place when it lies outside the view.
 */
class MessageFloatShowTask(private val view: LiveRecordMessageFloatView) : Runnable {
    override fun run() {
        view.settleToDefault()
    }
}

/**
 * The same for the video float.
 */
class VideoFloatShowTask(private val view: LiveRecordFloatVideoView) : Runnable {
    override fun run() {
        view.settleToDefault()
    }
}
