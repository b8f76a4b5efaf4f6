/*
 * Wraps a list of Font entries. Each entry is a read-only group of four strings and a long size.
 */
package com.telranex.android.model.json;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's font list for the reader: each font's name, the name its file is kept under
 * (fontStyle), the file's address and size, and a picture of the font.
 */
public class SettingFontListBean {
    /**
     * Starts as an empty list, so getFontList never returns null unless the field is replaced from
     * outside. The getter hands out this live list, so a caller that adds or removes entries
     * changes the bean itself.
     */
    private List<Font> fontList = new ArrayList<Font>();

    public List<Font> getFontList() {
        return fontList;
    }

    /** One font of the list. */
    public static class Font {
        private String fontStyle;
        private String fontName;
        private String fontUrl;
        private String previewUrl;
        private long fontSize;

        public String getFontStyle() {
            return fontStyle;
        }

        public String getFontName() {
            return fontName;
        }

        public String getFontUrl() {
            return fontUrl;
        }

        public String getPreviewUrl() {
            return previewUrl;
        }

        public long getFontSize() {
            return fontSize;
        }
    }
}
