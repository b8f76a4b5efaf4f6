/*
 * Base FragmentActivity that adds or removes a dark full-screen layer on the window's decor view,
 * rechecking the stored night setting on every resume. It also opens links in PopBrowserActivity.
 */
package com.telranex.android.view;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.android.xiusebook.R;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.view.browser.PopBrowserActivity;

/**
 * Base of the app's screens. In the night theme (PrefUtils.isNightMode) a dim layer lies over the
 * screen.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, so a theme changed on another screen shows on return; a
        // toggle not saved to PrefUtils is undone here.
        showNight(PrefUtils.isNightMode());
    }

    /** Opens the link in the pop-up browser. */
    public void openPopBrowser(String url) {
        Intent intent = new Intent(this, PopBrowserActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /** Switches this screen to the other theme; the caller keeps the choice (PrefUtils.setNightMode). */
    public void toggleDayNight() {
        // Reads the stored value, not the layer. With night off and nothing saved, two calls in a
        // row both show the layer.
        showNight(!PrefUtils.isNightMode());
    }

    private void showNight(boolean night) {
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        View layer = decor.findViewById(R.id.night_layer);
        // The id lookup keeps repeated resumes from stacking layers. The layer is added last, so
        // it draws over the content, and as a plain non-clickable View it lets touches through.
        if (night && layer == null) {
            layer = new View(this);
            layer.setId(R.id.night_layer);
            // ARGB black with alpha 0x99 (153 of 255), about 60% opaque.
            layer.setBackgroundColor(0x99000000);
            decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (!night && layer != null) {
            decor.removeView(layer);
        }
    }
}
