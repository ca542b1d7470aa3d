package com.talvidor.financechats;

import static org.junit.Assert.assertEquals;

import com.talvidor.financechats.util.NumberFormatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A shortened value (a volume, an amount) takes the unit its rounded text reaches: 999999.5 reads 1.00M. */
@RunWith(RobolectricTestRunner.class)
public class NumberShortFormTest {

    @Test
    public void aValueThatRoundsUpToTheNextUnitTakesThatUnit() {
        assertEquals("1.23M", NumberFormatUtils.formatShort(1234567, 2));
        assertEquals("1.00M", NumberFormatUtils.formatShort(999999.5, 2));
        assertEquals("-1.00K", NumberFormatUtils.formatShort(-999.999, 2));
    }
}
