package com.pritarel.edraw.widget.drawpadview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.ArrayList;
import java.util.List;

/**
 * One stroke. The bean properties t (tool code), w (width), s (duration), c (hex colour) and
 * i (points) are what fastjson writes and reads back, so they keep their one-letter names.
 * Tool codes: 1 pen, 2 pen at twice the size, 3 fill of the pen layer (asynchronous, returns the
 * layer's pixels), 4 marker drawn with alpha on the marker layer, 5 and 6 the straight-line
 * variants of the pen (pen layer) and of the marker (marker layer, with the marker's alpha): one
 * line from the first to the last point, drawn onto its layer when the stroke is touched up
 * (SketchpadView.drawTool shows no scratch layer for them). The pen and the marker go through a
 * scratch layer until the stroke is touched up.
 * Points are kept in canvas coordinates (board coordinates times the draw rate); the offsets of
 * setReSizeXy place the canvas inside the view-sized layers.
 * Draw mode 1001 (board) takes the width from the pressure normalised by pressureMax, 1002
 * (finger) draws every point at the full width.
 */
public class DrawPerPen {

    public static final PorterDuffXfermode MODE_SRC_OVER = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
    private static final int DEFAULT_PRESSURE_MAX = 1023;

    private int t = 1;
    private int w = 3;
    private long s;
    private String c = "#FF000000";
    private List<PointBt> i = new ArrayList<>();

    private int drawMode = 1001;
    private int pressureMax = DEFAULT_PRESSURE_MAX;
    private int markeAlpha = 77;
    private boolean canvasScaled = true;
    private float drawRate = 1f;
    private float viewScale = 1f;
    private float offX, offY;
    private int canvasW, canvasH;
    private boolean touchUp = false;
    private boolean hasDrawed = false;
    private Paint mPaint;
    // index of the last point already drawn onto the scratch layer
    private int drawnIndex = -1;
    private long playStart = 0;

    private Activity activity;
    private Bitmap mBitmap;
    private Bitmap fillBitmap;
    private int[] pixels;
    private OnFinishedDrawingListener finishedListener;

    /**
     * Receives the pen layer's pixels once the fill tool (code 3) is done.
     */
    public interface OnFinishedDrawingListener {
        void onFinished(int[] pixels);
    }

    public DrawPerPen() {
        initPaint();
    }

    public DrawPerPen(int type, int drawMode, int size, String color, int pressureMax) {
        this.t = type;
        this.drawMode = drawMode;
        this.w = size;
        this.c = color;
        this.pressureMax = pressureMax;
        initPaint();
    }

    public DrawPerPen(int type, boolean canvasScaled, int drawMode, int size, String color, int pressureMax) {
        this(type, drawMode, size, color, pressureMax);
        s_CanvasScaled(canvasScaled);
    }

    /**
     * Copy of a stored stroke; the point list is copied, the points are shared.
     */
    public DrawPerPen(int t, int w, long s, String c, List i, int pressureMax) {
        this.t = t;
        this.w = w;
        this.s = s;
        this.c = c;
        this.i = i == null ? new ArrayList<>() : new ArrayList<PointBt>(i);
        this.pressureMax = pressureMax;
        initPaint();
    }

    /**
     * Pen stroke of a board page; the board's pressure maximum comes with its page size.
     */
    public DrawPerPen(int width, String color, int pressureMax) {
        this(1, 1001, width, color, pressureMax);
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setXfermode(MODE_SRC_OVER);
        applyPaint();
    }

    private void applyPaint() {
        if (mPaint == null) return;
        mPaint.setXfermode(MODE_SRC_OVER);
        mPaint.setColor(parseColor(c));
        if (isMarker())
            mPaint.setAlpha(markeAlpha);
        mPaint.setStrokeWidth(Math.max(1f, w * viewScale));
    }

    public static String int2HexColor(int color) {
        return String.format("#%08X", color);
    }

    private static int parseColor(String color) {
        if (color == null || color.isEmpty()) return Color.BLACK;
        // several colours may be joined with "&"; the first one is the stroke's colour. Stored
        // records come without "#" (DrawItem strips it from the stroke JSON).
        String first = color.split("&")[0];
        if (!first.startsWith("#")) first = "#" + first;
        try {
            return Color.parseColor(first);
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }

    /**
     * Codes 4 and 6 work on the marker layer.
     */
    private boolean isMarker() {
        return t == 4 || t == 6;
    }

    private boolean isStraight() {
        return t == 5 || t == 6;
    }

    // ---- bean properties (fastjson) ----

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
        applyPaint();
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
        applyPaint();
    }

    public long getS() {
        return s;
    }

    public void setS(long s) {
        this.s = s;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
        applyPaint();
    }

    public List<PointBt> getI() {
        return i;
    }

    public void setI(List<PointBt> i) {
        this.i = i == null ? new ArrayList<>() : i;
    }

    // ---- state ----

    public boolean g_TouchUp() {
        return touchUp;
    }

    public void s_TouchUp(boolean touchUp) {
        this.touchUp = touchUp;
    }

    public boolean g_hasDrawed() {
        return hasDrawed;
    }

    /**
     * Resetting the flag also rewinds the drawing progress, so the stroke renders again in full.
     */
    public void s_hasDrawed(boolean hasDrawed) {
        this.hasDrawed = hasDrawed;
        if (!hasDrawed) {
            drawnIndex = -1;
            playStart = 0;
        }
    }

    public Paint g_mPaint() {
        return mPaint;
    }

    public void s_DrawMode(int drawMode) {
        this.drawMode = drawMode;
    }

    public void s_DrawRate(float drawRate) {
        this.drawRate = drawRate;
    }

    public void s_MarkeAlpha(int markeAlpha) {
        this.markeAlpha = markeAlpha;
        applyPaint();
    }

    void s_PressureMax(int pressureMax) {
        this.pressureMax = pressureMax;
    }

    /**
     * Whether the page is blank (the marker layer holds its white) or an image.
     */
    void s_CanvasScaled(boolean canvasScaled) {
        this.canvasScaled = canvasScaled;
        applyPaint();
    }

    /**
     * Scale from the stored canvas coordinates to the current canvas (restored drawings).
     */
    void s_ViewScale(float viewScale) {
        this.viewScale = viewScale <= 0 ? 1f : viewScale;
        applyPaint();
    }

    /**
     * offX/offY place the canvas in the layers; w and h are the canvas size, points are kept
     * inside it.
     */
    public void setReSizeXy(float offX, float offY, int w, int h) {
        this.offX = offX;
        this.offY = offY;
        this.canvasW = w;
        this.canvasH = h;
    }

    // ---- input ----

    private void addPoint(float x, float y, float pressure) {
        float cx = x * drawRate;
        float cy = y * drawRate;
        if (canvasW > 0 && cx > canvasW) cx = canvasW;
        if (canvasH > 0 && cy > canvasH) cy = canvasH;
        if (cx < 0) cx = 0;
        if (cy < 0) cy = 0;
        i.add(new PointBt(System.currentTimeMillis(), cx, cy, x, y, pressure));
    }

    public void touchDown(float x, float y, float pressure) {
        touchUp = false;
        hasDrawed = false;
        drawnIndex = -1;
        addPoint(x, y, pressure);
    }

    public void touchMove(float x, float y, float pressure) {
        if (i.isEmpty()) {
            touchDown(x, y, pressure);
            return;
        }
        addPoint(x, y, pressure);
    }

    public void touchUp(float x, float y, float pressure) {
        if (i.isEmpty()) {
            touchDown(x, y, pressure);
        } else {
            addPoint(x, y, pressure);
        }
        s = i.get(i.size() - 1).getD() - i.get(0).getD();
        touchUp = true;
    }

    // ---- drawing ----

    private float vx(PointBt p) {
        return p.getX() * viewScale + offX;
    }

    private float vy(PointBt p) {
        return p.getY() * viewScale + offY;
    }

    private float widthAt(PointBt a, PointBt b) {
        float base = w * viewScale;
        if (drawMode == 1002 || pressureMax <= 0 || isStraight()) return Math.max(1f, base);
        float pr = (a.getP() + b.getP()) / 2f / pressureMax;
        if (pr > 1f) pr = 1f;
        return Math.max(1f, base * pr);
    }

    private Canvas finalCanvas(Canvas marke, Canvas front) {
        if (isMarker()) return marke != null ? marke : front;
        return front;
    }

    private Canvas scratchCanvas(Canvas back, Canvas markeTemp) {
        return t == 4 ? markeTemp : back;
    }

    private static void clearCanvas(Canvas canvas) {
        if (canvas != null) canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    /**
     * Pen segment k (1 ≤ k < n): the curve from the middle of (k-1, k-2) through point k-1 to the
     * middle of (k, k-1); the last segment of a finished stroke ends on the last point.
     */
    private void drawSegment(Canvas canvas, int k, int n, boolean last) {
        PointBt a = i.get(k - 1), b = i.get(k);
        float sx = k == 1 ? vx(a) : (vx(i.get(k - 2)) + vx(a)) / 2;
        float sy = k == 1 ? vy(a) : (vy(i.get(k - 2)) + vy(a)) / 2;
        float ex = (vx(a) + vx(b)) / 2, ey = (vy(a) + vy(b)) / 2;
        Path path = new Path();
        path.moveTo(sx, sy);
        path.quadTo(vx(a), vy(a), ex, ey);
        if (last) path.lineTo(vx(b), vy(b));
        mPaint.setStrokeWidth(widthAt(a, b));
        canvas.drawPath(path, mPaint);
    }

    private Path buildPath(int n) {
        Path path = new Path();
        if (n == 0) return path;
        PointBt first = i.get(0);
        path.moveTo(vx(first), vy(first));
        for (int k = 1; k < n; k++) {
            PointBt a = i.get(k - 1), b = i.get(k);
            path.quadTo(vx(a), vy(a), (vx(a) + vx(b)) / 2, (vy(a) + vy(b)) / 2);
        }
        PointBt lastP = i.get(n - 1);
        path.lineTo(vx(lastP), vy(lastP));
        return path;
    }

    private void drawDot(Canvas canvas, PointBt p) {
        if (canvas == null || p == null) return;
        Paint dot = new Paint(mPaint);
        dot.setStyle(Paint.Style.FILL);
        float r = (drawMode == 1002 || pressureMax <= 0 || isStraight()) ? w * viewScale / 2f
                : w * viewScale * Math.min(1f, p.getP() * 1f / pressureMax) / 2f;
        canvas.drawCircle(vx(p), vy(p), Math.max(0.5f, r), dot);
    }

    /**
     * Draws the points 0..n-1 in full onto the canvas.
     */
    private void drawWhole(Canvas canvas, int n) {
        if (canvas == null || n == 0) return;
        if (t == 3) {
            if (fillBitmap != null && !fillBitmap.isRecycled())
                canvas.drawBitmap(fillBitmap, 0f, 0f, null);
            return;
        }
        if (n == 1) {
            drawDot(canvas, i.get(0));
            return;
        }
        if (isStraight()) {
            PointBt a = i.get(0), b = i.get(n - 1);
            mPaint.setStrokeWidth(Math.max(1f, w * viewScale));
            canvas.drawLine(vx(a), vy(a), vx(b), vy(b), mPaint);
        } else if (t == 4) {
            mPaint.setStrokeWidth(Math.max(1f, w * viewScale));
            canvas.drawPath(buildPath(n), mPaint);
        } else {
            for (int k = 1; k < n; k++)
                drawSegment(canvas, k, n, k == n - 1);
        }
    }

    /**
     * Draws the stroke as far as it has come. While the stroke is open, the pen draws its new
     * segments onto the scratch layer (back), the marker redraws its path onto its scratch layer
     * (markeTemp) and a straight line draws nothing yet. Once touched up, or when no scratch layer
     * is given, the rest of the stroke (a straight line: the line from its first to its last
     * point) goes onto its layer (marke for codes 4 and 6, front otherwise), the scratch layer is
     * cleared and the stroke counts as drawn.
     */
    public void draw(Canvas back, Canvas markeTemp, Canvas marke, Canvas front) {
        if (hasDrawed) return;
        List<PointBt> pts = i;
        int n = pts.size();
        if (isStraight()) {
            if (!touchUp && (back != null || markeTemp != null)) return;
            drawWhole(finalCanvas(marke, front), n);
            hasDrawed = true;
            return;
        }
        Canvas scratch = scratchCanvas(back, markeTemp);
        if (touchUp || scratch == null || t == 3) {
            drawWhole(finalCanvas(marke, front), n);
            clearCanvas(scratch);
            hasDrawed = true;
            return;
        }
        if (n == 0) return;
        if (t == 4) {
            // the whole path again, so the alpha stays even where segments meet
            clearCanvas(scratch);
            drawWhole(scratch, n);
        } else {
            if (drawnIndex < 0) clearCanvas(scratch);
            drawOnward(scratch, n - 1, n, false);
        }
    }

    /**
     * Draws the segments after drawnIndex up to point `to`; a first call on a single point
     * draws a dot, and finish adds the end of the stroke (its last point).
     */
    private void drawOnward(Canvas canvas, int to, int n, boolean finish) {
        if (n == 0) return;
        if (canvas != null) {
            if (drawnIndex < 0 && n == 1)
                drawDot(canvas, i.get(0));
            for (int k = Math.max(1, drawnIndex + 1); k <= to; k++)
                drawSegment(canvas, k, n, false);
            if (finish && n > 1) {
                PointBt a = i.get(n - 2), b = i.get(n - 1);
                mPaint.setStrokeWidth(widthAt(a, b));
                canvas.drawLine((vx(a) + vx(b)) / 2, (vy(a) + vy(b)) / 2, vx(b), vy(b), mPaint);
            }
        }
        drawnIndex = Math.max(drawnIndex, to);
    }

    /**
     * Replays the stroke at the pace it was drawn (point times d), at least one point per call;
     * a straight line is drawn at once. The stroke counts as drawn when its last point is reached.
     */
    public void drawPlay(Canvas back, Canvas markeTemp, Canvas marke, Canvas front) {
        if (hasDrawed) return;
        List<PointBt> pts = i;
        int n = pts.size();
        Canvas scratch = scratchCanvas(back, markeTemp);
        if (n == 0 || t == 3 || isStraight() || scratch == null) {
            drawWhole(finalCanvas(marke, front), n);
            hasDrawed = true;
            return;
        }
        long now = System.currentTimeMillis();
        if (playStart == 0) {
            playStart = now;
            drawnIndex = -1;
            clearCanvas(scratch);
        }
        long elapsed = now - playStart;
        long t0 = pts.get(0).getD();
        int target = Math.max(0, drawnIndex + 1);
        while (target + 1 < n && pts.get(target + 1).getD() - t0 <= elapsed) target++;
        if (target >= n - 1) {
            drawWhole(finalCanvas(marke, front), n);
            clearCanvas(scratch);
            hasDrawed = true;
            return;
        }
        if (t == 4) {
            clearCanvas(scratch);
            drawWhole(scratch, target + 1);
            drawnIndex = target;
        } else {
            drawOnward(scratch, target, n, false);
        }
    }

    /**
     * A tap: one dot at the first point on the stroke's layer.
     */
    public void drawPoint(Canvas marke, Canvas front) {
        if (!i.isEmpty())
            drawDot(finalCanvas(marke, front), i.get(0));
        touchUp = true;
        hasDrawed = true;
    }

    // ---- fill tool (code 3) ----

    public void setmBitmap(Activity activity, Bitmap bitmap) {
        this.activity = activity;
        this.mBitmap = bitmap;
    }

    public void s_Pixels(int[] pixels) {
        this.pixels = pixels;
    }

    public void setHasFinishedDrawing(OnFinishedDrawingListener listener) {
        this.finishedListener = listener;
    }

    /**
     * Fills, off the UI thread, the area around the first point that has the seed's colour on the
     * pen layer, then hands the layer's new pixels to the listener on the UI thread.
     */
    public void run() {
        final Bitmap bitmap = mBitmap;
        if (bitmap == null || bitmap.isRecycled() || i.isEmpty()) {
            deliver(null);
            return;
        }
        new Thread(() -> {
            int[] result = fill(bitmap);
            pixels = result;
            deliver(result);
        }).start();
    }

    private void deliver(int[] result) {
        final OnFinishedDrawingListener listener = finishedListener;
        if (listener == null || result == null) return;
        if (activity != null)
            activity.runOnUiThread(() -> listener.onFinished(result));
        else
            listener.onFinished(result);
    }

    /**
     * Flood fill (4-neighbour, scan lines) on a copy of the layer's pixels. The filled pixels are
     * kept as a bitmap so the stroke can be drawn again on replay.
     */
    int[] fill(Bitmap layer) {
        int width = layer.getWidth(), height = layer.getHeight();
        int[] px = new int[width * height];
        layer.getPixels(px, 0, width, 0, 0, width, height);
        PointBt p = i.get(0);
        int sx = (int) vx(p), sy = (int) vy(p);
        if (sx < 0 || sy < 0 || sx >= width || sy >= height) return px;
        int seed = px[sy * width + sx];
        int color = parseColor(c);
        if (seed == color) return px;
        boolean[] mask = new boolean[width * height];
        int[] stack = new int[Math.max(16, width + height) * 4];
        int top = 0;
        stack[top++] = sy * width + sx;
        while (top > 0) {
            int idx = stack[--top];
            int y = idx / width;
            int x = idx % width;
            while (x > 0 && px[y * width + x - 1] == seed && !mask[y * width + x - 1]) x--;
            boolean up = false, down = false;
            for (; x < width && px[y * width + x] == seed && !mask[y * width + x]; x++) {
                mask[y * width + x] = true;
                if (y > 0) {
                    int u = (y - 1) * width + x;
                    boolean cand = px[u] == seed && !mask[u];
                    if (cand && !up) {
                        if (top == stack.length) stack = java.util.Arrays.copyOf(stack, stack.length * 2);
                        stack[top++] = u;
                    }
                    up = cand;
                }
                if (y < height - 1) {
                    int d = (y + 1) * width + x;
                    boolean cand = px[d] == seed && !mask[d];
                    if (cand && !down) {
                        if (top == stack.length) stack = java.util.Arrays.copyOf(stack, stack.length * 2);
                        stack[top++] = d;
                    }
                    down = cand;
                }
            }
        }
        int[] fillPx = new int[width * height];
        for (int k = 0; k < px.length; k++) {
            if (mask[k]) {
                px[k] = color;
                fillPx[k] = color;
            }
        }
        fillBitmap = Bitmap.createBitmap(fillPx, width, height, Bitmap.Config.ARGB_8888);
        return px;
    }

    /**
     * Fill stroke restored without its fill: computes it against the given pen layer.
     */
    boolean needsFill() {
        return t == 3 && (fillBitmap == null || fillBitmap.isRecycled()) && !i.isEmpty();
    }

    /**
     * Drops the pixels and the fill bitmap.
     */
    void recycle() {
        pixels = null;
        mBitmap = null;
        activity = null;
        finishedListener = null;
        if (fillBitmap != null && !fillBitmap.isRecycled())
            fillBitmap.recycle();
        fillBitmap = null;
    }

    @Override
    public String toString() {
        return "DrawPerPen{t=" + t + ", w=" + w + ", c=" + c + ", points=" + i.size() + "}";
    }
}
