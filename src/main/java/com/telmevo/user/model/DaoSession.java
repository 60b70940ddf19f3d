package com.telmevo.user.model;

import a.a.a.a.d;
import a.a.a.b.a_2;
import a.a.a.c;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

/**
 * Holds one UserDao and one OAuth2Dao on the same database. A missing config entry for either DAO
 * class throws NullPointerException.
 */
public class DaoSession extends c {

    private final a_2 userDaoConfig;
    private final a_2 oauth2DaoConfig;

    private final UserDao userDao;
    private final OAuth2Dao oauth2Dao;

    public DaoSession(SQLiteDatabase db, d type,
                      Map<Class<? extends a.a.a.a_2<?, ?>>, a_2> daoConfigs) {
        super(db);

        userDaoConfig = daoConfigs.get(UserDao.class).a();
        userDaoConfig.a(type);

        oauth2DaoConfig = daoConfigs.get(OAuth2Dao.class).a();
        oauth2DaoConfig.a(type);

        userDao = new UserDao(userDaoConfig, this);
        oauth2Dao = new OAuth2Dao(oauth2DaoConfig, this);

        // Each DAO is registered under the entity class it handles.
        a(User.class, userDao);
        a(OAuth2.class, oauth2Dao);
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public OAuth2Dao getOAuth2Dao() {
        return oauth2Dao;
    }

}
