/*
 * Declares an empty interface with no members, usable only as a type marker.
 */
package com.talvidor.core.framework.baseui.views

interface AutoResizeMarker {
}
