/*
 * Holds one user's profile, persisted by UserDao with id as the primary key. Every field is a
 * wrapper type, so an unknown value stays null. UserUtils fills this object from JSON and merges
 * updates into it, treating null as "leave unchanged".
 */
package com.telmevo.user.model;

public class User {

    private Long id;
    private String name;
    private String avatar;
    private String intro;
    private String mobile;
    private String email;
    private String birthday;
    private String position;
    /**
     * Null when unknown; UserDao stores true as 1 and false as 0.
     */
    private Boolean male;
    /**
     * Never set by UserUtils.updateUserFromJson; mergeUserChanges copies it without counting it as
     * a profile change.
     */
    private Long ver;

    public User() {
    }

    /**
     * Arguments follow the order in which UserDao.readEntity reads columns, from ID at offset 0 to
     * VER at offset 9.
     */
    public User(Long id, String name, String avatar, String intro,
            String mobile, String email, String birthday, String position,
            Boolean male, Long ver) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.intro = intro;
        this.mobile = mobile;
        this.email = email;
        this.birthday = birthday;
        this.position = position;
        this.male = male;
        this.ver = ver;
    }

    public Long getId() {
        return id;
    }

    public void setMale(Boolean male) {
        this.male = male;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setVer(Long ver) {
        this.ver = ver;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIntro() {
        return intro;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }

    public Boolean getMale() {
        return male;
    }

    public Long getVer() {
        return ver;
    }
}
