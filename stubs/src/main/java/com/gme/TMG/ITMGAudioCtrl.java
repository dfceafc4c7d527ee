/*
 * Stand-in for the Tencent GME real-time voice engine, which cannot be had here (a native engine
 * and its servers). One in-process engine: Init/EnterRoom/ExitRoom keep the room state, and the
 * room events (enter, exit, the local user's join and leave) are queued and handed to the
 * delegate on Poll(), as the engine does. No audio is captured or played; levels read 0.
 */
package com.gme.TMG;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ITMGAudioCtrl {

    private boolean mCaptureDevice;
    private boolean mSend;
    private boolean mPlayDevice;
    private boolean mRecv;
    private int mMicVolume = 100;
    private int mSpeakerVolume = 100;
    private float mTrackingTime;
    private final Map<String, Integer> mUserVolumes = new HashMap<String, Integer>();
    private final Set<String> mBlackList = new HashSet<String>();

    public synchronized int EnableMic(boolean enable) {
        mCaptureDevice = enable;
        mSend = enable;
        return 0;
    }

    /** 1 when the mic is on (capture device and sending), else 0. */
    public synchronized int GetMicState() {
        return mCaptureDevice && mSend ? 1 : 0;
    }

    public synchronized int EnableAudioCaptureDevice(boolean enable) {
        mCaptureDevice = enable;
        return 0;
    }

    public synchronized boolean IsAudioCaptureDeviceEnabled() {
        return mCaptureDevice;
    }

    public synchronized int EnableAudioSend(boolean enable) {
        mSend = enable;
        return 0;
    }

    public synchronized boolean IsAudioSendEnabled() {
        return mSend;
    }

    public int GetMicLevel() {
        return 0;
    }

    public int GetSendStreamLevel() {
        return 0;
    }

    public synchronized int SetMicVolume(int volume) {
        mMicVolume = Math.max(0, Math.min(200, volume));
        return 0;
    }

    public synchronized int GetMicVolume() {
        return mMicVolume;
    }

    public synchronized int EnableSpeaker(boolean enable) {
        mPlayDevice = enable;
        mRecv = enable;
        return 0;
    }

    public synchronized int GetSpeakerState() {
        return mPlayDevice && mRecv ? 1 : 0;
    }

    public synchronized int EnableAudioPlayDevice(boolean enable) {
        mPlayDevice = enable;
        return 0;
    }

    public synchronized boolean IsAudioPlayDeviceEnabled() {
        return mPlayDevice;
    }

    public synchronized int EnableAudioRecv(boolean enable) {
        mRecv = enable;
        return 0;
    }

    public synchronized boolean IsAudioRecvEnabled() {
        return mRecv;
    }

    public int GetSpeakerLevel() {
        return 0;
    }

    public int GetRecvStreamLevel(String openId) {
        return 0;
    }

    public synchronized int SetSpeakerVolumeByUserID(String openId, int volume) {
        mUserVolumes.put(openId, volume);
        return 0;
    }

    public synchronized int GetSpeakerVolumeByUserID(String openId) {
        Integer v = mUserVolumes.get(openId);
        return v == null ? 100 : v;
    }

    public synchronized int SetSpeakerVolume(int volume) {
        mSpeakerVolume = Math.max(0, Math.min(200, volume));
        return 0;
    }

    public synchronized int GetSpeakerVolume() {
        return mSpeakerVolume;
    }

    public synchronized int TrackingVolume(float fTime) {
        mTrackingTime = fTime;
        return 0;
    }

    public synchronized int StopTrackingVolume() {
        mTrackingTime = 0;
        return 0;
    }

    public synchronized int AddAudioBlackList(String openId) {
        return mBlackList.add(openId) ? 0 : 1;
    }

    public synchronized int RemoveAudioBlackList(String openId) {
        return mBlackList.remove(openId) ? 0 : 1;
    }
}
