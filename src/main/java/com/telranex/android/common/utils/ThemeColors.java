/*
 * Two static lookup tables read by row index: colors by reader theme, with three entries per row,
 * and backgrounds by the local reader's slot, with one entry per row. Rows 5 and 6 of backgrounds
 * repeat column 0 of rows 5 and 6 of colors.
 */
package com.telranex.android.common.utils;

import com.android.xiusebook.R;

/**
 * The reader's page colours: rows 0 to 5 are the day themes, row 6 is night. Each row holds the
 * page background (for theme 1 a picture's drawable id), the text colour and the background colour
 * the settings keep.
 */
public class ThemeColors {
    /**
     * In every row but row 1, columns 0 and 2 hold the same colour. Row 1's column 0 is a drawable
     * id, not a colour, so code must check the row before using column 0 as a colour.
     */
    public static int[][] colors = {
            {0xfff6f1e7, 0xff333333, 0xfff6f1e7},
            {R.drawable.book_bg_theme_1, 0xff3a3226, 0xffe9dcc0},
            {0xffcfe6cf, 0xff2b3a2b, 0xffcfe6cf},
            {0xffd4e2ef, 0xff27313d, 0xffd4e2ef},
            {0xff4a3b2c, 0xffd8c7a8, 0xff4a3b2c},
            {0xfff3dde0, 0xff3d2a2d, 0xfff3dde0},
            {0xff1c1c1e, 0xff777777, 0xff1c1c1e},
    };

    /**
     * The local reader's page backgrounds: rows 0 and 2 to 4 are tiled pictures, row 5 the colour
     * of the themes from 5 on, row 6 night (row 1 uses read_bg_y stretched).
     */
    public static int[][] backgrounds = {
            {R.drawable.read_bg_0},
            {R.drawable.read_bg_y},
            {R.drawable.read_bg_2},
            {R.drawable.read_bg_3},
            {R.drawable.read_bg_4},
            {0xfff3dde0},
            {0xff1c1c1e},
    };
}
