/*
 * Carries one string that writeToParcel puts into a Parcel as its only content.
 */
package client;

import android.os.Parcel;

public class RequestParams {
    public final String value;

    public RequestParams(String value) {
        this.value = value;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(value);
    }
}
