/*
 * Carries the game popup block of the home page reply: a web address, title, banner, contest start
 * and end dates, and a count of valid orders. Gson reads each one from its annotated key, and
 * plain accessors expose them. The dates stay raw strings, and nothing here parses them.
 */
package com.app.ahlan.Models.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implementing Serializable lets the object pass through Java serialization, and every field is a
 * String or Integer, which are serializable themselves. No serialVersionUID is declared, so adding
 * or removing a field changes the computed one.
 */
public class GamePopUp implements Serializable {
    @SerializedName("game_web_url")
    private String gameWebUrl;

    @SerializedName("contest_end_date")
    private String contestEndDate;

    @SerializedName("total_valid_order")
    private Integer totalValidOrder;

    @SerializedName("banner")
    private String banner;

    @SerializedName("contest_start_date")
    private String contestStartDate;

    @SerializedName("title")
    private String title;


    public void setGameWebUrl(String gameWebUrl) {
        this.gameWebUrl = gameWebUrl;
    }

    public String getGameWebUrl() {
        return gameWebUrl;
    }

    public void setContestEndDate(String contestEndDate) {
        this.contestEndDate = contestEndDate;
    }

    public String getContestEndDate() {
        return contestEndDate;
    }

    public void setTotalValidOrder(Integer totalValidOrder) {
        this.totalValidOrder = totalValidOrder;
    }

    public Integer getTotalValidOrder() {
        return totalValidOrder;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getBanner() {
        return banner;
    }

    public void setContestStartDate(String contestStartDate) {
        this.contestStartDate = contestStartDate;
    }

    public String getContestStartDate() {
        return contestStartDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
