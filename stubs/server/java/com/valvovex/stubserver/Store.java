/*
 * Part of the stand-in for the app's API server (see StubServer): the store of JSON-LD entities
 * keyed by path, the links that each kind of entity carries, rendering with Hydra operations and
 * collections, collection queries with paging, and the business "allData" export.
 */
package com.valvovex.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    /**
     * Links by kind of entity. "prop>kind" is a collection at PATH/slug whose members are the
     * entities of that kind beneath or referring to the subject; "~prop>kind" is a reverse
     * collection (hydra:collection + hydra:manages) of the entities whose prop refers to the
     * subject; "prop=kind" is a single resource at PATH/slug unless the entity holds prop itself.
     * a "+" after the kind embeds the collection's members in the entity (an order's lines and comments, which the
     * app reads only there), "@Role" shows the link only to users with that role, "/METHODS" overrides the operations, and
     * a leading "!" on entry links shows them before sign-on.
     */
    static final Map<String, String[]> LINKS = new HashMap<>();
    static {
        LINKS.put("entry", new String[] {"!cyrenix:session>session/POST", "!cyrenix:otp>otp/POST",
            "!foaf:account>account/GET", "!cyrenix:pharmacy>pharmacy", "!cyrenix:blog=blog/GET",
            "!cyrenix:appObjectPromotion>promotion/GET", "!cyrenix:appObjectProduct>product/GET",
            "cyrenix:appObjectMedicalBusiness>business", "cyrenix:appObjectOrder>order",
            "cyrenix:appObjectPatientAccount>patientAccount/GET"});
        LINKS.put("user", new String[] {"address>address", "cyrenix:handshakeToken=handshakeToken/GET",
            "cyrenix:message>message/GET", "cyrenix:assistantTo>user/GET", "cyrenix:canAcquirePatientsFrom>user/GET",
            "cyrenix:canRequestLabsFrom>user/GET", "cyrenix:canReferPatientsTo>user/GET", "cyrenix:appointment>appointment@PrescriberRole/GET",
            "cyrenix:customerForOrder>order@CustomerRole", "cyrenix:customerForPrescription>prescription@CustomerRole",
            "cyrenix:pharmacy>pharmacy@AdministratorRole", "cyrenix:appObjectMedicalBusiness>business@AdministratorRole",
            "~audience>notification/GET", "~cyrenix:patient>patientAccount/GET",
            "~cyrenix:serviceRepresentative>order/GET", "license=license"});
        LINKS.put("pharmacy", new String[] {"~memberOf>user", "~seller>order/GET", "~cyrenix:fulfilledBy>prescription/GET",
            "license>license"});
        LINKS.put("business", new String[] {"~cyrenix:medicalBusiness>patientAccount", "employee>user",
            "cyrenix:encounter>encounter/GET", "cyrenix:invoice>invoice/GET", "cyrenix:paymentReceived>payment/GET",
            "cyrenix:documentTemplate>documentTemplate", "cyrenix:documentType>documentType/GET",
            "cyrenix:documentGalleryAsset>galleryAsset", "cyrenix:ehrCompositionType>ehrCompositionType/GET",
            "cyrenix:customerSupportRequest>supportRequest", "cyrenix:appointment>appointment/GET",
            "cyrenix:medicalBusinessPrescription>prescription", "cyrenix:assetMedicalBusinessConfiguration=asset/GET,PUT",
            "cyrenix:assetEHRMetadata=asset/GET,PUT", "cyrenix:assetEHRFavorites=asset/GET,PUT",
            "cyrenix:assetPrescriptionsMetadata=asset/GET,PUT", "cyrenix:assetEncounterPresets=asset/GET,PUT",
            "license=license"});
        LINKS.put("documentType", new String[] {"cyrenix:documentTemplate>documentTemplate/GET"});
        LINKS.put("blog", new String[] {"blogPost>blogPost"});
        LINKS.put("order", new String[] {"comment>comment+", "cyrenix:ordersItemsOn>orderLine", "orderedItem>orderItem+"});
        LINKS.put("orderLine", new String[] {"image>image"});
        LINKS.put("patientAccount", new String[] {"cyrenix:patient=patient", "cyrenix:encounter>encounter",
            "cyrenix:appointment>appointment", "cyrenix:document>document/GET", "cyrenix:invoice>invoice/GET",
            "cyrenix:message>message", "~cyrenix:prescribedFor>prescription/GET",
            "cyrenix:ndhmPatientRecordsConsent>consent", "cyrenix:activeEncounter=encounter/GET"});
        LINKS.put("patient", new String[] {"cyrenix:ehrEntry>ehrEntry/GET", "cyrenix:ehrCompositionType>ehrCompositionType/GET",
            "image>photo/GET", "cyrenix:ndhmHIDCard=card/GET", "cyrenix:encounter>encounter/GET"});
        LINKS.put("encounter", new String[] {"cyrenix:patientPhoto>photo+", "cyrenix:document>document",
            "cyrenix:invoice>invoice", "cyrenix:ehrEntry>ehrEntry", "cyrenix:referral>referral",
            "cyrenix:transfer>transfer", "cyrenix:consultationSession>consultationSession"});
        LINKS.put("invoice", new String[] {"cyrenix:paymentReceived>payment+"});
        LINKS.put("consultationSession", new String[] {"cyrenix:invitation>invitation"});
        LINKS.put("prescription", new String[] {"cyrenix:document>document", "cyrenix:itemsOrderedOn>order/GET",
            "associatedMedia=document/GET"});
        LINKS.put("supportRequest", new String[] {"cyrenix:attachment=attachment/GET,PUT"});
    }

    static final class Link {
        boolean anonymous, reverse, item, embed;
        String prop, kind, role, slug;
        List<String> methods;
    }

    private static final Pattern LINK_SPEC = Pattern.compile("(!?)(~?)([\\w:]+)([>=])(\\w+)(\\+?)(?:@(\\w+))?(?:/([A-Z,]+))?");
    private static final Map<String, List<Link>> PARSED = new HashMap<>();
    static {
        for (Map.Entry<String, String[]> e : LINKS.entrySet()) {
            List<Link> list = new ArrayList<>();
            for (String spec : e.getValue()) {
                Matcher m = LINK_SPEC.matcher(spec);
                if (!m.matches())
                    throw new IllegalStateException(spec);
                Link l = new Link();
                l.anonymous = !m.group(1).isEmpty();
                l.reverse = !m.group(2).isEmpty();
                l.prop = m.group(3);
                l.item = "=".equals(m.group(4));
                l.kind = m.group(5);
                l.embed = !m.group(6).isEmpty();
                l.role = m.group(7);
                l.slug = l.prop.substring(l.prop.indexOf(':') + 1);
                l.methods = Arrays.asList((m.group(8) != null ? m.group(8) : l.item ? "GET,PUT,PATCH,DELETE" : "GET,POST").split(","));
                list.add(l);
            }
            PARSED.put(e.getKey(), list);
        }
    }

    static final List<String> ITEM_METHODS = Arrays.asList("GET", "PUT", "PATCH", "DELETE");
    /** Query parameters that steer a listing rather than filter it by a property. */
    static final Set<String> CONTROL_PARAMS = new HashSet<>(Arrays.asList("page", "pageSize", "countOnly",
        "countUnacknowledgedOnly", "profile", "numberOfDays", "sortBy", "detailed", "filter", "showMyPatientsOnly",
        "myLat", "myLng", "rangeKm", "rangeMi", "rangeMinKm", "rangeMinMi", "timeExpression", "timeValue",
        "withNotificationsOnly", "noOpenOrders", "minDiscount", "afterOrderDate", "scheduledTimeAfter", "fromDate",
        "earliestStartTime", "message"));

    /**
     * References are rendered in full up to this depth, and as bare links with operations beyond it: deep enough that a
     * name three links down arrives (a listed appointment's account's patient, a listed account's business's employee).
     */
    static final int MAX_DEPTH = 4;

    /** The include* parameters of a listing (the patient's accounts) and the links whose members they embed. */
    static final Map<String, String> INCLUDES = Map.of("includePractitioners", "employee",
        "includeMostRecentEncounters", "encounter", "includeScheduledAppointments", "appointment");

    final Gson gson = new Gson();
    final String base;
    final Map<String, JsonObject> entities = new LinkedHashMap<>();
    final Map<String, String> kinds = new HashMap<>();
    final Map<String, Long> modified = new HashMap<>();
    final Map<String, byte[]> content = new HashMap<>();
    final Map<String, String> contentTypes = new HashMap<>();
    private long nextId = 1000;

    Store(String base) {
        this.base = base;
        JsonObject entry = new JsonObject();
        entry.addProperty("@type", "cyrenix:EntryPoint");
        put("", "entry", entry);
    }

    // ---- paths, ids and time

    String id(String path) {
        return base + (path.isEmpty() ? "/" : path);
    }

    /** The store path of an @id of this server, or null for any other value. */
    String pathOf(String id) {
        if (id == null || !id.startsWith(base + "/"))
            return null;
        String p = id.substring(base.length());
        int q = p.indexOf('?');
        if (q >= 0)
            p = p.substring(0, q);
        if (p.endsWith("/"))
            p = p.substring(0, p.length() - 1);
        return p;
    }

    /** The store path of a reference ({"@id": …}) to an entity of this server, or null. */
    String pathOf(JsonElement reference) {
        return reference != null && reference.isJsonObject() && reference.getAsJsonObject().has("@id")
            ? pathOf(reference.getAsJsonObject().get("@id").getAsString()) : null;
    }

    String newPath(String collectionPath) {
        return collectionPath + "/" + (nextId++);
    }

    static SimpleDateFormat isoFormat() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    static Long parseDate(String s) {
        if (s == null)
            return null;
        try {
            return isoFormat().parse(s.replace("Z", "+0000")).getTime();
        } catch (ParseException e) {
            try {
                return Long.parseLong(s);
            } catch (NumberFormatException e2) {
                return null;
            }
        }
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** An entity's version: the digest of what is stored and what the server computes of it, also rendered as cyrenix:etag. */
    String etagOf(String path) {
        return md5((entities.get(path).toString() + computed(path)).getBytes(StandardCharsets.UTF_8));
    }

    /** The fields the server computes of an entity: an invoice's remainingPaymentDue, its total less the payments received. */
    JsonObject computed(String path) {
        JsonObject out = new JsonObject();
        JsonElement total = entities.get(path).get("totalPaymentDue");
        if ("invoice".equals(kinds.get(path)) && total != null && total.isJsonObject() && total.getAsJsonObject().has("price")) {
            BigDecimal due = new BigDecimal(total.getAsJsonObject().get("price").getAsString());
            for (String p : members(path, linkAt(path, "paymentReceived"))) {
                JsonElement amount = entities.get(p).get("amount");
                if (amount != null && amount.isJsonObject() && amount.getAsJsonObject().has("value"))
                    due = due.subtract(new BigDecimal(amount.getAsJsonObject().get("value").getAsString()));
            }
            JsonObject remaining = new JsonObject();
            remaining.addProperty("price", due.toPlainString());
            if (total.getAsJsonObject().has("priceCurrency"))
                remaining.add("priceCurrency", total.getAsJsonObject().get("priceCurrency"));
            out.add("remainingPaymentDue", remaining);
        }
        return out;
    }

    // ---- writing

    /**
     * Stores an entity at path: sets @id, dates (in epoch milliseconds, as the app reads them), and turns nested objects
     * of linked kinds into entities of their own; those named under the bare term (an order's "ordersItemsOn") stay
     * named there, by reference, in the order given.
     */
    void put(String path, String kind, JsonObject json) {
        json.addProperty("@id", id(path));
        long now = System.currentTimeMillis();
        if (!kind.equals("entry")) {
            if (!json.has("dateCreated"))
                json.addProperty("dateCreated", String.valueOf(now));
            json.addProperty("dateModified", String.valueOf(now));
        }
        if (kind.equals("patient") && !json.has("@type")) // the server types the patients it keeps (a new account's); the app reads the type (PatientServiceImpl.fetchPatientForUri)
            json.addProperty("@type", "Patient");
        if (kind.equals("prescription") && json.has("cyrenix:prescriber") && !json.has("cyrenix:isElectronic")) // one a prescriber writes is electronic, not a picture of paper
            json.addProperty("cyrenix:isElectronic", "true");
        // A prescription sent (Unfilled) for a patient with an app account of his own is his: the account's holder is its
        // customer, so it is listed among his prescriptions (customerForPrescription).
        if (kind.equals("prescription") && !json.has("customer") && json.has("cyrenix:fillStatus")
                && json.get("cyrenix:fillStatus").getAsString().equals("http://cyrenix.com/vocab#PrescriptionUnfilled")) {
            JsonObject patient = entities.get(pathOf(json.get("cyrenix:prescribedFor")) + "/patient");
            JsonObject login = patient != null ? entities.get(pathOf(patient.get("foaf:account"))) : null;
            if (login != null && login.has("cyrenix:accountHolder"))
                json.add("customer", login.get("cyrenix:accountHolder").deepCopy());
        }
        for (Link l : links(kind)) {
            JsonElement v = json.get(l.prop);
            if (l.reverse)
                continue;
            if (l.item && v != null && v.isJsonObject() && !v.getAsJsonObject().has("@id")) {
                put(path + "/" + l.slug, l.kind, v.getAsJsonObject());
                json.add(l.prop, ref(path + "/" + l.slug));
            } else if (!l.item && v != null && (v.isJsonObject() || v.isJsonArray())) {
                JsonArray arr = v.isJsonArray() ? v.getAsJsonArray() : single(v);
                for (JsonElement m : arr)
                    if (m.isJsonObject() && !m.getAsJsonObject().has("@id"))
                        put(newPath(path + "/" + l.slug), l.kind, m.getAsJsonObject());
                json.remove(l.prop);
            }
            JsonElement bare = l.reverse || l.item || l.slug.equals(l.prop) ? null : json.get(l.slug);
            if (bare != null && (bare.isJsonObject() || bare.isJsonArray())) {
                JsonArray named = new JsonArray();
                for (JsonElement m : bare.isJsonArray() ? bare.getAsJsonArray() : single(bare)) {
                    if (m.isJsonObject() && !m.getAsJsonObject().has("@id")) {
                        String p = newPath(path + "/" + l.slug);
                        put(p, l.kind, m.getAsJsonObject());
                        m = ref(p);
                    }
                    named.add(m);
                }
                json.add(l.slug, named);
            }
        }
        JsonObject ordered = new JsonObject();
        ordered.add("@id", json.remove("@id"));
        if (json.has("@type"))
            ordered.add("@type", json.remove("@type"));
        for (Map.Entry<String, JsonElement> e : json.entrySet())
            ordered.add(e.getKey(), e.getValue());
        entities.put(path, ordered);
        kinds.put(path, kind);
        modified.put(path, now);
    }

    JsonObject ref(String path) {
        JsonObject r = new JsonObject();
        r.addProperty("@id", id(path));
        return r;
    }

    /** Terms the app patches bare and reads as cyrenix: terms: an account's userAgent, an order line's sellerCanFulfill. */
    static final Set<String> CYRENIX_TERMS = new HashSet<>(Arrays.asList("userAgent", "sellerCanFulfill"));

    static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /**
     * JSON merge patch: a nested object patched onto a reference changes the stored entity it names;
     * arrays of objects keyed by propertyID, name or position merge by key, a null value removing the entry; an object
     * with an @id merges into the stored entity or the array member with that @id; a lone object is patched as a one-member array.
     * A term the app patches bare but reads as a cyrenix: term (CYRENIX_TERMS) is kept under the cyrenix: term.
     */
    void merge(JsonObject target, JsonObject patch) {
        for (Map.Entry<String, JsonElement> e : patch.entrySet()) {
            String k = CYRENIX_TERMS.contains(e.getKey()) ? "cyrenix:" + e.getKey() : e.getKey();
            JsonElement v = e.getValue(), old = target.get(k);
            String refPath = pathOf(old);
            String named = pathOf(v);
            if (k.equals("@id"))
                continue;
            if (v.isJsonObject() && old != null && old.isJsonArray() && (v.getAsJsonObject().has("@id") // a lone member is patched as a one-member array
                    ? refersTo(old, v.getAsJsonObject().get("@id").getAsString()) : keyOf(single(v)) != null))
                v = single(v);
            if (v.isJsonNull())
                target.remove(k);
            else if (v.isJsonObject() && named != null && entities.containsKey(named)) {
                if (v.getAsJsonObject().size() > 1) {
                    JsonObject stored = entities.get(named);
                    merge(stored, v.getAsJsonObject());
                    put(named, kinds.get(named), stored);
                }
                target.add(k, ref(named));
            }
            else if (v.isJsonObject() && !v.getAsJsonObject().has("@id") && refPath != null && entities.containsKey(refPath)) {
                JsonObject referenced = entities.get(refPath);
                merge(referenced, v.getAsJsonObject());
                put(refPath, kinds.get(refPath), referenced);
            } else if (v.isJsonObject() && old != null && old.isJsonObject() && !v.getAsJsonObject().has("@id"))
                merge(old.getAsJsonObject(), v.getAsJsonObject());
            else if (v.isJsonArray() && hasIdentified(v.getAsJsonArray())) {
                JsonArray merged = old == null ? new JsonArray() : old.isJsonArray() ? old.getAsJsonArray() : single(old);
                for (JsonElement item : v.getAsJsonArray()) {
                    String id = item.isJsonObject() && item.getAsJsonObject().has("@id") ? item.getAsJsonObject().get("@id").getAsString() : null;
                    JsonObject member = null;
                    for (JsonElement o : merged)
                        if (id != null && refersTo(o, id))
                            member = o.getAsJsonObject();
                    String p = pathOf(id);
                    if (p != null && entities.containsKey(p)) {
                        if (item.getAsJsonObject().size() > 1) {
                            JsonObject stored = entities.get(p);
                            merge(stored, item.getAsJsonObject());
                            put(p, kinds.get(p), stored);
                        }
                        if (member == null)
                            merged.add(ref(p));
                    } else if (member != null)
                        merge(member, item.getAsJsonObject());
                    else
                        merged.add(item);
                }
                target.add(k, merged);
            } else if (v.isJsonArray() && old != null && keyOf(v) != null) {
                JsonArray merged = old.isJsonArray() ? old.getAsJsonArray() : single(old);
                for (JsonElement item : v.getAsJsonArray()) {
                    if (!item.isJsonObject()) {
                        merged.add(item);
                        continue;
                    }
                    String key = keyOf(single(item));
                    JsonObject found = null;
                    for (JsonElement o : merged)
                        if (o.isJsonObject() && key != null && key.equals(keyOf(single(o))))
                            found = o.getAsJsonObject();
                    JsonElement value = item.getAsJsonObject().get("value");
                    if (found != null && item.getAsJsonObject().has("value") && value.isJsonNull())
                        merged.remove(found);
                    else if (found != null)
                        merge(found, item.getAsJsonObject());
                    else
                        merged.add(item);
                }
                target.add(k, merged);
            } else
                target.add(k, v);
        }
    }

    private static String keyOf(JsonElement arr) {
        JsonArray a = arr.getAsJsonArray();
        if (a.size() == 0 || !a.get(0).isJsonObject())
            return null;
        JsonObject o = a.get(0).getAsJsonObject();
        String k = o.has("propertyID") ? "propertyID" : o.has("name") && !o.has("@id") ? "name" : o.has("position") ? "position" : null;
        return k == null ? null : k + "=" + o.get(k).getAsString();
    }

    private static boolean hasIdentified(JsonArray a) {
        for (JsonElement e : a)
            if (e.isJsonObject() && e.getAsJsonObject().has("@id"))
                return true;
        return false;
    }

    void delete(String path) {
        for (String p : new ArrayList<>(entities.keySet()))
            if (p.equals(path) || p.startsWith(path + "/")) {
                entities.remove(p);
                kinds.remove(p);
                modified.remove(p);
            }
        content.remove(path);
    }

    // ---- links and lookups

    static List<Link> links(String kind) {
        List<Link> l = PARSED.get(kind);
        return l != null ? l : new ArrayList<>();
    }

    /** The link of subject path's kind whose slug is the last segment of path, or null. */
    Link linkAt(String subjectPath, String slug) {
        String kind = kinds.get(subjectPath);
        if (kind == null)
            return null;
        for (Link l : links(kind))
            if (l.slug.equals(slug))
                return l;
        return null;
    }

    static boolean hasRole(JsonObject user, String role) {
        JsonElement roles = user.get("cyrenix:role");
        if (roles == null)
            return false;
        for (JsonElement r : roles.isJsonArray() ? roles.getAsJsonArray() : single(roles))
            if (r.getAsString().equals(role) || r.getAsString().endsWith("#" + role))
                return true;
        return false;
    }

    boolean visible(Link l, String subjectPath, Viewer viewer) {
        if (viewer.userPath == null && kinds.get(subjectPath).equals("entry") && !l.anonymous)
            return false;
        // a visit offers consultation sessions only where it is held by video (a televisit); another may admit its patient
        if (l.kind.equals("consultationSession") && kinds.get(subjectPath).equals("encounter"))
            return refersTo(entities.get(subjectPath).get("location"), "http://cyrenix.com/vocab#Video");
        return l.role == null || hasRole(entities.get(subjectPath), l.role);
    }

    /** True when the value (a string, a reference or an array of them) names the id. */
    static boolean refersTo(JsonElement v, String id) {
        if (v == null)
            return false;
        if (v.isJsonArray()) {
            for (JsonElement e : v.getAsJsonArray())
                if (refersTo(e, id))
                    return true;
            return false;
        }
        if (v.isJsonObject())
            return v.getAsJsonObject().has("@id") && id.equals(v.getAsJsonObject().get("@id").getAsString());
        return v.isJsonPrimitive() && id.equals(v.getAsString());
    }

    boolean anyPropertyRefersTo(JsonObject o, String id) {
        for (Map.Entry<String, JsonElement> e : o.entrySet())
            if (!e.getKey().equals("@id") && refersTo(e.getValue(), id))
                return true;
        return false;
    }

    /** Members of a subject's link, in order of creation. */
    List<String> members(String subjectPath, Link l) {
        String subjectId = id(subjectPath);
        List<String> out = new ArrayList<>();
        // entities the subject names under the bare term are members too (an order's "ordersItemsOn" prescriptions)
        JsonElement named = l.reverse || !entities.containsKey(subjectPath) ? null : entities.get(subjectPath).get(l.slug);
        for (JsonElement n : named == null ? new JsonArray() : named.isJsonArray() ? named.getAsJsonArray() : single(named)) {
            String p = pathOf(n);
            if (p != null && entities.containsKey(p) && !out.contains(p))
                out.add(p);
        }
        for (String p : entities.keySet()) {
            if (out.contains(p) || !l.kind.equals(kinds.get(p)))
                continue;
            if (l.reverse) {
                if (refersTo(entities.get(p).get(l.prop), subjectId))
                    out.add(p);
                continue;
            }
            // a single sub-resource (an account's patient) gathers what lies beneath its owner (the account's photos)
            int cut = subjectPath.lastIndexOf('/');
            Link owner = cut > 0 ? linkAt(subjectPath.substring(0, cut), subjectPath.substring(cut + 1)) : null;
            String scope = owner != null && owner.item ? subjectPath.substring(0, cut) : subjectPath;
            boolean in = scope.isEmpty() || p.startsWith(scope + "/");
            for (String a = p; !in && a.lastIndexOf('/') > 0; ) {
                a = a.substring(0, a.lastIndexOf('/'));
                in = entities.containsKey(a) && anyPropertyRefersTo(entities.get(a), subjectId);
            }
            if (in || anyPropertyRefersTo(entities.get(p), subjectId))
                out.add(p);
        }
        return out;
    }

    // ---- rendering

    static final class Viewer {
        String userPath, sessionPath;
        /** Slugs of the links whose members this response embeds, by the request's include* parameters. */
        final Set<String> include = new HashSet<>();
    }

    static JsonArray operations(List<String> methods) {
        JsonArray ops = new JsonArray();
        for (String m : methods) {
            JsonObject op = new JsonObject();
            op.addProperty("@type", "hydra:Operation");
            op.addProperty("hydra:method", m);
            ops.add(op);
        }
        return ops;
    }

    JsonObject collectionLink(String path, Link l, String subjectId) {
        JsonObject c = new JsonObject();
        c.addProperty("@id", id(path));
        c.addProperty("@type", "hydra:Collection");
        if (l != null && l.reverse) {
            JsonObject manages = new JsonObject();
            manages.addProperty("hydra:property", l.prop);
            manages.addProperty("hydra:object", subjectId);
            c.add("hydra:manages", manages);
        }
        c.add("hydra:operation", operations(l != null ? l.methods : Arrays.asList("GET", "POST")));
        return c;
    }

    /** The entity with its operations and links; references to stored entities are expanded two levels deep. */
    JsonObject render(String path, Viewer viewer, int depth) {
        JsonObject out = entities.get(path).deepCopy();
        String kind = kinds.get(path);
        out.add("hydra:operation", operations(kind.equals("entry") ? Arrays.asList("GET") : ITEM_METHODS));
        if (!kind.equals("entry"))
            out.addProperty("cyrenix:etag", etagOf(path));
        for (Map.Entry<String, JsonElement> e : computed(path).entrySet())
            out.add(e.getKey(), e.getValue());
        for (Map.Entry<String, JsonElement> e : new ArrayList<>(out.entrySet()))
            if (!e.getKey().startsWith("hydra:") && !e.getKey().equals("@id"))
                out.add(e.getKey(), expand(e.getValue(), viewer, depth));
        JsonArray reverse = new JsonArray();
        for (Link l : links(kind)) {
            if (!visible(l, path, viewer))
                continue;
            String lp = path + "/" + l.slug;
            if (l.reverse)
                reverse.add(collectionLink(lp, l, id(path)));
            else if (!l.item) {
                JsonObject c = collectionLink(lp, l, null);
                // what the entity names under the bare term comes embedded (an order's prescriptions, which the app walks),
                // and so do the members of links marked "+" (an encounter's photos, an order's lines and comments)
                if ((!l.slug.equals(l.prop) && entities.get(path).has(l.slug) || l.embed || viewer.include.contains(l.slug)) && depth + 1 < MAX_DEPTH) {
                    JsonArray named = new JsonArray();
                    for (String m : members(path, l))
                        named.add(render(m, viewer, depth + 1));
                    c.add("hydra:member", named);
                }
                out.add(l.prop, c);
            }
            else if (!out.has(l.prop) && (entities.containsKey(lp) || l.methods.contains("PUT") || l.kind.equals("handshakeToken")
                    || l.kind.equals("card") && out.toString().contains("IdentifierTypeNDHMHealthIDNumber"))) {
                // an item that doesn't exist is linked only where a PUT can make it, or a GET issues it (a handshake token,
                // the health ID card of a patient with an NDHM health ID)
                JsonObject item = entities.containsKey(lp) && depth + 1 < MAX_DEPTH ? render(lp, viewer, depth + 1) : ref(lp);
                item.add("hydra:operation", operations(l.methods));
                out.add(l.prop, item);
            }
        }
        if (reverse.size() > 0)
            out.add("hydra:collection", reverse);
        if (kind.equals("entry"))
            out.add("cyrenix:user", viewer.userPath != null ? withOps(ref(viewer.userPath), "GET", "PATCH")
                : withOps(collectionLink("/user", null, null), "POST"));
        if (path.equals(viewer.userPath) && viewer.sessionPath != null)
            out.add("cyrenix:initiatorOf", withOps(ref(viewer.sessionPath), "GET", "DELETE"));
        return out;
    }

    private static JsonObject withOps(JsonObject o, String... methods) {
        o.add("hydra:operation", operations(Arrays.asList(methods)));
        return o;
    }

    private JsonElement expand(JsonElement v, Viewer viewer, int depth) {
        if (v.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement e : v.getAsJsonArray())
                a.add(expand(e, viewer, depth));
            return a;
        }
        if (!v.isJsonObject())
            return v;
        JsonObject o = v.getAsJsonObject();
        String p = o.has("@id") && o.get("@id").isJsonPrimitive() ? pathOf(o.get("@id").getAsString()) : null;
        if (p != null && entities.containsKey(p))
            return depth + 1 < MAX_DEPTH ? render(p, viewer, depth + 1) : withOps(ref(p), ITEM_METHODS.toArray(new String[0]));
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet())
            copy.add(e.getKey(), expand(e.getValue(), viewer, depth));
        return copy;
    }

    // ---- queries

    /** The stored entity with its top-level references replaced by the stored entities they name, for filtering. */
    JsonObject withReferences(String path) {
        JsonObject out = entities.get(path).deepCopy();
        for (Map.Entry<String, JsonElement> e : entities.get(path).entrySet()) {
            JsonElement v = e.getValue();
            String p = pathOf(v);
            if (p != null && entities.containsKey(p) && !p.equals(path))
                out.add(e.getKey(), entities.get(p));
        }
        // and the single resources it holds beneath it (a seeded account's patient), as rendered
        for (Link l : links(kinds.get(path)))
            if (l.item && !out.has(l.prop) && entities.containsKey(path + "/" + l.slug))
                out.add(l.prop, entities.get(path + "/" + l.slug));
        return out;
    }

    static boolean matches(JsonObject entity, String param, String value, Long modifiedAt) {
        if (param.equals("withNotificationsOnly") && value.equals("true")) {
            JsonElement n = entity.has("cyrenix:notification") ? entity.get("cyrenix:notification") : entity.get("notification");
            return n != null && !(n.isJsonArray() && n.getAsJsonArray().size() == 0);
        }
        if (CONTROL_PARAMS.contains(param) || param.startsWith("include"))
            return true;
        if (value.contains("\n")) {
            for (String v : value.split("\n"))
                if (matches(entity, param, v, modifiedAt))
                    return true;
            return false;
        }
        if (param.equals("searchTerm") || param.equals("query"))
            return entity.toString().toLowerCase().contains(value.toLowerCase());
        if (param.equals("lastUpdatedAfter")) {
            Long after = parseDate(value);
            return after == null || modifiedAt == null || modifiedAt >= after;
        }
        // an EHR entry's composition type is an additionalType of the composition it is part of
        if (param.equals("compositionTypeURI") && entity.has("isPartOf")) {
            JsonObject composition = new JsonObject();
            composition.add("isPartOf", entity.get("isPartOf"));
            return matches(composition, "additionalTypeURI", value, modifiedAt);
        }
        String name = param.endsWith("URI") ? param.substring(0, param.length() - 3) : param;
        List<JsonElement> found = new ArrayList<>();
        collect(entity, new HashSet<>(Arrays.asList(name, "cyrenix:" + name, "foaf:" + name, "@" + name)), found);
        // a user named by userURI may hold any part in the entity (a patient account's patient)
        if (found.isEmpty() && name.equals("user"))
            for (Map.Entry<String, JsonElement> e : entity.entrySet())
                if (!e.getKey().equals("@id") && refersTo(e.getValue(), value))
                    return true;
        // an entity that lacks the property matches no …URI filter
        if (found.isEmpty())
            return !param.endsWith("URI");
        // a compact value ("cyrenix:OrderNew") or a bare term matches the full URI by its local name
        String local = value.matches("[A-Za-z]+:[A-Za-z]\\w*") ? value.substring(value.indexOf(':') + 1) : value;
        for (JsonElement f : found)
            if (refersTo(f, value) || (f.isJsonPrimitive() && f.getAsString().equalsIgnoreCase(value))
                || (f.isJsonPrimitive() && f.getAsString().endsWith("#" + local))
                || (f.isJsonPrimitive() && local.matches("[A-Za-z]\\w*") && f.getAsString().endsWith("/" + local)))
                return true;
        return false;
    }

    private static void collect(JsonElement e, Set<String> names, List<JsonElement> found) {
        if (e.isJsonArray())
            for (JsonElement x : e.getAsJsonArray())
                collect(x, names, found);
        else if (e.isJsonObject())
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                if (names.contains(x.getKey()))
                    found.add(x.getValue());
                else
                    collect(x.getValue(), names, found);
            }
    }

    /** A page of the collection at path, filtered by the query; its hydra:view links the other pages. */
    JsonObject collection(String path, List<String> memberPaths, Map<String, String> query, Viewer viewer, int defaultPageSize) {
        List<String> hits = new ArrayList<>();
        for (String p : memberPaths) {
            boolean ok = true;
            for (Map.Entry<String, String> q : query.entrySet())
                ok &= matches(withReferences(p), q.getKey(), q.getValue(), modified.get(p));
            if (ok)
                hits.add(p);
        }
        boolean countOnly = "true".equals(query.get("countOnly")) || "true".equals(query.get("countUnacknowledgedOnly"));
        int pageSize = query.containsKey("pageSize") ? Math.max(1, Integer.parseInt(query.get("pageSize"))) : defaultPageSize;
        int pages = (int) Math.max(1, (hits.size() + (long) pageSize - 1) / pageSize);
        int page = query.containsKey("page") ? Math.min(Math.max(1, Integer.parseInt(query.get("page"))), pages) : 1;
        JsonObject out = new JsonObject();
        out.addProperty("@id", id(path));
        out.addProperty("@type", "hydra:Collection");
        out.addProperty("hydra:totalItems", hits.size());
        JsonArray members = new JsonArray();
        if (!countOnly)
            for (String p : hits.subList((int) Math.min(hits.size(), (page - 1L) * pageSize), (int) Math.min(hits.size(), (long) page * pageSize)))
                members.add(render(p, viewer, 1));
        out.add("hydra:member", members);
        Link l = path.lastIndexOf('/') >= 0 ? linkAt(path.substring(0, path.lastIndexOf('/')), path.substring(path.lastIndexOf('/') + 1)) : null;
        out.add("hydra:operation", operations(l != null ? l.methods : Arrays.asList("GET")));
        JsonObject view = new JsonObject();
        view.addProperty("@id", pageUrl(path, query, page));
        view.addProperty("@type", "hydra:PartialCollectionView");
        view.addProperty("hydra:first", pageUrl(path, query, 1));
        view.addProperty("hydra:last", pageUrl(path, query, pages));
        if (page > 1)
            view.addProperty("hydra:previous", pageUrl(path, query, page - 1));
        if (page < pages && !countOnly)
            view.addProperty("hydra:next", pageUrl(path, query, page + 1));
        out.add("hydra:view", view);
        return out;
    }

    private String pageUrl(String path, Map<String, String> query, int page) {
        StringBuilder sb = new StringBuilder(id(path)).append("?page=").append(page);
        for (Map.Entry<String, String> q : query.entrySet())
            if (!q.getKey().equals("page"))
                sb.append('&').append(StubServer.encode(q.getKey())).append('=').append(StubServer.encode(q.getValue()));
        return sb.toString();
    }

    /**
     * The business export for sync: the business's own document (profile allData), opening with
     * the @context that the client's streaming reader needs, whose properties hold, by kind, every
     * entity beneath the business or referring to it that was created or changed in
     * [lastUpdatedAfter, lastUpdatedAfter + numberOfDays days): employees under "employee", patient
     * accounts, encounters, appointments, transfers, photos ("cyrenix:patientPhoto"), documents,
     * invoices, prescriptions and EHR entries under "cyrenix:KIND", in that order so that an entity
     * comes after those it refers to; other kinds follow under "cyrenix:KIND".
     */
    JsonObject allData(String businessPath, Map<String, String> query, Viewer viewer) {
        Long after = parseDate(query.get("lastUpdatedAfter"));
        long from = after != null ? after : 0L;
        long to = query.containsKey("numberOfDays") ? from + Long.parseLong(query.get("numberOfDays")) * 86400000L : Long.MAX_VALUE;
        String businessId = id(businessPath);
        JsonObject out = new JsonObject();
        out.add("@context", gson.fromJson(EXPORT_CONTEXT, JsonObject.class));
        for (Map.Entry<String, JsonElement> e : entities.get(businessPath).entrySet())
            out.add(e.getKey(), e.getValue().deepCopy());
        out.addProperty("cyrenix:lastUpdatedAfter", isoFormat().format(new Date(from)));
        if (to != Long.MAX_VALUE)
            out.addProperty("cyrenix:lastUpdatedBefore", isoFormat().format(new Date(to)));
        List<String> paths = new ArrayList<>(entities.keySet());
        paths.sort((a, b) -> a.split("/").length - b.split("/").length);
        Map<String, JsonArray> byKind = new LinkedHashMap<>();
        Set<String> inScope = new HashSet<>();
        for (String p : paths) {
            if (p.isEmpty() || p.equals(businessPath))
                continue;
            String parent = p.substring(0, Math.max(0, p.lastIndexOf('/')));
            String parentEntity = parent.substring(0, Math.max(0, parent.lastIndexOf('/')));
            boolean in = p.startsWith(businessPath + "/") || anyPropertyRefersTo(entities.get(p), businessId)
                || inScope.contains(parent) || inScope.contains(parentEntity);
            if (!in || kinds.get(p).equals("session") || kinds.get(p).equals("account"))
                continue;
            inScope.add(p);
            long m = modified.get(p);
            if (m < from || m >= to)
                continue;
            byKind.computeIfAbsent(kinds.get(p), k -> new JsonArray()).add(render(p, viewer, 1));
        }
        List<String> order = new ArrayList<>(byKind.keySet());
        order.sort((a, b) -> exportRank(a) - exportRank(b));
        for (String kind : order)
            out.add(EXPORT_TERMS.containsKey(kind) ? EXPORT_TERMS.get(kind) : "cyrenix:" + kind, byKind.get(kind));
        return out;
    }

    static final String EXPORT_CONTEXT = "{\"cyrenix\": \"http://cyrenix.com/vocab#\", "
        + "\"hydra\": \"http://www.w3.org/ns/hydra/core#\", \"foaf\": \"http://xmlns.com/foaf/0.1/\"}";
    static final List<String> EXPORT_ORDER = Arrays.asList("user", "patientAccount", "encounter", "appointment",
        "transfer", "photo", "document", "invoice", "prescription", "ehrEntry");
    static final Map<String, String> EXPORT_TERMS = new HashMap<>();
    static {
        EXPORT_TERMS.put("user", "employee");
        EXPORT_TERMS.put("photo", "cyrenix:patientPhoto");
    }

    private static int exportRank(String kind) {
        int i = EXPORT_ORDER.indexOf(kind);
        return i >= 0 ? i : EXPORT_ORDER.size();
    }

    static JsonPrimitive str(String s) {
        return new JsonPrimitive(s);
    }
}
