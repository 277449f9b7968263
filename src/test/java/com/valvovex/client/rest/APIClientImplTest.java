package com.valvovex.client.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.valvovex.client.rest.exception.ResourceNotFoundException;
import com.valvovex.client.rest.exception.ResourceNotModifiedException;
import com.valvovex.client.rest.impl.APIClientImpl;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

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
    private static final String ETAG = "0123456789abcdefghijklmnopqrstuv";
    private HttpServer server;
    private String base;
    private String lastAuthorization;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            lastAuthorization = exchange.getRequestHeaders().getFirst("Authorization");
            String path = exchange.getRequestURI().getPath();
            String body = null;
            int status = 404;
            if (path.equals("/")) {
                status = 200;
                body = "{\"@context\": {\"hydra\": \"http://www.w3.org/ns/hydra/core#\", \"cyrenix\": \"" + base + "/vocab#\"},"
                        + " \"@id\": \"" + base + "/\", \"cyrenix:patient\": {\"@id\": \"" + base + "/patients/1\","
                        + " \"hydra:operation\": [{\"hydra:method\": \"GET\"}]},"
                        + " \"cyrenix:gone\": {\"@id\": \"" + base + "/gone\", \"hydra:operation\": [{\"hydra:method\": \"GET\"}]}}";
            } else if (path.equals("/patients/1")) {
                if (("\"" + ETAG + "\"").equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
                    status = 304;
                } else {
                    status = 200;
                    exchange.getResponseHeaders().add("ETag", "\"" + ETAG + "\"");
                    body = "{\"@id\": \"" + base + "/patients/1\", \"name\": \"Ada\"}";
                }
            }
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/ld+json");
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private APIClientImpl newClient() {
        return new APIClientImpl(URI.create(base + "/"), "1", "client", "secret", new OkHttpClient(),
                s -> Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8)), null);
    }

    @Test
    public void connectsFollowsALinkAndMapsStatuses() throws Exception {
        APIClientImpl client = newClient();
        client.connect();
        assertTrue(client.isConnected());
        assertEquals("Basic " + Base64.getEncoder().encodeToString("client:secret".getBytes(StandardCharsets.UTF_8)), lastAuthorization);

        Resource link = client.getEntryPoint().getObjectForProperty("cyrenix", "patient");
        assertNotNull(link);
        assertTrue(link.canGet());
        Resource patient = link.get();
        assertEquals("Ada", patient.getDataForProperty("name"));
        assertEquals(ETAG, patient.getETag());

        client.setBearerToken("token-1");
        try {
            client.getResourceForURI(patient.getURI(), ETAG);
            fail("a matching ETag must give 304");
        } catch (ResourceNotModifiedException expected) {
        }
        assertEquals("Bearer token-1", lastAuthorization);

        Resource gone = client.getEntryPoint().getObjectForProperty("cyrenix", "gone");
        try {
            gone.get();
            fail("404 must throw");
        } catch (ResourceNotFoundException expected) {
        }
    }
}
