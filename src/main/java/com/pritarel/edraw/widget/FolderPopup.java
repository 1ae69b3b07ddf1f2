/*
 * A PopupWindow whose content is a dimmed frame with a white ListView at its top. FolderAdapter
 * shows one TextView row per AlbumFolderInfo from the folders list and shades the row at
 * selectedIndex grey. Tapping a row stores its index, tells the listener if one is set, and
 * dismisses the popup. Tapping the frame outside the list only dismisses it. The list is kept by
 * reference and is not copied.
 */
package com.pritarel.edraw.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pritarel.edraw.bean.AlbumFolderInfo;

import java.util.ArrayList;

/**
 * Chooser of the album folder: one row per folder with its name and image count, the selected one
 * marked. A tap reports the folder's position and closes the popup; a tap outside the list only
 * closes it.
 */
public class FolderPopup extends PopupWindow {

    public interface OnFolderSelectListener {
        void onFolderSelected(int position);
    }

    private final ArrayList<AlbumFolderInfo> folders;
    private int selectedIndex;
    private OnFolderSelectListener onFolderSelectListener;

    public FolderPopup(Context context, int width, int height, ArrayList<AlbumFolderInfo> folders, int selectedIndex) {
        super(width, height);
        // A null list is replaced by an empty one, so the adapter's size and get calls never meet
        // null.
        this.folders = folders == null ? new ArrayList<>() : folders;
        this.selectedIndex = selectedIndex;

        FrameLayout root = new FrameLayout(context);
        // The alpha 0x99 is 153 of 255, about 60% opaque black, which dims what lies under the
        // popup.
        root.setBackgroundColor(0x99000000);
        // Taps on rows are consumed by the ListView, so only taps on the uncovered part of the
        // frame reach this listener.
        root.setOnClickListener(v -> dismiss());

        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new FolderAdapter(context));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The index stays in this instance, so showing the same popup again highlights the
            // chosen row.
            this.selectedIndex = position;
            if (onFolderSelectListener != null) {
                onFolderSelectListener.onFolderSelected(position);
            }
            dismiss();
        });
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        setContentView(root);
        // Focusable lets the popup take key input such as back; together with outside touchability
        // and a background drawable, a touch outside the window dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnFolderSelectListener(OnFolderSelectListener listener) {
        this.onFolderSelectListener = listener;
    }

    private class FolderAdapter extends BaseAdapter {
        private final Context context;

        FolderAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows can only be TextViews created below, so the cast holds; only new rows
            // get padding, text size and colour.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(context);
                // 16 dp of padding on every side, for example 48 px at density 3.
                int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setTextColor(Color.BLACK);
            }
            AlbumFolderInfo folder = folders.get(position);
            // A folder with a null image list shows a count of 0, as in "Pictures (0)".
            int count = folder.getImages() == null ? 0 : folder.getImages().size();
            textView.setText(folder.getName() + " (" + count + ")");
            // The background is set on every bind and not only for new rows, so a recycled row
            // that was once selected does not keep the grey.
            textView.setBackgroundColor(position == selectedIndex ? 0xFFE8E8E8 : Color.WHITE);
            return textView;
        }
    }
}
