package com.jalratra.MyAllHdMovies.Models;

/*
 This is a model class for one download
 format of a video.
 */
public class DownloadLinkModel {

    private String Title;
    private String Format;
    private String Mime;
    private String Quality;
    private String Url;

    public String getTitle() {
        return Title;
    }

    public String getFormat() {
        return Format;
    }

    public String getMime() {
        return Mime;
    }

    public String getQuality() {
        return Quality;
    }

    public String getUrl() {
        return Url;
    }
}
