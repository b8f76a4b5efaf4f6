/*
 * Keeps the voice name the reader asked for and, when it is called on the main thread, passes that
 * name to BookActivity.setSpeaker.
 */
package com.telranex.android.view.reader;

/** The reader waits for the voice plugin: once it is installed, the voice asked for reads on. */
class SpeakerPluginListener implements PluginActivity.PluginListener {
    final BookActivity activity;
    final String speaker;

    SpeakerPluginListener(BookActivity activity, String speaker) {
        this.activity = activity;
        this.speaker = speaker;
    }

    @Override
    public void onPluginReady() {
        activity.setSpeaker(speaker);
    }
}
