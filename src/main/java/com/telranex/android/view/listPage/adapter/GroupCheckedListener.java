/*
 * Applies a group checkbox toggle to the adapter's shared state maps. A cached or caching group is
 * left untouched. Otherwise the group becomes checked or unchecked, and every chapter in it that
 * is not cached, not caching and whose own status is not 2 follows. It then posts the all-groups
 * message and redraws; the click listener that runs afterwards sends the selection list.
 */
package com.telranex.android.view.listPage.adapter;

import android.widget.CompoundButton;

import com.telranex.android.model.json.result.BatchDownloadListResultInfo;

import java.util.List;

/*绑定监听器*/
class GroupCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final BatchDownloadAdapter adapter;
    final int groupPosition;
    /**
     * groupPosition keys groupStates while groupIndex builds the chapter keys; getGroupView passes
     * the same value for both.
     */
    final int groupIndex;
    final List<BatchDownloadListResultInfo> chapters;

    GroupCheckedListener(BatchDownloadAdapter adapter, int groupPosition, int groupIndex, List<BatchDownloadListResultInfo> chapters) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.groupIndex = groupIndex;
        this.chapters = chapters;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int count = 0;
        if (adapter.groupStates.get(groupPosition).intValue() == BatchDownloadAdapter.STATE_CACHED || adapter.groupStates.get(groupPosition).intValue() == BatchDownloadAdapter.STATE_CACHING) {
            return;
        } else {
            int groupState = (isChecked ? BatchDownloadAdapter.STATE_CHECKED : BatchDownloadAdapter.STATE_UNCHECKED);
            adapter.groupStates.put(groupPosition, groupState);//更改单个Group的点击状态
            for (int i = 0; i < adapter.getChildrenCount(groupIndex); ++i) {
                try {
                    String key = groupIndex + "_" + i;
                    // A missing key throws on unboxing; the catch prints it and skips only that
                    // chapter.
                    if (chapters.get(i).getStatus() != 2 && adapter.childStates.get(key).intValue() != BatchDownloadAdapter.STATE_CACHED && adapter.childStates.get(key).intValue() != BatchDownloadAdapter.STATE_CACHING) {
                        if (isChecked && adapter.childStates.get(key).intValue() == BatchDownloadAdapter.STATE_UNCHECKED)
                            ++count;
                        adapter.childStates.put(groupIndex + "_" + i, groupState);//更改子项的点击状态

                    }
                } catch (Exception itemException) {
                    itemException.printStackTrace();
                }
            }
            adapter.sendAllGroupsCompleteMessage();
            adapter.notifyDataSetChanged();
        }
    }
}
