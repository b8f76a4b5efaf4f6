/*
 * Backs an expandable list for picking book chapters to download in bulk, where each group is a
 * list of chapters. Selection and download progress live in two maps shared with the listener
 * classes: groupStates by group index and childStates by "group_child" position, both holding the
 * 0-3 codes below. The constructor seeds the maps from each chapter's status, the given set of
 * chapter numbers and the local chapter cache. Row binding only reads them; the group checkbox
 * listener, the select and clear methods and setChapterStatus write them. Changes go to the
 * handler as message 1001 with the checked chapters and message 1004 saying whether no group is
 * left unchecked.
 */
package com.telranex.android.view.listPage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.ChapterCacheUtils;
import com.telranex.android.model.json.result.BatchDownloadListResultInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BatchDownloadAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "BatchDownloadExpandableListAdapter";

    /**
     * States stored in groupStates and childStates are 0 unchecked, 1 checked, 2 cached and 3
     * caching.
     */
    public static final int STATE_CHECKED = 1;
    static final int STATE_UNCHECKED = 0;
    static final int STATE_CACHED = 2;
    static final int STATE_CACHING = 3;
    private final int colorTextPrimary = Color.parseColor("#222222");
    private final int colorTextDisabled = Color.parseColor("#b2b2b2");
    private final int colorTextSecondary = Color.parseColor("#666666");
    /**
     * initStatus puts one entry per group; getGroupView, selectAllUncached, clearSelection and
     * updateGroupStatus unbox these values, so each group needs an entry before it is used.
     */
    Map<Integer, Integer> groupStates = new HashMap<>();
    /**
     * Keys are positions, not chapter ids: "2_5" is the sixth chapter of the third group, so the
     * keys stay valid only while groups keeps its order.
     */
    Map<String, Integer> childStates = new HashMap<>();
    /**
     * Group labels in getGroupView assume up to 20 chapters per group.
     */
    List<List<BatchDownloadListResultInfo>> groups;
    /**
     * The same list instance is cleared and refilled by every sendSelectionChanged call and sent
     * in each message, so a receiver that keeps it sees later changes.
     */
    private List<BatchDownloadListResultInfo> selectedChapters;
    private Context context;
    private LayoutInflater inflater;
    private Handler handler;
    private String bookId;
    /**
     * Starts at maxEnableChapters, grows by each batch set to caching in setChapterStatus and
     * shrinks when a caching chapter moves to another state; only hasSelection reads it.
     */
    private int checkedCount = 0;
    private long timestamp = 0;

    public BatchDownloadAdapter(Context context, List<List<BatchDownloadListResultInfo>> groups, Set<Integer> downloadOrderChapterNumbers, Handler handler, String bookId, int maxEnableChapters) {
        this.context = context;
        this.groups = groups;
        this.handler = handler;
        this.inflater = LayoutInflater.from(this.context);
        this.bookId = bookId;
        checkedCount = maxEnableChapters;
        // initStatus runs last because it needs groups, bookId and handler already set; it also
        // posts the first selection message.
        initStatus(downloadOrderChapterNumbers);
    }

    /**
     * For each chapter whose id is in the set and whose status is -1, sets its status to 1, which
     * getChildView labels as purchased. Matched ids are removed from the caller's set.
     */
    public void markChaptersCached(Set<String> downloadedChapters) {
        for (int i = 0; i < groups.size(); i++) {
            List<BatchDownloadListResultInfo> list = groups.get(i);
            for (int k = 0; k < list.size(); k++) {
                BatchDownloadListResultInfo o = list.get(k);
                String id = o.getChapterId();
                if (downloadedChapters.contains(id)) {
                    if (o.getStatus() == -1) {
                        o.setStatus(STATE_CHECKED);
                        downloadedChapters.remove(id);
                    }
                }
            }
        }
        // Ids left over matched no chapter with status -1, including ids whose chapter had some
        // other status.
        if (downloadedChapters.size() != 0) {
            Log.e(TAG, "Wrong chapterId");
        }
    }

    public boolean hasSelection() {
        // Based on checkedCount rather than childStates, so it reflects maxEnableChapters and the
        // caching counts, not how many boxes are ticked.
        return checkedCount > 0;
    }

    public boolean hasUncachedGroups() {
        // True when any group is checked or unchecked, that is, neither cached nor caching; false
        // for an adapter with no groups.
        for (Integer state : groupStates.values()) {
            if (state != STATE_CACHED && state != STATE_CACHING)
                return true;
        }
        return false;
    }

    /**
     * @param currNums , 将要显示成status状态的章节号
     */
    public void setChapterStatus(Set<Integer> currNums, int status) {

        /**=====Adapter状态设置=====*/
        if (status == STATE_CACHING) {//正在下载的章节数累加
            // Chapters entering caching are added to checkedCount up front; the matching decrement
            // happens when a chapter later leaves caching.
            checkedCount += currNums.size();
        }
        // Matched numbers are removed from the caller's set, so the scan stops early once every
        // requested number has been found.
        for (int i = 0; i < groups.size() && currNums.size() > 0; i++) {
            List<BatchDownloadListResultInfo> chapters = groups.get(i);
            boolean isChanged = false;
            // Counts chapters that end up in the new status or sit in a state treated as
            // compatible with it, to decide the group state afterwards.
            int sum = 0;
            for (int j = 0; j < chapters.size(); j++) {
                String childPosition = i + "_" + j;
                BatchDownloadListResultInfo chapter = chapters.get(j);
                Integer chapterNumber = chapter.getChapterNum();
                // Unboxes the stored state, so every position must already have an entry from
                // initStatus.
                int state = childStates.get(childPosition);
                if (currNums.contains(chapterNumber)) {
                    chapter.setDownloadStatus(status);
                    childStates.put(childPosition, status);
                    isChanged = true;
                    ++sum;
                    currNums.remove(chapterNumber);
                    // Undoes the earlier increment. Example: checkedCount 5, two chapters set to
                    // caching gives 7, then marking one of them cached gives 6.
                    if (state == STATE_CACHING && status != state) {
                        --checkedCount;
                        isChanged = true;
                    }
                } else if (state == status) {
                    ++sum;
                } else {
                    if (STATE_CACHING == status) {
                        if (state == STATE_CACHED) {
                            ++sum;
                        }
                    } else if (STATE_CHECKED == status) {
                        if (state == STATE_CACHED) {
                            ++sum;
                        } else if (state == STATE_CACHING) {
                            ++sum;
                        }
                    } else if (status == STATE_UNCHECKED) {
                        if (state == STATE_CACHED) {
                            ++sum;
                        } else if (state == STATE_CACHING) {
                            ++sum;
                        }
                    }
                }
            }
            // A group changes only when one of its chapters matched. If all of its chapters
            // counted, the group takes the new status outright; otherwise updateGroupStatus
            // decides. Example: 3 chapters of a 20-chapter group set to caching while 17 are
            // cached gives sum 20, so the group becomes caching.
            if (isChanged) {
                if (sum == chapters.size()) {
                    groupStates.put(i, status);
                } else if (sum > 0) {
                    updateGroupStatus(i, status);
                }
            }
        }
        if (currNums.size() != 0) {
            Log.e(TAG, "Wrong chapterId:\t" + currNums);
        }
    }

    /**
     * Handles a partial update. A caching, checked or cached group drops to unchecked when the new
     * status is unchecked, and a cached group also moves to caching; every other combination,
     * including a group already unchecked, is left as it was.
     */
    private void updateGroupStatus(int i, int status) {

        int lastStatus = groupStates.get(i);
        switch (lastStatus) {
            case STATE_CACHING: {
                if (status == STATE_UNCHECKED) {
                    groupStates.put(i, status);
                }
                break;
            }
            case STATE_CHECKED: {
                if (status == STATE_UNCHECKED) {
                    groupStates.put(i, status);
                }
                break;
            }
            case STATE_CACHED: {
                if (status == STATE_UNCHECKED) {
                    groupStates.put(i, status);
                } else if (status == STATE_CACHING) {
                    groupStates.put(i, status);
                }
                break;
            }
        }
    }

    /**
     * 章节可选状态初始化
     */
    private void initStatus(Set<Integer> verifiedChapterNumbers) {
        // A NullPointerException or IndexOutOfBoundsException outside the per-chapter catch ends
        // initialisation early: groups not yet reached get no groupStates entry and no selection
        // message is posted.
        try {
            for (int i = 0; i < groups.size(); i++) {
                List<BatchDownloadListResultInfo> chapters = groups.get(i);
                int checkedGroupsCount = 0;
                int cachedChapterCount = 0;
                int cachingChapterCount = 0;
                for (int j = 0; j < chapters.size(); j++) {
                    String position = i + "_" + j;
                    // An existing child state is kept; only new positions start unchecked.
                    if (childStates.get(position) == null) {
                        childStates.put(position, STATE_UNCHECKED);
                    }
                    BatchDownloadListResultInfo chapter = chapters.get(j);
                    try {
                        // A chapter whose own status is already cached is marked cached.
                        // Otherwise, if its number is in the given set, the local chapter cache
                        // decides between cached and caching, and the chapter's download status is
                        // set to match.
                        if (chapter.getStatus() == STATE_CACHED) {
                            childStates.put(position, STATE_CACHED);
                            ++cachedChapterCount;
                        } else if (verifiedChapterNumbers.contains(chapter.getChapterNum())) {
                            if (ChapterCacheUtils.isChapterCached(bookId, chapter.getChapterNum())) {
                                childStates.put(position, STATE_CACHED);
                                ++cachedChapterCount;
                                chapter.setDownloadStatus(STATE_CACHED);
                            } else {
                                childStates.put(position, STATE_CACHING);
                                ++cachingChapterCount;
                                chapter.setDownloadStatus(STATE_CACHING);
                            }
                        } else if (childStates.get(position) == STATE_CHECKED) {
                            ++checkedGroupsCount;
                        }
                    } catch (Exception e) {
                        // A failure on one chapter is printed and skipped, so the rest of the
                        // group is still processed.
                        e.printStackTrace();
                    }
                }
                // 有正在缓存的章节时，已缓存的章节也计入缓存中
                if (cachingChapterCount > 0) {
                    cachingChapterCount = cachingChapterCount + cachedChapterCount;
                    cachedChapterCount = 0;
                }
                if (checkedGroupsCount > 0) {
                    checkedGroupsCount = cachingChapterCount + checkedGroupsCount;
                }
                // Example: 20 chapters with 5 cached and 15 caching merge to 20 caching, so the
                // group is caching. With 5 cached and 15 outside the set the group stays
                // unchecked. An empty group counts as cached, since 0 equals its size.
                if (cachedChapterCount == chapters.size()) {
                    groupStates.put(i, STATE_CACHED);
                } else if (cachingChapterCount == chapters.size()) {
                    groupStates.put(i, STATE_CACHING);
                } else if (checkedGroupsCount == chapters.size()) {
                    groupStates.put(i, STATE_CHECKED);
                } else {
                    groupStates.put(i, STATE_UNCHECKED);
                }
            }
            // Posts the starting selection so the handler has a count before the user touches
            // anything.
            sendSelectionChanged();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child index is used, so child ids repeat across groups.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Drawables are loaded and given bounds on every bind, because setCompoundDrawables draws
        // with the bounds set in loadDrawable.
        Drawable drawCBDisabledState = loadDrawable(R.drawable.batchdownload_checkbox_disable);
        Drawable drawCheckboxSelector = loadDrawable(R.drawable.batchdownload_checkbox_selector);
        GroupViewHolder holder = null;
        List<BatchDownloadListResultInfo> chapters = groups.get(groupPosition);
        int index = groupPosition;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.batchdownload_group_adapter, null);
            holder = new GroupViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_batchdown_group);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.iv_batchdown_group);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        if (isExpanded) {
            holder.arrowIcon.setBackgroundResource(R.drawable.batchdownload_arrows_up);
        } else {
            holder.arrowIcon.setBackgroundResource(R.drawable.batchdownload_arrows_down);
        }
        // The old listener is cleared before the checked state is set, so rebinding a recycled
        // view does not fire the previous group's GroupCheckedListener and rewrite its states.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Android runs the checked-change listener before the click listener, so this posts the
        // selection after the states are updated.
        holder.checkBox.setOnClickListener(new SelectionClickListener(this));
        // Any other state renders as unchecked and enabled.
        if (groupStates.get(groupPosition).equals(STATE_CHECKED)) {
            holder.checkBox.setCompoundDrawables(drawCheckboxSelector, null, null, null);
            holder.checkBox.setEnabled(true);
            holder.checkBox.setChecked(true);
            holder.statusText.setText("");
            holder.statusText.setTextColor(colorTextPrimary);
            holder.checkBox.setTextColor(colorTextPrimary);
        } else if (groupStates.get(groupPosition).equals(STATE_CACHING)) {
            holder.checkBox.setEnabled(false);
            holder.checkBox.setChecked(false);
            holder.checkBox.setCompoundDrawables(drawCBDisabledState, null, null, null);
            holder.statusText.setText(R.string.batch_download_adapter_caching_label);
            holder.statusText.setTextColor(colorTextDisabled);
            holder.checkBox.setTextColor(colorTextDisabled);
        } else if (groupStates.get(groupPosition).equals(STATE_CACHED)) {
            holder.checkBox.setEnabled(false);
            holder.checkBox.setCompoundDrawables(drawCBDisabledState, null, null, null);
            holder.checkBox.setChecked(false);
            holder.statusText.setText(R.string.batch_download_adapter_cached_label);
            holder.statusText.setTextColor(colorTextDisabled);
            holder.checkBox.setTextColor(colorTextDisabled);
        } else {
            holder.checkBox.setEnabled(true);
            holder.checkBox.setCompoundDrawables(drawCheckboxSelector, null, null, null);
            holder.statusText.setText("");
            holder.statusText.setTextColor(colorTextPrimary);
            holder.checkBox.setTextColor(colorTextPrimary);
            holder.checkBox.setChecked(false);
        }
        // Keeps the checkbox from taking focus, so the group row itself can still get clicks to
        // expand and collapse.
        holder.checkBox.setFocusable(false);
        if (groups.get(groupPosition) != null) {
            // Labels assume 20 chapters per group: group 0 with 20 chapters reads 1-20, and a last
            // group 2 holding 7 chapters reads 41-47.
            if (groups.get(groupPosition).size() >= 20) {
                holder.checkBox.setText("第" + (groupPosition * 20 + 1) + "-" + (groupPosition + 1) * 20 + "章");
            } else {
                holder.checkBox.setText("第" + (groupPosition * 20 + 1) + "-" + (groups.get(groupPosition).size() + groupPosition * 20) + "章");
            }
        }
        // Attached last so the setChecked calls above do not trigger it; groupPosition is passed
        // as both the position and the index.
        holder.checkBox.setOnCheckedChangeListener(new GroupCheckedListener(this, groupPosition, index, chapters));
        return convertView;
    }

    /**
     * Checked, caching and cached groups all count as complete. Groups are read by index from 0 up
     * to the map size. Example: states 1, 2, 3 send true, and a single 0 sends false.
     */
    final void sendAllGroupsCompleteMessage() {
        boolean isAllComplete = true;
        for (int i = 0; i < groupStates.size(); i++) {
            if (groupStates.get(i) == STATE_UNCHECKED) {
                isAllComplete = false;
                break;
            }
        }
        Message msg = new Message();
        msg.what = 1004;
        msg.obj = isAllComplete;
        handler.sendMessage(msg);
    }

    public void sendSelectionChanged() {
        if (selectedChapters == null) {
            selectedChapters = new ArrayList<>();
        }
        selectedChapters.clear();
        // arg2 becomes -1 when any checked chapter has status -1, the priced state in
        // getChildView, or its key cannot be resolved; otherwise it is STATE_CHECKED.
        boolean flag = true;
        int count = 0;
        // childStates is a HashMap, so selectedChapters comes out in no defined order rather than
        // in chapter order.
        for (Map.Entry<String, Integer> result : childStates.entrySet()) {
            if (result.getValue() == STATE_CHECKED) {
                try {
                    String number = result.getKey();
                    // The key is split back into indexes; "3_12" gives group 3, child 12.
                    String[] gIndex = number.split("_");
                    int outer = Integer.parseInt(gIndex[0]);
                    int inner = Integer.parseInt(gIndex[1]);
                    BatchDownloadListResultInfo chapter = groups.get(outer).get(inner);
                    selectedChapters.add(chapter);
                    if (chapter.getStatus() == -1)
                        flag = false;
                } catch (Exception e) {
                    flag = false;
                }
                // Counted even when the lookup failed, so arg1 can be larger than the list size.
                count++;
            }
        }
        AppUtils.log("checkedCount = " + count);
        Message msg = Message.obtain();
        msg.obj = selectedChapters;
        msg.arg1 = count;
        if (flag)
            msg.arg2 = STATE_CHECKED;
        else {
            msg.arg2 = -1;
        }
        // Message 1001 carries the list in obj, the checked count in arg1 and the flag in arg2;
        // with nothing checked it sends an empty list, 0 and STATE_CHECKED.
        msg.what = 1001;
        handler.sendMessage(msg);
    }


    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        Drawable drawCBDisabledState = loadDrawable(R.drawable.batchdownload_checkbox_disable);
        Drawable drawCheckboxSelector = loadDrawable(R.drawable.batchdownload_checkbox_selector);
        ChildViewHolder holder = null;
        BatchDownloadListResultInfo child = groups.get(groupPosition).get(childPosition);
        String position = groupPosition + "_" + childPosition;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.batchdownload_child_adapter, null);
            holder = new ChildViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_batchdownload_child);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_batchdownload_child_state);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_batchdownload_child_chapterName);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.checkBox.setOnClickListener(new ChildClickListener(this));
        holder.checkBox.setText(child.getChapterNum() + ".");

        // The enabled look comes from childStates, while the label below comes from the chapter's
        // own status, so the two are set independently.
        if (childStates.get(position) == STATE_CACHED || childStates.get(position) == STATE_CACHING) {
            holder.checkBox.setEnabled(false);
            holder.checkBox.setTextColor(colorTextDisabled);
            holder.checkBox.setCompoundDrawables(drawCBDisabledState, null, null, null);
        } else {
            holder.checkBox.setEnabled(true);
            holder.checkBox.setTextColor(colorTextSecondary);
            holder.checkBox.setCompoundDrawables(drawCheckboxSelector, null, null, null);
        }
        // Removed before the checked state is synced, so a recycled row does not fire the listener
        // bound for its previous position.
        holder.checkBox.setOnCheckedChangeListener(null);
        boolean checked = childStates.get(position) == STATE_CHECKED;
        if (checked != holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(checked);
        }

        holder.checkBox.setOnCheckedChangeListener(new ChildCheckedListener(this, position, groupPosition, childPosition));
        // The label follows the chapter's own status: -1 shows its price with the coin unit, 0 and
        // unknown codes share the free label, 1 is purchased, 2 cached and 3 caching.
        switch (child.getStatus()) {
            case -1:
                holder.statusText.setText(child.getPrice() + AppUtils.getString(R.string.company_coin));
                holder.statusText.setTextColor(Color.parseColor("#fc890a"));
                holder.nameText.setTextColor(Color.parseColor("#666666"));
                break;
            case 0:
                holder.statusText.setText("免费");
                holder.statusText.setTextColor(Color.parseColor("#f77776"));
                holder.nameText.setTextColor(Color.parseColor("#666666"));
                break;
            case 1:
                holder.statusText.setText("已购买");
                holder.statusText.setTextColor(Color.parseColor("#bebebe"));
                holder.nameText.setTextColor(Color.parseColor("#666666"));
                break;
            case 2:
                holder.statusText.setText(R.string.batch_download_adapter_cached_label);
                holder.statusText.setTextColor(Color.parseColor("#bebebe"));
                holder.nameText.setTextColor(Color.parseColor("#bebebe"));
                break;
            case 3:
                holder.statusText.setText(R.string.batch_download_adapter_caching_label);
                holder.statusText.setTextColor(Color.parseColor("#bebebe"));
                holder.nameText.setTextColor(Color.parseColor("#666666"));
                break;
            default:
                holder.statusText.setText("免费");
                holder.statusText.setTextColor(Color.parseColor("#f77776"));
                holder.nameText.setTextColor(Color.parseColor("#666666"));
                break;
        }
        holder.nameText.setText(child.getChapterName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable as list items; choosing a chapter goes through its
        // checkbox.
        return false;
    }

    public void selectAllUncached() {
        for (int i = 0; i < groups.size(); i++) {
            // Groups that are cached or caching as a whole are skipped; the empty statement is
            // that skip branch.
            if (groupStates.get(i) == STATE_CACHED
                    || groupStates.get(i) == STATE_CACHING)
                ;
            else {
                List<BatchDownloadListResultInfo> groupItem = groups.get(i);
                int count = 0;
                for (int j = 0; j < groupItem.size(); j++) {
                    String position = i + "_" + j;
                    try {
                        int state = childStates.get(position);
                        // A chapter is checked only when neither its own status nor its stored
                        // state is cached and it is not caching. Chapters already cached or
                        // caching keep their state but still count toward the group total.
                        if (groupItem.get(j).getStatus() != STATE_CACHED && state != STATE_CACHED && state != STATE_CACHING) {
                            childStates.put(position, STATE_CHECKED);
                        }
                        if (childStates.get(position) != STATE_UNCHECKED) {
                            ++count;
                        }
                    } catch (Exception ignored) {
                    }
                }
                // The group becomes checked only if every chapter is now checked, cached or
                // caching. Example: 20 chapters with 4 caching and 16 newly checked give count 20.
                // A chapter whose lookup threw keeps the group in its old state.
                if (count == groupItem.size()) {
                    groupStates.put(i, STATE_CHECKED);
                }
            }
        }
        // Redraws first, then posts the new selection to the handler.
        notifyDataSetChanged();
        sendSelectionChanged();
    }

    public void clearSelection() {
        for (int i = 0; i < groups.size(); i++) {
            List<BatchDownloadListResultInfo> child = groups.get(i);
            int count = 0;
            for (int j = 0; j < child.size(); j++) {
                String position = i + "_" + j;
                // Every chapter except the cached and caching ones is unchecked.
                if (childStates.get(position) == STATE_CACHED
                        || childStates.get(position) == STATE_CACHING)
                    ;
                else {
                    childStates.put(position, STATE_UNCHECKED);
                    ++count;
                }
            }
            // The group state resets to unchecked unless the group itself is cached or caching.
            if (!groupStates.get(i).equals(STATE_CACHED)
                    && !groupStates.get(i).equals(STATE_CACHING))
                groupStates.put(i, STATE_UNCHECKED);
        }
        notifyDataSetChanged();
        // After clearing, the message reports the remaining checked chapters, normally none.
        sendSelectionChanged();
    }

    private Drawable loadDrawable(int id) {
        Drawable d = context.getResources().getDrawable(id);
        // setCompoundDrawables draws nothing without bounds, so the minimum size is used as the
        // drawable's bounds.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        return d;
    }

    /**
     * Holds a child row's views on the row's tag, so recycled rows skip the findViewById calls.
     */
    private class ChildViewHolder {
        private TextView nameText;
        private CheckBox checkBox;
        private TextView statusText;
    }

    /**
     * Holds a group row's views on the row's tag for reuse in the same way.
     */
    private class GroupViewHolder {
        private CheckBox checkBox;
        private ImageView arrowIcon;
        private TextView statusText;
    }
}
