/*
 * Wraps a java.util.Date and converts it between dd/MM/yyyy text, yyyyMMdd integers and
 * #yyyy-MM-dd# CSV text, with in-place day and month arithmetic. The deprecated Date getters it
 * exposes return the year minus 1900 and a zero-based month, so callers must apply those offsets
 * themselves.
 */
package zenratra.com.stoppa.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtil {

	protected Date _data;

	public DateUtil() {
		_data = Calendar.getInstance().getTime();
	}
	public DateUtil(Date d) {
		_data = d;
	}
	/**
	 * Copies by round-tripping through the yyyyMMdd integer, so the time of day is dropped.
	 */
	public DateUtil(DateUtil d) throws Exception {
		this(d.GetDateISO());
	}
	/**
	 * Expects exactly eight digits, split as four for the year, two for the month and two for the
	 * day. The year is reduced by 1900 here, and getDate lowers the month by one for the Date
	 * constructor.
	 */
	public DateUtil(int iso) throws Exception {
		String d = String.valueOf(iso).trim();

		if (d.length() != 8)
			throw new Exception("Invalid data format.");

		int anno = Integer.valueOf(d.substring(0, 4));
		int mese = Integer.valueOf(d.substring(4, 6));
		int giorno = Integer.valueOf(d.substring(6, 8));
		
		_data = DateUtil.getDate(anno-1900, mese, giorno);
	}
	public DateUtil(String data) throws Exception {
		SimpleDateFormat f = getFormatterITA();
		_data = f.parse(data);
	}

	public String GetDateStringITA() {
		return GetDateStringITA(_data);
	}
	public int GetDateISO() {
		return GetDateISO(_data);
	}
	@Override
	public String toString() {
		return GetDateStringITA();
	}
	public String toString(String formato) {
		SimpleDateFormat f = new SimpleDateFormat(formato);
		return f.format(_data);
	}
	public static String GetDateStringITA(Date dt) {
		SimpleDateFormat f = getFormatterITA();
		return f.format(dt);
	}
	public static int GetDateISO(Date dt) {
		SimpleDateFormat f = getFormatterISO();
		return Integer.valueOf(f.format(dt));
	}

	public static String GetDateStringITA(int anno, int mese, int giorno) {
		return GetDateStringITA(getDate(anno, mese, giorno));
	}
	protected static SimpleDateFormat getFormatterITA() {
		SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
		return f;
	}
	protected static SimpleDateFormat getFormatterISO() {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		return f;
	}
	/**
	 * Takes the year minus 1900 and a 1-based month, because the deprecated Date constructor needs
	 * a zero-based month.
	 */
	protected static Date getDate(int anno, int mese, int giorno) {
		return new Date(anno, mese - 1, giorno);
	}

	public void AddDays(int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(_data);
		c.add(Calendar.DATE, days);
		_data = c.getTime();
	}
	public void AddMonths(int months) {
		Calendar c = Calendar.getInstance();
		c.setTime(_data);
		c.add(Calendar.MONTH, months);
		_data = c.getTime();
	}

	public int getYear() {
		return _data.getYear();
	}
	
	public int getMonth() {
		return _data.getMonth();
	}
	
	public int getDate() {
		return _data.getDate();
	}
	/**
	 * Calendar numbers Sunday as 1, so the result runs from 0 for Sunday to 6 for Saturday.
	 */
	public int getDayWeek() {
		Calendar c = Calendar.getInstance();
		c.setTime(_data);
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
		return dayOfWeek;
	}

	/**
	 * Strips the '#' markers written by GetDateExportCSV before parsing.
	 */
	public static Date GetDateFromExportCSV(String testo) throws ParseException {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		return  f.parse(testo.replace("#", "")); 

	}
	
	public String GetDateExportCSV() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		return  "#" + f.format(_data) + "#"; 
	}
}
