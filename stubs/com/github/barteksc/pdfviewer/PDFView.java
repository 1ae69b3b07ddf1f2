// Stand-in for the android-pdf-viewer library's PDFView (not served on the JVM: the library needs native pdfium): only the members this app calls.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Shows a PDF file as a column (or row) of page frames sized like its pages; the page contents
 * are not rendered. {@link #fromFile(File)} returns a {@link Configurator}; {@link Configurator#load()}
 * opens the file, counts its pages (the {@code /Type /Page} objects, also inside compressed object
 * streams), reads the first page's MediaBox and reports to the listeners on the main thread.
 */
public class PDFView extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");
    private static final Pattern STREAM = Pattern.compile("stream\\r?\\n");
    private static final Pattern OBJECT = Pattern.compile("(?<![0-9])(\\d+)\\s+\\d+\\s+obj\\b");
    private static final float DEFAULT_PAGE_WIDTH = 612f;
    private static final float DEFAULT_PAGE_HEIGHT = 792f;
    private static final float MAX_ZOOM = 3f;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;

    private Configurator config;
    private int pageCount;
    private float pageWidthPt = DEFAULT_PAGE_WIDTH;
    private float pageHeightPt = DEFAULT_PAGE_HEIGHT;
    private boolean renderReported;
    private int currentPage;
    private float zoom = 1f;
    private float offsetX;
    private float offsetY;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        pagePaint.setColor(Color.WHITE);
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        numberPaint.setColor(Color.GRAY);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        numberPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (config == null || !config.enableSwipe) {
                    return false;
                }
                scrollByPixels(distanceX, distanceY);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (config == null || !config.enableDoubletap) {
                    return false;
                }
                // Double tap here only toggles between 1x and 2x, while the android-pdf-viewer
                // library steps from its middle zoom to its maximum and then back to the minimum.
                zoomTo(zoom < 1.5f ? 2f : 1f, e.getX(), e.getY());
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    /** The page in view, counted from 0. */
    public int getCurrentPage() {
        return currentPage;
    }

    public float getZoom() {
        return zoom;
    }

    public boolean isSwipeVertical() {
        return config == null || !config.swipeHorizontal;
    }

    /** Shows the given page (counted from 0) at the start of the view. */
    public void jumpTo(int page) {
        if (pageCount == 0) {
            return;
        }
        int target = Math.max(0, Math.min(pageCount - 1, page));
        float start = target * (pageLength() + spacingPx());
        if (isSwipeVertical()) {
            offsetY = -start;
        } else {
            offsetX = -start;
        }
        clampOffsets();
        updateCurrentPage();
        invalidate();
    }

    /** Page size in pixels at zoom 1: fitted to the view's width (vertical) or height (horizontal). */
    private float basePageWidth() {
        if (isSwipeVertical()) {
            return getWidth();
        }
        return getHeight() * pageWidthPt / pageHeightPt;
    }

    private float pageWidthPx() {
        return basePageWidth() * zoom;
    }

    private float pageHeightPx() {
        return pageWidthPx() * pageHeightPt / pageWidthPt;
    }

    /** Page size along the scroll direction. */
    private float pageLength() {
        return isSwipeVertical() ? pageHeightPx() : pageWidthPx();
    }

    private float spacingPx() {
        return config == null ? 0 : config.spacing * getResources().getDisplayMetrics().density;
    }

    private float documentLength() {
        return pageCount == 0 ? 0 : pageCount * pageLength() + (pageCount - 1) * spacingPx();
    }

    private void scrollByPixels(float dx, float dy) {
        offsetX -= dx;
        offsetY -= dy;
        clampOffsets();
        updateCurrentPage();
        invalidate();
    }

    private void zoomTo(float newZoom, float focusX, float focusY) {
        newZoom = Math.max(1f, Math.min(MAX_ZOOM, newZoom));
        float factor = newZoom / zoom;
        offsetX = focusX - (focusX - offsetX) * factor;
        offsetY = focusY - (focusY - offsetY) * factor;
        zoom = newZoom;
        clampOffsets();
        updateCurrentPage();
        invalidate();
    }

    private void clampOffsets() {
        float docWidth = isSwipeVertical() ? pageWidthPx() : documentLength();
        float docHeight = isSwipeVertical() ? documentLength() : pageHeightPx();
        offsetX = docWidth <= getWidth() ? (getWidth() - docWidth) / 2f
                : Math.max(getWidth() - docWidth, Math.min(0, offsetX));
        offsetY = docHeight <= getHeight() ? 0 : Math.max(getHeight() - docHeight, Math.min(0, offsetY));
    }

    private void updateCurrentPage() {
        if (pageCount == 0 || pageLength() <= 0) {
            return;
        }
        float middle = isSwipeVertical() ? getHeight() / 2f - offsetY : getWidth() / 2f - offsetX;
        int page = (int) (middle / (pageLength() + spacingPx()));
        page = Math.max(0, Math.min(pageCount - 1, page));
        if (page != currentPage) {
            currentPage = page;
            if (config != null && config.scrollHandle != null) {
                config.scrollHandle.setPageNum(page + 1);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clampOffsets();
        reportRenderIfReady();
    }

    /**
     * Only drags and double taps are handled in this stub; it has no pinch zoom and no fling, both
     * of which the library's PDFView supports.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float step = pageLength() + spacingPx();
        int first = (int) Math.max(0, Math.floor(-(isSwipeVertical() ? offsetY : offsetX) / step));
        for (int i = first; i < pageCount; i++) {
            float start = i * step;
            RectF page = isSwipeVertical()
                    ? new RectF(offsetX, offsetY + start, offsetX + pageWidthPx(), offsetY + start + pageHeightPx())
                    : new RectF(offsetX + start, offsetY, offsetX + start + pageWidthPx(), offsetY + pageHeightPx());
            if (page.top > getHeight() || page.left > getWidth()) {
                break;
            }
            // Pages are drawn here as blank white frames, whereas the library renders each page's
            // contents through pdfium.
            canvas.drawRect(page, pagePaint);
            canvas.drawRect(page, borderPaint);
            // The "page / count" label is drawn by this stub only; the library shows the rendered
            // page itself.
            canvas.drawText((i + 1) + " / " + pageCount, page.centerX(), page.centerY(), numberPaint);
        }
    }

    private void onDocumentLoaded(int pages, float widthPt, float heightPt) {
        pageCount = pages;
        pageWidthPt = widthPt;
        pageHeightPt = heightPt;
        zoom = 1f;
        offsetX = 0;
        offsetY = 0;
        currentPage = 0;
        renderReported = false;
        jumpTo(config.defaultPage);
        if (config.scrollHandle != null && pages > 0) {
            config.scrollHandle.setPageNum(currentPage + 1);
        }
        reportRenderIfReady();
        invalidate();
    }

    /** The first layout with a loaded document reports to onRender, once per load. */
    private void reportRenderIfReady() {
        if (renderReported || pageCount == 0 || getWidth() == 0 || getHeight() == 0 || config == null) {
            return;
        }
        renderReported = true;
        final OnRenderListener listener = config.onRenderListener;
        final int pages = pageCount;
        final float width = pageWidthPx();
        final float height = pageHeightPx();
        if (listener != null) {
            mainHandler.post(() -> listener.onInitiallyRendered(pages, width, height));
        }
    }

    // ---- reading the file ----

    static byte[] readAll(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(32, file.length()));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * Counts the page objects of a PDF: the {@code N G obj … endobj} objects of the file and the
     * objects packed in compressed object streams, each object number once (a later revision of an
     * object replaces the earlier one). Returns {count, mediaBoxWidth, mediaBoxHeight} (the box of
     * the first page found, else of the first MediaBox anywhere, else Letter).
     */
    static float[] scanDocument(byte[] data) {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            return new float[]{0, DEFAULT_PAGE_WIDTH, DEFAULT_PAGE_HEIGHT};
        }
        Map<Integer, Boolean> isPage = new HashMap<>();
        // box[0]: the first page's own MediaBox; firstPageSeen stops looking after that page.
        float[][] box = new float[1][];
        boolean[] firstPageSeen = new boolean[1];
        Matcher obj = OBJECT.matcher(text);
        while (obj.find()) {
            int number = Integer.parseInt(obj.group(1));
            int end = text.indexOf("endobj", obj.end());
            if (end < 0) {
                end = text.length();
            }
            int streamAt = text.indexOf("stream", obj.end());
            String dict = text.substring(obj.end(), streamAt >= 0 && streamAt < end ? streamAt : end);
            boolean page = PAGE.matcher(dict).find();
            isPage.put(number, page);
            if (page && !firstPageSeen[0]) {
                firstPageSeen[0] = true;
                box[0] = mediaBox(dict);
            }
            if (dict.contains("/ObjStm") && dict.contains("/FlateDecode") && streamAt >= 0 && streamAt < end) {
                Matcher body = STREAM.matcher(text);
                int dataEnd = text.indexOf("endstream", streamAt);
                if (body.find(streamAt) && body.start() == streamAt && dataEnd > body.end()) {
                    String inflated = inflate(data, body.end(), dataEnd);
                    if (inflated != null) {
                        scanObjectStream(dict, inflated, isPage, box, firstPageSeen);
                    }
                }
            }
        }
        int pages = 0;
        for (boolean page : isPage.values()) {
            if (page) {
                pages++;
            }
        }
        // A page without its own box inherits one, usually from the page tree's root.
        float[] size = box[0] != null ? box[0] : mediaBox(text);
        if (size == null) {
            size = new float[]{DEFAULT_PAGE_WIDTH, DEFAULT_PAGE_HEIGHT};
        }
        return new float[]{pages, size[0], size[1]};
    }

    /**
     * An object stream starts with N pairs "objectNumber offset"; the objects follow from /First.
     * Objects already seen in the plain file are newer revisions and are left as they are.
     */
    private static void scanObjectStream(String dict, String inflated, Map<Integer, Boolean> isPage,
                                         float[][] box, boolean[] firstPageSeen) {
        int n = intEntry(dict, "/N");
        int first = intEntry(dict, "/First");
        if (n <= 0 || first <= 0 || first > inflated.length()) {
            return;
        }
        String[] header = inflated.substring(0, first).trim().split("\\s+");
        for (int i = 0; i + 1 < header.length && i / 2 < n; i += 2) {
            try {
                int number = Integer.parseInt(header[i]);
                int from = first + Integer.parseInt(header[i + 1]);
                int to = i + 3 < header.length ? first + Integer.parseInt(header[i + 3]) : inflated.length();
                if (from < 0 || from > inflated.length() || to < from || to > inflated.length()) {
                    continue;
                }
                String object = inflated.substring(from, to);
                boolean page = PAGE.matcher(object).find();
                if (!isPage.containsKey(number)) {
                    isPage.put(number, page);
                }
                if (page && !firstPageSeen[0]) {
                    firstPageSeen[0] = true;
                    box[0] = mediaBox(object);
                }
            } catch (NumberFormatException ignored) {
                // A damaged header entry is skipped.
            }
        }
    }

    private static int intEntry(String dict, String key) {
        Matcher m = Pattern.compile(Pattern.quote(key) + "\\s+(\\d+)").matcher(dict);
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    private static float[] mediaBox(String text) {
        Matcher m = MEDIA_BOX.matcher(text);
        if (!m.find()) {
            return null;
        }
        try {
            float w = Math.abs(Float.parseFloat(m.group(3)) - Float.parseFloat(m.group(1)));
            float h = Math.abs(Float.parseFloat(m.group(4)) - Float.parseFloat(m.group(2)));
            return w > 0 && h > 0 ? new float[]{w, h} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String inflate(byte[] data, int start, int end) {
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(data, start, end - start);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        } catch (DataFormatException e) {
            return null;
        } finally {
            inflater.end();
        }
    }

    /**
     * Options for showing one file; {@link #load()} applies them.
     */
    public final class Configurator {
        private final File file;
        private boolean enableSwipe = true;
        private boolean swipeHorizontal;
        private boolean enableDoubletap = true;
        private int defaultPage;
        private int spacing;
        private boolean annotationRendering;
        private boolean antialiasing = true;
        private String password;
        private ScrollHandle scrollHandle;
        private OnRenderListener onRenderListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enable) {
            this.enableSwipe = enable;
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            this.swipeHorizontal = horizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            this.enableDoubletap = enable;
            return this;
        }

        /** Page shown first, counted from 0. */
        public Configurator defaultPage(int page) {
            this.defaultPage = page;
            return this;
        }

        public Configurator onRender(OnRenderListener listener) {
            this.onRenderListener = listener;
            return this;
        }

        /** Gap between pages, in dp. */
        public Configurator spacing(int spacingDp) {
            this.spacing = spacingDp;
            return this;
        }

        /** Kept for the renderer; page contents (annotations included) are not drawn here. */
        public Configurator enableAnnotationRendering(boolean enable) {
            this.annotationRendering = enable;
            return this;
        }

        /** Smooths the page frames' edges. */
        public Configurator enableAntialiasing(boolean enable) {
            this.antialiasing = enable;
            return this;
        }

        /** Kept for the renderer; encrypted documents are counted like plain ones. */
        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle handle) {
            this.scrollHandle = handle;
            return this;
        }

        /** Opens the file and shows it; an unreadable file shows nothing. */
        public void load() {
            config = this;
            pagePaint.setAntiAlias(antialiasing);
            borderPaint.setAntiAlias(antialiasing);
            float[] scan;
            try {
                // The file is read and scanned synchronously on the calling thread, unlike the
                // library, which decodes the document in a background task before it reports back.
                scan = scanDocument(readAll(file));
            } catch (IOException e) {
                // A read failure silently leaves zero pages and Letter size here; the library
                // instead reports load errors through its error listener.
                scan = new float[]{0, DEFAULT_PAGE_WIDTH, DEFAULT_PAGE_HEIGHT};
            }
            onDocumentLoaded((int) scan[0], scan[1], scan[2]);
        }
    }
}
