package com.talvidor.library.trade.order;

import static org.junit.Assert.assertEquals;

import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;

import org.junit.Test;

/**
 * The order pages' quantity minus button: a quantity between two lots steps down to the lower lot.
 */
public class OrderQuantityStepTest {

    @Test
    public void aDecreaseFromBetweenTwoLotsLandsOnTheLowerLot() {
        assertEquals("200", OrderTypeUtils.adjustQuantityDown("250", "-100", 9.99999999E8));
    }
}
