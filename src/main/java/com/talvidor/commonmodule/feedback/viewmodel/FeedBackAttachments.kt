/*
 * Serializable bundle holding the full attachment list together with separate lists of image items
 * and other strings.
 */
package com.talvidor.commonmodule.feedback.viewmodel

import com.talvidor.commonmodule.feedback.network.model.FeedBackFile
import com.talvidor.commonmodule.picker.ImageItem
import java.io.Serializable

internal class FeedBackAttachments(val allFile: List<FeedBackFile>, val imgs: List<ImageItem>, val others: List<String>) :
    Serializable
