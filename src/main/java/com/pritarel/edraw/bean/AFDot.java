/*
 * A dot with x and y coordinates, an integer type and a reserved integer, which can be passed
 * between Android components as a Parcelable.
 */
package com.pritarel.edraw.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AFDot implements Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them: x, y, type, then reserved. Changing one
     * side without the other mixes up the values of every unparceled dot.
     */
    public static final Creator<AFDot> CREATOR = new Creator<AFDot>() {
        @Override
        public AFDot createFromParcel(Parcel in) {
            AFDot obj = new AFDot();
            obj.x = in.readFloat();
            obj.y = in.readFloat();
            obj.type = in.readInt();
            obj.reserved = in.readInt();
            return obj;
        }

        @Override
        public AFDot[] newArray(int size) {
            return new AFDot[size];
        }
    };
    public int reserved;
    public float x;
    public float y;
    public int type;

    public AFDot() {
    }

    public AFDot(float x, float y, int type) {
        this.x = x;
        this.y = y;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "AFDot{" +
                "type=" + type +
                ", X=" + x +
                ", Y=" + y +
                ", reserved1=" + reserved +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here must match createFromParcel above.
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeInt(type);
        dest.writeInt(reserved);
    }
}
