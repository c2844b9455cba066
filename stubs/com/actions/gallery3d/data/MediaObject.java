/*
 * Stand-in for the gallery's media data layer, outside code that can't be had: an object found
 * under a path.
 */
package com.actions.gallery3d.data;

public class MediaObject {
    final Path path;

    MediaObject(Path path) {
        this.path = path;
    }
}
