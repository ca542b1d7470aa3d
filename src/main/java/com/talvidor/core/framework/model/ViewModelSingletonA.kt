/*
 * A singleton object that declares no members or state.
 */
package com.talvidor.core.framework.model

object ViewModelSingletonA
