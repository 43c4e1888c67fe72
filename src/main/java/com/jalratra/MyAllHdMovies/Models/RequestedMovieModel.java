/*
 * Plain holder for a requested movie's name, date, status and url.
 */
package com.jalratra.MyAllHdMovies.Models;

public class RequestedMovieModel {

    /*
    This is a model class for requested movies
    and their status.
     */

    String MovieName;

    /**
     * With no access modifier, this field and its siblings are open to the whole Models package,
     * bypassing the setters.
     */
    String MovieDate;

    /**
     * The REQUESTS table in VideoHistory has no status column to hold this.
     */
    String MovieStatus;

    String MovieUrl;

    public String getMovieUrl() {
        return MovieUrl;
    }

    public void setMovieUrl(String movieUrl) {
        this.MovieUrl = movieUrl;
    }

    public String getMovieName() {
        return MovieName;
    }

    public void setMovieName(String movieName) {
        this.MovieName = movieName;
    }

    public String getMovieDate() {
        return this.MovieDate;
    }

    public void setMovieDate(String movieDate) {
        this.MovieDate = movieDate;
    }

    public String getMovieStatus() {
        return this.MovieStatus;
    }

    public void setMovieStatus(String movieStatus) {
        this.MovieStatus = movieStatus;
    }
}
