/*
 * Declares no members, so it works only as a type marker.
 */
package androidx.fragment.app

interface FragmentWarnIgnore
