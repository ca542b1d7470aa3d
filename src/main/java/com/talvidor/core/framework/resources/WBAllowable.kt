/*
 * Interface whose isAllowed check returns true unless overridden.
 */
package com.talvidor.core.framework.resources

interface WBAllowable {
    fun isAllowed(): Boolean = true
}
