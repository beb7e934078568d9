/*
 * Formats and parses dates for display through a set of pattern constants and millisecond spans.
 * Formatters turn second- or millisecond-based timestamps into text, relative helpers build "ago"
 * and "remaining" phrases, and other methods give weekday names and check input. Each method
 * builds a fresh SimpleDateFormat per call, so no formatter is shared between calls or threads.
 * Most formatters turn an empty template into a default pattern and use Locale.CHINESE. All use
 * the device time zone except getStrTime_type, which fixes GMT+8. The relative helpers compare
 * against System.currentTimeMillis() and fall back to getTimeForSystem for full dates.
 */
package com.dormerel.learningjapanese.tool;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * @类名 : TimeUtil
 * 
 */
public class TimeUtil {

	/**
	 * Letters follow SimpleDateFormat: MM is month, mm is minute and HH is the 24-hour clock;
	 * templates 3, 4 and 5 put two spaces before the time.
	 */
	public static final String DATE_TEMPLATE_1 = "MM-dd HH:mm";
	public static final String DATE_TEMPLATE_2 = "yyyy-MM-dd";
	public static final String DATE_TEMPLATE_3 = "MM/dd  HH:mm";
	public static final String DATE_TEMPLATE_4 = "yyyy年MM月dd日  HH:mm";
	public static final String DATE_TEMPLATE_5 = "yyyy.MM.dd  HH:mm";
	public static final String DATE_TEMPLATE_6 = "HH:mm";
	// MM-dd 格式的
	public static final String DATE_TEMPLATE_22 = "MM-dd";
	// yyyy年MM月dd日 格式的
	public static final String DATE_TEMPLATE_7 = "yyyy年MM月dd日 ";

	// 年
	public static final String DATE_YEAR = "yyyy";
	// 月
	public static final String DATE_TEMPLATE_222 = "MM";
	// 日
	public static final String DATE_TEMPLATE_333 = "dd";
	// 时:分
	public static final String DATE_TEMPLATE_23 = "HH:mm";
	// 分
	public static final String DATE_TEMPLATE_24 = "mm";


	// 默认的时间格式
	/** 时间默认显示格式	示例: 2015-09-18 10:35:45 	*/
	public static final String DATE_TEMPLATE_DEFAULT = "yyyy-MM-dd HH:mm:ss";
	/** 时间显示格式	示例: 10:35:45 	*/
	public static final String  DATE_TEMPLATE_HOUR = "HH:mm:ss";
	/** 时间显示格式-包含星期	示例: 2015-09-18 周五 10:35  	*/
	public static final String DATE_TEMPLATE_WEEK = "yyyy-MM-dd E HH:mm";

	/** 时间显示格式	示例: 2015-09-18 */
	public static final String DATE_TEMPLATE_DATE = "yyyy-MM-dd";

	/** 时间显示格式	示例: 2015.09.18 */
	public static final String DATE_TEMPLATE_DATE_POINT = "yyyy.MM.dd";

	/** 一分钟的毫秒值 */
	public final static long ONE_MINUTE = 60 * 1000;
	/** 一小时的毫秒值 */
	public final static long ONE_HOUR = 60 * ONE_MINUTE;
	/** 一天的毫秒值 */
	public final static long ONE_DAY = 24 * ONE_HOUR;
	/** 一周的毫秒值 */
	public final static long ONE_WEEK = 7 * ONE_DAY;
	/** 一月的毫秒值 */
	public final static long ONE_MONTH = 30 * ONE_DAY;
	/** 一年的毫秒值 */
	public final static long ONE_YEAR = 12 * ONE_MONTH;

	/**
	 * @Title: getCurrentTime
	 * @Description: 根据时间格式获取当前日期时间
	 * @param template
	 *            为空为默认的时间格式 示例 2015-09-18
	 * @return String
	 */
	public static String getCurrentTime(String template) {

		// A null or empty template falls back to the date-only yyyy-MM-dd, whereas the
		// two-argument overload falls back to full date and time.
		if(TextUtils.isEmpty(template)){
			template = DATE_TEMPLATE_DATE;
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat(template,
				Locale.CHINESE);

		return dateFormat.format(new Date());
	}

	/**
	 * @Title: getCurrentTime
	 * @Description: 根据时间格式获取当前日期时间
	 * @param template
	 *            为空为默认的时间格式 示例 2015-09-18 10:35:45
	 * @param plus
	 *            当前时间向后 追加 plus 天的时间
	 * @return String
	 */
	public static String getCurrentTime(String template, int plus) {

		if(TextUtils.isEmpty(template)){
			template = DATE_TEMPLATE_DEFAULT;
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat(template,
				Locale.CHINESE);
		// 追加时间
		Calendar calendar = Calendar.getInstance();
		// Calendar.DATE adds whole days and rolls the month and year, so plus=1 on a month's last
		// day gives the next month's first; a negative plus goes back.
		calendar.add(Calendar.DATE,plus);
		return dateFormat.format(calendar.getTime());
	}
	/**
	 * @Title: getDateToString
	 * @Description: 根据传入的时间戳，格式化日期并返回
	 * @param milSecond
	 * @param pattern
	 * @return String
	 */
	public static String getDateToString(long milSecond, String pattern) {
		Date date = new Date(milSecond);
		// There is no locale argument and no empty-pattern default here: the device locale is
		// used, and a null pattern throws.
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(date);
	}

	/**
	 * @Title: getTime
	 * @Description: 根据秒级时间戳以及时间格式，获取对应的日期格式
	 * @param milliseconds
	 *            秒级时间戳
	 * @param template
	 *            为空为默认的时间格式 示例 2015-09-18 10:35:45
	 * @return String
	 */
	public static String getTime(long milliseconds, String template) {

		if(TextUtils.isEmpty(template)){
			template = DATE_TEMPLATE_DEFAULT;
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat(template,
				Locale.CHINESE);

		// The argument is treated as seconds and multiplied by 1000; for example, 1500000000
		// becomes 1500000000000 ms before formatting.
		return dateFormat.format(new Date(milliseconds*1000));
	}
	/**
	 * @Title: getTimeForSystem
	 * @Description: 根据毫秒时间以及时间格式，获取对应的日期格式
	 * @param milliseconds
	 *            毫秒时间戳
	 * @param template
	 *            为空为默认的时间格式 示例 2015-09-18 10:35:45
	 * @return String
	 */
	public static String getTimeForSystem(long milliseconds, String template) {

		if(TextUtils.isEmpty(template)){
			template = DATE_TEMPLATE_DEFAULT;
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat(template,
				Locale.CHINESE);

		// This takes milliseconds directly; the relative helpers below use it both for full-date
		// fallbacks and to read the hour.
		return dateFormat.format(new Date(milliseconds));
	}

	public static int differentDaysByMillisecond(Long date1,Long date2)
	{
		// The difference is divided by ONE_DAY and truncated toward zero: a 36-hour gap gives 1,
		// and date2 before date1 gives a negative count; a null argument throws when unboxed.
		return (int) ((date2 - date1) / ONE_DAY);
	}

	/**
	 *	根据传入的日期以及时段编号（1、2、3），返回该时段的开始时间
	 * @param dates
	 * @return
	 */

	public static String getDutyStartTime(String dates,String timeNumber){
		String beginTime = dates;

		// Any timeNumber other than "1", "2" or "3", including null, returns dates unchanged with
		// no time appended; calling equals on the literal keeps null from throwing.
		if("1".equals(timeNumber)){
			beginTime=beginTime+" 07:30:00";
		}else if("2".equals(timeNumber)){
			beginTime=beginTime+" 12:30:00";
		}else if("3".equals(timeNumber)){
			beginTime=beginTime+" 19:00:00";
		}

		return beginTime;
	}


	 /**转换时间戳  
	    *  
	    */  
	    public static String getStrTime_type(String cc_time,String type) {   
	            String re_StrTime = "";   
	            // Null or "0" returns ""; any other text must parse as a long, or Long.valueOf
	            // throws NumberFormatException.
	            if(cc_time!=null&&!"0".equals(cc_time)){   
	                SimpleDateFormat sdf = new SimpleDateFormat(type);  
	                // The fixed GMT+8 zone makes the output the same on every device, whatever the
	                // device's own time zone is.
	                sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));  
	                // 例如：cc_time=1291778220   
	                long lcc_time = Long.valueOf(cc_time);   
	                re_StrTime = sdf.format(new Date(lcc_time * 1000L));   
	            }   
	            return re_StrTime;   
	        }   
	    							
	   
	   
	/**
	 * 获取指定日期是星期几
	 * @param datetime
	 * @return
	 */
	public static String getWeek(String datetime) {
		String week = null;
		// Only the leading yyyy-MM-dd part is parsed, and parse ignores trailing text, so a date
		// followed by a time also works.
		SimpleDateFormat format = new SimpleDateFormat(DATE_TEMPLATE_DATE,Locale.CHINESE);

		// 首先取出年月日
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(format.parse(datetime));
		} catch (ParseException e) {
			e.printStackTrace();
			// Unparseable input prints the stack trace and returns null, so callers must check for
			// null.
			return null;
		}

		// 取出星期
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which is why case 1 maps
		// to Sunday's name.
		switch (dayOfWeek) {


		case 1:
			week = "星期天";
			break;
		case 2:
			week = "星期一";
			break;
		case 3:
			week = "星期二";
			break;
		case 4:
			week = "星期三";
			break;
		case 5:
			week = "星期四";
			break;
		case 6:
			week = "星期五";
			break;
		case 7:
			week = "星期六";
			break;
		}
		return week;
	}

	/**
	 * 将时间戳转为代表"距现在多久之前"的字符串
	 *
	 * @param milliseconds
	 * @return
	 */
	public static String getShowTime2(long milliseconds,String template) {
		long currentTime = System.currentTimeMillis();

		if(TextUtils.isEmpty(template)){
			template = DATE_TEMPLATE_DATE;
		}
		String showTime = "";

		// Worked example: ago of 90 minutes is at least ONE_HOUR and under ONE_DAY, so 90/60
		// truncates to 1 and gives "1小时前"; a future timestamp gives "".
		long ago = currentTime - milliseconds;
		if (ago < 0) {
			showTime = "";
		} else if (ago < ONE_MINUTE) {
			showTime = "刚刚";
		} else if (ago < ONE_HOUR) {
			showTime = (ago / ONE_MINUTE) + "分钟前";
		} else if (ago < ONE_DAY) {
			showTime = (ago / ONE_HOUR) + "小时前";
		} else if (ago < ONE_DAY * 10) {
			showTime = (ago / ONE_DAY) + "天前";
		} else {
			showTime = getTimeForSystem(milliseconds, template);
		}
		return showTime;
	}
	/**
	 * 将时间戳转为代表"距现在还剩多久"的字符串
	 *
	 * @param milliseconds 毫秒制时间戳
	 * @return
	 */
	public static String getShowTime3(long milliseconds) {
		long currentTime = System.currentTimeMillis();

		String showTime = null;
		// Counts forward from now. A timestamp already past makes ago negative, which takes the
		// first branch with a zero or negative minute count; ten days or more leaves showTime
		// null.
		long ago = milliseconds - currentTime;
		if (ago < ONE_HOUR) {
			showTime = "求助剩余"+(ago / ONE_MINUTE) + "分钟";
		} else if (ago < ONE_DAY) {
			showTime = "求助剩余"+(ago / ONE_HOUR) + "小时";
		} else if (ago < ONE_DAY * 10) {
			showTime = "求助剩余"+(ago / ONE_DAY) + "天";
		}
		return showTime;
	}

	/**
	 * 将时间戳转为显示用的字符串：刚刚、当天的 HH:mm，或按 template 格式化
	 *
	 * @param milliseconds
	 *            时间戳
	 * @param template
	 *            非当天时显示的时间格式
	 * @return
	 */
	public static String getShowTime(long milliseconds, String template) {
		if(TextUtils.isEmpty(template)){
			template = DATE_TEMPLATE_DATE;
		}
		long currentTime = System.currentTimeMillis();

		String showTime = "";
		long ago = currentTime - milliseconds;
		// hour is the timestamp's hour of day in the device zone, and the same-day window is (24 -
		// hour) whole hours. For example, a 09:xx timestamp shows as HH:mm while ago is under 15
		// hours.
		int hour = Integer.parseInt(getTimeForSystem(milliseconds,"HH"));
		if (ago < 0) {
			showTime = getTimeForSystem(milliseconds, template);
		} else if (ago < ONE_MINUTE) {
			showTime = "刚刚";
		} else if (ago < (ONE_HOUR * (24 - hour))) {// 判断是否在当天内
			showTime = getTimeForSystem(milliseconds, DATE_TEMPLATE_6).substring(0);
		} else {
			showTime = getTimeForSystem(milliseconds, template);
		}
		return showTime;
	}

	/**
	 * 将时间戳转为对话显示用的字符串：当天只显示时间，昨天加"昨天"前缀，其余按 template 格式化
	 *
	 * @param milliseconds
	 * @param template
	 *            时间格式
	 * @return
	 */
	public static String getDialogueTime(long milliseconds, String template) {
		if(TextUtils.isEmpty(template)){
			template = DATE_TEMPLATE_DEFAULT;
		}
		long currentTime = System.currentTimeMillis();

		String showTime = "";
		long ago = currentTime - milliseconds;
		int hour = Integer.parseInt(getTimeForSystem(milliseconds,"HH"));
		if (ago < 0) {
			showTime = "";
		} else if (ago < (ONE_HOUR * (24 - hour))) {// 判断是否在当天内
			// substring(11) drops the first 11 characters, leaving HH:mm:ss with the default
			// pattern; a template of 11 characters or fewer makes substring throw
			// StringIndexOutOfBoundsException.
			showTime = getTimeForSystem(milliseconds, template).substring(11);
		} else if (ago < (ONE_HOUR * (48 - hour))) {
			String tempTime = getTimeForSystem(milliseconds, template).substring(11);
			showTime = "昨天 " + tempTime;
		} else {
			showTime = getTimeForSystem(milliseconds, template);
		}
		return showTime;
	}


	public static boolean isDate(String str_input, String rDateFormat) {
		if (!isNull(str_input)) {
			SimpleDateFormat formatter = new SimpleDateFormat(rDateFormat);
			// Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
			// over. The formatter is built outside the try, so an invalid pattern throws rather
			// than returning false.
			formatter.setLenient(false);

			try {
				formatter.format(formatter.parse(str_input));
			} catch (Exception e) {
				return false;
			}
			return true;
		}
		return false;
	}
	public static boolean isNull(String str) {
		// Only null returns true; empty or blank strings count as non-null.
		return str == null ? true : false;
	}

	/** 将日期转为字符串 */
	public static String getChangeDateToString(Date date) {
		// This formats full date and time in the device locale and zone; a null date throws.
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sd.format(date);
	}
	
	
	public static Date getChangeStringToDate(String dateStr) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			// On a parse failure the stack trace is printed and null is returned; parsing stops
			// after the date, so trailing time text is ignored.
			date = sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();

		}
		return date;
	}
	
	public static String getStrTime(String timeStamp) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		// The text is read as milliseconds, unlike getStrTime_type, which takes seconds;
		// non-numeric text throws NumberFormatException.
		long l = Long.valueOf(timeStamp);

		return sdf.format(new Date(l));
	}


	/**
	 * 将字符串转为时间戳
	 * @param s
	 * @return
	 * @throws ParseException
	 */
	public static long dateToStamp(String s) throws ParseException {
		// This expects the full yyyy-MM-dd HH:mm:ss form in the device zone; a string without the
		// time part throws ParseException to the caller.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date=simpleDateFormat.parse(s);
		return date.getTime();
	}
}
