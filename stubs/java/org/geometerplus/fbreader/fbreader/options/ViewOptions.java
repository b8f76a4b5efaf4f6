/*
 * Stand-in for FBReader's ViewOptions: holds the reader's colour-profile option, which the app sets
 * to "defaultLight" or "defaultDark" when it switches between day and night.
 */
package org.geometerplus.fbreader.fbreader.options;

import org.geometerplus.zlibrary.core.options.ZLStringOption;

public class ViewOptions {
    public final ZLStringOption ColorProfileName = new ZLStringOption("Colors", "ColorProfile", "defaultLight");
}
