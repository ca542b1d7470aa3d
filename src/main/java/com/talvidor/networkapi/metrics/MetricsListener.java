/*
 * Receives bundles from MetricsReporter: onApiBundle for registered paths, onBundle for every
 * finished call.
 */
package com.talvidor.networkapi.metrics;

import android.os.Bundle;

public interface MetricsListener {

    void onApiBundle(Bundle bundle);

    void onBundle(Bundle bundle);
}
