/*
 * Extension helpers for Android views: walking up the parent chain to the first matching ancestor,
 * collecting matching descendants, detaching a view, rendering it into a bitmap and saving that as
 * a PNG under the cache directory, and reading or setting position, bounds, measured size and
 * height. saveAsImage builds on toBitmap. The other helpers stand alone and share no state.
 */
@file:JvmName("ViewExtKt")

package com.talvidor.core.ktx.ui.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.talvidor.core.ktx.file.createCacheDir
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Starts at the direct parent and stops at the first ViewGroup the condition accepts. It returns
 * null once the chain ends or reaches a parent that is not a ViewGroup, so the receiver itself is
 * never tested.
 */
fun View.findAncestor(condition: (ViewGroup) -> Boolean): ViewGroup? {
    var parent = parent as? ViewGroup
    var ancestor: ViewGroup? = null

    while (parent != null) {
        if (condition(parent)) {
            ancestor = parent
            break
        }
        parent = parent.parent as? ViewGroup
    }

    return ancestor
}

/**
 * Walks depth-first, testing each child before its own children. Each index is the position within
 * that child's immediate parent, not within the receiver. For example, if child 1 matches and its
 * child 0 also matches, the result is [(1, a), (0, b)].
 */
fun ViewGroup.findChildren(condition: (View) -> Boolean): List<Pair<Int, View>> = buildList<Pair<Int, View>> {
    (0 until childCount).forEach {
        val v = getChildAt(it)
        if (condition(v)) {
            add(it to v)
        }

        if (v is ViewGroup) {
            addAll(v.findChildren(condition))
        }
    }
}

fun View.removeFromParent(): View {
    (parent as? ViewGroup)?.removeView(this)
    return this
}

/**
 * Generates a Bitmap representation of the view.
 * @return Bitmap - The bitmap representation of the view.
 *
 */
fun View.toBitmap(): Bitmap {
    // The view must already have a non-zero size, because Bitmap.createBitmap throws when the
    // width or height is 0.
    val screenShot: Bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(screenShot)
    // The background or theme colour c101 is painted first so that areas the view leaves undrawn
    // are opaque. Then draw paints the view on top.
    if (this.background != null) {
        this.background.draw(canvas)
    } else {
        canvas.drawColor(ThemeUtils.resolveThemeColor(this.context, R.attr.c101))
    }
    this.draw(canvas)
    return screenShot
}

/**
 * 保存为图片
 */
fun View.saveAsImage(): File? {
    var imageFile: File? = null
    try {
        // The millisecond timestamp gives each save a separate file, so two saves in the same
        // millisecond write to the same path.
        val imageFilePath =
            "${context.createCacheDir("shareImage")}/view/" + "${System.currentTimeMillis()}.png"
        imageFile = File(imageFilePath)
        imageFile.parentFile?.mkdirs()
        if (!imageFile.exists()) {
            imageFile.createNewFile()
        }
        val v = this.toBitmap()
        // The rendered bitmap is copied onto a fresh bitmap cleared to transparent, and that copy
        // is the one that gets encoded.
        val cropBm = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(cropBm)
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawBitmap(v, 0f, 0f, Paint());
        val oStream = BufferedOutputStream(FileOutputStream(imageFile))
        // PNG is lossless, so the quality value 100 has no effect on the output.
        cropBm.compress(Bitmap.CompressFormat.PNG, 100, oStream)
        oStream.flush()
        oStream.close()
    } catch (e: Exception) {
        e.printStackTrace()
        // Any failure, whether in file creation, rendering or writing, makes the function return
        // null instead of a file.
        imageFile = null
    }
    return imageFile
}

fun View.getScreenLocation(): Point {
    val locations = intArrayOf(0, 0)
    this.getLocationOnScreen(locations)
    return Point(locations[0], locations[1])
}

// Defaults to the largest size a MeasureSpec can hold
fun View.measure(
    width: Int = (1 shl 30) - 1,
    height: Int = (1 shl 30) - 1
) {
    // Measuring happens only while either measured dimension is still 0, so a view that has
    // already been measured keeps its size. AT_MOST lets the view pick any size up to the given
    // bound.
    if (measuredHeight == 0 || measuredWidth == 0) {
        measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST)
        )
    }
}

/**
 * The view's area in its parent's coordinates.
 */
fun View.getBounds(): Rect = Rect().also { getHitRect(it) }

/**
 * Sets the view's height in pixels.
 */
fun View.setHeight(height: Int) {
    // Without layout params, the new params default to MATCH_PARENT width. Existing params keep
    // their own type and width. Assigning layoutParams back requests a new layout.
    val params = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
    params.height = height
    layoutParams = params
}

/**
 * How far the view has been moved left or right of its parent's left edge, in pixels.
 */
fun viewOffset(view: View): Int = view.left
