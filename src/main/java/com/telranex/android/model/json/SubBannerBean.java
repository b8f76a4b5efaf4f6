/*
 * Read-only tile data: three display strings plus a link pair, where linkType picks how linkId is
 * used.
 */
package com.telranex.android.model.json;

/**
 * A promo tile of the category tab: picture, name and subtitle, and where a tap leads (linkType 0:
 * a message with linkId to the home screen; 1: the book list of category linkId).
 */
public class SubBannerBean {
    private String imageUrl;
    private String name;
    private String subtitle;
    /**
     * A primitive, so a missing value reads 0, the first of the documented link types.
     */
    private int linkType;
    private String linkId;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getLinkId() {
        return linkId;
    }
}
