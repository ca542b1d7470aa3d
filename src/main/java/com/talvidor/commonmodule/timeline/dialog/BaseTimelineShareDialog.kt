/*
 * Bottom-anchored, full-height share dialog that reads the timeline messages, avatar URL, nickname
 * and user id from its arguments in onCreate. Subclasses call checkData before building views,
 * wire their share button through setupShareButton and supply getDrawView. Clicking share renders
 * that view to a JPEG file, routes to the timeline share action with the file path, and then
 * closes the dialog.
 */
package com.talvidor.commonmodule.timeline.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.dialog.CenterBaseBottomV7Dialog
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.share.image.ImageSaver
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.session.MessageInfo
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.networkapi.logging.JsonUtils

abstract class BaseTimelineShareDialog : CenterBaseBottomV7Dialog() {
    /**
     * Setters are private, so only onCreate fills these from the arguments bundle.
     */
    protected var shareData: List<MessageInfo>? = null
        private set
    protected var shareUrl: String? = null
        private set
    protected var nickName: String? = null
        private set
    protected var userUuid: String = ""
        private set
    private var useSkin = true

    companion object {
        /**
         * Subclass newInstance methods write these same literal strings, so renaming a key here
         * stops their arguments from being read.
         */
        private const val KEY_DATA = "KEY_DATA"
        private const val KEY_URL = "KEY_URL"
        private const val KEY_NICK_NAME = "KEY_NICK_NAME"
        private const val KEY_USER_UUID = "KEY_USER_UUID"
        private const val IS_USE_SKIN = "is_use_skin"
    }

    override fun getHeightParam(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getDimAmount(): Float {
        return when {
            ThemeUtils.isLightFamilyThemeActive() -> 0.3f
            ThemeUtils.isBlackThemeActive() -> 0.5f
            else -> 0.4f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        shareData = JsonUtils.fromJson(
            arguments?.getString(KEY_DATA),
            object : TypeToken<List<MessageInfo>>() {}.type
        )
        shareUrl = arguments?.getString(KEY_URL)
        nickName = arguments?.getString(KEY_NICK_NAME)
        userUuid = arguments?.getString(KEY_USER_UUID) ?: ""
        useSkin = arguments?.getBoolean(IS_USE_SKIN) == true
    }

    /**
     * Returns false without dismissing when the view or the list is null. An empty list dismisses
     * the dialog and returns false, so callers stop building the view.
     */
    fun checkData(view: View?): Boolean {
        view ?: return false
        shareData ?: return false
        if (shareData.isNullOrEmpty()) {
            dismiss()
            return false
        }
        return true
    }

    fun setupShareButton(view: View?) {
        view?.setOnClickListener(::onShareClick)
    }

    private fun onShareClick(view: View) {
        val shareDataTmp = shareData ?: return
        val drawView = getDrawView() ?: return
        // The file name is the dialog's hash code followed by timeline.jpg, for example
        // 12345timeline.jpg. The view is drawn here, before dismiss runs below.
        val path = ImageSaver.saveViewToFile(drawView, "${hashCode()}timeline.jpg")
        // The group type comes from the first message only, or is null for an empty list.
        JumpRouter.jump(
            context,
            ActionCollection.timelineShareUrl(
                path,
                if (shareDataTmp.isEmpty()) null else shareDataTmp.first().groupType
            )
        )
        dismiss()
    }

    abstract fun getDrawView(): View?
}
