/*
 * Stand-in for the gallery's media data layer, outside code that can't be had: one photo.
 */
package com.actions.gallery3d.data;

public class MediaItem extends MediaObject {
    MediaItem(Path path) {
        super(path);
    }
}
