/*
 * Saves a user row: a new id is inserted, and otherwise the given user's changes are merged into
 * the stored row, which is then updated.
 */
package com.telmevo.user.remote;

import com.telmevo.user.model.DaoSession;
import com.telmevo.user.model.User;
import com.telmevo.user.model.UserDao;
import com.telmevo.user.util.UserUtils;

public class UserDaoHelper {

    public static void saveUser(DaoSession session, User user) {
        UserDao dao = session.getUserDao();
        User storedUser = dao.load(user.getId());
        if (storedUser == null) {
            dao.insertOrReplace(user);
        } else {
            UserUtils.mergeUserChanges(user, storedUser);
            dao.update(storedUser);
        }
    }
}
