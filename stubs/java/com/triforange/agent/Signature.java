// Stand-in for the triforange agent library's com.triforange.agent.Signature (no registry serves it).
package com.triforange.agent;

public class Signature {
    private final StringBuilder text = new StringBuilder();

    public Signature(String timestamp) {
        text.append(timestamp);
    }

    public Signature add(String field) {
        text.append(field);
        return this;
    }

    /** Lower-case hex SHA-1 of the constructor's string followed by every added field (UTF-8). */
    public String finish() {
        return Util.hex(Util.digest("SHA-1", text.toString()));
    }
}
