/*
 * Keeps BatchDownloadAdapter's state maps in step with a chapter's check box. Child states are
 * keyed by the group and child positions joined with an underscore, and group states by group
 * position. After each change the group's state is worked out again, and the adapter sends its
 * all-groups message and then redraws.
 */
package com.telranex.android.view.listPage.adapter;

import android.widget.CompoundButton;

/**
 * A chapter's check box: the chapter's state follows it, and its group is checked once every
 * chapter of the group is checked, cached or being cached (unchecked otherwise).
 */
class ChildCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final BatchDownloadAdapter adapter;
    final String key;
    final int groupPosition;

    ChildCheckedListener(BatchDownloadAdapter adapter, String key, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.key = key;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The key passed in must have the same group_child form that the loop below builds, or the
        // change is stored where the group check never reads it.
        adapter.childStates.put(key, isChecked ? BatchDownloadAdapter.STATE_CHECKED : BatchDownloadAdapter.STATE_UNCHECKED);
        boolean all = true;
        for (int i = 0; i < adapter.getChildrenCount(groupPosition); i++) {
            // A child counts when its state is anything but unchecked. For example, group 2 with
            // three children reads the keys 2_0, 2_1 and 2_2.
            all &= adapter.childStates.get(groupPosition + "_" + i) != BatchDownloadAdapter.STATE_UNCHECKED;
        }
        // Groups already at STATE_CACHED or above keep their state; only lower states are switched
        // between checked and unchecked.
        if (adapter.groupStates.get(groupPosition) < BatchDownloadAdapter.STATE_CACHED) {
            adapter.groupStates.put(groupPosition, all ? BatchDownloadAdapter.STATE_CHECKED : BatchDownloadAdapter.STATE_UNCHECKED);
        }
        adapter.sendAllGroupsCompleteMessage();
        adapter.notifyDataSetChanged();
    }
}
