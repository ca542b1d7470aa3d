/*
 * Shows a slide-the-piece image puzzle in a dialog, kept as one shared instance by the companion
 * object. A show call creates the instance on first use. It stores the Base64 background and piece
 * images and the piece's vertical position through setupCaptcha, then either adds the dialog or
 * refreshes it if it is already added. Dragging the seek bar or the piece image moves the piece
 * sideways, and on release the seek bar progress goes to onVerifyFinished. The caller then reports
 * the answer through checkResult or show, which either shows success and dismisses after a delay
 * or shakes the piece and reloads.
 */
package com.talvidor.commonmodule.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.common.util.Base64Utils
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.DialogCaptchaBinding
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.networkinterface.userapi.beans.CaptchaBean
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.ui.animation.shake
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.views.panelswitcher.util.InputMethodHelper

class CaptchaDialog() : BaseBottomV7Dialog(), View.OnClickListener,
    SeekBar.OnSeekBarChangeListener {
    /**
     * Assigned by the companion show methods right after construction; every view access in this
     * class depends on that happening before the dialog is displayed.
     */
    lateinit var viewBinding: DialogCaptchaBinding
    /**
     * Receives the slider progress on release, or 0 when refresh is tapped; onDismiss clears it so
     * no answer is reported after closing.
     */
    private var onVerifyFinished: ((Int) -> Unit)? = null

    companion object Helper {
        /**
         * The single live dialog: set in show, cleared by the dismiss listener or when
         * setupCaptcha throws.
         */
        private var instance: CaptchaDialog? = null

        /**
         * Returns null and runs the success-then-dismiss sequence when result is null or its
         * result is true; otherwise returns the failed result unchanged so the caller can pass it
         * to show. With no live instance the success case just returns null.
         */
        fun checkResult(result: CaptchaBean?): CaptchaBean? {
            if (result == null || result.result == true) {
                instance?.showSuccess()
                instance?.showSuccessAndDismiss()
            } else {
                return result
            }
            return null
        }

        /**
         * Unlike the overloads below, this one does not check result.result, never hides the
         * keyboard, and sets closeToBack false. If activity is not a FragmentActivity it returns
         * without setup.
         */
        fun show(
            activity: Activity,
            result: CaptchaBean,
            onVerifyFinished: (Int) -> Unit
        ) {
            if (instance == null) {
                instance = CaptchaDialog()
                instance?.run {
                    // Clearing suppressed marks the instance as prepared here; onCreateView
                    // dismisses instances still suppressed, and onDismiss only resets views for
                    // unsuppressed ones.
                    suppressed = false
                    viewBinding = DialogCaptchaBinding.inflate(LayoutInflater.from(activity))
                }
                // Dropping the shared reference on dismissal makes the next show build a fresh
                // dialog rather than reuse a dismissed one.
                instance?.setOnDismissListener {
                    instance = null
                }
            }
            instance?.closeToBack = false
            instance?.run {
                setupCaptcha(result.backImage, result.slidingImage, result.yPos, onVerifyFinished, activity as? FragmentActivity ?: return)
            }
        }

        fun show(
            activity: Activity, view: View,
            result: CaptchaBean?,
            onVerifyFinished: (Int) -> Unit,
            close: (() -> Unit)?
        ): Boolean {
            // Delegates with closeToBack true; the close callback is attached afterwards, so it
            // applies to whichever instance that call left live.
            val shown = show(activity, view, result, true, onVerifyFinished)
            instance?.onCloseCallback = close
            return shown
        }

        fun show(
            activity: Activity, view: View,
            result: CaptchaBean?,
            closeToBack: Boolean = true,
            onVerifyFinished: (Int) -> Unit
        ): Boolean {
            // Returns false when verification already passed or the dialog could not be shown,
            // otherwise true, even if setup is skipped for a non-FragmentActivity.
            if (result == null || result.result == true) {
                instance?.showSuccess()
                instance?.showSuccessAndDismiss()
                return false
            }
            // Same creation steps as the first show overload.
            if (instance == null) {
                instance = CaptchaDialog()
                instance?.run {
                    suppressed = false
                    viewBinding = DialogCaptchaBinding.inflate(LayoutInflater.from(activity))
                }
                instance?.setOnDismissListener {
                    instance = null
                }
            }
            // Hides the keyboard for view before the puzzle appears.
            InputMethodHelper.hideSoftInput(activity, view)
            instance?.closeToBack = closeToBack
            instance?.run {
                setupCaptcha(result.backImage, result.slidingImage, result.yPos, onVerifyFinished, activity as? FragmentActivity ?: return true)
            }
            return instance != null
        }



        fun dismissCaptcha() {
            instance?.dismiss()
        }
    }

    init {
        dimAmount = 0.8f
    }

    /**
     * Pixels of piece travel per progress unit: (background width − piece width) / 100, recomputed
     * on each layout change. Example: a 300 px background and 60 px piece give 2.4, so progress 50
     * puts the piece at 120 px. Stays 0 until the first layout.
     */
    private var captchaScale = 0f
    private var backImage: String? = null
    private var slidingImage: String? = null
    /**
     * Piece's vertical position in the background bitmap's own pixel rows; converted to view
     * pixels when the bitmap loads.
     */
    private var yPos = 0f
    private var lastTouchTime = 0L
    private var onCloseCallback: (() -> Unit)? = null

    override fun getContentView(): View = getRootFrame()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // NonCancelableDialog ignores the back key, so only the close button or code dismisses the
        // puzzle.
        return NonCancelableDialog(requireContext(), theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A dialog not prepared by the companion (suppressed still true) dismisses itself and
        // supplies no view.
        return if (suppressed) {
            dismiss()
            null
        } else {
            super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On first view creation needsReload is still true, so this takes the reload path and
        // loads the stored images.
        refreshCaptcha()
    }

    override fun initViews(view: View?) {
        viewBinding.captchaSeekBar.setOnSeekBarChangeListener(this)
        viewBinding.run {
            captchaRefreshButton.setOnClickListener(this@CaptchaDialog)
            captchaCloseButton.setOnClickListener(this@CaptchaDialog)

            captchaSeekBar.setOnTouchListener(seekBarTouchListener)
            captchaGapIV.setOnTouchListener(gapTouchListener)

            // Keeps captchaScale in step with the current widths so progress and translationX stay
            // convertible.
            root.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                captchaScale = (captchaIV.width - captchaGapIV.width) / 100f
            }
        }
    }

    /**
     * Stores the puzzle data, then refreshes in place if a fragment with this dialog's tag is
     * already added. If no such fragment exists and this dialog is not added, it shows the dialog.
     * Any other state leaves things as they are. Exceptions are printed and drop the shared
     * instance when it is this dialog.
     */
    fun setupCaptcha(
        backImage: String?,
        slidingImage: String?,
        yPos: Int,
        onVerifyFinished: (Int) -> Unit,
        activity : FragmentActivity
    ) {
        this.backImage = backImage
        this.slidingImage = slidingImage
        this.yPos = yPos.toFloat()
        this.onVerifyFinished = onVerifyFinished
        try {
            val mgr = activity.supportFragmentManager
            val f = mgr.findFragmentByTag(this.getDialogTag())
            if (f != null && f.isAdded) {
                refreshCaptcha()
                return
            }
            if (f == null && !isAdded && !isVisible) {
                val fragmentTransaction = mgr.beginTransaction()
                fragmentTransaction.remove(this@CaptchaDialog)
                fragmentTransaction.commit()
                // Running the remove synchronously means showDialog starts from a manager with no
                // pending transaction for this fragment.
                mgr.executePendingTransactions()
                showDialog(mgr)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (instance === this) instance = null
        }
    }

    /**
     * After first show or a refresh tap (needsReload true), the slider snaps back and then new
     * images load. Otherwise the last attempt failed: the error message appears and the piece
     * shakes while the seek bar follows it. 100 ms after the shake ends, the images reload and the
     * slider resets and is re-enabled.
     */
    private fun refreshCaptcha() {
        if (needsReload) {
            needsReload = false
            resetSlider {
                loadImages(backImage, slidingImage)
            }
        } else {
            viewBinding.captchaErrorMsg.visibility = View.VISIBLE
            viewBinding.captchaGapIV.shake(distance = 3.dpToFloat()) {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        postAction(100) {
                            loadImages(backImage, slidingImage)
                            resetSlider {
                                viewBinding.captchaSeekBar.isEnabled = true
                            }
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                addUpdateListener { updateGapPosition(it) }
            }
        }
        // Stops the spinner and resets the label, then hides the container so that state stays out
        // of sight until the next release.
        showSuccess()
        viewBinding.captchaSuccessContainer.visibility = View.GONE
    }

    private fun loadImages(backImage: String?, slidingImage: String?) {
        // Missing or blank strings leave the current images in place.
        if (backImage.isNullOrBlank() || slidingImage.isNullOrBlank()) return
        val background = Base64Utils.decode(backImage)
        ImageLoader.withContext(context ?: return)
            .asClass(Bitmap::class.java)
            .load(background)
            .intoTarget(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Bitmap height in source pixels; dividing the view height by it maps yPos
                    // into view pixels. Example: a 150 px tall bitmap shown 300 px tall with yPos
                    // 40 gives translationY 80.
                    val scale = resource.height.toFloat()
                    viewBinding.captchaIV.setImageBitmap(resource)
                    viewBinding.captchaGapIV.translationY =
                        (viewBinding.captchaIV.height / scale) * yPos
                }

                override fun onLoadCleared(drawable: Drawable?) {}
            })

        val gap = Base64Utils.decode(slidingImage)
        ImageLoader.withContext(context ?: return).load(gap).into(viewBinding.captchaGapIV)
    }

    /**
     * Animates the piece to the 12 dp start over 200 ms while the seek bar follows, and resets the
     * thumb touch offset to the same 12 dp. It calls function once the move ends.
     */
    private fun resetSlider(function: () -> Unit) {
        seekBarTouchListener.updateOffset(12.dpToFloat())
        viewBinding.captchaSeekBar.isEnabled = true
        viewBinding.captchaGapIV.animate()
            .setDuration(200L)
            .translationX(12.dpToFloat())
            .setUpdateListener {
                updateGapPosition(it)
            }
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    function()
                }
            })
            .start()
    }

    private fun updateGapPosition(animator: ValueAnimator) {
       // Inverse of onProgressChanged; setting progress triggers it, which writes translationX
       // back from the truncated integer progress.
       viewBinding.captchaSeekBar.progress = (viewBinding.captchaGapIV.translationX / captchaScale).toInt()
    }

    /**
     * Refresh reports 0 to the caller and makes the next refreshCaptcha reload instead of shake.
     * Close dismisses, then runs onCloseCallback if set, or else navigates back when closeToBack
     * is true.
     */
    override fun onClick(v: View) {
        if (v == viewBinding.captchaRefreshButton) {
            onVerifyFinished?.invoke(0)
            needsReload = true
            viewBinding.captchaErrorMsg.visibility = View.GONE
        } else if (v == viewBinding.captchaCloseButton) {
            dismiss()
            val onClose = onCloseCallback
            if (onClose != null) {
                onClose()
            } else if (closeToBack) {
                activity?.onBackPressed()
            }
        }
    }

    /**
     * True until the first reload; after that only a refresh tap sets it, so a later show with a
     * failed result takes the shake path.
     */
    private var needsReload = true
    private var closeToBack = true
    /**
     * Stays true for instances the companion did not prepare.
     */
    private var suppressed = true

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!suppressed) {
            viewBinding.captchaSuccessContainer.visibility = View.GONE
            showSuccess()
            onVerifyFinished = null
        }
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Moves the piece to progress × captchaScale pixels from the left.
        viewBinding.captchaGapIV.translationX = progress.times(captchaScale)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        lastTouchTime = System.currentTimeMillis()
    }

    /**
     * On release, shows the spinning loading state and reports the progress. The seek bar stays
     * disabled until refreshCaptcha or resetSlider re-enables it.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        viewBinding.run {
            captchaSuccessContainer.visibility = View.VISIBLE
            captchaLoadingIcon.visibility = View.VISIBLE
            captchaSuccessIcon.visibility = View.GONE
            captchaSuccessTv.setText(R.string.Account_Image_Verify_1006)
        }
        startLoading()
        onVerifyFinished?.invoke(seekBar.progress)
        viewBinding.captchaSeekBar.isEnabled = false
    }

    private var loadingAnimator: ObjectAnimator? = null

    private fun createLoadingAnimator() {
        loadingAnimator = ObjectAnimator.ofFloat(
            viewBinding.captchaLoadingIcon,
            View.ROTATION,
            0f,
            360f
        ).apply {
            // One full turn every 800 ms, repeating until showSuccess cancels it.
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
            duration = 800
        }
    }


    /**
     * Builds the animator lazily and starts it only when not already started, so repeated calls
     * don't restart the spin.
     */
    fun startLoading() {
        if (loadingAnimator == null) {
            createLoadingAnimator()
        }
        if (!loadingAnimator!!.isStarted) {
            loadingAnimator!!.start()
        }
    }


    /**
     * Switches the status row to the success icon and text; showing or hiding the container is
     * left to the callers.
     */
    fun showSuccess() {
        loadingAnimator?.cancel()

        viewBinding.captchaLoadingIcon.visibility = View.GONE
        viewBinding.captchaSuccessIcon.visibility = View.VISIBLE
        viewBinding.captchaSuccessTv.setText(R.string.Account_Image_Verify_1005)
    }

    /**
     * The success state stays visible for 1.5 s before the dialog closes.
     */
    fun showSuccessAndDismiss() {
        viewBinding.captchaSuccessContainer.visibility = View.VISIBLE
        postAction(1500) {
            dismissQuietly()
        }
    }

    private fun dismissQuietly() {
        try {
            // Exceptions thrown by the delayed dismiss are logged rather than propagated.
            dismiss()
        } catch (e: Exception) {
            Logger2.error("CaptchaDialog", e)
        }

    }

    // Lets the seek bar be dragged only when the touch starts on its thumb
    private val seekBarTouchListener = object : View.OnTouchListener {
        // Shift applied to every event of a thumb drag so the finger's x maps onto offsetX instead
        // of jumping the thumb to the finger.
        private var dx = 0f
        private var isHit = false
        // x the seek bar last received; resetSlider sets it back to 12 dp to match the piece's
        // start.
        private var offsetX = 12.dpToFloat()
        override fun onTouch(v: View?, event: MotionEvent): Boolean {

            val thumbBounds = viewBinding.captchaSeekBar.thumb.bounds
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isHit = if (thumbBounds.left <= event.x.toInt()
                        && thumbBounds.right >= event.x.toInt()
                    ) {
                        // Example: offsetX 36 and a touch at 40 give dx −4, so a later move to 100
                        // reaches the seek bar as 96.
                        dx = offsetX - event.x
                        event.offsetLocation(dx, 0f)
                        offsetX = event.x
                        true
                    } else {
                        false
                    }
                    // A down outside the thumb is consumed, so the seek bar never sees that drag;
                    // a hit returns false so the seek bar handles the shifted event.
                    return !isHit
                }
                else -> {
                    if (isHit) {
                        event.offsetLocation(dx, 0f)
                        offsetX = event.x
                        return false
                    }
                }
            }
            // Later events of a missed drag are consumed too.
            return true
        }
        fun updateOffset(v :Float) {
            offsetX = v
        }
    }


    // Forwards touches on the gap image to the seek bar thumb
    private val gapTouchListener = object : View.OnTouchListener {
        private var dx = 0f
        private var lastX = 0f
        // Target y one pixel below the seek bar's top in its parent's coordinates, read once on
        // first touch.
        private val y by lazy { viewBinding.captchaSeekBar.y + 1 }
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    val thumb = viewBinding.captchaSeekBar.thumb
                    // Puts the down event one pixel inside the thumb's left edge, so
                    // seekBarTouchListener treats it as a thumb hit.
                    lastX = thumb.bounds.left + 1 - event.x
                    dx = v.translationX
                    event.offsetLocation(lastX, y - event.y)
                }
                else -> {
                    // The event's x is local to the piece, which moves under the finger, so the
                    // piece's movement since the down (translationX − dx) is added back.
                    event.offsetLocation(lastX + v.translationX - dx, 0f)
                }
            }
            // dispatchTouchEvent runs the seek bar's own touch listener first, so these events
            // also pass through seekBarTouchListener's offset handling.
            viewBinding.captchaSeekBar.dispatchTouchEvent(event)
            return true
        }
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getDialogWidth(): Int {
        // When isCnLegacy, the width is a third of the longer screen side in landscape or half the
        // shorter side in portrait; otherwise it is full width. Example: a 1080×2400 portrait
        // screen gives 540 px.
        if (BaseApplication.instance.isCnLegacy) {
            return if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Math.max(
                    BaseApplication.instance.resources.displayMetrics.widthPixels,
                    BaseApplication.instance.resources.displayMetrics.heightPixels
                ) / 3
            } else {
                Math.min(
                    BaseApplication.instance.resources.displayMetrics.widthPixels,
                    BaseApplication.instance.resources.displayMetrics.heightPixels
                ) / 2
            }
        } else {
            return ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getDialogMarginY(): Int {
        return 0
    }

    override fun isDimBehind(): Boolean {
        return false
    }

    override fun isDraggable(): Boolean {
        return false
    }

    protected fun getRootFrame(): FrameLayout {
        return viewBinding.root
    }
}
