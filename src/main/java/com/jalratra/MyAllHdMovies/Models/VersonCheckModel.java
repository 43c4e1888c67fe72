package com.jalratra.MyAllHdMovies.Models;

/*
 This is a model class for the update check:
 the server's newest version code and what it brings.
 */
public class VersonCheckModel {

    private String VersionCode;
    private String NewThings;

    public String getVersionCode() {
        return VersionCode;
    }

    public String getNewThings() {
        return NewThings;
    }
}
