/*
 * Wraps one Boolean given at construction and kept private.
 */
package com.talvidor.commonmodule.comment

class UpdateState(private val isUpdate: Boolean)
