/*
 * Implements a layered drawing surface. Touches become strokes on a DrawPerPen tool, the tool
 * renders into off-screen bitmap layers, and drawFrame composites the page, the layers and the
 * live stroke onto the SurfaceView's canvas. A page is set up either blank through
 * setBtDrawCanvasWh or from an image through setEditBitmap; both center it in the view, record the
 * margins as offsetX/offsetY and call rebuildLayers, which allocates the layers every frame draws.
 * Finished strokes go to an UndoRedoStack, which replays them onto emptied layers and drives
 * step-wise playback through setDrawPerPen. Frames are drawn from the UI thread, a 10 ms refresh
 * thread and a playback thread, all sharing the static layers.
 */
package com.pritarel.edraw.widget.drawpadview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pritarel.edraw.R;
import com.pritarel.edraw.commons.base.AppPrefs;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.commons.base.DialogHelper2;
import com.pritarel.edraw.ui.AppConstants;
import com.pritarel.edraw.util.ScreenUtil;
import com.pritarel.edraw.util.Logger;

/**
 * Acts as its own scale listener and surface callback; the SketchpadListener methods clear, undo,
 * redo, canUndo and canRedo go through the UndoRedoStack.
 */
public class SketchpadView extends SurfaceView implements SketchpadListener, ScaleGestureDetector.OnScaleGestureListener, SurfaceHolder.Callback {


    public static final String DRAW_MODE_TYPE_KEY = "com.pritarel.edraw.activity.btDraw.drawpadview.SketchpadView.DRAW_MODE_TYPE";

    /**
     * Decoded again by every constructor and drawn centered on cursorX/cursorY by drawFrame.
     */
    public static Bitmap cursorBitmap;
    /**
     * Picks the tool type that setStrokeType builds on each touch-down; value 3 also makes a
     * confirmed single tap run the tool instead of drawing a point.
     */
    public int strokeType = 1;

    /**
     * The layer canvases and bitmaps are static, so every instance shares them: each constructor
     * replaces the canvases and rebuildLayers replaces the bitmaps and rebinds frontCanvas to
     * canvasBitmap and backCanvas to tempBitmap.
     */
    protected static Canvas frontCanvas = null;
    protected static Canvas backCanvas = null;
    protected static Bitmap tempBitmap = null;
    protected static Bitmap canvasBitmap = null;

    /**
     * markeCanvas draws into markeBitmap, which sits under the stroke layer and holds the white of
     * a blank page; markeTempCanvas draws into markeTempBitmap, which is composited only for type
     * 4 tools and is cleared whenever a queued tool is promoted.
     */
    protected static Canvas markeCanvas = null;
    protected static Canvas markeTempCanvas = null;
    protected static Bitmap markeBitmap = null;
    protected static Bitmap markeTempBitmap = null;
    /**
     * One Paint for every layer blit, replaced by each constructor; its SRC_OVER mode lays each
     * layer over the one before.
     */
    protected static Paint paint;
    /**
     * View-sized page bitmap with the page content at offsetX/offsetY; rebuildLayers sizes every
     * layer after it.
     */
    protected static Bitmap editBitmap;
    /**
     * Undo limit.
     */
    public static final int UNDO_LIMIT = 20;

    /**
     * Touch states: one finger draws, two fingers zoom, none ignores moves until the next
     * touch-down.
     */
    protected static final int STATE_NONE = 0;
    protected static final int STATE_ONE_FINGER = 1;
    protected static final int STATE_TWO_FINGER = 2;
    /**
     * Volatile so the refresh loop sees a replacement thread and leaves.
     */
    private volatile Thread refreshThread;
    /**
     * Cursor position in view coordinates (page coordinates plus the offsets); drawFrame draws it
     * only when either value is above 0.
     */
    protected float cursorX,cursorY;
    /**
     * Queued stroke being replayed with drawPlay; drawFrame takes it from pendingTool and drops it
     * once it reports drawn.
     */
    protected DrawPerPen finishingTool;

    protected int strokeColor = Color.BLACK;
    private int markeDrawPenSize = 10;
    protected boolean locked = false;
    /**
     * Passed to every touchDown/touchMove/touchUp call, since the MotionEvent's own pressure is
     * never read.
     */
    protected int pressure = 1023;
    /**
     * Double-tap zoom levels; onScale also pins the zoom to minScale and maxScale.
     */
    private float minScale = 1f, midScale = 2f, maxScale = 4f;
    private float scale = 1f;

    /**
     * Defaults until surfaceCreated or surfaceChanged report the real size; every fit and offset
     * computation uses viewWidth/viewHeight.
     */
    protected int screenWidth = 1500, screenHeight = 2000;
    protected int viewWidth = 1500, viewHeight = 2000;
    protected UndoRedoStack undoRedoStack = null;
    protected boolean touchEnabled = true;
    protected int touchState = STATE_NONE;

    /**
     * Left and top margin of the page inside the view; event position minus offset gives the page
     * coordinates the tools receive.
     */
    protected float offsetX = 0f, offsetY = 0f;
    private boolean refreshing = false;
    protected boolean doDrawing = false;
    protected DrawPerPen currentTool = null;
    /**
     * Set when a stroke ends with at most two points, so drawFrame stops drawing it as a live
     * tool.
     */
    protected boolean toolDiscarded = false;
    private int markeAlpha = 77;
    /**
     * True for a blank page from setBtDrawCanvasWh, false for an image page from setEditBitmap;
     * decides whether frames paint the image under the layers and whether the marker layer is
     * white.
     */
    protected boolean canvasScaled = true;
    /**
     * Reset to 1002 on every touch-down, so a value from setDrawMode lasts only until then.
     */
    protected int drawMode = 1002;
    protected int pressureMax = AppConstants.UI_MAX_PRESSURE;
    protected int drawPenSize;
    protected SurfaceHolder surfaceHolder;
    protected PaintFlagsDrawFilter drawFilter;
    protected ScaleGestureDetector scaleDetector;
    protected GestureDetector gestureDetector;

    /**
     * Tool queued by setDrawPerPen; drawFrame moves it to finishingTool once no earlier queued
     * tool is still replaying.
     */
    protected DrawPerPen pendingTool = null;
    private long lastDrawTime = 0;
    // this view's own page; the static editBitmap may have been replaced by another instance
    private Bitmap pageBitmap;
    private boolean forceRefresh = false;

    private Thread playThread;
    /**
     * Volatile because the playback thread polls it while stopPlayback clears it from another
     * thread.
     */
    private volatile boolean playing = false;
    private View playToggleView, playBackView, playForwardView;

    /**
     * Redraw loop that ticks every 10 ms and only draws while doDrawing is set. It exits when
     * refreshing turns false or refreshThread no longer refers to its thread. Interrupts from stopping or restarting
     * the thread are expected, as are IllegalStateException from a surface that is gone, so
     * neither is logged.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            while (refreshing) {
                if (refreshThread == Thread.currentThread()) {
                    try {
                        Thread.sleep(10);
                        if (doDrawing) {
                            drawFrame();
                        }
                    } catch (Exception e) {
                        if (!(e instanceof java.lang.IllegalStateException) && !(e instanceof java.lang.InterruptedException))
                            Logger.error(e.toString());
                    }
                } else {
                    break;
                }
            }
        }
    };

    protected Context context;

    /**
     * Composites a frame with a tool in progress: background, marker layer, then per tool type the
     * stroke layer and the tool's output. finishing selects drawPlay for a queued tool over draw
     * for the current one. Types 1 and 2 draw and then tempBitmap is laid over canvasBitmap; type
     * 4 lays markeTempBitmap under canvasBitmap; types 5 and 6 draw after canvasBitmap with no
     * overlay; any other type leaves only background and marker layer. A null canvas draws nothing
     * and leaves the tool untouched.
     */
    protected void drawTool(boolean finishing, Canvas starttemp, DrawPerPen curTool) {
        if (starttemp != null) {
            starttemp.setDrawFilter(drawFilter);
            // An image page is on no layer, so it is painted under them on every frame; a blank
            // page gets its white from markeBitmap instead.
            if (!canvasScaled) {
                starttemp.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
                starttemp.drawColor(Color.WHITE);
                starttemp.drawBitmap(editBitmap, 0f, 0f, paint);
            } else {
                starttemp.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
            }
            starttemp.drawBitmap(markeBitmap, 0f, 0f, paint);
            if (curTool.getT() == 1 || curTool.getT() == 2) {
                starttemp.drawBitmap(canvasBitmap, 0f, 0f, paint);
                if (finishing)
                    curTool.drawPlay(backCanvas, markeTempCanvas, markeCanvas, frontCanvas);
                else
                    curTool.draw(backCanvas, markeTempCanvas, markeCanvas, frontCanvas);
                // Laid on after the tool call so that what the tool put on backCanvas in this same
                // call appears in this frame.
                starttemp.drawBitmap(tempBitmap, 0f, 0f, paint);
            } else if (curTool.getT() == 4) {
                if (finishing)
                    curTool.drawPlay(backCanvas, markeTempCanvas, markeCanvas, frontCanvas);
                else
                    curTool.draw(backCanvas, markeTempCanvas, markeCanvas, frontCanvas);
                // The tool's in-progress output on markeTempBitmap goes under the stroke layer,
                // not over it.
                starttemp.drawBitmap(markeTempBitmap, 0f, 0f, paint);
                starttemp.drawBitmap(canvasBitmap, 0f, 0f, paint);
            } else {
                if (curTool.getT() == 5 || curTool.getT() == 6) {
                    starttemp.drawBitmap(canvasBitmap, 0f, 0f, paint);
                    if (finishing)
                        curTool.drawPlay(backCanvas, markeTempCanvas, markeCanvas, frontCanvas);
                    else
                        curTool.draw(backCanvas, markeTempCanvas, markeCanvas, frontCanvas);
                }
            }
        }

    }

    /**
     * Same background and layers as drawTool without any tool output; used for idle frames and for
     * the frame in which a tool reports it has drawn, so its result on the layers replaces the
     * preview.
     */
    protected void drawCanvasLayers(Canvas starttemp) {
        if (starttemp == null) return;
        starttemp.setDrawFilter(drawFilter);
        if (!canvasScaled) {
            starttemp.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
            starttemp.drawColor(Color.WHITE);
            starttemp.drawBitmap(editBitmap, 0f, 0f, paint);
        } else {
            starttemp.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        }
        starttemp.drawBitmap(markeBitmap, 0f, 0f, paint);
        starttemp.drawBitmap(canvasBitmap, 0f, 0f, paint);
    }

    public SketchpadView(Context context) {
        this(context, null);
    }

    public SketchpadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates the shared canvases and paint; since they are static, constructing another
     * SketchpadView rebinds them for every instance. Their bitmaps are attached only later by
     * rebuildLayers.
     */
    public SketchpadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        surfaceHolder = getHolder();
        this.setZOrderMediaOverlay(true);
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
        setFocusable(true);

        screenWidth = ScreenUtil.getScreenWidth(context);
        screenHeight = ScreenUtil.getScreenHeight(context);

        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        this.setKeepScreenOn(true);

        // The pen size is read from preferences once here; later changes come through
        // setStrokeSize.
        drawPenSize = AppPrefs.getDrawPenSize(context);

        frontCanvas = new Canvas();
        backCanvas = new Canvas();
        backCanvas.setDrawFilter(drawFilter);
        frontCanvas.setDrawFilter(drawFilter);

        markeCanvas = new Canvas();
        markeTempCanvas = new Canvas();
        markeCanvas.setDrawFilter(drawFilter);
        markeTempCanvas.setDrawFilter(drawFilter);
        undoRedoStack = new UndoRedoStack(this, UNDO_LIMIT);
        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent ev) {
                // Does nothing at the base zoom; otherwise jumps to the next level above the
                // current zoom and wraps to minScale after maxScale. E.g. 1.5 becomes 2, 3 becomes
                // 4, 4 becomes 1.
                if (scale == minScale) {
                    return true;
                }
                if (scale < minScale) {
                    scale = minScale;
                } else if (scale < midScale) {
                    scale = midScale;
                } else if (scale < maxScale) {
                    scale = maxScale;
                } else {
                    scale = minScale;
                }
                applyScale(scale, scale);
                SketchpadView.this.setPivotX(ev.getX());
                SketchpadView.this.setPivotY(ev.getY());
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // Claims the remaining events of the second tap so they never reach the stroke
                // handling in onTouchEvent.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent ev) {
                return super.onSingleTapUp(ev);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent ev) {
                // Fires only after the detector has ruled out a double tap, so ACTION_UP has
                // already handled the short stroke. Type 3 runs with a loading dialog shown and
                // its result arrives through onPixelsReady; any other tool draws a single point on
                // the layers and is committed at once.
                if (currentTool == null) return false;
                if (strokeType == 3) {
                    DialogHelper2.showLoading((Activity) context);
                    currentTool.run();
                } else {
                    currentTool.drawPoint(markeCanvas, frontCanvas);
                    undoRedoStack.push(currentTool);
                    drawFrame();
                }
                // ACTION_UP marked this short stroke discarded; clearing the mark lets drawFrame
                // treat the committed tool normally again.
                toolDiscarded = false;
                return true;
            }
        });
        cursorBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.btdraw_cursor_normal);

    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The local scale is the detector's factor for this step, the field this.scale the zoom.
        // While the view is below maxScale the factor minus one is added, while above minScale one
        // minus it is subtracted, otherwise the zoom is pinned to the bound. E.g. a factor of 1.05
        // at zoom 2 gives 2.05; 0.9 at zoom 1.2 gives 1.1.
        float scale = detector.getScaleFactor();
        if (scale > 1) {
            if (getScaleX() < maxScale) {
                this.scale += scale - 1;
            } else {
                this.scale = maxScale;
            }
        } else {
            if (getScaleX() > minScale) {
                this.scale -= 1 - scale;
            } else {
                this.scale = minScale;
            }
        }
        applyScale(this.scale, this.scale);
        setPivotX(detector.getFocusX());
        setPivotY(detector.getFocusY());
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) return false;
        // The detector consumes the second touch of a double tap, since onDoubleTap and
        // onDoubleTapEvent return true, so that touch starts no stroke; other events fall through.
        if (gestureDetector.onTouchEvent(event)) return true;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Touches in the left or top margin start nothing. The offset is truncated, so
                // with offsetY 625.5 a touch at y 625.2 still passes and starts at a slightly
                // negative page y.
                if ((event.getX() - (int) offsetX) < 0 || (event.getY() - (int) offsetY) < 0)
                    break;
                touchState = STATE_ONE_FINGER;
                toolDiscarded = false;
                // Every touch-down builds a fresh tool of the current type, so each stroke is its
                // own object on the undo stack.
                drawMode = 1002;
                setStrokeType(strokeType, true);
                currentTool.touchDown(event.getX() - offsetX, event.getY() - offsetY, pressure);
                drawFrame();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger drops the stroke in progress without pushing it and switches to
                // zooming.
                currentTool = null;
                touchState = STATE_TWO_FINGER;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == STATE_TWO_FINGER) {
                    // touchEnabled stays false until ACTION_UP, so the one-finger path ignores the
                    // rest of this gesture and nothing is committed when it ends.
                    touchEnabled = false;
                    scaleDetector.onTouchEvent(event);
                } else if (touchState == STATE_ONE_FINGER && touchEnabled) {
                    DrawPerPen tool = currentTool;
                    if (tool != null && tool.getT() != 3) {
                        float x = event.getX() - offsetX;
                        float y = event.getY() - offsetY;
                        // Leaving the page to the left or top ends the stroke at the clamped edge
                        // point (x -12 becomes 0) instead of waiting for ACTION_UP.
                        if (x >= 0 && y >= 0) {
                            tool.touchMove(x, y, pressure);
                            drawFrame();
                        } else {
                            tool.touchMove(x > 0 ? x : 0, y > 0 ? y : 0, pressure);
                            drawFrame();
                            tool.touchUp(x > 0 ? x : 0, y > 0 ? y : 0, pressure);
                            // A stroke of at most two recorded points counts as too short: a
                            // second point is removed, the tool is marked discarded and it is not
                            // pushed.
                            if (tool.getI().size() <= 2) {
                                //去除多余的一个
                                if (tool.getI().size() == 2) {
                                    tool.getI().remove(1);
                                }
                                toolDiscarded = true;
                                return true;
                            }
                            undoRedoStack.push(tool);
                            drawFrame();
                            touchEnabled = true;
                        }
                    }
                }
                break;
            // Lifting one of two fingers ends drawing and zooming for the rest of the gesture,
            // since moves are ignored in STATE_NONE.
            case MotionEvent.ACTION_POINTER_UP:
                touchState = STATE_NONE;
                break;
            case MotionEvent.ACTION_UP:
                // After zooming cleared touchEnabled nothing is committed; it is enabled again for
                // the next gesture either way.
                if (touchEnabled) {
                    DrawPerPen tool = currentTool;
                    if (touchState == STATE_ONE_FINGER && tool != null) {
                        float x = event.getX() - offsetX;
                        float y = event.getY() - offsetY;
                        tool.touchUp(x > 0 ? x : 0, y > 0 ? y : 0, pressure);
                        if (tool.getI().size() <= 2) {
                            //去除多余的一个
                            if (tool.getI().size() == 2) {
                                tool.getI().remove(1);
                            }
                            toolDiscarded = true;
                            return true;
                        }
                        undoRedoStack.push(tool);
                        drawFrame();
                    }
                }
                touchEnabled = true;
                break;
        }
        return true;
    }

    @Override
    public void clear() {
        clearAll();
    }

    public void clearCanvas() {
        clearAll();
    }

    /**
     * Empties the history, then reallocates every layer and replays the now empty history, which
     * leaves a fresh page.
     */
    public void clearAll() {
        if (undoRedoStack != null)
            undoRedoStack.clear();
        rebuildLayers(true);
        System.gc();
    }

    @Override
    public boolean canUndo() {
        // While the view is locked, undo and redo are both reported unavailable.
        if (undoRedoStack == null || locked)
            return false;
        return undoRedoStack.canUndo();
    }

    @Override
    public void undo() {
        if (undoRedoStack != null)
            undoRedoStack.undo();
    }

    public void undo2() {
        if (undoRedoStack != null)
            undoRedoStack.undo2();
    }

    public void redo2() {
        if (undoRedoStack != null)
            undoRedoStack.redo2();
    }


    @Override
    public void redo() {
        if (undoRedoStack != null)
            undoRedoStack.redo();
    }

    @Override
    public boolean canRedo() {
        if (undoRedoStack == null || locked) return false;
        return undoRedoStack.canRedo();
    }

    /**
     * Stops playback and the redraw loop. The strokes stay, so a save still running can read them.
     */
    @Override
    public void release() {
        stopPlayback();
        stopRefreshThread();
        doDrawing = false;
    }

    /**
     * Commits the current tool: a touched-up stroke not yet on its layer is drawn there, then it
     * goes to the undo history and a frame is shown.
     */
    public void saveStroke() {
        DrawPerPen tool = currentTool;
        if (tool == null) return;
        if (tool.g_TouchUp() && !tool.g_hasDrawed())
            tool.draw(backCanvas, markeTempCanvas, markeCanvas, frontCanvas);
        undoRedoStack.push(tool);
        drawFrame();
    }

    /**
     * Shows the cursor at a canvas position (hover of the board pen).
     */
    public void drawHoverPoint(float x, float y) {
        setCursorPosition(x, y);
        doDrawing = true;
        // Without a running refresh loop the frame is drawn here directly.
        if (!refreshing) drawFrame();
    }

    /**
     * With force set, the next redraw() rebuilds the layers and replays the history.
     */
    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    /**
     * Makes sure the redraw loop runs and shows a frame; after setForceRefresh(true) the layers
     * are rebuilt and the history replayed first.
     */
    public void redraw() {
        // The loop is restarted when it stopped itself, e.g. after surfaceDestroyed cleared
        // refreshing while the old thread reference stayed set.
        if (!refreshing || refreshThread == null) startRefreshThread();
        if (forceRefresh) {
            forceRefresh = false;
            redraw(true);
        } else {
            drawFrame();
        }
    }

    /**
     * Rebuilds the layers on this view's page (replaying the history when refreshUR is set) and
     * shows a frame. The replay does not depend on the surface being ready.
     */
    public void redraw(boolean refreshUR) {
        if (pageBitmap != null && !pageBitmap.isRecycled()) editBitmap = pageBitmap;
        rebuildLayers(false);
        if (refreshUR) undoRedoStack.redrawAll();
        drawFrame();
    }

    /**
     * Plays the strokes loaded by UndoRedoStack.loadForPlay from the start. toggleView shows
     * (selected) while playing, backView and forwardView are enabled while a step is possible.
     */
    public void play(View toggleView, View backView, View forwardView) {
        playToggleView = toggleView;
        playBackView = backView;
        playForwardView = forwardView;
        // Any running playback is stopped before rewinding so its thread cannot queue a stroke
        // from the old position.
        stopPlayback();
        undoRedoStack.rewindPlay();
        redraw(true);
        resumePlayback();
    }

    /**
     * Goes on from the current stroke. Each stroke is queued through setDrawPerPen and replayed
     * by drawFrame; the next one follows when it has drawn.
     */
    public void resumePlayback() {
        if (playing) return;
        if (undoRedoStack.isFinished()) {
            updatePlayViews();
            return;
        }
        playing = true;
        doDrawing = true;
        if (!refreshing || refreshThread == null) startRefreshThread();
        playThread = new Thread(() -> {
            while (playing) {
                DrawPerPen pen = undoRedoStack.nextPlayPen();
                // No stroke left to play ends the loop.
                if (pen == null) break;
                if (pen.getT() == 3) {
                    // drawFrame does not play the fill tool: it goes on the layers at once
                    undoRedoStack.stepForward();
                    drawFrame();
                    continue;
                }
                setDrawPerPen(pen);
                try {
                    // Polls every 10 ms until the refresh loop's drawFrame reports the stroke
                    // drawn; doDrawing is set again on each pass because drawFrame clears it after
                    // drawing the cursor or after a failure.
                    while (playing && !pen.g_hasDrawed()) {
                        doDrawing = true;
                        Thread.sleep(10);
                    }
                } catch (InterruptedException e) {
                    break;
                }
                // Stopped mid-stroke: the stroke is not reported through playPenDone, which is how
                // a later resume plays it again from its start.
                if (!pen.g_hasDrawed()) break;
                undoRedoStack.playPenDone();
                post(this::updatePlayViews);
            }
            // Still playing means the strokes ran out rather than stopPlayback ending the loop, so
            // this thread resets the flags itself.
            if (playing) {
                playing = false;
                doDrawing = false;
                // the last stroke's end, committed inside the last played frame
                drawFrame();
            }
            // The play buttons are views, so they are updated on the UI thread through post.
            post(this::updatePlayViews);
        });
        // A daemon thread does not keep the process alive if playback is never stopped.
        playThread.setDaemon(true);
        playThread.start();
        updatePlayViews();
    }

    /**
     * Pauses playback; a stroke halfway through is played again from its start.
     */
    public void stopPlayback() {
        // playing is cleared before the interrupt so both the outer loop and the wait end;
        // dropping the queued and replaying tools stops drawFrame from continuing the interrupted
        // stroke.
        playing = false;
        if (playThread != null) {
            playThread.interrupt();
            playThread = null;
        }
        pendingTool = null;
        finishingTool = null;
        doDrawing = false;
        updatePlayViews();
    }

    /**
     * Pauses and takes the last played stroke back.
     */
    public void stepBack() {
        stopPlayback();
        if (undoRedoStack.stepBack())
            redraw(true);
        updatePlayViews();
    }

    /**
     * Pauses and draws the next stroke at once.
     */
    public void stepForward() {
        stopPlayback();
        // Clears leftovers of an interrupted stroke from the temporary marker layer before the
        // next stroke is put on the layers.
        if (markeTempCanvas != null)
            markeTempCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        undoRedoStack.stepForward();
        drawFrame();
        updatePlayViews();
    }

    /**
     * Back is enabled once the play index is above 0, forward while the stack is not finished; the
     * toggle is selected while playing.
     */
    private void updatePlayViews() {
        if (playToggleView != null) playToggleView.setSelected(playing);
        if (playBackView != null) playBackView.setEnabled(undoRedoStack.getPlayIndex() > 0);
        if (playForwardView != null) playForwardView.setEnabled(!undoRedoStack.isFinished());
    }

    /**
     * Zoom changes the view's own transform; the layer bitmaps and the page coordinates the tools
     * receive keep their size.
     */
    private void applyScale(float scalex, float scaley) {
        setScaleX(scalex);
        setScaleY(scaley);
    }

    /**
     * Locks the surface and draws one frame. A live currentTool that is neither discarded nor type
     * 3 is drawn through drawTool; once it reports drawn, the layers are repainted over it and it
     * is released. Otherwise the layers are drawn, a queued finishingTool is replayed with
     * drawPlay until it reports drawn, then markeTempCanvas is cleared and pendingTool becomes the
     * next finishingTool, so a tool queued by setDrawPerPen starts on a later frame. Callers are
     * touch handlers, the refresh loop and the playback thread.
     */
    public void drawFrame() {

        Canvas starttemp = null;
        try {
            lastDrawTime = System.currentTimeMillis();
            // lockCanvas returns null while the surface is not ready; drawTool and
            // drawCanvasLayers then draw nothing.
            starttemp = surfaceHolder.lockCanvas();
            if (currentTool != null && !currentTool.g_hasDrawed() && !toolDiscarded) {
                if (3 != currentTool.getT()) {
                    drawTool(false, starttemp, currentTool);
                    if (currentTool.g_hasDrawed()) {

                        drawCanvasLayers(starttemp);
                        currentTool = null;
                    }
                }
            } else {
                drawCanvasLayers(starttemp);
                // A queued tool is replayed only while its touch-up flag is unset; type 3 is never
                // replayed here.
                if (finishingTool != null && !finishingTool.g_TouchUp()
                        && 3 != finishingTool.getT()) {
                    drawTool(true, starttemp, finishingTool);
                    if (finishingTool != null && finishingTool.g_hasDrawed()) {
                        finishingTool = null;
                    }
                } else {
                    if (finishingTool == null || finishingTool.g_hasDrawed()) {
                        markeTempCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        finishingTool = pendingTool;
                        pendingTool = null;

                    }
                    if (currentTool != null && currentTool.g_hasDrawed()) {
                        currentTool = null;
                    }
                }
                // The cursor appears when either coordinate is above 0; after drawing it doDrawing
                // is cleared, so the refresh loop idles until something sets it again.
                if ((cursorX > 0 || cursorY > 0)) {
                    starttemp.drawBitmap(cursorBitmap, (cursorX - cursorBitmap.getWidth() / 2.0f), (cursorY - cursorBitmap.getHeight() / 2.0f), null);
                    doDrawing = false;
                }
            }
        } catch (Exception e) {
            // IllegalStateException comes from a surface that is gone and is not logged; any
            // failure also stops the refresh loop from drawing until doDrawing is set again.
            if (!(e instanceof java.lang.IllegalStateException))
                Logger.error(e.toString() + finishingTool + "---curTool:" + currentTool);
            doDrawing = false;
        }

        // Posting sits outside the try so a frame that failed halfway still releases the locked
        // canvas.
        if (starttemp != null)
            surfaceHolder.unlockCanvasAndPost(starttemp);
    }

    /**
     * Page height is the view height minus both margins; a 2000-high view with offsetY 625 gives
     * 750.
     */
    public int getCanvasHeight() {
        return (int) (viewHeight - offsetY * 2);
    }

    /**
     * Returns the live stroke layer itself, which further drawing keeps changing.
     */
    public Bitmap getCanvasSnapshot() {
        return canvasBitmap;
    }

    public int getCanvasWith() {
        return (int) (viewWidth - offsetX * 2);
    }

    /**
     * Renders the page with its layers into a new bitmap. For an image page the result has the
     * image's size, editBitmap minus its top-left padding (1250 - 250 = 1000 by 1400 - 600 = 800),
     * and each layer is drawn shifted by minus the offsets to crop to the image. For a blank page
     * the inner page area is cut out, stretched to viewWidth by viewHeight - 10, filled white and
     * the marker and stroke layers centered on it.
     */
    public Bitmap getFinalCanvasSnapshot() {

        Bitmap bitmap = null;
        if (!canvasScaled)
            bitmap = Bitmap.createBitmap((int) (editBitmap.getWidth() - offsetX),
                    (int) (editBitmap.getHeight() - offsetY), canvasBitmap.getConfig());
        else {
            bitmap = Bitmap.createBitmap(editBitmap, (int) offsetX, (int) offsetY,
                    (int) (editBitmap.getWidth() - offsetX * 2), (int) (editBitmap.getHeight() - offsetY * 2), null, true);
            bitmap = Bitmap.createScaledBitmap(bitmap, viewWidth, (int) (viewHeight - 10), true);
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(drawFilter);
        if (!canvasScaled) {
            canvas.drawBitmap(editBitmap, -offsetX, -offsetY, null);
            canvas.drawBitmap(markeBitmap, -offsetX, -offsetY, null);
            canvas.drawBitmap(canvasBitmap, -offsetX, -offsetY, null);
        } else {
            canvas.drawColor(Color.WHITE);

            // When the layers have the view's size this centering gives x 0 and y -5, because the
            // result is 10 pixels shorter than the view.
            float x = (bitmap.getWidth() - markeBitmap.getWidth()) / 2f;
            float y = (bitmap.getHeight() - markeBitmap.getHeight()) / 2f;

            canvas.drawBitmap(markeBitmap, x, y, null);
            canvas.drawBitmap(canvasBitmap, x, y, null);
        }
        return bitmap;
    }

    public int getMarkePenAlpha() {
        return markeAlpha;
    }

    public int getPressureMax() {
        return pressureMax;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public Canvas getmCanvasFront() {
        return frontCanvas;
    }


    public DrawPerPen getmCurTool() {
        return currentTool;
    }

    public int getmDrawPenSize() {
        return drawPenSize;
    }

    public Canvas getmMarkeCanvas() {
        return markeCanvas;
    }

    public Canvas getmMarkeCanvas_temp() {
        return markeTempCanvas;
    }

    public int getmMarkeDrawPenSize() {
        return markeDrawPenSize;
    }

    public int getmStrokeColor() {
        return strokeColor;
    }

    public int getmStrokeType() {
        return strokeType;
    }

    /**
     * Created on first use when the stack was never made, so callers always get a stack.
     */
    public UndoRedoStack getmUndoRedoStack() {
        if (undoRedoStack == null)
            undoRedoStack = new UndoRedoStack(this, UNDO_LIMIT);
        return undoRedoStack;
    }

    public int getmViewHeight() {
        return viewHeight;
    }

    public int getmViewWith() {
        return viewWidth;
    }

    public boolean isLocked() {
        return locked;
    }

    public void attachProgressViews(RelativeLayout rlUndoRedoProgessView, ProgressBar pbWaitUndoRedo, ImageView ivWatingUndo2Progess) {
        if (undoRedoStack != null) {
            // One-finger moves are ignored until the next touch-down re-enables them through
            // setStrokeType.
            touchEnabled = false;
            undoRedoStack.setProgressViews(rlUndoRedoProgessView, pbWaitUndoRedo, ivWatingUndo2Progess);
        }
    }


    public void pushCurrentTool() {
        undoRedoStack.push(currentTool);
    }

    /**
     * Replaces all four layers with new bitmaps of editBitmap's size and config and rebinds the
     * shared canvases to them, dropping any live tool and recording editBitmap as this view's
     * page. Returns unchanged when there is no usable page or releaseResources has nulled the
     * canvases. With refreshUR, one frame of the empty layers is posted and the history is
     * replayed onto them.
     */
    public void rebuildLayers(boolean refreshUR) {
        if (editBitmap == null || frontCanvas == null || editBitmap.isRecycled()) return;
        currentTool = null;
        pageBitmap = editBitmap;


        canvasBitmap = Bitmap.createBitmap(editBitmap.getWidth(), editBitmap.getHeight(), editBitmap.getConfig());
        tempBitmap = Bitmap.createBitmap(editBitmap.getWidth(), editBitmap.getHeight(), editBitmap.getConfig());
        markeBitmap = Bitmap.createBitmap(editBitmap.getWidth(), editBitmap.getHeight(), editBitmap.getConfig());
        markeTempBitmap = Bitmap.createBitmap(editBitmap.getWidth(), editBitmap.getHeight(), editBitmap.getConfig());

        if (!canvasBitmap.isMutable())
            canvasBitmap = canvasBitmap.copy(canvasBitmap.getConfig(), true);
        if (!tempBitmap.isMutable())
            tempBitmap = tempBitmap.copy(tempBitmap.getConfig(), true);
        if (!markeBitmap.isMutable())
            markeBitmap = markeBitmap.copy(markeBitmap.getConfig(), true);
        if (!markeTempBitmap.isMutable())
            markeTempBitmap = markeTempBitmap.copy(markeTempBitmap.getConfig(), true);

        frontCanvas.setBitmap(canvasBitmap);
        frontCanvas.drawColor(0);
        frontCanvas.setDrawFilter(drawFilter);

        backCanvas.setBitmap(tempBitmap);
        backCanvas.drawColor(0);
        backCanvas.setDrawFilter(drawFilter);

        markeCanvas.setBitmap(markeBitmap);
        // A blank page gets its white background on the marker layer; an image page keeps it
        // transparent because frames paint the image under it.
        if (canvasScaled)
            markeCanvas.drawColor(0xFFFFFFFF);
        else
            markeCanvas.drawColor(0);
        markeCanvas.setDrawFilter(drawFilter);

        markeTempCanvas.setBitmap(markeTempBitmap);
        markeTempCanvas.drawColor(0);
        markeTempCanvas.setDrawFilter(drawFilter);

        if (refreshUR) {
            Canvas starttemp = null;
            // The empty layers are posted before the replay, and the replay runs even when no
            // surface canvas could be locked.
            starttemp = surfaceHolder.lockCanvas();
            if (starttemp != null) {
                drawCanvasLayers(starttemp);
            }

            try {
                if (starttemp != null)
                    surfaceHolder.unlockCanvasAndPost(starttemp);
                undoRedoStack.redrawAll();
            } catch (Exception e) {
                if (!(e instanceof java.lang.IllegalStateException))
                    Logger.error(e.toString());
            }

        }

    }


    /**
     * Empties the current layers in place (as rebuildLayers leaves them), for undo and redo.
     */
    void resetLayers() {
        // Falls back to a full rebuild when the layers are missing or recycled, e.g. before any
        // page was set.
        if (frontCanvas == null || canvasBitmap == null || canvasBitmap.isRecycled()) {
            rebuildLayers(false);
            return;
        }
        currentTool = null;
        frontCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        backCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        markeTempCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        markeCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Restores the blank page's white as rebuildLayers would, so a replay after undo starts
        // from the same state.
        if (canvasScaled)
            markeCanvas.drawColor(0xFFFFFFFF);
    }

    /**
     * Makes a blank transparent page of the requested size, shrunk to fit the view with its aspect
     * ratio kept, pads it to the view's size and rebuilds the layers with a replay. Sizes of zero
     * or below are ignored.
     */
    public void setBtDrawCanvasWh(int with, int height) {
        if (with <= 0 || height <= 0) {
            return;
        }
        if (with <= viewWidth && height <= viewHeight) {
            editBitmap = Bitmap.createBitmap(with, height, Bitmap.Config.ARGB_8888);
        } else {
            // Wider pages fit the width first, others the height, and the second check fits the
            // other side. E.g. 3000x1500 in a 1500x2000 view becomes 1500x750; 1000x3000 becomes
            // 666x2000 through integer division.
            int cwith = with, cheight = height;
            if (cwith > cheight) {
                cheight = cheight * viewWidth / cwith;
                cwith = viewWidth;
                if (cheight > viewHeight) {
                    cwith = cwith * viewHeight / cheight;
                    cheight = viewHeight;
                }
            } else {
                cwith = cwith * viewHeight / cheight;
                cheight = viewHeight;
                if (cwith > viewWidth) {
                    cheight = cheight * viewWidth / cwith;
                    cwith = viewWidth;
                }
            }
            editBitmap = Bitmap.createBitmap(cwith, cheight, Bitmap.Config.ARGB_8888);
        }
        canvasScaled = true;
        // Margins center the page: (1500 - 1500)/2 = 0 and (2000 - 750)/2 = 625, so the padded
        // editBitmap is 1500x2000 with the page at (0, 625).
        offsetX = (viewWidth - editBitmap.getWidth()) * 1.0f / 2;
        offsetY = (viewHeight - editBitmap.getHeight()) * 1.0f / 2;
        Bitmap tempBitmap = Bitmap.createBitmap((int) (editBitmap.getWidth() + offsetX * 2),
                (int) (editBitmap.getHeight() + offsetY * 2), editBitmap.getConfig());
        Canvas canvas = new Canvas(tempBitmap);
        canvas.drawBitmap(editBitmap, offsetX, offsetY, null);
        editBitmap = tempBitmap;
        if (!editBitmap.isMutable()) {
            editBitmap = editBitmap.copy(editBitmap.getConfig(), true);
        }

        rebuildLayers(true);
    }

    /**
     * Converts page coordinates to view coordinates by adding the margins.
     */
    public void setCursorPosition(float x, float y) {
        cursorX = x + offsetX;
        cursorY = y + offsetY;
    }

    public void setDoDrawIng(boolean doDrawIng) {
        this.doDrawing = doDrawIng;
    }

    public void setDrawMode(int drawMode) {
        this.drawMode = drawMode;
    }

    /**
     * Queues a tool for replay; drawFrame starts it once any earlier queued tool has reported
     * drawn.
     */
    public void setDrawPerPen(DrawPerPen FinishedDrawPerPen) {
        pendingTool = FinishedDrawPerPen;
    }

    /**
     * Uses an image as the page: scaled down to fit the view when larger, by the same rule as
     * setBtDrawCanvasWh, otherwise copied, then padded on the left and top only. E.g. a 1000x800
     * image in a 1500x2000 view gives offsets 250 and 600 and a 1250x1400 editBitmap with the
     * image at (250, 600). The argument is recycled, so callers must not use it afterwards.
     */
    public void setEditBitmap(Bitmap bitmap) {
        if (bitmap.getWidth() > viewWidth || bitmap.getHeight() > viewHeight) {
            int cwith = 0, cheight = 0;
            if (bitmap.getWidth() > bitmap.getHeight()) {
                cwith = viewWidth;
                cheight = bitmap.getHeight() * viewWidth / bitmap.getWidth();
                if (cheight > viewHeight) {
                    cwith = cwith * viewHeight / cheight;
                    cheight = viewHeight;
                }
            } else {
                cwith = bitmap.getWidth() * viewHeight / bitmap.getHeight();
                cheight = viewHeight;
                if (cwith > viewWidth) {
                    cheight = cheight * viewWidth / cwith;
                    cwith = viewWidth;
                }
            }
            editBitmap = Bitmap.createScaledBitmap(bitmap, cwith, cheight, true);
        } else {
            editBitmap = bitmap.copy(bitmap.getConfig(), true);
        }

        offsetX = (viewWidth - editBitmap.getWidth()) * 1.0f / 2;
        offsetY = (viewHeight - editBitmap.getHeight()) * 1.0f / 2;
        // With canvasScaled false, frames paint this image under the layers and the marker layer
        // stays transparent.
        canvasScaled = false;
        Bitmap tempBitmap = Bitmap.createBitmap((int) (editBitmap.getWidth() + offsetX),
                (int) (editBitmap.getHeight() + offsetY), editBitmap.getConfig());
        Canvas canvas = new Canvas(tempBitmap);
        canvas.drawBitmap(editBitmap, offsetX, offsetY, null);
        editBitmap = tempBitmap;
        if (!editBitmap.isMutable()) {
            editBitmap = editBitmap.copy(editBitmap.getConfig(), true);
        }
        if (!bitmap.isRecycled())
            bitmap.recycle();
        rebuildLayers(true);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setMarkePenAlpha(int markeAlpha) {
        this.markeAlpha = markeAlpha;
    }

    public void setMyDefaultPressure(int pressure) {
        this.pressure = pressure;
    }

    public void setPressureMax(int pressureMax) {
        this.pressureMax = pressureMax;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    /**
     * Sizes of 0 or below become 1. Types 1, 2 and 5 share the pen size, 4 and 6 the marker size;
     * other types change nothing. setStrokeType builds types 2, 5 and 6 at twice the stored size.
     */
    public void setStrokeSize(int strokeSize, int type) {
        strokeSize = strokeSize <= 0 ? 1 : strokeSize;
        switch (type) {
            case 1:
            case 2:
            case 5:
                drawPenSize = strokeSize;
                break;
            case 4:
            case 6:
                markeDrawPenSize = strokeSize;
                break;
        }
    }

    /**
     * Re-enables touch; with isRefresh it also builds a new current tool of the given type from
     * the current size, color, drawMode and pressure limit, and gives it the page's margins and
     * size.
     */
    public void setStrokeType(int strokeType, boolean isRefresh) {
        touchEnabled = true;
        if (isRefresh)//refresh the tools
        {
            switch (strokeType) {
                case 1:
                    currentTool = new DrawPerPen(1, drawMode, drawPenSize, DrawPerPen.int2HexColor(strokeColor), pressureMax);
                    break;
                case 4:
                    currentTool = new DrawPerPen(4, drawMode, markeDrawPenSize, DrawPerPen.int2HexColor(strokeColor), pressureMax);
                    currentTool.s_MarkeAlpha(markeAlpha);
                    break;
                case 6:
                    currentTool = new DrawPerPen(6, canvasScaled, drawMode, markeDrawPenSize * 2, DrawPerPen.int2HexColor(strokeColor), pressureMax);
                    break;
                case 5:
                    currentTool = new DrawPerPen(5, drawMode, drawPenSize * 2, DrawPerPen.int2HexColor(strokeColor), pressureMax);
                    break;
                case 2:
                    currentTool = new DrawPerPen(2, drawMode, drawPenSize * 2, DrawPerPen.int2HexColor(strokeColor), pressureMax);
                    break;

                case 3:
                    currentTool = new DrawPerPen(3, drawMode, drawPenSize, DrawPerPen.int2HexColor(strokeColor), pressureMax);
                    // Type 3 works on the stroke layer's bitmap and hands its result to
                    // onPixelsReady as a full pixel array.
                    currentTool.setmBitmap((Activity) getContext(), canvasBitmap);
                    currentTool.setHasFinishedDrawing(result -> onPixelsReady(result));
                    break;
                default:

                    break;
            }
            currentTool.setReSizeXy(offsetX, offsetY, getCanvasWith(), getCanvasHeight());
        }
        this.strokeType = strokeType;
    }

    /**
     * Closes the loading dialog shown by onSingleTapConfirmed and overwrites the whole stroke
     * layer with the result, so the array must hold width times height entries of canvasBitmap.
     * The tool is committed and shown before its pixel array and callback are cleared and it is
     * dropped.
     */
    private void onPixelsReady(int[] pixels) {
        ((BaseActivity)context).clearDialogs();
        canvasBitmap.setPixels(pixels, 0, canvasBitmap.getWidth(), 0, 0,
                canvasBitmap.getWidth(), canvasBitmap.getHeight());
        undoRedoStack.push(currentTool);
        drawFrame();
        currentTool.s_Pixels(null);
        currentTool.setHasFinishedDrawing(null);
        currentTool = null;
    }

    /**
     * Replaces any existing loop: the old thread is flagged and interrupted out of its sleep, then
     * a new daemon thread starts. refreshThread is assigned and refreshing set before start so the
     * new loop's first checks pass, while the old loop exits on its identity check even though
     * refreshing is true again.
     */
    public void startRefreshThread() {
        if (refreshThread != null) {
            refreshing = false;
            refreshThread.interrupt();
            refreshThread = null;
        }
        refreshThread = new Thread(refreshTask);
        refreshThread.setDaemon(true);
        refreshing = true;
        refreshThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only the size is recorded; offsets and layers are not recomputed, so a page already set
        // keeps its layout.
        if (viewWidth == width && viewHeight == height) return;
        this.viewWidth = width;
        this.viewHeight = height;
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Builds a blank page only while this view has no page yet and at least one
        // offset is zero. The page then takes the measured size, so both offsets become 0.
        if (pageBitmap == null && (offsetX * offsetY == 0))
        {

            // The measured size replaces the 1500x2000 defaults before the blank page is built.
            viewWidth = getWidth();
            viewHeight = getHeight();
            setBtDrawCanvasWh(viewWidth, viewHeight);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared; the thread reference stays, and redraw and resumePlayback
        // restart the loop because they check refreshing as well.
        refreshing = false;
    }

    /**
     * Recycles the shared layer bitmaps and nulls the shared canvases; since the fields are static
     * this affects every instance, and within this class the canvases come back only through a
     * constructor, so rebuildLayers returns early until then.
     */
    public void releaseResources() {
        // 清空 Bitmap
        recycleBitmap(editBitmap);
        recycleBitmap(canvasBitmap);
        recycleBitmap(tempBitmap);
        recycleBitmap(markeBitmap);
        recycleBitmap(markeTempBitmap);

        // 清空 Canvas
        frontCanvas = null;
        backCanvas = null;
        markeCanvas = null;
        markeTempCanvas = null;

        // 停止正在运行的任务
        stopRefreshThread();
        doDrawing = false;
    }

    // 释放单个 Bitmap
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }


    /**
     * Can be called when no loop runs; the interrupt wakes the thread from its 10 ms sleep so it
     * sees the cleared flag.
     */
    public void  stopRefreshThread(){
        refreshing = false;
        if (refreshThread != null) {
            refreshThread.interrupt();
            refreshThread = null;
        }
    }

    public enum DRAW_MODE {
        TOP(0), LEFT(1), RIGHT(2), BOTTOM(3);
        private int desc;

        DRAW_MODE(int i) {
            desc = i;
        }
    }


}
