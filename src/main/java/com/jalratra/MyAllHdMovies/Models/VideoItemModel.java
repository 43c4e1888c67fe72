/*
 * Plain holder for one video entry, with title, url, date, duration, pause point and category all
 * kept as text and one getter and setter per field.
 */
package com.jalratra.MyAllHdMovies.Models;

public class VideoItemModel {
private String VideoDate;
private String VideoDuration;
/**
 * Held as text, as the V_PAUSE_POINT column in VideoHistory stores it, so any numeric use needs
 * parsing first.
 */
private String VideoPauseAt;
/**
 * Has no matching column in the HISTORY, LIKED or SAVED tables.
 */
private String VideoCategory;
private String VideoTitle;
private String VideoUrl;



    public String getVideoDate() {
        return this.VideoDate;
    }

    public void setVideoDate(String videoDate) {
        this.VideoDate = videoDate;
    }


    public String getVideoDuration() {
        return this.VideoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.VideoDuration = videoDuration;
    }

    public String getVideoPauseAt() {
        return this.VideoPauseAt;
    }

    public void setVideoPauseAt(String videoPauseAt) {
        this.VideoPauseAt = videoPauseAt;
    }

    public String getVideoCategory() {
        return this.VideoCategory;
    }

    public void setVideoCategory(String videoCategory) {
        this.VideoCategory = videoCategory;
    }


    public String getVideoTitle() {
        return this.VideoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.VideoTitle = videoTitle;
    }



    public String getVideoUrl() {
        return this.VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.VideoUrl = videoUrl;
    }
}
