/*
 * Reads each text-like response body into memory and checks JSON object bodies for a numeric
 * top-level "code". It then returns the response with a rebuilt body so later readers can still
 * consume it. Codes 4001 and 4008 post dialogs on the current activity's UI thread. Their buttons
 * can wipe the MMKV store while keeping a few keys, empty the friend-request cache table and open
 * LoginActivity, and 4008 can also open MineWalletActivity. Bodies that fail JSON-object parsing
 * keep their original bytes, and responses whose content type isPlaintext rejects pass through
 * unread.
 */
package com.pritelor.hexun.utils.http;

import android.content.Intent;

import com.pritelor.hexun.common.AppContext;
import com.pritelor.hexun.common.AppManager;
import com.pritelor.hexun.kotlin.activity.LoginActivity;
import com.pritelor.hexun.kotlin.activity.wallet.MineWalletActivity;
import com.pritelor.hexun.room.AppDataBase;
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog;
import com.pritelor.hexun.ui.dialog.CommonTipDialog;
import com.pritelor.hexun.utils.CommonUtils;
import com.pritelor.hexun.utils.ConfigParams;
import com.lxj.xpopup.XPopup;
import com.tencent.mmkv.MMKV;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseInterceptor implements Interceptor {
    /**
     * UTF-8 fallback used by getCharset when the content type is missing or names no charset.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(final Chain chain) throws IOException {
        // RetrofitClient adds this before HeaderIntercept and the logger, so the request passes
        // through both inside this proceed call, and the response here has already come back
        // through them.
        final Response response = chain.proceed(chain.request());
        // newBuilder().build() keeps the same ResponseBody object, so reading body below drains
        // the original response's stream too; each path after the read therefore attaches a fresh
        // body.
        final Response copyResponse = response.newBuilder().build();
        final ResponseBody body = copyResponse.body();
        // Only text-like bodies are read; a null body or a type such as image/png skips to the
        // final return untouched.
        if (body != null && isPlaintext(copyResponse.body().contentType())) {
            byte[] bodyBytes = toByteArray(body.byteStream());
            MediaType mediaType = body.contentType();

            // Decoded with the charset named in the content type, or UTF-8 otherwise; e.g.
            // "text/plain; charset=ISO-8859-1" decodes as ISO-8859-1.
            String bodyString = new String(bodyBytes, getCharset(mediaType));
            JSONObject jsonObject = null;
            try {
                // A body that is not a JSON object, such as an array or an HTML page, throws here
                // and goes to the catch, which hides the app dialog and falls through to return
                // the original bytes.
                jsonObject = new JSONObject(bodyString);
                // The contains test only checks the raw text; if "code" appears but not as a
                // top-level key, get throws and the catch handles it. Any numeric code, e.g. 200,
                // passes and leads to the rebuilt body; only 4001 and 4008 add dialogs.
                if(bodyString.contains("code") && jsonObject.get("code")!=null &&CommonUtils.isNumeric(jsonObject.get("code").toString())){
                    int code = Integer.parseInt(jsonObject.get("code").toString());
                    // The dialog is posted to the UI thread without waiting, so the caller still
                    // receives this response with its 4001 code.
                    if(code == 4001){
                        if(AppManager.AppManager.currentActivity() != null){
                            JSONObject finalJsonObject = jsonObject;
                            AppManager.AppManager.currentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // ConfigParams.isShowDisableDialog acts as a shared
                                        // one-dialog flag: 0 allows showing and is set to 1 at
                                        // once, so further 4001 responses show nothing until the
                                        // button resets it to 0.
                                        if(ConfigParams.isShowDisableDialog == 0){
                                            ConfigParams.isShowDisableDialog = 1;
                                            // Back press and outside touches cannot dismiss it, so
                                            // the single button, which resets the flag, is the
                                            // only way out.
                                            new XPopup.Builder(AppManager.AppManager.currentActivity())
                                                    .hasShadowBg(true)
                                                    .dismissOnBackPressed(false)
                                                    .dismissOnTouchOutside(false)
                                                    .asCustom(new CommonTipDialog(AppManager.AppManager.currentActivity(), finalJsonObject.get("msg").toString(), "好的", new CommonTipDialog.CommonTipCallBack() {
                                                        @Override
                                                        public void sure() {
                                                            ConfigParams.isShowDisableDialog = 0;
                                                            String phone = MMKV.defaultMMKV().decodeString("userphone", "");
                                                            int isSHownPermission = MMKV.defaultMMKV().decodeInt("isshown_permission", 0);
                                                            int user_qrcode_isread = MMKV.defaultMMKV().decodeInt("user_qrcode_isread", 0);
                                                            AppDataBase.getInstance(AppManager.AppManager.currentActivity()).delFriReqCacheDao().deleteAll();
                                                            MMKV.defaultMMKV().clearAll();
                                                            MMKV.defaultMMKV().encode("userphone", phone);
                                                            MMKV.defaultMMKV().encode("isshown_permission", isSHownPermission);
                                                            MMKV.defaultMMKV().encode("user_qrcode_isread", user_qrcode_isread);
                                                            AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        }
                                                    })).show();
                                        }

                                    } catch (JSONException e) {
                                        // A missing "msg" key makes get throw and lands here, so
                                        // no dialog appears.
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }

                    }else if(code == 4008){
                        if(AppManager.AppManager.currentActivity() != null){
                            JSONObject finalJsonObject = jsonObject;
                            AppManager.AppManager.currentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Unlike the 4001 dialog, this one can be dismissed by
                                        // back press or an outside touch, and no shared flag
                                        // limits how many are shown.
                                        new XPopup.Builder(AppManager.AppManager.currentActivity())
                                                .hasShadowBg(true)
                                                .dismissOnBackPressed(true)
                                                .dismissOnTouchOutside(true)
                                                .asCustom(new CommonSecondSureDialog(AppManager.AppManager.currentActivity(),
                                                        "提示", finalJsonObject.get("msg").toString(), "好的", "提取余额", "#004CFF",
                                                        new CommonSecondSureDialog.SecondSureCallBack() {
                                                            @Override
                                                            public void sure() {
                                                                // Opens the wallet with the extra isDisable=1 and
                                                                // leaves the stored session as it is.
                                                                AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), MineWalletActivity.class).putExtra("isDisable",1));
                                                            }

                                                            @Override
                                                            public void cancel() {
                                                                // Same logout as the 4001 path, except that
                                                                // "private_code" is also kept across the clear.
                                                                String phone = MMKV.defaultMMKV().decodeString("userphone", "");
                                                                int isSHownPermission = MMKV.defaultMMKV().decodeInt("isshown_permission", 0);
                                                                int user_qrcode_isread = MMKV.defaultMMKV().decodeInt("user_qrcode_isread", 0);
                                                                String code = MMKV.defaultMMKV().decodeString("private_code", "");
                                                                AppDataBase.getInstance(AppManager.AppManager.currentActivity()).delFriReqCacheDao().deleteAll();
                                                                MMKV.defaultMMKV().clearAll();
                                                                MMKV.defaultMMKV().encode("userphone", phone);
                                                                MMKV.defaultMMKV().encode("isshown_permission", isSHownPermission);
                                                                MMKV.defaultMMKV().encode("user_qrcode_isread", user_qrcode_isread);
                                                                MMKV.defaultMMKV().encode("private_code", code);
                                                                AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                            }
                                                        })).show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }
                    }
                    // Re-encodes the decoded string as UTF-8 and keeps the original content type;
                    // this return is taken for every body with a numeric top-level code, whatever
                    // its value.
                    ResponseBody responseBody = ResponseBody.create(body.contentType(), bodyString.getBytes(StandardCharsets.UTF_8));
                    if(responseBody == null){
                        AppContext.getInstance().hideDialog();
                    }
                    return response.newBuilder()
                            .body(responseBody)
                            .build();
                }
            } catch (JSONException e) {
                AppContext.getInstance().hideDialog();
            }
            // Reached when there is no numeric top-level "code" or JSON parsing failed; the raw
            // bytes replace the body that was drained above.
            return response.newBuilder()
                    .body(ResponseBody.create(mediaType, bodyBytes))
                    .build();
        }
        // The body was never read here, so the original response is still intact.
        return response;
    }

    /**
     * Example: "text/plain" matches on type; "application/json" and
     * "application/x-www-form-urlencoded" match on subtype; "application/octet-stream" or a null
     * type returns false, so such bodies are never buffered.
     */
    private static boolean isPlaintext(MediaType mediaType) {
        if (mediaType == null) {
            return false;
        }
        if (mediaType.type() != null && mediaType.type().equals("text")) {
            return true;
        }
        String subtype = mediaType.subtype();
        if (subtype != null) {
            subtype = subtype.toLowerCase();
            if (subtype.contains("x-www-form-urlencoded") ||
                    subtype.contains("json") ||
                    subtype.contains("xml") ||
                    subtype.contains("html")    // html 也按文本处理
            )
                return true;
        }
        return false;
    }

    /**
     * Unlike isPlaintext it does not check mediaType for null, so the caller must pass a non-null
     * type.
     */
    private static boolean isHtmltext(MediaType mediaType) {
        String subtype = mediaType.subtype();
        return subtype != null && subtype.toLowerCase().contains("html");
    }

    /**
     * Holds the whole body in memory; the input is read to its end but not closed here.
     */
    public byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        write(input, output);
        output.close();
        return output.toByteArray();
    }

    public void write(InputStream inputStream, OutputStream outputStream) throws IOException {
        // Copies in 4096-byte chunks until read returns -1; a read of 0 bytes just loops again.
        byte[] buffer = new byte[4096];
        int n = 0;
        while (true) {
            n = inputStream.read(buffer);
            if (-1 == n) {
                return;
            }
            outputStream.write(buffer, 0, n);
        }
    }

    /**
     * 获取编码
     *
     * @param contentType
     * @return
     */
    private static Charset getCharset(MediaType contentType) {
        // charset(UTF8) yields the content type's charset parameter, or UTF8 when none is named.
        Charset charset = contentType != null ? contentType.charset(UTF8) : UTF8;
        if (charset == null)
            charset = UTF8;
        return charset;
    }
}
