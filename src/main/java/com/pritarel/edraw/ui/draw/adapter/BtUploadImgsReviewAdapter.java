/*
 * Shows one row per UploadPicRecord, with its number, a progress bar and a status that moves from
 * waiting to uploading to saved as the record's progress reaches its max. Saved rows get two image
 * buttons. One opens a preview activity and posts the image path on the EventBus. The other loads
 * the record's drawing data on a ThreadUtils thread, then opens an editor on the UI thread and
 * posts the loaded list. addRecordAsync adds a row to the picture notes off the main thread, and
 * setNoteMode chooses which event announces it. The context must be a BaseActivity, because the
 * click and load paths cast it.
 */
package com.pritarel.edraw.ui.draw.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pritarel.edraw.R;
import com.pritarel.edraw.bean.UploadPicRecord;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.commons.base.PicNoteHelper;
import com.pritarel.edraw.dao.RecordDao;
import com.pritarel.edraw.glide.ImageLoader;
import com.pritarel.edraw.ui.draw.UploadFinishedEditActivity;
import com.pritarel.edraw.ui.draw.UploadShowPicDeatilActivity;
import com.pritarel.edraw.util.ThreadUtils;
import com.pritarel.edraw.widget.ItemChangeListener;
import com.pritarel.edraw.widget.TextProgressBar;

import java.util.List;

public class BtUploadImgsReviewAdapter extends RecyclerView.Adapter<BtUploadImgsReviewAdapter.ViewHolderUpload> {
    /**
     * Posted as a one-element String array just before the editor activity starts, so a subscriber
     * can match on this value.
     */
    public static final String EDIT_RECORD_IMG_CLICK = "com.pritarel.Sketch Book AppContext.ui.btDraw.UploadImgsActivity.EDIT_RECORD_IMG_CLICK";
    /**
     * Both fields are set together by setNoteMode. noteMode picks the event that addRecordToNote
     * posts, and noteId becomes the last element of the note event.
     */
    private boolean noteMode;
    private String noteId;

    /**
     * The position of the row whose edit button last opened the editor. openEditActivity sets it
     * and getEditPosition reads it; it is 0 until that happens.
     */
    private int editPosition = 0;

    private final Context context;
    /**
     * Holds the caller's list itself, not a copy, so positions index straight into it.
     */
    private final List<UploadPicRecord> records;
    private ItemChangeListener listener;



    public BtUploadImgsReviewAdapter(Context context, List<UploadPicRecord> records) {
        this.context = context;
        this.records = records;
    }

    public void setListener(ItemChangeListener listener) {
        this.listener = listener;
    }

    public int getEditPosition() {
        return editPosition;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderUpload holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            // 普通绑定逻辑（无局部刷新时）
            holder.numTv.setText(String.valueOf(position + 1));

            TextProgressBar pbUpload = holder.progressBar;
            pbUpload.setMax(records.get(position).getMax());
            pbUpload.setProgress(records.get(position).getProgress());
            // max holds the bar's current progress, not its maximum, and it selects the state
            // below. With getMax() 10: progress 0 shows waiting, 10 shows saved with both images,
            // and 4 shows uploading.
            int max = pbUpload.getProgress();

            if (max == 0) {
                holder.statueTv.setText(R.string.upload_imgs_waitimg);
                holder.statueTv.setVisibility(View.VISIBLE);
                holder.showOKImg.setVisibility(View.INVISIBLE);
                holder.showOKImgSet.setVisibility(View.INVISIBLE);
            } else if (max == pbUpload.getMax()) {
                holder.statueTv.setText(R.string.upload_imgs_saved);
                holder.showOKImg.setVisibility(View.VISIBLE);
                holder.showOKImgSet.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(context, records.get(position).getImagePath(), holder.showOKImg);

                // Both handlers capture this bind's position. Rebinding the holder replaces them
                // with handlers for the new position.
                holder.showOKImg.setOnClickListener(view -> {
                    onShowImgClick(holder, position, view);
                });
                holder.showOKImgSet.setOnClickListener(view -> {
                    onShowSetClick(position, holder, view);
                });
            } else {
                holder.statueTv.setText(R.string.upload_imgs_uploadimg);
                holder.statueTv.setVisibility(View.VISIBLE);
                holder.showOKImg.setVisibility(View.INVISIBLE);
                holder.showOKImgSet.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderUpload holder, int position) {

    }

    @NonNull
    @Override
    public ViewHolderUpload onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload_picture, null, false);

        return new ViewHolderUpload(view);
    }

    public static class ViewHolderUpload extends RecyclerView.ViewHolder {
        View rootView;

        @BindView(R.id.item_upload_statue_tv)
        public TextView statueTv;
        @BindView(R.id.item_upload_pb)
        public TextProgressBar progressBar;
        @BindView(R.id.item_upload_show_img)
        public ImageView showOKImg;
        @BindView(R.id.item_upload_show_img_set)
        public ImageView showOKImgSet;
        @BindView(R.id.item_upload_num_tv)
        TextView numTv;

        ViewHolderUpload(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
            this.rootView = rootView;


        }
    }

    /**
     * Starts the preview activity, then posts the image path 500 ms later through showOKImg's
     * handler. The event therefore goes out on the main thread after startActivity has returned.
     */
    private void onShowImgClick(ViewHolderUpload holder, int position, View view) {
        //点击预览
        Intent intent = new Intent(context, UploadShowPicDeatilActivity.class);
        context.startActivity(intent);
        holder.showOKImg.postDelayed(() -> {
            postRecordClick(position);
        },500);
    }

    private void postRecordClick(int position){
        org.greenrobot.eventbus.EventBus.getDefault().post(records.get(position).getImagePath());
    }

    /**
     * A null record or an empty record path gets a 1500 ms message instead of a load. Otherwise a
     * cancelable progress dialog stays up until onRecordsLoaded dismisses it on either outcome.
     */
    private void onShowSetClick(int position, ViewHolderUpload holder, View view) {
        UploadPicRecord record = records.get(position);
        if (record != null && !TextUtils.isEmpty(record.getRecordPath())) {
            ((BaseActivity) context).showProgressCancelable((BaseActivity) context,"",true);
            ThreadUtils.execute(() -> {
                loadRecords(record,position,holder);

            });
        } else {
            ((BaseActivity)context).showProgressDelayed((Activity) context, context.getString(R.string.play_draw_no_record_play), 1500);
        }
    }

    private void loadRecords(UploadPicRecord record,int position,ViewHolderUpload holder) {
        RecordDao.queryRecords(record,(uploadPicRecord, recordList) -> {
            onRecordsLoaded(position, holder, uploadPicRecord, recordList);
        });
    }

    /**
     * Both outcomes switch to the UI thread before they touch views or start an activity. A null
     * or empty list ends with the same no-record message as onShowSetClick.
     */
    private void onRecordsLoaded(int position, ViewHolderUpload holder, UploadPicRecord uploadPicRecord, List recordList) {
        if (recordList != null && !recordList.isEmpty()) {
            ((BaseActivity)context).runOnUiThread(() -> {
                openEditActivity(uploadPicRecord, position, holder, recordList);
            });

        } else {
            ((BaseActivity)context).runOnUiThread(() -> {
                showNoRecordToast();
            });

        }
    }

    private void showNoRecordToast(){
        ((BaseActivity)context).dismissLoading();
        ((BaseActivity)context).showProgressDelayed((BaseActivity) context, context.getString(R.string.play_draw_no_record_play), 1500);
    }

    private void openEditActivity(UploadPicRecord record, int position, ViewHolderUpload holder, List recordList) {
        ((BaseActivity)context).dismissLoading();
        // Only width, pm and height travel as extras. The record list itself is posted on the
        // EventBus 100 ms after startActivity.
        Intent intent = new Intent(context, UploadFinishedEditActivity.class);
        intent.putExtra("com.pritarel.edraw.ui.drawFunctions.PlayDrawActivity.w", record.getWidth());
        intent.putExtra("com.pritarel.edraw.ui.drawFunctions.PlayDrawActivity.pm", record.getPm());
        intent.putExtra("com.pritarel.edraw.ui.drawFunctions.PlayDrawActivity.h", record.getHeight());
        // editPosition is set before the edit-click event is posted, so a subscriber that calls
        // getEditPosition while handling that event gets this row's position.
        editPosition = position;
        org.greenrobot.eventbus.EventBus.getDefault().post(new String[]{EDIT_RECORD_IMG_CLICK});
        context.startActivity(intent);


        holder.showOKImg.postDelayed(() -> {
            // 发送记录列表
            org.greenrobot.eventbus.EventBus.getDefault().post(recordList);
        }, 100);
    }

    /**
     * The work runs on a ThreadUtils thread. If saveRecordList is given, it is handed to the
     * activity's task handler at the end.
     */
    public void addRecordAsync(BaseActivity activity, int position,String noteId, Runnable saveRecordList) {
        ThreadUtils.execute(() -> addRecordToNote(activity, saveRecordList, position,noteId));
    }

    /**
     * Runs on a ThreadUtils thread. An empty list only schedules saveRecordList from the UI
     * thread; otherwise position must index records. The image path serves as the record id. If
     * findByPath already returns a record, nothing is added and only the refresh and
     * saveRecordList steps run, so repeated calls for one row add one note.
     */
    private void addRecordToNote(BaseActivity activity, Runnable saveRecordList, int position,String noteId) {
        if (records.isEmpty()) {
            activity.runOnUiThread(() -> {
                if (saveRecordList != null) {
                    activity.getTaskHandler().execute(saveRecordList);
                }
            });
            return;
        }

        String recordId = records.get(position).getImagePath();
        if (RecordDao.findByPath(recordId) == null) {
            UploadPicRecord record = records.get(position);
            PicNoteHelper.addPicNote(activity, record.getTitle(),
                    record.getWidth(), record.getHeight(), record.getRecordPath(),
                    recordId, record.getPm());
            if (noteMode) {
                // The note event carries the id, the noteId argument and the noteId field stored
                // by setNoteMode.
                org.greenrobot.eventbus.EventBus.getDefault().post(new String[]{"PIC_main.NOTE_PIC_ADD_ITEM", recordId, noteId, this.noteId});
            } else {
                org.greenrobot.eventbus.EventBus.getDefault().post(new String[]{"PIC_main.add", recordId, "btRecordModeAdd"});
            }
            // 更新记录状态
            record.setSavedPath(record.getImagePath());
            RecordDao.save(record);
        }
        // The refresh event is posted only outside note mode, whether or not a note was just
        // added.
        if (!noteMode) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new String[]{"PIC_main.refresh", ""});
        }
        // Unlike the empty-list case, here saveRecordList goes to the task handler straight from
        // the worker thread.
        if (saveRecordList != null) {
            activity.getTaskHandler().execute(saveRecordList);
        }
    }

    /**
     * The values are read later, when the worker thread runs addRecordToNote, so set them before
     * calling addRecordAsync.
     */
    public void setNoteMode(boolean noteMode, String noteId) {
        this.noteMode = noteMode;
        this.noteId = noteId;
    }
}
