/*
 * Builds and reads the intent for PadFinanceInstructionsActivity. Four getIntentFrom overloads
 * take two to five strings, always in the order tickerId, type, factors, fiscalYear, fiscalPeriod,
 * and each shorter overload drops the trailing ones. Each startActivity overload wraps the
 * getIntentFrom with the same arguments and does nothing when the context is null. bind runs on
 * the opened activity and copies each present String extra into a setter whose name differs from
 * its key: type goes to setSectionType, factors to setReportPeriod, fiscalYear to setSectionIndex
 * and fiscalPeriod to setSortOrder.
 */
package com.talvidor.pad.ticker.detail.finance;

import android.content.Context;
import android.content.Intent;

@SuppressWarnings("unused")
public final class PadFinanceInstructionsActivityLauncher  {
    /**
     * These values match the literals that bind and every getIntentFrom overload use, so a
     * hand-built intent must use the same keys to be read back.
     */
    public static final String FACTORS_INTENT_KEY="factors";
    public static final String FISCAL_PERIOD_INTENT_KEY="fiscalPeriod";
    public static final String FISCAL_YEAR_INTENT_KEY="fiscalYear";
    public static final String TICKER_ID_INTENT_KEY="tickerId";
    public static final String TYPE_INTENT_KEY="type";

    public static void bind(PadFinanceInstructionsActivity activity) {
        if(activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        // Each extra is applied separately, so an intent built by a shorter overload sets only
        // tickerId and type and leaves the later setters uncalled. For example, the three-argument
        // form also sets factors, but never fiscalYear or fiscalPeriod.
        if(intent.hasExtra("tickerId")&&intent.getStringExtra("tickerId")!=null){activity.setTickerId(intent.getStringExtra("tickerId"));}
        if(intent.hasExtra("type")&&intent.getStringExtra("type")!=null){activity.setSectionType(intent.getStringExtra("type"));}
        if(intent.hasExtra("factors")&&intent.getStringExtra("factors")!=null){activity.setReportPeriod(intent.getStringExtra("factors"));}
        if(intent.hasExtra("fiscalYear")&&intent.getStringExtra("fiscalYear")!=null){activity.setSectionIndex(intent.getStringExtra("fiscalYear"));}
        if(intent.hasExtra("fiscalPeriod")&&intent.getStringExtra("fiscalPeriod")!=null){activity.setSortOrder(intent.getStringExtra("fiscalPeriod"));}
    }

    public static Intent getIntentFrom(Context from, java.lang.String tickerId,java.lang.String type,java.lang.String factors,java.lang.String fiscalYear,java.lang.String fiscalPeriod) {
        Intent intent = new Intent(from, PadFinanceInstructionsActivity.class);
        // Null arguments are skipped rather than stored, so bind sees them as absent and does not
        // overwrite the activity's defaults.
        if(tickerId!=null){intent.putExtra("tickerId",tickerId);}
        if(type!=null){intent.putExtra("type",type);}
        if(factors!=null){intent.putExtra("factors",factors);}
        if(fiscalYear!=null){intent.putExtra("fiscalYear",fiscalYear);}
        if(fiscalPeriod!=null){intent.putExtra("fiscalPeriod",fiscalPeriod);}
        return intent;
    }

    public static void startActivity(Context from, java.lang.String tickerId,java.lang.String type,java.lang.String factors,java.lang.String fiscalYear,java.lang.String fiscalPeriod) {
        if(from == null) {
            return;
        }
        from.startActivity(getIntentFrom(from,tickerId,type,factors,fiscalYear,fiscalPeriod));
    }

    /**
     * This is the same as the five-argument form without fiscalPeriod, so setSortOrder is never
     * called on the opened activity.
     */
    public static Intent getIntentFrom(Context from, java.lang.String tickerId,java.lang.String type,java.lang.String factors,java.lang.String fiscalYear) {
        Intent intent = new Intent(from, PadFinanceInstructionsActivity.class);
        if(tickerId!=null){intent.putExtra("tickerId",tickerId);}
        if(type!=null){intent.putExtra("type",type);}
        if(factors!=null){intent.putExtra("factors",factors);}
        if(fiscalYear!=null){intent.putExtra("fiscalYear",fiscalYear);}
        return intent;
    }

    public static void startActivity(Context from, java.lang.String tickerId,java.lang.String type,java.lang.String factors,java.lang.String fiscalYear) {
        if(from == null) {
            return;
        }
        from.startActivity(getIntentFrom(from,tickerId,type,factors,fiscalYear));
    }

    /**
     * This form carries tickerId, type and factors only, so the activity receives no fiscalYear or
     * fiscalPeriod values.
     */
    public static Intent getIntentFrom(Context from, java.lang.String tickerId,java.lang.String type,java.lang.String factors) {
        Intent intent = new Intent(from, PadFinanceInstructionsActivity.class);
        if(tickerId!=null){intent.putExtra("tickerId",tickerId);}
        if(type!=null){intent.putExtra("type",type);}
        if(factors!=null){intent.putExtra("factors",factors);}
        return intent;
    }

    public static void startActivity(Context from, java.lang.String tickerId,java.lang.String type,java.lang.String factors) {
        if(from == null) {
            return;
        }
        from.startActivity(getIntentFrom(from,tickerId,type,factors));
    }

    /**
     * This is the smallest form: it carries only tickerId and type, so bind calls just setTickerId
     * and setSectionType.
     */
    public static Intent getIntentFrom(Context from, java.lang.String tickerId,java.lang.String type) {
        Intent intent = new Intent(from, PadFinanceInstructionsActivity.class);
        if(tickerId!=null){intent.putExtra("tickerId",tickerId);}
        if(type!=null){intent.putExtra("type",type);}
        return intent;
    }

    public static void startActivity(Context from, java.lang.String tickerId,java.lang.String type) {
        if(from == null) {
            return;
        }
        from.startActivity(getIntentFrom(from,tickerId,type));
    }
}
