package com.telmevo.user.model;

import a.a.a.f;

public class OAuth2Dao$Properties {
        /**
         * Ordinals and column names follow createTable's column order and readEntity's offsets, so
         * they must change together.
         */
        public final static f UserId = new f(0, Long.class, "userId", true, "USER_ID");
        public final static f Access = new f(1, String.class, "access", false, "ACCESS");
        public final static f Refresh = new f(2, String.class, "refresh", false, "REFRESH");
        public final static f GrantTime = new f(3, Long.class, "grantTime", false, "GRANT_TIME");
        public final static f Expire = new f(4, Integer.class, "expire", false, "EXPIRE");
    }
