/*
 * Plays one audio file at a time through a single MediaPlayer held in static fields of a
 * process-wide singleton. play stops any earlier playback, prepares synchronously and starts; the
 * completion callback or stop releases the player and clears the current file. One listener hears
 * start, stop, fail and completion, and is sent onStop when it is replaced.
 */
package com.lanvelor.fnsdk.tool.fnsound.impl;

import android.media.MediaPlayer;

import com.lanvelor.fnsdk.core.LogUtil;

import java.io.File;

public class AudioPlayer {
	
	private static AudioPlayer mAudioPlayer = new AudioPlayer();
	private static volatile boolean mIsPlaying = false;
	private static MediaPlayer mPlayer = null;
	private static String mAudioFile = null;
	private AudioPlayerListener mPlayerListener = null;
	
	private AudioPlayer() {
		mPlayer = null;
		mAudioFile = null;
	}
	
	public static AudioPlayer getInstance(){
		return mAudioPlayer;
	}
	
	public void play(String audioFile) {
        if(audioFile == null || audioFile.trim().length() == 0) {
        	
            LogUtil.i("play cancel: file is empty");
        	
        	if(mPlayerListener != null) {
        		mPlayerListener.onFail();
        	}
			return;
        }

        stop(true);
        
        try {
			// Set before the blocking prepare, so isPlaying already reports true while it runs;
			// the catch resets it if setup fails.
			mIsPlaying = true;

			LogUtil.i("file is exists: " + (new File(audioFile)).exists());

			mAudioFile = audioFile;

			mPlayer = new MediaPlayer();
			mPlayer.setDataSource(audioFile);
			mPlayer.prepare();

			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					mIsPlaying = false;

					if (mPlayer != null) {
						try {
							mPlayer.release();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					mPlayer = null;
					mAudioFile = null;

					if (mPlayerListener != null) {
						try {
							mPlayerListener.onCompletion();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
			});
			
			mPlayer.start();
			
			if(mPlayerListener != null) {
				mPlayerListener.onStart();
			}

		} catch (Exception e) {
			e.printStackTrace();
			mIsPlaying = false;
			mAudioFile = null;
			if(mPlayerListener != null) {
				mPlayerListener.onFail();
			}
		}
        
	}
	
	public void stop() {
		stop(false);
	}
	
	/**
	 * A public stop always calls onStop, even when idle; the internal call from play sends it only
	 * if playback was in progress, so starting a new file gives no stop event when nothing was
	 * playing.
	 */
	private void stop(boolean isInternal) {
		boolean isPlaying = mIsPlaying;
		mIsPlaying = false;
		
        try {
	        // Releases any existing player; it is stopped first only if it is still playing.
	        if(mPlayer != null) {
	        	
	        	if (mPlayer.isPlaying()) {
	        		mPlayer.stop();
	        	}
	        	
				mPlayer.release();
				mPlayer = null;
	        }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        if(mPlayerListener != null) {
        	
			if (!isInternal) {
				
				mPlayerListener.onStop();
				
			} else {
				
				if (isPlaying) {
					mPlayerListener.onStop();
				}
				
			}
        }
        
		mAudioFile = null;
	}
	
	/**
	 * Compares against the file now playing; mAudioFile is null after stop, completion or failure.
	 */
	public boolean isSameAudioFile(String audioFile) {
		return mAudioFile != null && mAudioFile.equals(audioFile);
	}
	
	public String getAudioFile() {
		return mAudioFile;
	}
	
	public boolean isPlaying() {
    	return mIsPlaying;
    }
	
	public void setListener(AudioPlayerListener playerListener) {
		
		// The outgoing listener gets onStop; setting the same listener again does not trigger it.
		if(mPlayerListener != null && mPlayerListener != playerListener) {
			try {
				mPlayerListener.onStop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		mPlayerListener = playerListener;
	}

    public interface AudioPlayerListener {
        void onStart();
        void onStop();
        void onFail();
        void onCompletion();
    }

}
