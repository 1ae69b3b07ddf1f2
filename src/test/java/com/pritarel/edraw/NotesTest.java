/*
 * Tests note folders and notes end to end. Folders and notes are seeded through DaoUtils, screens
 * are started with start or startNext and driven by clicks, and results are checked both in
 * hand-laid-out RecyclerViews and in the database. Tests that draw use a DrawingBoard that
 * MainActivity connects to over Bluetooth; strokes are fed in and time is moved with run, which
 * steps the main looper, a live ScanThread looper and the TestScheduler standing in for RxJava's
 * computation scheduler. Results of work on the app's own threads are polled with await. setUp
 * resets EventBus's static instance and redirects schedulers and storage, and tearDown undoes the
 * Rx and bitmap settings and destroys the started screens.
 */
package com.pritarel.edraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritarel.edraw.bean.BuiltinDevice;
import com.pritarel.edraw.bean.DeviceInfoTable;
import com.pritarel.edraw.bean.Note;
import com.pritarel.edraw.board.DrawingBoard;
import com.pritarel.edraw.commons.base.AppPrefs;
import com.pritarel.edraw.dao.DaoUtils;
import com.pritarel.edraw.ui.AppConstants;
import com.pritarel.edraw.ui.draw.AddNoteActivity;
import com.pritarel.edraw.ui.draw.PlayDrawActivity;
import com.pritarel.edraw.ui.draw.UploadImgsActivity;
import com.pritarel.edraw.ui.leNote.LeNotesActivity;
import com.pritarel.edraw.ui.leNote.NoteDetailActivity;
import com.pritarel.edraw.ui.main.MainActivity;
import com.pritarel.edraw.ui.main.device.MyLeNotesActivity;
import com.pritarel.edraw.util.ImageUtils;
import com.pritarel.edraw.widget.drawpadview.SketchpadView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.zyyoona7.wheel.WheelView;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Notes: folders, notes by day, a note written with the board, note detail. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    /**
     * The Robolectric application; its shadow yields started activities and the latest popup
     * window.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built by start, newest last, so tearDown can pause, stop and destroy them
     * in reverse order.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Virtual clock for RxJava computation work; only run advances it, so throttled clicks fire at
     * its pace.
     */
    private final TestScheduler rx = new TestScheduler();

    @Before
    public void setUp() throws ReflectiveOperationException {
        // the bus is static: activities other test classes left registered must not get these events
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        // With the static field set to null, the next EventBus.getDefault() creates a fresh bus
        // that no earlier subscriber is registered on.
        bus.setAccessible(true);
        bus.set(null, null);
        AppConstants.API_HOST = "http://127.0.0.1:9/"; // MainActivity's update check stays on this host
        RxJavaPlugins.setComputationSchedulerHandler(s -> rx); // the click throttle runs on run()'s clock
        // As on a phone, the public DCIM folder (where the app looks for a picture it rewrites) lies
        // where the media store keeps the files it is given.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    @After
    public void tearDown() {
        // Restores RxJava's default schedulers so the TestScheduler does not carry into other test
        // classes.
        RxJavaPlugins.reset();
        ShadowBitmapFactory.setAllowInvalidImageData(true); // Robolectric's default (seedTrip changes it)
        // Newest screen first; a controller the test already destroyed throws and is skipped.
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
    }

    /** The Device tab's "my notes" opens the folders; a new folder is saved; a folder opens its notes. */
    @Test
    public void noteFolders() {
        // Starting MainActivity leads to three stored folders; the count is polled because that
        // work does not finish on an idle main looper.
        Activity main = start(MainActivity.class, null);
        await(() -> DaoUtils.countSubjects() == 3);
        // lesson_item on the Device tab starts MyLeNotesActivity.
        main.findViewById(R.id.lesson_item).performClick();
        MyLeNotesActivity folders = (MyLeNotesActivity) startNext(MyLeNotesActivity.class);
        RecyclerView grid = folders.findViewById(R.id.recyclerView);
        // Four tiles: three folders plus the add tile, which sits last since tapping index 3 opens
        // the new-folder popup.
        await(() -> grid.getAdapter() != null && layout(grid) == 4);
        String first = DaoUtils.queryAllSubjects().get(0).getName();
        // Tiles follow queryAllSubjects order, so the first tile carries the first stored folder's
        // name.
        assertEquals(first, ((TextView) grid.getChildAt(0).findViewById(R.id.note_folder_name)).getText().toString());

        grid.getChildAt(3).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_rename)).setText(" Travel ");
        // The name typed with spaces around it is stored trimmed as Travel with no notes, and the
        // grid grows to five tiles.
        popup.getContentView().findViewById(R.id.btn_ok).performClick();
        BuiltinDevice travel = DaoUtils.findSubjectByName("Travel");
        assertNotNull(travel);
        assertEquals(0, travel.getCount());
        assertEquals(5, layout(grid));

        // A folder tile starts LeNotesActivity with the folder's name under CLICK_NOTE_NAME_KEY.
        grid.getChildAt(0).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(LeNotesActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(first, open.getStringExtra(MyLeNotesActivity.CLICK_NOTE_NAME_KEY));
    }

    /** With no folder stored the grid still holds its add tile; a folder whose count is off takes its notes' count. */
    @Test
    public void folderGridWithoutFoldersAndWithAnOffCount() {
        // With no folder stored the grid still lays out one tile, the add tile.
        RecyclerView empty = start(MyLeNotesActivity.class, null).findViewById(R.id.recyclerView);
        await(() -> empty.getAdapter() != null && layout(empty) == 1);

        // Trip is stored with a count of 1 though it has two notes; opening the grid sets the
        // count to 2, adds no folder, and shows Trip plus the add tile.
        folder("Trip", 1);
        note("Trip", "Harbour", png("harbour.png"), time(5, 10));
        note("Trip", "Hill", png("hill.png"), time(6, 9));
        RecyclerView grid = start(MyLeNotesActivity.class, null).findViewById(R.id.recyclerView);
        await(() -> count("Trip") == 2);
        assertEquals(1, DaoUtils.countSubjects());
        assertEquals(2, layout(grid));
    }

    /** A folder's notes grouped by day; a note whose picture is gone is dropped; sort; a note opens its detail. */
    @Test
    public void notesOfFolder() {
        seedTrip();
        Activity folders = start(MyLeNotesActivity.class, null);
        RecyclerView grid = folders.findViewById(R.id.recyclerView);
        // Two tiles: Trip and the add tile.
        await(() -> grid.getAdapter() != null && layout(grid) == 2);
        grid.getChildAt(0).performClick();
        Activity notes = startNext(LeNotesActivity.class);

        // Of the four seeded notes, Lost, whose picture file was never written, is removed, and
        // Trip's stored count drops from 4 to 3.
        await(() -> DaoUtils.countNotes() == 3 && DaoUtils.findSubjectByName("Trip").getCount() == 3);
        RecyclerView days = notes.findViewById(R.id.le_notes_recview);
        // One row per creation day: 5 Jan holds Harbour and Beach, 6 Jan only Hill. A title is the
        // date, three tabs, then the count followed by the count_unit string.
        assertEquals(2, layout(days));
        String unit = app.getString(R.string.count_unit);
        assertEquals("2026-01-05\t\t\t2" + unit, dayTitle(days, 0));
        assertEquals("2026-01-06\t\t\t1" + unit, dayTitle(days, 1));

        // The add menu's dark entry starts UploadImgsActivity with the note-mode extra set to
        // true.
        notes.findViewById(R.id.addLayout).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.dark).performClick();
        Intent offline = shadowOf(app).getNextStartedActivity();
        assertEquals(UploadImgsActivity.class.getName(), offline.getComponent().getClassName());
        assertTrue(offline.getBooleanExtra(UploadImgsActivity.EXTRA_START_LE_NOTE_MODE, false));

        // Sorting puts 6 Jan first; layout is needed so the rows reflect the new order.
        notes.findViewById(R.id.sortLayout).performClick();
        layout(days);
        assertEquals("2026-01-06\t\t\t1" + unit, dayTitle(days, 0));

        // Each day row holds a nested RecyclerView of its notes; tapping the first one starts
        // NoteDetailActivity.
        RecyclerView row = days.getChildAt(0).findViewById(R.id.note_item_rlv);
        row.getChildAt(0).performClick();
        assertEquals(NoteDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The notes screen's add menu opens the board screen; a note drawn on the board is saved into the folder. */
    @Test
    public void writeNoteWithBoard() throws Exception {
        // The board is connected through MainActivity before the notes screen opens, so
        // AddNoteActivity can receive strokes.
        DrawingBoard board = connectedBoard();
        folder("Trip", 0);
        Activity notes = start(LeNotesActivity.class, new Intent(app, LeNotesActivity.class)
                .putExtra(MyLeNotesActivity.CLICK_NOTE_NAME_KEY, "Trip"));
        notes.findViewById(R.id.addLayout).performClick();
        // The light entry starts AddNoteActivity; run(1000) then moves all three clocks so its
        // start-up work completes before drawing.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.light).performClick();
        Activity add = startNext(AddNoteActivity.class);
        run(1000);

        // One stroke of three points, each triple passed to DrawingBoard.stroke as given; the pad
        // must end with exactly one stroke.
        board.stroke(new int[]{1000, 1000, 900}, new int[]{3000, 3000, 1200}, new int[]{5000, 2000, 1200});
        run(200);
        SketchpadView pad = add.findViewById(R.id.drawView);
        await(() -> pad.getmUndoRedoStack().getStrokes().size() == 1);
        ((EditText) add.findViewById(R.id.etNoteName)).setText("Sketch");
        // The wait covers both the stored Note and the drawing record that getDrawByPicName finds
        // under its picture path.
        add.findViewById(R.id.save).performClick();
        await(() -> firstNamed("Sketch") != null && DaoUtils.getDrawByPicName(firstNamed("Sketch").getPicPath()) != null);
        Note note = firstNamed("Sketch");
        assertEquals("Trip", note.getSubjectName());
        // The note belongs to the folder the notes screen was opened on, and its picture file
        // exists.
        assertTrue(new File(note.getPicPath()).exists());

        // the board's reader thread ends with the screen
        Field reader = AddNoteActivity.class.getDeclaredField("dotConsumer");
        reader.setAccessible(true);
        Thread consumer = (Thread) reader.get(add);
        // The newest controller is the AddNoteActivity one; after its destroy the dotConsumer
        // thread must stop within two seconds.
        started.get(started.size() - 1).pause().stop().destroy();
        consumer.join(2000);
        assertFalse(consumer.isAlive());
    }

    /** The note arrives from the notes screen; rename it; delete it after two confirmations. */
    @Test
    public void noteDetail() {
        seedTrip();
        Activity notes = start(LeNotesActivity.class, new Intent(app, LeNotesActivity.class)
                .putExtra(MyLeNotesActivity.CLICK_NOTE_NAME_KEY, "Trip"));
        // Lost is dropped first, leaving three notes.
        await(() -> DaoUtils.countNotes() == 3);
        RecyclerView days = notes.findViewById(R.id.le_notes_recview);
        // Row 0 is 5 Jan, so its first note, and the one the detail shows, is Harbour.
        layout(days);
        RecyclerView row = days.getChildAt(0).findViewById(R.id.note_item_rlv);
        row.getChildAt(0).performClick();
        Activity detail = startNext(NoteDetailActivity.class);
        // 150 ms of looper time lets the detail screen fill its name, folder and time fields.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("Harbour", text(detail, R.id.tvName));
        assertTrue(text(detail, R.id.tvSubject).contains("Trip"));
        assertTrue(text(detail, R.id.tvTime).contains("2026-01-05"));

        detail.findViewById(R.id.layoutName).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_name)).setText("Pier");
        // Saving the rename updates both the label and the stored note, which is Trip's first in
        // query order.
        popup.getContentView().findViewById(R.id.tv_save).performClick();
        assertEquals("Pier", text(detail, R.id.tvName));
        assertEquals("Pier", DaoUtils.queryNotesBySubject("Trip").get(0).getName());

        // Delete asks twice; the looper is idled after each click so the next dialog is shown
        // before its button is pressed.
        detail.findViewById(R.id.iv_graph_delete).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        idle();
        // The picture file itself is removed through MediaStore, which Robolectric's fake media
        // provider refuses for a delete by path, so only the row is checked here.
        assertEquals(2, DaoUtils.countNotes());
        assertNull(firstNamed("Pier"));
        assertTrue(detail.isFinishing());
    }

    /** Unique names: a folder name taken refuses a new folder and a rename; a rename carries every note along. */
    @Test
    public void folderNamesAreUnique() {
        folder("Trip", 1);
        folder("Home", 0);
        note("Trip", "Harbour", png("harbour.png"), time(5, 10));
        Activity folders = start(MyLeNotesActivity.class, null);
        RecyclerView grid = folders.findViewById(R.id.recyclerView);
        // Three tiles: Trip, Home and the add tile at index 2.
        await(() -> grid.getAdapter() != null && layout(grid) == 3);
        grid.getChildAt(2).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_rename)).setText("Home");
        // The taken name Home is refused: no folder is added and the grid keeps three tiles.
        popup.getContentView().findViewById(R.id.btn_ok).performClick();
        assertEquals(2, DaoUtils.countSubjects());
        assertEquals(3, layout(grid));

        // Trip's notes screen opens with its one note in one day row.
        grid.getChildAt(0).performClick();
        Activity notes = startNext(LeNotesActivity.class);
        await(() -> DaoUtils.findSubjectByName("Trip") != null && layout(notes.findViewById(R.id.le_notes_recview)) == 1);
        // renameFolder lists the stored names other than Home: renaming Trip to Home leaves it
        // Trip, renaming to Travel replaces it, and Trip's note now belongs to Travel.
        assertEquals(List.of("Trip"), renameFolder(notes, "Home"));
        assertEquals(List.of("Travel"), renameFolder(notes, "Travel"));
        assertNull(DaoUtils.findSubjectByName("Trip"));
        assertEquals(1, DaoUtils.queryNotesBySubject("Travel").size());
        // The folders screen, still alive underneath, shows the new name on its first tile after a
        // layout pass.
        layout(grid);
        assertEquals("Travel", ((TextView) grid.getChildAt(0).findViewById(R.id.note_folder_name)).getText().toString());
    }

    /** Unique names within a folder for notes written with the board; a refused or empty name gets an automatic one. */
    @Test
    public void noteNamesAreUniqueInTheirFolder() {
        DrawingBoard board = connectedBoard();
        folder("Trip", 1);
        note("Trip", "Sketch", png("sketch.png"), time(5, 10));
        start(LeNotesActivity.class, new Intent(app, LeNotesActivity.class).putExtra(MyLeNotesActivity.CLICK_NOTE_NAME_KEY, "Trip"));
        // AddNoteActivity is started directly with an empty edit name and Trip as its folder.
        Activity add = start(AddNoteActivity.class, new Intent(app, AddNoteActivity.class)
                .putExtra("ConnectBtActivity.ADD_NEW_NOTE_DEVICE", true)
                .putExtra(AddNoteActivity.EXTRA_SD_EDIT_NAME, "")
                .putExtra(AddNoteActivity.EXTRA_SUBJECT_NAME, "Trip"));
        run(1000);
        board.stroke(new int[]{1000, 1000, 900}, new int[]{3000, 3000, 1200});
        run(200);
        SketchpadView pad = add.findViewById(R.id.drawView);
        await(() -> pad.getmUndoRedoStack().getStrokes().size() == 1);

        ((EditText) add.findViewById(R.id.etNoteName)).setText("Sketch");
        add.findViewById(R.id.save).performClick();
        run(100);
        // Nothing is stored yet, because Sketch is already a note of Trip.
        assertEquals(1, DaoUtils.countNotes());
        // the refusal offers an automatic name instead
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_negative).performClick();
        await(() -> DaoUtils.countNotes() == 2);
        // The new note comes second in Trip's query order, after the seeded Sketch.
        assertTrue(DaoUtils.queryNotesBySubject("Trip").get(1).getName().startsWith("IMG_LE_"));

        // the saved note is cleared from the canvas; a next one with no name asks and is named automatically
        run(1500);
        board.stroke(new int[]{5000, 5000, 900}, new int[]{6000, 7000, 1200});
        run(200);
        await(() -> pad.getmUndoRedoStack().getStrokes().size() == 1);
        // The save emptied the name field; saving again with no name leads to a third note in
        // Trip, also named IMG_LE_ something.
        assertEquals("", ((EditText) add.findViewById(R.id.etNoteName)).getText().toString());
        add.findViewById(R.id.save).performClick();
        run(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_negative).performClick();
        await(() -> DaoUtils.countNotes() == 3);
        assertTrue(DaoUtils.queryNotesBySubject("Trip").get(2).getName().startsWith("IMG_LE_"));
    }

    /** A note written with the board plays back from its detail and is edited with the board: its strokes come back, the picture is rewritten, the row renamed. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // playback hands on the note's picture as decoded by Glide: real pixels
    public void noteWrittenWithTheBoardPlaysAndEdits() {
        // The board note is created through AddNoteActivity so that the detail screen has strokes
        // to play back and edit.
        DrawingBoard board = connectedBoard();
        folder("Trip", 0);
        Activity notes = start(LeNotesActivity.class, new Intent(app, LeNotesActivity.class).putExtra(MyLeNotesActivity.CLICK_NOTE_NAME_KEY, "Trip"));
        Activity add = start(AddNoteActivity.class, new Intent(app, AddNoteActivity.class)
                .putExtra("ConnectBtActivity.ADD_NEW_NOTE_DEVICE", true)
                .putExtra(AddNoteActivity.EXTRA_SD_EDIT_NAME, "")
                .putExtra(AddNoteActivity.EXTRA_SUBJECT_NAME, "Trip"));
        run(1000);
        board.stroke(new int[]{1000, 1000, 900}, new int[]{3000, 3000, 1200});
        run(200);
        SketchpadView pad = add.findViewById(R.id.drawView);
        await(() -> pad.getmUndoRedoStack().getStrokes().size() == 1);
        ((EditText) add.findViewById(R.id.etNoteName)).setText("Sketch");
        add.findViewById(R.id.save).performClick();
        await(() -> firstNamed("Sketch") != null && DaoUtils.getDrawByPicName(firstNamed("Sketch").getPicPath()) != null);
        String path = firstNamed("Sketch").getPicPath();
        // Drops the queued starts so the checks below see only what the detail screen starts.
        shadowOf(app).clearNextStartedActivities();

        // Row 0 is the only day, whose first note is Sketch.
        Activity detail = openNote(notes.findViewById(R.id.le_notes_recview), 0);
        detail.findViewById(R.id.iv_graph_play).performClick();
        // Playback starts only after the picture has been loaded, so the test waits for a started
        // activity.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayDrawActivity.class.getName(), play.getComponent().getClassName());
        // The playback intent carries the same canvas width as the pad the note was drawn on, and
        // the maximum pressure value 0x2000.
        assertEquals(pad.getCanvasWith(), play.getIntExtra(PlayDrawActivity.EXTRA_WIDTH, 0));
        assertEquals(0x2000, play.getIntExtra(PlayDrawActivity.EXTRA_PRESSURE_MAX, 0));

        // Edit starts AddNoteActivity with the note's picture path as EXTRA_SD_EDIT_NAME; peek
        // leaves the intent queued for startNext.
        detail.findViewById(R.id.iv_graph_edit).performClick();
        Intent edit = shadowOf(app).peekNextStartedActivity();
        assertEquals(path, edit.getStringExtra(AddNoteActivity.EXTRA_SD_EDIT_NAME));
        Activity editor = startNext(AddNoteActivity.class);
        run(1000);
        SketchpadView editPad = editor.findViewById(R.id.drawView);
        // The saved stroke is restored on the editor's pad, and the name field holds the note's
        // name; one more stroke makes two.
        await(() -> editPad.getmUndoRedoStack().getStrokes().size() == 1);
        assertEquals("Sketch", ((EditText) editor.findViewById(R.id.etNoteName)).getText().toString());
        board.stroke(new int[]{5000, 5000, 900}, new int[]{6000, 7000, 1200});
        run(200);
        await(() -> editPad.getmUndoRedoStack().getStrokes().size() == 2);
        ((EditText) editor.findViewById(R.id.etNoteName)).setText("Harbour sketch");
        // Saving an edit renames the same row and keeps its picture path, adds no note, and the
        // still-open detail screen shows the new name.
        editor.findViewById(R.id.save).performClick();
        await(() -> firstNamed("Harbour sketch") != null);
        assertEquals(1, DaoUtils.countNotes());
        assertEquals(path, firstNamed("Harbour sketch").getPicPath());
        assertEquals("Harbour sketch", text(detail, R.id.tvName));
    }

    /** Counts and days follow adding, moving and deleting notes; only an empty folder can be deleted. */
    @Test
    public void countsAndDaysFollowAddMoveAndDelete() {
        folder("Trip", 2);
        folder("Home", 0);
        folder("Empty", 0);
        note("Trip", "Harbour", png("harbour.png"), time(5, 10));
        note("Trip", "Hill", png("hill.png"), time(6, 9));
        Activity folders = start(MyLeNotesActivity.class, null);
        RecyclerView grid = folders.findViewById(R.id.recyclerView);
        // Four tiles: Trip, Home, Empty and the add tile.
        await(() -> grid.getAdapter() != null && layout(grid) == 4);
        grid.getChildAt(0).performClick();
        Activity notes = startNext(LeNotesActivity.class);
        RecyclerView days = notes.findViewById(R.id.le_notes_recview);
        await(() -> layout(days) == 2);

        // add (the event the board note screen sends after saving a picture): a new day, the folder counts one more
        EventBus.getDefault().post(new String[]{"PIC_main.NOTE_PIC_ADD_ITEM", png("new.png").getPath(), "", "Trip"});
        // The posted array adds a note to Trip from the new picture's path: Trip counts 3, a third
        // day row appears, and exactly one Trip note is named Trip2.
        idle();
        assertEquals(3, count("Trip"));
        assertEquals(3, layout(days));
        assertEquals(1, DaoUtils.queryNotesBySubject("Trip").stream().filter(n -> n.getName().equals("Trip2")).count());
        layout(grid);
        // The folders grid, relaid out, shows Trip's count followed by count_unit.
        assertEquals("3" + app.getString(R.string.count_unit), ((TextView) grid.getChildAt(0).findViewById(R.id.note_count)).getText().toString());

        // move Hill (the only note of 6 Jan) to Home with the wheel: its day goes away
        Activity detail = openNote(days, 1);
        // Row 1 is 6 Jan, whose only note is Hill; the folder icon opens the move popup.
        detail.findViewById(R.id.iv_graph_folder).performClick();
        PopupWindow move = shadowOf(app).getLatestPopupWindow();
        WheelView<String> wheel = move.getContentView().findViewById(R.id.wv_ring);
        // The wheel loads all three folder names before Home is selected by index; tv_menu_right
        // confirms the move.
        await(() -> wheel.getData().size() == 3);
        wheel.setSelectedItemPosition(wheel.getData().indexOf("Home"));
        move.getContentView().findViewById(R.id.tv_menu_right).performClick();
        idle();
        // Hill now belongs to Home, Trip counts 2 and Home 1, and the 6 Jan row is gone.
        assertEquals("Home", firstNamed("Hill").getSubjectName());
        assertEquals(2, count("Trip"));
        assertEquals(1, count("Home"));
        assertEquals(2, layout(days));

        // delete Harbour from its detail
        detail = openNote(days, 0);
        // Row 0 is still 5 Jan, whose first note is Harbour; after both confirmations Trip keeps
        // only the added note, in a single day row.
        detail.findViewById(R.id.iv_graph_delete).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        idle();
        assertNull(firstNamed("Harbour"));
        assertEquals(1, count("Trip"));
        assertEquals(1, layout(days));

        // edit mode: a folder with notes stays, an empty one goes
        ((com.hjq.bar.TitleBar) folders.findViewById(R.id.titleBar)).getRightView().performClick();
        // In edit mode, which the title bar's right view turns on, folder tiles show a delete
        // button.
        layout(grid);
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.note_folder_delete).getVisibility());
        // Trip still holds a note, so its delete leaves the folder stored.
        grid.getChildAt(0).findViewById(R.id.note_folder_delete).performClick();
        idle();
        assertNotNull(DaoUtils.findSubjectByName("Trip"));
        // Tile 2 is Empty, which has no notes and is deleted at once, leaving Trip, Home and the
        // add tile.
        grid.getChildAt(2).findViewById(R.id.note_folder_delete).performClick();
        assertNull(DaoUtils.findSubjectByName("Empty"));
        assertEquals(3, layout(grid));
    }

    // ---- helpers

    private static int count(String folder) {
        // Reads the stored count; throws NullPointerException when no folder has that name, since
        // findSubjectByName then returns null.
        return DaoUtils.findSubjectByName(folder).getCount();
    }

    /** Taps the first note of a day row on the notes screen and returns the detail screen once the note has arrived. */
    private Activity openNote(RecyclerView days, int row) {
        // Lays out the day list first so the row's nested list exists before its first note is
        // tapped.
        layout(days);
        RecyclerView notes = days.getChildAt(row).findViewById(R.id.note_item_rlv);
        notes.getChildAt(0).performClick();
        Activity detail = startNext(NoteDetailActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        return detail;
    }

    /** The notes screen's folder rename popup; returns the folder names stored afterwards (without the others seeded). */
    private List<String> renameFolder(Activity notes, String name) {
        notes.findViewById(R.id.editLayout).performClick();
        // run(400) moves the main looper and the RxJava clock, so work the click scheduled on
        // either has run before the latest popup is read.
        run(400);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.subject_edit)).setText(name);
        popup.getContentView().findViewById(R.id.subject_done_btn).performClick();
        idle();
        // Collects stored folder names in query order, leaving out Home.
        List<String> names = new ArrayList<>();
        for (BuiltinDevice folder : DaoUtils.queryAllSubjects()) {
            if (!folder.getName().equals("Home")) names.add(folder.getName());
        }
        return names;
    }

    /** A board bound earlier and in range: MainActivity (the app's Bluetooth host) connects to it at start. */
    private DrawingBoard connectedBoard() {
        // The board advertises, the app gets the Bluetooth and location permissions, the LE
        // feature and an enabled GPS provider, and the board is stored as a known device before
        // MainActivity starts.
        DrawingBoard board = new DrawingBoard();
        board.advertise();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AppPrefs.setPtSelectSettings(app, false, 96121);
        DaoUtils.saveObject(new DeviceInfoTable(board.getName(), board.getName(), board.getAddress(), 1, 1));
        // Marks MainActivity as the top task, starts it, lets 3 s pass, then polls until the board
        // reports a connection.
        top(MainActivity.class);
        start(MainActivity.class, null);
        run(3000);
        await(board::isConnected);
        return board;
    }

    /** The activity the system reports on top (the app reads it through getRunningTasks). */
    private void top(Class<?> cls) {
        // Replaces the task list with one task whose top activity is cls; start calls this for
        // every screen, so the reported top follows the newest one.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, cls);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    /** Lets time pass: the scan thread's and the main looper and RxJava's clock. */
    private void run(long ms) {
        // Steps in 10 ms slices so the clocks move together: run(1000) makes 100 slices, each
        // idling any live ScanThread looper, then moving the main looper and the TestScheduler by
        // 10 ms.
        for (long t = 0; t < ms; t += 10) {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // The scan thread is found by name among all live threads and idled only once its
                // looper exists.
                if (thread instanceof HandlerThread && "ScanThread".equals(thread.getName()) && thread.isAlive()) {
                    Looper looper = ((HandlerThread) thread).getLooper();
                    if (looper != null) shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            rx.advanceTimeBy(10, TimeUnit.MILLISECONDS);
        }
    }

    /** Folder "Trip": two notes of 5 Jan 2026, one of 6 Jan, and one of 6 Jan whose picture is gone. */
    private void seedTrip() {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a phone, a picture that is gone does not decode
        // Trip is stored with a count of 4 for its four notes, one of which points at a file never
        // written.
        folder("Trip", 4);
        note("Trip", "Harbour", png("harbour.png"), time(5, 10));
        note("Trip", "Beach", png("beach.png"), time(5, 15));
        note("Trip", "Hill", png("hill.png"), time(6, 9));
        note("Trip", "Lost", new File(app.getFilesDir(), "lost.png"), time(6, 11));
    }

    /**
     * Stores a folder with the given name and count; the count is not checked against the notes.
     */
    private static void folder(String name, int count) {
        BuiltinDevice folder = new BuiltinDevice();
        folder.setName(name);
        folder.setCount(count);
        DaoUtils.saveObject(folder);
    }

    /**
     * Local-time millis at the hour of a January 2026 day; time(5, 10) is 5 Jan 2026 at 10:00 in
     * the default time zone.
     */
    private static long time(int day, int hour) {
        return new GregorianCalendar(2026, Calendar.JANUARY, day, hour, 0).getTimeInMillis();
    }

    /**
     * Stores a note with the given folder, name, picture path and creation time, then returns it.
     */
    private static Note note(String folder, String name, File pic, long time) {
        Note note = new Note();
        note.setSubjectName(folder);
        note.setName(name);
        note.setPicPath(pic.getPath());
        note.setCreateTime(time);
        DaoUtils.saveObject(note);
        return note;
    }

    /** A picture saved as the app saves a note's picture (gallery / MediaStore). */
    private File png(String name) {
        // A 40 by 30 solid blue bitmap, saved through ImageUtils.saveBitmapToGallery; the returned
        // path must point at an existing file.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(ImageUtils.saveBitmapToGallery(app, name, bitmap));
        assertTrue(file.exists());
        return file;
    }

    /**
     * Linear search over all notes; returns the first with that exact name in query order, or
     * null.
     */
    private static Note firstNamed(String name) {
        for (Note note : DaoUtils.queryAll(Note.class)) {
            if (name.equals(note.getName())) return note;
        }
        return null;
    }

    private static String dayTitle(RecyclerView days, int row) {
        return ((TextView) days.getChildAt(row).findViewById(R.id.title_tv)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Marks cls as top, builds it through resume and makes it visible, records the controller for
     * tearDown, then drains the main looper.
     */
    private Activity start(Class<? extends Activity> cls, Intent intent) {
        top(cls);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup().visible();
        started.add(c);
        idle();
        return c.get();
    }

    /**
     * Discards queued starts until one targets expected and builds the activity from that intent,
     * so its extras arrive as sent; fails when none matches.
     */
    private Activity startNext(Class<? extends Activity> expected) {
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !expected.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("not started: " + expected.getSimpleName(), next);
        return start(expected, next);
    }

    /**
     * Measures and lays out at a fixed 1080 by 4000 px so children reflect the adapter's latest
     * data; returns the children laid out, such as 4 for three folders plus the add tile.
     */
    private static int layout(RecyclerView list) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildCount();
    }

    private static void idle() {
        // Runs every main-looper task that is due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Work on the app's own threads (ThreadUtils, dot consumers, scan) cannot be idled: wait for its result. */
    private void await(BooleanSupplier done) {
        // Up to 1000 rounds, each 10 ms of simulated time plus 10 ms of real sleep, so about ten
        // real seconds before it fails with timed out; an interrupt also fails the test.
        for (int i = 0; i < 1000; i++) {
            run(10);
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
