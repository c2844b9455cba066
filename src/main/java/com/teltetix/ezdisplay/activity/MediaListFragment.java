/*
 * Reuses the gallery's list but queries the general files table for rows whose media type is video
 * or audio, sorted by name; a tap opens the streaming screen for that file.
 */
package com.teltetix.ezdisplay.activity;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

/**
 * The device's video and audio by name; a tap streams one to the projector.
 */
public class MediaListFragment extends GalleryFragment {
    /**
     * The same URI serves the query and the tapped row's content URI, so ids always resolve
     * against this table.
     */
    private static final android.net.Uri FILES = MediaStore.Files.getContentUri("external");

    @Override
    Cursor query(ContentResolver resolver) {
        return resolver.query(FILES,
                new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME},
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?",
                new String[] {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
                        String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO)},
                MediaStore.MediaColumns.DISPLAY_NAME);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ((TabActivity) getActivity()).openMediaStreamingFragment(ContentUris.withAppendedId(FILES, id));
    }
}
