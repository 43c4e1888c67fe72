/*
 * Formats a millisecond count as a clock-style duration, leaving out the hours field when the span
 * is under one hour.
 */
package com.jalratra.MyAllHdMovies.Utils;

import java.util.concurrent.TimeUnit;

/**
 * Converts mills into String
 * such eg. 05:04 or 01:01:23
 */


public class MilliesToTimeString {

  public String conMilliesToTimeString(int mills){


   // Minutes and seconds are what remain after whole hours and whole minutes are taken out, e.g.
   // 3723000 ms gives 1 h, 62-60 = 2 min, 3723-3720 = 3 s, so "01:02:03".
   return  (TimeUnit.MILLISECONDS.toHours(mills)==0) ? String.format("%02d:%02d",
           TimeUnit.MILLISECONDS.toMinutes(mills) ,
           TimeUnit.MILLISECONDS.toSeconds(mills) -
                   TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mills)))

                 :String.format("%02d:%02d:%02d",
                   TimeUnit.MILLISECONDS.toHours(mills),
                   TimeUnit.MILLISECONDS.toMinutes(mills) -
                           TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mills)),
                   TimeUnit.MILLISECONDS.toSeconds(mills) -
                           TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mills)));


  }

}
