/*
 * A TextView that draws the current time as HH:mm at its right edge and, to the left of it, a
 * small battery icon made of an outline, a fill scaled by progress, and a nub. The constructor
 * registers TimeTickReceiver for battery-changed and time-tick broadcasts, and the owner must call
 * unregister to remove it. The rectangles are built at the origin and placed at draw time by
 * translating the canvas.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telranex.android.common.utils.AppUtils;

import java.text.SimpleDateFormat;

public class TimeAndBatteryView extends TextView {
	public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	Paint paint = new Paint();
	int batteryWidth = AppUtils.dip2px(16);
	int batteryHeight = AppUtils.dip2px(8);
	private Rect outlineRect;
	private Rect levelRect;
	private Rect nubRect;
	protected float progress;

	public TimeAndBatteryView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		
		filter.addAction(Intent.ACTION_TIME_TICK);
		context.registerReceiver(timeReceiver, filter);
		
		initBatteryRects();

	}

	public TimeAndBatteryView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TimeAndBatteryView(Context context) {
		this(context, null);
	}

	BroadcastReceiver timeReceiver = new TimeTickReceiver(this);
	
	private void initBatteryRects() {

		int nubWidth = AppUtils.dip2px( 2);
		int nubHeight = AppUtils.dip2px( 3);
		int inset = AppUtils.dip2px( 1);

		outlineRect = new Rect(0, 0, batteryWidth, batteryHeight);
		// At a density of 2 (inset 2 px, height 16 px), top is 2 and bottom is 16 + 2 - 4 = 14.
		// right depends on progress and is recomputed in onDraw.
		levelRect = new Rect(inset, inset, inset - (inset * 2)
				+ (int) (batteryWidth * progress), batteryHeight + inset
				- (inset * 2));
		// The nub sits past the outline's right edge and is centred vertically. With height 16 px
		// and nub height 6 px, it spans from 5 to 11.
		nubRect = new Rect(batteryWidth, batteryHeight / 2 - nubHeight / 2,
				batteryWidth + nubWidth, batteryHeight / 2 - nubHeight / 2
						+ nubHeight);
	}
	public void unregister() {
		getContext().unregisterReceiver(timeReceiver);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float textSize = getTextSize();
		// The paint is copied from the reader settings on every draw so the text style follows
		// them, but the view's own text size is kept.
		paint.set(ReaderSettings.getInstance().textPaint);
		paint.setTextSize(textSize);
		String time = timeFormat.format(System.currentTimeMillis());
		float w = paint.measureText(time);
		// The time is right-aligned 1 dp from the edge, and its baseline is one text size above
		// the bottom.
		canvas.drawText(time, getWidth()-w-AppUtils.dip2px(1), getHeight()-textSize, paint);
		
		// The origin moves 52 dp left of the right edge and is centred vertically, so the
		// origin-based rectangles land beside the time.
		canvas.translate(getWidth()-AppUtils.dip2px(52), (getHeight()-batteryHeight)/2);
		paint.setStrokeWidth(1);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(outlineRect, paint);
		paint.setStyle(Paint.Style.FILL);
		if (progress != 0) {
			// The fill grows from the left inset. With a 32 px width and progress 0.5, right is 16
			// - 2 = 14 px.
			levelRect.right = (int) (batteryWidth * progress)
					- AppUtils.dip2px( 1);
			canvas.drawRect(levelRect, paint);
		}
		canvas.drawRect(nubRect, paint);
	}

}
