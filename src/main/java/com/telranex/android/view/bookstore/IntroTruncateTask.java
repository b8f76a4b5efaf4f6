/*
 * Cuts BookInfoActivity's intro to its first four lines when it runs longer, stores the result in
 * introShort and shows the more view. Otherwise, or if measuring throws, introShort is cleared and
 * the more view hidden. It must run after the intro view is laid out, because it reads the view's
 * line count, width and layout.
 */
package com.telranex.android.view.bookstore;

import android.text.Layout;
import android.util.Log;
import android.view.View;

class IntroTruncateTask implements Runnable {
    final BookInfoActivity activity;
    IntroTruncateTask(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
	public void run() {
		
        if (activity.introView.getLineCount() > 4) {
			try {

                // Estimates the characters per line as width over text size: a 400 px view with 20
                // px text gives 20.
                int perLineCharCount = (int) (activity.introView.getWidth() / activity.introView.getTextSize());

                Layout layout = activity.introView.getLayout();
				String allText = layout.getText().toString();
				String contentFour = "";
				for (int i = 0; i < 4; i++) {
					contentFour += allText.substring(layout.getLineStart(i),layout.getLineEnd(i));
				}
				Log.v("intro", "contentFour="+contentFour);

				int lineStart = layout.getLineStart(3);
				int lineEnd = layout.getLineEnd(3);
				int realCharCount = lineEnd-lineStart+1;
				// When the fourth line exceeds that estimate minus 4, the last 4 characters are
				// dropped to make room. With an estimate of 20 and a fourth line of 18 characters,
				// realCharCount is 19, which is above 16, so 4 characters are cut.
				if(realCharCount > perLineCharCount-4){
                    activity.introShort = contentFour.substring(0, contentFour.length()-4);
				}else{
                    activity.introShort = contentFour;
				}
				Log.v("intro", "bookDetailSub="+activity.introShort);

                activity.introView.setText(activity.introShort);
                activity.introView.setMaxLines(4);
                activity.introMoreView.setVisibility(View.VISIBLE);
                activity.introContainer.setClickable(true);
				return;
			} catch (Exception e) {
				// fall through and show the full intro
			}
		}

		activity.introShort = null;
        activity.introMoreView.setVisibility(View.GONE);
        activity.introContainer.setClickable(false);
	}
	
}
