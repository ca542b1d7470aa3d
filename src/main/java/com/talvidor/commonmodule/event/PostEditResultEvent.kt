/*
 * Event that carries a result code together with its accompanying Intent.
 */
package com.talvidor.commonmodule.event

import android.content.Intent

data class PostEditResultEvent(val resultCode: Int, val intent: Intent)
