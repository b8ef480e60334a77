/*
 * Converts millisecond timestamps to display strings, and date strings back to milliseconds. Most
 * formatters build one "yyyy-MM-dd HH:mm:ss" string through getCompleteTime and slice it on the
 * space, dash and colon. Every result therefore uses the device's default time zone and
 * zero-padded fields. The parsers read only a leading year-month-day and return 0 when they cannot
 * produce a value.
 */
package com.raldenex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimestampUtils {

    /**
     * A new SimpleDateFormat is built on each call, so no formatter instance is shared between
     * callers.
     */
    public static String getCompleteTime(long timeStamp) {
        Date date = new Date(timeStamp);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public static String getFullTime(long timeStamp) {
        String time = getCompleteTime(timeStamp);
        // Index 0 of the space split is the yyyy-MM-dd part.
        String[] temp = time.split(" ");
        return temp[0];
    }

    public static int getYear(long timeStamp) {
        String fullTime = getFullTime(timeStamp);
        String[] temp = fullTime.split("-");
        return Integer.parseInt(temp[0]);
    }

    public static String getMonthAndDay(long timeStamp) {
        String fullTime = getFullTime(timeStamp);
        String[] temp = fullTime.split("-");
        return temp[1] + "-" + temp[2];
    }

    public static String getHourAndMinute(long timeStamp) {
        // getTime gives HH:mm:ss; dropping the seconds leaves HH:mm.
        String time = getTime(timeStamp);
        String[] temp = time.split(":");
        return temp[0] + ":" + temp[1];
    }

    public static String getMonthDayHourMinute(long timeStamp) {
        return getMonthAndDay(timeStamp) + " " + getHourAndMinute(timeStamp);
    }

    /**
     * 这个时间是时分秒 17:29:21
     */
    public static String getTime(long timeStamp) {
        String time = getCompleteTime(timeStamp);
        return time.split(" ")[1];
    }

    public static String getDate(long timeStamp) {

        // substring(8) keeps the two day digits, and parseInt drops a leading zero, so day 05
        // becomes 5.
        String date = getCompleteTime(timeStamp).split(" ")[0].substring(8);
        return String.valueOf(Integer.parseInt(date));
    }

    public static String getYearAndMonth(long timeStamp) {
        String[] temp = getCompleteTime(timeStamp).split(" ")[0].split("-");
        // Zero padding is kept, so month 06 stays 06 before the month suffix.
        return temp[0] + "年" + temp[1] + "月";
    }

    public static String getMonth(long timeStamp) {
        String[] temp = getCompleteTime(timeStamp).split(" ")[0].split("-");
        return temp[1] + "月";
    }

    public static String getSlashDay(long timeStamp) {
        return getCompleteTime(timeStamp).split(" ")[0].replace("-", "/");
    }
    /**
     * 将字符串转为时间戳
     */
    public static long String2Millisecond(String user_time) {
        long l = 0;
        // Null, empty or blank input skips parsing and returns 0.
        if (user_time != null && !user_time.trim().equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Slashes become dashes so that yyyy/MM/dd and yyyy-MM-dd both match the pattern.
            String re_time = user_time.replace("/","-");
            Date d;
            try {
                // parse reads only the leading date and ignores trailing text such as a time, so
                // the result is local midnight; the default lenient parsing rolls out-of-range
                // fields over, so month 13 becomes January of the next year.
                d = sdf.parse(re_time);
                l = d.getTime();
            } catch (ParseException e) {
                // A parse failure is only printed, leaving l at 0.
                e.printStackTrace();
            }
        }
        return l;
    }

    /**
     * 将字符串转为时间戳
     */
    public static long String2Millisecond2(String user_time) {
        long l = 0;
        if (user_time != null && !user_time.trim().equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date d;
            try {
                // Unlike String2Millisecond, slashes are not replaced, so a yyyy/MM/dd string
                // fails to parse and yields 0.
                d = sdf.parse(user_time);
                l = d.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return l;
    }

    public static String getMonthNumber(long timeStamp){
        return getCompleteTime(timeStamp).split(" ")[0].split("-")[1];
    }

    /**
     * 将时间戳转为自定义日期样式的字符串
     *
     * @param timestamp
     * @return
     */
    public static String Millisecond2String(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        // Uses the same yyyy-MM-dd pattern as Millisecond2String2, with the dashes turned into
        // slashes.
        return sdf.format(cal.getTime()).replace("-","/");
    }

    /**
     * 将时间戳转为自定义日期样式的字符串
     *
     * @param timestamp
     * @return
     */
    public static String Millisecond2String2(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        return sdf.format(cal.getTime());
    }

    /**
     * 这个时间是年月日时分 2019-06-25 17:29
     */

    public static String getYearMonthDayTime(long timeStamp){

        // Joins the date part from Millisecond2String2 with HH:mm, both in the default time zone.
        return Millisecond2String2(timeStamp)+" "+getHourAndMinute(timeStamp);
    }

}
