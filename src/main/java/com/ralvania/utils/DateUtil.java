/*
 * Converts and compares date strings and millisecond times. getTimeAgo chains the other helpers:
 * convertGMTToLocal reads a GMT time string and rewrites it in the local zone, then
 * convertDateToMillis parses it back to epoch milliseconds. The gap between that time and now
 * becomes a localized relative phrase. Parse and format failures are printed and not thrown, which
 * leaves an empty string, zero or false as the result.
 */
package com.ralvania.utils;

import android.content.res.Resources;

import com.ralvania.RalvaNia;
import com.ralvania.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

    /**
     * DATE_FORMAT holds only the calendar day, which is what isSameDateMillis compares.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_FORMAT_SERVER = "yyyy-MM-dd HH:mm:ss";

    public static String getTimeAgo(String timeFormat, String time) {

        String mDate = convertGMTToLocal(timeFormat, timeFormat, time);

        // If conversion fails, mDate is an empty string that cannot be parsed either, so
        // createdTime stays 0 and the whole time since the epoch is reported as years.
        long createdTime = convertDateToMillis(timeFormat, mDate);
        long now = System.currentTimeMillis();

        // A time in the future gives a negative diff, which is under 60 seconds and so gives "just
        // now".
        long diff = now - createdTime;

        long diffSeconds = 1000;
        long diffMinutes = diffSeconds * 60;
        long diffHours = diffMinutes * 60;
        long diffDays = diffHours * 24;
        long diffWeeks = diffDays * 7;
        // A month here is 4 weeks (28 days) and a year is 12 such months (336 days), so the months
        // branch covers up to 336 days.
        long diffMonths = diffWeeks * 4;
        long diffYears = diffMonths * 12;

        long second = diff / diffSeconds;
        long minutes = diff / diffMinutes;
        long hour = diff / diffHours;
        long days = diff / diffDays;
        long week = diff / diffWeeks;
        long month = diff / diffMonths;
        long year = diff / diffYears;


        Resources resources = RalvaNia.getInstance().getApplicationContext().getResources();

        // Example: a diff of 9,000,000 ms is 9,000 seconds and 150 minutes, so the first two tests
        // fail, hour is 2, and the result is "2 " followed by the hours_ago text.
        if (second < 60) {
            // This result starts with a space, unlike the other branches, which start with the
            // count.
            return " " + resources.getString(R.string.just_now);
        } else if (minutes < 60) {
            return minutes + " " + (minutes == 1 ? resources.getString(R.string.min_ago) : resources.getString(R.string.mins_ago));
        } else if (hour < 24) {
            return hour + " " + (hour == 1 ? resources.getString(R.string.hour_ago) : resources.getString(R.string.hours_ago));
        } else if (days < 7) {
            return days + " " + (days == 1 ? resources.getString(R.string.day_ago) : resources.getString(R.string.days_ago));
        } else if (week < 4) {
            return week + " " + (week == 1 ? resources.getString(R.string.week_ago) : resources.getString(R.string.weeks_ago));
        } else if (month < 12) {
            return month + " " + (month == 1 ? resources.getString(R.string.month_ago) : resources.getString(R.string.months_ago));
        } else {
            return year + " " + (year == 1 ? resources.getString(R.string.year_ago) : resources.getString(R.string.years_ago));
        }
    }

    /**
     * Parses mDate as a GMT time in fromFormat and formats the same instant in the device's
     * default zone with toFormat; any failure returns an empty string.
     */
    public static String convertGMTToLocal(String fromFormat, String toFormat, String mDate) {

        String localTime = "";
        SimpleDateFormat iFormat = new SimpleDateFormat(fromFormat);
        SimpleDateFormat oFormat = new SimpleDateFormat(toFormat);
        try {
            iFormat.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
            Date d = iFormat.parse(mDate);
            oFormat.setTimeZone(TimeZone.getDefault());
            localTime = oFormat.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return localTime;
    }

    /**
     * Parses in the device's default zone; an unparseable string leaves the result at 0.
     */
    public static long convertDateToMillis(String format, String givenDateString) {
        long timeInMilliseconds = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            Date mDate = sdf.parse(givenDateString);
            timeInMilliseconds = mDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timeInMilliseconds;
    }

    /**
     * Formats in the device's default zone; any failure gives an empty string.
     */
    public static String convertMillisToDate(long timeInMilliseconds, String dateFormat) {

        String dateString = "";
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeInMilliseconds);
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            dateString = sdf.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * Compares only the local calendar day of both times, so any two moments on the same day
     * match, whatever the hour.
     */
    public static boolean isSameDateMillis(long timeInMilliseconds) {
        boolean isSame = false;
        try {
            String inputDate = convertMillisToDate(timeInMilliseconds, DATE_FORMAT);
            String currentDate = convertMillisToDate(System.currentTimeMillis(), DATE_FORMAT);

            isSame = inputDate.equals(currentDate);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSame;
    }
}
