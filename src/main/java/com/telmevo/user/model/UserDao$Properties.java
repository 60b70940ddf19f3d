package com.telmevo.user.model;

import a.a.a.f;

public class UserDao$Properties {
        /**
         * Ordinals 0 to 9 match the column order in createTable, the bind index minus one, and the
         * readEntity offsets. Male is declared Boolean but is stored in an INTEGER column as 1 or
         * 0.
         */
        public final static f Id = new f(0, Long.class, "id", true, "ID");
        public final static f Name = new f(1, String.class, "name", false, "NAME");
        public final static f Avatar = new f(2, String.class, "avatar", false, "AVATAR");
        public final static f Intro = new f(3, String.class, "intro", false, "INTRO");
        public final static f Mobile = new f(4, String.class, "mobile", false, "MOBILE");
        public final static f Email = new f(5, String.class, "email", false, "EMAIL");
        public final static f Birthday = new f(6, String.class, "birthday", false, "BIRTHDAY");
        public final static f Position = new f(7, String.class, "position", false, "POSITION");
        public final static f Male = new f(8, Boolean.class, "male", false, "MALE");
        public final static f Ver = new f(9, Long.class, "ver", false, "VER");
    }
