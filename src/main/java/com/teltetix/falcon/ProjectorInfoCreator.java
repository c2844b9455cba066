/*
 * Rebuilds a ProjectorInfo from a Parcel by reading back the one int that writeToParcel wrote, and
 * makes typed arrays of it for the Parcel framework.
 */
package com.teltetix.falcon;

import android.os.Parcel;
import android.os.Parcelable;

class ProjectorInfoCreator implements Parcelable.Creator<Falcon.ProjectorInfo> {
    @Override
    public Falcon.ProjectorInfo createFromParcel(Parcel source) {
        return new Falcon.ProjectorInfo(source.readInt());
    }

    @Override
    public Falcon.ProjectorInfo[] newArray(int size) {
        return new Falcon.ProjectorInfo[size];
    }
}
