/*
 * Time helpers: a check for whether a millisecond timestamp falls on today's calendar day, and a
 * minutes:seconds formatter for countdowns.
 */
package com.badlogic.gdx.util;

import java.util.Calendar;

public class TimeUtil {
    public static Calendar tmpCalendar=Calendar.getInstance();
    public static boolean isToday(long value){

        // Both dates are compared by year and day-of-year in the default time zone, and the shared
        // tmpCalendar is overwritten on every call.
        Calendar c=Calendar.getInstance();
        tmpCalendar.setTimeInMillis(value);
        if(c.get(Calendar.YEAR)==tmpCalendar.get(Calendar.YEAR)&& c.get(Calendar.DAY_OF_YEAR)==tmpCalendar.get(Calendar.DAY_OF_YEAR)){
            return true;
        }else{
            return false;
        }
    }

    public static String formatMMSS(float time){
        // Seconds round up: 125.5 gives 02:06, while 59.2 gives 00:60 before the check below turns
        // it into 01:00.
        int secs = (int)Math.ceil(time % 60);
        int minutes = (int)(time / 60);
        if(secs==60){
            minutes+=1;
            secs=0;
        }
        return StringUtil.format("%02d:%02d",minutes,secs);
    }
}
