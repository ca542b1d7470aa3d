/*
 * Fixed set of four objects, each a pair of string resource ids: a text and its description.
 */
package com.talvidor.commonmodule.views

import com.talvidor.commonmodule.R

sealed class TextProperty(val textRes: Int,  val textDesc: Int) {
    object FirstTextProperty : TextProperty(R.string.HK_Margin_Act_1068, R.string.HK_Margin_Act_1072)

    object SecondTextProperty : TextProperty(R.string.HK_Margin_Act_1069, R.string.HK_Margin_Act_1073)

    object ThirdTextProperty : TextProperty(R.string.HK_Margin_Act_1070, R.string.HK_Margin_Act_1074)

    object FourthTextProperty : TextProperty(R.string.HK_Margin_Act_1071, R.string.HK_Margin_Act_1075)
}
