package com.talvidor.group;

import static org.junit.Assert.assertEquals;

import android.text.SpannedString;

import com.talvidor.group.groupdetail.views.ByteLengthFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The group text fields' length limit: a one-byte character weighs 1, a CJK one 2, any other 4. */
@RunWith(RobolectricTestRunner.class)
public class GroupNameLengthTest {

    @Test
    public void aSelectionReplacedByTextOfTheSameLengthIsKept() {
        // "abcd" fills the limit of 4; "cd" is selected and "xy" typed over it.
        CharSequence kept = new ByteLengthFilter(4).filter("xy", 0, 2, new SpannedString("abcd"), 2, 4);

        assertEquals("xy", kept.toString());
    }

    @Test
    public void accentedLettersCountTowardsTheLimit() {
        // "é" is two bytes in UTF-8 and weighs 4, so only one fits a limit of 4.
        CharSequence kept = new ByteLengthFilter(4).filter("ééé", 0, 3, new SpannedString(""), 0, 0);

        assertEquals("é", kept.toString());
    }
}
