// Stand-in for the Android keystore (the "AndroidKeyStore" JCA provider backed by the device's secure
// hardware), which Robolectric lacks. Whoever hosts the app on the JVM calls install(), as the platform
// does on a device. Keys are software keys made to the KeyGenParameterSpec (alias, key size or curve,
// purposes) and kept in memory for the process: KeyStore "AndroidKeyStore", KeyGenerator "AES",
// KeyPairGenerator "EC", KeyFactory "EC" (KeyInfo). It stands in for a device with a hardware keystore:
// KeyInfo says inside secure hardware, and a key generated with an attestation challenge gets a chain
// [key certificate, attestation root] whose key certificate carries the key attestation extension with
// the TrustedEnvironment security level. User-authentication binding is not enforced.
package standin;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreException;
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
import java.security.spec.ECParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

public final class AndroidKeyStoreProvider extends Provider {
    public static final String NAME = "AndroidKeyStore";
    private static final String ATTESTATION_OID = "1.3.6.1.4.1.11129.2.1.17";
    private static final int TRUSTED_ENVIRONMENT = 1;

    /** One keystore entry: a key with its certificate chain, or a certificate alone. */
    private static final class Held {
        final Key key;
        final Certificate[] chain;
        final KeyGenParameterSpec spec;
        final int keySize;
        final Date created = new Date();

        Held(Key key, Certificate[] chain, KeyGenParameterSpec spec, int keySize) {
            this.key = key;
            this.chain = chain;
            this.spec = spec;
            this.keySize = keySize;
        }
    }

    private static final Map<String, Held> ENTRIES = new LinkedHashMap<>();
    private static KeyPair attestationRoot;
    private static X509Certificate attestationRootCert;

    private AndroidKeyStoreProvider() {
        super(NAME, "1.0", "Android keystore stand-in (software keys in memory)");
        put("KeyStore." + NAME, Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
        put("KeyPairGenerator.EC", EcGenerator.class.getName());
        put("KeyFactory.EC", EcKeyFactory.class.getName());
    }

    /** Registers the provider once; a provider of this name from another class loader is replaced. */
    public static synchronized void install() {
        Provider present = Security.getProvider(NAME);
        if (present instanceof AndroidKeyStoreProvider) {
            return;
        }
        if (present != null) {
            Security.removeProvider(NAME);
        }
        Security.addProvider(new AndroidKeyStoreProvider());
    }

    private static synchronized void hold(String alias, Held held) {
        ENTRIES.put(alias, held);
    }

    private static synchronized Held held(String alias) {
        return ENTRIES.get(alias);
    }

    private static KeyGenParameterSpec keyGenSpec(AlgorithmParameterSpec params)
            throws InvalidAlgorithmParameterException {
        if (!(params instanceof KeyGenParameterSpec)) {
            throw new InvalidAlgorithmParameterException("KeyGenParameterSpec required");
        }
        return (KeyGenParameterSpec) params;
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;
        private SecureRandom random;

        @Override
        protected void engineInit(SecureRandom random) {
            throw new UnsupportedOperationException("KeyGenParameterSpec required");
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            throw new UnsupportedOperationException("KeyGenParameterSpec required");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            KeyGenParameterSpec given = keyGenSpec(params);
            int size = given.getKeySize() == -1 ? 128 : given.getKeySize();
            if (size != 128 && size != 192 && size != 256) {
                throw new InvalidAlgorithmParameterException("Unsupported AES key size: " + size);
            }
            this.spec = given;
            this.random = random != null ? random : new SecureRandom();
        }

        @Override
        protected SecretKey engineGenerateKey() {
            if (spec == null) {
                throw new IllegalStateException("Not initialized");
            }
            int size = spec.getKeySize() == -1 ? 128 : spec.getKeySize();
            byte[] bytes = new byte[size / 8];
            random.nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            hold(spec.getKeystoreAlias(), new Held(key, null, spec, size));
            return key;
        }
    }

    public static final class EcGenerator extends KeyPairGeneratorSpi {
        private KeyGenParameterSpec spec;
        private ECGenParameterSpec curve;
        private int size;

        @Override
        public void initialize(int keySize, SecureRandom random) {
            throw new UnsupportedOperationException("KeyGenParameterSpec required");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            KeyGenParameterSpec given = keyGenSpec(params);
            if (given.getAlgorithmParameterSpec() instanceof ECGenParameterSpec) {
                curve = (ECGenParameterSpec) given.getAlgorithmParameterSpec();
            } else if (given.getAlgorithmParameterSpec() != null) {
                throw new InvalidAlgorithmParameterException("ECGenParameterSpec required");
            } else {
                curve = new ECGenParameterSpec("secp" + (given.getKeySize() == -1 ? 256 : given.getKeySize()) + "r1");
            }
            try {
                AlgorithmParameters named = AlgorithmParameters.getInstance("EC");
                named.init(curve);
                size = named.getParameterSpec(ECParameterSpec.class).getCurve().getField().getFieldSize();
            } catch (Exception e) {
                throw new InvalidAlgorithmParameterException("Unsupported curve: " + curve.getName(), e);
            }
            if (given.getKeySize() != -1 && given.getKeySize() != size) {
                throw new InvalidAlgorithmParameterException("Key size does not match the curve");
            }
            spec = given;
        }

        @Override
        public KeyPair generateKeyPair() {
            if (spec == null) {
                throw new IllegalStateException("Not initialized");
            }
            try {
                KeyPairGenerator software = KeyPairGenerator.getInstance("EC");
                software.initialize(curve);
                KeyPair pair = software.generateKeyPair();
                hold(spec.getKeystoreAlias(), new Held(pair.getPrivate(), chain(pair, spec, size), spec, size));
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException("EC key generation failed", e);
            }
        }
    }

    /**
     * Without an attestation challenge the certificate is self-signed by the key; with one, it is
     * signed by the attestation root and carries the key description, as a hardware keystore does.
     */
    private static Certificate[] chain(KeyPair pair, KeyGenParameterSpec spec, int size) throws Exception {
        X500Name subject = X500Name.getInstance(spec.getCertificateSubject().getEncoded());
        byte[] challenge = spec.getAttestationChallenge();
        if (challenge == null) {
            return new Certificate[] {certificate(subject, subject, spec.getCertificateSerialNumber(),
                    spec.getCertificateNotBefore(), spec.getCertificateNotAfter(), pair.getPublic(),
                    pair.getPrivate(), null)};
        }
        X509Certificate root = attestationRoot();
        ASN1EncodableVector purposes = new ASN1EncodableVector();
        for (int bit = 0; bit < 4; bit++) {
            if ((spec.getPurposes() & (1 << bit)) != 0) {
                purposes.add(new ASN1Integer(bit));
            }
        }
        ASN1Encodable teeEnforced = new DERSequence(new ASN1Encodable[] {
                new DERTaggedObject(true, 1, new DERSet(purposes)),
                new DERTaggedObject(true, 2, new ASN1Integer(3)), // EC
                new DERTaggedObject(true, 3, new ASN1Integer(size)),
                new DERTaggedObject(true, 702, new ASN1Integer(0)), // generated
        });
        ASN1Encodable keyDescription = new DERSequence(new ASN1Encodable[] {
                new ASN1Integer(4), new ASN1Enumerated(TRUSTED_ENVIRONMENT),
                new ASN1Integer(41), new ASN1Enumerated(TRUSTED_ENVIRONMENT),
                new DEROctetString(challenge), new DEROctetString(new byte[0]),
                new DERSequence(), teeEnforced,
        });
        X509Certificate leaf = certificate(X500Name.getInstance(root.getSubjectX500Principal().getEncoded()),
                subject, spec.getCertificateSerialNumber(), spec.getCertificateNotBefore(),
                spec.getCertificateNotAfter(), pair.getPublic(), attestationRoot.getPrivate(), keyDescription);
        return new Certificate[] {leaf, root};
    }

    private static synchronized X509Certificate attestationRoot() throws Exception {
        if (attestationRootCert == null) {
            KeyPairGenerator software = KeyPairGenerator.getInstance("EC");
            software.initialize(new ECGenParameterSpec("secp256r1"));
            attestationRoot = software.generateKeyPair();
            X500Name name = new X500Name("CN=Android Keystore Attestation (stand-in)");
            attestationRootCert = certificate(name, name, BigInteger.ONE, new Date(0),
                    new Date(2461449600000L), attestationRoot.getPublic(), attestationRoot.getPrivate(), null);
        }
        return attestationRootCert;
    }

    private static X509Certificate certificate(X500Name issuer, X500Name subject, BigInteger serial,
            Date notBefore, Date notAfter, PublicKey publicKey, PrivateKey signer, ASN1Encodable attestation)
            throws Exception {
        X509v3CertificateBuilder builder =
                new JcaX509v3CertificateBuilder(issuer, serial, notBefore, notAfter, subject, publicKey);
        if (attestation != null) {
            builder.addExtension(new ASN1ObjectIdentifier(ATTESTATION_OID), false, attestation);
        }
        return new JcaX509CertificateConverter()
                .getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(signer)));
    }

    /** KeyInfo for keys this keystore holds; any other key is not an Android keystore key. */
    public static final class EcKeyFactory extends KeyFactorySpi {
        @Override
        @SuppressWarnings("unchecked")
        protected <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> keySpec) throws InvalidKeySpecException {
            if (!KeyInfo.class.equals(keySpec)) {
                throw new InvalidKeySpecException("Only KeyInfo is supported");
            }
            synchronized (AndroidKeyStoreProvider.class) {
                for (Map.Entry<String, Held> entry : ENTRIES.entrySet()) {
                    Held held = entry.getValue();
                    if (held.key == key && held.spec != null) {
                        KeyGenParameterSpec spec = held.spec;
                        return (T) new KeyInfo(entry.getKey(), true, KeyProperties.ORIGIN_GENERATED,
                                held.keySize, spec.getKeyValidityStart(), spec.getKeyValidityForOriginationEnd(),
                                spec.getKeyValidityForConsumptionEnd(), spec.getPurposes(),
                                spec.getEncryptionPaddings(), spec.getSignaturePaddings(), spec.getDigests(),
                                spec.getBlockModes(), spec.isUserAuthenticationRequired(),
                                spec.getUserAuthenticationValidityDurationSeconds(),
                                spec.getUserAuthenticationType(), spec.isUserAuthenticationRequired(),
                                spec.isUserAuthenticationValidWhileOnBody(), spec.isUserPresenceRequired(),
                                spec.isInvalidatedByBiometricEnrollment(), spec.isUserConfirmationRequired(),
                                spec.isUnlockedDeviceRequired(), -1, TRUSTED_ENVIRONMENT);
                    }
                }
            }
            throw new InvalidKeySpecException("Not an Android keystore key");
        }

        @Override
        protected PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
            throw new InvalidKeySpecException("Not supported");
        }

        @Override
        protected PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException {
            throw new InvalidKeySpecException("Not supported");
        }

        @Override
        protected Key engineTranslateKey(Key key) throws InvalidKeyException {
            throw new InvalidKeyException("Not supported");
        }
    }

    /** The keystore view: load(null) only, entries shared by every instance in the process. */
    public static final class Store extends KeyStoreSpi {
        @Override
        public void engineLoad(InputStream stream, char[] password) {
            if (stream != null || password != null) {
                throw new IllegalArgumentException("The Android keystore takes no stream or password");
            }
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("The Android keystore can't be stored");
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            Held held = held(alias);
            return held == null ? null : held.key;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Held held = held(alias);
            return held == null || held.key == null || held.chain == null ? null : held.chain.clone();
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            Held held = held(alias);
            return held == null || held.chain == null ? null : held.chain[0];
        }

        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            Held held = held(alias);
            if (held == null) {
                return null;
            } else if (held.key instanceof PrivateKey) {
                return new KeyStore.PrivateKeyEntry((PrivateKey) held.key, held.chain);
            } else if (held.key instanceof SecretKey) {
                return new KeyStore.SecretKeyEntry((SecretKey) held.key);
            }
            return new KeyStore.TrustedCertificateEntry(held.chain[0]);
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            Held held = held(alias);
            return held == null ? null : held.created;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            hold(alias, new Held(key, chain, null, -1));
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("Encoded keys are not supported");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            hold(alias, new Held(null, new Certificate[] {cert}, null, -1));
        }

        @Override
        public void engineDeleteEntry(String alias) {
            synchronized (AndroidKeyStoreProvider.class) {
                ENTRIES.remove(alias);
            }
        }

        @Override
        public Enumeration<String> engineAliases() {
            synchronized (AndroidKeyStoreProvider.class) {
                return Collections.enumeration(new ArrayList<>(ENTRIES.keySet()));
            }
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return held(alias) != null;
        }

        @Override
        public int engineSize() {
            synchronized (AndroidKeyStoreProvider.class) {
                return ENTRIES.size();
            }
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            Held held = held(alias);
            return held != null && held.key != null;
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            Held held = held(alias);
            return held != null && held.key == null;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            synchronized (AndroidKeyStoreProvider.class) {
                for (Map.Entry<String, Held> entry : ENTRIES.entrySet()) {
                    if (entry.getValue().chain != null && entry.getValue().chain[0].equals(cert)) {
                        return entry.getKey();
                    }
                }
            }
            return null;
        }
    }
}
