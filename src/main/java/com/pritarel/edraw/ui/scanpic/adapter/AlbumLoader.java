package com.pritarel.edraw.ui.scanpic.adapter;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.pritarel.edraw.bean.AlbumFolderInfo;
import com.pritarel.edraw.bean.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the images of the media store, newest first, and groups them by the folder that holds
 * them. Loading starts in the constructor. The first result goes to onFoldersLoaded; the loader
 * keeps watching the media store, and every later result goes to onFoldersUpdated.
 */
public class AlbumLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final int LOADER_ID = 1001;

    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED};

    private final Context context;

    /**
     * Whether GIF images are listed too.
     */
    private final boolean showGif;

    private final OnAlbumLoadListener listener;

    private boolean loaded = false;

    public AlbumLoader(Context context, boolean showGif, LoaderManager loaderManager, OnAlbumLoadListener listener) {
        this.context = context;
        this.showGif = showGif;
        this.listener = listener;
        // Restarted rather than reused, so a new AlbumLoader always queries afresh.
        loaderManager.restartLoader(LOADER_ID, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String selection = null;
        String[] selectionArgs = null;
        if (!showGif) {
            selection = MediaStore.Images.Media.MIME_TYPE + "!=?";
            selectionArgs = new String[]{"image/gif"};
        }
        return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        ArrayList<AlbumFolderInfo> folders = readFolders(cursor);
        if (listener == null) {
            return;
        }
        if (!loaded) {
            loaded = true;
            listener.onFoldersLoaded(folders);
        } else {
            listener.onFoldersUpdated(folders);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * One folder per parent directory, in the order its newest image is met. A row without a path
     * is skipped; a row without a bucket name takes the directory's name.
     */
    private ArrayList<AlbumFolderInfo> readFolders(Cursor cursor) {
        Map<String, AlbumFolderInfo> folders = new LinkedHashMap<>();
        if (cursor == null) {
            return new ArrayList<>();
        }
        int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        int bucketIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        // The same cursor can be delivered again, so reading always starts from the first row.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            String path = dataIndex < 0 ? null : cursor.getString(dataIndex);
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            File file = new File(path);
            File dir = file.getParentFile();
            String key = dir == null ? "" : dir.getAbsolutePath();
            AlbumFolderInfo folder = folders.get(key);
            if (folder == null) {
                String name = bucketIndex < 0 ? null : cursor.getString(bucketIndex);
                if (TextUtils.isEmpty(name)) {
                    name = dir == null ? "" : dir.getName();
                }
                folder = new AlbumFolderInfo(name, new ArrayList<>());
                folder.setFile(dir);
                folders.put(key, folder);
            }
            folder.getImages().add(new ImageInfo(file, false));
        }
        return new ArrayList<>(folders.values());
    }

    public interface OnAlbumLoadListener {
        void onFoldersLoaded(ArrayList<AlbumFolderInfo> folders);

        void onFoldersUpdated(ArrayList<AlbumFolderInfo> folders);
    }
}
