/*
 * Builds and parses the string keys of summary documents, and converts between epoch milliseconds,
 * a compact seconds count, day-of-year indexes and local calendar days. Day keys follow the
 * pattern sum_yyyy_MM_dd and year keys follow sum_yyyy. The parse methods turn a key back into a
 * Date, which the key-based timestamp helpers then convert to milliseconds. All day and hour math
 * uses the default time zone, through Joda-Time LocalDate and DateTime or through
 * java.util.Calendar.
 */
package com.lanreza.data.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import timber.log.Timber;

public class DocUtil {
	public static final String getDaySummaryDocKey(Date date) {
		// The quoted sum is written literally, followed by underscores and zero-padded date
		// fields.
		SimpleDateFormat formatter= new SimpleDateFormat("'sum'_yyyy_MM_dd");
		return formatter.format(date);
	}
	
	public static final String getYearSummaryDocKey(Date date) {
		SimpleDateFormat formatter= new SimpleDateFormat("'sum'_yyyy");
		return formatter.format(date);
	}
	
	public static final String getProfileDocKey() {
		return "doc_key_profile";
	}
	
	public static final String getDisplayDocKey() {
		return "doc_key_display";
	}
	
	public static final String getSymbolDocKey() {
		return "doc_key_symbols";
	}
	
	public static final String getActiveLogDocKey() {
		return "doc_key_activelog";
	}
	
	public static final Date getDaySummaryDate(String dockey) throws ParseException {
		SimpleDateFormat formatter= new SimpleDateFormat("'sum'_yyyy_MM_dd");
		return formatter.parse(dockey);
	}
	
	public static final Date getYearSummaryDate(String dockey) throws ParseException {
		SimpleDateFormat formatter= new SimpleDateFormat("'sum'_yyyy");
		return formatter.parse(dockey);
	}
	
	/**
	 * DateFormat.parse(String) reads from the start of the text and need not consume all of it, so
	 * any string that begins with a valid day key counts as one.
	 */
	public static final boolean isDaySummaryDocKey(String docKey) {
		try {
			getDaySummaryDate(docKey);
		} catch (ParseException e) {
			return false;
		}
		return true;
	}
	
	// 1262304000 means seconds of 1970 to 2010
	public static int getActiveTimestamp(long longTime) {
		// Example: 1262304000000 ms gives 0, and one day later gives 86400; the int result counts
		// seconds after that base.
		return (int) (longTime / 1000 - 1262304000);
	}
	
	public static long getRealTimestamp(int intTime) {
		// Reverses getActiveTimestamp down to whole seconds: 86400 gives 1262390400000.
		return (long) (intTime + 1262304000) * 1000;
	}

	public static int getDayInOneYear(long timestamp) {
		LocalDate date = new LocalDate(timestamp);
		// The index is zero-based, so the first day of the year gives 0.
		return date.getDayOfYear() - 1;
	}
	
	public static int getYear(long timestamp) {
		LocalDate date = new LocalDate(timestamp);
		return date.getYear();
	}
	
	public static long getTimeStamp(int year, int day, int hour) {
		LocalDate localDate = new LocalDate(year, 1, 1);
		// day is one-based, so day 1 with hour 0 is local midnight of the first day of the year;
		// each hour adds 3600000 ms.
		return localDate.plusDays(day - 1).toDate().getTime() + 3600000 * hour;
	}

	public static long getTimeStamp(int year, int day) {
		LocalDate localDate = new LocalDate(year, 1, 1);
		return localDate.plusDays(day - 1).toDate().getTime();
	}

	/**
	 * Day is the year document's zero-based day index (getDays). Returns 0 when the key is not a
	 * year summary key, so callers cannot tell that from the epoch.
	 */
	public static long getDayTimeStamp(String dockey, int day) {
		Date date;
		try {
			date = getYearSummaryDate(dockey);
		} catch (ParseException e) {
			Timber.d(e, "Parse year summary error");
			return 0;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Adds one to turn the zero-based index into the one-based day that getTimeStamp expects.
		return getTimeStamp(c.get(Calendar.YEAR), day + 1);
	}

	public static long getTimeStamp(String docKey, int hour) {
		Date date = null;
		try {
			date = getDaySummaryDate(docKey);
		} catch (ParseException e) {
			Timber.e(e, "Parse doc timestamp error");
			return 0;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar's DAY_OF_YEAR is one-based, which matches getTimeStamp(year, day, hour); a key
		// that does not parse gives 0.
		return DocUtil.getTimeStamp(c.get(Calendar.YEAR), c.get(Calendar.DAY_OF_YEAR), hour);
	}

	public static int getHourInOneDay(long timestamp) {
		DateTime date = new DateTime(timestamp);
		return date.getHourOfDay();
	}
	
	public static int getDays(long timestamp) {
		return getDays(new Date(timestamp));
	}
	
	public static int getDays(Date date) {
		LocalDate localDate = new LocalDate(date);
		return localDate.getDayOfYear() - 1;
	}
	
	public static float formatFloatOutput(float f) {
		// Rounds to one decimal place: 2.46 becomes 24.6, which rounds to 25 and returns as 2.5.
		return (Math.round(f * 10) / 10.0f) ;
	}
	
	public static boolean isTodayDoc(int activeTimestamp) {
		long timestamp = DocUtil.getRealTimestamp(activeTimestamp);
		return isTodayDoc(timestamp);
	}
	
	public static boolean isTodayDoc(long timestamp) {
		LocalDate date1 = new LocalDate(timestamp);
		LocalDate date2 = new LocalDate(System.currentTimeMillis());
		// True only for the same local calendar day in the default zone, compared as year plus day
		// of year.
		return (date1.getYear() == date2.getYear() && date1.getDayOfYear() == date2.getDayOfYear());
	}
}
