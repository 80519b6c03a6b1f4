// Stand-in for the HMS SDK class of this name, for tests and the example.
package com.huawei.android.hms.agent.pay;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

public class PaySignUtil {

    /** Signs content with SHA256withRSA; privateKey is a base64 PKCS#8 RSA key. Null when the key can't be read. */
    public static String rsaSign(String content, String privateKey) {
        if (content == null || privateKey == null) {
            return null;
        }
        try {
            byte[] keyBytes = Base64.getDecoder().decode(privateKey.trim());
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(key);
            signer.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signer.sign());
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return null;
        }
    }
}
