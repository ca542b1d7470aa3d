package com.talvidor.dynamicmodule;

import static org.junit.Assert.assertEquals;

import com.talvidor.enterprise.interaction.CompactCount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A count that rounds up to the next unit shows in that unit: 999,950 as a million does, not as 1,000K. */
@RunWith(RobolectricTestRunner.class)
public class CompactCountTest {

    @Test
    public void aCountRoundingUpToTheNextUnitShowsInIt() {
        assertEquals(CompactCount.CompactCountFormatter.format(1_000_000L, 1), CompactCount.CompactCountFormatter.format(999_950L, 1));
        assertEquals(CompactCount.CompactCountFormatter.format(1_000_000_000L, 1), CompactCount.CompactCountFormatter.format(999_950_000L, 1));
    }
}
