/*
 * A concrete AppViewModel with Int data and no added behaviour.
 */
package com.talvidor.core.framework.model

class EmptyViewModel : AppViewModel<Int>()
