/*
 * Read-only category-tab payload: two lists of promo data and three SubCategory sections, each
 * wrapping a list of id-name Tags.
 */
package com.telranex.android.model.json.result;

import com.telranex.android.model.json.BannerBean;
import com.telranex.android.model.json.SubBannerBean;

import java.util.List;

/**
 * The category tab: top banners, promo tiles, and the categories of the male, publishing and
 * female sections.
 */
public class CategoryData {
    /**
     * Every list and section here may be null when missing, so check before iterating.
     */
    private List<BannerBean> topMarketingSlot;
    private List<SubBannerBean> categoryMarketingSlotList;
    private SubCategory maleCategories;
    private SubCategory publishCategories;
    private SubCategory femaleCategories;

    public List<BannerBean> getTopMarketingSlot() {
        return topMarketingSlot;
    }

    public List<SubBannerBean> getCategoryMarketingSlotList() {
        return categoryMarketingSlotList;
    }

    public SubCategory getMaleCategories() {
        return maleCategories;
    }

    public SubCategory getPublishCategories() {
        return publishCategories;
    }

    public SubCategory getFemaleCategories() {
        return femaleCategories;
    }

    /** One section's categories. */
    public static class SubCategory {
        /**
         * Tag here is CategoryData.Tag, not the TagListView.Tag used by SearchTips.
         */
        private List<Tag> tags;

        public List<Tag> getTags() {
            return tags;
        }
    }

    /** A category: its id and name. */
    public static class Tag {
        /**
         * A String id, so compare it with equals, not ==.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
