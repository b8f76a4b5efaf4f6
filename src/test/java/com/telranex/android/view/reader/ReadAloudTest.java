/*
 * Robolectric tests of reading aloud in the page reader. Each test opens shelf book 1001, starts
 * speaking from a bottom menu button and works the speaker bar popup that appears: its voice radio
 * group, speed seek bar and sleep timer popups. The reader turns pages and loads chapters by
 * itself while speaking. Tests therefore advance simulated main-looper time in steps and wait for
 * loads between steps. Only then do they check the page, reader.isSpeaking(), reader.speakingText
 * and the saved reading settings.
 */
package com.telranex.android.view.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.telranex.android.AppHost.await;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.AppHost;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.BookSettingInfo;
import com.telranex.android.view.reader.layout.ReaderPage;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Reading aloud in the page reader: the speaker bar, voices and the sleep timer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadAloudTest {
    /**
     * Replaced by the last test, which opens a different book.
     */
    private BookActivity reader;

    @Before
    public void openBook() throws Exception {
        reader = AppHost.openShelfBook("1001");
    }

    private ReaderPage page() {
        // Null until the read state is built.
        return reader.getReadState() == null ? null : reader.getReadState().getCurrentPage();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets reading aloud go on, waiting out chapter loads, until the condition holds. */
    private void listenUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of three simulated seconds each, or 300 seconds of reading. Between
        // rounds the loop waits for loading to end and sleeps 50 real ms. If the condition never
        // held, the final assert fails the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle(3);
            AppHost.waitFor(() -> !reader.getMenuController().isLoading);
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Starts reading aloud from the menu and returns the speaker bar. */
    private View speakerBar() {
        // Each call starts reading from the menu and returns the newest popup's view. Tests call
        // it again after every change to get the current bar.
        reader.getMenuController().showMenu(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.book_menubar_bottom_layout_ib_2).performClick();
        PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(bar.isShowing());
        return bar.getContentView();
    }

    @Test
    public void readsPageAfterPageIntoTheNextChapterUntilStopped() throws Exception {
        View bar = speakerBar();
        assertTrue(reader.isSpeaking());
        assertFalse(reader.speakingText.isEmpty());
        // The spoken text begins with the first run of the page's first line, so reading starts at
        // the top of the shown page.
        assertTrue(page().getLines().get(0).getRun(0).getText().length() > 0
                && reader.speakingText.startsWith(page().getLines().get(0).getRun(0).getText()));
        int pages = page().pageCount;
        // Speaking turns pages by itself, reaching the last page of chapter 1 and then moving into
        // chapter 2.
        listenUntil(() -> page().pageIndex == pages - 1);
        assertEquals(1, page().getChapter().getChapterNum());
        listenUntil(() -> page().getChapter().getChapterNum() == 2);
        assertTrue(reader.isSpeaking());

        // After the exit button, two simulated minutes pass without any page turn.
        bar.findViewById(R.id.book_speakbar_exit_speak).performClick();
        assertFalse(reader.isSpeaking());
        int index = page().pageIndex;
        idle(120);
        assertEquals(index, page().pageIndex);
    }

    @Test
    public void readingAloudStopsAtAPaidChapter() throws Exception {
        // Reading starts at chapter 2 so it runs into chapter 3, which has type 2, where speaking
        // stops on its own.
        reader.loadChapter(2, "", 0, false, true);
        await(() -> page().getChapter().getChapterNum() == 2 && !reader.getMenuController().isLoading);
        speakerBar();
        listenUntil(() -> !reader.isSpeaking());
        assertEquals(3, page().getChapter().getChapterNum());
        assertEquals(2, page().getChapter().getChapterType());
    }

    @Test
    public void aVoiceAndSpeedGoOnReadingAndTheSleepTimerStopsItUnlessClosed() throws Exception {
        View bar = speakerBar();
        ((RadioGroup) bar.findViewById(R.id.book_speakbar_speaker_rg)).check(R.id.book_speakbar_speaker_xiaofeng);
        // Checking the xiaofeng button saves speaker style "1", and speaking goes on with text.
        assertEquals("1", PrefUtils.getReadSettings().getSpeakerStyle());
        assertTrue(reader.isSpeaking());
        assertFalse(reader.speakingText.isEmpty());

        bar = speakerBar();
        SeekBar speed = bar.findViewById(R.id.book_speakbar_speak_speed);
        // setProgress does not call onStopTrackingTouch, so the test calls the listener directly,
        // and speed 1 is saved.
        speed.setProgress(1);
        shadowOf(speed).getOnSeekBarChangeListener().onStopTrackingTouch(speed);
        assertEquals(1, PrefUtils.getReadSettings().getSpeakSpeed());
        assertTrue(reader.isSpeaking());
        bar = speakerBar();
        // The remaining-time view opens the timer popup. Choosing 15 shows "15:00", and after 60 s
        // the text starts with "14:".
        bar.findViewById(R.id.book_speakbar_speak_remain_time).performClick();
        View timer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        timer.findViewById(R.id.book_speakbar_time_15).performClick();
        bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView remain = bar.findViewById(R.id.book_speakbar_speak_remain_time);
        assertEquals("15:00", remain.getText().toString());
        idle(60);
        assertTrue(remain.getText().toString().startsWith("14:"));
        // Once the timer is closed, a full fifteen minutes pass and reading goes on.
        remain.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.book_speakbar_close_timer).performClick();
        idle(15 * 60);
        assertTrue(reader.isSpeaking());

        remain = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.book_speakbar_speak_remain_time);
        // With the timer set again, fifteen minutes plus 30 s later reading has stopped and the
        // bar popup is closed.
        remain.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.book_speakbar_time_15).performClick();
        idle(15 * 60 + 30);
        assertFalse(reader.isSpeaking());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aVoiceOfThePluginIsDownloadedAgainAfterAFailureThenInstalledAndRead() throws Exception {
        View bar = speakerBar();
        ((RadioGroup) bar.findViewById(R.id.book_speakbar_speaker_rg)).check(R.id.book_speakbar_speaker_xiaomeng);
        // Checking xiaomeng saves style "0", and the reader starts PluginActivity, taken here from
        // the started intents.
        assertEquals("0", PrefUtils.getReadSettings().getSpeakerStyle());
        PluginActivity plugins = (PluginActivity) AppHost.start(shadowOf(reader).getNextStartedActivity());
        ListView list = plugins.findViewById(R.id.plugin_list);
        ConnectivityManager network = (ConnectivityManager) reader.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored. Without it, clicking the first plugin
        // fails its download, and the row shows the plugin_retry text.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        list.performItemClick(null, 0, 0);
        await(() -> plugins.speakerList.get(0).isFailed() && !plugins.speakerList.get(0).isDownload());
        TextView state = PluginActivity.speakerAdapter.getView(0, null, list).findViewById(R.id.plugin_state);
        assertEquals(plugins.getString(R.string.plugin_retry), state.getText().toString());

        shadowOf(network).setActiveNetworkInfo(online);
        // With the network back, the second click installs xiaomeng, style "2" is saved and
        // reading goes on.
        list.performItemClick(null, 0, 0);
        await(() -> "2".equals(PrefUtils.getReadSettings().getSpeakerStyle()));
        assertTrue(PluginActivity.isInstalled("xiaomeng"));
        assertTrue(reader.isSpeaking());
        assertFalse(reader.speakingText.isEmpty());
    }

    @Test
    public void theSixVoiceNamesShowWholeOnOneLineEachAndATapSwitchesTheVoice() throws Exception {
        RadioGroup voices = speakerBar().findViewById(R.id.book_speakbar_speaker_rg);
        // Idling lets layout measure the buttons before their widths are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, voices.getChildCount());
        for (int i = 0; i < voices.getChildCount(); i++) {
            RadioButton voice = (RadioButton) voices.getChildAt(i);
            // The room is the width left for text after both total paddings. Each name must fit
            // there on one line at 12 sp or more, converted to pixels with scaledDensity.
            int room = voice.getWidth() - voice.getTotalPaddingLeft() - voice.getTotalPaddingRight();
            assertEquals(1, voice.getLineCount());
            assertTrue(voice.getTextSize() >= 12 * reader.getResources().getDisplayMetrics().scaledDensity);
            assertTrue(voice.getPaint().measureText(voice.getText().toString()) <= room);
        }
        // Clicking the second button selects style "1".
        voices.getChildAt(1).performClick();
        assertEquals("1", PrefUtils.getReadSettings().getSpeakerStyle());
        assertTrue(reader.isSpeaking());
        assertFalse(reader.speakingText.isEmpty());
    }

    @Test
    public void theSleepTimerShowsItsTimeAtOnceAndStopsReadingWhenItIsUpByTheClock() throws Exception {
        BookSettingInfo settings = PrefUtils.getReadSettings();
        // Speed 2 is saved before book 1004 is opened, so it is read at that speed.
        settings.setSpeakSpeed(2);
        PrefUtils.saveReadSettings(settings);
        reader = AppHost.openShelfBook("1004");
        speakerBar().findViewById(R.id.book_speakbar_speak_remain_time).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.book_speakbar_time_15).performClick();
        // The moment the 15-minute timer should run out, measured on the elapsedRealtime clock.
        long end = SystemClock.elapsedRealtime() + 15 * 60 * 1000;
        TextView remain = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.book_speakbar_speak_remain_time);
        assertEquals("15:00", remain.getText().toString());
        assertTrue(remain.getTextSize() > 0 && remain.isShown());
        // the main thread is held up now and then, as a device's is while chapters load and are laid out
        while (SystemClock.elapsedRealtime() < end - 3000) {
            // Each round moves the clock 1.5 s with SystemClock.sleep without running main-thread
            // tasks, then idles one more second. Rounds end once no more than 3 s remain.
            SystemClock.sleep(1500);
            idle(1);
            AppHost.waitFor(() -> !reader.getMenuController().isLoading);
        }
        assertTrue(reader.isSpeaking());
        assertTrue(page().getChapter().getChapterNum() > 3);
        // The remaining ms are rounded up to whole seconds. Each round advances 2.5 s, so between
        // 0.5 and 3 s are left: 2500 ms gives (2500 + 999) / 1000 = 3, shown as "0:03". The text
        // must follow the clock even after held-up ticks.
        assertEquals("0:0" + (end - SystemClock.elapsedRealtime() + 999) / 1000, remain.getText().toString());
        // Three more seconds pass the end, and speaking stops.
        idle(3);
        assertFalse(reader.isSpeaking());
    }
}
