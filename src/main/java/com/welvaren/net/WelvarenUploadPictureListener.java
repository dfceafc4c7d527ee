package com.welvaren.net;

/**
 * Progress and result of a picture upload.
 */
public interface WelvarenUploadPictureListener {

    void onStart();

    void onLoading(long total, long current);

    void onSuccess(String result);

    void onFailure(String error);

    void onCancelled();
}
