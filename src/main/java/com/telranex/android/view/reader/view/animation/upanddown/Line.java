/*
 * One laid-out row of the reader, drawn onto a Canvas: a cover, heading, body line, divider,
 * footnote or full-page block. Layout code creates it with a type, which fixes its height,
 * baseline and paint. Characters then go in through addChar until one no longer fits. Latin
 * letters gather in a pending buffer and become one word, while every other character becomes its
 * own word. A full line is spread across the width by justifyWords. scrollY shifts drawing and
 * drives the visibility checks, and the line, with its words, book and chapter, can be sent
 * through a Parcel.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.xiusebook.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.view.reader.BookActivity;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class Line implements Parcelable {

	private Book book;
	private Chapter chapter;
	
	public Drawable background;

	/**
	 * Starts as the body paint; applyType swaps in the title or footnote paint for types 2 and 7,
	 * and readFromParcel re-picks it from type.
	 */
	Paint paint = ReaderSettings.getInstance().textPaint;

	public RectF bounds, clickArea, downloadArea;

	/**
	 * Both are set by applyType: height is the space the line takes, and baseline, where text
	 * sits, is height minus 5dp.
	 */
	public int height, baseline;
	int indent;

	/**
	 * Latin letters not yet turned into a word; their widths already count in contentWidth while
	 * they wait.
	 */
	StringBuilder pending = new StringBuilder();

	List<Word> words = new ArrayList<Word>();
	public boolean selected;

	private int scrollY, offset;

	/**
	 * lineWidth is the page width taken at construction; contentWidth is how far placed content
	 * reaches and becomes lineWidth once the line is justified.
	 */
	private int lineWidth;
	public int contentWidth;

	// kind of line: 1 is the cover page, 2 a heading, 3 a paragraph start, 5 a divider, 7 a footnote
	int type = 0;
	/** The line's place in its chapter layout. */
	int index;
	/** Set while a paragraph's first line waits for its first visible character before it joins the layout. */
	boolean pendingAdd;
	public boolean highlighted = false, bookmarked = false, hidden = false, locked = false;

	Line(Parcel source) {
		readFromParcel(source);
	}

	public Line(Book book, Chapter chapter, int type) {
		this.book = book;
		this.chapter = chapter;
		this.lineWidth = ReaderSettings.getInstance().pageWidth;
		applyType(type);
	}

	/**
	 * Type 1 draws the cover and type 6 draws nothing. Type 5 draws a 1dp rule across the full
	 * width at the baseline. Every other type draws each word at its own x on the shared baseline.
	 */
	private void drawAt(Canvas canvas, int scrollY) {
		switch (type) {
		case 1:
			drawCover(canvas, scrollY);
			break;
		case 6:
			break;
		case 5:
			paint.setStrokeWidth(AppUtils.dip2px(1.0F));
			canvas.drawLine(0, baseline + scrollY, lineWidth, baseline + scrollY, paint);
			break;
		default:
			for (int x = 0; x < words.size(); x++) {
				Word word = words.get(x);
				canvas.drawText(String.valueOf(word.text), word.x, baseline + scrollY, paint);
			}
		}
	}

	public void draw(Canvas canvas) {
		drawAt(canvas, scrollY);
	}

	public void drawWithoutScroll(Canvas canvas) {
		drawAt(canvas, 0);
	}

	public void setScrollY(int scrollY) {
		this.scrollY = scrollY;
	}

	/**
	 * Baseline shifted by scrollY; the visibility checks use this as the line's bottom, so
	 * descenders below the baseline are not counted.
	 */
	public int getBottom() {
		return baseline + scrollY;
	}

	public int getScrollY() {
		return scrollY;
	}

	/**
	 * Example for a local file: chapter num 3 and offset 100 store 2*100 + 3*8192 = 24776, or
	 * totalSize if that is smaller. Without a path the value is kept as given.
	 */
	public void setStartOffset(int offset) {
		if (book.hasBookPath()) {
			// for a local book file the offset is taken from the start of the file, capped at its size
			offset = (2 * offset) + (chapter.num * Book.BLOCK_SIZE);
			if (offset > book.totalSize) {
				offset = book.totalSize;
			}
		}
		this.offset = offset;
	}

	public int getStartOffset() {
		return offset;
	}

	public Chapter getChapter() {
		return chapter;
	}

	public Book getBook() {
		return book;
	}

	/**
	 * Only types 2 and 7 change paint, so any other type keeps the paint the line already has. An
	 * unlisted type leaves height unchanged, but baseline is still recomputed from it.
	 */
	void applyType(int type) {
		switch (type) {
		case 1:
			height = ReaderSettings.getInstance().pageHeight + AppUtils.dip2px(10.0F);
			break;
		case 2:
			paint = ReaderSettings.getInstance().titlePaint;
			height = (int) paint.getTextSize() + AppUtils.dip2px(5.0F);
			break;
		case 4:
			height = AppUtils.dip2px(105.0F);
			break;
		case 0:
			height = ReaderSettings.getInstance().lineHeight;
			break;
		case 5:
			height = AppUtils.dip2px(10.0F);
			break;
		case 7:
			paint = ReaderSettings.getInstance().footnotePaint;
			height = (int) paint.getTextSize() + AppUtils.dip2px(5.0F);
			break;
		case 3:
			height = ReaderSettings.getInstance().paragraphLineHeight;
			break;
		case 6:
			height = ReaderSettings.getInstance().pageHeight;
			break;
		case 8:
			height = ReaderSettings.getInstance().pageHeight;
			break;
		default:
			break;
		}
		this.type = type;
		baseline = height - AppUtils.dip2px(5.0F);
	}

	private void drawCover(Canvas canvas, int scrollY) {
		// Translating by scrollY and restoring at the end makes every position below relative to
		// the cover's own top.
		canvas.save();
		canvas.translate(0, scrollY);
		
		String titleString = book.getBookName();
		List<String> titleStringList = new ArrayList<String>();
		// Titles of eight characters or fewer keep a chunk length of 8. Longer ones get as many
		// characters as fit in 80% of the width at 18dp each, capped by the title length. Example:
		// a 1000px width and 18dp of 54px give 14, so a 20-character title splits 14 + 6.
		int titleLength = 8;
		if (titleString.length() > 8) {
			int contentTitleLength = (int) ((lineWidth * 0.8f) / (AppUtils.dip2px(18.0F)));
			titleLength = titleString.length() <= contentTitleLength ? titleString.length() : contentTitleLength;
		}
		// At most three chunks are taken; text left over after the third is not drawn.
		for (int x = 0; x < 3; x++) {
			if (titleString.length() <= titleLength) {
				titleStringList.add(titleString);
				break;
			}
			titleStringList.add(titleString.substring(0, titleLength));
			titleString = titleString.substring(titleLength);
		}

		float widthRatio = 0.8f;
		// One chunk fills 80% of the width, e.g. 800 / 14 ≈ 57px per character.
		float textSize = (lineWidth * widthRatio) / titleLength;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		
		// The last title line sits a quarter of the width down, and earlier lines rise by textSize
		// plus 5dp per step. A single line is centred, and fixed = 0.5 places the author half a
		// textSize higher.
		int titleBaseline = (lineWidth / 4);
		float positionX = lineWidth * 0.1f;
		float fixed = 0f;
		if (titleStringList.size() == 1) {// 标题只有一行
			paint.setTextAlign(Paint.Align.CENTER);
			positionX = (lineWidth / 2);
			fixed = 0.5f;// 修正
		} else {
			paint.setTextAlign(Paint.Align.LEFT);
		}
		int j = titleStringList.size() - 1;
		for (int x = 0; x < titleStringList.size(); x++) {
			canvas.drawText(titleStringList.get(x), positionX, titleBaseline - (j - x) * (AppUtils.dip2px(5.0F) + textSize), paint);
		}
		// 作者栏
		float authorSize = (lineWidth * 0.7f) / 14;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(authorSize);
		titleStringList.clear();
		// The author is cut into 14-character rows, sized 70% of the width / 14, centred and
		// spaced 1.8 sizes apart.
		int contentAuthorLength = 14;
		String authorString = book.getAuthor();
		while (authorString.length() > contentAuthorLength) {
			titleStringList.add(authorString.substring(0, contentAuthorLength));
			authorString = authorString.substring(contentAuthorLength);
		}
		titleStringList.add(authorString);
		for (int x = 0; x < titleStringList.size(); x++) {
			canvas.drawText(titleStringList.get(x), (lineWidth / 2), titleBaseline + (1.0f - fixed) * textSize + authorSize + x
					* authorSize * 1.8f, paint);
		}
		// 版权信息
		String messageString = "本书由" + AppUtils.getString(R.string.company_full_name) + "进行电子版制作与发行";
		// Sized so the message row fills 64% of the width (0.8 × 0.8).
		float publishSize = (lineWidth * widthRatio * 0.8f) / messageString.length();
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(publishSize);
		List<String> noticeStringList = new ArrayList<String>();
		noticeStringList.add("字数：" + (book.getTotalSize() / 10000 + 1) + "万");
		String copyrightOwner = book.getCopyrightOwner();
		if (!TextUtils.isEmpty(copyrightOwner)) {
			noticeStringList.add(copyrightOwner);
		}
		noticeStringList.add("本书由" + AppUtils.getString(R.string.company_full_name) + "进行电子版制作与发行");
		noticeStringList.add("版权所有 · 侵权必究");
		// Rows start two thirds down the cover, 1.5 sizes apart; the heading drawn next sits three
		// sizes above them at 1.2 times the size.
		for (int x = 0; x < noticeStringList.size(); x++) {
			canvas.drawText(noticeStringList.get(x), (lineWidth / 10), (float) (height * 2 / 3
					+ x * publishSize * 1.5), paint);
		}
		paint.setTextSize((float) (publishSize * 1.2));
		canvas.drawText("版权信息", (lineWidth / 10), height * 2 / 3 - publishSize * 3, paint);
		paint.setTextAlign(Paint.Align.CENTER);
		// 公司logo
		int logoResId = R.drawable.logo_cover;
		Resources resources = ApplicationData.globalContext.getResources();
		// Night mode wins over theme 4 when the logo is chosen.
		if (BookActivity.getInstance().getReadSettings().isNightMode()) {
			logoResId = R.drawable.logo_cover_night;
		} else if (BookActivity.getInstance().getReadSettings().getTheme() == 4) {
			logoResId = R.drawable.logo_cover_theme_4;
		}
		// A fresh bitmap is decoded on every draw, centred with its bottom a tenth of the width
		// above the cover's bottom, then recycled once drawn.
		Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(resources, logoResId);
		canvas.drawBitmap(bitmap, (lineWidth - bitmap.getWidth()) / 2, height - bitmap.getHeight() - lineWidth / 10,
				paint);
		bitmap.recycle();
		
		canvas.restore();
	}

	/**
	 * Returns null on an empty line; otherwise the remaining words are justified again across the
	 * width.
	 */
	public Word removeLastWord() {
		Word word = null;
		if (words.size() > 0) {
			word = words.remove(words.size() - 1);
			justifyWords();
		}
		return word;
	}

	public int getPrefixWidth() {
		// For a paragraph start, the first two words act as the indent, counted as twice the first
		// word's width.
		return type == 3 ? words.get(0).width * 2 : 0;
	}

	/**
	 * Indent words of type 3 are skipped. Example: words at x 0 and 50, each 40 wide, with
	 * position 60: midpoint 20 is not past 60, midpoint 70 is, so 50 is returned. A position past
	 * every midpoint gives contentWidth.
	 */
	public int findWordAt(int position) {
		int indent = type == 3 ? 2 : 0;
		for (int i = indent; i < words.size(); i++) {
			Word word = words.get(i);
			if (word.x + word.width / 2 > position) {
				return word.x;
			}
		}
		return contentWidth;
	}

	@Override
	public String toString() {
		String value = getTextBetween(0, contentWidth);
		// Headings with no indent and paragraph starts get a leading newline, so joined text
		// starts them on a new line; every other type returns its words alone.
		switch (type) {
		case 2:
			if (indent > 0) {
				return value;
			}
			break;
		case 3:
			break;
		default:
			return value;
		}
		value = "\n" + value;
		return value;
	}

	public String getTextBetween(int start, int end) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < words.size(); i++) {
			Word word = words.get(i);
			// Only a word's start x is tested against [start, end), so a word that starts inside
			// the range counts in full.
			if (word.x >= start && word.x < end) {
				builder.append(word.text);
			}
		}
		return builder.toString();
	}

	public int getWordCount() {
		return words.size();
	}

	public int getTextHeight() {
		// The cover counts half its height; other lines use the paint's text size, which addChar
		// also takes as a CJK character's width.
		return type == 1 ? height / 2 : (int) paint.getTextSize();
	}

	boolean isFullyVisible() {
		return !isAboveTop() && !isOverflowing();
	}

	/**
	 * The cover never overflows, whatever its scroll.
	 */
	boolean isOverflowing() {
		if (type == 1) {
			return false;
		}
		return getBottom() > ReaderSettings.getInstance().pageHeight;
	}

	boolean isAboveTop() {
		return getBottom() - getTextHeight() < 0;
	}

	/**
	 * Returns false and leaves the character out when it doesn't fit; before that, pending letters
	 * become a word and the line is justified.
	 */
	public boolean addChar(char ch) {
		boolean added = false, isLatin = isLatinLetter(ch);
		// Example with text size 40 and spacing 4: the first CJK character goes at x 0 and
		// contentWidth becomes 40; the second goes at 44 and contentWidth becomes 84. A Latin
		// letter adds spacing only when it starts a new run.
		int width = getTextHeight(), margin = 0;
		int spacing = type == 7 ? ReaderSettings.getInstance().footnoteWordSpacing : ReaderSettings.getInstance().wordSpacing;
		if (isCjk(ch)) {
			margin = spacing;
		} else {
			width = (int) paint.measureText(String.valueOf(ch));
			if (isLatin && pending.length() == 0) {
				margin = spacing;
			}
		}
		// Spacing counts in the fit test, so a character is refused if its margin alone would
		// cross lineWidth.
		if (contentWidth + margin + width > lineWidth) {
			if (pending.length() > 0) {
				// This word gets no x here; justifyWords places it.
				Word word = new Word();
				word.text = pending.toString();
				word.width = (int) paint.measureText(pending.toString());
				words.add(word);
				pending.setLength(0);
			}
			justifyWords();
		} else {
			if (!isLatin) {
				if (pending.length() > 0) {
					Word word = new Word();
					word.text = pending.toString();
					word.width = (int) paint.measureText(pending.toString());
					pending.setLength(0);
					// The pending letters were already added to contentWidth one by one, after
					// one spacing, so the word starts back by its measured width.
					word.x = contentWidth - word.width;
					if (words.size() == 0) {
						word.x = 0;
						margin = 0;
					}
					words.add(word);
				}
				Word word = new Word();
				word.x = contentWidth + margin;
				// The first word of a line always starts at 0 with no spacing.
				if (words.size() == 0) {
					margin = 0;
					word.x = 0;
				}
				word.text = String.valueOf(ch);
				word.width = width;
				words.add(word);
			} else {
				// Latin letters only buffer here; their width still goes into contentWidth below,
				// so the next fit test sees them.
				pending.append(ch);
			}
			contentWidth += width + margin;
			added = true;
		}
		return added;
	}

	/**
	 * Leftover width is split over the gaps: q per gap, plus one for each of the first r gaps.
	 * Example: lineWidth 1000 and five words 900 wide give 4 gaps of 25; 102 left gives 26, 26,
	 * 25, 25. Type 3 keeps its two indent words and starts at the third word's x, so it needs at
	 * least three words. A single word leaves x and contentWidth unchanged.
	 */
	private void justifyWords() {
		int wordsWidth = 0;
		for (Word word : words) {
			wordsWidth += word.width;
		}
		int i = 0, indent = 0, delta = words.size() - 1;
		if (type == 3) {
			indent = words.get(2).x;
			i = 2;
			delta -= 2;
			wordsWidth -= words.get(0).width * 2;
		}
		if (delta != 0) {
			int leftWidth = lineWidth - indent - wordsWidth;
			int q = leftWidth / delta, r = leftWidth % delta;
			int wordX = indent;
			int first = i;
			for (; i < words.size(); i++) {
				Word word = words.get(i);
				word.x = wordX;
				wordX += word.width;
				wordX += i - first < r ? q + 1 : q;
			}
			contentWidth = lineWidth;
		}
	}

	/**
	 * Turns the Latin letters still pending into a word, placed as addChar places them; called
	 * where a paragraph or title ends.
	 */
	void flushPending() {
		if (pending.length() > 0) {
			Word word = new Word();
			word.text = pending.toString();
			word.width = (int) paint.measureText(pending.toString());
			pending.setLength(0);
			word.x = words.size() == 0 ? 0 : contentWidth - word.width;
			words.add(word);
		}
	}

	/** A chapter's title or divider line, which opens it. */
	boolean isChapterHead() {
		return type == 2 || type == 5;
	}

	/** The line that closes a chapter. */
	boolean isChapterEnd() {
		return type == 4;
	}

	public Word getWord(int index) {
		return words.get(index);
	}

	/**
	 * ASCII letters only; digits and accented letters are treated as other characters and each
	 * becomes its own word.
	 */
	private boolean isLatinLetter(char ch) {
		return (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z');
	}

	/**
	 * The CJK Unified Ideographs block; CJK punctuation falls outside it and is measured like any
	 * other non-Latin character.
	 */
	private boolean isCjk(char ch) {
		return ch >= 0x4E00 && ch <= 0x9FBB;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeInt(height);
		dest.writeInt(contentWidth);
		dest.writeInt(lineWidth);
		dest.writeInt(baseline);
		dest.writeInt(scrollY);
		dest.writeTypedList(words);
		dest.writeInt(offset);
		dest.writeInt(indent);
		dest.writeParcelable(book, flags);
		dest.writeParcelable(chapter, flags);
	}

	public static final Creator<Line> CREATOR = new LineCreator();

	private void readFromParcel(Parcel source) {
		type = source.readInt();
		if (type == 2) {
			paint = ReaderSettings.getInstance().titlePaint;
		} else if (type == 7) {
			paint = ReaderSettings.getInstance().footnotePaint;
		} else {
			paint = ReaderSettings.getInstance().textPaint;
		}

		height = source.readInt();
		contentWidth = source.readInt();
		lineWidth = source.readInt();
		baseline = source.readInt();
		scrollY = source.readInt();
		source.readTypedList(words, Word.CREATOR);
		offset = source.readInt();
		indent = source.readInt();
		book = source.readParcelable(Book.class.getClassLoader());
		chapter = source.readParcelable(Chapter.class.getClassLoader());
	}
	
	public int getOffsetValue() {
		return offset;
	}
}
