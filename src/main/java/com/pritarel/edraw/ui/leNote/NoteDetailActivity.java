/*
 * Shows one saved note (its picture, owner name, subject and date) and lets the user rename it,
 * move it to another subject, edit it, play it back or delete it. The note arrives as an EventBus
 * Note event, and every click handler reads that field, so the event must come before any click.
 * Rename and move are only posted as String[] events whose first element is an action key.
 * Deletion is written to the database here and then posted. Playback loads dots off the UI thread,
 * opens PlayDrawActivity, and half a second later posts the cached bitmap and the dots over
 * EventBus.
 */
package com.pritarel.edraw.ui.leNote;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pritarel.edraw.R;
import com.pritarel.edraw.bean.BuiltinDevice;
import com.pritarel.edraw.bean.DrawItem;
import com.pritarel.edraw.bean.Note;
import com.pritarel.edraw.commons.base.AppPrefs;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.commons.base.DialogHelper2;
import com.pritarel.edraw.dao.DaoUtils;
import com.pritarel.edraw.ui.draw.AddNoteActivity;
import com.pritarel.edraw.ui.draw.PlayDrawActivity;
import com.pritarel.edraw.util.FileInfoDialog;
import com.pritarel.edraw.util.ThreadUtils;
import com.zyyoona7.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.binding.NoteDetailBinding;

public class NoteDetailActivity extends BaseActivity<NoteDetailBinding> {

    /**
     * Set only by the Note event. Rename, move, delete, edit and play all dereference it.
     */
    private Note note;
    /**
     * Last picture Glide delivered. It stays null until a load finishes, and postPlayData then
     * skips it.
     */
    private Bitmap bitmap;

    private SimpleDateFormat dateFormat;
    private Date date;

    /**
     * Shared by the rename and move popups. Opening one replaces the reference, and the dismiss
     * calls act on whichever popup opened last.
     */
    private PopupWindow popupWindow;
    /**
     * Read by onRenameConfirm. It points at the field in the most recently opened rename popup.
     */
    private EditText etName;

    /**
     * First element of the move event, followed by the picture name, the old subject name and the
     * new subject name.
     */
    public static final String NOTE_SUBJECT_NAME_MOVE_CHANGE_ACTION = "com.pritarel.edraw.activity.leNote.NoteDetailActivity.NOTE_SUBJECT_NAME_MOVE_CHANGE";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Note note) {
        this.note = note;
        if (note != null) {
            // Memory and disk caching are both skipped, so an edited picture stored under the same
            // name is decoded again rather than served from cache. The 0.5f thumbnail shows a
            // half-size preview while the full image loads.
            Glide.with(activityContext).asBitmap().load(this.note.getPicName()).apply(RequestOptions.skipMemoryCacheOf(true)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).thumbnail(0.5f).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    bitmap = resource;
                    binding.ivNote.setImageBitmap(resource);
                }
            });
            binding.tvName.setText(this.note.getUserName());
            binding.tvSubject.setText(getString(2131755373) + this.note.getSubjectName() + getString(2131755374));
            // Reuses the single Date from initView, which must run before any note event
            // arrives.
            date.setTime(this.note.getTime());
            binding.tvTime.setText(getString(2131755375) + dateFormat.format(date));
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String[] strings) {
        // Expects at least three elements: action, picture name, new user name. A shorter array
        // for this action would fail on the index.
        if ("PIC_main.NOTE_PIC_REFRESH_ITEM".equals(strings[0])) {
            // Only events for the picture now shown are applied. A rename of another note in the
            // list is ignored.
            if (!TextUtils.isEmpty(strings[1]) && note != null && strings[1].equals(note.getPicName())) {
                // An empty name element still reloads the picture, but leaves the shown name
                // unchanged.
                if (!TextUtils.isEmpty(strings[2])) {
                    if (note != null) {
                        note.setUserName(strings[2]);
                        binding.tvName.setText(note.getUserName());
                    }
                }
                Glide.with(activityContext).asBitmap().load(this.note.getPicName()).apply(RequestOptions.skipMemoryCacheOf(true)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        bitmap = resource;
                        binding.ivNote.setImageBitmap(resource);
                    }
                });
            }
        }
    }

    @Override
    public void initView() {
        // Date only, so two notes from the same day show the same text.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        this.date = new Date();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onContentReady() {
        // Each click stream is subscribed once here for the life of the activity. The
        // subscriptions are never disposed, which the CheckResult suppression allows.
        clicksById(R.id.iv_return).subscribe(o -> onBackPressed());
        clicks(binding.layoutName).subscribe(o -> popEditSelectDialog(binding.layoutName));
        clicksById(R.id.iv_graph_info).subscribe(o -> new FileInfoDialog(activityContext, getString(2131755102), note.getPicName()).show());
        clicksById(R.id.iv_graph_folder).subscribe(o -> showMoveDialog(binding.layoutFolder));
        clicksById(R.id.iv_graph_edit).subscribe(o -> startAddNote());
        clicksById(R.id.iv_graph_play).subscribe(o -> loadNoteForPlay());
        clicksById(R.id.iv_graph_delete).subscribe(o -> showDeleteDialog());
    }

    private void startAddNote(){
        Intent intent = new Intent(activityContext, AddNoteActivity.class);
        // The picture name and user name tell AddNoteActivity which existing note to open instead
        // of starting a blank one.
        intent.putExtra("ConnectBtActivity.ADD_NEW_NOTE_DEVICE", true);
        intent.putExtra("NOTE_NAME_SD_EDIT", note.getPicName());
        intent.putExtra("NOTE_NAME_USER_NAME", note.getUserName());
        activityContext.startActivity(intent);
    }

    private void loadNoteForPlay() {
        // Runs on a worker thread because prepareNoteForPlay queries the database and may read
        // stored preferences.
        ThreadUtils.execute(this::prepareNoteForPlay);
    }

    /**
     * Deletion takes two confirmations: this text dialog, then a second dialog showing the note's
     * picture. Only the second one deletes.
     */
    private void showDeleteDialog(){
        DialogHelper2 dialogHelper2 = new DialogHelper2(activity);
        dialogHelper2.showCustomDialog("",getString(2131755372),getString(2131755612),
                v -> confirmDeleteAgain(dialogHelper2,v),getString(2131755611),v -> dialogHelper2.dismissDialogs(),false);
    }

    private void confirmDeleteAgain(DialogHelper2 dialogHelper2,View view){
        // The first dialog is dismissed before the second opens, so only one confirmation is on
        // screen at a time.
        dialogHelper2.dismissDialogs();
        showDeleteConfirmDialog();
    }

    private void showDeleteConfirmDialog() {
        DialogHelper2 dialogHelper2 = new DialogHelper2(activity);
        dialogHelper2.showBitmapDialog(getString(2131755571),"", note.getPicName(), getString(2131755570),
                v -> deleteNote(dialogHelper2, v), getString(2131755572), v -> dialogHelper2.dismissDialogs(), false);
    }

    private void deleteNote(DialogHelper2 dialogHelper2, View view){
        // Rows are removed before the delete event is posted, so listeners that requery no longer
        // find the note.
        DaoUtils.deleteDrawByPicName(note.getPicName());
        EventBus.getDefault().post(new String[]{"PIC_main.NOTE_PIC_DELETE_ITEM", note.getPicName()});
        dialogHelper2.dismissDialogs();
        showProgress(activity,getString(2131755364));
        onBackPressed();
    }

    private void prepareNoteForPlay(){
        DrawItem drawItem = DaoUtils.getDrawByPicName(note.getPicName());
        // content equal to the name: reload the draw info by that name
        if(drawItem != null && drawItem.getContent()!=null && drawItem.getContent().equals(drawItem.getName())){
            showProgressCancelable(activity,getString(2131755420),false);
            drawItem = AppPrefs.getPicInfo(activityContext,drawItem.getName());
        }
        DaoUtils.loadDrawsInPages(drawItem,this::onPlayDataLoaded);
    }

    /**
     * Callback from loadDrawsInPages that may run off the UI thread, which is why both branches go
     * through runOnUiThread.
     */
    private void onPlayDataLoaded(DrawItem drawItem, List dots) {
        if (dots.isEmpty()) {
            runOnUiThread(this::showNoDataToast);
            return;
        }
        // The three values are copied before posting, so the lambda does not need to hold
        // drawItem.
        int w = drawItem.getTypeId();
        int pm = drawItem.getStatus();
        int h = drawItem.getLayer();
        runOnUiThread(() -> {
            startPlayback(w, pm, h, dots);
        });
    }

    private void showNoDataToast() {
        activity.showProgressDelayed(activity,getString(2131755419),1500);
    }

    private void startPlayback(int w, int pm, int h, List dots) {
        // Clears the loading progress shown by prepareNoteForPlay before leaving the screen.
        clearDialogs();
        Intent intent = new Intent(activityContext, PlayDrawActivity.class);
        intent.putExtra("PlayDrawActivity.w", w);
        intent.putExtra("PlayDrawActivity.pm", pm);
        intent.putExtra("PlayDrawActivity.h", h);
        activityContext.startActivity(intent);
        // The 500 ms delay gives PlayDrawActivity time to start and subscribe. Events posted
        // before it subscribes would be lost, since they are posted without sticky delivery.
        getMessageHandler().postDelayed(() -> postPlayData(dots), 500);
    }

    private void postPlayData(List dots) {
        // The bitmap goes first so the player has its picture before the dot list arrives.
        if (bitmap != null) {
            EventBus.getDefault().post(bitmap);
        }
        EventBus.getDefault().post(dots);
    }

    @Override
    public NoteDetailBinding inflateBinding() {
        return NoteDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }

    private void showMoveDialog(View v) {
        popSelectDialog(v);
    }

    public void popEditSelectDialog(View v) {
        View contentView = LayoutInflater.from(activityContext).inflate(2131493051, null);
        // The last constructor argument makes the popup focusable, so the EditText can take
        // keyboard input.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);//设置PopupWindow的内容

        etName = contentView.findViewById(R.id.et_name);
        TextView mTvFileNameTitle = contentView.findViewById(R.id.tv_name);
        mTvFileNameTitle.setText(getString(2131755051));
        contentView.findViewById(R.id.tv_save).setOnClickListener(this::onRenameConfirm);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this::onRenameCancel);
        setWindowAlpha(activity, 0.6f);
        // The 0.6 dim set just above is undone only by this listener, so each way of closing the
        // popup must go through dismiss.
        popupWindow.setOnDismissListener(this::restoreAlphaAfterRename);

        // Starts with the current name, so a confirm without edits posts the same name again.
        etName.setText(note.getUserName());

        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        //设置PopupWindow显示的位置
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    private void onRenameConfirm(View v) {
        // Surrounding spaces are trimmed. Input that is blank after trimming only closes the
        // popup.
        String input = etName.getText().toString().trim();
        if (!TextUtils.isEmpty(input)) {
            // Only posts the rename. The shown name changes when this same array comes back
            // through the String[] handler for the matching picture name.
            EventBus.getDefault().post(new String[]{"PIC_main.NOTE_PIC_REFRESH_ITEM", note.getPicName(), input});
        }
        if (popupWindow != null) popupWindow.dismiss();
    }

    private void onRenameCancel(View v) {
        if (popupWindow != null) popupWindow.dismiss();
    }

    private void restoreAlphaAfterRename() {
        setWindowAlpha(activity, 1f);
    }

    public void popSelectDialog(View v) {
        View contentView = LayoutInflater.from(activityContext).inflate(2131493047, null);
        popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setContentView(contentView);//设置PopupWindow的内容
        WheelView wvRing = contentView.findViewById(R.id.wv_ring);
        // This list object is kept and filled in place by loadFolderList. The wheel starts empty
        // until the background query returns.
        List<String> folderNames = new ArrayList<>();
        setWheelData(wvRing, folderNames);
        contentView.findViewById(R.id.tv_menu_left).setOnClickListener(this::onMoveCancel);
        contentView.findViewById(R.id.tv_menu_right).setOnClickListener(view -> onMoveConfirm(wvRing, view));

        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        //设置PopupWindow显示的位置
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        setWindowAlpha(activity, 0.6f);
        popupWindow.setOnDismissListener(this::restoreAlphaAfterMove);
        // The query runs after the popup is shown, so the popup opens without waiting on the
        // database.
        ThreadUtils.execute(() -> loadFolderList(folderNames, wvRing));
    }

    private void setWheelData(WheelView wheelView, List<String> data) {
        wheelView.setData(data);
        wheelView.setTextSize(getResources().getDimension(2131166033));
    }

    private void loadFolderList(List<String> folderNames, WheelView wheelView) {
        List<BuiltinDevice> builtinDevices = DaoUtils.queryAllSubjects();
        // With no subjects, or a null result, the wheel stays empty and confirming does nothing
        // but close the popup.
        if (builtinDevices != null && builtinDevices.size() != 0) {
            List<String> names = new ArrayList<>();
            for (int i = 0; i < builtinDevices.size(); i++) {
                names.add(builtinDevices.get(i).getName());
            }
            // The names are built on the worker thread, but the list the wheel reads is changed
            // only on the UI thread.
            runOnUiThread(() -> {
                folderNames.clear();
                folderNames.addAll(names);
                setWheelData(wheelView, folderNames);
            });
        }
    }

    private void onMoveCancel(View v) {
        if (popupWindow != null) popupWindow.dismiss();
    }

    private void onMoveConfirm(WheelView wvRing, View v) {
        // Stops any fling first, so the selected item is where the wheel comes to rest rather than
        // a value from mid-scroll.
        wvRing.forceFinishScroll();
        // Choosing the note's current subject, or nothing at all, posts no event. For example,
        // selecting the subject already shown only closes the popup.
        if (!TextUtils.isEmpty((CharSequence) wvRing.getSelectedItemData()) && !((String) wvRing.getSelectedItemData()).equals(note.getSubjectName())) {
            EventBus.getDefault().post(new String[]{NoteDetailActivity.NOTE_SUBJECT_NAME_MOVE_CHANGE_ACTION, note.getPicName(), note.getSubjectName(), (String) wvRing.getSelectedItemData()});
            // The local note and its label are updated right away, so choosing the same subject
            // again without leaving the screen is treated as no change.
            note.setSubjectName((String)wvRing.getSelectedItemData());
            binding.tvSubject.setText(getString(2131755373) + note.getSubjectName() + getString(2131755374));
            showProgress(activity,getString(2131755365) + (String)wvRing.getSelectedItemData());
        }
        if (popupWindow != null) popupWindow.dismiss();
    }

    private void restoreAlphaAfterMove() {
        setWindowAlpha(activity, 1f);
    }
}
