// Stand-in for the device's Android keystore: the "AndroidKeyStore" JCA provider that the platform
// installs in every app process, for runs on the JVM (Robolectric has none). It keeps the entries in
// memory and answers as a device with a trusted execution environment would: EC key pairs and AES
// keys generated from a KeyGenParameterSpec under its alias, a self-signed certificate for each key
// pair carrying the key attestation extension (security level TrustedEnvironment, the spec's
// challenge), and KeyInfo through its KeyFactory. Keys are plain software keys (BouncyCastle);
// nothing is hardware-bound.
// Install it as the platform does, before the app's code runs: AndroidKeyStoreStandIn.install().
package standin;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.KeyPair;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

public final class AndroidKeyStoreStandIn extends Provider {
    private static final Map<String, KeyStore.Entry> ENTRIES = new ConcurrentHashMap<>();
    private static final int TRUSTED_ENVIRONMENT = 1;
    private static final Provider BC = new BouncyCastleProvider();

    public AndroidKeyStoreStandIn() {
        super("AndroidKeyStore", "1.0", "Android keystore stand-in");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyPairGenerator.EC", PairGenerator.class.getName());
        put("KeyGenerator.AES", SecretGenerator.class.getName());
        put("KeyFactory.EC", Factory.class.getName());
    }

    /** Installs the provider once per process, as the platform does. */
    public static synchronized void install() {
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStoreStandIn());
        }
    }

    private static KeyGenParameterSpec spec(AlgorithmParameterSpec params) {
        if (!(params instanceof KeyGenParameterSpec spec)) {
            throw new IllegalArgumentException("a KeyGenParameterSpec is required");
        }
        return spec;
    }

    private static X509Certificate selfSigned(KeyPair pair, KeyGenParameterSpec spec) throws Exception {
        X500Name subject = new X500Name("CN=" + spec.getKeystoreAlias());
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(subject, BigInteger.ONE,
                new Date(System.currentTimeMillis() - 60_000L), new Date(System.currentTimeMillis() + 3650L * 86_400_000L),
                subject, pair.getPublic());
        byte[] challenge = spec.getAttestationChallenge();
        if (challenge != null) {
            // KeyDescription: attestation version and level, keymaster version and level, challenge,
            // unique id, software- and TEE-enforced authorisation lists
            builder.addExtension(new ASN1ObjectIdentifier("1.3.6.1.4.1.11129.2.1.17"), false, new DERSequence(new ASN1Encodable[] {
                new ASN1Integer(3), new ASN1Enumerated(TRUSTED_ENVIRONMENT), new ASN1Integer(4),
                new ASN1Enumerated(TRUSTED_ENVIRONMENT), new DEROctetString(challenge), new DEROctetString(new byte[0]),
                new DERSequence(), new DERSequence()}));
        }
        return new JcaX509CertificateConverter().setProvider(BC).getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withECDSA").setProvider(BC).build(pair.getPrivate())));
    }

    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) {
            KeyStore.Entry entry = ENTRIES.get(alias);
            if (entry instanceof KeyStore.PrivateKeyEntry e) return e.getPrivateKey();
            if (entry instanceof KeyStore.SecretKeyEntry e) return e.getSecretKey();
            return null;
        }

        @Override public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            return ENTRIES.get(alias);
        }

        @Override public Certificate[] engineGetCertificateChain(String alias) {
            return ENTRIES.get(alias) instanceof KeyStore.PrivateKeyEntry e ? e.getCertificateChain() : null;
        }

        @Override public Certificate engineGetCertificate(String alias) {
            KeyStore.Entry entry = ENTRIES.get(alias);
            if (entry instanceof KeyStore.PrivateKeyEntry e) return e.getCertificate();
            if (entry instanceof KeyStore.TrustedCertificateEntry e) return e.getTrustedCertificate();
            return null;
        }

        @Override public Date engineGetCreationDate(String alias) {
            return ENTRIES.containsKey(alias) ? new Date() : null;
        }

        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            ENTRIES.put(alias, key instanceof PrivateKey p ? new KeyStore.PrivateKeyEntry(p, chain)
                    : new KeyStore.SecretKeyEntry((SecretKey) key));
        }

        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("encoded keys are not imported");
        }

        @Override public void engineSetCertificateEntry(String alias, Certificate cert) {
            ENTRIES.put(alias, new KeyStore.TrustedCertificateEntry(cert));
        }

        @Override public void engineDeleteEntry(String alias) {
            ENTRIES.remove(alias);
        }

        @Override public Enumeration<String> engineAliases() {
            return Collections.enumeration(ENTRIES.keySet());
        }

        @Override public boolean engineContainsAlias(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override public int engineSize() {
            return ENTRIES.size();
        }

        @Override public boolean engineIsKeyEntry(String alias) {
            return ENTRIES.get(alias) instanceof KeyStore.PrivateKeyEntry || ENTRIES.get(alias) instanceof KeyStore.SecretKeyEntry;
        }

        @Override public boolean engineIsCertificateEntry(String alias) {
            return ENTRIES.get(alias) instanceof KeyStore.TrustedCertificateEntry;
        }

        @Override public String engineGetCertificateAlias(Certificate cert) {
            for (String alias : ENTRIES.keySet()) {
                if (cert.equals(engineGetCertificate(alias))) return alias;
            }
            return null;
        }

        @Override public void engineStore(OutputStream stream, char[] password) {
        }

        @Override public void engineLoad(InputStream stream, char[] password) {
        }
    }

    public static final class PairGenerator extends KeyPairGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override public void initialize(int keysize, SecureRandom random) {
            throw new IllegalArgumentException("a KeyGenParameterSpec is required");
        }

        @Override public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            spec = spec(params);
        }

        @Override public KeyPair generateKeyPair() {
            try {
                java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("EC", BC);
                AlgorithmParameterSpec curve = spec.getAlgorithmParameterSpec();
                generator.initialize(curve != null ? curve : new ECGenParameterSpec("secp256r1"));
                KeyPair pair = generator.generateKeyPair();
                X509Certificate cert = selfSigned(pair, spec);
                ENTRIES.put(spec.getKeystoreAlias(), new KeyStore.PrivateKeyEntry(pair.getPrivate(), new Certificate[] {cert}));
                return new KeyPair(cert.getPublicKey(), pair.getPrivate());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class SecretGenerator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override protected void engineInit(SecureRandom random) {
            throw new IllegalArgumentException("a KeyGenParameterSpec is required");
        }

        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            spec = spec(params);
        }

        @Override protected void engineInit(int keysize, SecureRandom random) {
            throw new IllegalArgumentException("a KeyGenParameterSpec is required");
        }

        @Override protected SecretKey engineGenerateKey() {
            try {
                javax.crypto.KeyGenerator generator = javax.crypto.KeyGenerator.getInstance("AES", BC);
                generator.init(spec.getKeySize() > 0 ? spec.getKeySize() : 256);
                SecretKey key = generator.generateKey();
                ENTRIES.put(spec.getKeystoreAlias(), new KeyStore.SecretKeyEntry(key));
                return key;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Factory extends KeyFactorySpi {
        @Override protected PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
            throw new InvalidKeySpecException("keys are generated inside the keystore");
        }

        @Override protected PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException {
            throw new InvalidKeySpecException("keys are generated inside the keystore");
        }

        @Override protected <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> keySpec) throws InvalidKeySpecException {
            for (Map.Entry<String, KeyStore.Entry> e : ENTRIES.entrySet()) {
                if (keySpec == KeyInfo.class && e.getValue() instanceof KeyStore.PrivateKeyEntry p && p.getPrivateKey().equals(key)) {
                    String[] none = new String[0];
                    return keySpec.cast(new KeyInfo(e.getKey(), true, 1, 256, null, null, null, 4, none, none, none, none,
                            false, 0, 0, false, false, false, false, false, false, TRUSTED_ENVIRONMENT, -1));
                }
            }
            throw new InvalidKeySpecException("not a key of this keystore");
        }

        @Override protected Key engineTranslateKey(Key key) {
            return key;
        }
    }
}
