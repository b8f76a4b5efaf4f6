/*
 * One class is used for two sources, a server reply and the preset file, so any field may be
 * absent for one of them and read as null. The tab lists are concrete ArrayLists, so their setters
 * take that type and the getter returns it.
 */
package com.telranex.android.model;

import java.util.ArrayList;

/**
 * The server's answer to a login or register, and the shape of the preset tab file: the tabs and
 * the personal-centre tabs.
 */
public class RegisterLoginInfo extends BaseResult {
    private UserInfo userInfo;
    private ArrayList<TabInfo> tabInfoList;
    private ArrayList<TabInfo> myCompanyInfoList;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public ArrayList<TabInfo> getTabInfoList() {
        return tabInfoList;
    }

    public void setTabInfoList(ArrayList<TabInfo> tabInfoList) {
        this.tabInfoList = tabInfoList;
    }

    public void setMyCompanyInfoList(ArrayList<TabInfo> myCompanyInfoList) {
        this.myCompanyInfoList = myCompanyInfoList;
    }
}
