/*
 * Produces the key used as a new cluster view id. Digest.createKey normally supplies it. If the
 * digest algorithm is missing, the fallback is the current milliseconds followed by a random
 * double, which is computed before the attempt. main prints one key.
 */
package cgdp.recog.domclust;

import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.Digest;

import java.security.NoSuchAlgorithmException;

class DomClustKeyGenerator {
    private static final ApplicationLogger logger = new ApplicationLogger(
            DomClustKeyGenerator.class);
    
    public static String createKey() {
        String backupKey = String.valueOf(System.currentTimeMillis())
                + String.valueOf(Math.random());
        
        try {
            return Digest.createKey();
        } catch (NoSuchAlgorithmException e) {
            logger.warn("Fail to create domclust key.", e);
            return backupKey;
        }
    }
    
    public static void main(String[] args) {
        System.out.println(DomClustKeyGenerator.createKey());
    }
}
