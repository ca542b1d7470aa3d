/*
 * Callback for a change to the feature identified by its key.
 */
package com.talvidor.commonmodule.abtest.user

interface FeatureChangeListener {
     fun onFeatureChanged(key:String);
}
