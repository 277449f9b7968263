package com.valvovex.apps.android.cyrenix.helpers;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.GzipSource;
import okio.Okio;

/**
 * Logs requests and responses under the "cyrenix.log.http" tag and replaces each response body with
 * its text, gunzipped when the response is gzip-encoded.
 */
public class OkHttpGzippedLoggingInterceptor implements Interceptor {

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();

		// The log level decides only the logging; every response body is decoded either way.
		boolean logging = Log.isLoggable("cyrenix.log.http", Log.DEBUG);

		long t1 = System.nanoTime();

		if(logging) {
			Log.d("cyrenix.log.http", String.format("--> sending request %s on %s%n%s",
					request.url(), chain.connection(), request.headers()));
			if(request.body() != null) {
				// The request body is copied into a separate buffer for logging, and the request
				// itself is sent unchanged.
				Buffer buffer = new Buffer();
				request.body().writeTo(buffer);
				Log.d("cyrenix.log.http", buffer.readUtf8());
			}
		}

		Response response = chain.proceed(request);

		long t2 = System.nanoTime();

		if(logging)
			Log.d("cyrenix.log.http", String.format("<-- received response for %s in %.1fms%n%s",
					response.request().url(), (t2 - t1) / 1e6d, response.headers()));

		if(response.body() != null) {
			MediaType contentType = response.body().contentType();
			// A non-empty body is read as gzip when Content-Encoding says gzip, and as plain text
			// otherwise. The whole body is held in memory as one string.
			String bodyResponse = "gzip".equalsIgnoreCase(response.header("Content-Encoding"))
					&& response.body().contentLength() != 0
					? Okio.buffer(new GzipSource(response.body().source())).readUtf8()
					: response.body().source().readUtf8();
			if(logging)
				Log.d("cyrenix.log.http", bodyResponse);
			// The original source has been consumed, so a new body is made from the decoded text
			// with the original content type.
			ResponseBody body = ResponseBody.create(contentType, bodyResponse);
			// The body is now plain text, so Content-Encoding is dropped and later readers do not
			// try to decode it again.
			return response.newBuilder().removeHeader("Content-Encoding").body(body).build();
		}
		else {
			return response.newBuilder().removeHeader("Content-Encoding").build();
		}
	}

}
