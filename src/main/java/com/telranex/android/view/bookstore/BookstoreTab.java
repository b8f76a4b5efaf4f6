/*
 * Holds nothing but the nested TabName enum, whose two constants are Chinese identifiers.
 */
package com.telranex.android.view.bookstore;

/**
 * The bookstore tabs of the home screen, named as the tab configuration names them.
 */
public class BookstoreTab {

    public enum TabName {
        书吧, 分类
    }
}
