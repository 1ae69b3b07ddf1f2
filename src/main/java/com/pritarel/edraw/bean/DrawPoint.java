/*
 * Holds a drawing point as a PointF position plus a stroke width and an alpha that starts at 255,
 * and can travel as a Parcelable. The setters and copyFrom overwrite the existing PointF in place,
 * while the copy constructor builds a separate instance with its own PointF. Equality compares
 * position, width and alpha, the same three fields that feed the hash.
 */
package com.pritarel.edraw.bean;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class DrawPoint implements Parcelable{
    /**
     * Every instance starts with its own PointF; the parcel constructor and readFromParcel replace
     * it with the unparceled one.
     */
    public PointF point = new PointF();
    public float width;
    public int alpha = 255;

    public DrawPoint() {
    }
    public DrawPoint(float x, float y){
        point.set(x, y);
    }
    public DrawPoint(float x, float y, float strokeWidth){
        point.set(x, y);
        width = strokeWidth;
    }

    public DrawPoint(float x, float y, float strokeWidth, int a){
        point.set(x, y);
        width = strokeWidth;
        alpha = a;
    }
    /**
     * Copies the values rather than the PointF reference, so later changes to origin do not affect
     * this point.
     */
    public DrawPoint(DrawPoint origin){
        point.set(origin.point.x, origin.point.y);
        width = origin.width;
        alpha = origin.alpha;
    }

    protected DrawPoint(Parcel in) {
        // The PointF is read as a Parcelable to match writeParcelable in writeToParcel, and width
        // and alpha follow in the order they were written.
        point = in.readParcelable(PointF.class.getClassLoader());
        width = in.readFloat();
        alpha = in.readInt();
    }

    public void setX(float x) {
        point.x = x;
    }

    public void setY(float y) {
        point.y = y;
    }

    public float getWidth() {
        return width;
    }

    public float getX() {
        return point.x;
    }

    public float getY() {
        return point.y;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(point, flags);
        dest.writeFloat(width);
        dest.writeInt(alpha);
    }

    /**
     * Reads in the same order as the parcel constructor, so the two must change together with
     * writeToParcel.
     */
    public void readFromParcel(Parcel dest){
        point = dest.readParcelable(PointF.class.getClassLoader());
        width = dest.readFloat();
        alpha = dest.readInt();
    }

    public static final Creator<DrawPoint> CREATOR = new Creator<DrawPoint>() {
        @Override
        public DrawPoint createFromParcel(Parcel in) {
            return new DrawPoint(in);
        }

        @Override
        public DrawPoint[] newArray(int size) {
            return new DrawPoint[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DrawPoint drawPoint = (DrawPoint) o;
        // Float.compare treats NaN as equal to itself and tells 0.0 from -0.0, unlike ==, which
        // keeps equals consistent with the hash.
        return Float.compare(drawPoint.width, width) == 0 &&
                alpha == drawPoint.alpha &&
                point.equals(drawPoint.point);
    }

    @Override
    public int hashCode() {
        return Objects.hash(point, width, alpha);
    }

    public void setPointAndWidth(float x, float y, float strokeWidth){
        point.set(x, y);
        width = strokeWidth;
    }

    public void setPointWidthAlpha(float x, float y, float strokeWidth, int a){
        point.set(x, y);
        width = strokeWidth;
        alpha = a;
    }

    /**
     * Overwrites this point's own PointF with origin's values, so the two points stay independent
     * after the copy.
     */
    public void copyFrom(DrawPoint origin){
        point.set(origin.point.x, origin.point.y);
        width = origin.width;
        alpha = origin.alpha;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "DrawPoint(x:"+point.x+", y:"+point.y+", w:"+width+", a:"+alpha+")";
    }
}
