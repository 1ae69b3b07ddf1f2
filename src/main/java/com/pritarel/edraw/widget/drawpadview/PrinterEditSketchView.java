/*
 * Edits one picture shown centred on the surface held by surfaceHolder. setEditBitmap or
 * setBtDrawCanvasWh sets editBitmap and the centring offsets, then rebuildLayers builds same-sized
 * layer bitmaps and binds the shared canvases to them. Touches are shifted by the offsets and fed
 * to the current tool, and each drawFrame draws the layers plus a red cursor dot onto the surface.
 * On ACTION_UP, strokes with more than two points go onto undoRedoStack. getFinalCanvasSnapshot
 * flattens the marker and committed layers onto white.
 */
package com.pritarel.edraw.widget.drawpadview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pritarel.edraw.R;
import com.pritarel.edraw.util.Logger;

public class PrinterEditSketchView extends SketchpadView {

    /**
     * Copy of the current tool's paint, made on each ACTION_DOWN and switched to red with
     * SRC_OVER; drawFrame draws the cursor dot with it, and it stays null until the first drawing
     * touch.
     */
    private Paint previewPaint;

    public PrinterEditSketchView(Context context) {
        this(context, null);
    }

    public PrinterEditSketchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * These defaults are set after super returns, so they replace whatever the base constructor
     * assigned: pen size 10, white strokes and a cursor bitmap from resources.
     */
    public PrinterEditSketchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        drawPenSize = 10;
        strokeColor = Color.WHITE;
        cursorBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
    }

    @Override
    public Bitmap getFinalCanvasSnapshot() {
        Bitmap canvas;
        // In the unscaled case editBitmap is the image padded on the left and top only, so
        // subtracting one offset gives the image size. Example: view 1080 wide, image 800 gives
        // offsetX 140, editBitmap 940, output 800.
        if (!canvasScaled) {
            int w = (int) (editBitmap.getWidth() - offsetX);
            int h = (int) (editBitmap.getHeight() - offsetY);
            canvas = Bitmap.createBitmap(w, h, canvasBitmap.getConfig());
        } else {
            // In the scaled case the centred region is cropped and scaled to the view size, less
            // 10 pixels of height; its pixels are then covered by the white fill below.
            Bitmap b1 = Bitmap.createBitmap(editBitmap, (int) offsetX, (int) offsetY,
                    (int) (editBitmap.getWidth() - offsetX * 2), (int) (editBitmap.getHeight() - offsetY * 2), null, true);
            int w = viewWidth;
            int h = viewHeight - 10;
            canvas = Bitmap.createScaledBitmap(b1, w, h, true);
        }
        Canvas _canvas = new Canvas(canvas);
        _canvas.setDrawFilter(drawFilter);
        if (!canvasScaled) {
            _canvas.drawColor(Color.WHITE);
            _canvas.drawBitmap(markeBitmap, -offsetX, -offsetY, null);
            _canvas.drawBitmap(canvasBitmap, -offsetX, -offsetY, null);
        } else {
            _canvas.drawColor(Color.WHITE);
            // editBitmap is view-sized here, so the layers are too. Example: view 1080x1920 gives
            // output 1080x1910, l = 0 and t = -5, shifting the layers up 5 pixels.
            float l = (canvas.getWidth() - markeBitmap.getWidth()) / 2f;
            float t = (canvas.getHeight() - markeBitmap.getHeight()) / 2f;
            _canvas.drawBitmap(markeBitmap, l, t, null);
            _canvas.drawBitmap(canvasBitmap, l, t, null);
        }
        return canvas;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed while the view is locked.
        if (locked) {
            return false;
        }
        // Events taken by the gesture detector skip the cursor update and all stroke handling.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        // Raw view coordinates are kept for the cursor dot; tool coordinates subtract the offsets.
        cursorX = event.getX();
        cursorY = event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // touchState is 0 when idle, 1 while drawing and 2 when a second finger is down. Here
            // the live stroke is dropped and later moves go to scaleDetector.
            case MotionEvent.ACTION_POINTER_1_DOWN:
                currentTool = null;
                touchState = 2;
                break;
            case MotionEvent.ACTION_POINTER_1_UP:
                touchState = 0;
                break;
            case MotionEvent.ACTION_DOWN:
                // A press left of or above the image starts no stroke and leaves touchState as it
                // was; only the left and top edges are checked.
                if (event.getX() - ((int) offsetX) < 0 || event.getY() - ((int) offsetY) < 0) {
                    return true;
                }
                touchState = 1;
                toolDiscarded = false;
                drawMode = 1002;
                // The next lines use currentTool, so after this call it must hold the tool for
                // strokeType.
                setStrokeType(strokeType, true);
                currentTool.touchDown(event.getX() - offsetX, event.getY() - offsetY, pressure);
                previewPaint = new Paint(currentTool.g_mPaint());
                previewPaint.setXfermode(DrawPerPen.MODE_SRC_OVER);
                previewPaint.setColor(Color.RED);
                drawFrame();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == 2) {
                    // Once a pinch moves, drawing stays off until ACTION_UP sets touchEnabled
                    // again.
                    touchEnabled = false;
                    scaleDetector.onTouchEvent(event);
                } else if (touchState == 1 && touchEnabled) {
                    // Type 3 tools take no move points, and currentTool is null after a second
                    // finger went down.
                    if (currentTool == null || currentTool.getT() == 3) {
                        return true;
                    }
                    // Moves outside the top or left edge are dropped, so the stroke resumes from
                    // its last point when the finger comes back.
                    if (event.getX() - ((int) offsetX) < 0 || event.getY() - ((int) offsetY) < 0) {
                        return true;
                    }
                    currentTool.touchMove(event.getX() - offsetX, event.getY() - offsetY, pressure);
                    drawFrame();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Held in a local because drawFrame may null currentTool.
                DrawPerPen tool = currentTool;
                if (touchEnabled && touchState == 1 && tool != null) {

                    if (event.getX() - ((int) offsetX) < 0 || event.getY() - ((int) offsetY) < 0) {
                        // A lift left of or above the image ends the stroke at the image edge.
                        tool.touchUp(Math.max(event.getX() - offsetX, 0), Math.max(event.getY() - offsetY, 0), pressure);
                    } else {
                        tool.touchUp(event.getX() - offsetX, event.getY() - offsetY, pressure);
                    }
                    // Strokes with at most two points are discarded and not made undoable.
                    // toolDiscarded makes the next drawFrame redraw the committed layers instead
                    // of the tool.
                    if (tool.getI().size() <= 2) {
                        if (tool.getI().size() == 2) {
                            tool.getI().remove(1);
                        }
                        toolDiscarded = true;
                        return true;
                    }
                    // Only strokes that pass the length check can be undone.
                    undoRedoStack.push(tool);
                    drawFrame();
                }
                // Runs on every lift, so drawing works again after a pinch.
                touchEnabled = true;
                break;
        }
        return true;
    }

    @Override
    public void drawFrame() {
        Canvas canvas = null;
        try {
            canvas = surfaceHolder.lockCanvas();
            // With no live stroke, a finished one or a discarded one, the committed layers are
            // redrawn and any finishingTool is replayed; otherwise the live stroke is drawn.
            if (currentTool == null || currentTool.g_hasDrawed() || toolDiscarded) {
                drawCanvasLayers(canvas);
                if (finishingTool == null || finishingTool.g_TouchUp() || 3 == finishingTool.getT()) {
                    if (null == finishingTool || finishingTool.g_hasDrawed()) {
                        // The temporary marker layer is wiped once no finishing stroke is still
                        // pending.
                        markeTempCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    }
                    if (currentTool != null && currentTool.g_hasDrawed()) {
                        // Clearing a drawn tool also stops the cursor dot, since the check below
                        // then fails.
                        currentTool = null;
                    }
                } else {
                    if (3 != finishingTool.getT()) {
                        drawTool(true, canvas, finishingTool);
                        if (finishingTool.g_hasDrawed()) {
                            // A replayed tool is dropped once it reports it has drawn, so it is
                            // not replayed again.
                            finishingTool = null;
                        }
                    }
                }
            } else {
                // Type 3 tools are never drawn here.
                if (3 != currentTool.getT()) {
                    drawTool(false, canvas, currentTool);
                    if (currentTool.g_hasDrawed()) {
                        // When the tool finishes, the committed layers are drawn over its preview.
                        drawCanvasLayers(canvas);
                        currentTool = null;
                    }
                }
            }
            // cursor dot at the touch position, sized like the current stroke
            if (currentTool != null && currentTool.g_mPaint() != null && previewPaint != null) {
                // Dot diameter follows the current stroke width.
                previewPaint.setStrokeWidth(currentTool.g_mPaint().getStrokeWidth());
                canvas.drawPoint(cursorX, cursorY, previewPaint);
            } else {
                doDrawing = false;
            }
        } catch (Exception e) {
            // IllegalStateException is swallowed silently; other errors are logged with both tool
            // states. Either way doDrawing is cleared.
            if (!(e instanceof IllegalStateException)) {
                Logger.log(e.toString() + finishingTool + "---curTool:" + currentTool);
            }
            doDrawing = false;
        } finally {
            // Posts only a canvas that was actually locked.
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }

    }

    @Override
    public void setBtDrawCanvasWh(int w, int h) {
        // Non-positive sizes leave all state untouched.
        if (w <= 0 || h <= 0) {
            return;
        }
        canvasScaled = true;
        // Offsets centre a w by h region in the view. Example: view width 1080 and w 800 give
        // offsetX 140.
        offsetX = (viewWidth - w) * 1.0f / 2;
        offsetY = (viewHeight - h) * 1.0f / 2;
        // A blank view-sized image makes every layer view-sized; canvasScaled then changes how
        // snapshots are built.
        editBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(editBitmap);
        c.setDrawFilter(drawFilter);
        if (!editBitmap.isMutable()) {
            editBitmap = editBitmap.copy(editBitmap.getConfig(), true);
        }
        // Passing true also posts a frame and empties the undo history.
        rebuildLayers(true);
    }

    @Override
    public void setEditBitmap(Bitmap bitmap2) {
        if (bitmap2 == null) {
            return;
        }
        if (bitmap2.isRecycled()) {
            return;
        }
        // Images that fit inside the view keep their original size.
        if (bitmap2.getWidth() <= viewWidth && bitmap2.getHeight() <= viewHeight) {
            editBitmap = bitmap2.copy(bitmap2.getConfig(), true);
        } else {
            // scale down to fit the view, keeping the aspect ratio
            int w = viewWidth, h = viewHeight;
            // Wide images fit the width first, then shrink if too tall; integer division
            // truncates. Example: view 1080x1920, image 3000x4000 takes the else branch: h 1920, w
            // 1440, which exceeds 1080, so h becomes 1440 and w 1080.
            if (bitmap2.getWidth() > bitmap2.getHeight()) {
                w = viewWidth;
                h = viewWidth * bitmap2.getHeight() / bitmap2.getWidth();
                if (h > viewHeight) {
                    w = viewHeight * w / h;
                    h = viewHeight;
                }
            } else {
                h = viewHeight;
                w = viewHeight * bitmap2.getWidth() / bitmap2.getHeight();
                if (w > viewWidth) {
                    h = viewWidth * h / w;
                    w = viewWidth;
                }
            }
            editBitmap = Bitmap.createScaledBitmap(bitmap2, w, h, true);
        }
        offsetX = (viewWidth - editBitmap.getWidth()) * 1.0f / 2;
        offsetY = (viewHeight - editBitmap.getHeight()) * 1.0f / 2;
        canvasScaled = false;
        // The image is padded by the offset on the left and top only, and the layers take this
        // padded size.
        Bitmap bitmap = Bitmap.createBitmap(
                (int) (editBitmap.getWidth() + offsetX),
                (int) (editBitmap.getHeight() + offsetY), editBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawBitmap(editBitmap, offsetX, offsetY, null);
        editBitmap = bitmap;
        if (!editBitmap.isMutable()) {
            editBitmap = editBitmap.copy(editBitmap.getConfig(), true);
        }
        rebuildLayers(true);
    }

    /**
     * Clears the surface and lays down the marker layer. Types 1 and 2 add the committed layer,
     * let the tool draw and add tempBitmap; type 4 adds the temporary marker layer, then the
     * committed one; types 5 and 6 add the committed layer and let the tool draw; type 3 adds
     * nothing. precompute picks drawPlay, which drawFrame uses for finishingTool, over draw.
     */
    @Override
    protected void drawTool(boolean precompute, Canvas canvas, DrawPerPen tool) {
        if (canvas != null) {
            canvas.setDrawFilter(drawFilter);
            if (!canvasScaled) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvas.drawColor(Color.TRANSPARENT);
            } else {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
            canvas.drawBitmap(SketchpadView.markeBitmap, 0, 0, paint);
            switch (tool.getT()) {
                case 1:
                case 2:
                    canvas.drawBitmap(canvasBitmap, 0, 0, paint);
                    if (precompute) {
                        tool.drawPlay(backCanvas, markeTempCanvas, markeCanvas, frontCanvas);
                    } else {
                        tool.draw(backCanvas, markeTempCanvas, markeCanvas, frontCanvas);
                    }
                    canvas.drawBitmap(tempBitmap, 0, 0, paint);
                    break;
                case 3:
                    break;
                case 4:
                    if (precompute) {
                        tool.drawPlay(backCanvas, markeTempCanvas, markeCanvas, frontCanvas);
                    } else {
                        tool.draw(backCanvas, markeTempCanvas, markeCanvas, frontCanvas);
                    }
                    canvas.drawBitmap(markeTempBitmap, 0, 0, paint);
                    canvas.drawBitmap(canvasBitmap, 0, 0, paint);
                    break;
                case 5:
                case 6:
                    canvas.drawBitmap(canvasBitmap, 0, 0, paint);
                    if (precompute) {
                        tool.drawPlay(backCanvas, markeTempCanvas, markeCanvas, frontCanvas);
                    } else {
                        tool.draw(backCanvas, markeTempCanvas, markeCanvas, frontCanvas);
                    }
            }
        }
    }

    @Override
    protected void drawCanvasLayers(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        canvas.setDrawFilter(drawFilter);
        if (!canvasScaled) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.drawColor(Color.TRANSPARENT);
        } else {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        canvas.drawBitmap(markeBitmap, 0, 0, paint);
        canvas.drawBitmap(canvasBitmap, 0, 0, paint);
    }

    /**
     * Passing false rebuilds the layers without posting a frame or touching the undo history.
     */
    @Override
    void resetLayers() {
        // the committed layer starts from the image, which rebuildLayers draws into it
        rebuildLayers(false);
    }

    @Override
    public void rebuildLayers(boolean flush) {
        // Does nothing until an image and frontCanvas exist, keeping any existing layers.
        if (editBitmap == null || frontCanvas == null || editBitmap.isRecycled()) {
            return;
        }
        // Any live stroke is dropped because its target canvases are about to be rebound.
        currentTool = null;
        // Four layers match editBitmap's size and config: committed, temporary, marker and
        // temporary marker.
        canvasBitmap = Bitmap.createBitmap(editBitmap.getWidth(), editBitmap.getHeight(), editBitmap.getConfig());
        tempBitmap = Bitmap.createBitmap(editBitmap.getWidth(), editBitmap.getHeight(), editBitmap.getConfig());
        markeBitmap = Bitmap.createBitmap(editBitmap.getWidth(), editBitmap.getHeight(), editBitmap.getConfig());
        markeTempBitmap = Bitmap.createBitmap(editBitmap.getWidth(), editBitmap.getHeight(), editBitmap.getConfig());
        canvasBitmap = canvasBitmap.isMutable() ? canvasBitmap : canvasBitmap.copy(canvasBitmap.getConfig(), true);
        tempBitmap = tempBitmap.isMutable() ? tempBitmap : tempBitmap.copy(tempBitmap.getConfig(), true);
        markeBitmap = markeBitmap.isMutable() ? markeBitmap : markeBitmap.copy(markeBitmap.getConfig(), true);
        markeTempBitmap = markeTempBitmap.isMutable() ? markeTempBitmap : markeTempBitmap.copy(markeTempBitmap.getConfig(), true);

        // Only the committed layer starts with the image; the other three start transparent.
        frontCanvas.setBitmap(canvasBitmap);
        frontCanvas.drawBitmap(editBitmap, 0, 0, paint);
        frontCanvas.setDrawFilter(drawFilter);
        backCanvas.setBitmap(tempBitmap);
        backCanvas.drawColor(Color.TRANSPARENT);
        backCanvas.setDrawFilter(drawFilter);
        markeCanvas.setBitmap(markeBitmap);
        markeCanvas.drawColor(Color.TRANSPARENT);
        markeCanvas.setDrawFilter(drawFilter);
        markeTempCanvas.setBitmap(markeTempBitmap);
        markeTempCanvas.drawColor(Color.TRANSPARENT);
        markeTempCanvas.setDrawFilter(drawFilter);
        if (flush) {
            // lockCanvas may give null if the surface is not ready; the history is still reset
            // then.
            Canvas canvas = surfaceHolder.lockCanvas();
            if (canvas != null) {
                drawCanvasLayers(canvas);
            }
            // Undo history is cleared because the layers were replaced.
            undoRedoStack.reset();
            try {
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            } catch (Exception e) {
                if (!(e instanceof IllegalStateException)) {
                    Logger.log(e.toString());
                }
            }
        }
    }

}
