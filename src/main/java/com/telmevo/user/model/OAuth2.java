/*
 * Holds one user's token record, stored by OAuth2Dao with userId as the primary key. Every field
 * is a nullable wrapper, so an unknown value maps to a NULL column.
 */
package com.telmevo.user.model;

public class OAuth2 {

    private Long userId;
    private String access;
    private String refresh;
    /**
     * SigninRequest reads this together with expire as epoch seconds: the token lapses at
     * grantTime + expire.
     */
    private Long grantTime;
    private Integer expire;

    public OAuth2() {
    }

    public OAuth2(Long userId, String access, String refresh, Long grantTime, Integer expire) {
        this.userId = userId;
        this.access = access;
        this.refresh = refresh;
        this.grantTime = grantTime;
        this.expire = expire;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getRefresh() {
        return refresh;
    }

    public void setRefresh(String refresh) {
        this.refresh = refresh;
    }

    public Long getGrantTime() {
        return grantTime;
    }

    public void setGrantTime(Long grantTime) {
        this.grantTime = grantTime;
    }

    public Integer getExpire() {
        return expire;
    }

    public void setExpire(Integer expire) {
        this.expire = expire;
    }
}
