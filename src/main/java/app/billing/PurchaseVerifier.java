package app.billing;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a purchase's signature against the app's public key.
 */
public class PurchaseVerifier {

    /**
     * True only when signature is a valid SHA1withRSA signature of signedData under the base64
     * X.509 key; a malformed key or signature throws.
     */
    public static boolean verify(String base64PublicKey, String signedData, String signature) throws Exception {
        byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(key);
        // The signature must cover exactly the UTF-8 bytes of signedData.
        verifier.update(signedData.getBytes("UTF-8"));
        // A signature that decodes but doesn't match returns false instead of throwing.
        return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
    }
}
