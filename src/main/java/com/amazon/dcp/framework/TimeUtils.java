package com.amazon.dcp.framework;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Provides convenience methods for working with time-related objects such as dates.
 *
 */
public final class TimeUtils {

    private static final String TAG = TimeUtils.class.getName();
    final static int START_YEAR = 1900;
    private static final TimeZone STANDARD_TIME_ZONE = TimeZone.getTimeZone("GMT");

    private TimeUtils() {
        // Not to be used
    }

    /**
     * Converts the current UTC time to a {@link String} object with the specified format.
     *
     * @param dateFormat the format for the regular time string (yyyy dd MM HH:mm:ss)
     * @return the UTC time as a string
     */
    public static String getCurrentUTCTime(final String dateFormat) {
        return formatDate(new Date(), dateFormat);
    }

    public static long toEpochTime(Date date) {
        return TimeUnit.SECONDS.convert(date.getTime(), TimeUnit.MILLISECONDS);
    }

    public static String formatDate(Date dateToFormat) {
        return formatDate(dateToFormat, "yy.MM.dd.HH.mm.ss");
    }

    public static String formatDate(Date dateToFormat, String dateFormat) {
        String formattedDate = null;

        SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat);
        dateFormatter.setTimeZone(STANDARD_TIME_ZONE);

        formattedDate = dateFormatter.format(dateToFormat);

        return formattedDate;
    }

    public static Date stringToJavaDate(final String strDate, final String dateFormat) {
        final SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        formatter.setTimeZone(STANDARD_TIME_ZONE);
        try {
            return formatter.parse(strDate);
        } catch (final ParseException e) {
            throw new RuntimeException(e);
        }
    }

}
