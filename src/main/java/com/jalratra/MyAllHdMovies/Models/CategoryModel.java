/*
 * Plain holder for one category: an id, its order, its name and a checked flag, shaped like a row
 * of the CATEGORIES table in VideoHistory, with one getter and setter per field.
 */
package com.jalratra.MyAllHdMovies.Models;

/*
 This is a model class for categories
 section of this app will get video
 content from desired supportive categories.
 */
public class CategoryModel {

    private String CategoryId;
    /**
     * Held as text while the table keeps the order as an integer, so comparing two of these as
     * strings puts "10" before "2".
     */
    private String CategoryOrder;
    private String VideoCategory;
    private Integer IsCategoryChecked;


    public Integer getIsCategoryChecked() {
        return IsCategoryChecked;
    }

    public void setIsCategoryChecked(Integer isCategoryChecked) {
        IsCategoryChecked = isCategoryChecked;
    }

    public String getVideoCategory() {
        return VideoCategory;
    }

    public void setVideoCategory(String videoCategory) {
        VideoCategory = videoCategory;
    }

    public String getCategoryOrder() {
        return CategoryOrder;
    }

    public void setCategoryOrder(String categoryOrder) {
        CategoryOrder = categoryOrder;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }


}
