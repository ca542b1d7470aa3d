/*
 * Formats and parses dates with a SimpleDateFormat built fresh on each call. The pattern is chosen
 * by a numeric style, and for the month-name styles the region setting decides whether day or
 * month comes first. formatDate uses style 2, numeric with time, for the "zh" language and style
 * 4, month name with time, otherwise. The calendar helpers work in the device's default time zone
 * and keep the time of day.
 */
package com.talvidor.library.trade.util;

import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.networkapi.logging.Logger2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期处理工具类
 *
 */
public final class DateUtils2 {

	/**
	 * Style 1 is date only, 2 is numeric date and time, 3 is month-name date, and 4 or any other
	 * value is month-name date and time. Locale.ENGLISH keeps month abbreviations in English. A
	 * new instance per call means none is shared across threads, since SimpleDateFormat is not
	 * thread-safe.
	 */
	private static SimpleDateFormat createFormat(int value, String settleTimeZone) {

		SimpleDateFormat formatter = null;
		switch (value) {
		case 1:
			formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
			break;
		case 2:
			formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
			break;
		case 3:
			if (RegionManager.getInstance().isDayFirstFormat()){
				formatter = new SimpleDateFormat("dd MMM yyyy",Locale.ENGLISH);
			}else{
				formatter = new SimpleDateFormat("MMM dd yyyy",Locale.ENGLISH);
			}
			break;
		case 4:
			if (RegionManager.getInstance().isDayFirstFormat()){
				formatter = new SimpleDateFormat("dd MMM yyyy HH:mm:ss",Locale.ENGLISH);
			}else{
				formatter = new SimpleDateFormat("MMM dd yyyy HH:mm:ss",Locale.ENGLISH);
			}
			break;
		default:
			if (RegionManager.getInstance().isDayFirstFormat()){
				formatter = new SimpleDateFormat("dd MMM yyyy HH:mm:ss",Locale.ENGLISH);
			}else{
				formatter = new SimpleDateFormat("MMM dd yyyy HH:mm:ss",Locale.ENGLISH);
			}
		}

		// Lenient parsing accepts out-of-range fields and rolls them over, so month 13 becomes
		// January of the next year.
		formatter.setLenient(true);
		// A null or empty zone keeps the device default. An unrecognised ID makes
		// TimeZone.getTimeZone return GMT.
		if (settleTimeZone != null && !"".equals(settleTimeZone)) {
			formatter.setTimeZone(TimeZone.getTimeZone(settleTimeZone));
		}
		return formatter;
	}

	private static int getDatePatternStyle(){
		if ("zh".equals(AccountMaskSwitch.getLanguageCode())){
			return 2;
		}
		return 4;
	}

	public static String formatNow() {
		return formatDate(new Date());
	}

	public static String formatDate(Date date) {

		return formatDateWithPattern(date, getDatePatternStyle(), "");
	}

	public static String formatDateWithPattern(Date date, int pattern, String settleTimeZone) {
		if (date == null) {
			return "";
		}
		SimpleDateFormat formatter = createFormat(pattern, settleTimeZone);
		return formatter.format(date);
	}

	/**
	 * Returns null when the text does not match the chosen pattern; the ParseException is only
	 * logged.
	 */
	public static Date parseDate(String dateStr, int pattern) {
		SimpleDateFormat format = createFormat(pattern, "");
		Date date = null;
		try {
			date = format.parse(dateStr);
		} catch (ParseException e) {
			Logger2.e("DateUtils", "parse error:" + e.toString());
		}
		return date;
	}
	
	/**
	 * Moves back one month, then pins the day to the 20th: 31 March becomes 28 or 29 February,
	 * then 20 February.
	 */
	public static Date getPrevMonthSettlementDate(Date date) {
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		ca.add(Calendar.MONTH, -1);
		ca.set(Calendar.DAY_OF_MONTH, 20);
		return ca.getTime();
	}
	
	/**
	 * Moves forward one month, then pins the day to the 10th: 15 December becomes 10 January of
	 * the next year.
	 */
	public static Date getNextMonthDate(Date date) {
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		ca.add(Calendar.MONTH, 1);
		ca.set(Calendar.DAY_OF_MONTH, 10);
		return ca.getTime();
	}

	public static int getYear(Date date) {
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		return ca.get(Calendar.YEAR);
	}

	public static int getMonth(Date date) {
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		int m = ca.get(Calendar.MONTH);
		// Calendar.MONTH counts from 0, so January becomes 1.
		return m + 1;
	}

	/* 
	* 计算两个时间相差多少天 
	*/ 
	public static int daysBetween(Date startDay,Date endDay) throws ParseException{
       // Formatting and re-parsing with a date-only pattern strips the time of day, so both values
       // sit at local midnight. A start at 23:00 and an end at 01:00 the next day therefore count
       // as 1 day, not 0.
       SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
       startDay=sdf.parse(sdf.format(startDay));
       endDay=sdf.parse(sdf.format(endDay));

       Calendar cal = Calendar.getInstance();   

       cal.setTime(startDay);
       long time1 = cal.getTimeInMillis();                 
       cal.setTime(endDay);
       long time2 = cal.getTimeInMillis();         
       // Rounding to whole days absorbs the 23- or 25-hour days around a daylight-saving change.
       // The result is negative when endDay is before startDay.
       long between_days=Math.round((time2-time1)/(1000.0*3600*24));

      return Integer.parseInt(String.valueOf(between_days));         
	} 
	
}
