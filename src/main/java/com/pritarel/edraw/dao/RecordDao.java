package com.pritarel.edraw.dao;

import android.text.TextUtils;

import com.pritarel.edraw.bean.BuiltinDevice;
import com.pritarel.edraw.bean.DeviceItem;
import com.pritarel.edraw.bean.DrawItem;
import com.pritarel.edraw.bean.UploadPicRecord;
import com.pritarel.edraw.ui.AppContext;

import java.util.List;

/**
 * Record access for the subject seeding and the received pictures. Note subjects live in table
 * vson_note_subject_entity (BuiltinDevice), writer subjects in vson_subject_entity (DeviceItem);
 * a received picture is a DrawItem row whose picture name is the image path.
 */
public class RecordDao {

    public interface RecordsCallback {
        void onRecordsLoaded(UploadPicRecord record, List records);
    }

    public static int countNoteSubjects() {
        return DaoUtils.countSubjects();
    }

    public static int countWriterSubjects() {
        return DaoUtils.countRecords();
    }

    /**
     * Stores a subject (NoteSubject, WriterSubject) through the DAO of its table; any other entity
     * through DaoUtils.
     */
    public static void insert(Object entity) {
        if (AppContext.getInstance() == null || AppContext.getInstance().getDaoSession() == null)
            return;
        if (entity instanceof BuiltinDevice) {
            AppContext.getInstance().getDaoSession().getNoteSubjectTableDao().insertOrReplace((BuiltinDevice) entity);
        } else if (entity instanceof DeviceItem) {
            AppContext.getInstance().getDaoSession().getSubjectTableDao().insertOrReplace((DeviceItem) entity);
        } else {
            DaoUtils.saveObject(entity);
        }
    }

    /**
     * The stored picture with this image path, or null.
     */
    public static UploadPicRecord findByPath(String imagePath) {
        DrawItem drawItem = DaoUtils.getDrawByPicName(imagePath);
        if (drawItem == null) {
            return null;
        }
        return new UploadPicRecord(drawItem.getName(), drawItem.getContent(), drawItem.getName(),
                drawItem.getTypeId(), drawItem.getLayer(), drawItem.getStatus());
    }

    /**
     * Stores the picture (width, height, record path and pressure maximum under its image path)
     * unless it is stored already.
     */
    public static void save(UploadPicRecord record) {
        if (record == null || TextUtils.isEmpty(record.getImagePath()) || findByPath(record.getImagePath()) != null) {
            return;
        }
        String recordPath = record.getRecordPath() == null ? "" : record.getRecordPath();
        DaoUtils.saveObject(new DrawItem(record.getWidth(), record.getHeight(), 0L, recordPath,
                record.getImagePath(), record.getPm()));
    }

    /**
     * Loads the strokes stored for the record's picture; the callback gets an empty list when
     * there are none.
     */
    public static void queryRecords(UploadPicRecord record, RecordsCallback callback) {
        DrawItem drawItem = record == null ? null : DaoUtils.getDrawByPicName(record.getImagePath());
        DaoUtils.loadDrawsInPages(drawItem, (item, strokes) -> {
            if (callback != null) {
                callback.onRecordsLoaded(record, strokes);
            }
        });
    }
}
