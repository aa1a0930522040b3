/*
 * Stores the settings of one section: string URLs, prefixes and tags, three integer flags, and
 * three string lists. Every member is a field with a plain getter and setter, with no validation
 * or derived value, so this class holds no logic of its own.
 */
package com.brivenor.online.skeen.holly.model;

import java.util.ArrayList;

public class MovieItemData {

    /**
     * Every String field starts as an empty string, not null, so readers can call String methods
     * on a fresh instance; the setters still accept null.
     */
    private String url = "";
    private String filter_url = "";
    private String filter_genre_url = "";
    private String filter_year_url = "";
    private String extra_url = "";
    private String pageUrl = "";
    private String detailTag = "";
    private String listTag = "";
    /**
     * load_url starts at 0 while load_flag and flag start at 1; nothing in this class limits them
     * to these values.
     */
    private int load_url = 0;
    /**
     * The three lists start as empty ArrayLists rather than null, so a fresh instance can be
     * iterated or sized without a null check.
     */
    private ArrayList<String> year = new ArrayList<>();
    private ArrayList<String> mtype = new ArrayList<>();
    private ArrayList<String> year_key = new ArrayList<>();
    private int load_flag = 1;
    private String iframe_prefix = "";
    private String img_prefix = "";
    private String details_prefix = "";
    private String iframe_src = "";
    private int flag = 1;

    public int getLoad_flag() {
        return load_flag;
    }

    public void setLoad_flag(int load_flag) {
        this.load_flag = load_flag;
    }

    public String getIframe_prefix() {
        return iframe_prefix;
    }

    public void setIframe_prefix(String iframe_prefix) {
        this.iframe_prefix = iframe_prefix;
    }

    public String getImg_prefix() {
        return img_prefix;
    }

    public void setImg_prefix(String img_prefix) {
        this.img_prefix = img_prefix;
    }

    public String getDetails_prefix() {
        return details_prefix;
    }

    public void setDetails_prefix(String details_prefix) {
        this.details_prefix = details_prefix;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getListTag() {
        return listTag;
    }

    public void setListTag(String listTag) {
        this.listTag = listTag;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getFilter_url() {
        return filter_url;
    }

    public void setFilter_url(String filter_url) {
        this.filter_url = filter_url;
    }

    /**
     * Returns the held list itself, not a copy, so adding to or clearing the result changes this
     * object's year list.
     */
    public ArrayList<String> getYear() {
        return year;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to it also show
     * here, and passing null makes getYear return null.
     */
    public void setYear(ArrayList<String> year) {
        this.year = year;
    }

    public ArrayList<String> getMtype() {
        return mtype;
    }

    /**
     * Like setYear, this keeps the given list by reference and accepts null, replacing the empty
     * default.
     */
    public void setMtype(ArrayList<String> mtype) {
        this.mtype = mtype;
    }

    public String getIframe_src() {
        return iframe_src;
    }

    public void setIframe_src(String iframe_src) {
        this.iframe_src = iframe_src;
    }

    public String getDetailTag() {
        return detailTag;
    }

    public void setDetailTag(String detailTag) {
        this.detailTag = detailTag;
    }

    public ArrayList<String> getYear_key() {
        return year_key;
    }

    /**
     * Like setYear and setMtype, this keeps the caller's list by reference; nothing here keeps
     * year_key and year the same length.
     */
    public void setYear_key(ArrayList<String> year_key) {
        this.year_key = year_key;
    }

    public String getFilter_genre_url() {
        return filter_genre_url;
    }

    public void setFilter_genre_url(String filter_genre_url) {
        this.filter_genre_url = filter_genre_url;
    }

    public String getFilter_year_url() {
        return filter_year_url;
    }

    public void setFilter_year_url(String filter_year_url) {
        this.filter_year_url = filter_year_url;
    }

    public String getExtra_url() {
        return extra_url;
    }

    public void setExtra_url(String extra_url) {
        this.extra_url = extra_url;
    }

    public int getLoad_url() {
        return load_url;
    }

    /**
     * Any int is stored, so code reading load_url must handle values other than its default 0.
     */
    public void setLoad_url(int load_url) {
        this.load_url = load_url;
    }
}
