/*
 * Wraps an Android AudioManager so callers go through an instance that can be built from a
 * Context, handed an AudioManager directly, or injected by Guice. Every method forwards its
 * arguments unchanged to the held AudioManager and returns its result as is, adding no state,
 * checks or threading of its own. The only state is that single reference, set once by whichever
 * constructor runs.
 */
package com.amazon.dcp.framework;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;

import com.google.inject.Inject;

/**
 * Provides access to {@link AudioManager}.
 */
public class AudioManagerWrapper {

    /** The underlying AudioManager, may be null if the default constructor used **/
    private AudioManager mInner;

    /**
     * Leaves mInner null; every method here dereferences it, so on an instance built this way each
     * call throws NullPointerException unless a subclass overrides that method.
     */
    public AudioManagerWrapper() {
        mInner = null;
    }

    /**
     * Looks up the audio system service from the given context and casts it to AudioManager; a
     * null context throws NullPointerException here.
     */
    public AudioManagerWrapper(Context context) {
        mInner = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }


    /**
     * Guice uses this annotated constructor, so injection needs a binding that supplies the
     * AudioManager.
     */
    @Inject
    public AudioManagerWrapper(AudioManager inner) {
        mInner = inner;
    }

    /**
     * Volume adjustments take AudioManager's direction and flag constants unchanged; no range
     * checking happens in this wrapper.
     */
    public void adjustStreamVolume(int streamType, int direction, int flags) {
        mInner.adjustStreamVolume(streamType, direction, flags);
    }

    public void adjustVolume(int direction, int flags) {
        mInner.adjustVolume(direction, flags);
    }

    public void adjustSuggestedStreamVolume(int direction, int suggestedStreamType, int flags) {
        mInner.adjustSuggestedStreamVolume(direction, suggestedStreamType, flags);
    }

    public int getRingerMode() {
        return mInner.getRingerMode();
    }

    public int getStreamMaxVolume(int streamType) {
        return mInner.getStreamMaxVolume(streamType);
    }

    public int getStreamVolume(int streamType) {
        return mInner.getStreamVolume(streamType);
    }

    public void setRingerMode(int ringerMode) {
        mInner.setRingerMode(ringerMode);
    }

    public void setStreamVolume(int streamType, int index, int flags) {
        mInner.setStreamVolume(streamType, index, flags);
    }

    /**
     * Solo and mute state is forwarded without being tracked here, so this wrapper cannot report
     * or undo earlier solo or mute calls.
     */
    public void setStreamSolo(int streamType, boolean state) {
        mInner.setStreamSolo(streamType, state);
    }

    public void setStreamMute(int streamType, boolean state) {
        mInner.setStreamMute(streamType, state);
    }

    public boolean shouldVibrate(int vibrateType) {
        return mInner.shouldVibrate(vibrateType);
    }

    public int getVibrateSetting(int vibrateType) {
        return mInner.getVibrateSetting(vibrateType);
    }

    public void setVibrateSetting(int vibrateType, int vibrateSetting) {
        mInner.setVibrateSetting(vibrateType, vibrateSetting);
    }

    public void setSpeakerphoneOn(boolean on) {
        mInner.setSpeakerphoneOn(on);
    }

    public boolean isSpeakerphoneOn() {
        return mInner.isSpeakerphoneOn();
    }

    public boolean isBluetoothScoAvailableOffCall() {
        return mInner.isBluetoothScoAvailableOffCall();
    }

    public void startBluetoothSco() {
        mInner.startBluetoothSco();
    }

    public void stopBluetoothSco() {
        mInner.stopBluetoothSco();
    }

    public void setBluetoothScoOn(boolean on) {
        mInner.setBluetoothScoOn(on);
    }

    public boolean isBluetoothScoOn() {
        return mInner.isBluetoothScoOn();
    }

    public void setBluetoothA2dpOn(boolean on) {
        mInner.setBluetoothA2dpOn(on);
    }

    public boolean isBluetoothA2dpOn() {
        return mInner.isBluetoothA2dpOn();
    }

    public void setWiredHeadsetOn(boolean on) {
        mInner.setWiredHeadsetOn(on);
    }

    public boolean isWiredHeadsetOn() {
        return mInner.isWiredHeadsetOn();
    }

    public void setMicrophoneMute(boolean on) {
        mInner.setMicrophoneMute(on);
    }

    public boolean isMicrophoneMute() {
        return mInner.isMicrophoneMute();
    }

    public void setMode(int mode) {
        mInner.setMode(mode);
    }

    public int getMode() {
        return mInner.getMode();
    }

    public void setRouting(int mode, int routes, int mask) {
        mInner.setRouting(mode, routes, mask);
    }

    public int getRouting(int mode) {
        return mInner.getRouting(mode);
    }

    public boolean isMusicActive() {
        return mInner.isMusicActive();
    }

    /**
     * The key-value pairs go over as a single string in whatever format AudioManager expects;
     * nothing here parses or validates them.
     */
    public void setParameters(String keyValuePairs) {
        mInner.setParameters(keyValuePairs);
    }

    public String getParameters(String keys) {
        return mInner.getParameters(keys);
    }

    public void playSoundEffect(int effectType) {
        mInner.playSoundEffect(effectType);
    }

    public void playSoundEffect(int effectType, float volume) {
        mInner.playSoundEffect(effectType, volume);
    }

    public void loadSoundEffects() {
        mInner.loadSoundEffects();
    }

    public void unloadSoundEffects() {
        mInner.unloadSoundEffects();
    }

    /**
     * Returns AudioManager's request result code unchanged; the same listener object is what
     * abandonAudioFocus must later receive to release that focus.
     */
    public int requestAudioFocus(AudioManager.OnAudioFocusChangeListener l, int streamType, int durationHint) {
        return mInner.requestAudioFocus(l, streamType, durationHint);
    }

    public int abandonAudioFocus(AudioManager.OnAudioFocusChangeListener l) {
        return mInner.abandonAudioFocus(l);
    }

	/**
	 * Registration and unregistration both forward the ComponentName exactly as given, with no
	 * record kept of what was registered.
	 */
	public void registerMediaButtonEventReceiver(ComponentName eventReceiver) {
		mInner.registerMediaButtonEventReceiver(eventReceiver);
	}

	public void unregisterMediaButtonEventReceiver(ComponentName eventReceiver) {
		mInner.unregisterMediaButtonEventReceiver(eventReceiver);

	}
}
