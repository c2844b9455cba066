/*
 * Stand-in for the gallery's media data layer, outside code that can't be had: the path of one
 * media object, such as /local/image/item/<id>. Written here from ImageLoaderUtils, its caller.
 */
package com.actions.gallery3d.data;

public class Path {
    final String path;

    Path(String path) {
        this.path = path;
    }
}
