/*
 * Serializable holder for one image preview: the starting index, the list of image URLs and the
 * image type, all nullable.
 */
package com.talvidor.commonmodule.route

import java.io.Serializable

/**
 * 图片预览数据
 */
data class H5ImagePreviewData(val index: Int?, val urlList: List<String>?, val imgType: String?) : Serializable {
    override fun toString(): String {
        return "H5ImgPreData(index=$index, urlList=$urlList, imgType=$imgType)"
    }
}
