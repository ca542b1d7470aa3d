/*
 * Exposes parseKeyTags to Java under the class name CommentTagParser. The function first collects
 * every tag match in content, then classifies each one by its leading letter.
 */
@file:JvmName("CommentTagParser")

package com.talvidor.dynamicmodule.community.ideas.comment.utils

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.networkapi.logging.CollectionUtils
import java.util.ArrayList
import java.util.regex.Pattern

/**
 * 解析帖子中的关键信息，并填充到PostItemViewModel的keyList和keyContentMap中
 * <p>
 * 帖子内容维护的标签，用<>包裹
 */
fun PostItemViewModel.parseKeyTags() {
    if (!CollectionUtils.isEmpty(content)){
        val tagList: MutableList<String> = ArrayList<String>()

        // A tag must be one ASCII letter, a pipe and one or more word characters: '<B|abc>'
        // matches, but '<AB|x>' and '<B|>' do not.
        val matcher = Pattern.compile("[<][A-Za-z]{1}[|]\\w+[>]").matcher(content)
        while (matcher.find()) {
            val tag = matcher.group()
            tagList.add(tag)
        }

        for (tag in tagList) {
            val parsedTag: Array<String> =
                tag.replace("<", "").replace(">", "").split("|").toTypedArray()

            // The letter test ignores case. Letters A, C, D, F, G and H are skipped; B maps the
            // tag to its body in brackets, so '<b|news>' becomes '[news]'; any other letter maps
            // to an empty string.
            if ("A".equals(parsedTag[0], ignoreCase = true)) {
            } else if ("B".equals(parsedTag[0], ignoreCase = true)) {
                keyList.add(tag)
                keyContentMap.put(tag, String.format("[%s]", parsedTag[1]))
            } else if ("C".equals(parsedTag[0], ignoreCase = true)) {
            } else if ("D".equals(parsedTag[0], ignoreCase = true)) {
            } else if ("H".equals(parsedTag[0], ignoreCase = true)) {
            } else if ("F".equals(parsedTag[0], ignoreCase = true)) {
            } else if ("G".equals(parsedTag[0], ignoreCase = true)) {
            } else {
                keyList.add(tag)
                keyContentMap.put(tag, "")
            }
        }
    }

}
