/*
 * Lists the images of external storage, sorted by display name, through a cursor adapter; a tap
 * turns the row id into a content URI and passes it to the TabActivity's photo viewer. Subclasses
 * change the listed rows by overriding query and the tap target by overriding onListItemClick.
 */
package com.teltetix.ezdisplay.activity;

import android.app.ListFragment;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * The device's photos by name; a tap opens one in the photo viewer.
 */
public class GalleryFragment extends ListFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListAdapter(new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_1,
                query(getActivity().getContentResolver()), new String[] {MediaStore.MediaColumns.DISPLAY_NAME},
                new int[] {android.R.id.text1}, 0));
    }

    Cursor query(ContentResolver resolver) {
        // The _ID column must be in the projection because a cursor adapter needs it, and its
        // value becomes the id given to onListItemClick.
        return resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME},
                null, null, MediaStore.MediaColumns.DISPLAY_NAME);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ((TabActivity) getActivity()).openPhotoViewer(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
    }
}
