/*
 * Recording-start screen that shows the signed-in user's head image blurred as a background and
 * toggles a recording flag from the video-open button. Each toggle updates the button's selected
 * state and passes the flag, gated by camera availability, to setVideoFloatEnabled.
 */
package com.talvidor.dynamicmodule.live.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.core.framework.baseui.fragment.BaseFragment
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.dynamicmodule.databinding.FragmentLiveStartRecordLayoutBinding
import com.talvidor.dynamicmodule.live.record.setVideoFloatEnabled
import com.talvidor.commonmodule.record.live.rtmp.camera.CameraUtils
import com.talvidor.resource.R
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlin.properties.Delegates

class LiveStartRecordFragment : BaseFragment() {

    private var recording = false
    /**
     * The notNull delegate makes any read of binding before createContentView assigns it throw
     * IllegalStateException.
     */
    private var binding: FragmentLiveStartRecordLayoutBinding by Delegates.notNull()

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLiveStartRecordLayoutBinding.inflate(inflater)
        return binding.root
    }

    override fun initView() {
        // Without a LoginService or an active session no background image is loaded; load errors
        // and timeouts both fall back to ic_person_login.
        ServiceRegistry.getInstance().getService(LoginService::class.java)?.session?.apply {
            ImageLoader.withFragment(this@LiveStartRecordFragment)
                .loadUrl(headUrl ?: "")
                .error(R.drawable.ic_person_login)
                .timeout(R.drawable.ic_person_login)
                .transform(BlurTransformation(25, 10))
                .into(binding.liveRecordBlurImg)
        }
        // Passes the initial false flag directly, without the camera check that setRecording
        // applies.
        setVideoFloatEnabled(recording)
        binding.videoOpenContainer.setOnClickListener {
            onVideoOpenClick(it)
        }
    }

    private fun onVideoOpenClick(view: View) {
        val target = !recording
        setRecording(target)
        view.isSelected = recording
    }

    private fun setRecording(boolean: Boolean) {
        recording = boolean
        // The flag flips even when the camera cannot be opened, so the button shows selected while
        // setVideoFloatEnabled receives false.
        setVideoFloatEnabled(recording && CameraUtils.canOpenCamera())
    }
}
