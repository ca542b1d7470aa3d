/*
 * Loads emoji bitmaps from the app's assets at emoji/<key>.png, keeping each loaded bitmap in a
 * process-wide map keyed by the normalized key. A failed load is not stored, so the next call for
 * that key tries the asset again. getBitmap never consults emojiNames, so keys outside that list
 * still reach the assets.
 */
package com.talvidor.commonmodule.widget.emoji

import android.graphics.Bitmap
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.utils.BitmapUtils

object EmojiManager {

    private val bitmapCache: HashMap<String, Bitmap> = HashMap()

    val emojiNames = listOf<String>(
        "Smile",
        "Angry",
        "crying",
        "Happy",
        "Sad",
        "Kiss",
        "Wow",
        "Split",
        "Unhappy",
        "Terrified",
        "NoComment",
        "ComeOn",
        "Cheering",
        "Pleading",
        "Observation",
        "Dizzy",
        "Awesome",
        "Puke",
        "Facepalm",
        "FullOfMoney",
        "Exciting",
        "Dog",
        "Hopeful",
        "Hopeless",
        "Victory",
        "Great",
        "Clap",
        "HandsUp",
        "Ape",
        "Bull",
        "Bear",
        "Disgusting",
        "Broken",
        "Heart",
        "BlackHeart",
        "Rocket",
        "Diamond",
        "MoneyBag",
        "Fire",
        "DoubleExclamations",
        "QuestionMark",
        "AngryMark",
        "Exclamation",
        "Up",
        "Fall",
        "Sun",
        "Moon",
        "Thunder",
        "Star",
        "Eyes",
        "Present",
        "Fireworks",
        "ComeOnUp",
        "OpeningTime",
        "AllIn",
        "FullPosition",
        "Flatten",
        "FinancialReport",
        "Free",
        "BuckVanishing",
        "Warning",
        "Bomb",
        "Diving",
        "RollerCoaster",
        "InTheValley"
    )

    fun getBitmap(uploadText: String): Bitmap? {
        val assetName = normalizeKey(uploadText)
        // On a cache miss the asset is decoded once and kept for the process lifetime.
        if (!bitmapCache.containsKey(assetName)) {
            val bitmap = BitmapUtils.loadAssetBitmap(BaseApplication.instance, "emoji/${assetName}.png")
                ?: return null
            bitmapCache[assetName] = bitmap
        }
        return bitmapCache[assetName]
    }

    fun normalizeKey(uploadText: String): String {
        // Takes the text between the first "|" and the next ">"; e.g. "<em|Smile>" gives "Smile",
        // and a string with no "|" or ">" comes back unchanged.
        return uploadText.substringAfter("|").substringBefore(">")
    }

}
