/*
 * Lists upload records with a 1-based index and a state derived from each record: width is the
 * progress maximum and height the current progress. A record reads as failed, in progress or
 * finished. Finished rows show a cover image that opens a detail screen, and an edit button. The
 * edit button loads the record's pen paths on a background thread through DaoUtils and opens the
 * edit screen. Record names, paths and string-array events travel over EventBus. runUploadAsync
 * stores records not yet in the database and announces them. The records list passed in is used
 * directly and shared with the caller; the context is cast to BaseActivity throughout.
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

import com.pritarel.edraw.R;
import com.pritarel.edraw.bean.DrawItem;
import com.pritarel.edraw.commons.base.AppPrefs;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.dao.DaoUtils;
import com.pritarel.edraw.glide.ImageLoader;
import com.pritarel.edraw.ui.draw.UploadFinishedEditActivity;
import com.pritarel.edraw.ui.draw.UploadShowPicDeatilActivity;
import com.pritarel.edraw.util.ThreadUtils;
import com.pritarel.edraw.widget.OnItemClickListener;
import com.pritarel.edraw.widget.TextProgressBar;
import com.pritarel.edraw.widget.drawpadview.DrawPerPen;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class UploadRecordAdapter extends RecyclerView.Adapter<UploadRecordAdapter.RecordViewHolder> {

    /**
     * Posted as a one-element String array just before the edit screen starts.
     */
    public final static String EDIT_RECORD_IMG_CLICK = "com.pritarel.Sketch Book AppContext.ui.btDraw.UploadImgsActivity.EDIT_RECORD_IMG_CLICK";

    private final Context context;

    private OnItemClickListener listener;

    private final List<DrawItem> records;

    private boolean noteMode;
    private String noteTag;

    /**
     * Set to the row whose edit screen was last opened; 0 until any edit succeeds.
     */
    private int selectedPosition = 0;

    public UploadRecordAdapter(Context context, List<DrawItem> records) {
        this.context = context;
        this.records = records;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout parameters declared on the item's root are not
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ui_upload_record_item, null, false);
        return new RecordViewHolder(view);
    }

    /**
     * The overridden payload overload below never calls this one, so all binding happens there.
     */
    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        // No-op，绑定在 payloads 中处理
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (!payloads.isEmpty()) {
            return; // 带 payload 的局部更新不做处理
        }

        // Shown index is 1-based: position 0 displays "1".
        holder.indexText.setText(String.valueOf(position + 1));

        TextProgressBar progressBar = holder.progressBar;
        // Max is set before progress. For example, width 10 with height 0 reads as failed, height
        // 4 as loading, and height 10 as finished.
        progressBar.setMax(records.get(position).getWidth());
        progressBar.setProgress(records.get(position).getHeight());

        int progress = progressBar.getProgress();
        int max = progressBar.getMax();

        // Clears a listener left by an earlier bind of this recycled holder, so only finished rows
        // respond to row clicks.
        holder.rootView.setOnClickListener(null);
        // Zero is tested before equality, so a record with width 0 and height 0 shows as failed
        // rather than finished.
        if (progress == 0) {
            holder.statusText.setText(R.string.upload_loadFaild);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.coverImage.setVisibility(View.INVISIBLE);
            holder.editButton.setVisibility(View.INVISIBLE);
        } else if (progress == max) {
            holder.statusText.setText(R.string.upload_finish);
            holder.coverImage.setVisibility(View.VISIBLE);
            holder.editButton.setVisibility(View.VISIBLE);
            ImageLoader.loadCircleImage(context, records.get(position).getName(),holder.coverImage);

            holder.coverImage.setOnClickListener(v -> onImageClick(holder, position, v));
            holder.editButton.setOnClickListener(v -> onEditClick(position, holder, v));
            // setListener must have been called before a finished row is clicked; this call has no
            // null check.
            holder.rootView.setOnClickListener(v -> listener.onItemClick(v, position));

        } else {
            holder.statusText.setText(R.string.upload_loading);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.coverImage.setVisibility(View.INVISIBLE);
            holder.editButton.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Starts the detail screen first, then posts the record name 500 ms later on the cover view's
     * queue.
     */
    private void onImageClick(RecordViewHolder holder,int position, View view){
        context.startActivity(new Intent(context, UploadShowPicDeatilActivity.class));
        holder.coverImage.postDelayed(()-> postRecordEvent(position),500);
    }

    private void postRecordEvent(int position) {
        // Looks up the record by the position captured at bind time, at the moment the delayed
        // post runs.
        EventBus.getDefault().post(records.get(position).getName());
    }


    /**
     * The constructor's context must be a BaseActivity or these casts throw. A record without
     * content gets a message from a string resource for 1500 ms and no loading; otherwise a
     * cancelable progress dialog stays up while paths load off the main thread.
     */
    private void onEditClick(int position, RecordViewHolder holder, View view) {
        DrawItem item = records.get(position);
        if (item == null || TextUtils.isEmpty(item.getContent())) {
            ((BaseActivity) context).showProgressDelayed((Activity) context, context.getString(2131755419), 1500);
            return;
        }

        ((BaseActivity) context).showProgressCancelable((BaseActivity) context, "", true);

        ThreadUtils.execute(() -> loadRecord(item, position, holder));
    }

    private void loadRecord(DrawItem item, int position, RecordViewHolder holder){
        // The callback may arrive on any thread, so onRecordLoaded hops to the UI thread before
        // touching views or starting activities.
        DaoUtils.loadDrawsInPages(item,(drawItem, paths) -> onRecordLoaded(position,holder,drawItem, paths));
    }


    private void onRecordLoaded(int position, RecordViewHolder holder,DrawItem drawItem, List<DrawPerPen> paths){
        // A null or empty path list counts as a failed load.
        if (paths == null || paths.isEmpty()) {
            ((BaseActivity) context).runOnUiThread(this::showLoadingFailed);
            return;
        }

        ((BaseActivity) context).runOnUiThread(() -> openEditActivity(drawItem, position, holder, paths));
    }


    /**
     * Dismisses the progress dialog and passes typeId, status and layer as extras.
     * selectedPosition is set before the click event is posted, so a subscriber reading
     * getSelectedPosition sees the new row. The path list follows 100 ms after the activity is
     * started.
     */
    private void openEditActivity(DrawItem record, int position, RecordViewHolder holder, List<DrawPerPen> paths) {
        ((BaseActivity) context).clearDialogs();
        Intent intent = new Intent(context, UploadFinishedEditActivity.class);
        intent.putExtra("PlayDrawActivity.w", record.getTypeId());
        intent.putExtra("PlayDrawActivity.pm", record.getStatus());
        intent.putExtra("PlayDrawActivity.h", record.getLayer());

        selectedPosition = position;
        EventBus.getDefault().post(new String[]{EDIT_RECORD_IMG_CLICK});
        context.startActivity(intent);

        holder.coverImage.postDelayed(() -> EventBus.getDefault().post(paths), 100);
    }


    private void showLoadingFailed() {
        ((BaseActivity) context).clearDialogs();
        ((BaseActivity) context).showProgressDelayed((BaseActivity) context, context.getString(2131755419), 1500);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }


    public static class RecordViewHolder extends RecyclerView.ViewHolder {

        TextView indexText;
        View rootView;
        public TextProgressBar progressBar;
        public ImageView coverImage;
        public TextView statusText;
        public ImageView editButton;

        RecordViewHolder(@NonNull View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.progressBar = rootView.findViewById(R.id.progressBar);
            this.statusText = rootView.findViewById(R.id.txt_statusText);
            this.coverImage = rootView.findViewById(R.id.img_coverImage);
            this.indexText = rootView.findViewById(R.id.txt_upload_order);
            this.editButton = rootView.findViewById(R.id.img_edit);
        }
    }

    /**
     * 在后台线程中保存记录图片信息并发送相应事件，完成后执行回调
     *
     * @param act          BaseActivity 上下文
     * @param index        当前记录索引
     * @param picPath      笔记模式下随添加事件一并发送
     * @param onFinishTask 处理完成后回调
     */
    public void runUploadAsync(BaseActivity act, int index, String picPath, Runnable onFinishTask) {
        // When records is non-empty, index must be a valid position, or the background task throws
        // before onFinishTask is posted.
        ThreadUtils.execute(() -> handleRecordUpload(act, onFinishTask, index, picPath));
    }

    /**
     * 记录尚未存入数据库时保存并通知，非笔记模式下发送刷新事件
     *
     * @param act          当前 Activity
     * @param onFinishTask 处理完成后回调
     * @param index        当前索引
     * @param picPath      笔记模式下随添加事件一并发送
     */
    private void handleRecordUpload(BaseActivity act, Runnable onFinishTask, int index, String picPath) {
        // Even with no records, a non-null onFinishTask is still posted through the message
        // handler, so callers get their callback on this path too.
        if (records.isEmpty()) {
            act.runOnUiThread(() -> {
                if (onFinishTask != null) {
                    act.getMessageHandler().post(onFinishTask);
                }
            });
            return;
        }

        String picName = records.get(index).getName();
        DrawItem localItem = DaoUtils.getDrawByPicName(picName);

        // Saves only when no stored item has this picture name, so repeated calls for one record
        // do not duplicate it. The refresh and callback below run either way.
        if (localItem == null) {
            saveAndNotifyRecordUpload(act, index, picName, picPath);
        }

        if (!noteMode) {
            EventBus.getDefault().post(new String[]{"PIC_main.refresh", ""});
        }

        if (onFinishTask != null) {
            act.getMessageHandler().post(onFinishTask);
        }
    }

    /**
     * 保存 DrawItem 并发送添加事件（不同模式不同格式）
     *
     * @param act     当前 Activity
     * @param index   当前索引
     * @param picName 图片名
     * @param picPath 笔记模式下随添加事件一并发送
     */
    private void saveAndNotifyRecordUpload(BaseActivity act, int index, String picName, String picPath) {
        // Not a duplicate: this is the same object held in records, so the content change below is
        // visible to the adapter.
        DrawItem copy = records.get(index);
        // Preferences receive the record's content before it is overwritten with the name.
        AppPrefs.savePicInfo(
                act,
                copy.getUuid(),
                copy.getTypeId(),
                copy.getLayer(),
                copy.getContent(),
                picName,
                copy.getStatus()
        );

        if (noteMode) {
            // Note mode sends name, path and noteTag; otherwise the event carries the name and a
            // fixed mode string.
            EventBus.getDefault().post(new String[]{"PIC_main.NOTE_PIC_ADD_ITEM", picName, picPath, noteTag});
        } else {
            EventBus.getDefault().post(new String[]{"PIC_main.add", picName, "btRecordModeAdd"});
        }

        // After this the stored content equals the name, so onEditClick treats the record as
        // having content whenever its name is non-empty.
        copy.setContent(copy.getName());
        DaoUtils.saveObject(copy);
    }

    /**
     * Affects only uploads handled after this call; noteTag is read only in note mode.
     */
    public void setNoteMode(boolean noteMode, String noteTag) {
        this.noteMode = noteMode;
        this.noteTag = noteTag;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
