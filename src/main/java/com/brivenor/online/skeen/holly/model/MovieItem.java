package com.brivenor.online.skeen.holly.model;

/**
 * One movie of a list page: its name, poster URL, details page URL and rating.
 */
public class MovieItem {

    private String name = "";
    private String image = "";
    private String url = "";
    private String rating = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
