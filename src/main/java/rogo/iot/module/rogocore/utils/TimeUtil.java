/*
 * Converts between minutes or seconds of day, calendar days, ISO-8601 strings and epoch
 * milliseconds, plus a compact log-time encoding. The string parsers and formatters share one
 * static SimpleDateFormat and reset its time zone on each call; they are synchronized because that
 * class is not thread-safe, so any new method touching it must be synchronized too.
 */
package rogo.iot.module.rogocore.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeUtil {
    /**
     * Computed once at class load, so a later change of the device time zone is not reflected
     * here.
     */
    public static final int UTC = getAppUtc();
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    /**
     * Takes minutes since midnight: 125 gives "02:05"; a day or more gives hours above 23.
     */
    public static String getTimeString(int time) {
        int gio = time / 60;
        int phut = time % 60;
        return String.format("%02d:%02d", gio, phut);
    }

    public static String[] getHourMinuteStringArray(int time) {
        int gio = time / 60;
        int phut = time % 60;
        return new String[]{String.format("%02d", gio), String.format("%02d", phut)};
    }

    public static int getSecondOfDay() {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        return (hour * 60 + minute) * 60 + second;
    }

    public static int getMinuteOfDay(Calendar c) {
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        return hour * 60 + minute;
    }

    public static int getMinuteOfDay() {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        return hour * 60 + minute;
    }

    /**
     * Calendar counts Sunday as 1, so this returns 0 for Sunday through 6 for Saturday.
     */
    public static int getCurrentOfDay() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * Counts calendar dates only, so 23:00 one day and 01:00 the next are 1 day apart; negative
     * when c2 is earlier.
     */
    public static int getDifferenceDays(Calendar c1, Calendar c2) {
        return (int) (toEpochDay(c2) - toEpochDay(c1));
    }

    /**
     * Copies the local year, month and day into a cleared UTC calendar at midnight, so dividing
     * its millis by a day gives whole days since 1970-01-01 with no offset or daylight-saving
     * error.
     */
    private static long toEpochDay(Calendar c) {
        Calendar u = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        u.clear();
        u.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return TimeUnit.MILLISECONDS.toDays(u.getTimeInMillis());
    }

    /**
     * Raw offset only, without daylight saving, truncated to whole hours: UTC+5:30 gives 5.
     */
    public static int getAppUtc() {
        Calendar cal = Calendar.getInstance();
        return (int) TimeUnit.HOURS.convert(cal.getTimeZone().getRawOffset(), TimeUnit.MILLISECONDS);
    }

    /**
     * Returns -1 for null or unparseable input; the zone sets how the digits are read, since the
     * trailing Z is matched as literal text.
     */
    public synchronized static long getTimeUnit(String isoTime, String timeZone) {
        if (isoTime != null) {
            try {
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
                Date date = simpleDateFormat.parse(isoTime);
                return date.getTime();
            } catch (ParseException e) {
            }
        }
        return -1;
    }

    public synchronized static long getTimeUnit(String isoTime) {
        if (isoTime != null) {
            try {
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = simpleDateFormat.parse(isoTime);
                return date.getTime();
            } catch (ParseException e) {
            }
        }
        return -1;
    }

    public synchronized static String getTimeString(Date date, String timeZone) {
        String isoTime = null;
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        isoTime = simpleDateFormat.format(date);
        return isoTime;
    }

    /**
     * The offset is formatted with its sign, so 7 gives zone GMT+7 and -3 gives GMT-3.
     */
    public synchronized static String getTimeString(Date date, int GMT) {
        String isoTime = null;
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(String.format("GMT%+d", GMT)));
        isoTime = simpleDateFormat.format(date);
        return isoTime;
    }

    public synchronized static int getSecondsBetweenTime(String isoTime1, String isoTime2) {
        Date date1;
        long second;
        try {
            // Parses with whichever zone the shared formatter was last given; any failure,
            // including null input, gives -1.
            date1 = simpleDateFormat.parse(isoTime1);
            Date date2 = simpleDateFormat.parse(isoTime2);
            second = (date2.getTime() - date1.getTime()) / 1000;
        } catch (Exception e) {
            second = -1;
        }

        return (int) second;
    }

    public synchronized static int getMinutesBetwwenTime(long date1, long date2) {
        long second = (date2 - date1) / (1000 * 60);
        return (int) second;
    }

    public synchronized static int getMinutesBetwwenTime(long date1) {
        long second = (new Date().getTime() - date1) / (1000 * 60);
        return (int) second;
    }

    public synchronized static int getSecondsFromTime(long date1) {
        long second = (new Date().getTime() - date1) / 1000;
        return (int) second;
    }

    public synchronized static long getMillisecondsFromTime(long date1) {
        return new Date().getTime() - date1;
    }

    public synchronized static int getSecondsBetweenTime(long date1, long date2) {
        long second = (date2 - date1) / 1000;
        return (int) second;
    }

    public static int[] getHoursMinuteOfDay(long date) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        return new int[]{c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
    }

    /**
     * Encodes the seconds elapsed since the given epoch millis.
     */
    public static int getSecondIn2Byte(long date) {
        return convertLogSecondToTime(getSecondsFromTime(date));
    }

    /**
     * Three bands: up to 7200 stays as seconds; above that, the seconds past 7200 are counted in
     * minutes and added to 7200; once those minutes pass 7200, the minutes past 7200 are counted
     * in hours and added to 14400. Example: 10800 s gives 60 minutes, so 7260; past 500000 minutes
     * it returns -1.
     */
    public static int convertLogSecondToTime(int second) {
        if (second > 7200) {
            int minutes = (second - 7200) / 60;
            if (minutes > 7200) {
                if (minutes > 100 * 5000) return -1;
                return (minutes - 7200) / 60 + 4 * 3600;
            } else return minutes + 7200;
        }
        return second;
    }

    /**
     * Reverses that encoding, exact only to each band's step: 7260 gives 60 minutes, so 60 * 60 +
     * 7200 = 10800 seconds.
     */
    public static int convertLogTimeToSeconds(int countSoft) {
        if (countSoft > 7200) {
            int countMinute;
            if (countSoft > 14400)
                countMinute = (countSoft - 7200 * 2) * 60 + 7200;
            else
                countMinute = countSoft - 7200;

            int countSeconds = countMinute * 60 + 7200;
            countSoft = countSeconds;
        }
        return countSoft;
    }
}
