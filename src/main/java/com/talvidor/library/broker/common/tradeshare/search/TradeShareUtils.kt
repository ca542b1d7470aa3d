/*
 * Manages the on-disk cache of generated share images and decides whether a ticker may be shared
 * for an account. Images live under cacheDir/tradeShareCache in one folder per day.
 * createShareImageFile trims a crowded day folder before handing out a new timestamped path, and
 * clearCacheFile removes folders whose name date is more than seven days old. DateNameComparator
 * orders cached names by the text after the first underscore.
 */
package com.talvidor.library.broker.common.tradeshare.search

import android.content.Context
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.utils.ColorUtils
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.Logger2
import java.io.File
import java.util.Calendar
import java.util.Comparator
import java.util.Date

object TradeShareUtils {
    fun createShareImageFile(context: Context, type: String): File {
        val dateFolderName = DateUtils2.formatDate(Date(), "yyyy_MM_dd")
        val fileDir = File(context.cacheDir.absolutePath + File.separator + "tradeShareCache" + File.separator + dateFolderName)

        if (!fileDir.exists()) {
            fileDir.mkdirs()
        }
        // Only names that still exist are counted; the new target file is not created yet, so it
        // is not part of the count.
        val existingNames = fileDir.list()?.filter { File(fileDir, it).exists() }
        // Pruning starts above 50 entries: with 51 names, the first 20 in DateNameComparator order
        // are deleted, leaving 31.
        if (existingNames != null && existingNames.size > 50) {
            // 最多允许存储50个图片文件（如果是当前绘制的图片，不计算在内）
            val fileNames = existingNames.sortedWith(DateNameComparator())

            fileNames.forEachIndexed { index, s ->
                if (index < 20) {
                    File(fileDir, s).delete()
                }
            }
        }

        // The millisecond timestamp makes names unique per type; the delete below matters only if
        // the same type is requested twice within one millisecond.
        val targetFile = File(fileDir, "${type}_${System.currentTimeMillis()}.png")
        if (targetFile.exists()) { // 文件如果存在，删除掉
            targetFile.delete()
        }
        return targetFile
    }

    fun clearCacheFile(context: Context) {
        try {
            val dir = File(context.cacheDir.absolutePath + File.separator + "tradeShareCache")
            if (!dir.exists()) return

            val fileNames = dir.list()

            fileNames?.forEach { fileName ->
                val dideDate = DateUtils2.parseDate(fileName, "yyyy_MM_dd")
                dideDate?.let {
                    val cal1 = Calendar.getInstance()
                    val cal2 = Calendar.getInstance()
                    cal2.time = dideDate
                    val highVersionDiffMSec = cal1.timeInMillis - cal2.timeInMillis
                    // 存储时间超过一周的文件，将被删除
                    if (highVersionDiffMSec > (24 * 3600 * 1000 * 7)) {
                        File(dir, fileName).deleteRecursively()
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception ends the whole sweep; folders not yet checked wait for the next call.
            Logger2.error("TradeShareUtils", "clearCacheFile error: ${e.localizedMessage}")
        }
    }

    fun isSupportedBroker(brokerId: Int): Boolean {
        return TradeHelper.isSupportedBrokerId(brokerId)|| TradeHelper.isBroker9Id(brokerId)
    }

    fun isTickerSupported(tickerBase: TickerBase, accountInfo: AccountInfo?): Boolean {
        // A missing or inactive account never qualifies, whatever the ticker.
        if (accountInfo == null || !accountInfo.isActive) return false
        // A-share tickers need a Broker9 account with A-share opened, crypto needs both crypto
        // flags, and every other ticker is allowed.
        return if (ColorUtils.isAShareRegion(tickerBase.regionId)) {
            // A股代码
            TradeHelper.isBroker9(accountInfo) && accountInfo.isAShareOpen
        } else if (ColorUtils.isCrypto(tickerBase)) {
            accountInfo.isSupportCrypto && accountInfo.isOpenCrypto // 币种
        } else {
            true
        }
    }

    /**
     * 依据文件名时间格式用来排序本地文件（升序排列）
     */
    class DateNameComparator : Comparator<String> {
        override fun compare(left: String, right: String): Int {
            // A name without an underscore throws on [1] and becomes "", which sorts before every
            // non-empty key, so such files are deleted first when pruning.
            val leftStr = try {
                left.split("_")[1]
            } catch (e: Exception) {
                ""
            }
            val rightStr = try {
                right.split("_")[1]
            } catch (e: Exception) {
                ""
            }

            return compareValues(leftStr, rightStr)
        }
    }
}
