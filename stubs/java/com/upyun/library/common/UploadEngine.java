// Stand-in for the UpYun Android SDK (com.upyun.library), not served: called members only.
// Form upload: POST multipart/form-data to <host>/<bucket> with the fields policy (base64 of the params
// as JSON), authorization ("UPYUN operator:" + base64 HMAC-SHA1 keyed by the password's md5 over
// "POST&/<bucket>&<policy>") and file. The host is UpYun's unless the system property "upyun.host"
// names another (the UpYun storage stand-in, com.upyun.service.UpYunServer). Listeners are called on the main thread.
package com.upyun.library.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class UploadEngine {
    private static final String DEFAULT_HOST = "https://v0.api.upyun.com";
    private static final UploadEngine INSTANCE = new UploadEngine();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static UploadEngine getInstance() {
        return INSTANCE;
    }

    public void formUpload(File file, Map<String, Object> params, String operator, String passwordMd5,
                           UpCompleteListener completeListener, UpProgressListener progressListener) {
        String bucket = String.valueOf(params.get("bucket"));
        String policy = Base64.encodeToString(new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        String signature;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(passwordMd5.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            signature = Base64.encodeToString(mac.doFinal(("POST&/" + bucket + "&" + policy).getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("policy", policy)
                .addFormDataPart("authorization", "UPYUN " + operator + ":" + signature)
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.parse("application/octet-stream")))
                .build();
        String host = System.getProperty("upyun.host", DEFAULT_HOST);
        Request request = new Request.Builder().url(host + "/" + bucket)
                .post(progressListener == null ? body : new Counting(body, progressListener)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> completeListener.onComplete(false, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // keep the answer readable after the connection is closed
                Response answer;
                try (ResponseBody b = response.body()) {
                    answer = response.newBuilder().body(ResponseBody.create(b.bytes(), b.contentType())).build();
                }
                main.post(() -> completeListener.onComplete(answer.isSuccessful(), answer, null));
            }
        });
    }

    /** Reports the bytes written of a request body. */
    private final class Counting extends RequestBody {
        private final RequestBody body;
        private final UpProgressListener listener;

        Counting(RequestBody body, UpProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long done = written;
                    main.post(() -> listener.onRequestProgress(done, total));
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
