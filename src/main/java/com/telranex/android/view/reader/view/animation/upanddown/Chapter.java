/*
 * Carries one chapter's identity and its purchase and access state so that reader lines can refer
 * to it. The values come either from a ChapterInfo or from a bare name, number and id. It is
 * Parcelable: writeToParcel and readFromParcel list the same fields in the same order, so any new
 * field must go into both at the same position. The remaining getters and setters pass values
 * straight through.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import android.os.Parcel;
import android.os.Parcelable;

import com.telranex.android.model.ChapterInfo;

public class Chapter implements Parcelable {

	/**
	 * Empty strings by default, so a Chapter never starts with a null name or id; the ChapterInfo
	 * constructor replaces them with whatever the info returns.
	 */
	String name = "";
	String id = "";
	/**
	 * For a local book, Line.setStartOffset multiplies num by Book.BLOCK_SIZE to reach the
	 * chapter's block. Neither constructor sets length, so it stays 0 unless a parcel supplies it.
	 */
	int num, length;
	/** A local book's file name without folders or extension; set when the chapter is laid out. */
	String fileName;
	private int type;
	public static final int TYPE_ORDER = 2;
	public static final int TYPE_NONET = 3;
    private int showVipFlag;
	private int needRecharge;
	private int canBorrowed;
	private int showFreePeriodDialog;
	private String price;
	private String jindou;
	private String jinquan;
	private String costprice;
	private int lastChapter;
	/**
	 * Boxed so it can be null; writeToParcel stores a null value as 1.
	 */
	private Integer userStatus;

	/**
	 * length and fileName are left at their defaults here.
	 */
	public Chapter(ChapterInfo chapterInfo) {
		this.name = chapterInfo.getChapterName();
		this.id = chapterInfo.getChapterId();
		this.num = chapterInfo.getChapterNum();
		this.type = chapterInfo.getChapterType();
		this.price = chapterInfo.getPrice();
		this.jindou = chapterInfo.getAccountJindou();
		this.jinquan = chapterInfo.getAccountJinquan();
		this.needRecharge = chapterInfo.getNeedRecharge();
		this.canBorrowed = chapterInfo.getCanBorrowed();
		this.showFreePeriodDialog = chapterInfo.getIsShowFreePeriodDialog();
        this.showVipFlag = chapterInfo.getShowVipFlag();
		this.costprice = chapterInfo.getCostprice();
		this.lastChapter = chapterInfo.getIsLastChapter();
		this.userStatus = chapterInfo.getUserStatus();
	}

	/**
	 * Only name, number and id are set; type and the purchase fields stay 0 or null.
	 */
	public Chapter(String name, int num, String id) {
		this.name = name;
		this.id  = id;
		this.num = num;
	}

	public String getName() {
		return name;
	}

	public int getChapterNum() {
		return num;
	}

	public String getChapterId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getJindou() {
		return jindou;
	}

	public void setJindou(String jindou) {
		this.jindou = jindou;
	}

	public String getJinquan() {
		return jinquan;
	}

	public void setJinquan(String jinquan) {
		this.jinquan = jinquan;
	}

	public int getNeedRecharge() {
		return needRecharge;
	}

	public void setNeedRecharge(int needRecharge) {
		this.needRecharge = needRecharge;
	}

	public int getCanBorrowed() {
		return canBorrowed;
	}

	public void setCanBorrowed(int canBorrowed) {
		this.canBorrowed = canBorrowed;
	}

	public int getShowFreePeriodDialog() {
		return showFreePeriodDialog;
	}

	public void setShowFreePeriodDialog(int showFreePeriodDialog) {
		this.showFreePeriodDialog = showFreePeriodDialog;
	}

	public String getCostprice() {
		return costprice;
	}

	public void setCostprice(String costprice) {
		this.costprice = costprice;
	}

	public int getShowVipFlag() {
		return showVipFlag;
	}

	public void setShowVipFlag(int showVipFlag) {
		this.showVipFlag = showVipFlag;
	}

	public int getIsLastChapter() {
		return lastChapter;
	}

	public void setIsLastChapter(int lastChapter) {
		this.lastChapter = lastChapter;
	}

	public Integer getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(Integer userStatus) {
		this.userStatus = userStatus;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(id);
		dest.writeInt(num);
		dest.writeInt(length);
		dest.writeInt(type);
		dest.writeInt(needRecharge);
		dest.writeInt(canBorrowed);
		dest.writeInt(showFreePeriodDialog);
		dest.writeString(price);
		dest.writeString(jindou);
		dest.writeString(jinquan);
        dest.writeInt(showVipFlag);
		dest.writeString(costprice);
		dest.writeInt(lastChapter);
		// A null userStatus is stored as 1, so after a round trip it comes back as 1, not null.
		dest.writeInt(userStatus == null ? 1 : userStatus);

	}

	public static final Creator<Chapter> CREATOR = new ChapterCreator();

	public Chapter(Parcel source) {
		readFromParcel(source);
	}

	/**
	 * Reads in exactly the order writeToParcel wrote; if the two lists fall out of step, every
	 * later value shifts into the wrong field.
	 */
	private void readFromParcel(Parcel source) {
		name = source.readString();
		id = source.readString();
		num = source.readInt();
		length = source.readInt();
		type = source.readInt();
		needRecharge = source.readInt();
		canBorrowed = source.readInt();
		showFreePeriodDialog = source.readInt();
		price = source.readString();
		jindou = source.readString();
		jinquan = source.readString();
		showVipFlag = source.readInt();
		costprice = source.readString();
		lastChapter = source.readInt();
		// The int is auto-boxed, so userStatus read from a parcel is never null.
		userStatus = source.readInt();
	}

}
