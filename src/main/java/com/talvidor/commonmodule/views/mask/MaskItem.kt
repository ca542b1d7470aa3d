package com.talvidor.commonmodule.views.mask

import java.io.Serializable

/**
 * One hole in a guide mask, in screen coordinates. [id] is the id of the view it points at.
 * Items travel in dialog arguments, so they are Serializable.
 */
abstract class MaskItem(val id: Int) : Serializable
