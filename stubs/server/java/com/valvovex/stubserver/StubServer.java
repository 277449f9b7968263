/*
 * Stand-in for the app's API server: the JSON-LD/Hydra REST service that the client
 * com.valvovex.client.rest.APIClientImpl talks to, which can't be had here. It listens on 127.0.0.1
 * only, keeps in memory what clients send (seeded from a small JSON file) and answers from it:
 * entry point, OTP, registration, sign-on/sign-out with OAuth2-style tokens, the user with role,
 * account and business, generic collections and items (paging, ETags, binary content) and the
 * business "allData" export for sync.
 *
 * Start (the app's res/raw/environments.json points at port 8089):
 *   java -cp GSON_JAR:CLASSES com.valvovex.stubserver.StubServer --port 8089 --seed stubs/server/seed.json
 * or in-process: new StubServer(0, seedPath).start(), then getBaseUrl() is the entry point URL.
 */
package com.valvovex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Serves the in-memory data over the JDK HTTP server. handle turns each exchange into a Request
 * (path, query, headers, body) and runs dispatch while holding this instance's lock. It then
 * writes the Response with the version headers and a quoted ETag. dispatch checks the requested
 * server version, then authentication: either a Bearer token mapped to a session, or Basic client
 * credentials allowed on a few paths and methods. It then routes to a stored item, that item's
 * binary content, registration, or a link of the parent entity that names a collection or a single
 * virtual item. The token, one-time password and credential maps sit here beside the Store, which
 * the constructor fills from the seed file.
 */
public class StubServer {

    private final HttpServer server;
    private final Store store;
    private final String clientId, clientSecret, serverVersion, minimumRequestServerVersion;
    private final int pageSize;
    private final SecureRandom random = new SecureRandom();
    /** Credential values by account path, never rendered. */
    private final Map<String, String> secrets = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>(), refreshTokens = new HashMap<>();
    /** Outstanding one-time passwords by the number they were sent to. */
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, Long> otpExpiries = new HashMap<>();
    private final Map<String, String> handshakeTokens = new HashMap<>();
    /** NDHM health ID card requests: one-time passwords by transaction id, and the patients that issued tokens open. */
    private final Map<String, String> ndhmTransactions = new HashMap<>(), ndhmTokens = new HashMap<>();

    public StubServer(int port, Path seedFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        store = new Store("http://127.0.0.1:" + server.getAddress().getPort());
        JsonObject seed = store.gson.fromJson(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8), JsonObject.class);
        clientId = seed.get("clientId").getAsString();
        clientSecret = seed.get("clientSecret").getAsString();
        serverVersion = seed.has("serverVersion") ? seed.get("serverVersion").getAsString() : "1";
        minimumRequestServerVersion = seed.has("minimumRequestServerVersion") ? seed.get("minimumRequestServerVersion").getAsString() : null;
        pageSize = seed.has("pageSize") ? seed.get("pageSize").getAsInt() : 20;
        for (JsonElement e : seed.getAsJsonArray("entities")) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject json = absolute(entry.getAsJsonObject("json")).getAsJsonObject();
            String path = store.pathOf(json.get("@id").getAsString());
            store.put(path, entry.get("kind").getAsString(), json);
            if (entry.has("password"))
                secrets.put(path, entry.get("password").getAsString());
            if (entry.has("content")) { // binary content, e.g. a business asset's JSON document
                JsonElement c = entry.get("content");
                String uri = c.isJsonPrimitive() && c.getAsString().startsWith("data:") ? c.getAsString() : null; // an image as a base64 data URI, e.g. a patient photo
                store.content.put(path, uri != null ? Base64.getDecoder().decode(uri.substring(uri.indexOf(',') + 1)) : c.toString().getBytes(StandardCharsets.UTF_8));
                store.contentTypes.put(path, uri != null ? uri.substring(5, uri.indexOf(';')) : "application/json");
                if (uri != null && !json.has("contentUrl")) { // addressed as an uploaded image is (storeContent)
                    store.entities.get(path).addProperty("contentUrl", store.id(path) + "/content");
                    store.entities.get(path).addProperty("thumbnailUrl", store.id(path) + "/content");
                }
            }
        }
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return store.base + "/";
    }

    /** The one-time password last sent to the number, as the SMS would carry it; null if none is outstanding. */
    public synchronized String getOtp(String deliverTo) {
        return otps.get(deliverTo);
    }

    public static void main(String[] args) throws Exception {
        int port = 8089;
        String seed = "stubs/server/seed.json";
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port"))
                port = Integer.parseInt(args[i + 1]);
            else if (args[i].equals("--seed"))
                seed = args[i + 1];
        }
        StubServer s = new StubServer(port, Paths.get(seed));
        s.start();
        System.out.println("API server stand-in listening on " + s.getBaseUrl());
        Thread.currentThread().join();
    }

    // ---- HTTP plumbing

    private static final class Request {
        String method, path, contentType, accept;
        Map<String, String> query = new LinkedHashMap<>();
        byte[] body;
        HttpExchange ex;
        Store.Viewer viewer = new Store.Viewer();

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        boolean json() {
            return contentType == null || contentType.contains("json") && !contentType.startsWith("application/json");
        }
    }

    private static final class Response {
        int status;
        String contentType = "application/ld+json", etag;
        byte[] body;
        Map<String, String> headers = new HashMap<>();
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Response r;
        Request q = new Request();
        try {
            q.ex = ex;
            q.method = ex.getRequestMethod();
            q.path = ex.getRequestURI().getRawPath();
            q.path = URLDecoder.decode(q.path.endsWith("/") ? q.path.substring(0, q.path.length() - 1) : q.path, "UTF-8");
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null)
                for (String kv : raw.replace('?', '&').split("&")) {
                    int eq = kv.indexOf('=');
                    if (eq <= 0)
                        continue;
                    String k = URLDecoder.decode(kv.substring(0, eq), "UTF-8");
                    // a repeated filter (orderStatus=a&orderStatus=b) keeps all its values; Store.matches takes any
                    q.query.merge(k, URLDecoder.decode(kv.substring(eq + 1), "UTF-8"), (a, b) -> Store.CONTROL_PARAMS.contains(k) ? a : a + "\n" + b);
                }
            q.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            q.accept = ex.getRequestHeaders().getFirst("Accept");
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                q.body = out.toByteArray();
            }
            synchronized (this) {
                r = dispatch(q);
            }
        } catch (com.google.gson.JsonParseException e) {
            r = error(400, "ERR_INVALID_DATA", "the body is not valid JSON", (String[]) null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            r = error(500, "ERR_SERVER", String.valueOf(e), (String[]) null);
        }
        String version = ex.getRequestHeaders().getFirst("X-Request-Server-Version");
        ex.getResponseHeaders().set("X-Server-Version", version != null ? version : serverVersion);
        ex.getResponseHeaders().set("X-Minimum-Supported-Server-Version", minimumRequestServerVersion != null ? minimumRequestServerVersion
            : version != null ? version : serverVersion);
        for (Map.Entry<String, String> h : r.headers.entrySet())
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        if (r.etag != null)
            ex.getResponseHeaders().set("ETag", "\"" + r.etag + "\"");
        if (r.body == null) {
            ex.sendResponseHeaders(r.status, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", r.contentType);
            ex.sendResponseHeaders(r.status, r.body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(r.body);
            }
        }
        ex.close();
    }

    private Response json(int status, JsonObject body) {
        Response r = new Response();
        r.status = status;
        r.body = body.toString().getBytes(StandardCharsets.UTF_8);
        r.etag = Store.md5(r.body);
        return r;
    }

    private Response error(int status, String key, String message, String... parameters) {
        JsonObject e = new JsonObject();
        e.addProperty("@type", "ErrorReport");
        e.addProperty("cyrenix:errorCode", status);
        e.addProperty("cyrenix:errorKey", key);
        JsonArray params = new JsonArray();
        if (parameters != null)
            for (String p : parameters)
                params.add(p);
        e.add("cyrenix:errorParameter", params);
        e.addProperty("hydra:description", message);
        Response r = json(status, e);
        r.etag = null;
        return r;
    }

    private Response empty(int status) {
        Response r = new Response();
        r.status = status;
        return r;
    }

    /** 304 when the client already holds this representation. */
    private Response conditional(Request q, Response r) {
        String inm = q.header("If-None-Match");
        return inm != null && r.etag != null && inm.contains(r.etag) ? empty(304) : r;
    }

    // ---- dispatch

    private Response dispatch(Request q) {
        String requested = q.header("X-Request-Server-Version");
        if (requested != null && minimumRequestServerVersion != null && compareVersions(requested, minimumRequestServerVersion) < 0)
            return error(400, "ERR_SERVER_VERSION_NOT_SUPPORTED", "this client build requests a server version no longer served", "X-Request-Server-Version");
        Response denied = authenticate(q);
        if (denied != null)
            return denied;
        String handshake = q.header("X-Handshake-Token");
        if (handshake != null && !handshake.isEmpty() && !"null".equals(handshake) && !handshakeTokens.containsKey(handshake))
            return error(422, "ERR_INCORRECT_HEADER", "unknown handshake token", "X-Handshake-Token");
        for (Map.Entry<String, String> include : Store.INCLUDES.entrySet())
            if ("true".equals(q.query.get(include.getKey())))
                q.viewer.include.add(include.getValue());
        if (store.entities.containsKey(q.path))
            return item(q, q.path);
        int slash = q.path.lastIndexOf('/');
        if (slash < 0)
            return error(404, "ERR_NOT_FOUND", "no such resource");
        String parent = q.path.substring(0, slash), slug = q.path.substring(slash + 1);
        if (slug.equals("content") && store.content.containsKey(parent) && q.method.equals("GET"))
            return bytes(q, parent);
        if (parent.isEmpty() && slug.equals("user"))
            return q.method.equals("POST") ? register(q) : error(403, "ERR_OPERATION_NOT_VALID", "registration only");
        Store.Link l = store.entities.containsKey(parent) ? store.linkAt(parent, slug) : null;
        if (l == null || !store.visible(l, parent, q.viewer))
            return error(404, "ERR_NOT_FOUND", "no such resource");
        if (!l.methods.contains(q.method))
            return error(403, "ERR_OPERATION_NOT_VALID", q.method + " is not allowed here");
        return l.item ? virtualItem(q, l) : collection(q, l, parent);
    }

    /** Compares dotted version numbers part by part. */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0", r = i < y.length ? y[i] : "0";
            int c = p.matches("\\d+") && r.matches("\\d+") ? Long.compare(Long.parseLong(p), Long.parseLong(r)) : p.compareTo(r);
            if (c != 0)
                return c;
        }
        return 0;
    }

    private Response authenticate(Request q) {
        String auth = q.header("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            String session = accessTokens.get(auth.substring(7).trim());
            if (session == null || !store.entities.containsKey(session))
                return error(401, "ERR_AUTHORIZATION_FAILED", "unknown or expired access token");
            q.viewer.sessionPath = session;
            q.viewer.userPath = store.pathOf(store.entities.get(session).getAsJsonObject("initiator").get("@id").getAsString());
            return null;
        }
        String expected = Base64.getEncoder().encodeToString((clientId + ":" + clientSecret).getBytes(StandardCharsets.UTF_8));
        if (auth == null || !auth.equals("Basic " + expected))
            return error(401, "ERR_AUTHORIZATION_REQUIRED", "client credentials required");
        String[] seg = q.path.split("/");
        String first = seg.length > 1 ? seg[1] : "";
        boolean get = q.method.equals("GET");
        boolean allowed = q.path.isEmpty() ? get
            : first.equals("session") || first.equals("otp") ? q.method.equals("POST") && seg.length == 2
            : first.equals("user") ? q.method.equals("POST") && seg.length == 2
            : first.equals("account") ? get || q.method.equals("PATCH")
            : (first.equals("pharmacy") || first.equals("blog") || first.startsWith("appObjectPro")) && get;
        return allowed ? null : error(401, "ERR_AUTHORIZATION_REQUIRED", "sign-on required");
    }

    private static boolean wantsBytes(Request q) {
        return q.accept != null && !q.accept.contains("ld+json") && !q.accept.equals("*/*");
    }

    private Response bytes(Request q, String path) {
        byte[] data = store.content.get(path);
        if (data == null)
            return error(404, "ERR_NOT_FOUND", "no content");
        Response r = new Response();
        r.status = 200;
        r.body = data;
        r.contentType = store.contentTypes.get(path);
        r.etag = Store.md5(data);
        return conditional(q, r);
    }

    private Response entity(int status, Request q, String path) {
        Response r = json(status, store.render(path, q.viewer, 0));
        if (!path.isEmpty())
            r.etag = store.etagOf(path);
        return r;
    }

    /** 412 when If-Match names neither the entity's nor its content's current ETag. */
    private Response precondition(Request q, String path) {
        String im = q.header("If-Match");
        if (im == null || !store.entities.containsKey(path))
            return null;
        String current = store.etagOf(path);
        byte[] data = store.content.get(path);
        if (im.contains(current) || data != null && im.contains(Store.md5(data)))
            return null;
        Response r = error(412, "ERR_RESOURCE_MODIFIED", "the resource has changed");
        r.etag = data != null && wantsBytes(q) ? Store.md5(data) : current;
        return r;
    }

    private JsonObject body(Request q) {
        JsonElement e = store.gson.fromJson(new String(q.body, StandardCharsets.UTF_8), JsonElement.class);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private Response item(Request q, String path) {
        String kind = store.kinds.get(path);
        switch (q.method) {
            case "GET":
                if ("allData".equals(q.query.get("profile")))
                    return conditional(q, json(200, store.allData(path, q.query, q.viewer)));
                if (wantsBytes(q))
                    return bytes(q, path);
                return conditional(q, entity(200, q, path));
            case "PATCH":
            case "PUT": {
                Response failed = precondition(q, path);
                if (failed != null)
                    return failed;
                if (q.method.equals("PUT") && !q.json()) {
                    storeContent(q, path);
                } else {
                    JsonObject b = body(q);
                    if (b == null)
                        return error(400, "ERR_INVALID_DATA", "a JSON object is required");
                    if (kind.equals("account") && b.has("credential")) {
                        Response otp = checkOtp(q);
                        if (otp != null)
                            return otp;
                        secrets.put(path, b.getAsJsonObject("credential").get("value").getAsString());
                        b.remove("credential");
                        b.remove("accountName");
                        b.remove("accountHolder");
                    }
                    // The app patches its user agents under the bare term, which merge keeps as cyrenix:userAgent (Store.CYRENIX_TERMS),
                    // as createAccount does; it sends the whole list by name, so an agent it leaves out (its own, on unregistering) is dropped.
                    if (kind.equals("account") && b.has("userAgent")) {
                        JsonElement listed = b.get("userAgent");
                        JsonElement kept = store.entities.get(path).remove("cyrenix:userAgent");
                        JsonArray named = new JsonArray();
                        for (JsonElement a : kept == null ? new JsonArray() : kept.isJsonArray() ? kept.getAsJsonArray() : Store.single(kept))
                            if (listed.toString().contains(a.getAsJsonObject().get("name").toString()))
                                named.add(a);
                        store.entities.get(path).add("cyrenix:userAgent", named);
                    }
                    JsonObject target = store.entities.get(path);
                    if (q.method.equals("PUT")) {
                        JsonObject replaced = new JsonObject();
                        replaced.add("dateCreated", target.get("dateCreated"));
                        target = replaced;
                    }
                    if (kind.equals("patientAccount") && b.has("image") && b.get("image").isJsonObject()) { // a profile photo upload:
                        JsonArray thumbnails = new JsonArray(); // kept as the thumbnails the server derives of it
                        for (String size : new String[] {"Large", "Medium", "Small"}) {
                            JsonObject t = b.getAsJsonObject("image").deepCopy();
                            t.addProperty("additionalType", "http://cyrenix.com/vocab#" + size + "Thumbnail");
                            thumbnails.add(t);
                        }
                        b.add("image", thumbnails);
                    }
                    store.merge(target, b);
                    store.put(path, kind, target);
                }
                // A PATCH is answered without an ETag: the client then reads the new version with a GET that its old
                // ETag can't make conditional (UpdatePatientAccountProfileOperation, LinkPatientAccountWithCyreNixUserAccountOperation).
                Response r = entity(200, q, path);
                if (q.method.equals("PATCH"))
                    r.etag = null;
                return r;
            }
            case "DELETE": {
                Response failed = precondition(q, path);
                if (failed != null)
                    return failed;
                if (kind.equals("prescription")) { // a prescription is canceled, not removed: it stays readable
                    store.entities.get(path).addProperty("cyrenix:fillStatus", "http://cyrenix.com/vocab#PrescriptionCanceled");
                    store.put(path, kind, store.entities.get(path));
                    return empty(204);
                }
                if (kind.equals("encounter")) { // an encounter is ended, not removed: the app reads it back with its end
                    if (!store.entities.get(path).has("endDate"))
                        store.entities.get(path).addProperty("endDate", String.valueOf(System.currentTimeMillis()));
                    store.put(path, kind, store.entities.get(path));
                    return empty(204);
                }
                if (kind.equals("session")) {
                    accessTokens.values().removeIf(path::equals);
                    refreshTokens.values().removeIf(path::equals);
                }
                store.delete(path);
                return empty(204);
            }
            default:
                return error(403, "ERR_OPERATION_NOT_VALID", q.method + " is not allowed on an item");
        }
    }

    /** Keeps a PUT body as the binary content of path and points the entity's contentUrl at it. */
    private void storeContent(Request q, String path) {
        store.content.put(path, q.body);
        store.contentTypes.put(path, q.contentType != null ? q.contentType : "application/octet-stream");
        JsonObject e = store.entities.get(path);
        e.addProperty("contentUrl", store.id(path) + "/content");
        e.addProperty("thumbnailUrl", store.id(path) + "/content");
        e.addProperty("contentSize", String.valueOf(q.body.length));
        if (!e.has("fileFormat"))
            e.addProperty("fileFormat", store.contentTypes.get(path));
        JsonObject media = new JsonObject();
        media.addProperty("@id", store.id(path) + "/content");
        media.addProperty("contentUrl", store.id(path) + "/content");
        media.addProperty("encodingFormat", store.contentTypes.get(path));
        media.addProperty("cyrenix:etag", Store.md5(q.body));
        e.add("associatedMedia", Store.single(media));
        store.put(path, store.kinds.get(path), e);
    }

    /** A single resource that a link names but that holds nothing yet. */
    private Response virtualItem(Request q, Store.Link l) {
        if (l.kind.equals("handshakeToken") && q.method.equals("GET"))
            return handshakeToken(q);
        if (l.kind.equals("card") && q.method.equals("GET"))
            return healthIdCard(q);
        if (q.method.equals("GET"))
            return error(404, "ERR_NOT_FOUND", "nothing stored here yet");
        if (!q.method.equals("PUT"))
            return error(404, "ERR_NOT_FOUND", "nothing stored here yet");
        JsonObject b = q.json() ? body(q) : new JsonObject();
        if (b == null)
            return error(400, "ERR_INVALID_DATA", "a JSON object is required");
        store.put(q.path, l.kind, b);
        if (!q.json())
            storeContent(q, q.path);
        return entity(200, q, q.path);
    }

    /**
     * A patient's NDHM health ID card: a first request gets ERR_OTP_REQUIRED with a transaction id (the one-time password
     * goes to the patient's telephone); the password with that id, or a token issued before, gets the card as a PNG with
     * an X-NDHM-Token for later requests.
     */
    private Response healthIdCard(Request q) {
        String patientPath = q.path.substring(0, q.path.lastIndexOf('/'));
        String token = q.header("X-NDHM-Token"), otp = q.header("X-NDHM-Mobile-OTP"), transaction = q.header("X-NDHM-Transaction-ID");
        if (!patientPath.equals(ndhmTokens.get(token))) {
            if (otp == null || transaction == null || !ndhmTransactions.containsKey(transaction)) {
                String id = UUID.randomUUID().toString(), code = String.format("%06d", random.nextInt(1000000));
                String phone = str(store.entities.get(patientPath), "telephone");
                ndhmTransactions.put(id, code);
                otps.put(phone, code);
                System.err.println("[stub server] NDHM OTP for " + phone + ": " + code);
                Response r = error(422, otp == null ? "ERR_OTP_REQUIRED" : "ERR_OTP_EXPIRED",
                    "a one-time password was sent to the patient's mobile", "X-NDHM-Mobile-OTP");
                r.headers.put("X-NDHM-Transaction-ID", id);
                return r;
            }
            if (!otp.equals(ndhmTransactions.get(transaction)))
                return error(422, "ERR_OTP_INVALID", "the one-time password is not valid", "X-NDHM-Mobile-OTP");
            ndhmTransactions.remove(transaction);
            otps.values().remove(otp);
            token = token();
            ndhmTokens.put(token, patientPath);
        }
        JsonObject patient = store.entities.get(patientPath);
        java.awt.image.BufferedImage card = new java.awt.image.BufferedImage(480, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = card.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, card.getWidth(), card.getHeight());
        g.setColor(java.awt.Color.BLACK);
        g.drawString("Health ID card", 24, 40);
        g.drawString(String.valueOf(str(patient, "givenName")) + " " + String.valueOf(str(patient, "familyName")), 24, 80);
        for (JsonElement id : patient.has("identifier") && patient.get("identifier").isJsonArray() ? patient.getAsJsonArray("identifier") : new JsonArray())
            if (id.isJsonObject() && String.valueOf(str(id.getAsJsonObject(), "propertyID")).endsWith("NDHMHealthIDNumber"))
                g.drawString(String.valueOf(str(id.getAsJsonObject(), "value")), 24, 120);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(card, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Response r = new Response();
        r.status = 200;
        r.contentType = "image/png";
        r.body = png.toByteArray();
        r.headers.put("X-NDHM-Token", token);
        return r;
    }

    private Response handshakeToken(Request q) {
        String token = UUID.randomUUID().toString().replace("-", "");
        handshakeTokens.put(token, q.viewer.userPath);
        long now = System.currentTimeMillis();
        JsonObject t = new JsonObject();
        t.addProperty("@id", store.id(q.path));
        t.addProperty("@type", "cyrenix:HandshakeToken");
        t.addProperty("cyrenix:tokenValue", token);
        t.addProperty("cyrenix:issuedOn", String.valueOf(now));
        t.addProperty("cyrenix:expiresOn", String.valueOf(now + 15 * 60000L));
        t.add("cyrenix:requester", store.ref(q.viewer.userPath));
        return json(200, t);
    }

    private Response collection(Request q, Store.Link l, String subject) {
        if (q.method.equals("GET"))
            return conditional(q, json(200, store.collection(q.path, store.members(subject, l), q.query, q.viewer, pageSize)));
        if (l.kind.equals("session"))
            return signOn(q);
        if (l.kind.equals("otp"))
            return otp(q);
        if (!q.json()) {
            String path = create(q.path, l, subject, new JsonObject(), q.viewer);
            String created = q.header("X-Date-Created");
            if (created != null)
                store.entities.get(path).addProperty("dateCreated", created);
            storeContent(q, path);
            return created(q, path);
        }
        JsonElement b = store.gson.fromJson(new String(q.body, StandardCharsets.UTF_8), JsonElement.class);
        if (b != null && b.isJsonArray()) {
            JsonObject out = new JsonObject();
            out.addProperty("@type", "hydra:Collection");
            JsonArray members = new JsonArray();
            for (JsonElement m : b.getAsJsonArray())
                if (m.isJsonObject())
                    members.add(store.render(create(q.path, l, subject, m.getAsJsonObject(), q.viewer), q.viewer, 1));
            out.addProperty("hydra:totalItems", members.size());
            out.add("hydra:member", members);
            return json(201, out);
        }
        if (b == null || !b.isJsonObject())
            return error(400, "ERR_INVALID_DATA", "a JSON object is required");
        return created(q, create(q.path, l, subject, b.getAsJsonObject(), q.viewer));
    }

    private Response created(Request q, String path) {
        Response r = entity(201, q, path);
        r.headers.put("Location", store.id(path));
        return r;
    }

    /** Owners whose collections' new members refer back to them, by the property that refers. */
    private static final Map<String, String> BACK_REFERENCES = Map.of("patientAccount", "cyrenix:patientAccount",
        "encounter", "cyrenix:encounter", "business", "cyrenix:medicalBusiness");
    /** Kinds whose new entities the signed-in user writes. */
    private static final Set<String> AUTHORED = Set.of("comment", "message");

    private String create(String collectionPath, Store.Link l, String subject, JsonObject b, Store.Viewer viewer) {
        String path = store.newPath(collectionPath);
        b.remove("@id");
        if (l.kind.equals("ehrEntry") && !b.has("@type")) // the server types the EHR entries it keeps; the app reads the type
            b.addProperty("@type", "cyrenix:EHRCompositionEntry");
        if (l.kind.equals("patientAccount") && !b.has("@type")) // and the patient accounts, which the app reads by type (PatientServiceImpl.fetchPatientAccountForUri)
            b.addProperty("@type", "cyrenix:PatientAccount");
        if (l.reverse)
            b.add(l.prop, store.ref(subject));
        // What the client can't know: a new member refers back to the collection's owner and to the account and business
        // the owner belongs to; the signed-in user is the author of what he writes and, as a prescriber, the principal
        // participant of an encounter he begins or an appointment he books.
        JsonObject owner = store.entities.get(subject);
        if (!l.reverse && !l.kind.equals("user") && BACK_REFERENCES.containsKey(store.kinds.get(subject)) && !b.has(BACK_REFERENCES.get(store.kinds.get(subject))))
            b.add(BACK_REFERENCES.get(store.kinds.get(subject)), store.ref(subject));
        for (String inherited : new String[] {"cyrenix:patientAccount", "cyrenix:medicalBusiness"})
            if (!l.kind.equals("user") && owner != null && owner.has(inherited) && !b.has(inherited))
                b.add(inherited, owner.get(inherited).deepCopy());
        if (l.kind.equals("invoice") && b.has("cyrenix:medicalBusiness") && !b.has("provider")) // the business that bills, as the app reads it
            b.add("provider", b.get("cyrenix:medicalBusiness").deepCopy());
        boolean signedIn = viewer != null && viewer.userPath != null && store.entities.containsKey(viewer.userPath);
        if (signedIn && AUTHORED.contains(l.kind) && !b.has("author"))
            b.add("author", store.ref(viewer.userPath));
        if (l.kind.equals("consultationSession")) { // the server opens the video room: its name and the token that joins it
            if (!b.has("cyrenix:sessionId"))
                b.addProperty("cyrenix:sessionId", UUID.randomUUID().toString());
            b.addProperty("cyrenix:accessToken", token());
        }
        if (l.kind.equals("encounter") && !b.has("startDate")) // an encounter begun now starts at the server's time
            b.addProperty("startDate", String.valueOf(System.currentTimeMillis()));
        if (l.kind.equals("appointment") && !b.has("eventStatus")) // a booked appointment is scheduled
            b.addProperty("eventStatus", "http://schema.org/EventScheduled");
        if (signedIn && (l.kind.equals("encounter") || l.kind.equals("appointment")) && !b.has("cyrenix:principalParticipant")
                && Store.hasRole(store.entities.get(viewer.userPath), "PrescriberRole"))
            b.add("cyrenix:principalParticipant", store.ref(viewer.userPath));
        if (l.kind.equals("user")) {
            createAccount(path, b);
            if (store.kinds.get(subject).equals("business") && !l.reverse && !b.has("worksFor"))
                b.add("worksFor", store.ref(subject));
            if (store.kinds.get(subject).equals("pharmacy") && !b.has("cyrenix:role"))
                b.add("cyrenix:role", Store.single(Store.str("PharmacyRepresentativeRole")));
        }
        if (l.kind.equals("order") && store.kinds.get(subject).equals("user")) {
            // a request the user sends: the user is its customer, and it starts new
            if (!b.has("customer"))
                b.add("customer", store.ref(subject));
            if (!b.has("orderStatus"))
                b.addProperty("orderStatus", "http://cyrenix.com/vocab#OrderNew");
            if (!b.has("orderDate"))
                b.addProperty("orderDate", String.valueOf(System.currentTimeMillis()));
        }
        // A new business or pharmacy names its first employee or representative inline, with an account.
        String firstProp = l.kind.equals("business") ? "employee" : l.kind.equals("pharmacy") ? "member" : null;
        JsonElement first = firstProp != null ? b.remove(firstProp) : null;
        store.put(path, l.kind, b);
        Store.Link firstLink = first != null ? store.linkAt(path, firstProp.equals("member") ? "memberOf" : firstProp) : null;
        if (first != null)
            for (JsonElement u : first.isJsonArray() ? first.getAsJsonArray() : Store.single(first))
                create(path + "/" + firstLink.slug, firstLink, path, u.getAsJsonObject(), viewer);
        return path;
    }

    /** Moves the "account" of a new user, with its credential, into an account resource of its own. */
    private void createAccount(String userPath, JsonObject user) {
        JsonObject a = user.has("account") && user.get("account").isJsonObject() ? user.remove("account").getAsJsonObject() : null;
        if (a == null)
            return;
        JsonObject account = new JsonObject();
        account.addProperty("@type", "foaf:OnlineAccount");
        if (a.has("accountName"))
            account.add("foaf:accountName", a.get("accountName"));
        if (a.has("provider"))
            account.add("cyrenix:provider", a.get("provider"));
        if (a.has("userAgent"))
            account.add("cyrenix:userAgent", a.get("userAgent"));
        account.add("cyrenix:accountHolder", store.ref(userPath));
        String accountPath = store.newPath("/account");
        store.put(accountPath, "account", account);
        if (a.has("credential"))
            secrets.put(accountPath, a.getAsJsonObject("credential").get("value").getAsString());
        user.add("foaf:account", store.ref(accountPath));
    }

    private String findAccount(String accountName) {
        for (Map.Entry<String, String> k : store.kinds.entrySet()) {
            JsonElement n = k.getValue().equals("account") ? store.entities.get(k.getKey()).get("foaf:accountName") : null;
            if (n != null && n.getAsString().equalsIgnoreCase(accountName))
                return k.getKey();
        }
        return null;
    }

    // ---- sign-on, OTP and registration

    private static JsonObject obj(JsonObject o, String name) {
        if (o == null)
            return null;
        JsonElement e = o.has(name) ? o.get(name) : o.get("cyrenix:" + name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String str(JsonObject o, String name) {
        if (o == null)
            return null;
        JsonElement e = o.has(name) ? o.get(name) : o.has("cyrenix:" + name) ? o.get("cyrenix:" + name) : o.get("foaf:" + name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private Response signOn(Request q) {
        JsonObject b = body(q);
        String userPath = null;
        JsonObject oauth = obj(b, "oauth2Token");
        if (oauth != null) {
            String old = refreshTokens.remove(String.valueOf(str(oauth, "refreshToken")));
            if (old != null && store.entities.containsKey(old)) {
                userPath = store.pathOf(store.entities.get(old).getAsJsonObject("initiator").get("@id").getAsString());
                accessTokens.values().removeIf(old::equals);
                store.delete(old);
            }
        } else {
            JsonObject account = obj(obj(b, "initiator"), "account");
            JsonObject credential = obj(account, "credential");
            String name = str(account, "accountName"), value = str(credential, "value"), provider = str(account, "provider");
            for (Map.Entry<String, String> s : secrets.entrySet()) {
                JsonObject a = store.entities.get(s.getKey());
                boolean match = a != null && value != null && value.equals(s.getValue()) && (name != null
                    ? name.equalsIgnoreCase(str(a, "accountName"))
                    : provider != null && provider.equals(str(a, "provider")));
                if (match)
                    userPath = store.pathOf(a.getAsJsonObject("cyrenix:accountHolder").get("@id").getAsString());
            }
        }
        if (userPath == null && oauth == null && str(obj(obj(b, "initiator"), "account"), "accountName") == null)
            return error(401, "ERR_THIRDPARTY_ACCOUNT_NOT_FOUND", "no account is linked to this sign-in");
        if (userPath == null || !store.entities.containsKey(userPath))
            return error(401, "ERR_AUTHENTICATION_FAILED", "the credentials were not accepted");
        String access = token(), refresh = token();
        JsonObject session = new JsonObject();
        session.addProperty("@type", "cyrenix:Session");
        session.add("initiator", store.ref(userPath));
        JsonObject tokens = new JsonObject();
        tokens.addProperty("cyrenix:accessToken", access);
        tokens.addProperty("cyrenix:refreshToken", refresh);
        tokens.addProperty("cyrenix:tokenType", "Bearer");
        session.add("cyrenix:oauth2Token", tokens);
        String path = store.newPath("/session");
        store.put(path, "session", session);
        accessTokens.put(access, path);
        refreshTokens.put(refresh, path);
        q.viewer.userPath = userPath;
        q.viewer.sessionPath = path;
        return created(q, path);
    }

    private String token() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private Response otp(Request q) {
        String to = str(body(q), "deliverTo");
        if (to == null)
            return error(422, "ERR_MISSING_REQUIRED_DATA", "deliverTo is required", "deliverTo");
        String code = String.format("%06d", random.nextInt(1000000));
        otps.put(to, code);
        otpExpiries.put(code, System.currentTimeMillis() + 10 * 60000L);
        System.err.println("[stub server] OTP for " + to + ": " + code);
        JsonObject o = new JsonObject();
        o.addProperty("@type", "cyrenix:OTP");
        o.addProperty("deliverTo", to);
        o.addProperty("cyrenix:expiresOn", String.valueOf(otpExpiries.get(code)));
        String path = store.newPath("/otp");
        store.put(path, "otp", o);
        return created(q, path);
    }

    /** Consumes the one-time password named by X-OTP; an error when it is missing or not outstanding. */
    private Response checkOtp(Request q) {
        String code = q.header("X-OTP");
        if (code == null || code.isEmpty())
            return error(422, "ERR_MISSING_REQUIRED_HEADER", "X-OTP is required", "X-OTP");
        if (!otps.values().remove(code))
            return error(422, "ERR_OTP_INVALID", "the one-time password is not valid", "X-OTP");
        Long expires = otpExpiries.remove(code);
        if (expires != null && expires < System.currentTimeMillis())
            return error(422, "ERR_OTP_EXPIRED", "the one-time password has expired", "X-OTP");
        return null;
    }

    private Response register(Request q) {
        JsonObject b = body(q);
        if (b == null)
            return error(400, "ERR_INVALID_DATA", "a JSON object is required");
        String name = str(obj(b, "account"), "accountName");
        if (name != null && findAccount(name) != null)
            return error(422, "ERR_OBJECT_ALREADY_EXISTS", "the account name is taken", "accountName");
        Response otp = checkOtp(q);
        if (otp != null)
            return otp;
        if (!b.has("cyrenix:role"))
            b.add("cyrenix:role", Store.single(Store.str("CustomerRole")));
        Store.Link l = new Store.Link();
        l.kind = "user";
        return created(q, create("/user", l, "", b, q.viewer));
    }

    static JsonElement absoluteIds(JsonElement e, String base) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray())
                a.add(absoluteIds(x, base));
            return a;
        }
        if (!e.isJsonObject())
            return e;
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
            JsonElement v = x.getValue();
            boolean rel = x.getKey().equals("@id") && v.isJsonPrimitive() && v.getAsString().startsWith("/");
            o.add(x.getKey(), rel ? Store.str(base + v.getAsString()) : absoluteIds(v, base));
        }
        return o;
    }

    private JsonElement absolute(JsonElement e) {
        return absoluteIds(e, store.base);
    }
}
