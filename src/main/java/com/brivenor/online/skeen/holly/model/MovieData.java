/*
 * Holds one mutable set of top-level values: integer status and flag fields, several string
 * settings and a nested Data object that groups three MovieItemData sections. The class only
 * stores and returns values through plain getters and setters, with no checks, derivation or
 * required call order.
 */
package com.brivenor.online.skeen.holly.model;

public class MovieData {
    /**
     * status and update_flag start at 0 and search_flag at 1; the int setters accept any value
     * with no range check.
     */
    private int status = 0;
    private int search_flag = 1;
    private int update_flag = 0;
    private int to_page=0;
    /**
     * The String fields start as empty strings rather than null, so callers can use them before
     * any setter runs; a setter can still store null.
     */
    private String search_url = "";
    private String update_msg = "";
    private String update_package = "";
    private String ad_unit = "";
    private String ad_banner = "";
    private String ad_intertitial = "";
    /**
     * data has no default and stays null until setData is called, so getData().getEnglish() throws
     * NullPointerException on a fresh instance.
     */
    private Data data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSearch_flag() {
        return search_flag;
    }

    public void setSearch_flag(int search_flag) {
        this.search_flag = search_flag;
    }

    public String getSearch_url() {
        return search_url;
    }

    public void setSearch_url(String search_url) {
        this.search_url = search_url;
    }

    /**
     * Returns the Data object held by this instance, so changes made through it are seen by this
     * MovieData.
     */
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getUpdate_msg() {
        return update_msg;
    }

    public void setUpdate_msg(String update_msg) {
        this.update_msg = update_msg;
    }

    public int getUpdate_flag() {
        return update_flag;
    }

    public void setUpdate_flag(int update_flag) {
        this.update_flag = update_flag;
    }

    public String getUpdate_package() {
        return update_package;
    }

    public void setUpdate_package(String update_package) {
        this.update_package = update_package;
    }

    public String getAd_unit() {
        return ad_unit;
    }

    public void setAd_unit(String ad_unit) {
        this.ad_unit = ad_unit;
    }

    public String getAd_banner() {
        return ad_banner;
    }

    public void setAd_banner(String ad_banner) {
        this.ad_banner = ad_banner;
    }

    public String getAd_intertitial() {
        return ad_intertitial;
    }

    public void setAd_intertitial(String ad_intertitial) {
        this.ad_intertitial = ad_intertitial;
    }

    public int getTo_page() {
        return to_page;
    }

    public void setTo_page(int to_page) {
        this.to_page = to_page;
    }

    /**
     * Data is a non-static inner class, so each instance belongs to an enclosing MovieData and is
     * created as outer.new Data(); its three MovieItemData fields start null.
     */
    public class Data {
        private MovieItemData english;
        private MovieItemData english2;
        private MovieItemData search;

        public MovieItemData getEnglish() {
            return english;
        }

        public void setEnglish(MovieItemData english) {
            this.english = english;
        }

        public MovieItemData getEnglish2() {
            return english2;
        }

        public void setEnglish2(MovieItemData english2) {
            this.english2 = english2;
        }

        public MovieItemData getSearch() {
            return search;
        }

        public void setSearch(MovieItemData search) {
            this.search = search;
        }
    }

}
