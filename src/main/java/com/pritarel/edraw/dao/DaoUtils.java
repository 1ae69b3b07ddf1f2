/*
 * Static helpers query and write greenDAO entities through the session held by the AppContext
 * singleton. Each helper first checks that the app instance and its session exist. When they are
 * missing, it returns null, zero, or nothing at all, so callers must handle a null list.
 * loadDrawsInPages is the one asynchronous path. It parses a drawing's JSON stroke array in groups
 * of 100 on ThreadUtils workers, then hands the merged list to a callback, which may run on a
 * worker thread.
 */
package com.pritarel.edraw.dao;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.pritarel.edraw.bean.BuiltinDevice;
import com.pritarel.edraw.bean.DeviceItem;
import com.pritarel.edraw.bean.DrawItem;
import com.pritarel.edraw.bean.Note;
import com.pritarel.edraw.commons.base.AppPrefs;
import com.pritarel.edraw.ui.AppContext;
import com.pritarel.edraw.util.ThreadUtils;
import com.pritarel.edraw.widget.drawpadview.DrawPerPen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.pritarel.edraw.util.Logger;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.WhereCondition;

public class DaoUtils {
  public static void deleteDrawByPicName(String picName) {
    // The delete runs as SQL on matching rows, while entities already loaded into the session stay
    // cached and are not detached.
    if (AppContext.getInstance() == null || AppContext.getInstance().getDaoSession() == null)
      return;
    AppContext.getInstance()
        .getDaoSession()
        .queryBuilder(DrawItem.class)
        .where(DrawTableDao.Properties.PicName.eq(picName))
        .buildDelete()
        .executeDeleteWithoutDetachingEntities();
  }

  /** Deletes the row of obj (found by its key); callers use it to remove an entity. */
  public static void replaceObject(Object obj) {
    if (AppContext.getInstance() == null || AppContext.getInstance().getDaoSession() == null)
      return;
    AppContext.getInstance().getDaoSession().delete(obj);
  }

  /**
   * Returns null when nothing matches, while greenDAO's unique() throws if more than one row
   * matches.
   */
  public static <T> T queryUnique(Class<T> clazz, WhereCondition property) {
    T t = null;
    if (AppContext.getInstance() == null || AppContext.getInstance().getDaoSession() == null)
      return t;
    t =
        AppContext.getInstance()
            .getDaoSession()
            .queryBuilder(clazz)
            .where(property)
            .build()
            .unique();
    return t;
  }

  /**
   * Returns null when there is no session and a possibly empty list otherwise, so null means
   * "database unavailable" rather than "no rows".
   */
  public static <T> List<T> queryAll(Class<T> clazz) {
    List<T> lists = null;
    if (AppContext.getInstance() == null || AppContext.getInstance().getDaoSession() == null)
      return lists;
    lists = AppContext.getInstance().getDaoSession().queryBuilder(clazz).build().list();
    return lists;
  }

  /**
   * Rows are sorted ascending by the properties in the order given, the first property being the
   * primary sort key.
   */
  public static <T> List<T> queryAllOrdered(Class<T> clazz, Property... orderBy) {
    List<T> lists = null;
    if (AppContext.getInstance() == null || AppContext.getInstance().getDaoSession() == null)
      return lists;
    lists =
        AppContext.getInstance()
            .getDaoSession()
            .queryBuilder(clazz)
            .orderAsc(orderBy)
            .build()
            .list();
    return lists;
  }

  /**
   * An empty or null name returns null before any database access.
   */
  public static DrawItem getDrawByPicName(String picName) {
    if (TextUtils.isEmpty(picName)) return null;
    DrawItem drawItem = null;
    if (AppContext.getInstance() == null || AppContext.getInstance().getDaoSession() == null)
      return drawItem;
    // uniqueOrThrow throws both when no row exists and when several rows share the name, so either
    // case ends as a null result.
    try {
      drawItem =
          AppContext.getInstance()
              .getDaoSession()
              .queryBuilder(DrawItem.class)
              .where(DrawTableDao.Properties.PicName.eq(picName))
              .build()
              .uniqueOrThrow();
    } catch (Exception e) {
      // no unique match: return null
    }
    return drawItem;
  }

  public interface DrawsLoadCallback {
    void onDrawsLoaded(DrawItem drawItem, List<DrawPerPen> drawPerPens);
  }

  /**
   * Parses the drawing's JSON content into DrawPerPen strokes and reports them through the
   * callback, always with a non-null list that may be empty.
   */
  public static void loadDrawsInPages(DrawItem drawItem, DrawsLoadCallback callback) {
    List<DrawPerPen> drawPerPens = new ArrayList<>();
    // A missing item or empty content answers immediately on the caller's thread with an empty
    // list.
    if (drawItem == null || TextUtils.isEmpty(drawItem.getContent())) {
      if (callback != null) {
        callback.onDrawsLoaded(drawItem,drawPerPens);
      }
      return;
    }
    // When the content contains the item's own name, the item is replaced by whatever
    // AppPrefs.getPicInfo returns for that content, and that item's content is parsed instead.
    if (!TextUtils.isEmpty(drawItem.getContent()) && drawItem.getContent().contains(drawItem.getName()))
    {
      drawItem = AppPrefs.getPicInfo(AppContext.getInstance(),drawItem.getContent());
    }
    JSONArray drawArray;
    try {
      // Unparseable JSON still invokes the callback, on the caller's thread, with an empty list.
      drawArray = JSON.parseArray(drawItem.getContent());
    } catch (Exception e) {
      if (callback != null) {
        callback.onDrawsLoaded(drawItem, drawPerPens);
      }
      return;
    }
    final DrawItem finalDrawItem = drawItem;
    // Groups are the ceiling of size/100: for 250 strokes, 250/100 = 2 with remainder 50, so there
    // are 3 groups covering indexes 0–99, 100–199 and 200–249.
    int maxGroupCount = 100;
    int groupNum = drawArray.size() / maxGroupCount;
    groupNum =
        drawArray.size() % maxGroupCount == 0
            ? groupNum
            : groupNum + 1;
    // An empty JSON array gives zero groups, so the callback runs synchronously with an empty
    // list.
    if (groupNum == 0) {
      if (callback != null) {
        callback.onDrawsLoaded(finalDrawItem, drawPerPens);
      }
    } else {
      Map<Integer, List<DrawPerPen>> groupMap = new HashMap<>();
      for (int i = 0; i < groupNum; i++) {
        groupMap.put(i, new ArrayList<>());
      }
      // Each group is parsed on its own task; the task that completes the last group delivers the result
      for (int gNum=0;gNum<groupNum;gNum++){
        final int finalGNum = gNum;
        ThreadUtils.execute(() -> {
          List<DrawPerPen> parsed = new ArrayList<>();
          // The last group's range overruns the array, and the size check skips those indexes; for
          // 250 strokes, j runs 200–299 but only 200–249 are read.
          for (int j = finalGNum * maxGroupCount; j < (finalGNum + 1) * maxGroupCount; j++) {
            if (j < drawArray.size()) {
              parsed.add(drawArray.getObject(j, DrawPerPen.class));
            }
          }
          // Merging, counting and delivery share one lock, so only the task whose group brings the
          // total up to the array size sees the full count and delivers the result.
          synchronized (groupMap) {
            groupMap.get(finalGNum).addAll(parsed);
            int count = 0;
            for (int h=0;h<groupMap.size();h++){
              count+=groupMap.get(h).size();
            }
            // Completion is detected by total stroke count rather than by finished tasks, and
            // groups are appended in index order so the strokes keep their original sequence.
            if(count==drawArray.size()){
              for (int g = 0; g < groupMap.size(); g++) {
                drawPerPens.addAll(groupMap.get(g));
              }
              if (callback != null) {
                callback.onDrawsLoaded(finalDrawItem, drawPerPens);
              }
              // Clearing the map and the array after delivery releases the parsed data. The
              // callback runs on this worker thread while the lock is still held.
              groupMap.clear();
              drawArray.clear();
              System.gc();
            }
          }
        });
      }
    }
  }

  /**
   * Matches notes whose subject name is any entry in the given list.
   */
  public static List<Note> queryNotesBySubjectNames(List<String> subjectNames) {
    List<Note> durationLists = null;
    if (AppContext.getInstance() == null || AppContext.getInstance().getDaoSession() == null)
      return durationLists;
    durationLists =
        AppContext.getInstance()
            .getDaoSession()
            .queryBuilder(Note.class)
            .where(NoteDbTableDao.Properties.NoteSubjectName.in(subjectNames))
            .build()
            .list();
    return durationLists;
  }

  /**
   * The count is done in SQL without loading entities, and it is 0 when there is no session.
   */
  public static long countNotes() {
    long count = 0;
    if (AppContext.getInstance() == null || AppContext.getInstance().getDaoSession() == null)
      return count;
    count = AppContext.getInstance().getDaoSession().queryBuilder(Note.class).buildCount().count();
    return count;
  }

  public static List<Note> queryNotesBySubject(String subject) {
    if (TextUtils.isEmpty(subject)) return null;
    List<Note> durationLists = null;
    if (AppContext.getInstance() == null || AppContext.getInstance().getDaoSession() == null)
      return durationLists;
    durationLists =
        AppContext.getInstance()
            .getDaoSession()
            .queryBuilder(Note.class)
            .where(NoteDbTableDao.Properties.NoteSubjectName.eq(subject))
            .build()
            .list();
    return durationLists;
  }

  /**
   * Looks up a BuiltinDevice by the NoteSubjectName property, tolerating duplicates.
   */
  public static BuiltinDevice findSubjectByName(String subject) {
    if (TextUtils.isEmpty(subject)) return null;
    BuiltinDevice reviewSubject = null;
    if (AppContext.getInstance() == null || AppContext.getInstance().getDaoSession() == null)
      return reviewSubject;
    Query<BuiltinDevice> builder =
        AppContext.getInstance()
            .getDaoSession()
            .queryBuilder(BuiltinDevice.class)
            .where(NoteSubjectTableDao.Properties.NoteSubjectName.eq(subject))
            .build();
    // If unique() throws because several rows share the name, the first row of the full list is
    // used instead; no match gives null.
    try {
      reviewSubject = builder.unique();
    } catch (Exception e) {
      List<BuiltinDevice> items = builder.list();
      if (items != null && !items.isEmpty()) {
        reviewSubject = items.get(0);
      }
    }

    return reviewSubject;
  }

  /**
   * Unlike queryAll, this returns an empty list rather than null when the table has no rows, but
   * it still returns null without a session.
   */
  public static List<BuiltinDevice> queryAllSubjects() {
    List<BuiltinDevice> reviewSubjects = null;
    if (AppContext.getInstance() == null || AppContext.getInstance().getDaoSession() == null)
      return reviewSubjects;
    reviewSubjects = new ArrayList<>();

    List<BuiltinDevice> items =
        AppContext.getInstance()
            .getDaoSession()
            .queryBuilder(BuiltinDevice.class)
            .build()
            .list();

    if (items != null && !items.isEmpty()) {
      reviewSubjects.addAll(items);
    }
    return reviewSubjects;
  }

  /**
   * The long row count is narrowed to int.
   */
  public static int countSubjects() {
    int count = 0;
    if (AppContext.getInstance() == null || AppContext.getInstance().getDaoSession() == null)
      return count;
    count = (int) AppContext.getInstance().getDaoSession().queryBuilder(BuiltinDevice.class).count();
    return count;
  }

  public static int countRecords() {
    int count = 0;
    if (AppContext.getInstance() == null || AppContext.getInstance().getDaoSession() == null)
      return count;
    count = (int) AppContext.getInstance().getDaoSession().queryBuilder(DeviceItem.class).count();
    return count;
  }

  /**
   * insertOrReplace overwrites any row with the same key. Failures, including session access, are
   * logged and swallowed, so callers get no signal that a save failed.
   */
  public static void saveObject(Object tBean) {
    try {
      if (AppContext.getInstance() == null || AppContext.getInstance().getDaoSession() == null)
        return;
      AppContext.getInstance().getDaoSession().insertOrReplace(tBean);
    } catch (Exception ex){
      Logger.error("saveObjectToDb-->"+ex.toString());
    }
  }
}
