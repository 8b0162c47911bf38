// Stand-in for a missing piece of the jalreza ad SDK (not in the repo, not served here): a plain placeholder that lets the app run; it shows no ads.
package com.jalreza.common;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

/** Carries a Location in Intent extras. */
public final class LocationParcelable implements Parcelable {
    private final Location location;

    public LocationParcelable(Location location) {
        this.location = location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(location, flags);
    }

    public static final Parcelable.Creator<LocationParcelable> CREATOR =
            new Parcelable.Creator<LocationParcelable>() {
                @Override
                public LocationParcelable createFromParcel(Parcel in) {
                    return new LocationParcelable(
                            (Location) in.readParcelable(Location.class.getClassLoader()));
                }

                @Override
                public LocationParcelable[] newArray(int size) {
                    return new LocationParcelable[size];
                }
            };
}
