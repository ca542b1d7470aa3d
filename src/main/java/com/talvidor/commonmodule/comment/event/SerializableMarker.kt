/*
 * Empty class implementing java.io.Serializable; it serializes with no fields.
 */
package com.talvidor.commonmodule.comment.event

import java.io.Serializable

class SerializableMarker : Serializable
