/*
 * Sends an HttpRequest over HttpURLConnection and wraps the outcome in an ApiResult. send applies
 * the class timeout and hands off to executeWithTimeout, which opens the connection through
 * openConnection2, follows at most one 301 or 302, and turns a 200 into a success carrying the
 * open body stream. Any other status becomes a partial success with a diagnosis step picked by
 * whether the request is a download, and any exception becomes a failure. openConnection2 sets
 * headers, method and timeouts, and for POST writes the form body through writeFormBody before
 * connecting. Loading the class installs a process-wide default HTTPS socket factory that limits
 * the enabled protocols on every SSL socket it creates.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.strings.codec.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpRequestExecutor implements HttpRequestSender {
	/**
	 * Passed to each PatchProxy.proxy call in the outer class; when the proxy reports a call as
	 * supported, its result is returned instead of running the method body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private static final String TAG = StringDecoder.decode(new byte[] {}, "");
	/**
	 * Three times Config.BASE_TIMEOUT, used by send as both the connect and the read timeout in
	 * milliseconds.
	 */
	public static final int TIMEOUT = Config.BASE_TIMEOUT * 3;

	@Override
	public ApiResult<HttpResponse> send(HttpRequest request) {
		// Callers that need a different timeout call executeWithTimeout directly.
		PatchProxyResult proxy = PatchProxy.proxy(new Object[] { request }, this, changeQuickRedirect, false, 2342, new Class[] { HttpRequest.class }, ApiResult.class);
		return proxy.isSupported ? (ApiResult) proxy.result : executeWithTimeout(request, TIMEOUT);
	}

	/**
	 * The timeout i applies to the first connection and again to the redirected one, so a
	 * redirected request can wait up to four timeouts in all. On 200 the connection is left open
	 * and the body stream is handed to the caller unread.
	 */
	public ApiResult<HttpResponse> executeWithTimeout(HttpRequest httpRequest, int i) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[] { httpRequest, new Integer(i) }, this, changeQuickRedirect, false, 2343, new Class[] { HttpRequest.class, Integer.TYPE }, ApiResult.class);
		if (proxy.isSupported) {
			return (ApiResult) proxy.result;
		}
		try {
			HttpURLConnection openConnection2 = openConnection2(httpRequest.getUrl(), httpRequest, i);
			// getResponseCode sends the request and reads the status line, so network errors
			// surface here and land in the catch below.
			int responseCode = openConnection2.getResponseCode();
			String responseMessage = openConnection2.getResponseMessage();
			// A single redirect is followed by hand
			if (responseCode == 301 || responseCode == 302) {
				// The value of this response header becomes the next URL. If the header is
				// missing, the URL constructor in openConnection2 throws and the request ends in
				// the failure branch.
				String location = openConnection2.getHeaderField(StringDecoder.decode(new byte[] {}, ""));
				// The redirect connection is released before a new one is opened.
				openConnection2.disconnect();
				Logger.info(TAG, StringDecoder.decode(new byte[] {}, "") + responseCode + StringDecoder.decode(new byte[] {}, "") + responseMessage + StringDecoder.decode(new byte[] {}, "") + location + StringDecoder.decode(new byte[] {}, ""));
				// The request is sent again with the same headers, method and form body. The
				// second status is not checked for another redirect, so a second 301 falls through
				// to the non-200 branch.
				openConnection2 = openConnection2(location, httpRequest, i);
				responseCode = openConnection2.getResponseCode();
				responseMessage = openConnection2.getResponseMessage();
			}
			if (TextUtils.isEmpty(responseMessage)) {
				Logger.info(TAG, StringDecoder.decode(new byte[] {}, "") + responseCode);
			} else {
				Logger.info(TAG, StringDecoder.decode(new byte[] {}, "") + responseCode + StringDecoder.decode(new byte[] {}, "") + responseMessage);
			}
			if (responseCode == 200) {
				InputStream inputStream = openConnection2.getInputStream();
				// The encoding is lowercased before the match, so a header in any letter case
				// selects decompression.
				if (!TextUtils.isEmpty(openConnection2.getContentEncoding())) {
					String contentEncoding = openConnection2.getContentEncoding().toLowerCase(Locale.getDefault());
					if (!TextUtils.isEmpty(contentEncoding) && contentEncoding.indexOf(StringDecoder.decode(new byte[] {}, "")) >= 0) {
						// Wrapping replaces the raw stream, so the caller reads decompressed
						// bytes.
						inputStream = new GZIPInputStream(openConnection2.getInputStream());
					}
				}
				// getContentLength returns -1 when the length is unknown. With a compressed body
				// it counts encoded bytes, not the bytes the wrapped stream yields.
				return ApiResult.success(new HttpResponse(responseCode, responseMessage, openConnection2.getContentLength(), inputStream));
			}
			// A non-200 response carries length 0 and no stream, so callers must not read a body
			// from it.
			HttpResponse httpResponse = new HttpResponse(responseCode, responseMessage, 0, null);
			com.miui.zeus.mimo.sdk.server.http.Error error = com.miui.zeus.mimo.sdk.server.http.Error.NULL_RESPONSE;
			// The same status failure is reported under separate download and ad-server diagnosis
			// keys.
			DiagnosisStep diagnosisStep = httpRequest.isDownload() ? DiagnosisStep.KEY_FAIL_WHEN_DOWNLOAD_HTTP_STATUS_CODE_IS_NOT_200 : DiagnosisStep.KEY_FAIL_WHEN_AD_SERVER_HTTP_STATUS_CODE_IS_NOT_200;
			String message = StringDecoder.decode(new byte[] {}, "");
			String detailMessage = StringDecoder.decode(new byte[] {}, "");
			return ApiResult.partialSuccess(httpResponse, error, new DiagnosisResult2(diagnosisStep, message, new DiagnosisResult2.StepDetail(responseCode, responseMessage, detailMessage)));
		} catch (Exception e) {
			// Any exception, including bad URLs, timeouts and I/O errors during the redirect,
			// becomes a failure that keeps the exception in its diagnosis.
			return ApiResult.failure(com.miui.zeus.mimo.sdk.server.http.Error.NULL_RESPONSE, new DiagnosisResult2(httpRequest.isDownload() ? DiagnosisStep.KEY_EXCEPTION_WHEN_PERFORM_DOWNLOAD_REQUEST : DiagnosisStep.KEY_EXCEPTION_WHEN_PERFORM_AD_REQUEST, StringDecoder.decode(new byte[] {}, ""), e));
		}
	}

	/**
	 * Headers, method and timeouts must be set before writeFormBody, because getOutputStream there
	 * connects implicitly and locks the request configuration.
	 */
	private HttpURLConnection openConnection2(String str, HttpRequest httpRequest, int i) throws Exception {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[] { str, httpRequest, new Integer(i) }, this, changeQuickRedirect, false, 2344, new Class[] { String.class, HttpRequest.class, Integer.TYPE }, HttpURLConnection.class);
		if (proxy.isSupported) {
			return (HttpURLConnection) proxy.result;
		}
		// A URL whose connection is not an HttpURLConnection makes this cast throw, and
		// executeWithTimeout reports that as a failure.
		HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
		List<StringPair> headers = httpRequest.getHeaders();
		// A null header list adds no headers. Later pairs with a repeated name overwrite earlier
		// ones, because setRequestProperty replaces values.
		if (headers != null) {
			for (StringPair stringPair : headers) {
				httpURLConnection.setRequestProperty(stringPair.getFirst(), stringPair.getSecond());
			}
		}
		// Only GET picks the first method string; any other Method value gets the second.
		httpURLConnection.setRequestMethod(httpRequest.getMethod() == HttpRequest.Method.GET ? StringDecoder.decode(new byte[] {}, "") : StringDecoder.decode(new byte[] {}, ""));
		// Both timeouts are in milliseconds, and HttpURLConnection treats 0 as waiting forever.
		httpURLConnection.setConnectTimeout(i);
		httpURLConnection.setReadTimeout(i);
		// Only POST sends a body; other non-GET methods go out without one.
		if (httpRequest.getMethod() == HttpRequest.Method.POST) {
			writeFormBody(httpURLConnection, httpRequest);
		}
		// For a POST the connection is already open from getOutputStream, and connect then has no
		// effect.
		httpURLConnection.connect();
		return httpURLConnection;
	}

	/**
	 * Builds a form body by URL-encoding each name and value and writing the joined text. Every
	 * exception is swallowed, so a failed write still lets the request go ahead without a body.
	 */
	private void writeFormBody(HttpURLConnection httpURLConnection, HttpRequest httpRequest) {
		if (PatchProxy.proxy(new Object[] { httpURLConnection, httpRequest }, this, changeQuickRedirect, false, 2345, new Class[] { HttpURLConnection.class, HttpRequest.class }, Void.TYPE).isSupported) {
			return;
		}
		OutputStreamWriter outputStreamWriter = null;
		try {
			// Output is enabled even when the parameter list is empty, in which case nothing is
			// written.
			httpURLConnection.setDoOutput(true);
			List<StringPair> params = httpRequest.getParams();
			if (params != null && params.size() > 0) {
				StringBuilder stringBuilder = new StringBuilder();
				int i = 0;
				while (true) {
					int i2 = i;
					if (i2 >= params.size()) {
						break;
					}
					StringPair stringPair = params.get(i2);
					// Pairs that are null or have an empty name or value are skipped: for
					// [(a,1),(b,""),(c,3)] only a and c are written.
					if (stringPair != null && !TextUtils.isEmpty(stringPair.getFirst()) && !TextUtils.isEmpty(stringPair.getSecond())) {
						stringBuilder.append(URLEncoder.encode(stringPair.getFirst(), StringDecoder.decode(new byte[] {}, "")));
						stringBuilder.append(StringDecoder.decode(new byte[] {}, ""));
						stringBuilder.append(URLEncoder.encode(stringPair.getSecond(), StringDecoder.decode(new byte[] {}, "")));
						stringBuilder.append(StringDecoder.decode(new byte[] {}, ""));
					}
					i = i2 + 1;
				}
				if (stringBuilder.length() > 0) {
					// Removes the trailing character left after the final pair. When every pair
					// was skipped the builder is empty and nothing is removed.
					stringBuilder.deleteCharAt(stringBuilder.length() - 1);
				}
				try {
					// The writer uses the platform default charset. URLEncoder output is plain
					// ASCII, so the bytes are the same in any ASCII-based charset.
					outputStreamWriter = new OutputStreamWriter(httpURLConnection.getOutputStream());
					try {
						outputStreamWriter.write(stringBuilder.toString());
						outputStreamWriter.flush();
					} catch (Exception unused) {
					}
				} catch (Exception unused2) {
				}
			}
		} catch (Exception unused3) {
		} finally {
			// Runs on every path; the writer is still null when there were no parameters or
			// getOutputStream failed.
			IoUtils.closeQuietly(outputStreamWriter);
		}
	}

	// Sockets from the default HTTPS factory get a fixed set of enabled protocols
	static {
		try {
			// The default factory affects every HttpsURLConnection created afterwards in the
			// process, not only this class's. If setup throws, the stack trace is printed and the
			// previous default stays in place.
			HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {
				public static ChangeQuickRedirect changeQuickRedirect;
				// Every socket-creating call and both cipher-suite queries go through this
				// context's factory.
				private SSLSocketFactory delegate;

				{
					// init with three nulls uses the default key managers, trust managers and
					// random source.
					SSLContext instance = SSLContext.getInstance(StringDecoder.decode(new byte[] {}, ""));
					instance.init(null, null, null);
					this.delegate = instance.getSocketFactory();
				}

				// Plain sockets are returned unchanged. setEnabledProtocols throws
				// IllegalArgumentException for a protocol the socket does not support, and that
				// exception would come out of createSocket.
				private Socket enableProtocols(Socket socket) {
					PatchProxyResult proxy = PatchProxy.proxy(new Object[] { socket }, this, changeQuickRedirect, false, 2353, new Class[] { Socket.class }, Socket.class);
					if (proxy.isSupported) {
						return (Socket) proxy.result;
					}
					if (socket instanceof SSLSocket) {
						((SSLSocket) socket).setEnabledProtocols(new String[] { StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") });
					}
					return socket;
				}

				@Override
				public String[] getDefaultCipherSuites() {
					PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2346, new Class[0], String[].class);
					// Cipher suites pass through unchanged; only the protocols differ from the
					// delegate.
					return proxy.isSupported ? (String[]) proxy.result : this.delegate.getDefaultCipherSuites();
				}

				@Override
				public String[] getSupportedCipherSuites() {
					PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2347, new Class[0], String[].class);
					return proxy.isSupported ? (String[]) proxy.result : this.delegate.getSupportedCipherSuites();
				}

				@Override
				public Socket createSocket(Socket socket, String str, int i, boolean z) throws IOException {
					PatchProxyResult proxy = PatchProxy.proxy(new Object[] { socket, str, new Integer(i), new Byte(z ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 2348, new Class[] { Socket.class, String.class, Integer.TYPE, Boolean.TYPE }, Socket.class);
					// Each createSocket overload makes its socket with the delegate and passes it
					// through enableProtocols before returning it.
					return proxy.isSupported ? (Socket) proxy.result : enableProtocols(this.delegate.createSocket(socket, str, i, z));
				}

				@Override
				public Socket createSocket(String str, int i) throws IOException, UnknownHostException {
					PatchProxyResult proxy = PatchProxy.proxy(new Object[] { str, new Integer(i) }, this, changeQuickRedirect, false, 2349, new Class[] { String.class, Integer.TYPE }, Socket.class);
					return proxy.isSupported ? (Socket) proxy.result : enableProtocols(this.delegate.createSocket(str, i));
				}

				@Override
				public Socket createSocket(String str, int i, InetAddress inetAddress, int i2) throws IOException, UnknownHostException {
					PatchProxyResult proxy = PatchProxy.proxy(new Object[] { str, new Integer(i), inetAddress, new Integer(i2) }, this, changeQuickRedirect, false, 2350, new Class[] { String.class, Integer.TYPE, InetAddress.class, Integer.TYPE }, Socket.class);
					return proxy.isSupported ? (Socket) proxy.result : enableProtocols(this.delegate.createSocket(str, i, inetAddress, i2));
				}

				@Override
				public Socket createSocket(InetAddress inetAddress, int i) throws IOException {
					PatchProxyResult proxy = PatchProxy.proxy(new Object[] { inetAddress, new Integer(i) }, this, changeQuickRedirect, false, 2351, new Class[] { InetAddress.class, Integer.TYPE }, Socket.class);
					return proxy.isSupported ? (Socket) proxy.result : enableProtocols(this.delegate.createSocket(inetAddress, i));
				}

				@Override
				public Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress2, int i2) throws IOException {
					PatchProxyResult proxy = PatchProxy.proxy(new Object[] { inetAddress, new Integer(i), inetAddress2, new Integer(i2) }, this, changeQuickRedirect, false, 2352, new Class[] { InetAddress.class, Integer.TYPE, InetAddress.class, Integer.TYPE }, Socket.class);
					return proxy.isSupported ? (Socket) proxy.result : enableProtocols(this.delegate.createSocket(inetAddress, i, inetAddress2, i2));
				}
			});
		} catch (Exception e) {
			// A failure is only printed, so HTTPS still works with the platform's default factory.
			e.printStackTrace();
		}
	}
}
