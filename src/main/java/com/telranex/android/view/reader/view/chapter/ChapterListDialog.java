/*
 * A full-screen catalogue dialog with a chapter list, a bookmarks list and a progress line. show
 * rebuilds both lists from the activity's catalog and read state each time it opens. Tapping a
 * chapter closes the dialog and passes the chapter to the OnChapterSelectListener. Tapping a
 * bookmark closes it and makes the activity load the bookmark's chapter at its offset.
 */
package com.telranex.android.view.reader.view.chapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.model.BookMarkInfo;
import com.telranex.android.model.ChapterInfo;
import com.telranex.android.view.dialog.AppDialog;
import com.telranex.android.view.reader.BookActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalogue: the book's chapters, the one being read marked and a paid one with its price, and
 * how far the reading has come. A chapter picked closes the catalogue and goes to the listener.
 */
public class ChapterListDialog extends AppDialog {

    /** Gets the chapter picked. */
    public interface OnChapterSelectListener {
        void onChapterSelected(ChapterInfo chapter);
    }

    private final BookActivity activity;
    private final TextView progressView;
    private final ListView listView;
    private final ListView bookmarksView;
    /**
     * Captured by show, so a bookmark row's position indexes the same list the rows came from.
     */
    private List<BookMarkInfo> bookmarks;
    private OnChapterSelectListener listener;

    public ChapterListDialog(BookActivity activity) {
        super(activity, R.style.dialog_full_title);
        this.activity = activity;
        View view = View.inflate(activity, R.layout.dialog_chapter_list, null);
        progressView = (TextView) view.findViewById(R.id.chapter_list_progress);
        listView = (ListView) view.findViewById(R.id.chapter_list);
        listView.setOnItemClickListener(new ChapterItemClickListener(this));
        bookmarksView = (ListView) view.findViewById(R.id.chapter_list_bookmarks);
        bookmarksView.setOnItemClickListener(new BookmarkItemClickListener(this));
        setDialogView(view);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setProgressVisible(boolean visible) {
        progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The reading progress, from 0 to 10000. */
    public void setProgress(int progress) {
        progressView.setVisibility(View.VISIBLE);
        // Shown as a percentage with hundredths, so 4567 gives 45.67; calling this also makes the
        // line visible.
        progressView.setText(activity.getString(R.string.reader_read_progress, progress / 100f));
    }

    public void setOnChapterSelectListener(OnChapterSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        List<String> names = new ArrayList<>();
        // Stays 0, the first row, when no chapter has the number being read; if chapter numbers
        // repeat, the last match wins.
        int current = 0;
        int reading = activity.getReadState().getCurrentPage().getChapter().getChapterNum();
        for (ChapterInfo chapter : activity.getCatalog().getChapterList()) {
            String price = chapter.getPrice();
            // A null or "0" price counts as free and shows the name alone; otherwise the row shows
            // the name, two spaces, the price and the coin name.
            names.add(price == null || "0".equals(price) ? chapter.getChapterName()
                    : chapter.getChapterName() + "  " + price + activity.getString(R.string.company_coin));
            if (chapter.getChapterNum() == reading) {
                current = names.size() - 1;
            }
        }
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_activated_1, names));
        // The activated row layout makes the checked row show as current, and setSelection scrolls
        // it into view.
        listView.setItemChecked(current, true);
        listView.setSelection(current);
        bookmarks = activity.getReadState().getBookmarks();
        List<String> marks = new ArrayList<>();
        for (BookMarkInfo mark : bookmarks) {
            marks.add(mark.getFirstLine());
        }
        bookmarksView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, marks));
        super.show();
    }

    /** A bookmark picked: the reader goes to its place. */
    void selectBookmark(int position) {
        dismiss();
        BookMarkInfo mark = bookmarks.get(position);
        String path = mark.getBookPath();
        // The chapter number is the path's last segment, so ".../book/45" gives 45, and a path
        // with no '/' is parsed whole. A segment that isn't a number throws NumberFormatException.
        activity.loadChapter(Integer.parseInt(path.substring(path.lastIndexOf('/') + 1)), "", mark.getOffset(), true, false);
    }

    void select(int position) {
        // The dialog is dismissed first; with no listener set, the tap only closes the catalogue.
        dismiss();
        if (listener != null) {
            listener.onChapterSelected(activity.getCatalog().getChapterList().get(position));
        }
    }
}
