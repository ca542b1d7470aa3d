/*
 * Marker element that the adapter renders as a fixed spacer ending the result list.
 */
package com.talvidor.commonmodule.globalsearch.tab.learn

import java.io.Serializable

class SpaceItem : Serializable
