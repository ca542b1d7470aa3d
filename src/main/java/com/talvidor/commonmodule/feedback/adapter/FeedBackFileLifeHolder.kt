/*
 * Lets a reused list holder observe LiveData under a lifecycle owner while keeping only one
 * subscription at a time.
 */
package com.talvidor.commonmodule.feedback.adapter

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.feedback.network.model.FeedBackFile
import com.talvidor.core.framework.databus.SafeObserver

class FeedBackFileLifeHolder(itemView: View, private val lifecycleOwner: LifecycleOwner) : BaseViewHolder(itemView) {
    private var observer: Observer<FeedBackFile>? = null
    private var observedData: LiveData<FeedBackFile>? = null
    /**
     * Any earlier observer is removed from its earlier LiveData before the new one is added, so
     * rebinding a holder never stacks callbacks. The pair is stored so the next call can undo it.
     */
    fun observeData(liveData: LiveData<FeedBackFile>, back: (it: FeedBackFile) -> Unit) {
        observer?.let {
            observedData?.removeObserver(it)
        }
        // Updates are routed through SafeObserver's onDataReceived to the caller's callback.
        val ob = object : SafeObserver<FeedBackFile>() {
            override fun onDataReceived(t: FeedBackFile) {
                back(t)
            }
        }
        liveData.observe(lifecycleOwner, ob)
        observer = ob
        observedData = liveData
    }
}
