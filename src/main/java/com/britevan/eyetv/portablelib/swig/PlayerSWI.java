/*
 * Wraps a native player object behind a long handle and forwards each player method to a static
 * method on pglueJNI, passing the handle and the wrapper itself. The handle and ownership flag are
 * set once at construction. delete(), called directly or from finalize(), frees the native object
 * only when this wrapper owns it, then zeroes the handle. The methods cover surface linking and a
 * drawing thread, processor and transport-stream player setup and release, playback and recording
 * control, zoom, audio and subtitle track choice, and a parental rating. Argument wrappers such as
 * StoredChannelSWI are passed as their own handle plus the Java object.
 */
package com.britevan.eyetv.portablelib.swig;

public class PlayerSWI {
    /**
     * Native address of the wrapped object. It becomes 0 once delete() has run, and getCPtr also
     * reports 0 for a null wrapper.
     */
    private long swigCPtr;
    /**
     * True when this wrapper must free the native object. It is cleared before the native delete,
     * so a second delete() cannot free it twice.
     */
    protected boolean swigCMemOwn;

    public PlayerSWI(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    /**
     * Unwraps a possibly null wrapper into the raw handle the JNI methods take, mapping null to 0.
     */
    public static long getCPtr(PlayerSWI obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * Lets the garbage collector free an owned native object when delete() was never called.
     * Because delete() zeroes the handle, an earlier explicit delete() turns this call into a
     * no-op.
     */
    protected void finalize() {
        delete();
    }

    /**
     * Synchronized so that a finalizer and an explicit call cannot both pass the checks and free
     * the same native object. A wrapper built with cMemoryOwn false only forgets its handle here
     * and leaves the native object alone.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                pglueJNI.delete_PlayerSWI(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public boolean linkSurface(int targetOpenGLFormat, boolean isSurfaceTexture, Object surfaceOrSurfaceTexture, boolean reinitializeGL, int width, int height) {
        // Each forwarding call passes this alongside swigCPtr. That keeps the wrapper reachable,
        // so its finalizer cannot free the native object while the native call is in progress.
        return pglueJNI.PlayerSWI_linkSurface(swigCPtr, this, targetOpenGLFormat, isSurfaceTexture, surfaceOrSurfaceTexture, reinitializeGL, width, height);
    }

    public int getIDOfFrameThatWouldBeDrawn() {
        return pglueJNI.PlayerSWI_getIDOfFrameThatWouldBeDrawn(swigCPtr, this);
    }

    public boolean makeScreenshot(StoredChannelSWI sc) {
        // A null sc is passed as handle 0. The Java side makes no check of its own.
        return pglueJNI.PlayerSWI_makeScreenshot(swigCPtr, this, StoredChannelSWI.getCPtr(sc), sc);
    }

    public void startDrawingThread(double refreshFPS) {
        pglueJNI.PlayerSWI_startDrawingThread(swigCPtr, this, refreshFPS);
    }

    public void stopDrawingThread() {
        pglueJNI.PlayerSWI_stopDrawingThread(swigCPtr, this);
    }

    public int getDrawingThreadsLastValidFrameID() {
        return pglueJNI.PlayerSWI_getDrawingThreadsLastValidFrameID(swigCPtr, this);
    }

    public void initialize(PlayerSettings settings) {
        // settings is passed as its handle plus the object, so the PlayerSettings wrapper stays
        // reachable for the call. A null settings gives handle 0.
        pglueJNI.PlayerSWI_initialize(swigCPtr, this, PlayerSettings.getCPtr(settings), settings);
    }

    public int releasePlayer() {
        return pglueJNI.PlayerSWI_releasePlayer(swigCPtr, this);
    }

    public int initProcessorForDevice(boolean useDiskBuffer, PlayerMode playerMode) {
        // playerMode is turned into its int value here, so a null playerMode throws
        // NullPointerException before any native call is made.
        return pglueJNI.PlayerSWI_initProcessorForDevice(swigCPtr, this, useDiskBuffer, playerMode.swigValue());
    }

    public int initProcessorForRecording(RecordingSWI recording) {
        return pglueJNI.PlayerSWI_initProcessorForRecording(swigCPtr, this, RecordingSWI.getCPtr(recording), recording);
    }

    public int releaseProcessor() {
        return pglueJNI.PlayerSWI_releaseProcessor(swigCPtr, this);
    }

    public int initTsPlayer(int screenWidth, int screenHeight, boolean coverZoomAllowed, int preferredAudioLanguage, int preferredSubtitleLanguage) {
        return pglueJNI.PlayerSWI_initTsPlayer(swigCPtr, this, screenWidth, screenHeight, coverZoomAllowed, preferredAudioLanguage, preferredSubtitleLanguage);
    }

    public int releaseTsPlayer() {
        return pglueJNI.PlayerSWI_releaseTsPlayer(swigCPtr, this);
    }

    public int setPidsAndSid(StoredChannelSWI sc) {
        return pglueJNI.PlayerSWI_setPidsAndSid(swigCPtr, this, StoredChannelSWI.getCPtr(sc), sc);
    }

    public int startPlayback() {
        return pglueJNI.PlayerSWI_startPlayback(swigCPtr, this);
    }

    public int stopPlayback() {
        return pglueJNI.PlayerSWI_stopPlayback(swigCPtr, this);
    }

    public long getCurrentPlaybackTime() {
        return pglueJNI.PlayerSWI_getCurrentPlaybackTime(swigCPtr, this);
    }

    public long getMinimumPlaybackTime() {
        return pglueJNI.PlayerSWI_getMinimumPlaybackTime(swigCPtr, this);
    }

    public long getMaximumPlaybackTime() {
        return pglueJNI.PlayerSWI_getMaximumPlaybackTime(swigCPtr, this);
    }

    public void getInformation(CTSPlayerInformation playerInfo) {
        pglueJNI.PlayerSWI_getInformation(swigCPtr, this, CTSPlayerInformation.getCPtr(playerInfo), playerInfo);
    }

    public long getStreamCurrentTime() {
        return pglueJNI.PlayerSWI_getStreamCurrentTime(swigCPtr, this);
    }

    public void startRecording(StoredChannelSWI sc) {
        pglueJNI.PlayerSWI_startRecording(swigCPtr, this, StoredChannelSWI.getCPtr(sc), sc);
    }

    public int stopRecording() {
        return pglueJNI.PlayerSWI_stopRecording(swigCPtr, this);
    }

    public boolean isRecording() {
        return pglueJNI.PlayerSWI_isRecording(swigCPtr, this);
    }

    public boolean isRecordingInProgress() {
        return pglueJNI.PlayerSWI_isRecordingInProgress(swigCPtr, this);
    }

    public String getPreviewFilePath(boolean isSmallPreview) {
        return pglueJNI.PlayerSWI_getPreviewFilePath(swigCPtr, this, isSmallPreview);
    }

    public void setPaused(boolean paused) {
        pglueJNI.PlayerSWI_setPaused(swigCPtr, this, paused);
    }

    public boolean isPaused() {
        return pglueJNI.PlayerSWI_isPaused(swigCPtr, this);
    }

    public void jumpToLive() {
        pglueJNI.PlayerSWI_jumpToLive(swigCPtr, this);
    }

    public void setInitialTimePlaybackPosition(double inInitialTimePlaybackPosition) {
        pglueJNI.PlayerSWI_setInitialTimePlaybackPosition(swigCPtr, this, inInitialTimePlaybackPosition);
    }

    public void setTrickPlayMode(int mode, long param) {
        pglueJNI.PlayerSWI_setTrickPlayMode(swigCPtr, this, mode, param);
    }

    public void setCoverZoomAllowed(boolean coverZoomAllowed) {
        pglueJNI.PlayerSWI_setCoverZoomAllowed(swigCPtr, this, coverZoomAllowed);
    }

    public void setZoomType(int mode, boolean animating) {
        pglueJNI.PlayerSWI_setZoomType(swigCPtr, this, mode, animating);
    }

    public int getZoomType() {
        return pglueJNI.PlayerSWI_getZoomType(swigCPtr, this);
    }

    public int[] getCountOfAvailableZoomTypes() {
        return pglueJNI.PlayerSWI_getCountOfAvailableZoomTypes(swigCPtr, this);
    }

    public boolean advanceToNextZoomAnimated(boolean animating) {
        return pglueJNI.PlayerSWI_advanceToNextZoomAnimated(swigCPtr, this, animating);
    }

    public PMTPIDInfoList getAudioPIDInfoList() {
        // The returned handle is wrapped with ownership true, so each call yields a new list. That
        // list's delete() or finalization frees the native list, and this player keeps no Java
        // reference to it.
        return new PMTPIDInfoList(pglueJNI.PlayerSWI_getAudioPIDInfoList(swigCPtr, this), true);
    }

    public int getAudioIndex() {
        return pglueJNI.PlayerSWI_getAudioIndex(swigCPtr, this);
    }

    public void setAudioIndex(int currentAudioIndex) {
        pglueJNI.PlayerSWI_setAudioIndex(swigCPtr, this, currentAudioIndex);
    }

    public void setPreferredAudioLanguage(int ISO639LanguageCode) {
        pglueJNI.PlayerSWI_setPreferredAudioLanguage(swigCPtr, this, ISO639LanguageCode);
    }

    public void setBoostAudio(boolean doBoost) {
        pglueJNI.PlayerSWI_setBoostAudio(swigCPtr, this, doBoost);
    }

    public void setEnableAgc(boolean inEnableAgc) {
        pglueJNI.PlayerSWI_setEnableAgc(swigCPtr, this, inEnableAgc);
    }

    public PMTPIDInfoList getSubtitlePIDInfoList() {
        // Follows the same ownership rule as getAudioPIDInfoList: the caller's new wrapper owns
        // and frees the returned list.
        return new PMTPIDInfoList(pglueJNI.PlayerSWI_getSubtitlePIDInfoList(swigCPtr, this), true);
    }

    public int getSubtitleIndex() {
        return pglueJNI.PlayerSWI_getSubtitleIndex(swigCPtr, this);
    }

    public void setSubtitleIndex(int currentSubtitleIndex) {
        pglueJNI.PlayerSWI_setSubtitleIndex(swigCPtr, this, currentSubtitleIndex);
    }

    public void setPreferredSubtitleLanguage(int ISO639LanguageCode) {
        pglueJNI.PlayerSWI_setPreferredSubtitleLanguage(swigCPtr, this, ISO639LanguageCode);
    }

    public void disableSubtitle() {
        pglueJNI.PlayerSWI_disableSubtitle(swigCPtr, this);
    }

    public void drawSubtitle() {
        pglueJNI.PlayerSWI_drawSubtitle(swigCPtr, this);
    }

    public void setParentalControlUserRating(boolean activate, int ratingAge, int contentMask, int ratingRegion) {
        pglueJNI.PlayerSWI_setParentalControlUserRating(swigCPtr, this, activate, ratingAge, contentMask, ratingRegion);
    }

}
