package com.pritarel.edraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritarel.edraw.bean.BuiltinDevice;
import com.pritarel.edraw.bean.Note;
import com.pritarel.edraw.dao.DaoUtils;
import com.pritarel.edraw.ui.leNote.LeNotesActivity;
import com.pritarel.edraw.ui.leNote.NoteDetailActivity;
import com.pritarel.edraw.ui.main.MainActivity;
import com.pritarel.edraw.ui.main.device.MyLeNotesActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Notes: folders (J24), notes by day (J25), a note written with the board (J26), note detail (J27). */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void tearDown() {
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
    }

    /** J24: the Device tab's "my notes" opens the folders; a new folder is saved; a folder opens J25. */
    @Test
    public void noteFolders() {
        Activity main = start(MainActivity.class, null);
        await(() -> DaoUtils.countSubjects() == 3);
        main.findViewById(R.id.lesson_item).performClick();
        MyLeNotesActivity folders = (MyLeNotesActivity) startNext(MyLeNotesActivity.class);
        RecyclerView grid = folders.findViewById(R.id.recyclerView);
        await(() -> grid.getAdapter() != null && layout(grid) == 4);
        String first = DaoUtils.queryAllSubjects().get(0).getName();
        assertEquals(first, ((TextView) grid.getChildAt(0).findViewById(R.id.note_folder_name)).getText().toString());

        grid.getChildAt(3).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_rename)).setText(" Travel ");
        popup.getContentView().findViewById(R.id.btn_ok).performClick();
        BuiltinDevice travel = DaoUtils.findSubjectByName("Travel");
        assertNotNull(travel);
        assertEquals(0, travel.getCount());
        assertEquals(5, layout(grid));

        grid.getChildAt(0).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(LeNotesActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(first, open.getStringExtra(MyLeNotesActivity.CLICK_NOTE_NAME_KEY));
    }

    /** J25: a folder's notes grouped by day; a note whose picture is gone is dropped; sort; a note opens J27. */
    @Test
    public void notesOfFolder() {
        seedTrip();
        Activity folders = start(MyLeNotesActivity.class, null);
        RecyclerView grid = folders.findViewById(R.id.recyclerView);
        await(() -> grid.getAdapter() != null && layout(grid) == 2);
        grid.getChildAt(0).performClick();
        Activity notes = startNext(LeNotesActivity.class);

        await(() -> DaoUtils.countNotes() == 3 && DaoUtils.findSubjectByName("Trip").getCount() == 3);
        RecyclerView days = notes.findViewById(R.id.le_notes_recview);
        assertEquals(2, layout(days));
        String unit = app.getString(R.string.count_unit);
        assertEquals("2026-01-05\t\t\t2" + unit, dayTitle(days, 0));
        assertEquals("2026-01-06\t\t\t1" + unit, dayTitle(days, 1));

        notes.findViewById(R.id.sortLayout).performClick();
        layout(days);
        assertEquals("2026-01-06\t\t\t1" + unit, dayTitle(days, 0));

        RecyclerView row = days.getChildAt(0).findViewById(R.id.note_item_rlv);
        row.getChildAt(0).performClick();
        assertEquals(NoteDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** J27: the note arrives from J25; rename it; delete it after two confirmations. */
    @Test
    public void noteDetail() {
        seedTrip();
        Activity notes = start(LeNotesActivity.class, new Intent(app, LeNotesActivity.class)
                .putExtra(MyLeNotesActivity.CLICK_NOTE_NAME_KEY, "Trip"));
        await(() -> DaoUtils.countNotes() == 3);
        RecyclerView days = notes.findViewById(R.id.le_notes_recview);
        layout(days);
        RecyclerView row = days.getChildAt(0).findViewById(R.id.note_item_rlv);
        row.getChildAt(0).performClick();
        Activity detail = startNext(NoteDetailActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("Harbour", text(detail, R.id.tvName));
        assertTrue(text(detail, R.id.tvSubject).contains("Trip"));
        assertTrue(text(detail, R.id.tvTime).contains("2026-01-05"));

        detail.findViewById(R.id.layoutName).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_name)).setText("Pier");
        popup.getContentView().findViewById(R.id.tv_save).performClick();
        assertEquals("Pier", text(detail, R.id.tvName));
        assertEquals("Pier", DaoUtils.queryNotesBySubject("Trip").get(0).getName());

        detail.findViewById(R.id.iv_graph_delete).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        await(() -> !harbour.exists());
        assertEquals(2, DaoUtils.countNotes());
        assertTrue(detail.isFinishing());
    }

    // ---- helpers

    private File harbour;

    /** Folder "Trip": two notes of 5 Jan 2026, one of 6 Jan, and one of 6 Jan whose picture is gone. */
    private void seedTrip() {
        BuiltinDevice trip = new BuiltinDevice();
        trip.setName("Trip");
        trip.setCount(4);
        DaoUtils.saveObject(trip);
        harbour = png("harbour.png");
        note("Trip", "Harbour", harbour, time(5, 10));
        note("Trip", "Beach", png("beach.png"), time(5, 15));
        note("Trip", "Hill", png("hill.png"), time(6, 9));
        note("Trip", "Lost", new File(app.getFilesDir(), "lost.png"), time(6, 11));
    }

    private static long time(int day, int hour) {
        return new GregorianCalendar(2026, Calendar.JANUARY, day, hour, 0).getTimeInMillis();
    }

    private static Note note(String folder, String name, File pic, long time) {
        Note note = new Note();
        note.setSubjectName(folder);
        note.setName(name);
        note.setPicPath(pic.getPath());
        note.setCreateTime(time);
        DaoUtils.saveObject(note);
        return note;
    }

    private File png(String name) {
        File file = new File(app.getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    private static String dayTitle(RecyclerView days, int row) {
        return ((TextView) days.getChildAt(row).findViewById(R.id.title_tv)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Activity start(Class<? extends Activity> cls, Intent intent) {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup().visible();
        started.add(c);
        idle();
        return c.get();
    }

    private Activity startNext(Class<? extends Activity> expected) {
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !expected.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("not started: " + expected.getSimpleName(), next);
        return start(expected, next);
    }

    private static int layout(RecyclerView list) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildCount();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Work on the app's own worker threads (ThreadUtils) cannot be idled: wait for its result. */
    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 1000; i++) {
            idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        Thread.getAllStackTraces().forEach((t, st) -> { System.out.println("THREAD " + t.getName()); for (StackTraceElement e : st) System.out.println("   " + e); });
        System.out.println("NOTES " + DaoUtils.countNotes() + " " + DaoUtils.queryAllSubjects().size());
        throw new AssertionError("timed out");
    }
}
