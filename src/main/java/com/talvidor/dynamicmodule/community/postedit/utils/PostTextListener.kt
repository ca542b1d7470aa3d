/*
 * Callback that receives the post text when PostEditTextController's timer fires.
 */
package com.talvidor.dynamicmodule.community.postedit.utils

interface PostTextListener {
    fun onTextChanged2(text: String)
}
