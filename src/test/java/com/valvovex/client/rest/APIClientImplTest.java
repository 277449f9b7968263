/*
 * Runs an embedded HTTP server on a free loopback port before each test and drives APIClientImpl
 * against it, checking entry-point links, paging, ETag preconditions and how error statuses become
 * exceptions. One handler serves every path, choosing a JSON-LD body, status and headers by path
 * and method. It also records the last request's Authorization, raw query and If-Match into fields
 * that the tests assert after each call. Each test builds its own client with newClient, and the
 * server is stopped after each test.
 */
package com.valvovex.client.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.valvovex.client.rest.exception.ClientException;
import com.valvovex.client.rest.exception.PreconditionFailedException;
import com.valvovex.client.rest.exception.ResourceNotFoundException;
import com.valvovex.client.rest.exception.ResourceNotModifiedException;
import com.valvovex.client.rest.exception.ServerException;
import com.valvovex.client.rest.exception.UnauthorizedAccessException;
import com.valvovex.client.rest.impl.APIClientImpl;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class APIClientImplTest {
    /**
     * The tag /patients/1 gives on GET; only this value, in quotes, as If-None-Match gets a 304.
     */
    private static final String ETAG = "0123456789abcdefghijklmnopqrstuv";
    private HttpServer server;
    private String base;
    /**
     * Sent back in the ETag header of the 412 that every PUT to /patients/1 gets, standing for the
     * tag the server now holds.
     */
    private static final String CURRENT_ETAG = "vutsrqponmlkjihgfedcba9876543210";
    /**
     * These three are overwritten by each request and are null when the header or query is absent,
     * so a test can only assert on its most recent call.
     */
    private String lastAuthorization;
    private String lastQuery;
    private String lastIfMatch;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Built from the bound port, so links in the bodies point back at this server.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The single context "/" receives every path; a path or method with no branch keeps status
        // 404 and an empty body, which is what /gone relies on.
        server.createContext("/", exchange -> {
            lastAuthorization = exchange.getRequestHeaders().getFirst("Authorization");
            String path = exchange.getRequestURI().getPath();
            lastQuery = exchange.getRequestURI().getRawQuery();
            lastIfMatch = exchange.getRequestHeaders().getFirst("If-Match");
            String method = exchange.getRequestMethod();
            String body = null;
            int status = 404;
            // Resources carrying this allow GET, PUT and PATCH, while the entry-point links below
            // list only GET.
            String ops = "\"hydra:operation\": [{\"hydra:method\": \"GET\"}, {\"hydra:method\": \"PUT\"}, {\"hydra:method\": \"PATCH\"}]";
            // The context maps the prefix cyrenix to base + "/vocab#", which lets the test look up
            // the properties ("cyrenix", "patient") and ("cyrenix", "gone").
            if (path.equals("/")) {
                status = 200;
                body = "{\"@context\": {\"hydra\": \"http://www.w3.org/ns/hydra/core#\", \"cyrenix\": \"" + base + "/vocab#\"},"
                        + " \"@id\": \"" + base + "/\", \"cyrenix:patient\": {\"@id\": \"" + base + "/patients/1\","
                        + " \"hydra:operation\": [{\"hydra:method\": \"GET\"}]},"
                        + " \"cyrenix:gone\": {\"@id\": \"" + base + "/gone\", \"hydra:operation\": [{\"hydra:method\": \"GET\"}]}}";
            } else if (path.equals("/patients/1") && method.equals("PUT")) {
                // Answers 412 whatever If-Match says, so any PUT fails.
                status = 412;
                exchange.getResponseHeaders().add("ETag", "\"" + CURRENT_ETAG + "\"");
            } else if (path.equals("/patients/1") && method.equals("PATCH")) {
                status = 200;
                // A weak tag; the third test expects the client to hold no ETag after this
                // response.
                exchange.getResponseHeaders().add("ETag", "W/\"short-tag\"");
                body = "{\"@id\": \"" + base + "/patients/1\", \"name\": \"Ada L.\", " + ops + "}";
            } else if (path.equals("/patients")) {
                // Only a query starting with "page=2" selects page 2, so "page=2&name=Ada" still
                // gets page 2; no query or any other query gives page 1.
                String page = lastQuery != null && lastQuery.startsWith("page=2") ? "2" : "1";
                status = 200;
                // Page 1 lists members 1 and 2 and links hydra:next to page 2; page 2 lists only
                // member 3 and has no next. Both report 3 items in total.
                body = "{\"@id\": \"" + base + "/patients\", \"@type\": \"hydra:Collection\", \"hydra:totalItems\": 3, " + ops + ","
                        + " \"hydra:member\": [{\"@id\": \"" + base + "/patients/" + (page.equals("1") ? "1\"}, {\"@id\": \"" + base + "/patients/2" : "3") + "\"}],"
                        + " \"hydra:view\": {\"@id\": \"" + base + "/patients?page=" + page + "\""
                        + (page.equals("1") ? ", \"hydra:next\": \"" + base + "/patients?page=2\"" : "") + "}}";
            } else if (path.startsWith("/errors/")) {
                // substring(8) drops the 8 characters of "/errors/", so "/errors/422" gives 422.
                status = Integer.parseInt(path.substring(8));
                // Lets a test check that the exception exposes the response headers.
                exchange.getResponseHeaders().add("Warning", "e-" + status);
                body = "{\"cyrenix:errorKey\": \"error." + status + "\"}";
            } else if (path.equals("/patients/1")) {
                // Exact string match, so only the quoted ETAG yields 304; anything else gets 200
                // with a fresh tag.
                if (("\"" + ETAG + "\"").equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
                    status = 304;
                } else {
                    status = 200;
                    exchange.getResponseHeaders().add("ETag", "\"" + ETAG + "\"");
                    body = "{\"@id\": \"" + base + "/patients/1\", \"name\": \"Ada\", " + ops + "}";
                }
            }
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/ld+json");
            // A length of -1 tells HttpServer there is no body; 0 would start a chunked body of
            // unknown length.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops at once without waiting for open exchanges.
        server.stop(0);
    }

    private APIClientImpl newClient() {
        // The root URI ends in "/"; the lambda Base64-encodes a string's UTF-8 bytes. The first
        // test expects the id "client" and secret "secret" to show up as Basic credentials.
        return new APIClientImpl(URI.create(base + "/"), "1", "client", "secret", new OkHttpClient(),
                s -> Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8)), null);
    }

    @Test
    public void connectsFollowsALinkAndMapsStatuses() throws Exception {
        APIClientImpl client = newClient();
        client.connect();
        assertTrue(client.isConnected());
        // Connecting fetches the entry point, and that request carries Basic credentials.
        assertEquals("Basic " + Base64.getEncoder().encodeToString("client:secret".getBytes(StandardCharsets.UTF_8)), lastAuthorization);

        Resource link = client.getEntryPoint().getObjectForProperty("cyrenix", "patient");
        assertNotNull(link);
        assertTrue(link.canGet());
        Resource patient = link.get();
        assertEquals("Ada", patient.getDataForProperty("name"));
        assertEquals(ETAG, patient.getETag());

        client.setBearerToken("token-1");
        try {
            // The server gives 304 only for an If-None-Match equal to the quoted ETAG, so this
            // expects the client to send it and to turn the 304 into an exception.
            client.getResourceForURI(patient.getURI(), ETAG);
            fail("a matching ETag must give 304");
        } catch (ResourceNotModifiedException expected) {
        }
        // Once a bearer token is set it replaces the Basic credentials.
        assertEquals("Bearer token-1", lastAuthorization);

        Resource gone = client.getEntryPoint().getObjectForProperty("cyrenix", "gone");
        try {
            // The handler has no branch for /gone, so this gets 404.
            gone.get();
            fail("404 must throw");
        } catch (ResourceNotFoundException expected) {
        }
    }

    @Test
    public void followsPagesAndAddsParametersToAPageURI() throws Exception {
        APIClientImpl client = newClient();
        CollectionViewResource first = client.getResourceForURI(URI.create(base + "/patients"));
        assertEquals(3, first.getTotalItems());
        // Page 1 holds 2 of the 3 items.
        assertEquals(2, first.getMemberCount());
        assertTrue(first.hasNext());

        CollectionViewResource second = first.next();
        assertEquals(URI.create(base + "/patients?page=2"), second.getURI());
        // The page URI carries the query, but the collection URI stays /patients.
        assertEquals(URI.create(base + "/patients"), second.getCollectionURI());
        assertEquals(URI.create(base + "/patients/3"), ((Resource) second.getMemberAt(0)).getURI());
        assertFalse(second.hasNext());
        // Page 2 has no hydra:next, so next() gives null rather than throwing.
        assertNull(second.next());

        // Parameters are appended to the page URI's own query, giving page=2&name=Ada.
        second.get(Collections.singletonMap("name", (Object) "Ada"));
        assertEquals("page=2&name=Ada", lastQuery);
        second.getStreamedEntity(Collections.singletonMap("name", (Object) "Lin"), null, null, false);
        assertEquals("page=2&name=Lin", lastQuery);
    }

    @Test
    public void writesWithAStaleETagFailAndOnlyWellFormedETagsAreKept() throws Exception {
        APIClientImpl client = newClient();
        Resource patient = client.getResourceForURI(URI.create(base + "/patients/1"));
        assertEquals(ETAG, patient.getETag());
        try {
            patient.put();
            fail("a stale If-Match must give 412");
        } catch (PreconditionFailedException expected) {
            // The header value is quoted, so the check uses contains rather than equals.
            assertTrue(expected.ETag, expected.ETag.contains(CURRENT_ETAG));
        }
        // The If-Match that was sent is the stored ETag in quotes.
        assertEquals("\"" + ETAG + "\"", lastIfMatch);

        patient.setETag(CURRENT_ETAG);
        // PATCH sends the new tag in quotes, and the response body replaces the resource's data,
        // so name becomes "Ada L.".
        patient.patch();
        assertEquals("\"" + CURRENT_ETAG + "\"", lastIfMatch);
        assertEquals("Ada L.", patient.getDataForProperty("name"));
        assertNull(patient.getETag());
    }

    @Test
    public void mapsErrorStatusesToTheirExceptions() throws Exception {
        APIClientImpl client = newClient();
        try {
            client.getResourceForURI(URI.create(base + "/errors/422"));
            fail("422 must throw");
        } catch (ClientException expected) {
            // The error entity is parsed from the response body, so its errorKey follows the
            // status, as in "error.422".
            assertEquals("error.422", expected.getErrorEntity().getDataForProperty("cyrenix", "errorKey"));
            assertEquals(Collections.singletonList("e-422"), expected.headers.get("Warning"));
        }
        try {
            client.getResourceForURI(URI.create(base + "/errors/401"));
            fail("401 must throw");
        } catch (UnauthorizedAccessException expected) {
            // A 401 gets its own exception type but still carries the parsed body.
            assertEquals("error.401", expected.getErrorEntity().getDataForProperty("cyrenix", "errorKey"));
        }
        try {
            client.getResourceForURI(URI.create(base + "/errors/500"));
            fail("500 must throw");
        } catch (ServerException expected) {
            // A 5xx status becomes a ServerException, again with the parsed body.
            assertEquals("error.500", expected.getErrorEntity().getDataForProperty("cyrenix", "errorKey"));
        }
    }
}
