/*
 * Serializable sample of one pen point: a time value, current x/y, the o-prefixed coordinates and
 * an integer pressure.
 */
package com.pritarel.edraw.widget.drawpadview;

import java.io.Serializable;

public class PointBt implements Serializable {

    protected long d;
    private float x;
    private float y;
    /**
     * oX and oY are set only by the full constructor and have no accessors here.
     */
    private float oX;
    private float oY;
    private int p;

    /**
     * Leaves every field at zero.
     */
    public PointBt() {}

    public PointBt(long time,float x, float y, float oX,float oY,float pressure){
        this.d = time;
        this.x = x;
        this.y = y;
        this.oX = oX;
        this.oY = oY;
        // The float pressure is truncated toward zero; for example, 0.8 becomes 0 and 511.9
        // becomes 511.
        this.p = Float.valueOf(pressure).intValue();
    }

    public long getD() {
        return d;
    }

    public int getP() {
        return p;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setD(long time) {
        this.d = time;
    }

    public void setP(int pressure) {
        this.p = pressure;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
