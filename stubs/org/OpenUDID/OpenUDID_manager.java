// Stand-in for the OpenUDID library: a random 64-bit hex id, made on the first call and the same
// afterwards.
package org.OpenUDID;

import java.security.SecureRandom;

public class OpenUDID_manager {

    private static String openUDID;

    public static synchronized String getOpenUDID() {
        if (openUDID == null) {
            // Kept only for this process here; OpenUDID stores its id so it lasts across launches.
            openUDID = String.format("%016x", new SecureRandom().nextLong());
        }
        return openUDID;
    }
}
