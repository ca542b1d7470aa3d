/*
 * Carries one public message string, which callers may omit.
 */
package com.talvidor.core.framework.model

class TextMessage(val message: String = "")
