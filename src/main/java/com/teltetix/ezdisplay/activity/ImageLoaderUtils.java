/*
 * Static helpers: one resolves a URI to a gallery media item, the other sends a raw resource to a
 * projector session on a background thread.
 */
package com.teltetix.ezdisplay.activity;

import android.content.res.Resources;
import android.net.Uri;

import com.actions.gallery3d.data.DataManager;
import com.actions.gallery3d.data.MediaItem;
import com.actions.gallery3d.data.MediaObject;
import com.actions.gallery3d.data.Path;

public class ImageLoaderUtils {
    public static MediaItem findImage(DataManager helper, Uri uri) {
        if (helper != null) {
            Path path = helper.findPathByUri(uri, "image/*");
            if (path != null) {
                MediaObject media = helper.getMediaObject(path);
                if (media != null && media instanceof MediaItem) {
                    return (MediaItem) media;
                }
            }
        }
        return null;
    }
    public static void loadRawResourceAsync(final Resources resources, final int id, final String serverVersion, final String serverAddress, final int serverPort) {
        // With no server address, nothing is sent; otherwise loading runs on a new thread.
        if (serverAddress != null) {
            new Thread(new RawResourceLoader(serverVersion, serverAddress, serverPort, resources, id)).start();
        }
    }
}
