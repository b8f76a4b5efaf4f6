/*
 * Adapts the platform's item listeners to position-only hooks: the AdapterView callbacks drop
 * parent, view and id and forward the position, so a subclass overrides only the int methods it
 * needs.
 */
package com.telranex.android.view.homepage.adapter;

import android.view.View;
import android.widget.AdapterView;

/**
 * Receives the taps on a list by position: a tap or long press on an item (as the list's item
 * listener), a folder or "new folder" picked in the folder chooser. Each does nothing unless
 * overridden.
 */
public class ItemClickCallback implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    public void onItemClick(int position) {
    }

    public void onItemLongClick(int position) {
    }

    public void onFolderClick(int position) {
    }

    public void onCreateFolderClick(int position) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItemClick(position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so no ordinary item click follows it.
        onItemLongClick(position);
        return true;
    }
}
