/*
 * Stand-in for the vendor radio-ex AIDL parcelable that heads each reply: the request's serial
 * and the RIL error (0 = success).
 */
package data;

import android.os.Parcel;
import android.os.Parcelable;

public class EmRadioData implements Parcelable {
    public int serial;
    public int error;

    public static final Parcelable.Creator<EmRadioData> CREATOR = new Parcelable.Creator<EmRadioData>() {
        @Override
        public EmRadioData createFromParcel(Parcel in) {
            return new EmRadioData(in.readInt(), in.readInt());
        }

        @Override
        public EmRadioData[] newArray(int size) {
            return new EmRadioData[size];
        }
    };

    public EmRadioData(int serial, int error) {
        this.serial = serial;
        this.error = error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(serial);
        out.writeInt(error);
    }
}
