/*
 * Checks how the server's type codes become FiscalPeriod values, what request parameters and
 * labels each period gives, and that every period has a non-empty display name. The Kotlin
 * top-level functions are reached through FiscalPeriodKtKt.
 */
package com.talvidor.finance;

import static com.talvidor.finance.fiscal.FiscalPeriod.ANNUAL;
import static com.talvidor.finance.fiscal.FiscalPeriod.QUARTERLY;
import static com.talvidor.finance.fiscal.FiscalPeriod.SEMI_ANNUAL;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.talvidor.finance.fiscal.FiscalPeriod;
import com.talvidor.finance.fiscal.FiscalPeriodKtKt;
import com.talvidor.finance.pojo.FinanceTypeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The fiscal periods that the financial statements offer: which the server's codes give, and how they are asked for and shown. */
@RunWith(RobolectricTestRunner.class)
public class FiscalPeriodTest {

    @Test
    public void serverCodesGiveTheKnownPeriodsInTheirOrder() {
        FinanceTypeData data = new FinanceTypeData();
        // Per the assertion, codes 2, 1 and 4 give QUARTERLY, ANNUAL and SEMI_ANNUAL in the
        // string's order, while "x" and 7 give nothing.
        data.setType("2,x,1,7,4");
        assertEquals(Arrays.asList(QUARTERLY, ANNUAL, SEMI_ANNUAL), data.getFinanceTypeList());
        // A null type gives an empty list, not null.
        data.setType(null);
        assertEquals(0, data.getFinanceTypeList().size());
    }

    @Test
    public void periodsAreAskedForAndLabelled() {
        assertArrayEquals(new String[]{"1,2,3,4", "102"}, FiscalPeriodKtKt.getPeriodParams(QUARTERLY.getId()));
        // Id 9 is not a period's id and gives two empty strings.
        assertArrayEquals(new String[]{"", ""}, FiscalPeriodKtKt.getPeriodParams(9));
        assertEquals("FY 2023", FiscalPeriodKtKt.formatFiscalPeriod(ANNUAL.getId(), 2023, null));
        // For half years, "6" gives H2 and an empty value gives H1.
        assertEquals("2023 H2", FiscalPeriodKtKt.formatFiscalLabel(SEMI_ANNUAL.getId(), "2023", "6"));
        assertEquals("2023 H1", FiscalPeriodKtKt.formatFiscalLabel(SEMI_ANNUAL.getId(), "2023", ""));
        assertEquals("2023 Q3", FiscalPeriodKtKt.formatFiscalLabel(QUARTERLY.getId(), "2023", "3"));
        // A blank year gives an empty label.
        assertEquals("", FiscalPeriodKtKt.formatFiscalLabel(ANNUAL.getId(), " ", "1"));
    }

    @Test
    public void eachPeriodHasItsName() {
        Context context = RuntimeEnvironment.getApplication();
        for (FiscalPeriod period : FiscalPeriod.values()) {
            assertFalse(context.getString(period.getShowName()).isEmpty());
        }
    }
}
