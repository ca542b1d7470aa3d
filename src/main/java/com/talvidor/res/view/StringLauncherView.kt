/*
 * Shows a floating panel over a screenshot of the current screen with three actions: turn off
 * translation scripting, report a copy error, or open a translation screen for the strings visible
 * in contentView. The init block binds the clicks and schedules the panel's own slide-out after
 * 5000 ms. Every exit path runs dismissRunnable, which animates the panel away and then calls
 * dismissFromSuper. The strings to translate are gathered from contentView on the first translate
 * click, so contentView should be set before that. A new-feature tip is hidden on the first touch
 * or dismissal, and that state is stored in preferences.
 */
package com.talvidor.res.view

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.resources.ignoreStringEditing
import com.talvidor.core.framework.resources.language.LanguageSettings
import com.talvidor.core.framework.resources.model.ResTranslateState
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.cast.ifTrue
import com.talvidor.core.ktx.prefs.getOrDefault
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.dimen.statusBarHeight
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.ui.permission.registerActivityResultAnywhere
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.isTopActivityLandscape
import com.talvidor.core.ktx.ui.animation.setAnimationCallbacks
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.ktx.ui.fragment.getAllFragments
import com.talvidor.core.ktx.ui.view.removeFromParent
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.StringLauncherFloatLayoutBinding
import com.talvidor.res.activity.StringTranslateActivityLauncher
import com.talvidor.res.dialog.StringChangeErrorDialogLauncher
import com.talvidor.res.dialog.checkStringManagerPrivacy
import com.talvidor.res.view2.collectVisibleViews
import com.talvidor.res.viewmodel.filterBlackList
import java.io.File

class StringLauncherView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The setter loads the file into screenImgView. Its path goes into the translate intent, and
     * an empty string is sent when it is null.
     */
    var imageFile: File? = null
        set(value) {
            field = value
            binding.screenImgView.loadImage(field)
        }
    /**
     * Runs only at the end of the slide-out animation. The host can replace it; by default the
     * view removes itself from its parent.
     */
    var dismissFromSuper: () -> Unit = {
        removeFromParent()
    }
    /**
     * One runnable is shared by the 5000 ms timer, the click handlers and orientation changes, so
     * they all leave the same way.
     */
    var dismissRunnable = Runnable {
        animateOut()
    }
    /**
     * Inflating with this as the parent attaches the layout as children of this ConstraintLayout.
     * The first access happens in init.
     */
    private val binding by lazy { StringLauncherFloatLayoutBinding.inflate(LayoutInflater.from(context), this) }
    var contentView: View? = null
    var fullScreen: Boolean = true
    /**
     * The starting orientation that onConfigurationChanged compares against.
     */
    private var orientation = Resources.getSystem().configuration.orientation

    /**
     * Computed once, on the first translate click. Later changes to contentView or the screen are
     * not picked up. The list is empty whenever contentView is not a ViewGroup.
     */
    private val showTranslateViews by lazy {
        val fragments = context.findFragmentActivity()?.supportFragmentManager?.getAllFragments() ?: emptyList()
        val parentBounds = if (contentView != null) {
            val location = IntArray(2)
            contentView?.getLocationOnScreen(location)
            Rect(
                location[0],
                location[1],
                contentView?.measuredWidth ?: 0,
                contentView?.measuredHeight ?: 0
            )
        } else {
            Rect(
                0, 0,
                BaseApplication.instance.resources.displayMetrics.widthPixels,
                BaseApplication.instance.resources.displayMetrics.heightPixels
            )
        }
        val views = (contentView as? ViewGroup)?.collectVisibleViews(
            fragments, parentBounds, true
        ) ?: emptyList()
        // Filters the found views by the resName of each pair's second item. onTranslateClick
        // sends those second items.
        views.filterBlackList {
            second.resName
        }
    }

    private fun bindClickListeners() {
        binding.closeFuncView.setOnClickListener {
            showTranslateScriptDialog(it)
        }
        binding.changeErrorView.setOnClickListener {
            onChangeErrorClick()
        }
        binding.translateView.setOnClickListener {
            onTranslateClick()
        }
    }

    /**
     * Only the cancel button has an action here: it disables LanguageSettings and dismisses the
     * panel.
     */
    private fun showTranslateScriptDialog(view: View) {
        view.context.showAlertDialogWithDefaults(
            title = "",
            message = R.string.Translate_Script_Feature_1023.getFormattedString(),
            okTxt = R.string.Translate_Script_Feature_1025.getFormattedString(),
            cancelTxt = R.string.Translate_Script_Feature_1024.getFormattedString(),
            cancelBack = {
                LanguageSettings.instance.setEnabled(false)
                dismissRunnable.run()
            },
        )
    }

    private fun onChangeErrorClick() {
        dismissRunnable.run()
        // Runs 300 ms later, while the 400 ms slide-out started just before is still in progress.
        ThreadUtils.postAction(300) {
            context.findFragmentActivity()?.let { activity ->
                TalvidorReportManager.reportPageWithExtra(SuperBaseActivity.lastPageName, "Copywriting", null)
                activity.checkStringManagerPrivacy {
                    // The error dialog opens only when the privacy check reports true.
                    it.ifTrue {
                        val dialogFragment = StringChangeErrorDialogLauncher.newInstance(fullScreen)
                        // The dialog gets the same content view whose strings the panel works on.
                        dialogFragment.anchorView = contentView
                        dialogFragment.showDialog(activity.supportFragmentManager)
                    }
                }
            }
        }
    }

    private fun onTranslateClick() {
        dismissRunnable.run()
        context.findFragmentActivity()?.let { activity ->
            TalvidorReportManager.reportPageWithExtra(SuperBaseActivity.lastPageName, "PageTranslation", null)
            // If no translatable views were found, a toast is shown and no privacy check runs.
            if (showTranslateViews.isNotEmpty()) {
                activity.checkStringManagerPrivacy(true) {
                    it.ifTrue {
                        val res = showTranslateViews.map {
                            it.second
                        }
                        // When the translate activity returns, for any result, the strings in
                        // contentView are restored with the Translate state. If no launcher is
                        // returned, nothing is launched.
                        val launcher = activity.registerActivityResultAnywhere(
                            ActivityResultContracts.StartActivityForResult()
                        ) {
                            (contentView as? ViewGroup)?.let { group ->
                                StringResRestorer.restoreStrings(
                                    group,
                                    ResTranslateState.Translate
                                )
                            }
                        }
                        launcher?.launch(
                            StringTranslateActivityLauncher.getIntentFrom(
                                activity,
                                ArrayList(res),
                                imageFile?.path ?: ""
                            )
                        )
                    }
                }
            } else {
                ToastHelper.showToast(R.string.Translate_Script_Feature_1109)
            }
        }
    }

    init {
        bindClickListeners()
        // Auto-dismiss uses the same runnable as the buttons, so the panel also slides out on its
        // own.
        ThreadUtils.postAction(5000, false, dismissRunnable)
        // Keeps the panel's own labels out of string editing.
        binding.translateTv.ignoreStringEditing()
        binding.changeErrorTv.ignoreStringEditing()
        binding.closeFuncTv.ignoreStringEditing()

        // Only the top margin is computed. In landscape it is the status bar height plus 20dp;
        // otherwise it is a fixed 90dp. The other margins are copied from this view's
        // layoutParams, or set to 0 when those are not MarginLayoutParams yet.
        binding.submitShadowLayout.updateLayoutParams<MarginLayoutParams> {
            val parentParams = this@StringLauncherView.layoutParams as? MarginLayoutParams
            val topMargin = if (isTopActivityLandscape()) statusBarHeight() + 20.dpToPx() else 90.dpToPx()
            setMargins(parentParams?.leftMargin ?: 0,
                topMargin,
                parentParams?.rightMargin ?: 0,
                parentParams?.bottomMargin ?: 0)
        }

        // Runs the black list filter by hand once, on an empty list
        ArrayList<Any>().filterBlackList(true) { toString() }

        // Records that the screenshot panel was shown for the last page.
        TalvidorReportManager.reportPageWithExtra(SuperBaseActivity.lastPageName, "Screenshot", null)

        // The tip stays visible until hideNewFuncTips stores the flag as true.
        binding.newFuncTipsView.visibility = if (getOrDefault<Boolean>("string_launcher_save_key", false, "res_string_save_file")) {
            GONE
        } else VISIBLE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only a real orientation change dismisses the panel; other configuration changes are
        // ignored.
        if (newConfig.orientation != orientation) {
            orientation = newConfig.orientation
            dismissRunnable.run()
        }
    }

    /**
     * Writes the flag only while the tip is visible, so it is written at most once per shown tip.
     */
    private fun hideNewFuncTips() {
        if (binding.newFuncTipsView.visibility == VISIBLE) {
            binding.newFuncTipsView.visibility = GONE
            put("string_launcher_save_key", true, "res_string_save_file")
        }
    }

    /**
     * Any touch inside the panel hides the tip. The event is still routed normally and is not
     * consumed here.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        hideNewFuncTips()
        return super.onInterceptTouchEvent(ev)
    }

    private fun animateOut() {
        try {
            hideNewFuncTips()
            // Slides the panel right by this view's measured width, fading it to half opacity over
            // 400 ms. If an exception is thrown, it is printed and dismissFromSuper is not
            // reached.
            binding.submitShadowLayout.animate().translationX(measuredWidth.toFloat()).alpha(0.5f)
                .setDuration(400).setAnimationCallbacks(
                    end = {
                        dismissFromSuper()
                    }
                ).start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
