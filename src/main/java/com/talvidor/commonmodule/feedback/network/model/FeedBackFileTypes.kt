/*
 * Lowercase suffix lists that FeedBackFile matches its lowercased suffix against, to pick a
 * category or decide whether a file can be uploaded. Each list is built on first use by lazy, and
 * each accessor returns the same ArrayList instance on every call, so a change made through one
 * caller is seen by all.
 */
package com.talvidor.commonmodule.feedback.network.model

internal val imageTypes = lazy { arrayListOf("jpg", "jpeg", "gif", "png", "bmp") }
internal val videoTypes = lazy { arrayListOf("mp4", "mov", "mkv", "flv", "wmv", "avi") }
internal val docTypes = lazy { arrayListOf("doc", "docx") }
internal val excelTypes = lazy { arrayListOf("xls", "xlsx", "csv") }
internal val pptTypes = lazy { arrayListOf("ppt", "pptx") }
internal val pdfTypes = lazy { arrayListOf("pdf") }
internal val zipTypes = lazy { arrayListOf("zip") }
internal val logTypes = lazy { arrayListOf("log") }
/**
 * Not derived from the category lists, so a suffix added to a category is not uploadable until it
 * is also added here.
 */
internal val uploadTypes = lazy { arrayListOf("jpg", "jpeg", "gif", "png", "bmp", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "csv", "zip", "pdf", "mp4", "mov", "mkv", "flv", "wmv", "avi", "log") }


internal fun imageTypes(): ArrayList<String> {
    return imageTypes.value
}

internal fun videoTypes(): ArrayList<String> {
    return videoTypes.value
}

internal fun docTypes(): ArrayList<String> {
    return docTypes.value
}

internal fun excelTypes(): ArrayList<String> {
    return excelTypes.value
}

internal fun pptTypes(): ArrayList<String> {
    return pptTypes.value
}

internal fun pdfTypes(): ArrayList<String> {
    return pdfTypes.value
}

internal fun zipTypes(): ArrayList<String> {
    return zipTypes.value
}

internal fun logTypes(): ArrayList<String> {
    return logTypes.value
}

internal fun uploadTypes(): ArrayList<String> {
    return uploadTypes.value
}
