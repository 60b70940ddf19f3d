/*
 * Thin static wrappers over the agent library's password salting and request signing.
 */
package com.telmevo.common;

import com.triforange.agent.Signature;
import com.triforange.agent.Util;

public class SignUtil {
    public static String saltPassword(String password) {
        return Util.saltPassword(password);
    }

    public static String sign(String timestamp, String... fields) {
        // The signature is seeded with the timestamp, the fields are added in argument order, and
        // finish produces the result.
        Signature signature = new Signature(timestamp);
        
        for (String field : fields) {
            signature.add(field);
        }
        
        return signature.finish();
    }
}
