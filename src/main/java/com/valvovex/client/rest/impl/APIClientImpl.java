/*
 * Sends HTTP requests to a JSON-LD style API through OkHttp and turns the JSON responses into
 * entity and resource objects. The fetch methods and the package-level invokeGet, invokePatch,
 * invokePost, invokePut and invokeDelete helpers all lead into the private invoke. invoke builds
 * the query string, headers and body, runs the call, maps the status code to a result or an
 * exception, and records the server-version headers. A parsed body goes to createEntity or
 * createResource, which choose the wrapper class from the "@id", "@type" and "hydra:view"
 * properties; otherwise the body goes to a StreamHandler. Two subjects are shared by all calls:
 * one cancels in-flight requests, the other reports timeouts, and connect must succeed before
 * refreshEntryPoint is used.
 */
package com.valvovex.client.rest.impl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;
import com.valvovex.client.rest.StreamedEntity;
import com.valvovex.client.rest.StreamedPropertyAcceptor;
import com.valvovex.client.rest.exception.AccessDeniedException;
import com.valvovex.client.rest.exception.ClientException;
import com.valvovex.client.rest.exception.PreconditionFailedException;
import com.valvovex.client.rest.exception.RequestCanceledException;
import com.valvovex.client.rest.exception.ResourceNotFoundException;
import com.valvovex.client.rest.exception.ResourceNotModifiedException;
import com.valvovex.client.rest.exception.ServerException;
import com.valvovex.client.rest.exception.UnauthorizedAccessException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Client for fetching resources through a URI and in turn obtaining additional
 * resources or basic entity data.
 */

public class APIClientImpl implements APIClient {
	/** A listener which can be used to get debug messages. */
	public interface DebugMessageListener {
		/**
		 * Invoked when the client generates a message for debug purpose.
		 *
		 * @param message  The debug message.
		 */
		void onMessage(String message);
	}

	/**
	 * Encodes the "username:password" string for the Basic Authorization header; the constructor
	 * calls it once and keeps the result.
	 */
	public interface Base64EncoderProxy {
		String encodeBase64(String input);
	}

	/**
	 * invoke checks this field for null before each debug message, so passing null turns logging
	 * off.
	 */
	public void setDebugMessageListener(DebugMessageListener messageListener) {
		this.debugMessageListener = messageListener;
	}
	/**
	 * The argument is cast to ResourceImpl, so it must be that class (or null), or a
	 * ClassCastException is thrown.
	 */
	public void setAuthenticatedUser(Resource authenticatedUser) {
		this.authenticatedUser = (ResourceImpl)authenticatedUser;
	}
	public Resource getAuthenticatedUser() {
		return authenticatedUser;
	}

	/**
	 * An instance built this way has no endpoint and no HTTP client, so it can serve only the
	 * methods that do not send requests, such as parseEntity, newEntity and newResource.
	 */
	public APIClientImpl(){
		this.endpointURI = null;
		this.requestServerVersion = null;
		this.basicAuthString = null;
		this.httpClient = null;
		this.sslSocketFactory = null;
	}
	/**
	 * The Basic credential is computed here once. For username "u" and password "p" the encoder
	 * receives "u:p". A bearer token set later takes precedence over it on each request, and
	 * proxyBase64Encoder must be non-null.
	 */
	public APIClientImpl(URI endpointURI, String requestServerVersion, String username, String password, OkHttpClient httpClient, Base64EncoderProxy proxyBase64Encoder, SSLSocketFactory sslSocketFactory) {
		this.endpointURI = endpointURI;
		this.requestServerVersion = requestServerVersion;

		this.basicAuthString = proxyBase64Encoder.encodeBase64(username+":"+password);

		this.sslSocketFactory = sslSocketFactory;
		this.httpClient = httpClient;
	}

	@Override
	public void cancelAllActiveRequests() {
		// Each invoke subscribes to this subject only while its call executes. Only requests
		// running at this moment are canceled, and requests started afterwards are unaffected.
		cancelAllRequestsSubject.onNext(SIGNAL);
	}
	@Override
	public void connect() throws IOException {
		// A plain GET of the endpoint with the default Accept type and no handler. If the body is
		// not a JSON object, jsonObject is null and is passed to ResourceImpl as such.
		entryPointResource = new ResourceImpl(invokeGet(endpointURI, null, null, null, null, null, false, null).jsonObject, null, null, this);
	}
	@Override
	public Observable<Object> connectTimeouts() {
		// hide() lets callers observe timeout signals without being able to emit their own.
		return connectTimeoutsSubject.hide();
	}
	/**
	 * Construct a string which will contain the key/value pairs of the specified entities. To construct
	 * the string, each entity's object will be serialized into a JSON array of JSON objects. If only a
	 * single entity is provided in the list, it will be serialized as a single JSON object. If the
	 * provided collection is empty, then a "[]" String will be returned. A collection with a null
	 * reference will result in a null String being returned.
	 *
	 * @param entities  The entities to serialize.
	 *
	 * @return The string which was constructed or null if the entities have a null reference.
	 */
	@Override
	public String createEntitiesString(Collection<? extends Entity> entities) throws IOException {
		// The single-element case relies on the entity's own toString. The loop casts each element
		// to EntityImpl to read its json, so an empty collection yields "[]".
		if (entities == null)
			return null;
		if (entities.size() == 1)
			return entities.iterator().next().toString();
		JsonArray array = new JsonArray();
		for (Entity entity : entities) {
			array.add(((EntityImpl)entity).json);
		}
		StringWriter strWriter = new StringWriter();
		JsonWriter writer = new JsonWriter(strWriter);
		Streams.write(array, writer);
		writer.flush();
		return strWriter.toString();
	}
	@Override
	public Resource getEntryPoint() {
		return entryPointResource;
	}
	@SuppressWarnings("unchecked")
	@Override
	public <T extends Entity> T getEntityForString(String entityString) {
		// Any top-level value other than an object (an array or a primitive) yields null. Unlike
		// parseEntity, a parse exception for malformed text is not caught here.
		JsonElement elem = Streams.parse(new JsonReader(new StringReader(entityString)));
		if (elem != null && elem.isJsonObject())
			return (T)createEntity(elem.getAsJsonObject(), null, null);
		return null;
	}
	@Override
	public StreamedEntity getStreamedEntityForInputStream(InputStream inputStream) throws IOException {
		// The returned entity closes the stream after its first access method runs.
		return new InputStreamStreamedEntity(inputStream);
	}
	@Override
	public StreamedEntity getStreamedEntityForJsonReader(JsonReader reader) throws IOException {
		return new JsonReaderStreamedEntity(reader);
	}
	@Override
	public StreamedEntity getStreamedEntityForURI(URI endpointURI) throws IOException {
		return getStreamedEntityForURI(endpointURI, null, null, false);
	}
	@Override
	public StreamedEntity getStreamedEntityForURI(URI endpointURI, Map<String, String> reqHeaders, Map<String, List<String>> respHeaders, boolean isFileIOStream) throws IOException {
		// The handler only wraps the response stream while invoke runs. invoke leaves that stream
		// open for this handler type, so the body stays open until the caller calls getEntity,
		// skip or streamProperties on the returned object.
		final StreamHandlerStreamedEntity streamHandler = new StreamHandlerStreamedEntity();
		invokeGet(endpointURI, null, null, null, reqHeaders, respHeaders, isFileIOStream, streamHandler);
		return streamHandler;
	}
	@Override
	public <T extends Resource> T getResourceForURI(URI endpointURI) throws IOException {
		return getResourceForURI(endpointURI, null, null, null, false);
	}
	@Override
	public <T extends Resource> T getResourceForURI(URI endpointURI, String ETag) throws IOException {
		return getResourceForURI(endpointURI, ETag, null, null, false);
	}
	@Override
	public <T extends Resource> T getResourceForURI(URI endpointURI, String ETag, Map<String, String> reqHeaders, Map<String, List<String>> respHeaders, boolean isFileIOStream) throws IOException {
		// A non-null ETag is sent as If-None-Match, so an unchanged resource surfaces as
		// ResourceNotModifiedException rather than a result. The ETag parsed from the response is
		// stored on the new resource.
		InvocationResult result = invokeGet(endpointURI, null, null, ETag, reqHeaders, respHeaders, isFileIOStream, null);
		Resource serverResponseResource = createResource(result.jsonObject, null, null);
		serverResponseResource.setETag(result.ETag);
		return (T)serverResponseResource;
	}
	/**
	 * Fetch the resource identified by the specified URI and write it to a file.
	 *
	 * @param endpointURI  The URI to fetch.
	 * @param file         The file to write the resource to.
	 */
	@Override
	public void getResourceToFile(URI endpointURI, final File file) throws IOException {
		getResourceToFile(endpointURI, file, null, null, false);
	}
	@Override
	public void getResourceToFile(URI endpointURI, final File file, Map<String, String> reqHeaders, Map<String, List<String>> respHeaders, boolean isFileIOStream) throws IOException {
		// The handler writes the whole body to the file and closes the file stream even when
		// copying fails. invoke closes the input stream after handleStream returns.
		invokeGet(endpointURI, null, null, null, reqHeaders, respHeaders, isFileIOStream, new StreamHandler() {
			@Override
			public void handleStream(InputStream inputStream, int cntLength, String contentType, String ETag) throws IOException {
				FileOutputStream outStream = new FileOutputStream(file);
				try {
					copyStream(inputStream, outStream);
				} finally {
					outStream.close();
				}
			}
		});
	}
	@Override
	public boolean isConnected() {
		// Becomes true once connect has succeeded; nothing in this class sets the field back to
		// null.
		return (entryPointResource != null);
	}
	@Override
	public void refreshEntryPoint() throws IOException {
		// Dereferences the entry point, so connect must have succeeded first.
		entryPointResource.refresh();
	}

	@Override
	public <T extends Entity> T parseEntity(String json) {
		return parseEntity(new StringReader(json));
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends Entity> T parseEntity(Reader reader) {
		JsonElement elem;
		// Unlike getEntityForString, malformed JSON returns null instead of throwing. A top-level
		// value other than an object also returns null.
		try{
			elem = Streams.parse(new JsonReader(reader));
		}catch(JsonParseException e){
			return null;
		}
		if (elem.isJsonObject())
			return (T)createEntity(elem.getAsJsonObject(), null, null);
		return null;
	}

	@Override
	public Entity newEntity() {
		// An empty object has no "@id", so createEntity always returns a plain EntityImpl here.
		return createEntity(new JsonObject(), null, null);
	}
	@Override
	public Resource newResource(URI id) {
		// Setting "@id" makes createEntity-style dispatch treat the object as a resource. With no
		// "@type" it becomes a plain ResourceImpl, and id must be non-null.
		JsonObject json = new JsonObject();
		json.addProperty("@id", id.toString());
		return createResource(json, null, null);
	}
	@Override
	public void getStreamForURI(URI endpointURI, String acceptType, StreamHandler streamHandler) throws IOException {
		getStreamForURI(endpointURI, acceptType, null, null, false, streamHandler, null);
	}

	@Override
	public void getStreamForURI(URI endpointURI, String acceptType, StreamHandler streamHandler, String ETag) throws IOException {
		getStreamForURI(endpointURI, acceptType, null, null, false, streamHandler, ETag);
	}

	@Override
	public void getStreamForURI(URI endpointURI, String acceptType, Map<String, String> reqHeaders, Map<String, List<String>> respHeaders, boolean isFileIOStream, StreamHandler streamHandler, String ETag) throws IOException {
		// Goes straight to invoke so that acceptType can become the Accept header. Because a
		// handler is given, invoke passes the body to it even when the Accept type is the JSON-LD
		// default.
		invoke(endpointURI, "GET", null, acceptType, ETag, null, null, reqHeaders, respHeaders, isFileIOStream, streamHandler);
	}

	@Override
	public String getServerVersion() {
		// Holds the X-Server-Version header of the most recent response of any request, including
		// error responses; it is null when that response lacked the header.
		return serverVersion;
	}

	@Override
	public String getMinimumSupportedServerVersion() {
		return minimumSupportedServerVersion;
	}

	@Override
	public String recoverETag(Map<String, List<String>> headers) {
		// Reads only the first value stored under the exact key "ETag" and returns group 2 of
		// etagPattern. For a value of W/"<32 lowercase characters>" it returns those 32 characters
		// without the prefix or quotes; a value that does not match gives null.
		if (headers == null)
			return null;

		String csqHeader = null;

		if (headers.containsKey("ETag")) {
			csqHeader = headers.get("ETag").get(0);
		}

		if (csqHeader != null) {
			Matcher matcher = etagPattern.matcher(csqHeader);
			if (matcher.find()) {
				return matcher.group(2);
			}
		}
		return null;
	}

	@Override
	public void setBearerToken(String bearerToken){
		// While non-null, this token replaces Basic authentication on every later request; setting
		// null switches back to Basic.
		this.bearerToken = bearerToken;
	}

	@Override
	public String getBearerToken() {
		return this.bearerToken;
	}

	/**
	 * When streaming is true, invoke runs this GET with no read timeout.
	 */
	InvocationResult invokeGet(URI uri, String acceptType, Map<String, Object> queryParams, String ETag, Map<String, String> headers, Map<String, List<String>> responseHeaders, boolean streaming, StreamHandler streamHandler) throws IOException {
		return invoke(uri, "GET", null, acceptType, ETag, null, queryParams, headers, responseHeaders, streaming, streamHandler);
	}
	/**
	 * The write helpers always pass streaming as true, so they run with no read timeout. For PATCH
	 * and PUT, a non-null ETag is sent as If-Match.
	 */
	InvocationResult invokePatch(URI uri, JsonObject json, String ETag, Map<String, String> headers, Map<String, List<String>> responseHeaders) throws IOException {
		return invoke(uri, "PATCH", null, null, ETag, json, null, headers, responseHeaders, true, null);
	}
	/**
	 * body may be a String, a JsonElement or an InputStream; a null contentType defaults to
	 * application/ld+json.
	 */
	InvocationResult invokePost(URI uri, Object body, String contentType, Map<String, String> headers, Map<String, List<String>> responseHeaders) throws IOException {
		return invoke(uri, "POST", contentType, null, null, body, null, headers, responseHeaders, true, null);
	}
	InvocationResult invokePut(URI uri, Object body, String contentType, String ETag, Map<String, String> headers, Map<String, List<String>> responseHeaders) throws IOException {
		return invoke(uri, "PUT", contentType, null, ETag, body, null, headers, responseHeaders, true, null);
	}
	/**
	 * No body is attached, so the request is built with a null request body.
	 */
	InvocationResult invokeDelete(URI uri, Map<String, String> headers, Map<String, List<String>> responseHeaders) throws IOException {
		return invoke(uri, "DELETE", null, null, null, null, null, headers, responseHeaders, true, null);
	}
	/**
	 * Steps run in a fixed order: extend the URI with the query, number the request, set Accept,
	 * Content-Type, conditional, authorization, version and caller headers, attach the body,
	 * execute with cancellation wired in, record the version headers, then map the status code. A
	 * successful call returns an InvocationResult whose jsonObject and ETag may both be null.
	 */
	private InvocationResult invoke(URI uri, String method, String requestContentType, String responseContentType, String ETag, Object entity, Map<String, Object> queryParams, Map<String, String> headers, Map<String, List<String>> responseHeaders, boolean streaming, StreamHandler streamHandler) throws IOException {
		InvocationResult invocationResult = new InvocationResult();
		// Null values are skipped. A List or Object[] value repeats its key once per element. For
		// example, {"a": ["x","y"], "b": null} appends "?a=x&a=y" ("&a=x&a=y" to a URI that has a query). Keys and values are URL-encoded
		// as UTF-8.
		if (queryParams != null) {
			StringBuilder uriBuffer = new StringBuilder(uri.toString());
			boolean first = true;
			for (Entry<String, Object> entry : queryParams.entrySet()) {
				Object value = entry.getValue();
				if (value == null) {
					continue;
				}
				Collection<?> valueColl;
				if (value instanceof List) {
					valueColl = (List<?>) value;
				}
				else {
					if (value.getClass().isArray()) {
						valueColl = Arrays.asList((Object[]) value);
					}
					else {
						valueColl = Collections.singletonList(value);
					}
				}
				for (Object singleValue : valueColl) {
					if (first) {
						uriBuffer.append(uri.getRawQuery() == null ? "?" : "&");
						first = false;
					}
					else {
						uriBuffer.append("&");
					}
					String valueStr;
					// ISO_DATEFORMAT is one static SimpleDateFormat shared by all instances and
					// threads, and SimpleDateFormat keeps mutable state, so each format call is
					// made under its lock.
					if (singleValue instanceof Date) {
						synchronized (ISO_DATEFORMAT) {
							valueStr = ISO_DATEFORMAT.format((Date) singleValue);
						}
					}
					else {
						valueStr = singleValue.toString();
					}
					try {
						uriBuffer.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(valueStr, "UTF-8"));
					}
					catch (UnsupportedEncodingException e) {
					}
				}
			}

			// The rebuilt URI replaces the argument for everything below, including the debug
			// output.
			uri = URI.create(uriBuffer.toString());
		}
		// The counter starts at 1 and is incremented before use, so the first request of a client
		// is tagged [2]. The id only labels debug messages.
		final long requestId = requestCounter.incrementAndGet();

		URL url = uri.toURL();

		if (debugMessageListener != null) {
			debugMessageListener.onMessage("[" + requestId + "] request: " + method + " " + url.toString() + (ETag != null ? " [ETag: \"" + ETag + "\"]" : ""));
		}

		Request.Builder reqBuilder = new Request.Builder().url(url);

		// Both Accept and Content-Type default to application/ld+json, and only non-default values
		// are logged.
		String accept = null;
		if (responseContentType == null) {
			accept = "application/ld+json";
		}
		else {
			accept = responseContentType;
		}

		String contentType = null;
		if (requestContentType == null) {
			contentType = "application/ld+json";
		}
		else {
			contentType = requestContentType;
		}

		reqBuilder.addHeader("Accept", accept);
		if (debugMessageListener != null){
			if (!"application/ld+json".equals(accept))
				debugMessageListener.onMessage("[" + requestId + "] request: Accept " + accept);
		}

		// Content-Type is sent only when a body exists, so a requestContentType given without a
		// body has no effect.
		if (entity != null) {
			reqBuilder.addHeader("Content-Type", contentType);
			if (debugMessageListener != null){
				if (!"application/ld+json".equals(contentType))
					debugMessageListener.onMessage("[" + requestId + "] request: Content-Type " + contentType);
			}
		}
		// On GET the tag goes into If-None-Match, which lets the server answer 304; other methods
		// use If-Match, which lets the server answer 412. The tag is wrapped in quotes, so abc
		// becomes "abc".
		if (ETag != null) {
			if ("GET".equals(method)) {
				reqBuilder.addHeader("If-None-Match", "\"" + ETag + "\"");
			}
			else {
				reqBuilder.addHeader("If-Match", "\"" + ETag + "\"");
			}
		}

		// A set bearer token wins. Without one, the precomputed Basic string is sent.
		if(this.bearerToken != null){
			reqBuilder.addHeader("Authorization", "Bearer "+this.bearerToken);
		}else{
			reqBuilder.addHeader("Authorization", "Basic "+this.basicAuthString);
		}

		if (this.requestServerVersion != null) {
			reqBuilder.addHeader("X-Request-Server-Version", this.requestServerVersion);
		}

		// Caller headers are added after the defaults with addHeader, so a caller-supplied Accept
		// or Authorization adds a second header line rather than replacing the first.
		if (headers != null) {
			for (Entry<String, String> header : headers.entrySet()) {
				reqBuilder.addHeader(header.getKey(), header.getValue());
			}
		}

		if (entity != null) {
			if (debugMessageListener!=null) {
				debugMessageListener.onMessage("[" + requestId + "] body: " + entity);
			}

			final MediaType mediaType = MediaType.parse(contentType);
			final Object finalEntity = entity;

			// Three body types are handled: a String is encoded directly, a JsonElement is
			// serialized as UTF-8 when OkHttp writes the request, and an InputStream is copied
			// into the sink at write time.
			if (finalEntity instanceof String)
				reqBuilder.method(method, RequestBody.create((String) finalEntity, mediaType));
			else if (finalEntity instanceof JsonElement) {
				reqBuilder.method(method, new RequestBody() {

					@Override
					public MediaType contentType() {

						return mediaType;
					}

					@Override
					public void writeTo(BufferedSink bufferedSink) throws IOException {
						// Closing the writer also closes the sink's output stream once the element
						// has been written.
						JsonWriter writer = new JsonWriter(new OutputStreamWriter(bufferedSink.outputStream(), Charset.forName("UTF-8")));
						try {
							Streams.write((JsonElement) finalEntity, writer);
						}
						finally {
							writer.close();
						}
					}
				});
			}
			else if (finalEntity instanceof InputStream) {
				reqBuilder.method(method, new RequestBody() {
					@Override
					public MediaType contentType() {
						return mediaType;
					}

					@Override
					public void writeTo(BufferedSink bufferedSink) throws IOException {
						bufferedSink.writeAll(Okio.buffer(Okio.source((InputStream) finalEntity)));
					}
				});
			}
		}
		else {
			// OkHttp accepts a null body for GET and DELETE but rejects it for POST, PUT and
			// PATCH, so those methods need a non-null entity.
			reqBuilder.method(method, null);
		}

		Request httpRequest = reqBuilder.build();
		final Call call;
		// newBuilder derives a client that shares the original's connection pool and dispatcher. A
		// read timeout of 0 disables read timeouts, so long streamed bodies are not cut off; the
		// non-streaming branch keeps the original settings.
		if (streaming) {
			call = httpClient.newBuilder()
					.readTimeout(0, TimeUnit.MILLISECONDS)
					.build()
					.newCall(httpRequest);
		}
		else {
			call = httpClient.newBuilder()
					.build()
					.newCall(httpRequest);
		}

		// Subscribing before execute lets cancelAllActiveRequests reach this call while it blocks.
		// The isCanceled check stops a repeated signal from logging and canceling twice.
		Disposable disposable = cancelAllRequestsSubject.subscribe(new Consumer<Object>() {
			@Override
			public void accept(Object signal) {
				if (!call.isCanceled()) {
					if (debugMessageListener != null) {
						debugMessageListener.onMessage("[" + requestId + "] request canceled");
					}
					call.cancel();
				}
			}
		});

		long requestStart = System.currentTimeMillis();
		Response okResponse;
		try {
			// Runs synchronously on the calling thread until the response headers arrive or the
			// call fails.
			okResponse = call.execute();
		}
		catch (SocketTimeoutException|ConnectTimeoutException e) {
			if (debugMessageListener != null) {
				debugMessageListener.onMessage("[" + requestId + "] connect timed out");
			}
			connectTimeoutsSubject.onNext(SIGNAL);
			throw e;
		}
		catch (IOException e) {
			// A canceled call reports the shared RequestCanceledException instance and drops the
			// underlying I/O exception.
			if (call.isCanceled()) {
				throw RequestCanceledException.INSTANCE;
			}
			else {
				if (debugMessageListener != null) {
					debugMessageListener.onMessage("[" + requestId + "] I/O exception: " + e.getClass().getName() + ": " + e.getMessage());
				}
				throw e;
			}
		}
		finally {
			// Disposing after execute means a later cancel signal no longer reaches this finished
			// call.
			disposable.dispose();
		}

		final int responseCode = okResponse.code();
		if (debugMessageListener != null) {
			debugMessageListener.onMessage("[" + requestId + "] request execution time (ms): " + (System.currentTimeMillis() - requestStart));
			debugMessageListener.onMessage("[" + requestId + "] responseCode: " + responseCode);
		}

		// Both fields are overwritten by every response, including errors, and set to null when
		// the header is missing.
		this.serverVersion = okResponse.header("X-Server-Version");
		this.minimumSupportedServerVersion = okResponse.header("X-Minimum-Supported-Server-Version");

		ResponseBody responseBody = okResponse.body();
		// Statuses 200 and 201 return a result. Statuses 304, 412, 400, 422, 500, 401, 403 and 404
		// throw, and none of them fill responseHeaders. Any other status, such as 204, closes the
		// body and returns a result whose jsonObject and ETag are null.
		switch (responseCode) {
			case 200:
			case 201:
				// The ETag is parsed with the same pattern as recoverETag, so a header that does
				// not match leaves the result's ETag null.
				String headerETag = okResponse.header("ETag");
				if (headerETag != null) {
					Matcher matcher;
					matcher = etagPattern.matcher(headerETag);
					if (matcher.find()) {
						invocationResult.ETag = matcher.group(2);
					}
				}

				// The body is parsed as JSON only for the default Accept type with no handler. A
				// top-level array leaves jsonObject null, and closing the reader releases the
				// body.
				if ("application/ld+json".equals(accept) && streamHandler == null) {
					JsonReader resultReader = new JsonReader(responseBody.charStream());
					try {
						long readStart = System.currentTimeMillis();
						JsonElement resultElem = Streams.parse(resultReader);
						if (debugMessageListener != null) {
							debugMessageListener.onMessage("[" + requestId + "] read response body in (ms): " + (System.currentTimeMillis() - readStart));
						}
						if (resultElem.isJsonObject())
							invocationResult.jsonObject = resultElem.getAsJsonObject();
					}
					finally {
						resultReader.close();
					}
				}
				else {
					// OkHttp reports -1 when the length is unknown, and that value is passed on to
					// the handler unchanged.
					int cntLength = (int) responseBody.contentLength();
					String conType = responseBody.contentType().toString();
					InputStream innerInputStream = new BufferedInputStream(responseBody.byteStream());
					try {
						if (streamHandler != null) {
							if (debugMessageListener != null) {
								debugMessageListener.onMessage("[" + requestId + "] handing " + cntLength + " bytes of content type " + conType + " off to stream handler");
								if (invocationResult.ETag != null)
									debugMessageListener.onMessage("[" + requestId + "] ETag: " + invocationResult.ETag);
							}
							streamHandler.handleStream(innerInputStream, cntLength, conType, invocationResult.ETag);
						}
						else {
							if (debugMessageListener != null) {
								debugMessageListener.onMessage("[" + requestId + "] discarding " + cntLength + " bytes of content type " + conType + " due to no specified stream handler");
							}
							// Without a handler, the body is read to the end and discarded.
							copyStream(innerInputStream, null);
						}
					} finally {
						// The stream is closed as soon as handleStream returns, so a handler must
						// finish reading inside that call. A streamed entity keeps it open and
						// closes it when one of its access methods is done.
						if (!(streamHandler instanceof StreamHandlerStreamedEntity))
							innerInputStream.close();
					}
				}
				break;
			case 304:
				responseBody.close();
				throw ResourceNotModifiedException.INSTANCE;
			case 412:
				// The raw, unparsed ETag header (possibly null) is passed to the exception, unlike
				// the parsed form used on success.
				final String etag = okResponse.header("ETag");
				responseBody.close();
				throw new PreconditionFailedException(etag);
			case 422:
			case 400:
				// The error body becomes an entity (null if it is not a JSON object). The headers
				// go into a case-insensitive map, so looking up "etag" finds "ETag".
				EntityImpl error = deserializeErrorStream(responseBody.charStream(), requestId);
				Map<String,List<String>> headers_400 = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
				Headers respHeader = okResponse.headers();
				Set<String> namesSet = respHeader.names();
				String[] namesArray = namesSet.toArray(new String[namesSet.size()]);

				for(String name : namesArray){
					List<String> values = respHeader.values(name);
					headers_400.put(name, values);
				}
				throw new ClientException(error, headers_400);
			// Server errors carry only the error entity and no headers; 401 is handled the same
			// way.
			case 500:
				error = deserializeErrorStream(responseBody.charStream(), requestId);
				throw new ServerException(error);
			case 401:
				error = deserializeErrorStream(responseBody.charStream(), requestId);
				throw new UnauthorizedAccessException(error);
			case 403:
				// 403 and 404 close the body and throw shared instances that carry no body
				// details.
				responseBody.close();
				throw AccessDeniedException.INSTANCE;
			case 404:
				responseBody.close();
				throw ResourceNotFoundException.INSTANCE;
			default:
				responseBody.close();
		}

		// This runs after the body branch, so for a stream handler the headers are copied only
		// after handleStream has returned. put replaces any entry the caller already had under the
		// same name.
		if (responseHeaders != null) {
			Headers respHeader = okResponse.headers();
			Set<String> namesSet = respHeader.names();
			String[] namesArray = namesSet.toArray(new String[namesSet.size()]);
			for(String name : namesArray){
				List<String> values = respHeader.values(name);
				responseHeaders.put(name, values);
			}
		}

		if (debugMessageListener != null && invocationResult.jsonObject != null) {
			debugMessageListener.onMessage("[" + requestId + "] result: " + invocationResult.jsonObject.toString());
			if (invocationResult.ETag != null) {
				debugMessageListener.onMessage("[" + requestId + "] ETag: " + invocationResult.ETag);
			}
		}
		return invocationResult;
	}

	/**
	 * Parses the whole error body and closes the reader in every case. A body that is not a JSON
	 * object yields null, and body text that is not valid JSON lets the parse exception propagate
	 * instead of the status exception.
	 */
	private EntityImpl deserializeErrorStream(Reader reader, long requestId) throws IOException {
		JsonReader errorReader = new JsonReader(reader);
		try {
			JsonElement errorElem = Streams.parse(errorReader);
			if (debugMessageListener != null) {
				debugMessageListener.onMessage("[" + requestId + "] error: " + errorElem.toString());
			}
			if (errorElem.isJsonObject())
				return createEntity(errorElem.getAsJsonObject(), null, null);
		}
		finally {
			errorReader.close();
		}
		return null;
	}

	EntityImpl createEmptyEntity(EntityImpl parent, ContextAware context) {
		return createEntity(new JsonObject(), parent, context);
	}
	EntityImpl createEntity(JsonObject json, EntityImpl parent, ContextAware context) {
		if (json.has("@id"))
			return createResource(json, parent, context);
		else
			return constructEntity(json, parent, context);
	}
	ResourceImpl createResource(final JsonObject json, EntityImpl parent, ContextAware context) {
		if (json.has("@type") && json.get("@type").getAsString().equals("hydra:Collection")) {
			if (json.has("hydra:view"))
				return constructCollectionViewResource(json, null, parent, context);
			else
				return constructCollectionResource(json, null, parent, context);
		}
		else
			return constructResource(json, parent, context);
	}
	StreamedEntityImpl createStreamedEntity(JsonReader reader, ContextImpl context) {
		return new StreamedEntityImpl(reader, context, this);
	}

	ContextImpl constructContext(JsonObject json, ContextAware parent) {
		return new ContextImpl(json, parent);
	}
	/**
	 * The construct methods are where each wrapper class is instantiated; createEntity and
	 * createResource decide which one to call.
	 */
	EntityImpl constructEntity(JsonObject json, EntityImpl parent, ContextAware context) {
		return new EntityImpl(json, parent, context, this);
	}
	ResourceImpl constructResource(JsonObject json, EntityImpl parent, ContextAware context) {
		return new ResourceImpl(json, parent, context, this);
	}
	CollectionResourceImpl constructCollectionResource(JsonObject json, List<Entity> entities, EntityImpl parent, ContextAware context) {
		return new CollectionResourceImpl(json, parent, context, entities, this);
	}
	CollectionViewResourceImpl constructCollectionViewResource(JsonObject json, List<Entity> entities, EntityImpl parent, ContextAware context) {
		return new CollectionViewResourceImpl(json, parent, context, entities, this);
	}

	/**
	 * With namespace "hydra" and name "member" this returns "hydra:member"; a null namespace
	 * returns the name unchanged.
	 */
	static String buildNamespacedName(String namespace, String name) {
		if (namespace == null)
			return name;
		return namespace + ":" + name;
	}

	/**
	 * Reads in chunks of up to 4096 bytes until read returns -1 and closes neither stream. A null
	 * output stream turns this into a drain. For 10000 bytes read in full chunks, the reads are
	 * 4096, 4096 and 1808, and the method returns 10000.
	 */
	static long copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
		long byteCount = 0;
		byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
		int l = 0;
		while ((l = inputStream.read(buffer)) != -1) {
			if (outputStream != null)
				outputStream.write(buffer, 0, l);
			byteCount += l;
		}
		return byteCount;
	}

	/** A tuple which is returned as the result of making an invocation. */
	static class InvocationResult {
		/** The entity which was returned. */
		JsonObject jsonObject;
		/** The value of the ETag header, if any. */
		String ETag;
	}

	/** A streamed entity view over a JSON reader. */
	private class JsonReaderStreamedEntity implements StreamedEntity {
		/**
		 * Package-visible so that the subclass can close the reader after each access.
		 */
		final JsonReader reader;
		private final StreamedEntityImpl streamedEntity;

		/**
		 * The reader is wrapped but never closed here, so the caller who supplied it keeps
		 * ownership.
		 */
		JsonReaderStreamedEntity(JsonReader reader) {
			this.reader = reader;
			this.streamedEntity = createStreamedEntity(reader, null);
		}

		@SuppressWarnings("unchecked")
		@Override
		public <T extends Entity> T getEntity() throws IOException {
			return (T)streamedEntity.getEntity();
		}

		@Override
		public void skip() throws IOException {
			streamedEntity.skip();
		}

		@Override
		public void streamProperties(StreamedPropertyAcceptor acceptor) throws IOException {
			streamedEntity.streamProperties(acceptor);
		}
	}

	/** A streamed entity which gets its input stream directly from an InputStream implementation. */
	private class InputStreamStreamedEntity extends JsonReaderStreamedEntity {
		/**
		 * Constructor.
		 *
		 * @param inputStream  The stream to read from.
		 *
		 * @throws IOException The stream reader could not be created.
		 */
		InputStreamStreamedEntity(InputStream inputStream) throws IOException {
			// The stream is decoded as UTF-8. Each access method closes the reader, and with it
			// the stream, after delegating, so only one access per instance can read data.
			super(new JsonReader(new InputStreamReader(inputStream, "UTF-8")));
		}

		@SuppressWarnings("unchecked")
		@Override
		public <T extends Entity> T getEntity() throws IOException {
			try {
				return (T)super.getEntity();
			}
			finally {
				reader.close();
			}
		}

		@Override
		public void skip() throws IOException {
			try {
				super.skip();
			}
			finally {
				reader.close();
			}
		}

		@Override
		public void streamProperties(StreamedPropertyAcceptor acceptor) throws IOException {
			try {
				super.streamProperties(acceptor);
			}
			finally {
				reader.close();
			}
		}
	}

	/** A streamed entity implementation which can be used to receive a result stream from {@code streamHandler}. */
	class StreamHandlerStreamedEntity implements StreamHandler, StreamedEntity {
		/**
		 * Both fields stay null until invoke calls handleStream, so the access methods work only
		 * after the request has returned.
		 */
		private JsonReader reader;
		private StreamedEntityImpl streamedEntity;

		@Override
		public void handleStream(InputStream inputStream, int cntLength, String contentType, String ETag) throws IOException {
			// Only wraps the stream without reading it. invoke leaves the stream open for this
			// type so the later access method can consume it.
			this.reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
			this.streamedEntity = createStreamedEntity(reader, null);
		}

		@SuppressWarnings("unchecked")
		@Override
		public <T extends Entity> T getEntity() throws IOException {
			// Closing the reader here releases the response body that invoke left open.
			try {
				return (T)streamedEntity.getEntity();
			}
			finally {
				reader.close();
			}
		}

		@Override
		public void skip() throws IOException {
			try {
				streamedEntity.skip();
			}
			finally {
				reader.close();
			}
		}

		@Override
		public void streamProperties(StreamedPropertyAcceptor acceptor) throws IOException {
			try {
				streamedEntity.streamProperties(acceptor);
			}
			finally {
				reader.close();
			}
		}
	}

	/** Signal object. */
	private static final Object SIGNAL = new Object();
	/**
	 * Shared by every instance and used only under its own lock.
	 */
	private static final SimpleDateFormat ISO_DATEFORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
	private static final int DEFAULT_BUFFER_SIZE = 4096;
	static final java.lang.reflect.Type TYPE_GENERICMAP = new TypeToken<Map<String, Object>>(){}.getType();
	/**
	 * Matches an optional "W/" prefix and optional quotes around exactly 32 characters from 0-9
	 * and a-z; group 2 is those 32 characters. Because matching uses find, the match can sit
	 * anywhere in the header value.
	 */
	private static final Pattern etagPattern = Pattern.compile("(W\\/)?\"?([0-9a-z]{32})\"?");
	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all requests of this client so that each request gets a distinct debug id across
	 * threads.
	 */
	private final AtomicLong requestCounter = new AtomicLong(1);
	/**
	 * A PublishSubject delivers only to current subscribers, so timeouts that happened before
	 * subscribing are not replayed.
	 */
	private final PublishSubject<Object> connectTimeoutsSubject = PublishSubject.<Object>create();
	/** Subject that allows cancellation of all active requests. */
	private final PublishSubject<Object> cancelAllRequestsSubject = PublishSubject.<Object>create();
	/** JSON parser/generator. */
	final Gson gson = new GsonBuilder().create();

	/** The entry point URI for the API server. */
	private final URI endpointURI;
	/** The HTTP client. */
	private final OkHttpClient httpClient;
	/** The SSL/TLS socket factory to use for secure requests. */
	private final SSLSocketFactory sslSocketFactory;
	/** An optional, forced server version to use for all requests. */
	private final String requestServerVersion;
	/** The encoded string for authentication. */
	private final String basicAuthString;
	/** The bearer token to use for authentication, if any. */
	private String bearerToken = null;
	/**
	 * Null disables debug output; there is no default listener.
	 */
	private DebugMessageListener debugMessageListener;
	/** The origin server's version. */
	private String serverVersion;
	/** The origin server's minimal supported server version. */
	private String minimumSupportedServerVersion;
	/** The entry point for the API server. */
	private ResourceImpl entryPointResource;
	/** The authenticated user. */
	private ResourceImpl authenticatedUser;
}
