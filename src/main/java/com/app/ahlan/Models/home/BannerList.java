package com.app.ahlan.Models.home;

/**
 * An entry of the homepage's "banner_list". No screen reads its fields (the home slider uses
 * "offers_slider" instead), so it maps no keys; Gson skips whatever the entries hold.
 */
public class BannerList {
}
