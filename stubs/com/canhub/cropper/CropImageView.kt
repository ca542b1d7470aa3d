/*
 * Stand-in for the CanHub Android Image Cropper (com.canhub.cropper), written from the app's
 * calls: the served com.vanniktech:android-image-cropper has no options { } builder and pulls
 * AndroidX that is too new here. It picks a picture from the gallery or the camera, lets the
 * user place a crop frame on it, and returns the cropped picture as a JPEG file.
 */
package com.canhub.cropper

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Shows a picture fitted into the view with a crop frame over it. One finger moves the frame,
 * two fingers resize it; with a fixed aspect ratio the frame keeps that ratio.
 */
class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * The outcome of a crop: the cropped picture's [uriContent], or the [error] that stopped it.
     * A cancelled crop has neither.
     */
    class CropResult(val uriContent: Uri?, val error: Exception?) {
        val isSuccessful: Boolean
            get() = uriContent != null && error == null
    }

    private var bitmap: Bitmap? = null
    private val imageMatrix = Matrix()
    private val imageRect = RectF()
    private val cropRect = RectF()
    private var aspectRatioX = 1
    private var aspectRatioY = 1
    private var fixAspectRatio = false
    private var lastX = 0f
    private var lastY = 0f

    private val shadePaint = Paint().apply { color = Color.argb(0x99, 0, 0, 0) }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scaleCrop(detector.scaleFactor)
            return true
        }
    })

    fun setImageBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        layoutImage()
        invalidate()
    }

    fun setAspectRatio(x: Int, y: Int, fixed: Boolean) {
        aspectRatioX = max(1, x)
        aspectRatioY = max(1, y)
        fixAspectRatio = fixed
        resetCrop()
        invalidate()
    }

    /**
     * The part of the picture under the crop frame, scaled down to fit inside
     * [requestedWidth] x [requestedHeight] when those are set and smaller.
     */
    fun getCroppedImage(requestedWidth: Int, requestedHeight: Int): Bitmap? {
        val source = bitmap ?: return null
        if (imageRect.isEmpty) return null
        val scale = source.width / imageRect.width()
        val left = ((cropRect.left - imageRect.left) * scale).roundToInt().coerceIn(0, source.width - 1)
        val top = ((cropRect.top - imageRect.top) * scale).roundToInt().coerceIn(0, source.height - 1)
        val width = (cropRect.width() * scale).roundToInt().coerceIn(1, source.width - left)
        val height = (cropRect.height() * scale).roundToInt().coerceIn(1, source.height - top)
        val cropped = Bitmap.createBitmap(source, left, top, width, height)
        if (requestedWidth <= 0 || requestedHeight <= 0) return cropped
        val fit = min(requestedWidth / width.toFloat(), requestedHeight / height.toFloat())
        if (fit >= 1f) return cropped
        return Bitmap.createScaledBitmap(cropped, max(1, (width * fit).roundToInt()), max(1, (height * fit).roundToInt()), true)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutImage()
    }

    private fun layoutImage() {
        val source = bitmap
        if (source == null || width == 0 || height == 0) {
            imageRect.setEmpty()
            cropRect.setEmpty()
            return
        }
        val scale = min(width / source.width.toFloat(), height / source.height.toFloat())
        val w = source.width * scale
        val h = source.height * scale
        imageRect.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2)
        imageMatrix.setScale(scale, scale)
        imageMatrix.postTranslate(imageRect.left, imageRect.top)
        resetCrop()
    }

    /**
     * The largest frame of the aspect ratio that fits the picture, at 90% of it, centred.
     */
    private fun resetCrop() {
        if (imageRect.isEmpty) return
        var w = imageRect.width() * 0.9f
        var h = imageRect.height() * 0.9f
        if (fixAspectRatio) {
            val ratio = aspectRatioX / aspectRatioY.toFloat()
            if (w / h > ratio) w = h * ratio else h = w / ratio
        }
        cropRect.set(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2, imageRect.centerX() + w / 2, imageRect.centerY() + h / 2)
    }

    private fun scaleCrop(factor: Float) {
        val minSide = 48 * resources.displayMetrics.density
        var w = cropRect.width() * factor
        var h = cropRect.height() * factor
        val shrink = min(1f, min(imageRect.width() / w, imageRect.height() / h))
        w *= shrink
        h *= shrink
        if (min(w, h) < minSide) return
        val cx = cropRect.centerX()
        val cy = cropRect.centerY()
        cropRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2)
        moveCrop(0f, 0f)
    }

    /**
     * Moves the frame by dx, dy, keeping it inside the picture.
     */
    private fun moveCrop(dx: Float, dy: Float) {
        val x = (cropRect.left + dx).coerceIn(imageRect.left, max(imageRect.left, imageRect.right - cropRect.width()))
        val y = (cropRect.top + dy).coerceIn(imageRect.top, max(imageRect.top, imageRect.bottom - cropRect.height()))
        cropRect.offsetTo(x, y)
        invalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (bitmap == null) return false
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> if (event.pointerCount == 1 && !scaleDetector.isInProgress) {
                moveCrop(event.x - lastX, event.y - lastY)
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // Continue from the finger that stays down.
                val remaining = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(remaining)
                lastY = event.getY(remaining)
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val source = bitmap ?: return
        canvas.drawBitmap(source, imageMatrix, null)
        val shade = Path().apply {
            fillType = Path.FillType.EVEN_ODD
            addRect(imageRect, Path.Direction.CW)
            addRect(cropRect, Path.Direction.CW)
        }
        canvas.drawPath(shade, shadePaint)
        canvas.drawRect(cropRect, framePaint)
    }
}
