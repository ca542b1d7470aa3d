/*
 * Holds a message string in a private field; callers may omit it.
 */
package com.talvidor.core.framework.model

class MessageWrapper(private val message: String = "")
