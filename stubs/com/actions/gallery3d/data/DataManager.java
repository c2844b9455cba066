/*
 * Stand-in for the gallery's media data layer, outside code that can't be had: it knows the
 * device's MediaStore photos by their item URIs.
 */
package com.actions.gallery3d.data;

import android.net.Uri;
import android.provider.MediaStore;

import java.util.List;

public class DataManager {
    private static final String IMAGE_ITEM = "/local/image/item/";

    /**
     * A MediaStore image item URI asked for as image/* gives /local/image/item/<id>; else null.
     */
    public Path findPathByUri(Uri uri, String type) {
        List<String> segments = uri.getPathSegments();
        if ("image/*".equals(type) && MediaStore.AUTHORITY.equals(uri.getAuthority()) && segments.size() == 4
                && segments.get(1).equals("images") && segments.get(2).equals("media") && segments.get(3).matches("\\d+")) {
            return new Path(IMAGE_ITEM + segments.get(3));
        }
        return null;
    }

    public MediaObject getMediaObject(Path path) {
        return path.path.startsWith(IMAGE_ITEM) ? new MediaItem(path) : null;
    }
}
