package com.welvaren.sdk.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.welvaren.net.WelvarenUploadPictureListener;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.RequestCallback;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.client.HttpRequest;

import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Uploads a picture for the logged-in account: shrink "2" scales it to at most MAX_SIDE pixels on
 * its longest side and recompresses it as JPEG, "1" sends it as it is. The listener hears onStart,
 * onLoading(total, sent) while it is sent, then onSuccess with the picture's address that the
 * platform answers ({"code":200,"result":{"url":...}}), or onFailure with the reason.
 */
public class PictureUploader {

    private static final String API = "service/picture/upload";
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    public static void upload(Context context, Uri picture, String shrink, WelvarenUploadPictureListener listener) {
        byte[] bytes;
        try {
            bytes = EntityUtils.toByteArray(new InputStreamEntity(
                    context.getContentResolver().openInputStream(picture), -1));
        } catch (Exception e) {
            listener.onFailure("图片读取失败：" + e.getMessage());
            return;
        }
        upload(context, bytes, shrink, listener);
    }

    /** A picture file by its path. */
    public static void upload(Context context, String path, String shrink, WelvarenUploadPictureListener listener) {
        upload(context, Uri.fromFile(new File(path)), shrink, listener);
    }

    public static void upload(final Context context, byte[] picture, String shrink,
            final WelvarenUploadPictureListener listener) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(picture, 0, picture.length, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            listener.onFailure("不是可识别的图片");
            return;
        }
        String type = bounds.outMimeType == null ? "application/octet-stream" : bounds.outMimeType;
        if ("2".equals(shrink)) {
            picture = shrink(picture, bounds);
            type = "image/jpeg";
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getSession().oauthToken);
        ByteArrayEntity body = new ByteArrayEntity(picture);
        body.setContentType(type);
        params.setBodyEntity(body);
        new ApiRequester().request(context, API, HttpRequest.HttpMethod.POST, params, new RequestCallback() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                listener.onLoading(total, current);
            }

            @Override
            public void onSuccess(ResponseInfo response) {
                try {
                    JSONObject json = new JSONObject((String) response.result);
                    if (json.optInt("code") == 200) {
                        listener.onSuccess(json.getJSONObject("result").getString("url"));
                    } else {
                        listener.onFailure(json.optString("msg", "图片上传失败"));
                    }
                } catch (Exception e) {
                    listener.onFailure("图片上传失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                listener.onFailure(ErrorMessages.getErrorMessage(context, msg, "图片上传失败"));
            }
        });
    }

    /** The picture scaled down to MAX_SIDE (never up) and recompressed as JPEG. */
    private static byte[] shrink(byte[] picture, BitmapFactory.Options bounds) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
        float scale = Math.min(1f, MAX_SIDE / (float) Math.max(bounds.outWidth, bounds.outHeight));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bounds.outWidth * scale),
                    Math.round(bounds.outHeight * scale), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return out.toByteArray();
    }
}
