package com.talvidor.core.framework.resources

/**
 * Marks a page that belongs to the string resource tools themselves (translation, correction).
 */
interface ResourcePageConfig
