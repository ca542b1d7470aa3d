/*
 * Callback interface that receives a new Configuration.
 */
package com.talvidor.core.framework.baseui.callback;

import android.content.res.Configuration;

public interface ConfigurationChangeListener {
    void onActivityConfigurationChanged(Configuration newConfig);
}
