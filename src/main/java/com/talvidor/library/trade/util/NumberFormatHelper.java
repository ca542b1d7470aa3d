/*
 * Shortens amounts into readable strings with two decimals and a magnitude suffix, using one
 * formatter per language. Simplified and traditional Chinese step by 10^4, with suffixes 万/亿/万亿
 * and 萬/億/萬億, while English steps by 10^3 with K/M/B. getFormatter looks up the current language
 * code in a static map filled once at class load and falls back to the English formatter.
 * formatWithUnit also puts a currency symbol or code in front and lets the caller set the limit at
 * which the next unit starts.
 */
package com.talvidor.library.trade.util;

import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public final class NumberFormatHelper {

	/**
	 * 格式化interface
	 */
	public interface NumberFormatter {

		/**
		 * Returns "--" for null; otherwise the result carries at most one magnitude suffix.
		 */
		public String format(Double value);

		/**
		 * threshold replaces the fixed step limit: a value stays in a unit while it is below
		 * threshold in that unit. The output reads sign, then currency, then number, then suffix.
		 */
		public String formatWithUnit(Double value, int currencyId,int threshold);

	}

	/**
	 * Keyed by the language codes that AccountMaskSwitch returns; it is filled only in the static
	 * block below.
	 */
	private static Map<String, NumberFormatter> formatters = new HashMap<String, NumberFormatter>();

	/**
	 * 中文单位格式化
	 */
	private static final NumberFormatter zhFormatter = new NumberFormatter() {

		@Override
		public String format(Double value) {
			if (value == null) {
				return "--";
			}
			// "#0.00" always prints two decimals and at least one integer digit. HALF_UP turns
			// 1.125 into 1.13, where the default half-even rounding would give 1.12.
			DecimalFormat format = new DecimalFormat("#0.00");
			format.setRoundingMode(RoundingMode.HALF_UP);
			boolean negative = false;
			if(value < 0){
				negative = true;
			}
			// The sign is removed so that the magnitude tests work on the absolute value, and it
			// is put back at the end.
			value = Math.abs(value);
			String result = "";
			// Example: 123456789 is not below 10^4, and 12345.68 after dividing by 10^4 is still
			// not, but 1.2345 after dividing by 10^8 is, so the result is "1.23亿".
			if (value < 10000) {
				result = format.format(value);
			} else if ((value / 10000) < 10000) {
				value = value / 10000;
				result = format.format(value) + "万";
			} else if ((value / 10000 / 10000) < 10000) {
				value = value / 10000 / 10000;
				result = format.format(value) + "亿";
			} else {
				value = value / 10000 / 10000 / 10000;
				result = format.format(value) + "万亿";
			}
			if(negative){
				result = "-" + result;
			}
			return result;
		}

		@Override
		public String formatWithUnit(Double value, int currencyId,int threshold) {
			if (value == null) {
				return "--";
			}
			// The currency symbol is preferred, then the currency code, then no unit.
			String unit = CurrencyUtils.getCurrencySymbol(currencyId);
			if (CollectionUtils.isEmpty(unit)) {
				String code = CurrencyUtils.getCurrencyCode(currencyId);
				if (CollectionUtils.isEmpty(code)){
					unit = "";
				}else{
					unit = code;
				}
			}

			DecimalFormat format = new DecimalFormat("#0.00");
			format.setRoundingMode(RoundingMode.HALF_UP);
			boolean negative = false;
			if(value < 0){
				negative = true;
			}
			value = Math.abs(value);
			String result = "";
			// Example with threshold 1000: 2500000 is not below 1000, but 2500000 / 10^4 = 250 is,
			// so the number part is "250.00万". A threshold of 10000 gives the same steps as
			// format.
			if (value < threshold) {
				result = format.format(value);
			} else if ((value / 10000) < threshold) {
				value = value / 10000;
				result = format.format(value) + "万";
			} else if ((value / 10000 / 10000) < threshold) {
				value = value / 10000 / 10000;
				result = format.format(value) + "亿";
			} else {
				value = value / 10000 / 10000 / 10000;
				result = format.format(value) + "万亿";
			}
			// The minus sign goes before the currency unit, so -1500 with symbol "$" and threshold
			// 10000 gives "-$1500.00".
			if(negative){
				unit = "-" + unit;
			}
			return unit + result;
		}

	};

	/**
	 * 英文单位格式化
	 */
	private static final NumberFormatter enFormatter = new NumberFormatter() {

		@Override
		public String format(Double value) {
			if (value == null) {
				return "--";
			}
			DecimalFormat format = new DecimalFormat("#0.00");
			format.setRoundingMode(RoundingMode.HALF_UP);
			boolean negative = false;
			if(value < 0){
				negative = true;
			}
			value = Math.abs(value);
			String result = "";
			// Example: 1234567 / 1000 = 1234.567 is not below 1000, but 1.234567 is, so the result
			// is "1.23M".
			if (value < 1000) {
				result = format.format(value);
			} else if ((value / 1000) < 1000) {
				value = value / 1000;
				result = format.format(value) + "K";
			} else if ((value / 1000 / 1000) < 1000) {
				value = value / 1000 / 1000;
				result = format.format(value) + "M";
			} else {
				value = value / 1000 / 1000 / 1000;
				result = format.format(value) + "B";
			}
			if(negative){
				result = "-" + result;
			}
			return result;
		}

		@Override
		public String formatWithUnit(Double value, int currencyId,int threshold) {
			if (value == null) {
				return "--";
			}
			String unit = CurrencyUtils.getCurrencySymbol(currencyId);
			if (CollectionUtils.isEmpty(unit)) {
				String code = CurrencyUtils.getCurrencyCode(currencyId);
				if (CollectionUtils.isEmpty(code)){
					unit = "";
				}else{
					unit = code;
				}
			}

			DecimalFormat format = new DecimalFormat("#0.00");
			format.setRoundingMode(RoundingMode.HALF_UP);
			boolean negative = false;
			if(value < 0){
				negative = true;
			}
			value = Math.abs(value);
			String result = "";
			// Same steps as format with the limit set by threshold; threshold 1000 reproduces
			// K/M/B at every thousand.
			if (value < threshold) {
				result = format.format(value);
			} else if ((value / 1000) < threshold) {
				value = value / 1000;
				result = format.format(value) + "K";
			} else if ((value / 1000 / 1000) < threshold) {
				value = value / 1000 / 1000;
				result = format.format(value) + "M";
			} else {
				value = value / 1000 / 1000 / 1000;
				result = format.format(value) + "B";
			}
			if(negative){
				unit = "-" + unit;
			}
			return unit + result;
		}
	};


	/**
	 * 繁体格式化
	 */
	private static final NumberFormatter zhHantFormatter = new NumberFormatter() {

		@Override
		public String format(Double value) {
			if (value == null) {
				return "--";
			}
			DecimalFormat format = new DecimalFormat("#0.00");
			format.setRoundingMode(RoundingMode.HALF_UP);
			boolean negative = false;
			if(value < 0){
				negative = true;
			}
			value = Math.abs(value);
			String result = "";
			// Same steps and rounding as the simplified Chinese formatter, with traditional
			// characters in the suffixes.
			if (value < 10000) {
				result = format.format(value);
			} else if ((value / 10000) < 10000) {
				value = value / 10000;
				result = format.format(value) + "萬";
			} else if ((value / 10000 / 10000) < 10000) {
				value = value / 10000 / 10000;
				result = format.format(value) + "億";
			} else {
				value = value / 10000 / 10000 / 10000;
				result = format.format(value) + "萬億";
			}
			if(negative){
				result = "-" + result;
			}
			return result;
		}

		@Override
		public String formatWithUnit(Double value, int currencyId,int threshold) {
			if (value == null) {
				return "--";
			}
			String unit = CurrencyUtils.getCurrencySymbol(currencyId);
			if (CollectionUtils.isEmpty(unit)) {
				String code = CurrencyUtils.getCurrencyCode(currencyId);
				if (CollectionUtils.isEmpty(code)){
					unit = "";
				}else{
					unit = code;
				}
			}
			DecimalFormat format = new DecimalFormat("#0.00");
			format.setRoundingMode(RoundingMode.HALF_UP);
			boolean negative = false;
			if(value < 0){
				negative = true;
			}
			value = Math.abs(value);
			String result = "";
			// Same threshold rule as the simplified formatWithUnit; only the suffix characters
			// differ.
			if (value < threshold) {
				result = format.format(value);
			} else if ((value / 10000) < threshold) {
				value = value / 10000;
				result = format.format(value) + "萬";
			} else if ((value / 10000 / 10000) < threshold) {
				value = value / 10000 / 10000;
				result = format.format(value) + "億";
			} else {
				value = value / 10000 / 10000 / 10000;
				result = format.format(value) + "萬億";
			}
			if(negative){
				unit = "-" + unit;
			}
			return unit + result;
		}
	};

	private static NumberFormatter defaultFormatter = zhFormatter;

	static {
		// Only these three keys exist, so any other language code resolves through the fallback in
		// getFormatter.
		formatters.put("zh", zhFormatter);
		formatters.put("en", enFormatter);
		formatters.put("zh-hant", zhHantFormatter);
	}

	/**
	 * 获取当前语言的格式化
	 */
	public static NumberFormatter getFormatter() {
		// A code missing from the map, or null, fails this lookup and falls back to the English
		// formatter.
		if (formatters.get(AccountMaskSwitch.getLanguageCode()) == null) {
			return formatters.get("en");
		}
		return formatters.get(AccountMaskSwitch.getLanguageCode());
	}

}
