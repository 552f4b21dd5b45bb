package com.zenrabex.mcqking;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Each new instance refreshes the shared date and time strings. date has the server's form
 * "MMMM d, yyyy" (e.g. "March 5, 2026", as LiveExam builds it); formattedTime is "hh:mm a".
 */
public class CurrentDateAndTime {
    public static String date;
    public static String formattedTime;

    public CurrentDateAndTime() {
        Date now = new Date();
        // English month names and AM/PM, as the server's dates and exam times use.
        date = new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH).format(now);
        formattedTime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(now);
    }
}
