/*
 * Function object that turns an error code into the text to show, falling back to a prompt.
 */
package com.talvidor.group.groupcontrol.models

internal class PromptFallback(
    private val prompt: String?
): (String) -> String {

    override fun invoke(p1: String): String {
        // Only this one code is shown verbatim, and every other code yields the prompt.
        return when(p1) {
            "social.feed.group.user.managed.limit" -> p1
            else -> prompt ?: ""
        }
    }
}
