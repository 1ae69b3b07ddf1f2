/*
 * Shows note subjects (BuiltinDevice rows) in a three-column grid, lets the user add a subject
 * through a centered popup, and opens LeNotesActivity for a tapped subject. initData builds the
 * adapter over noteList and runs loadNotes through ThreadUtils; loadNotes fills the list, attaches
 * the adapter on the UI thread and corrects stored counts against the note table. After that,
 * counts change through EventBus string-array events, and each change is saved with
 * DaoUtils.saveObject before the grid is refreshed. noteList is the same list the adapter reads,
 * so every change to it needs a notify call.
 */
package com.pritarel.edraw.ui.main.device;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.hjq.bar.TitleBar;
import app.ui.binding.RecyclerTitleBarBinding;
import com.pritarel.edraw.R;
import com.pritarel.edraw.bean.BuiltinDevice;
import com.pritarel.edraw.bean.Note;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.commons.base.DialogHelper;
import com.pritarel.edraw.dao.DaoUtils;
import com.pritarel.edraw.ui.leNote.LeNotesActivity;
import com.pritarel.edraw.ui.leNote.adapter.NoteFolderAdapter;
import com.pritarel.edraw.util.ThreadUtils;
import com.pritarel.edraw.widget.CustomGridLayoutManager;
import com.pritarel.edraw.widget.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyLeNotesActivity extends BaseActivity<RecyclerTitleBarBinding> implements OnItemClickListener {
    /**
     * Intent extra key that carries the tapped subject's name to LeNotesActivity.
     */
    public static final String CLICK_NOTE_NAME_KEY = "com.pritarel.edraw.ui.fragment.device.MyLeNotesActivity.CLICK_NOTE_NAME";
    /**
     * Action strings matched against strs[0] in onEventMainThread; add raises the subject's count
     * by one, and delete sets it from strs[2].
     */
    public static final String NOTE_PIC_NUM_ADD_ACTION = "com.pritarel.edraw.ui.fragment.device.MyLeNotesActivity.NOTE_PIC_NUM_ADD";
    public static final String NOTE_PIC_NUM_DELETE_ACTION = "com.pritarel.edraw.ui.fragment.device.MyLeNotesActivity.NOTE_PIC_NUM_DELETE";
    private NoteFolderAdapter noteAdapter;
    private List<BuiltinDevice> noteList;
    /**
     * Set each time popEditSelectDialog runs; onPopupButtonClick dismisses it and reads
     * noteEditText from the same popup.
     */
    private PopupWindow popupWindow;
    EditText noteEditText;

    /**
     * 刷新列表
     */
    private void notifyNoteAdapter() {
        noteAdapter.notifyDataSetChanged();
    }

    /**
     * 加载笔记
     */
    private void loadNotes() {
        List<BuiltinDevice> subjects = DaoUtils.queryAllSubjects();
        if (subjects != null && !subjects.isEmpty()) {
            // noteList is filled on the thread that runs loadNotes, before the adapter is attached
            // on the UI thread below.
            noteList.addAll(subjects);
        }
        // The adapter is attached to the RecyclerView here, whether or not subjects were found.
        runOnUiThread(this::bindAdapterToRecycler);
        // This reconciles the stored notes with the subject counts. For example, subjects with
        // counts 2 and 1 sum to 3. If countNotes returns 5, the notes for these names are grouped
        // by subject, and each listed subject takes and saves the size of its group. With no
        // subjects, any stored note triggers the query.
        long noteCount = DaoUtils.countNotes();
        List<String> names = new ArrayList<>();
        int subjectCount = 0;
        if (!isListEmpty(noteList)) {
            for (BuiltinDevice item : noteList) {
                // names is built in the same order as noteList, so an index in names is also that
                // subject's index in noteList, which the update loop below relies on.
                subjectCount += item.getCount();
                names.add(item.getName());
            }
        }
        if (noteCount != subjectCount) {
            List<Note> noteBeans = DaoUtils.queryNotesBySubjectNames(names);
            if (!isListEmpty(noteBeans)) {
                Map<String, List<Note>> subjectMap = new HashMap<>();
                for (Note note : noteBeans) {
                    String subjectName = note.getSubject();
                    if (!subjectMap.containsKey(subjectName)) {
                        subjectMap.put(subjectName, new ArrayList<>());
                    }
                    // Notes are grouped by their subject field, so each group's size becomes that
                    // subject's new count.
                    subjectMap.get(subjectName).add(note);
                }
                if (!subjectMap.isEmpty()) {
                    for (String name : subjectMap.keySet()) {
                        BuiltinDevice subject = noteList.get(names.indexOf(name));
                        subject.setCount(subjectMap.get(name).size());
                        DaoUtils.saveObject(subject);
                    }
                    runOnUiThread(this::notifyNoteAdapter);
                }
            }
        }
    }

    /**
     * 目录 PopupWindow 被点击
     *
     * @param v View
     */
    private void onPopupButtonClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            String newName = noteEditText.getText().toString().trim();
            // An empty or blank entry adds nothing, and a name equal to an existing subject shows
            // the subject_exit message instead.
            if (!TextUtils.isEmpty(newName)) {
                boolean exist = false;
                for (int i = 0; i < noteList.size(); i++) {
                    if (newName.equals(noteList.get(i).getName())) {
                        DialogHelper.showMessage(activity, getString(R.string.subject_exit));
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    BuiltinDevice subject = new BuiltinDevice();
                    subject.setName(newName);
                    subject.setCount(0);
                    DaoUtils.saveObject(subject);
                    // A new subject starts with count 0 and is saved before it is appended at the
                    // end of the grid.
                    noteList.add(subject);
                    noteAdapter.notifyDataSetChanged();
                }
            }
            // The popup is dismissed after OK whatever the outcome, which in turn restores the
            // window alpha through onPopupDismissed.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } else if (id == R.id.btn_cancel) {
            // 取消
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * PopupWindow Dismiss
     */
    private void onPopupDismissed() {
        // Undoes the 0.6 dimming set by popEditSelectDialog.
        setWindowAlpha(activity, 1f);
    }

    @Override
    public int getTitleBarId() {
        return R.id.titleBar;
    }

    @Override
    public RecyclerTitleBarBinding inflateBinding() {
        return RecyclerTitleBarBinding.inflate(getLayoutInflater());
    }

    private void bindAdapterToRecycler() {
        binding.recyclerView.setAdapter(noteAdapter);
    }

    @Override
    public void initData() {
        binding.recyclerView.setLayoutManager(new CustomGridLayoutManager(activity, 3));
        noteList = new ArrayList<>();
        noteAdapter = new NoteFolderAdapter(activity, noteList);
        noteAdapter.setItemClickListener(this);
        ThreadUtils.execute(this::loadNotes);
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onItemClick(View view, int position) {
        // Taps do nothing in edit mode.
        if (noteAdapter.isEditMode()) {
            return;
        }
        // A position equal to noteList.size() is the cell after the last subject and opens the
        // add-subject popup; any other position opens that subject's notes.
        if (position == noteList.size()) {
            popEditSelectDialog(view);
        } else {
            Intent intent = new Intent(activityContext, LeNotesActivity.class);
            intent.putExtra(CLICK_NOTE_NAME_KEY, noteList.get(position).getName());
            activityContext.startActivity(intent);

        }
    }

    @Override
    public void onTitleBarRightClick(TitleBar titleBar) {
        // The label is chosen from the mode before it flips: leaving normal mode shows done, and
        // leaving edit mode shows action_edit.
        if (!noteAdapter.isEditMode()) {
            getTitleBar().getRightView().setText(getString(R.string.done));
        } else {
            getTitleBar().getRightView().setText(getString(R.string.action_edit));
        }
        noteAdapter.setEditMode(!noteAdapter.isEditMode());
        noteAdapter.notifyDataSetChanged();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String[] strs) {
        // strs[0] is the action, and strs[1] must be non-empty for any branch to run.
        if (strs == null || strs.length < 2) {
            return;
        }
        if (TextUtils.isEmpty(strs[1])) {
            return;
        }
        boolean add = false;
        boolean remove = false;
        // For a move, strs[2] is the subject losing a note and strs[3] the one gaining it, and
        // each is matched at most once; the count taken off is floored at 0, so counts 0 and 4
        // become 0 and 5. Only when both subjects are found is the grid refreshed and a progress
        // dialog shown; otherwise any counts saved so far stay without a refresh.
        if ("com.pritarel.edraw.activity.leNote.NoteDetailActivity.NOTE_SUBJECT_NAME_MOVE_CHANGE".equals(strs[0])) {
            // 更新目录信息
            for (int i = 0; i < noteList.size(); i++) {
                if (noteList.get(i).getName().equals(strs[3]) && !add) {
                    add = true;
                    noteList.get(i).setCount(noteList.get(i).getCount() + 1);
                    DaoUtils.saveObject(noteList.get(i));
                }
                if (noteList.get(i).getName().equals(strs[2]) && !remove) {
                    remove = true;
                    if (noteList.get(i).getCount() >= 1) {
                        noteList.get(i).setCount(noteList.get(i).getCount() - 1);
                    } else {
                        noteList.get(i).setCount(0);
                    }
                    DaoUtils.saveObject(noteList.get(i));
                }
                if (add && remove) {
                    noteAdapter.notifyDataSetChanged();
                    showProgress(activity, getString(R.string.processing));
                    return;
                }
            }
        } else if ("com.pritarel.edraw.activity.leNote.LeNotesActivity.NOTE_SUBJECT_NAME_EDIT_CHANGE".equals(strs[0])) {
            // 目录名称修改
            noteAdapter.notifyDataSetChanged();
        } else if (NOTE_PIC_NUM_ADD_ACTION.equals(strs[0]) || NOTE_PIC_NUM_DELETE_ACTION.equals(strs[0])) {
            for (int i = 0; i < noteList.size(); i++) {
                // Only the first subject named strs[1] is updated: add counts up by one, and
                // delete takes the count parsed from strs[2], so a non-numeric strs[2] makes
                // Integer.parseInt throw.
                if (noteList.get(i).getName().equals(strs[1])) {
                    if (NOTE_PIC_NUM_ADD_ACTION.equals(strs[0])) {
                        noteList.get(i).setCount(noteList.get(i).getCount() + 1);
                    } else if (NOTE_PIC_NUM_DELETE_ACTION.equals(strs[0])) {
                        noteList.get(i).setCount(Integer.parseInt(strs[2]));
                    }
                    DaoUtils.saveObject(noteList.get(i));
                    noteAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public void popEditSelectDialog(View parent) {
        View v = LayoutInflater.from(activityContext).inflate(R.layout.popup_input_dialog, null);
        // The true argument makes the popup focusable so the EditText can take input; the width
        // spans the parent and the height wraps the layout.
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(v);
        noteEditText = v.findViewById(R.id.et_rename);
        View.OnClickListener onClickListener = MyLeNotesActivity.this::onPopupButtonClick;
        v.findViewById(R.id.btn_cancel).setOnClickListener(onClickListener);
        v.findViewById(R.id.btn_ok).setOnClickListener(onClickListener);
        setWindowAlpha(activity, 0.6f); //半透明
        popupWindow.setOnDismissListener(this::onPopupDismissed);
        popupWindow.setTouchable(true);
        // A transparent background together with outside touch lets a tap outside the popup
        // dismiss it, which runs onPopupDismissed.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

}
