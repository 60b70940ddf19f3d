/*
 * Numeric result codes grouped by range: 0 for no error, 10000 for the internal error, and
 * separate 2xxxx and 3xxxx blocks.
 */
package com.telmevo.common;

public enum ErrorCode {
    NO_ERROR(0),

    INTERNAL_ERROR(10000),

    INVALID_PARAMETERS(20000),
    INVALID_ACCESS_TOKEN(20001),
    INVALID_TIMESTAMP(20002),
    INVALID_VERIFY_CODE(20003),
    INVALID_REFRESH_TOKEN(20004),

    ACCESS_TOKEN_EXPIRED(20005),
    ALREADY_EXIST(20006),
    NOT_EXIST(20007),
    OPERATION_TOO_OFTEN(20008),
    VIOLATE_LIMIT(20009),

    NETWORK_ERROR(30000),
    FILE_IO_ERROR(30001),
    USER_KICKOUT(30002),
    DB_ERROR(30003);

    private int code;

    private ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the number rather than the constant name, so concatenating INVALID_TIMESTAMP into a
     * string yields 20002.
     */
    public String toString() {
        return String.valueOf(code);
    }
};
