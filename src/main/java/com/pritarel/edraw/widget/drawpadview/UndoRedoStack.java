package com.pritarel.edraw.widget.drawpadview;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stroke history of a SketchpadView. Every committed stroke stays in the list (it is what gets
 * saved); at most limit strokes in a row can be taken back and redone. Undo and redo rebuild the
 * layers and replay the remaining strokes. For playback a second list is loaded and handed out
 * stroke by stroke; played strokes join the history, so a replay of the layers shows them.
 */
public class UndoRedoStack {

    private final SketchpadView sketchpad;
    private final int limit;
    private final List<DrawPerPen> pens = new ArrayList<>();
    private final List<DrawPerPen> redoPens = new ArrayList<>();

    private final List<DrawPerPen> playPens = new ArrayList<>();
    private int playIndex = 0;

    private RelativeLayout progressLayout;
    private ProgressBar progressBar;
    private ImageView progressImage;
    private volatile boolean replaying = false;

    public UndoRedoStack(SketchpadView sketchpad, int limit) {
        this.sketchpad = sketchpad;
        this.limit = limit;
    }

    /**
     * Adds a finished stroke. The same stroke is not added twice, and a new stroke drops what
     * could be redone.
     */
    public synchronized void push(DrawPerPen pen) {
        if (pen == null) return;
        if (!pens.isEmpty() && pens.get(pens.size() - 1) == pen) return;
        pens.add(pen);
        redoPens.clear();
    }

    public synchronized boolean canUndo() {
        return !pens.isEmpty() && redoPens.size() < limit;
    }

    public synchronized boolean canRedo() {
        return !redoPens.isEmpty();
    }

    public void undo() {
        if (!takeBack()) return;
        replay();
    }

    public void redo() {
        if (!bringBack()) return;
        replay();
    }

    /**
     * Undo with the progress views shown while the strokes are replayed off the UI thread.
     */
    public void undo2() {
        if (replaying || !takeBack()) return;
        replayWithProgress();
    }

    public void redo2() {
        if (replaying || !bringBack()) return;
        replayWithProgress();
    }

    private synchronized boolean takeBack() {
        if (!canUndo()) return false;
        redoPens.add(pens.remove(pens.size() - 1));
        return true;
    }

    private synchronized boolean bringBack() {
        if (redoPens.isEmpty()) return false;
        pens.add(redoPens.remove(redoPens.size() - 1));
        return true;
    }

    /**
     * Emptied layers, the history drawn onto them, then one frame.
     */
    private void replay() {
        sketchpad.resetLayers();
        redrawAll();
        sketchpad.drawFrame();
    }

    private void replayWithProgress() {
        replaying = true;
        showProgress(true);
        new Thread(() -> {
            try {
                replay();
            } finally {
                replaying = false;
                sketchpad.post(() -> showProgress(false));
            }
        }).start();
    }

    private void showProgress(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        if (progressLayout != null) progressLayout.setVisibility(visibility);
        if (progressBar != null) progressBar.setVisibility(visibility);
        if (progressImage != null) progressImage.setVisibility(visibility);
    }

    public void setProgressViews(RelativeLayout layout, ProgressBar progressBar, ImageView imageView) {
        this.progressLayout = layout;
        this.progressBar = progressBar;
        this.progressImage = imageView;
    }

    /**
     * Forgets every stroke, including the ones that could be redone.
     */
    public synchronized void clear() {
        pens.clear();
        redoPens.clear();
    }

    /**
     * clear() plus the playback position.
     */
    public synchronized void reset() {
        clear();
        playIndex = 0;
    }

    /**
     * Draws every stroke of the history in full onto the sketchpad's layers. Fill strokes
     * restored without their fill compute it against the pen layer at that point of the replay.
     */
    public void redrawAll() {
        List<DrawPerPen> list = getPenList();
        for (DrawPerPen pen : list) {
            drawFull(pen);
        }
    }

    private void drawFull(DrawPerPen pen) {
        if (pen == null) return;
        if (pen.needsFill() && SketchpadView.canvasBitmap != null && !SketchpadView.canvasBitmap.isRecycled())
            pen.fill(SketchpadView.canvasBitmap);
        pen.s_hasDrawed(false);
        pen.s_TouchUp(true);
        pen.draw(SketchpadView.backCanvas, SketchpadView.markeTempCanvas, SketchpadView.markeCanvas, SketchpadView.frontCanvas);
    }

    public synchronized List<DrawPerPen> getPenList() {
        return new ArrayList<>(pens);
    }

    public List<DrawPerPen> getStrokes() {
        return getPenList();
    }

    /**
     * Takes stored strokes (points in a w×h canvas) as the history and draws them. The w×h canvas
     * is fitted into viewW×viewH as setBtDrawCanvasWh does and centred on the sketchpad's canvas.
     * The strokes themselves are kept as they are (callers may hand the same list on).
     */
    public void loadPens(int pressureMax, int w, int h, int viewW, int viewH, List<DrawPerPen> list) {
        if (list == null) return;
        prepare(pressureMax, w, h, viewW, viewH, list);
        synchronized (this) {
            pens.clear();
            redoPens.clear();
            pens.addAll(list);
        }
        redrawAll();
        sketchpad.drawFrame();
    }

    /**
     * Same as loadPens, without drawing: the strokes are handed out one by one by nextPlayPen.
     * name is the drawing's label and is not used for drawing.
     */
    public void loadForPlay(int pressureMax, String name, int drawW, int drawH, int viewW, int viewH, List<DrawPerPen> list) {
        if (list == null) return;
        prepare(pressureMax, drawW, drawH, viewW, viewH, list);
        synchronized (this) {
            pens.clear();
            redoPens.clear();
            playPens.clear();
            playPens.addAll(list);
            playIndex = 0;
        }
    }

    private void prepare(int pressureMax, int w, int h, int viewW, int viewH, List<DrawPerPen> list) {
        float rate = 1f;
        if (w > 0 && h > 0 && viewW > 0 && viewH > 0 && (w > viewW || h > viewH))
            rate = Math.min(viewW * 1f / w, viewH * 1f / h);
        float offX = sketchpad.offsetX, offY = sketchpad.offsetY;
        if (w > 0 && h > 0) {
            offX += (sketchpad.getCanvasWith() - w * rate) / 2f;
            offY += (sketchpad.getCanvasHeight() - h * rate) / 2f;
        }
        int drawMode = sketchpad.drawMode;
        for (DrawPerPen pen : list) {
            if (pen == null) continue;
            pen.s_PressureMax(pressureMax);
            pen.s_DrawMode(drawMode);
            pen.s_CanvasScaled(sketchpad.canvasScaled);
            pen.s_ViewScale(rate);
            pen.setReSizeXy(offX, offY, w, h);
            pen.s_hasDrawed(false);
        }
    }

    /**
     * The stroke to play next (rewound and open, so drawFrame plays it), or null at the end.
     */
    synchronized DrawPerPen nextPlayPen() {
        if (playIndex >= playPens.size()) return null;
        DrawPerPen pen = playPens.get(playIndex);
        pen.s_hasDrawed(false);
        pen.s_TouchUp(false);
        return pen;
    }

    /**
     * The current play stroke is done: it joins the history.
     */
    synchronized void playPenDone() {
        if (playIndex >= playPens.size()) return;
        pens.add(playPens.get(playIndex));
        playIndex++;
    }

    /**
     * Draws the next play stroke at once.
     */
    void stepForward() {
        DrawPerPen pen = nextPlayPen();
        if (pen == null) return;
        drawFull(pen);
        playPenDone();
    }

    /**
     * Takes the last played stroke back; the caller redraws the layers.
     */
    synchronized boolean stepBack() {
        if (playIndex <= 0) return false;
        playIndex--;
        if (!pens.isEmpty()) pens.remove(pens.size() - 1);
        return true;
    }

    /**
     * Back to the first play stroke with an empty history.
     */
    synchronized void rewindPlay() {
        pens.clear();
        redoPens.clear();
        playIndex = 0;
    }

    synchronized int getPlayIndex() {
        return playIndex;
    }

    public synchronized boolean isFinished() {
        return playIndex >= playPens.size();
    }

    /**
     * Empties every list; with recycle the strokes' paths and fill bitmaps are freed as well.
     */
    public void release(boolean recycle) {
        List<DrawPerPen> all;
        synchronized (this) {
            all = new ArrayList<>(pens);
            all.addAll(redoPens);
            all.addAll(playPens);
            pens.clear();
            redoPens.clear();
            playPens.clear();
            playIndex = 0;
        }
        if (recycle) {
            for (DrawPerPen pen : all) {
                if (pen != null) pen.recycle();
            }
        }
    }
}
