package com.talvidor.core;

import static org.junit.Assert.assertEquals;

import com.talvidor.core.ktx.cast.NumberKtKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A rate below 0.001 (which Double writes as 6.3E-5) keeps its significant digits, as 0.0012 gives 0.001200. */
@RunWith(RobolectricTestRunner.class)
public class FormatDecimalsTest {

    @Test
    public void aRateBelowOneThousandthKeepsItsDigits() {
        assertEquals("0.001200", NumberKtKt.formatDecimals(0.0012, 4));
        assertEquals("0.00006300", NumberKtKt.formatDecimals(0.000063, 4));
    }
}
