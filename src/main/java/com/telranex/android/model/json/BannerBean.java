/*
 * Two strings with getters only, filled by parsing the banner list; either is null when the reply
 * omits it.
 */
package com.telranex.android.model.json;

/**
 * A picture of the category tab's top banner, with its title.
 */
public class BannerBean {
    private String imageUrl;
    private String title;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
