// Part of the Play services stand-ins (SafetyNet attestation, Play Integrity): signs the verdict a device
// with a genuine, healthy Play install gets, as a compact JWS (ES256) whose three parts are Base64 without
// padding. The signing key is made once per process; nothing here checks the verdicts.
package standin;

import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;

public final class PlayVerdicts {
    private static KeyPair key;

    private PlayVerdicts() {
    }

    public static synchronized String sign(JsonObject payload) {
        try {
            if (key == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                generator.initialize(new ECGenParameterSpec("secp256r1"));
                key = generator.generateKeyPair();
            }
            Base64.Encoder encoder = Base64.getEncoder().withoutPadding();
            String signingInput = encoder.encodeToString("{\"alg\":\"ES256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                    + "." + encoder.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initSign(key.getPrivate());
            signature.update(signingInput.getBytes(StandardCharsets.US_ASCII));
            return signingInput + "." + encoder.encodeToString(signature.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
