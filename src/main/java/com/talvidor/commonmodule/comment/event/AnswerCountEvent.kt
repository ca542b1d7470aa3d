/*
 * Data class pairing a uuid with a Long count; both fields are private.
 */
package com.talvidor.commonmodule.comment.event

data class AnswerCountEvent(
        private val uuid: String,
        private val count: Long
)
