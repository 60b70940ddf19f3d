/*
 * Builds one database session over a single SQLiteDatabase that owns one UserDao and one
 * OAuth2Dao. The constructor clones each DAO's shared config and gives the clone an identity scope
 * of the requested type. It then builds the DAO from that clone and registers it under its entity
 * class, and the getters return these same instances.
 */
package com.telmevo.user.model;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig oauth2DaoConfig;

    private final UserDao userDao;
    private final OAuth2Dao oauth2Dao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigs) {
        super(db);

        // Cloning keeps the identity scope set up next private to this session; the map must hold
        // entries for both DAO classes.
        userDaoConfig = daoConfigs.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        oauth2DaoConfig = daoConfigs.get(OAuth2Dao.class).clone();
        oauth2DaoConfig.initIdentityScope(type);

        userDao = new UserDao(userDaoConfig, this);
        oauth2Dao = new OAuth2Dao(oauth2DaoConfig, this);

        registerDao(User.class, userDao);
        registerDao(OAuth2.class, oauth2Dao);
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public OAuth2Dao getOAuth2Dao() {
        return oauth2Dao;
    }

}
