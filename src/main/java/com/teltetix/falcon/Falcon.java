/*
 * Describes a projector's features as a bit set that can travel inside an Android Parcel.
 * ProjectorInfo holds one int whose bits are the seven feature constants, and each supports method
 * tests one of those bits. writeToParcel writes that int, and ProjectorInfoCreator reads it back
 * into a new ProjectorInfo.
 */
package com.teltetix.falcon;

import android.os.Parcel;
import android.os.Parcelable;

public class Falcon {
    /**
     * The features a projector offers, as bits.
     */
    public static class ProjectorInfo implements Parcelable {
        /**
         * Each flag is its own bit, from 1 up to 64, so any mix of features fits in the low seven
         * bits; all seven together make 127.
         */
        public static final int PHOTO_VIEWER = 1;
        public static final int DOC_VIEWER = 1 << 1;
        public static final int WEB_VIEWER = 1 << 2;
        public static final int DROPBOX = 1 << 3;
        public static final int LIVE_CAM = 1 << 4;
        public static final int MEDIA_STREAMING = 1 << 5;
        public static final int MULTI_REGIONS = 1 << 6;

        /**
         * Android looks for a field of this name when unparceling, so the creator must read
         * exactly what writeToParcel writes.
         */
        public static final Parcelable.Creator<ProjectorInfo> CREATOR = new ProjectorInfoCreator();

        final int features;

        public ProjectorInfo(int features) {
            this.features = features;
        }

        public boolean supportsPhotoViewer() {
            // This is a bit test: with features 5 (PHOTO_VIEWER | WEB_VIEWER), this method and
            // supportsWebViewer return true, and supportsDocViewer returns false.
            return (features & PHOTO_VIEWER) != 0;
        }

        public boolean supportsDocViewer() {
            return (features & DOC_VIEWER) != 0;
        }

        public boolean supportsWebViewer() {
            return (features & WEB_VIEWER) != 0;
        }

        public boolean supportsDropbox() {
            return (features & DROPBOX) != 0;
        }

        public boolean supportsLiveCam() {
            return (features & LIVE_CAM) != 0;
        }

        public boolean supportsMediaStreaming() {
            return (features & MEDIA_STREAMING) != 0;
        }

        public boolean supportsMultiRegions() {
            return (features & MULTI_REGIONS) != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The single int is the whole parcelled state, matched by the one readInt in
            // createFromParcel.
            dest.writeInt(features);
        }
    }
}
