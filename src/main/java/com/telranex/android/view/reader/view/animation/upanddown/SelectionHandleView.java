/*
 * Draws a text-selection overlay on top of the reader's list: it highlights the selected span,
 * redraws every line over the highlight, and paints two draggable handles.
 * SelectionViewFactory.create picks the first span, builds the view and shows the share/copy
 * popup. On touch, ACTION_DOWN picks a region, ACTION_MOVE moves the start or end through
 * adjustSelection, and ACTION_UP rebuilds selectedText and shows the popup again.
 * startIndex/endIndex and startPoint/endPoint are state shared by drawing, touch handling and
 * showPopup, kept in list-view coordinates.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.BookSettingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Text selection overlay with start/end handles; instances are created by SelectionViewFactory.
 */
@NBSInstrumented
public class SelectionHandleView extends View {

	enum HandleType {
		TOP, BOTTOM, NORMAL, CLOSE
	}

	enum PopupPosition {
		TOP, CENTER, BOTTOM
	}

	/**
	 * x is the selection boundary inside the line, y is that line's bottom, both in list-view
	 * coordinates.
	 */
	Point startPoint = new Point();
	Point endPoint = new Point();

	private Line startLine;
	private Line endLine;

	/**
	 * Extra depth in pixels added below each line bottom for the highlight and the handle bars.
	 */
	private float handleHeight = AppUtils.dip2px(5.0F);
	private float handleWidth = AppUtils.dip2px(2.0F);
	private Paint selectionPaint = new Paint();
	private Paint handlePaint = new Paint();
	private Bitmap handleBitmap;

	private Point touchDownPoint = new Point();
	private Rect topHandleRect = new Rect();
	private Rect bottomHandleRect = new Rect();
	/**
	 * Half the side of the square touch target around each handle.
	 */
	private int handleTouchPadding = AppUtils.dip2px(20.0F);
	/**
	 * Set on ACTION_DOWN; decides what ACTION_MOVE changes and whether ACTION_UP shows the popup.
	 */
	private HandleType touchRegion = HandleType.NORMAL;
	/**
	 * Position of the list inside the parent; onDraw translates by it and onTouchEvent subtracts
	 * it, so all points share list coordinates.
	 */
	private int offsetX;
	private int offsetY;
	private int touchSlop;
	/**
	 * Indexes into lines; adjustSelection's loop bounds keep startIndex at or below endIndex.
	 */
	private int startIndex;
	private int endIndex;

	UpAndDownExpandableListView listView;
	private List<Line> lines;
	public StringBuilder selectedText = new StringBuilder();

	private PopupWindow popupWindow;

	private SelectionHandleView(Context context, ArrayList<Line> lines, UpAndDownExpandableListView listView, Point touchDownPoint) {
		super(context);

		offsetX = listView.getLeft();
		offsetY = listView.getTop();

		this.listView = listView;
		this.lines = lines;

		// Theme 4 outside night mode gets the orange handle bitmap and colors; every other
		// combination gets the black ones.
		BookSettingInfo bookSetting = listView.reader.getBookSettingInfo();

		if (!bookSetting.isNightMode() && bookSetting.getTheme() == 4) {
			handleBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),
					R.drawable.point_orange);
			handlePaint.setColor(0xffcd7a22);
			selectionPaint.setColor(0xc76c6f48);
		} else {
			handleBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),
					R.drawable.point_black);
			handlePaint.setColor(0xff555555);
			selectionPaint.setColor(0xff999999);
		}

		// Minimum finger travel before a move counts as a drag in ACTION_MOVE.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {

		canvas.translate(offsetX, offsetY);

		startLine = lines.get(startIndex);
		endLine = lines.get(endIndex);

		// Single row: one rectangle from start x to end x, from the row top down to handleHeight
		// below its bottom; e.g. points (40,200) and (120,200), height 30, handleHeight 10 give
		// 40,170 to 120,210.
		if (endIndex == startIndex) {
			float left = startPoint.x;
			float top = startPoint.y - startLine.height;
			float right = endPoint.x;
			float bottom = endPoint.y + handleHeight;

			canvas.drawRect(left, top, right, bottom, selectionPaint);
		} else {
			float left = startPoint.x;
			float top = startPoint.y - startLine.height;
			float right = startLine.contentWidth;
			float bottom = startPoint.y + handleHeight;
			canvas.drawRect(left, top, right, bottom, selectionPaint);

			left = endLine.getPrefixWidth();
			top = endPoint.y - endLine.height;
			right = endPoint.x;
			bottom = endPoint.y + handleHeight;
			canvas.drawRect(left, top, right, bottom, selectionPaint);

			// draw the middle lines

			if (startIndex + 1 < endIndex) {
				for (int i = startIndex + 1; i < endIndex; i++) {
					Line line = lines.get(i);
					
					left = line.getPrefixWidth();
					top = line.getBottom() - line.height;
					right = line.contentWidth;
					bottom = line.getBottom() + handleHeight;
					canvas.drawRect(left, top, right, bottom, selectionPaint);
				}
			}
		}

		// draw all the lines
		canvas.save();
		// Lines are drawn after the highlight so text sits on top of it, clipped to the view size
		// less the offset on both sides.
		canvas.clipRect(new Rect(0, 0, getWidth() - offsetX * 2, getHeight() - offsetY * 2));

		for (Line l : lines) {
			l.draw(canvas);
		}
		canvas.restore();

		// draw the start handle
		float left = startPoint.x - handleWidth;
		float top = startPoint.y - startLine.height;
		float right = startPoint.x;
		float bottom = startPoint.y + handleHeight;
		canvas.drawRect(left, top, right, bottom, handlePaint);
		canvas.drawBitmap(handleBitmap, startPoint.x - handleWidth / 2 - handleBitmap.getWidth() / 2, startPoint.y
				- startLine.height - handleBitmap.getHeight(), handlePaint);

		// draw the end handle
		left = endPoint.x;
		top = endPoint.y - endLine.height;
		right = endPoint.x + handleWidth;
		bottom = endPoint.y + handleHeight * 2;
		canvas.drawRect(left, top, right, bottom, handlePaint);
		canvas.drawBitmap(handleBitmap, endPoint.x + handleWidth / 2 - handleBitmap.getWidth() / 2,
		 endPoint.y + handleHeight, handlePaint);

		// Touch targets are recomputed on each draw so they follow the handles; the top one is
		// shifted up past the row to sit around the upper bitmap, the bottom one down by half a
		// bitmap.
		topHandleRect.left = startPoint.x - handleTouchPadding;
		topHandleRect.top = startPoint.y - handleTouchPadding;
		topHandleRect.right = startPoint.x + handleTouchPadding;
		topHandleRect.bottom = startPoint.y + handleTouchPadding;
		topHandleRect.offset(0, -handleBitmap.getWidth() / 2 - startLine.height);

		bottomHandleRect.left = endPoint.x - handleTouchPadding;
		bottomHandleRect.top = endPoint.y - handleTouchPadding;
		bottomHandleRect.right = endPoint.x + handleTouchPadding;
		bottomHandleRect.bottom = endPoint.y + handleTouchPadding;
		bottomHandleRect.offset(0, handleBitmap.getWidth() / 2);

		super.onDraw(canvas);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Converted to list coordinates to match the points and touch rectangles.
		int x = (int) (event.getX() - offsetX);
		int y = (int) (event.getY() - offsetY);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			dismissPopup();

			if (topHandleRect.contains(x, y)) {
				touchRegion = HandleType.TOP;
			} else if (bottomHandleRect.contains(x, y)) {
				touchRegion = HandleType.BOTTOM;
			} else if (!(y > endPoint.y || y < (startPoint.y - startLine.height))) {
				
				touchRegion = HandleType.NORMAL;
			} else {
				listView.clearSelection();
				touchRegion = HandleType.CLOSE;
			}

			touchDownPoint.set(x, y);

			break;
		case MotionEvent.ACTION_MOVE:
			// Smaller moves are ignored; after each accepted move the reference point resets, so
			// the next step must again exceed the slop.
			if (Math.abs(x - touchDownPoint.x) > touchSlop || Math.abs(y - touchDownPoint.y) > touchSlop) {
				adjustSelection(x, y);
				postInvalidate();
				touchDownPoint.set(x, y);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchRegion != HandleType.CLOSE) {
				showPopup();
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void adjustSelection(int x, int y) {
		int i;

		switch (touchRegion) {
		case TOP:
			// Takes the first row up to endIndex whose midpoint lies below the finger and whose
			// top is not above the list; rows ending at 30, 60, 90 with height 30 and y=50 have
			// midpoints 15, 45, 75, so row 2 becomes the start.
			for (i = 0; i <= endIndex; i++) {
				Line l = lines.get(i);
				if ((l.getBottom() - l.height /2) > y && (l.getBottom() - l.height) >= 0) {
					startIndex = i;
					startPoint.set(l.findWordAt(x), l.getBottom());
					break;
				}
			}
			break;
		case BOTTOM:
			// Scans back from the last row to startIndex for the first fully visible row, not of
			// type 4 or 5, whose midpoint is above the finger; with the same rows and y=50, row 1
			// becomes the end.
			for (i = lines.size() - 1; i >= startIndex; i--) {
				Line l = lines.get(i);
				if ((l.getBottom() - l.height/2) < y && l.getBottom() <= listView.getHeight()&& l.type != 5 && l.type !=4) {
					endIndex = i;
					endPoint.set(l.findWordAt(x), l.getBottom());
					break;
				}
			}
			break;
		case NORMAL:
		default:
			break;
		}
	}

	/**
	 * Frees the handle bitmap and closes the popup.
	 */
	void release() {
		if (handleBitmap != null) {
			handleBitmap.recycle();
			handleBitmap = null;
		}

		dismissPopup();
	}

	/**
	 * Collects the selected text and shows the action popup near the selection.
	 */
	private void showPopup() {
		// Rebuilds the text from the current indices and points, so it reflects every drag made
		// since the last popup.
		startLine = lines.get(startIndex);
		endLine = lines.get(endIndex);
		
		PopupPosition popupPosition = PopupPosition.BOTTOM;

		selectedText.setLength(0);
		if (endIndex == startIndex) {
			// A span within one row takes the text between the two x values; otherwise the start
			// row's tail, each middle row whole, then the end row's head.
			selectedText.append(startLine.getTextBetween(startPoint.x, endPoint.x));
		} else if (endIndex > startIndex) {
			selectedText.append(startLine.getTextBetween(startPoint.x, startLine.contentWidth));
			if (endIndex > startIndex + 1) {
				for (int i = startIndex + 1; i < endIndex; i++) {
					Line l = lines.get(i);
					selectedText.append(l.toString());
				}
			}
			selectedText.append(endLine.getTextBetween(0, endPoint.x));
		}
		
		
		// Preferred spot is 20dp below the end row; e.g. at one pixel per dp, list height 1000,
		// end y 950 gives 970, and 970+66 exceeds 1000, so it moves 46dp above the start row's
		// top.
		int y = endPoint.y + offsetY + AppUtils.dip2px(20.0F);
		if (y + AppUtils.dip2px(66.0F) > listView.getHeight()) {// 屏幕显示不下
			y = startPoint.y + offsetY - startLine.height - AppUtils.dip2px(46.0F);
			popupPosition = PopupPosition.TOP;
			// 如果向上弹出不足10的时候，默认回到中心
			if (y < AppUtils.dip2px(10.0F)) {
				y = (listView.getHeight() / 2) - AppUtils.dip2px(30.0F);
				popupPosition = PopupPosition.CENTER;
			}
		}
		
		// Closes the previous popup first so only one is on screen at a time.
		dismissPopup();

		View contentView = View.inflate(getContext(), R.layout.dialog_selecttext_layout,null);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView shareButton = (TextView) contentView.findViewById(R.id.dialog_selecttext_layout_btn_1);
		shareButton.setOnClickListener(new SelectTextShareClickListener(this));
		TextView copyButton = (TextView) contentView.findViewById(R.id.dialog_selecttext_layout_btn_2);
		copyButton.setOnClickListener(new SelectTextCopyClickListener(this));
		

		View upon = contentView.findViewById(R.id.dialog_selecttext_layout_upon);
		// The TOP background is used only above the selection; BOTTOM and CENTER share the other
		// one.
		if (popupPosition == PopupPosition.TOP) {
			upon.setBackgroundResource(R.drawable.bg_share_copy_t);
		} else {
			upon.setBackgroundResource(R.drawable.bg_share_copy_b);
		}
		upon.getBackground().setAlpha(250);
		// y is measured from the top of the list's window, and the popup is centred horizontally.
		popupWindow.showAtLocation(listView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			popupWindow.update();
		}
	}

	private void dismissPopup() {
		// The reference is cleared only when the popup was showing.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	public static class SelectionViewFactory {

		/**
		 * Returns null when the list has no lines or no valid span exists; otherwise the view with
		 * its popup already shown.
		 */
		public static SelectionHandleView create(Context context, UpAndDownExpandableListView list, Point touchDownPoint) {
			SelectionHandleView selectionView = null;
			ArrayList<Line> lines = list.lines;
			
			if (AppUtils.isEmpty(lines)) {
				return selectionView;
			}

			int i, topIndex = 0, bottomIndex = 0;
			
			Line top = lines.get(0);
			
			// If the first row's top is above the list, it is partly hidden, so the start defaults
			// to row 1.
			if(top.getBottom() - top.height < 0){
				topIndex = 1;
			}
			
			// One pass: topIndex becomes the last type 2 or 3 row whose top is above the touch,
			// and the loop stops at the first such row at or below it. bottomIndex becomes the
			// last row seen that is fully visible and not type 4 or 5. With type 2 rows whose tops
			// are 0, 30, 60, 90, 120 and touch y=100, both end at 3.
			for (i = 0; i < lines.size(); i++) {
				Line l = lines.get(i);
				
				if((l.type == 3) || (l.type == 2)){
					if ((l.getBottom() - l.height) < touchDownPoint.y) {
						topIndex = i;
					} else {
						break;
					}
				} 
				
				if (l.getBottom() <= list.getHeight() && l.type != 5 && l.type !=4) {
					bottomIndex = i;
				}
			}
			
			// No visible row at or after the start, so there is nothing to select.
			if(topIndex > bottomIndex){
				return selectionView;
			}
			
			Line startLine = lines.get(topIndex);
			Line endLine = lines.get(bottomIndex);

			selectionView = new SelectionHandleView(context, lines, list, touchDownPoint);
			selectionView.startIndex = topIndex;
			selectionView.endIndex = bottomIndex;
			// The first span covers whole rows, from the start row's prefix width to the end row's
			// content width.
			selectionView.startPoint.x = startLine.getPrefixWidth();
			selectionView.startPoint.y = startLine.getBottom();
			selectionView.endPoint.x = endLine.contentWidth;
			selectionView.endPoint.y = endLine.getBottom();
			
			// The popup is shown at once, so share and copy work without a drag.
			selectionView.showPopup();

			return selectionView;
		}
	}

}
