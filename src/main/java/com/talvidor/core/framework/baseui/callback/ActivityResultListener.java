/*
 * Callback that receives a request code, a result code and an Intent.
 */
package com.talvidor.core.framework.baseui.callback;

import android.content.Intent;

public interface ActivityResultListener {
    void onResult(int requestCode, int resultCode, Intent data);
}
