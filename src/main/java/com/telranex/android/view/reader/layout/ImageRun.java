/*
 * Extends TextRun with empty text, so a picture can sit in a TextLine like a sign, placed at the
 * frame's left and top. The picture file is decoded again on every draw and recycled afterwards,
 * so no bitmap is kept between draws. The url is used only to open the picture on a tap.
 */
package com.telranex.android.view.reader.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.view.reader.BookActivity;

/**
 * A picture of the chapter text. It fills a page of its own, inside a frame a tenth of the page in
 * from the sides; a tap on it opens the picture.
 */
public class ImageRun extends TextRun {
    private final BookActivity activity;
    private final String url;
    private final String file;

    ImageRun(BookActivity activity, String url, String file, RectF frame) {
        // Empty text, the frame's top as baseline, the frame's width and no link: the run only
        // places the picture.
        super("", frame.left, frame.top, frame.top, frame.width(), null);
        this.activity = activity;
        this.url = url;
        this.file = file;
    }

    /** Where the picture goes on a page of that size. */
    static RectF frame(float pageWidth, float pageHeight) {
        // On a 1080 x 1920 page the frame runs from 108,288 to 972,1632, which is 864 by 1344.
        return new RectF(pageWidth * 0.1f, pageHeight * 0.15f, pageWidth * 0.9f, pageHeight * 0.85f);
    }

    /** Draws the picture into its frame, keeping its shape; a picture not at hand draws as the frame. */
    public void draw(Canvas canvas, float pageWidth, float pageHeight) {
        RectF frame = frame(pageWidth, pageHeight);
        Bitmap picture = AppUtils.decodeBitmap(file);
        if (picture == null) {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xff999999);
            canvas.drawRect(frame, paint);
            return;
        }
        // The smaller ratio keeps the whole picture inside the frame: a 432 x 432 picture in an
        // 864 x 1344 frame scales by 2 to 864 x 864, centred with 240 above and 240 below.
        float scale = Math.min(frame.width() / picture.getWidth(), frame.height() / picture.getHeight());
        float w = picture.getWidth() * scale;
        float h = picture.getHeight() * scale;
        canvas.drawBitmap(picture, null, new RectF(frame.centerX() - w / 2, frame.centerY() - h / 2,
                frame.centerX() + w / 2, frame.centerY() + h / 2), new Paint(Paint.FILTER_BITMAP_FLAG));
        // Recycled right after drawing, since the next draw decodes the file again.
        picture.recycle();
    }

    /** A tap opens the picture. */
    public boolean onTouch(MotionEvent event) {
        activity.openLink(url);
        return true;
    }
}
