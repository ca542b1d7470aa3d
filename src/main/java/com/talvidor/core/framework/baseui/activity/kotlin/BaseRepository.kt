package com.talvidor.core.framework.baseui.activity.kotlin

/**
 * Base of the data repositories that a [BaseViewModel] loads from; each repository adds its own
 * suspend fetch functions.
 */
abstract class BaseRepository
