/*
 * Builds the per-session set of six DAOs from the config map a DaoMaster passes in. Each DAO gets
 * its own copy of its config, whose identity scope serves only this session. Each entity class is
 * registered against its DAO so the session's generic entity operations can find the right DAO by
 * class. clearDaoCaches empties all six scopes at once, and the getters hand out the same DAO
 * instances for the session's whole life.
 */
package com.pritarel.edraw.dao;

import com.pritarel.edraw.bean.BuiltinDevice;
import com.pritarel.edraw.bean.DeviceInfoTable;
import com.pritarel.edraw.bean.DeviceItem;
import com.pritarel.edraw.bean.DrawItem;
import com.pritarel.edraw.bean.FileRecord;
import com.pritarel.edraw.bean.Note;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig deviceInfoTableDaoConfig;
    private final DaoConfig drawTableDaoConfig;
    private final DaoConfig errorTableDaoConfig;
    private final DaoConfig noteDbTableDaoConfig;
    private final DaoConfig noteSubjectTableDaoConfig;
    private final DaoConfig subjectTableDaoConfig;

    private final DeviceInfoTableDao deviceInfoTableDao;
    private final DrawTableDao drawTableDao;
    private final ErrorTableDao errorTableDao;
    private final NoteDbTableDao noteDbTableDao;
    private final NoteSubjectTableDao noteSubjectTableDao;
    private final SubjectTableDao subjectTableDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps this session's identity scope out of the master's shared config, so two
        // sessions from one DaoMaster do not share cached entities; initIdentityScope with
        // IdentityScopeType.None leaves the clone without a cache.
        deviceInfoTableDaoConfig = daoConfigMap.get(DeviceInfoTableDao.class).clone();
        deviceInfoTableDaoConfig.initIdentityScope(type);

        drawTableDaoConfig = daoConfigMap.get(DrawTableDao.class).clone();
        drawTableDaoConfig.initIdentityScope(type);

        errorTableDaoConfig = daoConfigMap.get(ErrorTableDao.class).clone();
        errorTableDaoConfig.initIdentityScope(type);

        noteDbTableDaoConfig = daoConfigMap.get(NoteDbTableDao.class).clone();
        noteDbTableDaoConfig.initIdentityScope(type);

        noteSubjectTableDaoConfig = daoConfigMap.get(NoteSubjectTableDao.class).clone();
        noteSubjectTableDaoConfig.initIdentityScope(type);

        subjectTableDaoConfig = daoConfigMap.get(SubjectTableDao.class).clone();
        subjectTableDaoConfig.initIdentityScope(type);

        // Each DAO is built from its cloned config and this session, so the six DAOs share one
        // database and one session.
        deviceInfoTableDao = new DeviceInfoTableDao(deviceInfoTableDaoConfig, this);
        drawTableDao = new DrawTableDao(drawTableDaoConfig, this);
        errorTableDao = new ErrorTableDao(errorTableDaoConfig, this);
        noteDbTableDao = new NoteDbTableDao(noteDbTableDaoConfig, this);
        noteSubjectTableDao = new NoteSubjectTableDao(noteSubjectTableDaoConfig, this);
        subjectTableDao = new SubjectTableDao(subjectTableDaoConfig, this);

        // The keys are entity classes, as the names stand, each mapped to the DAO whose generic
        // type is that class; an entity of a class not listed here has no DAO to go to through the
        // session's generic insert, update or delete.
        registerDao(DeviceInfoTable.class, deviceInfoTableDao);
        registerDao(DrawItem.class, drawTableDao);
        registerDao(FileRecord.class, errorTableDao);
        registerDao(Note.class, noteDbTableDao);
        registerDao(BuiltinDevice.class, noteSubjectTableDao);
        registerDao(DeviceItem.class, subjectTableDao);
    }

    public SubjectTableDao getSubjectTableDao() {
        return subjectTableDao;
    }

    /**
     * Only the caches are emptied: later loads read rows from the database again, while entity
     * objects already handed out keep their current values.
     */
    public void clearDaoCaches() {
        this.deviceInfoTableDaoConfig.clearIdentityScope();
        this.drawTableDaoConfig.clearIdentityScope();
        this.errorTableDaoConfig.clearIdentityScope();
        this.noteDbTableDaoConfig.clearIdentityScope();
        this.noteSubjectTableDaoConfig.clearIdentityScope();
        this.subjectTableDaoConfig.clearIdentityScope();
    }

    public DeviceInfoTableDao getDeviceInfoTableDao() {
        return deviceInfoTableDao;
    }

    public DrawTableDao getDrawTableDao() {
        return drawTableDao;
    }

    public ErrorTableDao getErrorTableDao() {
        return errorTableDao;
    }

    public NoteDbTableDao getNoteDbTableDao() {
        return noteDbTableDao;
    }

    public NoteSubjectTableDao getNoteSubjectTableDao() {
        return noteSubjectTableDao;
    }
}
