/*
 * Builds one database session that owns a DAO for each mission-related entity table and hands them
 * out through getters. The constructor takes a shared map of DaoConfig templates and clones each
 * one so this session has its own copy. It gives that copy an identity scope of the requested
 * type, builds the matching DAO on it and registers the DAO with the base session under its entity
 * class. Every DAO holds its config and a reference back to this session, so entities loaded
 * through it share the session's caches. clear() empties those caches for every config at once and
 * leaves the database itself untouched.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.dao;

import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.BaseMissionEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.CameraActionItemEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.Coordinate3DEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.HomePointEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.MappingMissionEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.MappingVertexPointEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.NoFLyPointEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.NoFlyZoneBaseEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.NoFlyZoneDetailEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.TaskEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.TaskInfoEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.WaypointEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.WaypointMissionEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs. Each one carries the identity scope that the DAO of the
     * same entity uses, and clear() reaches those scopes through these references, so the configs
     * are kept as fields even though the DAOs hold them too.
     */
    private final DaoConfig mappingMissionEntityDaoConfig;
    private final DaoConfig cameraActionItemEntityDaoConfig;
    private final DaoConfig mappingVertexPointEntityDaoConfig;
    private final DaoConfig noFLyPointEntityDaoConfig;
    private final DaoConfig waypointMissionEntityDaoConfig;
    private final DaoConfig baseMissionEntityDaoConfig;
    private final DaoConfig taskInfoEntityDaoConfig;
    private final DaoConfig taskEntityDaoConfig;
    private final DaoConfig waypointEntityDaoConfig;
    private final DaoConfig homePointEntityDaoConfig;
    private final DaoConfig coordinate3DEntityDaoConfig;
    private final DaoConfig noFlyZoneDetailEntityDaoConfig;
    private final DaoConfig noFlyZoneBaseEntityDaoConfig;

    /**
     * Built once in the constructor and returned unchanged by the getters, so every caller of one
     * session shares the same DAO instance and its cache.
     */
    private final MappingMissionEntityDao mappingMissionEntityDao;
    private final CameraActionItemEntityDao cameraActionItemEntityDao;
    private final MappingVertexPointEntityDao mappingVertexPointEntityDao;
    private final NoFLyPointEntityDao noFLyPointEntityDao;
    private final WaypointMissionEntityDao waypointMissionEntityDao;
    private final BaseMissionEntityDao baseMissionEntityDao;
    private final TaskInfoEntityDao taskInfoEntityDao;
    private final TaskEntityDao taskEntityDao;
    private final WaypointEntityDao waypointEntityDao;
    private final HomePointEntityDao homePointEntityDao;
    private final Coordinate3DEntityDao coordinate3DEntityDao;
    private final NoFlyZoneDetailEntityDao noFlyZoneDetailEntityDao;
    private final NoFlyZoneBaseEntityDao noFlyZoneBaseEntityDao;

    /**
     * The map must hold an entry for every DAO class read below; a missing one makes get return
     * null and the clone call throw a NullPointerException. type decides whether the cloned
     * configs cache entities by key (IdentityScopeType.Session) or not at all
     * (IdentityScopeType.None).
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps the database and the class-to-DAO map that the registerDao calls
        // at the end fill in.
        super(db);
        // Cloning leaves the shared template in the map untouched, so another session built from
        // the same map gets its own identity scope instead of sharing this one. initIdentityScope
        // has to run before the DAO is built on the config.
        mappingMissionEntityDaoConfig = daoConfigMap.get(MappingMissionEntityDao.class).clone();
        mappingMissionEntityDaoConfig.initIdentityScope(type);
        cameraActionItemEntityDaoConfig = daoConfigMap.get(CameraActionItemEntityDao.class).clone();
        cameraActionItemEntityDaoConfig.initIdentityScope(type);
        mappingVertexPointEntityDaoConfig = daoConfigMap.get(MappingVertexPointEntityDao.class).clone();
        mappingVertexPointEntityDaoConfig.initIdentityScope(type);
        noFLyPointEntityDaoConfig = daoConfigMap.get(NoFLyPointEntityDao.class).clone();
        noFLyPointEntityDaoConfig.initIdentityScope(type);
        waypointMissionEntityDaoConfig = daoConfigMap.get(WaypointMissionEntityDao.class).clone();
        waypointMissionEntityDaoConfig.initIdentityScope(type);
        baseMissionEntityDaoConfig = daoConfigMap.get(BaseMissionEntityDao.class).clone();
        baseMissionEntityDaoConfig.initIdentityScope(type);
        taskInfoEntityDaoConfig = daoConfigMap.get(TaskInfoEntityDao.class).clone();
        taskInfoEntityDaoConfig.initIdentityScope(type);
        taskEntityDaoConfig = daoConfigMap.get(TaskEntityDao.class).clone();
        taskEntityDaoConfig.initIdentityScope(type);
        waypointEntityDaoConfig = daoConfigMap.get(WaypointEntityDao.class).clone();
        waypointEntityDaoConfig.initIdentityScope(type);
        homePointEntityDaoConfig = daoConfigMap.get(HomePointEntityDao.class).clone();
        homePointEntityDaoConfig.initIdentityScope(type);
        coordinate3DEntityDaoConfig = daoConfigMap.get(Coordinate3DEntityDao.class).clone();
        coordinate3DEntityDaoConfig.initIdentityScope(type);
        noFlyZoneDetailEntityDaoConfig = daoConfigMap.get(NoFlyZoneDetailEntityDao.class).clone();
        noFlyZoneDetailEntityDaoConfig.initIdentityScope(type);
        noFlyZoneBaseEntityDaoConfig = daoConfigMap.get(NoFlyZoneBaseEntityDao.class).clone();
        noFlyZoneBaseEntityDaoConfig.initIdentityScope(type);

        // Each DAO is constructed only after its config has been cloned and scoped, and it
        // receives this session so that entities it attaches can reach back to it.
        mappingMissionEntityDao = new MappingMissionEntityDao(mappingMissionEntityDaoConfig,
                this);
        cameraActionItemEntityDao = new CameraActionItemEntityDao(cameraActionItemEntityDaoConfig
                , this);
        mappingVertexPointEntityDao = new MappingVertexPointEntityDao(mappingVertexPointEntityDaoConfig,
                this);
        noFLyPointEntityDao = new NoFLyPointEntityDao(noFLyPointEntityDaoConfig,
                this);
        waypointMissionEntityDao = new WaypointMissionEntityDao(waypointMissionEntityDaoConfig,
                this);
        baseMissionEntityDao = new BaseMissionEntityDao(baseMissionEntityDaoConfig,
                this);
        taskInfoEntityDao = new TaskInfoEntityDao(taskInfoEntityDaoConfig,
                this);
        taskEntityDao = new TaskEntityDao(taskEntityDaoConfig,
                this);
        waypointEntityDao = new WaypointEntityDao(waypointEntityDaoConfig,
                this);
        homePointEntityDao = new HomePointEntityDao(homePointEntityDaoConfig,
                this);
        coordinate3DEntityDao = new Coordinate3DEntityDao(coordinate3DEntityDaoConfig,
                this);
        noFlyZoneDetailEntityDao = new NoFlyZoneDetailEntityDao(noFlyZoneDetailEntityDaoConfig,
                this);
        noFlyZoneBaseEntityDao = new NoFlyZoneBaseEntityDao(noFlyZoneBaseEntityDaoConfig,
                this);

        // Registering maps each entity class to its DAO in the base session, so generic session
        // calls such as insert(entity) or load(Class, key) find the right DAO from the entity's
        // class.
        registerDao(MappingMissionEntity.class, mappingMissionEntityDao);
        registerDao(CameraActionItemEntity.class, cameraActionItemEntityDao);
        registerDao(MappingVertexPointEntity.class, mappingVertexPointEntityDao);
        registerDao(NoFLyPointEntity.class, noFLyPointEntityDao);
        registerDao(WaypointMissionEntity.class, waypointMissionEntityDao);
        registerDao(BaseMissionEntity.class, baseMissionEntityDao);
        registerDao(TaskInfoEntity.class, taskInfoEntityDao);
        registerDao(TaskEntity.class, taskEntityDao);
        registerDao(WaypointEntity.class, waypointEntityDao);
        registerDao(HomePointEntity.class, homePointEntityDao);
        registerDao(Coordinate3DEntity.class, coordinate3DEntityDao);
        registerDao(NoFlyZoneDetailEntity.class, noFlyZoneDetailEntityDao);
        registerDao(NoFlyZoneBaseEntity.class, noFlyZoneBaseEntityDao);
    }
    
    /**
     * Drops every cached entity from each table's identity scope, so later loads read fresh rows
     * from the database instead of returning earlier instances; no rows are changed.
     */
    public void clear() {
        mappingMissionEntityDaoConfig.clearIdentityScope();
        cameraActionItemEntityDaoConfig.clearIdentityScope();
        mappingVertexPointEntityDaoConfig.clearIdentityScope();
        noFLyPointEntityDaoConfig.clearIdentityScope();
        waypointMissionEntityDaoConfig.clearIdentityScope();
        baseMissionEntityDaoConfig.clearIdentityScope();
        taskInfoEntityDaoConfig.clearIdentityScope();
        taskEntityDaoConfig.clearIdentityScope();
        waypointEntityDaoConfig.clearIdentityScope();
        homePointEntityDaoConfig.clearIdentityScope();
        coordinate3DEntityDaoConfig.clearIdentityScope();
        noFlyZoneDetailEntityDaoConfig.clearIdentityScope();
        noFlyZoneBaseEntityDaoConfig.clearIdentityScope();
    }

    /**
     * The getters only return the instances built in the constructor and never create a new DAO,
     * so repeated calls yield the same object.
     */
    public MappingMissionEntityDao getMappingMissionEntityDao() {
        return mappingMissionEntityDao;
    }

    public CameraActionItemEntityDao getCameraActionItemEntityDao() {
        return cameraActionItemEntityDao;
    }

    public MappingVertexPointEntityDao getMappingVertexPointEntityDao() {
        return mappingVertexPointEntityDao;
    }

    public NoFLyPointEntityDao getNoFLyPointEntityDao() {
        return noFLyPointEntityDao;
    }

    public WaypointMissionEntityDao getWaypointMissionEntityDao() {
        return waypointMissionEntityDao;
    }

    public BaseMissionEntityDao getBaseMissionEntityDao() {
        return baseMissionEntityDao;
    }

    public TaskInfoEntityDao getTaskInfoEntityDao() {
        return taskInfoEntityDao;
    }

    public TaskEntityDao getTaskEntityDao() {
        return taskEntityDao;
    }

    public WaypointEntityDao getWaypointEntityDao() {
        return waypointEntityDao;
    }

    public HomePointEntityDao getHomePointEntityDao() {
        return homePointEntityDao;
    }

    public Coordinate3DEntityDao getCoordinate3DEntityDao() {
        return coordinate3DEntityDao;
    }

    public NoFlyZoneDetailEntityDao getNoFlyZoneDetailEntityDao() {
        return noFlyZoneDetailEntityDao;
    }

    public NoFlyZoneBaseEntityDao getNoFlyZoneBaseEntityDao() {
        return noFlyZoneBaseEntityDao;
    }
}
