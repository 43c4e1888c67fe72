/*
 * Keeps a few app values in one private SharedPreferences file through paired setters and getters,
 * each pair bound to its own key. The constructor opens the file and makes one editor that every
 * setter shares. Each setter puts its value and commits at once, and getters read from the file
 * with a default for unset keys.
 */
package com.jalratra.MyAllHdMovies.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/*
this class is being used to preserve the settings
even when the app is closed.
 */
public class MySetting {
    Context context;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private static final String PREFER_NAME = "MyPref";

    public MySetting(Context context) {
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
        this.editor = sharedPreferences.edit();
    }

    public void setLastSeenVideo(String lastSeenVideo) {
        editor.putString("lastVideo", lastSeenVideo);
        // commit saves synchronously on the calling thread, and its success flag is ignored here.
        editor.commit();

    }

    public String getLastVideo() {
        // Returns null until a value has been stored, as do getRequestedDate and getIMEI.
        return sharedPreferences.getString("lastVideo", null);
    }

    public void setFirst(Boolean isFirst) {
        editor.putBoolean("isFirst", isFirst);
        editor.commit();
    }

    public Boolean getFirst() {
        // An unset key reads as true, so a fresh install counts as a first run until false is
        // stored.
        return sharedPreferences.getBoolean("isFirst", true);
    }

    public void setCheckCountRequests(int count) {
        editor.putInt("count_requests", count);
        editor.commit();
    }

    public int getCheckCountRequests() {
        return sharedPreferences.getInt("count_requests", 0);
    }

    public void setIsFromSettings(Boolean fromSettings) {
        editor.putBoolean("fromSetting", fromSettings);
        editor.commit();
    }

    public Boolean getIsFromSettings() {
        return sharedPreferences.getBoolean("fromSetting", false);
    }

    public void setRequestedDate(String date) {
        editor.putString("date", date);
        editor.commit();
    }

    public String getRequestedDate() {
        return sharedPreferences.getString("date", null);
    }

    public void setIMEI(String imei) {
        editor.putString("imei", imei);
        editor.commit();
    }

    public String getIMEI() {
        return sharedPreferences.getString("imei", null);
    }


}
