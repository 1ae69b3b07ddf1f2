/*
 * Shows the notes of one subject, named by an intent extra, as a list of day groups, and keeps
 * that list, the database and other screens in step. Once the permission request calls back, the
 * subject's notes are loaded on a worker thread. The UI thread then groups them into notesByDate
 * by their yyyy-MM-dd creation day, corrects the subject's stored note count and drops notes whose
 * image can't be read. Later adds, deletes, renames and moves arrive as String[] events on the
 * main thread and edit notes, notesByDate and the adapter's titles in place. Two popups let the
 * user start adding a note or rename the subject, and the window is dimmed while either is open.
 */
package com.pritarel.edraw.ui.leNote;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.binding.GalleryBinding;

import com.pritarel.edraw.R;
import com.pritarel.edraw.bean.BuiltinDevice;
import com.pritarel.edraw.bean.Note;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.commons.base.DialogHelper2;
import com.pritarel.edraw.dao.DaoUtils;
import com.pritarel.edraw.ui.draw.AddNoteActivity;
import com.pritarel.edraw.ui.draw.UploadImgsActivity;
import com.pritarel.edraw.ui.leNote.adapter.NoteGroupAdapter;
import com.pritarel.edraw.util.AppUtils;
import com.pritarel.edraw.util.FileUtils;
import com.pritarel.edraw.util.ImageUtils;
import com.pritarel.edraw.util.ThreadUtils;
import com.pritarel.edraw.widget.OnItemClickListener;
import com.pritarel.edraw.widget.dialog.ToastDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeNotesActivity extends BaseActivity<GalleryBinding> implements OnItemClickListener {

    private PopupWindow editSubjectPopup;
    private PopupWindow addMenuPopup;
    private NoteGroupAdapter adapter;
    /**
     * Maps a yyyy-MM-dd day key to that day's notes. It starts as a LinkedHashMap, so groups keep
     * the order in which their first note was met; onSortClick swaps it for a TreeMap in
     * descending key order. A group is removed as soon as its last note is.
     */
    private Map<String, List<Note>> notesByDate;
    private SimpleDateFormat dateFormat;
    /**
     * Scratch Date reused for every format call. Neither it nor SimpleDateFormat is synchronized,
     * and every shown use of both runs on the main thread.
     */
    private Date date;
    /**
     * Subject record looked up when the edit popup opens. It is null when no subject has the
     * current name, and then saveSubject creates one.
     */
    private BuiltinDevice subject;
    /**
     * Flat list of the notes on screen, matched by picture path in the event handlers; its size is
     * the count sent in NOTE_PIC_NUM_DELETE events.
     */
    private List<Note> notes;
    /**
     * Used for queries, titles, new notes and events. initView replaces the empty default with the
     * intent extra, which is null when that extra is absent.
     */
    private String currentSubject = "";
    /**
     * Posted as {action, old name, new name} after a successful rename.
     */
    public static final String SUBJECT_NAME_EDIT_CHANGE_ACTION = "com.pritarel.edraw.activity.leNote.LeNotesActivity.NOTE_SUBJECT_NAME_EDIT_CHANGE";

    @Override
    public GalleryBinding inflateBinding() {
        return GalleryBinding.inflate(getLayoutInflater());
    }

    /**
     * The click subscriptions' return values are not kept, hence the lint suppression. Each of the
     * four header buttons is routed to its own handler.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onContentReady() {
        clicksById(R.id.backLayout)
                .subscribe(this::onBackClick);
        clicksById(R.id.editLayout)
                .subscribe(this::onEditClick);
        clicksById(R.id.sortLayout)
                .subscribe(this::onSortClick);
        clicksById(R.id.addLayout)
                .subscribe(this::onAddClick);
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }

    @Override
    public void initView() {

        Intent intent = getIntent();
        if (intent != null) {
            currentSubject = intent.getStringExtra("com.pritarel.edraw.ui.fragment.device.MyLeNotesActivity.CLICK_NOTE_NAME");
            // With a name, the title is the name followed by the album1 string; without one, the
            // album1 string alone.
            if (!TextUtils.isEmpty(currentSubject)) {
                binding.titleText.setText(currentSubject + getString(R.string.album1));
            } else {
                binding.titleText.setText(getString(R.string.album1));
            }
        }

        notesByDate = new LinkedHashMap<>();
        notes = new ArrayList<>();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        date = new Date();

        // The adapter gets the map created just above, and titles are pushed to it separately
        // through setTitles after each change.
        adapter = new NoteGroupAdapter(activity, notesByDate);
        binding.autoLoadList.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false));
        binding.autoLoadList.setAdapter(adapter);

        // Notes are loaded only from this callback.
        requestPermissionApi30(false, this::onNetworkResult);

    }

    /**
     * The result code is ignored, so notes reload whatever it is.
     */
    private void onNetworkResult(int resultCode) {
        reloadNotes();
    }

    /**
     * Called only after a note is added, when at least one day group exists, so it shows the list
     * without checking.
     */
    private void showNotesList() {
        binding.subtitleText.setVisibility(View.GONE);
        binding.autoLoadList.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the list while any day group remains and the subtitle otherwise, then redraws.
     */
    private void updateListVisibility() {
        if (notesByDate.size() > 0) {
            binding.subtitleText.setVisibility(View.GONE);
            binding.autoLoadList.setVisibility(View.VISIBLE);
        } else {
            binding.subtitleText.setVisibility(View.VISIBLE);
            binding.autoLoadList.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Used after unreadable notes are dropped. With groups left it resets titles and shows the
     * list; with none it matches showEmptyState.
     */
    private void showSubjects() {
        if (notesByDate.size() > 0) {
            String[] subjectsOfNotes = new String[notesByDate.size()];
            notesByDate.keySet().toArray(subjectsOfNotes);
            adapter.setTitles(subjectsOfNotes);
            adapter.notifyDataSetChanged();
            binding.subtitleText.setVisibility(View.GONE);
            binding.autoLoadList.setVisibility(View.VISIBLE);
        } else {
            binding.subtitleText.setVisibility(View.VISIBLE);
            binding.autoLoadList.setVisibility(View.GONE);
            if (!AppUtils.isJapanese(activityContext)) {
                showProgress(activity, getString(R.string.apk_loading));
            }
        }
    }

    /**
     * Hides the list and shows the subtitle, plus a progress dialog unless AppUtils.isJapanese
     * returns true.
     */
    private void showEmptyState() {
        binding.subtitleText.setVisibility(View.VISIBLE);
        binding.autoLoadList.setVisibility(View.GONE);
        if (!AppUtils.isJapanese(activityContext)) {
            showProgress(activity, getString(R.string.apk_loading));
        }
    }

    /**
     * The query runs on a worker thread through reloadNotes, and the grouping is handed to the
     * UI thread. On an empty or null result it shows the empty state and returns without
     * touching the stored count.
     */
    private void loadNotes() {
        // Both lookups use currentSubject on the worker thread; groupNotes accepts a null subject.
        List<Note> list = DaoUtils.queryNotesBySubject(currentSubject);
        BuiltinDevice subj = DaoUtils.findSubjectByName(currentSubject);
        if (list == null || list.isEmpty()) {
            runOnUiThread(this::showEmptyState);
            return;
        }
        runOnUiThread(() -> groupNotes(list, subj));
    }

    /**
     * Runs on the UI thread. notes is appended to and notesByDate is not cleared first, so it
     * expects to run once onto the empty collections made in initView.
     */
    private void groupNotes(List<Note> list, BuiltinDevice subj) {
        notes.addAll(list);
        // The stored count is rewritten only when it differs from the number loaded; e.g. stored 5
        // with 4 loaded saves 4. This count still includes notes the check below may drop.
        if (subj != null && subj.getNoteCount() != list.size()) {
            subj.setNoteCount(list.size());
            DaoUtils.saveObject(subj);
        }
        // Each note goes under its creation day; e.g. two notes made at different hours of one day
        // share one key and one list, in load order.
        for (int k = 0; k < notes.size(); k++) {
            date.setTime(notes.get(k).getCreateTime());
            String dateStr = dateFormat.format(date);
            if (notesByDate.containsKey(dateStr)) {
                notesByDate.get(dateStr).add(notes.get(k));
            } else {
                List<Note> temp = new ArrayList<>();
                temp.add(notes.get(k));
                notesByDate.put(dateStr, temp);
            }
        }
        String[] subjectsOfNotes = new String[notesByDate.size()];
        notesByDate.keySet().toArray(subjectsOfNotes);
        // Already on the UI thread, so this runs at once. Titles are set before the unreadable
        // check, and showSubjects sets them again if any note is dropped.
        runOnUiThread(() -> refreshSubjects(subjectsOfNotes));
        // drop notes whose image can no longer be read
        List<Note> removedNotes = new ArrayList<>();
        boolean flag = false;
        for (int i = 0; i < notes.size(); i++) {
            // A note is dropped only when its file is reported missing and it also can't be
            // decoded; because of the short-circuit, a file that exists is kept without being
            // decoded.
            if (!FileUtils.fileExists(notes.get(i).getPicPath()) && BitmapFactory.decodeFile(notes.get(i).getPicPath()) == null) {
                removedNotes.add(notes.get(i));
                flag = true;
            }
        }
        if (flag) {
            // Each dropped note leaves its day group, its group if now empty, and notes, and is
            // passed to replaceObject. The event carries the remaining count; e.g. 4 loaded and 1
            // dropped posts 3.
            for (int i = 0; i < removedNotes.size(); i++) {
                date.setTime(removedNotes.get(i).getCreateTime());
                String dateStr2 = dateFormat.format(date);
                if (notesByDate.containsKey(dateStr2) && notesByDate.get(dateStr2).contains(removedNotes.get(i))) {
                    notesByDate.get(dateStr2).remove(removedNotes.get(i));
                    if (notesByDate.get(dateStr2).size() == 0) {
                        notesByDate.remove(dateStr2);
                    }
                    notes.remove(removedNotes.get(i));
                    DaoUtils.replaceObject(removedNotes.get(i));
                    EventBus.getDefault().post(new String[]{"com.pritarel.edraw.ui.fragment.device.MyLeNotesActivity.NOTE_PIC_NUM_DELETE", currentSubject, String.valueOf(notes.size())});
                }
            }
            runOnUiThread(this::showSubjects);
        }
    }

    private void refreshSubjects(String[] subjectsOfNotes) {
        adapter.setTitles(subjectsOfNotes);
        adapter.notifyDataSetChanged();
    }

    /**
     * params is the delete event's array; slot 1 is the picture path, used both to delete the
     * image and the matching draw record. Runs on a worker thread.
     */
    private void deleteNoteRecord(String[] params) {
        ImageUtils.deleteImage(activityContext, params[1]);
        DaoUtils.deleteDrawByPicName(params[1]);
    }

    /**
     * Same switch as updateListVisibility, used after a note moves to another subject.
     */
    private void updateSubjectVisibility() {
        if (notesByDate.size() > 0) {
            binding.subtitleText.setVisibility(View.GONE);
            binding.autoLoadList.setVisibility(View.VISIBLE);
        } else {
            binding.subtitleText.setVisibility(View.VISIBLE);
            binding.autoLoadList.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * loadNotes does its queries off the UI thread and posts the grouping back to it.
     */
    private void reloadNotes() {
        ThreadUtils.execute(this::loadNotes);
    }

    private void onBackClick(Object x) throws Exception {
        onBackPressed();
    }

    private void onEditClick(Object x) throws Exception {
        popEditSelectDialog(binding.thumbnail);
    }

    private void onSortClick(Object x) throws Exception {
        // With fewer than two days there is nothing to reorder.
        if (notesByDate.size() < 2) return;
        // Both branches return o2.compareTo(o1), which reverses natural string order. The keys are
        // zero-padded yyyy-MM-dd, so string order equals calendar order and the newest day comes
        // first. Keys are already unique, so no groups merge.
        Map<String, List<Note>> sorted = new TreeMap<>((o1, o2) -> {
            if (o1.compareTo(o2) > 0) {
                return o2.compareTo(o1);
            } else {
                return o2.compareTo(o1);
            }
        });
        sorted.putAll(notesByDate);
        // The field now holds the TreeMap, so later puts from events land in descending order
        // without another sort.
        notesByDate = sorted;
        String[] subjectsOfNotes = new String[notesByDate.size()];
        notesByDate.keySet().toArray(subjectsOfNotes);
        adapter.setTitles(subjectsOfNotes);
        adapter.notifyDataSetChanged();
    }

    private void onAddClick(Object x) throws Exception {
        showAddMenu(binding.previewImage);
    }

    private void showAddMenu(View anchor) {
        View menuView = LayoutInflater.from(activityContext).inflate(R.layout.add_menu, null);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The popup is not focusable at
        // creation; it is made focusable below before showing.
        addMenuPopup = new PopupWindow(menuView, -1, -2, false);
        // Only the light, dark and delete items get listeners; the male item is hidden.
        menuView.findViewById(R.id.male).setVisibility(View.GONE);
        View.OnClickListener addMenuListener = this::onAddMenuClick;
        menuView.findViewById(R.id.light).setOnClickListener(addMenuListener);
        menuView.findViewById(R.id.dark).setOnClickListener(addMenuListener);
        menuView.findViewById(R.id.delete).setOnClickListener(addMenuListener);
        // Dims the activity to half opacity; the dismiss listener sets it back to 1 on every way
        // the popup closes.
        setWindowAlpha(activity, 0.5f);
        // A background drawable is set so outside touches can dismiss the popup on older platform
        // versions.
        addMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        addMenuPopup.setOutsideTouchable(true);
        addMenuPopup.setFocusable(true);
        addMenuPopup.setTouchable(true);
        addMenuPopup.update();
        addMenuPopup.setTouchInterceptor((v, event) -> onAddMenuTouch(v, event));
        addMenuPopup.setOnDismissListener(this::restoreAlphaOnAddDismiss);
        addMenuPopup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Consumes a touch outside the popup and dismisses it; other touches return false and reach
     * the popup's views.
     */
    private boolean onAddMenuTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            addMenuPopup.dismiss();
            return true;
        }
        return false;
    }

    private void onAddMenuClick(View v) {
        switch (v.getId()) {
            // Opens AddNoteActivity for a new note in the current subject, with an empty edit
            // name.
            case R.id.light:
                if (addMenuPopup != null) addMenuPopup.dismiss();
                Intent intent = new Intent(activityContext, AddNoteActivity.class);
                intent.putExtra("ConnectBtActivity.ADD_NEW_NOTE_DEVICE", true);
                intent.putExtra("NOTE_NAME_SD_EDIT", "");
                intent.putExtra("NOTE_NAME_SUBJECT_NAME", currentSubject);
                activityContext.startActivity(intent);
                break;
            // Opens UploadImgsActivity in its le-note mode; this intent carries no subject name.
            case R.id.dark:
                if (addMenuPopup != null) addMenuPopup.dismiss();
                Intent uploadIntent = new Intent(activityContext, UploadImgsActivity.class);
                uploadIntent.putExtra("ConnectBtActivity.ADD_NEW_NOTE_DEVICE", true);
                uploadIntent.putExtra("UploadImgsActivity.START_LE_NOTE_MODE", true);
                activityContext.startActivity(uploadIntent);
                break;
            // Acts as cancel: it only closes the menu.
            case R.id.delete:
                if (addMenuPopup != null) addMenuPopup.dismiss();
                break;
        }
    }

    private void restoreAlphaOnAddDismiss() {
        setWindowAlpha(activity, 1.0f);
    }

    /**
     * The popup is focusable so the EditText can take keyboard input, and it is prefilled with
     * currentSubject. It also loads subject by name for saveSubject. The -200 offset raises it
     * above the screen centre.
     */
    public void popEditSelectDialog(View anchor) {
        View view = LayoutInflater.from(activityContext).inflate(R.layout.subject_edit_dialog, null);
        editSubjectPopup = new PopupWindow(view, -1, -2, true);
        editSubjectPopup.setContentView(view);
        subjectEdit = (EditText) view.findViewById(R.id.subject_edit);
        view.findViewById(R.id.subject_done_btn).setOnClickListener(this::saveSubject);
        view.findViewById(R.id.subject_cancel_btn).setOnClickListener(this::dismissEditPopup);
        setWindowAlpha(activity, 0.6f);
        editSubjectPopup.setOnDismissListener(this::restoreAlphaOnEditDismiss);
        subjectEdit.setText(currentSubject);
        subject = DaoUtils.findSubjectByName(currentSubject);
        editSubjectPopup.setTouchable(true);
        // Fully transparent background, which lets outside touches close the popup.
        editSubjectPopup.setBackgroundDrawable(new ColorDrawable(0));
        editSubjectPopup.setOutsideTouchable(true);
        editSubjectPopup.showAtLocation(anchor, Gravity.CENTER, 0, -200);
    }

    /**
     * Set each time popEditSelectDialog runs, and saveSubject reads it, so it is valid only after
     * the popup has been shown.
     */
    EditText subjectEdit;

    /**
     * A blank or whitespace-only entry returns and leaves the popup open. Any existing subject
     * with the same name blocks the rename, the current one included, so resubmitting the
     * unchanged name shows the exists hint. Otherwise the popup is dismissed before either
     * outcome.
     */
    private void saveSubject(View v) {
        String newName = subjectEdit.getText().toString().trim();
        if (TextUtils.isEmpty(newName)) return;
        boolean nameAvailable = true;
        // This query and the saves below run on the UI thread.
        List<BuiltinDevice> subjects = DaoUtils.queryAllSubjects();
        for (int k = 0; k < subjects.size(); k++) {
            if (newName.equals(subjects.get(k).getName())) {
                nameAvailable = false;
                break;
            }
        }
        if (editSubjectPopup != null) editSubjectPopup.dismiss();
        if (nameAvailable) {
            if (subject == null) subject = new BuiltinDevice();
            subject.setName(newName);
            DaoUtils.saveObject(subject);
            // Every loaded note is re-tagged and saved so it follows the renamed subject.
            if (!BaseActivity.isListEmpty(notes)) {
                for (int i = 0; i < notes.size(); i++) {
                    notes.get(i).setSubjectName(newName);
                    DaoUtils.saveObject(notes.get(i));
                }
            }
            // Posted before currentSubject changes, so listeners get the old name in slot 1 and
            // the new one in slot 2.
            EventBus.getDefault().post(new String[]{SUBJECT_NAME_EDIT_CHANGE_ACTION, currentSubject, newName});
            currentSubject = newName;
            getLoadingHelper().showToast(getString(R.string.saveSuccess), ToastDialog.Type.FINISH);
            binding.titleText.setText(currentSubject + getString(R.string.album1));
        } else {
            DialogHelper2.showMessage(activity, getString(R.string.subject_exists_hint));
        }
    }

    private void dismissEditPopup(View v) {
        if (editSubjectPopup != null) editSubjectPopup.dismiss();
    }

    private void restoreAlphaOnEditDismiss() {
        setWindowAlpha(activity, 1.0f);
    }

    /**
     * List item clicks and long clicks are not handled on this screen.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int viewType) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Every event is a String[] with the action in slot 0, handled on the main thread. Each branch
     * edits notes and notesByDate together and keeps empty groups out; unknown actions are
     * ignored.
     */
    @Override
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(String[] orders) {
        // Add: slot 1 is the picture path and slot 2 an optional name.
        if ("PIC_main.NOTE_PIC_ADD_ITEM".equals(orders[0])) {
            Note note = new Note();
            note.setPicPath(orders[1]);
            // Without a name, the note is named the subject plus the current count; e.g. subject
            // Trip with 3 notes gives Trip3.
            if (TextUtils.isEmpty(orders[2])) {
                note.setName(currentSubject + notes.size());
            } else {
                note.setName(orders[2]);
            }
            note.setSubjectName(currentSubject);
            note.setCreateTime(System.currentTimeMillis());
            date.setTime(note.getCreateTime());
            notes.add(note);
            DaoUtils.saveObject(note);
            EventBus.getDefault().post(new String[]{"com.pritarel.edraw.ui.fragment.device.MyLeNotesActivity.NOTE_PIC_NUM_ADD", currentSubject});
            // The note goes under today's key, and titles change only when this creates a new day.
            if (notesByDate.containsKey(dateFormat.format(date))) {
                notesByDate.get(dateFormat.format(date)).add(note);
            } else {
                List<Note> temp = new ArrayList<>();
                temp.add(note);
                notesByDate.put(dateFormat.format(date), temp);

                String[] subjectsOfNotes = new String[notesByDate.size()];
                notesByDate.keySet().toArray(subjectsOfNotes);
                adapter.setTitles(subjectsOfNotes);
            }
            runOnUiThread(this::showNotesList);
        } else if ("PIC_main.NOTE_PIC_DELETE_ITEM".equals(orders[0])) {
            // Delete: slot 1 is the picture path. Only the first note with that path is removed,
            // its count event posted and passed to replaceObject. Titles and visibility refresh
            // even when nothing matched, and the file and draw record are deleted on a worker
            // thread either way.
            String currentNoteName = orders[1];
            Note thisNote;
            for (int i = 0; i < notes.size(); i++) {
                if (notes.get(i).getPicPath().equals(currentNoteName)) {
                    thisNote = notes.get(i);
                    notes.remove(thisNote);
                    date.setTime(thisNote.getCreateTime());
                    String dateStr = dateFormat.format(date);
                    if (notesByDate.containsKey(dateStr) && notesByDate.get(dateStr).contains(thisNote)) {
                        notesByDate.get(dateStr).remove(thisNote);
                        if (notesByDate.get(dateStr).size() == 0) {
                            notesByDate.remove(dateStr);
                        }
                    }
                    EventBus.getDefault().post(new String[]{"com.pritarel.edraw.ui.fragment.device.MyLeNotesActivity.NOTE_PIC_NUM_DELETE", currentSubject, String.valueOf(notes.size())});
                    DaoUtils.replaceObject(thisNote);
                    break;
                }
            }
            String[] subjectsOfNotes = new String[notesByDate.size()];
            notesByDate.keySet().toArray(subjectsOfNotes);
            adapter.setTitles(subjectsOfNotes);
            runOnUiThread(this::updateListVisibility);
            ThreadUtils.execute(() -> deleteNoteRecord(orders));
        } else if ("PIC_main.NOTE_PIC_REFRESH_ITEM".equals(orders[0])) {
            // Refresh: slot 1 is the path and slot 2 the new name, and an empty name changes
            // nothing. A different name is saved with a new creation time, but the note stays in
            // its old day group, because grouping happens only in groupNotes and on add.
            Note note = null;
            String fileName = orders[1];
            if (!TextUtils.isEmpty(orders[2])) {
                for (int i = 0; i < notes.size(); i++) {
                    if (fileName.equals(notes.get(i).getPicPath())) {
                        note = notes.get(i);
                        break;
                    }
                }
                if (note != null && !orders[2].equals(note.getName())) {
                    note.setName(orders[2]);
                    note.setCreateTime(System.currentTimeMillis());
                    DaoUtils.saveObject(note);
                }
            }
            adapter.notifyDataSetChanged();
        } else if ("com.pritarel.edraw.activity.leNote.NoteDetailActivity.NOTE_SUBJECT_NAME_MOVE_CHANGE".equals(orders[0])) {
            // Move: slot 1 is the path, slot 3 the target subject, and slot 2 is unused here. The
            // note leaves this screen's list and groups and is saved; an empty slot 3 keeps its
            // subject but still removes it from view. No count event is posted in this branch.
            Note thisNote;
            String name = orders[1];
            for (int i = 0; i < notes.size(); i++) {
                if (notes.get(i).getPicPath().equals(name)) {
                    thisNote = notes.get(i);
                    if (!TextUtils.isEmpty(orders[3])) {
                        thisNote.setSubjectName(orders[3]);
                    }
                    notes.remove(thisNote);
                    date.setTime(thisNote.getCreateTime());
                    String dateStr = dateFormat.format(date);
                    if (notesByDate.containsKey(dateStr) && notesByDate.get(dateStr).contains(thisNote)) {
                        notesByDate.get(dateStr).remove(thisNote);
                        if (notesByDate.get(dateStr).size() == 0) {
                            notesByDate.remove(dateStr);
                        }
                    }
                    DaoUtils.saveObject(thisNote);
                    break;
                }
            }
            String[] subjectsOfNotes = new String[notesByDate.size()];
            notesByDate.keySet().toArray(subjectsOfNotes);
            adapter.setTitles(subjectsOfNotes);
            runOnUiThread(this::updateSubjectVisibility);
        }
    }

}
