// Stand-in server for the hosts the app talks to that can't be had here: the app service, CMS,
// app distribution, the device-management server (PDM, plain) with its SCEP endpoint, and AWS
// (SQS, Cognito identity + STS, CloudWatch Logs, Kinesis Firehose, Mobile Analytics, S3).
// JDK com.sun.net.httpserver on localhost; answers are computed from the requests and from the data
// files in stubs/standin/data (system property standin.data overrides that folder).
//
// Each host is served under a prefix made of its first host label, so a base URL maps by one rule:
// https://<label>.corp.example/<path> -> http://localhost:<port>/<label>/<path> (a base must end in "/").
//   /cms-api/prod/cars/negotiate    POST {make,model,code}: new device identifier, username, token
//   /cms-api/prod/cars/register     POST {identifier,username,csr,token}: signs the PEM CSR with the CMS CA
//   /cms-api/prod/cars/cap/renew    POST {claim_jwt}: verifies the claim with the device's certificate,
//                                   signs the "csr" found in it
//   /cms-api/prod/cars/cap/sts      POST {jwt}: verifies it, returns session credentials, region and an
//                                   SQS queue URL on this server
//   /appservice/...                 services, services/top, app-config/allowed-domains,
//                                   app-config/feature-flags, app-config/public/device-support (unsigned),
//                                   data-key (GET), cognito-identity, feedback, revoke; every signed
//                                   call's Authorization JWT must verify with a certificate CMS issued
//                                   to its "sub", else 401
//   /service/cognito-identity, /us-west-2/cognito-identity   the app service's Cognito identity URL, on its
//                                   plain and its regional host (<region>.service.example)
//   /appdist/version-manifest, /appdist/install-link    ?channel=&platform=
//   /devicemgmt/pdm/...             enroll, enroll/renew, checkin/{uuid}, server/{uuid} (command loop),
//                                   check_mdm, device/posture, device/synchronize, appclaims,
//                                   safetynet/token, playintegrity/nonce, push/register; check_mdm asks a
//                                   device to enrol again (re_enroll) when its certificate has expired or it
//                                   enrolled before pdm.json's re_enroll_enrolled_before (an ISO instant)
//   /devicemgmt/emm/checkin[/{uuid}]  EMM check-in; with a uuid: MDM -> EMM migration (registration_url)
//   /devicemgmt/profile/scep?operation=GetCACert | PKIOperation   SCEP with its own CA hierarchy
//   /sqs/<account>/<queue>          AWS query protocol SendMessage (answers the body's MD5)
//   /cognito-identity/              AWS JSON 1.1 (X-Amz-Target): GetId, GetOpenIdToken,
//                                   GetCredentialsForIdentity
//   /sts/                           AWS query protocol AssumeRoleWithWebIdentity
//   /s3/<bucket>/<key>              PUT object (path style); answers the content's MD5 as ETag
// Plain JSON endpoints for the client stand-ins of AWS modules that are not served; the action is the
// last path segment (or the X-Amz-Target suffix), bodies use the AWS field names, errors are
// 400 {"__type": "<ExceptionName>", "message": ...}:
//   /logs/CreateLogStream {logGroupName,logStreamName}  (ResourceAlreadyExistsException)
//   /logs/DescribeLogStreams {logGroupName,logStreamNamePrefix} -> {logStreams:[{logStreamName,...}]}
//   /logs/PutLogEvents {logGroupName,logStreamName,logEvents:[{timestamp,message}]}
//                      -> {nextSequenceToken}  (ResourceNotFoundException for an unknown stream)
//   /firehose/PutRecordBatch {DeliveryStreamName,Records:[{Data:<base64>}]} -> {FailedPutCount,RequestResponses}
//   /mobileanalytics/PutEvents {events:[...]} -> {}
// NTP (the app's time server) on UDP port 123 of localhost, from this machine's clock, when the port can be had.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSAbsentContent;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

public final class StandInServer {
    private static final String REGION = "us-west-2";
    private static final String ACCOUNT = "000000000000";
    private static final long DAY = 24L * 3600 * 1000;

    private final HttpServer http;
    private final DatagramSocket ntp;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Path data;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final byte[] dataKeySecret = new byte[32];

    // CMS CA, and the SCEP hierarchy: root (path length 1) -> intermediate (0) -> RA and device certs
    private final KeyPair cmsKey;
    private final X509Certificate cmsCa;
    private final KeyPair scepRootKey;
    private final X509Certificate scepRoot;
    private final KeyPair scepIntermediateKey;
    private final X509Certificate scepIntermediate;
    private final KeyPair raKey;
    private final X509Certificate raCert;

    // what devices registered or enrolled
    private final Map<String, String> negotiateTokens = new ConcurrentHashMap<>();
    private final Map<String, List<X509Certificate>> cmsCertificates = new ConcurrentHashMap<>();
    private final Map<String, String> installTokens = new ConcurrentHashMap<>();
    private final Map<String, X509Certificate> scepCertificates = new ConcurrentHashMap<>();
    private final Map<String, Instant> enrolledAt = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> commandQueues = new ConcurrentHashMap<>();
    private final Map<String, Map<String, JsonObject>> commandResponses = new ConcurrentHashMap<>();
    private final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    private final Map<String, String> cognitoTokens = new ConcurrentHashMap<>();
    private final Map<String, List<String>> logStreams = new ConcurrentHashMap<>();

    // what tests look at
    private final List<String> feedback = new CopyOnWriteArrayList<>();
    private final List<String> revocations = new CopyOnWriteArrayList<>();
    private final List<String> queueMessages = new CopyOnWriteArrayList<>();
    private final List<String> pdmMessages = new CopyOnWriteArrayList<>();
    private final List<String> logEvents = new CopyOnWriteArrayList<>();
    private final List<String> firehoseRecords = new CopyOnWriteArrayList<>();
    private final List<String> analyticsEvents = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> s3Objects = new ConcurrentHashMap<>();

    private StandInServer(int port, Path data) throws Exception {
        this.data = data;
        random.nextBytes(dataKeySecret);
        cmsKey = rsaKeyPair();
        cmsCa = certificate("CN=Stand-in CMS CA", cmsKey, "CN=Stand-in CMS CA", cmsKey.getPublic(), 1, 3650);
        scepRootKey = rsaKeyPair();
        scepRoot = certificate("CN=Stand-in SCEP root", scepRootKey, "CN=Stand-in SCEP root",
                scepRootKey.getPublic(), 1, 3650);
        scepIntermediateKey = rsaKeyPair();
        scepIntermediate = certificate("CN=Stand-in SCEP root", scepRootKey, "CN=Stand-in SCEP intermediate",
                scepIntermediateKey.getPublic(), 0, 3650);
        raKey = rsaKeyPair();
        raCert = certificate("CN=Stand-in SCEP intermediate", scepIntermediateKey, "CN=Stand-in SCEP RA",
                raKey.getPublic(), -1, 3650);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
        ntp = ntp();
    }

    /** The NTP server, or null when port 123 can't be had (taken, or no right to it): the app then keeps its clock. */
    private DatagramSocket ntp() {
        try {
            DatagramSocket socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 123));
            executor.execute(() -> answerNtp(socket));
            return socket;
        } catch (IOException e) {
            return null;
        }
    }

    /** Server mode: each request comes back with its transmit time as origin and this machine's time (stratum 2, precision 2^-20 s). */
    private static void answerNtp(DatagramSocket socket) {
        byte[] packet = new byte[48];
        while (!socket.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(packet, packet.length);
                socket.receive(request);
                long millis = System.currentTimeMillis();
                long now = (millis / 1000 + 2208988800L) << 32 | (millis % 1000 << 32) / 1000;
                ByteBuffer reply = ByteBuffer.wrap(packet);
                reply.putLong(24, reply.getLong(40)).putLong(16, now).putLong(32, now).putLong(40, now);
                reply.put(0, (byte) 0x24).put(1, (byte) 2).put(3, (byte) -20).putInt(4, 0).putInt(8, 0);
                socket.send(new DatagramPacket(packet, packet.length, request.getSocketAddress()));
            } catch (IOException e) {
                // closed with the server
            }
        }
    }

    /** Starts on the given localhost port (0 = any free port), reading data files from stubs/standin/data. */
    public static StandInServer start(int port) throws Exception {
        return new StandInServer(port, Path.of(System.getProperty("standin.data", "stubs/standin/data")));
    }

    /** Start command: {@code StandInServer [port]}; prints the base URL the app's host setting takes. */
    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in server on " + server.url());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the app's host setting: http://localhost:<port> */
    public String url() {
        return "http://localhost:" + port();
    }

    public void stop() {
        http.stop(0);
        if (ntp != null) {
            ntp.close();
        }
        executor.shutdownNow();
    }

    /** Feedback bodies posted to the app service. */
    public List<String> feedback() {
        return feedback;
    }

    /** Device identifiers whose certificates were revoked. */
    public List<String> revocations() {
        return revocations;
    }

    /** Message bodies sent to the SQS queue (signed claims). */
    public List<String> queueMessages() {
        return queueMessages;
    }

    /** Signed bodies the device sent to PDM (check-ins, command responses, app claims), in order. */
    public List<String> pdmMessages() {
        return pdmMessages;
    }

    /** CloudWatch Logs event messages, in order. */
    public List<String> logEvents() {
        return logEvents;
    }

    /** Firehose records (decoded) and Mobile Analytics events (JSON). */
    public List<String> firehoseRecords() {
        return firehoseRecords;
    }

    public List<String> analyticsEvents() {
        return analyticsEvents;
    }

    /** S3 objects by "bucket/key". */
    public Map<String, byte[]> s3Objects() {
        return s3Objects;
    }

    // ---------------------------------------------------------------- dispatch

    private static final class Reply extends Exception {
        final int status;
        final String body;

        Reply(int status, String body) {
            super(body, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String[] parts = path.substring(1).split("/", 2);
            String rest = parts.length > 1 ? parts[1] : "";
            String text = new String(body, StandardCharsets.UTF_8);
            Object result;
            switch (parts[0]) {
                case "cms-api" -> result = cms(rest.replaceFirst("^prod/", ""), text, ex);
                case "appservice", "service", REGION -> result = appService(rest, text, ex);
                case "appdist" -> result = appDistribution(rest, query(ex.getRequestURI().getRawQuery()));
                case "devicemgmt" -> {
                    if (rest.startsWith("profile/scep")) {
                        type = "application/x-pki-message";
                        out = scep(query(ex.getRequestURI().getRawQuery()).get("operation"), body);
                        send(ex, 200, type, out);
                        return;
                    }
                    result = deviceManagement(rest, text, ex);
                }
                case "sqs", "sts" -> {
                    type = "text/xml";
                    result = queryProtocol(parts[0], path, query(text), ex);
                }
                case "cognito-identity", "logs", "firehose", "mobileanalytics" -> {
                    type = "application/x-amz-json-1.1";
                    String target = ex.getRequestHeaders().getFirst("X-Amz-Target");
                    String action = target != null ? target.substring(target.lastIndexOf('.') + 1)
                            : path.substring(path.lastIndexOf('/') + 1);
                    result = awsJson(parts[0], action, text.isEmpty() ? new JsonObject() : json(text));
                }
                case "s3" -> {
                    result = s3(rest, body, ex);
                    type = "application/xml";
                }
                default -> throw new Reply(404, "no stand-in host for " + path);
            }
            out = (result instanceof String s ? s : gson.toJson(result)).getBytes(StandardCharsets.UTF_8);
        } catch (Reply reply) {
            status = reply.status;
            out = reply.body.getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        send(ex, status, type, out);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    // ---------------------------------------------------------------- CMS

    private Object cms(String path, String text, HttpExchange ex) throws Exception {
        JsonObject request = json(text);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 2048);
        switch (path) {
            case "cars/negotiate" -> {
                String code = string(request, "code");
                if (code == null || code.isBlank()) {
                    throw new Reply(401, "{\"message\":\"no authorization code\"}");
                }
                String identifier = UUID.randomUUID().toString();
                String token = token();
                negotiateTokens.put(identifier, token);
                reply.addProperty("identifier", identifier);
                reply.addProperty("username", "user-" + hex(digest("SHA-256", code.getBytes(StandardCharsets.UTF_8))).substring(0, 8));
                reply.addProperty("token", token);
            }
            case "cars/register" -> {
                String identifier = string(request, "identifier");
                String token = identifier == null ? null : negotiateTokens.get(identifier);
                if (token == null || !token.equals(string(request, "token"))) {
                    throw new Reply(403, "{\"message\":\"unknown identifier or token\"}");
                }
                reply.addProperty("region", REGION);
                reply.addProperty("certificate", pem(issueCmsCertificate(identifier, string(request, "csr"))));
                reply.addProperty("trust_chain", pem(cmsCa));
            }
            case "cars/cap/renew" -> {
                JsonObject claim = verifiedPayload(string(request, "claim_jwt"));
                String csr = find(claim, "csr");
                String identifier = deviceOf(claim);
                reply.addProperty("certificate", pem(issueCmsCertificate(identifier, csr)));
                reply.addProperty("region", REGION);
                reply.addProperty("trust_chain", pem(cmsCa));
                reply.addProperty("active", true);
                reply.addProperty("stage", "prod");
            }
            case "cars/cap/sts" -> {
                verifiedPayload(string(request, "jwt"));
                reply.addProperty("region", REGION);
                reply.addProperty("sqs_queue", "http://" + ex.getRequestHeaders().getFirst("Host")
                        + "/sqs/" + ACCOUNT + "/claims");
                JsonObject session = new JsonObject();
                session.addProperty("AccessKeyId", "ASIA" + token().substring(0, 16).toUpperCase(Locale.US));
                session.addProperty("SecretAccessKey", token());
                session.addProperty("SessionToken", token());
                session.addProperty("Expiration", iso(new Date(System.currentTimeMillis() + 3600_000L), true));
                reply.add("session_token", session);
            }
            default -> throw new Reply(404, "{\"message\":\"unknown CMS path\"}");
        }
        return reply;
    }

    private X509Certificate issueCmsCertificate(String identifier, String csrPem) throws Exception {
        PKCS10CertificationRequest csr = csr(csrPem == null ? null : parsePem(csrPem));
        X509Certificate cert = certificate("CN=Stand-in CMS CA", cmsKey, "CN=" + identifier,
                new org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest(csr).getPublicKey(), -1, 365);
        cmsCertificates.computeIfAbsent(identifier, k -> new CopyOnWriteArrayList<>()).add(cert);
        return cert;
    }

    private static PKCS10CertificationRequest csr(Object parsed) throws Exception {
        if (!(parsed instanceof PKCS10CertificationRequest csr)
                || !csr.isSignatureValid(new JcaContentVerifierProviderBuilder().build(csr.getSubjectPublicKeyInfo()))) {
            throw new Reply(400, "{\"message\":\"invalid CSR\"}");
        }
        return csr;
    }

    // ---------------------------------------------------------------- app service

    private Object appService(String path, String text, HttpExchange ex) throws Exception {
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        if (path.equals("app-config/public/device-support")) {
            return deviceSupport(query.getOrDefault("make", ""), query.getOrDefault("model", ""));
        }
        String identifier = deviceOf(verifiedPayload(ex.getRequestHeaders().getFirst("Authorization")));
        JsonObject reply = new JsonObject();
        switch (path) {
            case "services" -> {
                JsonArray services = new JsonArray();
                for (JsonElement e : dataFile("catalog.json").getAsJsonArray("services")) {
                    JsonObject item = new JsonObject();
                    item.add("url", e.getAsJsonObject().get("url"));
                    item.add("is_discoverable", e.getAsJsonObject().get("is_discoverable"));
                    services.add(item);
                }
                reply.add("services", services);
            }
            case "services/top" -> {
                List<JsonObject> top = new ArrayList<>();
                JsonArray listed = dataFile("top-services.json").getAsJsonArray(query.getOrDefault("platform", "android"));
                listed.forEach(e -> top.add(e.getAsJsonObject()));
                top.sort((a, b) -> Integer.compare(a.get("rank").getAsInt(), b.get("rank").getAsInt()));
                JsonArray served = new JsonArray();
                top.stream().limit(Integer.parseInt(query.getOrDefault("rank", "50"))).forEach(served::add);
                reply.add("top_services", served);
            }
            case "app-config/allowed-domains" -> reply = dataFile("allowed-domains.json");
            case "app-config/feature-flags" -> {
                JsonObject data = new JsonObject();
                data.add("featureFlags", dataFile("feature-flags.json"));
                reply.add("data", data);
            }
            case "data-key" -> {
                // the same key for a device and version on every call
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(dataKeySecret, "HmacSHA256"));
                reply.addProperty("data_key", Base64.getEncoder().encodeToString(mac.doFinal(
                        (identifier + ":" + query.getOrDefault("version", "1")).getBytes(StandardCharsets.UTF_8))));
            }
            case "cognito-identity" -> {
                String identityId = REGION + ":" + UUID.nameUUIDFromBytes(identifier.getBytes(StandardCharsets.UTF_8));
                String token = token();
                cognitoTokens.put(token, identityId);
                reply.addProperty("IdentityId", identityId);
                reply.addProperty("Token", token);
                reply.addProperty("Region", REGION);
            }
            case "feedback" -> {
                feedback.add(text);
                reply.addProperty("id", UUID.randomUUID().toString());
            }
            case "revoke" -> {
                String uuid = string(json(text), "uuid");
                if (!identifier.equals(uuid)) {
                    throw new Reply(403, "{\"message\":\"a device can only revoke itself\"}");
                }
                cmsCertificates.remove(uuid);
                revocations.add(uuid);
                reply.addProperty("revoked", uuid);
            }
            default -> throw new Reply(404, "{\"message\":\"unknown app service path\"}");
        }
        return reply;
    }

    private JsonObject deviceSupport(String make, String model) throws Exception {
        JsonObject rules = dataFile("device-support.json");
        String support;
        if (contains(rules.getAsJsonArray("denied_manufacturers"), make)) {
            support = "ManufacturerExplicitlyDenied";
        } else if (contains(rules.getAsJsonObject("denied_models").getAsJsonArray(make), model)) {
            support = "ModelExplicitlyDenied";
        } else if (contains(rules.getAsJsonObject("approved_models").getAsJsonArray(make), model)) {
            support = "ModelExplicitlyApproved";
        } else if (contains(rules.getAsJsonArray("trusted_manufacturers"), make)) {
            support = "TrustedManufacturer";
        } else if (rules.getAsJsonObject("approved_models").has(make)) {
            support = "ModelNotSupported";
        } else {
            support = "ManufacturerNotSupported";
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("make", make);
        reply.addProperty("model", model);
        reply.addProperty("support", support);
        return reply;
    }

    // ---------------------------------------------------------------- app distribution

    private Object appDistribution(String path, Map<String, String> query) throws Exception {
        JsonObject channel = dataFile("app-distribution.json").getAsJsonObject(query.getOrDefault("channel", "prod"));
        JsonObject release = channel == null ? null : channel.getAsJsonObject(query.getOrDefault("platform", "android"));
        if (release == null) {
            throw new Reply(404, "{\"message\":\"no release for this channel and platform\"}");
        }
        JsonObject reply = new JsonObject();
        switch (path) {
            case "version-manifest" -> {
                reply.add("version", release.get("version"));
                reply.add("required", release.get("required"));
                reply.add("error", release.get("error"));
            }
            case "install-link" -> reply.add("url", release.get("url"));
            default -> throw new Reply(404, "{\"message\":\"unknown app distribution path\"}");
        }
        return reply;
    }

    // ---------------------------------------------------------------- PDM (plain stand-in)

    private Object deviceManagement(String path, String text, HttpExchange ex) throws Exception {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null) {
            header = ex.getRequestHeaders().getFirst("Mdm-Signature");
        }
        String device = header == null ? null : string(payload(header), "sub");
        // checkin/{uuid} and server/{uuid} name the device in the path; push/register resolves under /pdm/
        boolean named = path.matches("(pdm|emm)/(checkin|server)/[^/]+");
        String pathDevice = named ? path.substring(path.lastIndexOf('/') + 1) : null;
        JsonObject pdm = dataFile("pdm.json");
        JsonObject reply = new JsonObject();
        switch (named ? path.substring(0, path.lastIndexOf('/')) : path.replaceFirst("^pdm/push/", "push/")) {
            case "pdm/enroll", "pdm/enroll/renew" -> {
                String token = token();
                installTokens.put(token, string(payload(text), "sub"));
                JsonObject install = new JsonObject();
                install.addProperty("install_token", token);
                reply.addProperty("version", "1.0.0");
                reply.add("data", install);
            }
            case "pdm/checkin" -> {
                pdmMessages.add(text);
                String messageType = find(payload(text), "MessageType");
                if ("TokenUpdate".equals(messageType)) {
                    pushTokens.put(pathDevice, String.valueOf(find(payload(text), "Token")));
                    queueCommands(pathDevice, pdm);
                } else if ("CheckOut".equals(messageType)) {
                    scepCertificates.remove(pathDevice);
                    commandQueues.remove(pathDevice);
                }
            }
            case "pdm/server" -> {
                pdmMessages.add(text);
                JsonObject data = payload(text).getAsJsonObject("data");
                List<JsonObject> queue = commandQueues.getOrDefault(pathDevice, Collections.emptyList());
                String answered = string(data, "CommandUUID");
                if (!queue.isEmpty() && string(queue.get(0), "CommandUUID").equals(answered)) {
                    data.addProperty("received", iso(new Date(), true));
                    commandResponses.computeIfAbsent(pathDevice, k -> new ConcurrentHashMap<>())
                            .put(string(data, "RequestType"), data);
                    queue.remove(0);
                }
                return queue.isEmpty() ? "" : gson.toJson(queue.get(0));
            }
            case "emm/checkin" -> {
                pdmMessages.add(text);
                if (pathDevice != null) {
                    reply.addProperty("registration_url", pdm.get("emm_registration_url").getAsString() + pathDevice);
                }
            }
            case "pdm/check_mdm" -> {
                X509Certificate cert = scepCertificates.get(device);
                reply.addProperty("access_rights", cert == null ? "none" : pdm.get("access_rights").getAsString());
                reply.addProperty("device_found", cert != null);
                reply.addProperty("re_enroll", cert != null && (cert.getNotAfter().before(new Date())
                        || enrolledAt.get(device).isBefore(Instant.parse(pdm.get("re_enroll_enrolled_before").getAsString()))));
                reply.addProperty("certificate_expiration", cert == null ? "" : iso(cert.getNotAfter(), false));
            }
            case "pdm/device/posture" -> reply.add("data", posture(device, pdm.getAsJsonArray("posture")));
            case "pdm/device/synchronize" -> {
                queueCommands(device, pdm);
                reply.addProperty("queued", commandQueues.get(device).size());
            }
            case "pdm/appclaims" -> {
                pdmMessages.add(text);
                reply.addProperty("accepted", true);
            }
            case "pdm/safetynet/token" -> {
                reply.addProperty("nonce", token());
                reply.addProperty("api_key", pdm.get("safetynet_api_key").getAsString());
            }
            case "pdm/playintegrity/nonce" -> reply.addProperty("nonce", token());
            case "push/register" -> {
                JsonObject registration = json(text);
                pushTokens.put(string(registration, "device_uuid"), string(registration, "device_token"));
            }
            default -> throw new Reply(404, "{\"message\":\"unknown device management path\"}");
        }
        return reply;
    }

    private void queueCommands(String device, JsonObject pdm) {
        List<JsonObject> queue = new CopyOnWriteArrayList<>();
        for (JsonElement e : pdm.getAsJsonArray("commands")) {
            JsonObject command = new JsonObject();
            command.addProperty("CommandUUID", UUID.randomUUID().toString());
            command.add("Command", e);
            queue.add(command);
        }
        commandQueues.put(device, queue);
    }

    /** Posture per rule: Compliant when the device answered the rule's command and the answer passes it. */
    private JsonArray posture(String device, JsonArray rules) {
        Map<String, JsonObject> answers = commandResponses.getOrDefault(device, Collections.emptyMap());
        JsonArray result = new JsonArray();
        for (JsonElement e : rules) {
            JsonObject rule = e.getAsJsonObject();
            JsonObject answer = answers.get(rule.get("command").getAsString());
            boolean compliant = answer != null;
            for (Map.Entry<String, JsonElement> required : rule.getAsJsonObject("require").entrySet()) {
                compliant &= answer != null && required.getValue().getAsString().equals(find(answer, required.getKey()));
            }
            for (Map.Entry<String, JsonElement> minimum : rule.getAsJsonObject("minimum").entrySet()) {
                String value = answer == null ? null : find(answer, minimum.getKey());
                compliant &= value != null && Double.parseDouble(value) >= minimum.getValue().getAsDouble();
            }
            for (Map.Entry<String, JsonElement> denied : rule.getAsJsonObject("deny").entrySet()) {
                compliant &= answer == null || !answer.toString().contains(
                        gson.toJson(denied.getKey()) + ":" + gson.toJson(denied.getValue()));
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("date", answer == null ? "" : string(answer, "received"));
            entry.add("claim", rule.get("claim"));
            entry.addProperty("state", answer == null ? "NotCollected" : compliant ? "Compliant" : "NonCompliant");
            entry.add("description", rule.get(compliant ? "compliant" : "non_compliant"));
            entry.add("title", rule.get("title"));
            result.add(entry);
        }
        return result;
    }

    // ---------------------------------------------------------------- SCEP

    private byte[] scep(String operation, byte[] body) throws Exception {
        if ("GetCACert".equals(operation)) {
            CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
            generator.addCertificates(new JcaCertStore(List.of(scepRoot, scepIntermediate, raCert)));
            return generator.generate(new CMSAbsentContent()).getEncoded();
        }
        if (!"PKIOperation".equals(operation)) {
            throw new Reply(400, "unknown SCEP operation");
        }
        // signed (by the requester's own certificate) and enveloped (to the RA) PKCS#10 request
        CMSSignedData request = new CMSSignedData(body);
        SignerInformation signer = request.getSignerInfos().getSigners().iterator().next();
        X509CertificateHolder requesterHolder = (X509CertificateHolder) request.getCertificates()
                .getMatches(signer.getSID()).iterator().next();
        X509Certificate requester = new JcaX509CertificateConverter().getCertificate(requesterHolder);
        if (!signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(requester))) {
            throw new Reply(403, "signature does not verify");
        }
        CMSEnvelopedData enveloped = new CMSEnvelopedData((byte[]) request.getSignedContent().getContent());
        RecipientInformation recipient = enveloped.getRecipientInfos().getRecipients().iterator().next();
        PKCS10CertificationRequest csr = csr(new PKCS10CertificationRequest(
                recipient.getContent(new JceKeyTransEnvelopedRecipient(raKey.getPrivate()))));
        String device = null;
        for (var attribute : csr.getAttributes(PKCSObjectIdentifiers.pkcs_9_at_challengePassword)) {
            ASN1Encodable value = attribute.getAttrValues().getObjectAt(0);
            JsonObject challenge = json(new String(Base64.getDecoder().decode(((ASN1String) value).getString()),
                    StandardCharsets.UTF_8));
            device = installTokens.remove(String.valueOf(string(challenge, "challenge")));
        }
        if (device == null) {
            throw new Reply(403, "challenge was not issued by enrolment");
        }
        X509Certificate issued = new JcaX509CertificateConverter().getCertificate(new X509v3CertificateBuilder(
                X500Name.getInstance(scepIntermediate.getSubjectX500Principal().getEncoded()), serial(),
                new Date(System.currentTimeMillis() - 60_000), new Date(System.currentTimeMillis() + 365 * DAY),
                csr.getSubject(), csr.getSubjectPublicKeyInfo())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(scepIntermediateKey.getPrivate())));
        scepCertificates.put(device, issued);
        enrolledAt.put(device, Instant.now());
        // answer: the certificate enveloped to the requester, signed by the RA
        CMSEnvelopedDataGenerator envelope = new CMSEnvelopedDataGenerator();
        envelope.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(requester));
        byte[] envelopedCert = envelope.generate(new CMSProcessableByteArray(issued.getEncoded()),
                new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES256_CBC).build()).getEncoded();
        CMSSignedDataGenerator signed = new CMSSignedDataGenerator();
        signed.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(raKey.getPrivate()), raCert));
        signed.addCertificates(new JcaCertStore(List.of(raCert)));
        return signed.generate(new CMSProcessableByteArray(envelopedCert), true).getEncoded();
    }

    // ---------------------------------------------------------------- AWS

    private String queryProtocol(String service, String path, Map<String, String> form, HttpExchange ex) throws Exception {
        String action = form.getOrDefault("Action", "");
        String requestId = UUID.randomUUID().toString();
        String result;
        if (service.equals("sqs") && action.equals("SendMessage")) {
            String message = form.getOrDefault("MessageBody", "");
            queueMessages.add(message);
            result = "<MD5OfMessageBody>" + hex(digest("MD5", message.getBytes(StandardCharsets.UTF_8)))
                    + "</MD5OfMessageBody><MessageId>" + UUID.randomUUID() + "</MessageId>";
        } else if (service.equals("sts") && action.equals("AssumeRoleWithWebIdentity")) {
            String identityId = cognitoTokens.get(form.getOrDefault("WebIdentityToken", ""));
            if (identityId == null) {
                throw new Reply(403, "<ErrorResponse><Error><Type>Sender</Type><Code>InvalidIdentityToken</Code>"
                        + "<Message>token was not issued here</Message></Error><RequestId>" + requestId
                        + "</RequestId></ErrorResponse>");
            }
            Map<String, String> credentials = credentials();
            result = "<Credentials><AccessKeyId>" + credentials.get("AccessKeyId") + "</AccessKeyId><SecretAccessKey>"
                    + credentials.get("SecretKey") + "</SecretAccessKey><SessionToken>" + credentials.get("SessionToken")
                    + "</SessionToken><Expiration>" + iso(new Date(System.currentTimeMillis() + 3600_000L), true)
                    + "</Expiration></Credentials><SubjectFromWebIdentityToken>" + identityId
                    + "</SubjectFromWebIdentityToken>";
        } else {
            throw new Reply(400, "<ErrorResponse><Error><Type>Sender</Type><Code>InvalidAction</Code><Message>"
                    + action + "</Message></Error><RequestId>" + requestId + "</RequestId></ErrorResponse>");
        }
        return "<?xml version=\"1.0\"?><" + action + "Response><" + action + "Result>" + result + "</" + action
                + "Result><ResponseMetadata><RequestId>" + requestId + "</RequestId></ResponseMetadata></"
                + action + "Response>";
    }

    private Map<String, String> credentials() {
        Map<String, String> credentials = new LinkedHashMap<>();
        credentials.put("AccessKeyId", "ASIA" + token().substring(0, 16).toUpperCase(Locale.US));
        credentials.put("SecretKey", token());
        credentials.put("SessionToken", token());
        return credentials;
    }

    private Object awsJson(String service, String action, JsonObject request) throws Exception {
        Map<String, Object> reply = new LinkedHashMap<>();
        switch (service + "/" + action) {
            case "cognito-identity/GetId" -> reply.put("IdentityId", REGION + ":" + UUID.randomUUID());
            case "cognito-identity/GetOpenIdToken" -> {
                String token = token();
                cognitoTokens.put(token, string(request, "IdentityId"));
                reply.put("IdentityId", string(request, "IdentityId"));
                reply.put("Token", token);
            }
            case "cognito-identity/GetCredentialsForIdentity" -> {
                String identityId = string(request, "IdentityId");
                JsonObject logins = request.getAsJsonObject("Logins");
                if (logins != null) {
                    for (Map.Entry<String, JsonElement> login : logins.entrySet()) {
                        if (!String.valueOf(identityId).equals(cognitoTokens.get(login.getValue().getAsString()))) {
                            throw awsError("NotAuthorizedException", "token was not issued for this identity");
                        }
                    }
                }
                Map<String, Object> credentials = new LinkedHashMap<>(credentials());
                credentials.put("Expiration", System.currentTimeMillis() / 1000 + 3600);
                reply.put("IdentityId", identityId);
                reply.put("Credentials", credentials);
            }
            case "logs/CreateLogStream" -> {
                if (logStreams.putIfAbsent(stream(request), new CopyOnWriteArrayList<>()) != null) {
                    throw awsError("ResourceAlreadyExistsException", "The specified log stream already exists");
                }
            }
            case "logs/DescribeLogStreams" -> {
                String prefix = string(request, "logGroupName") + "/"
                        + (request.has("logStreamNamePrefix") ? string(request, "logStreamNamePrefix") : "");
                List<Map<String, Object>> streams = new ArrayList<>();
                logStreams.forEach((name, events) -> {
                    if (name.startsWith(prefix)) {
                        streams.add(Map.of("logStreamName", name.substring(name.indexOf('/') + 1),
                                "uploadSequenceToken", String.valueOf(events.size())));
                    }
                });
                reply.put("logStreams", streams);
            }
            case "logs/PutLogEvents" -> {
                List<String> events = logStreams.get(stream(request));
                if (events == null) {
                    throw awsError("ResourceNotFoundException", "The specified log stream does not exist");
                }
                for (JsonElement event : request.getAsJsonArray("logEvents")) {
                    events.add(string(event.getAsJsonObject(), "message"));
                    logEvents.add(string(event.getAsJsonObject(), "message"));
                }
                reply.put("nextSequenceToken", String.valueOf(events.size()));
            }
            case "firehose/PutRecordBatch" -> {
                List<Map<String, String>> responses = new ArrayList<>();
                for (JsonElement record : request.getAsJsonArray("Records")) {
                    firehoseRecords.add(new String(Base64.getDecoder().decode(string(record.getAsJsonObject(), "Data")),
                            StandardCharsets.UTF_8));
                    responses.add(Map.of("RecordId", UUID.randomUUID().toString()));
                }
                reply.put("FailedPutCount", 0);
                reply.put("Encrypted", false);
                reply.put("RequestResponses", responses);
            }
            case "mobileanalytics/PutEvents" -> request.getAsJsonArray("events").forEach(e -> analyticsEvents.add(e.toString()));
            default -> throw awsError("UnknownOperationException", service + " " + action);
        }
        return reply;
    }

    private static String stream(JsonObject request) {
        return string(request, "logGroupName") + "/" + string(request, "logStreamName");
    }

    private Reply awsError(String type, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("__type", type);
        error.addProperty("message", message);
        return new Reply(400, error.toString());
    }

    private Object s3(String key, byte[] body, HttpExchange ex) throws Exception {
        if (!ex.getRequestMethod().equals("PUT")) {
            throw new Reply(405, "<Error><Code>MethodNotAllowed</Code></Error>");
        }
        String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
        if (sha != null && sha.startsWith("STREAMING-")) {
            body = unchunk(body);
        }
        s3Objects.put(URLDecoder.decode(key, StandardCharsets.UTF_8), body);
        ex.getResponseHeaders().set("ETag", "\"" + hex(digest("MD5", body)) + "\"");
        return "";
    }

    /** aws-chunked body: "<hex size>;chunk-signature=...\r\n<data>\r\n" repeated, ending with size 0. */
    private static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int at = 0;
        while (at < body.length) {
            int lineEnd = at;
            while (body[lineEnd] != '\r') {
                lineEnd++;
            }
            String header = new String(body, at, lineEnd - at, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0], 16);
            if (size == 0) {
                break;
            }
            out.write(body, lineEnd + 2, size);
            at = lineEnd + 2 + size + 2;
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- JWT, certificates, helpers

    /** The payload of a compact JWT whose signature verifies with a certificate CMS issued to its device. */
    private JsonObject verifiedPayload(String jwt) throws Exception {
        JsonObject payload = null;
        try {
            payload = payload(jwt);
        } catch (Reply | RuntimeException notJwt) {
            // no device to verify against
        }
        String device = payload == null ? null : deviceOf(payload);
        for (X509Certificate cert : device == null ? List.<X509Certificate>of()
                : cmsCertificates.getOrDefault(device, List.of())) {
            if (verifies(jwt, cert.getPublicKey())) {
                return payload;
            }
        }
        throw new Reply(401, "{\"message\":\"signature does not verify with a certificate issued to the device\"}");
    }

    private static String deviceOf(JsonObject payload) {
        return payload.has("sub") ? string(payload, "sub") : find(payload, "identifier");
    }

    private static boolean verifies(String jwt, PublicKey key) {
        try {
            String[] parts = jwt.split("\\.");
            String alg = string(json(new String(Base64.getUrlDecoder().decode(parts[0]), StandardCharsets.UTF_8)), "alg");
            String bits = alg.substring(2);
            Signature signature = Signature.getInstance(alg.startsWith("ES") ? "SHA" + bits + "withECDSAinP1363Format"
                    : alg.startsWith("PS") ? "RSASSA-PSS" : "SHA" + bits + "withRSA");
            signature.initVerify(key);
            signature.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
            return signature.verify(Base64.getUrlDecoder().decode(parts[2]));
        } catch (Exception e) {
            return false;
        }
    }

    private static JsonObject payload(String jwt) throws Reply {
        try {
            String[] parts = jwt.trim().split("\\.");
            return json(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw new Reply(400, "{\"message\":\"not a JWT\"}");
        }
    }

    /** The first value (as text) under the given key anywhere in the tree, or null. */
    private static String find(JsonElement tree, String key) {
        if (tree != null && tree.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : tree.getAsJsonObject().entrySet()) {
                String found = e.getKey().equals(key) && e.getValue().isJsonPrimitive() ? e.getValue().getAsString()
                        : find(e.getValue(), key);
                if (found != null) {
                    return found;
                }
            }
        } else if (tree != null && tree.isJsonArray()) {
            for (JsonElement e : tree.getAsJsonArray()) {
                String found = find(e, key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static JsonObject json(String text) throws Reply {
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Reply(400, "{\"message\":\"body is not a JSON object\"}");
        }
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean contains(JsonArray array, String value) {
        if (array != null) {
            for (JsonElement e : array) {
                if (e.getAsString().equalsIgnoreCase(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonObject dataFile(String name) throws IOException {
        return JsonParser.parseString(Files.readString(data.resolve(name))).getAsJsonObject();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private String token() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static byte[] digest(String algorithm, byte[] bytes) throws Exception {
        return MessageDigest.getInstance(algorithm).digest(bytes);
    }

    private static String hex(byte[] bytes) {
        return String.format("%0" + bytes.length * 2 + "x", new BigInteger(1, bytes));
    }

    private static String iso(Date date, boolean zone) {
        SimpleDateFormat format = new SimpleDateFormat(zone ? "yyyy-MM-dd'T'HH:mm:ss'Z'" : "yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private BigInteger serial() {
        return new BigInteger(63, random);
    }

    private static KeyPair rsaKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    /** A certificate for subject's key signed by the issuer's key; pathLength -1 = not a CA. */
    private X509Certificate certificate(String issuer, KeyPair issuerKey, String subject, PublicKey key,
                                        int pathLength, int days) throws Exception {
        long now = System.currentTimeMillis();
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name(issuer), serial(),
                new Date(now - 60_000), new Date(now + days * DAY), new X500Name(subject), key);
        if (pathLength >= 0) {
            builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(pathLength));
            builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
        }
        return new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKey.getPrivate())));
    }

    private static Object parsePem(String pem) throws IOException {
        try (PEMParser parser = new PEMParser(new StringReader(pem))) {
            return parser.readObject();
        }
    }

    private static String pem(X509Certificate cert) throws IOException {
        StringWriter text = new StringWriter();
        try (JcaPEMWriter writer = new JcaPEMWriter(text)) {
            writer.writeObject(cert);
        }
        return text.toString();
    }
}
