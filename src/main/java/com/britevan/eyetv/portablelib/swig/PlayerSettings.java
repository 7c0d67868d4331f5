/*
 * Wraps a native settings record through a long handle, with one getter and setter pair per field,
 * each forwarding to pglueJNI. The no-argument constructor allocates the native record and owns
 * it, so delete() or finalization frees it. PlayerSWI.initialize takes one of these as its handle
 * plus the object.
 */
package com.britevan.eyetv.portablelib.swig;

public class PlayerSettings {
    /**
     * Native address of the record. delete() resets it to 0, after which the getters and setters
     * pass 0.
     */
    private long swigCPtr;
    protected boolean swigCMemOwn;

    public PlayerSettings(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public static long getCPtr(PlayerSettings obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    /**
     * Frees the record only when owned, clearing the flag first so a repeat call or a later
     * finalize() does nothing. It is synchronized against a concurrent finalizer.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                pglueJNI.delete_PlayerSettings(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    /**
     * Allocates a fresh native record and wraps it with ownership true, so this wrapper is
     * responsible for freeing it.
     */
    public PlayerSettings() {
        this(pglueJNI.new_PlayerSettings(), true);
    }

    public void setBasePath(String value) {
        // Values are written straight into the native record and nothing is cached on the Java
        // side, so each getter reads back through pglueJNI.
        pglueJNI.PlayerSettings_basePath_set(swigCPtr, this, value);
    }

    public String getBasePath() {
        return pglueJNI.PlayerSettings_basePath_get(swigCPtr, this);
    }

    public void setRecordingPath(String value) {
        pglueJNI.PlayerSettings_recordingPath_set(swigCPtr, this, value);
    }

    public String getRecordingPath() {
        return pglueJNI.PlayerSettings_recordingPath_get(swigCPtr, this);
    }

    public void setMaxDiskSizeMb(long value) {
        // No range check is made on the Java side; the long value is passed through as is.
        pglueJNI.PlayerSettings_maxDiskSizeMb_set(swigCPtr, this, value);
    }

    public long getMaxDiskSizeMb() {
        return pglueJNI.PlayerSettings_maxDiskSizeMb_get(swigCPtr, this);
    }

    public void setCountryCode(int value) {
        pglueJNI.PlayerSettings_countryCode_set(swigCPtr, this, value);
    }

    public int getCountryCode() {
        return pglueJNI.PlayerSettings_countryCode_get(swigCPtr, this);
    }

    public void setCountryCodeString(String value) {
        pglueJNI.PlayerSettings_countryCodeString_set(swigCPtr, this, value);
    }

    public String getCountryCodeString() {
        return pglueJNI.PlayerSettings_countryCodeString_get(swigCPtr, this);
    }

    public void setIsTablet(boolean value) {
        pglueJNI.PlayerSettings_isTablet_set(swigCPtr, this, value);
    }

    public boolean getIsTablet() {
        return pglueJNI.PlayerSettings_isTablet_get(swigCPtr, this);
    }

    public void setEnableHWDecoding(boolean value) {
        pglueJNI.PlayerSettings_enableHWDecoding_set(swigCPtr, this, value);
    }

    public boolean getEnableHWDecoding() {
        return pglueJNI.PlayerSettings_enableHWDecoding_get(swigCPtr, this);
    }

    public void setMaxOTFTextureWidth(int value) {
        pglueJNI.PlayerSettings_maxOTFTextureWidth_set(swigCPtr, this, value);
    }

    public int getMaxOTFTextureWidth() {
        return pglueJNI.PlayerSettings_maxOTFTextureWidth_get(swigCPtr, this);
    }

    public void setMaxOTFTextureHeight(int value) {
        pglueJNI.PlayerSettings_maxOTFTextureHeight_set(swigCPtr, this, value);
    }

    public int getMaxOTFTextureHeight() {
        return pglueJNI.PlayerSettings_maxOTFTextureHeight_get(swigCPtr, this);
    }

    public void setMaxOutputWidth(int value) {
        pglueJNI.PlayerSettings_maxOutputWidth_set(swigCPtr, this, value);
    }

    public int getMaxOutputWidth() {
        return pglueJNI.PlayerSettings_maxOutputWidth_get(swigCPtr, this);
    }

    public void setMaxOutputHeight(int value) {
        pglueJNI.PlayerSettings_maxOutputHeight_set(swigCPtr, this, value);
    }

    public int getMaxOutputHeight() {
        return pglueJNI.PlayerSettings_maxOutputHeight_get(swigCPtr, this);
    }

}
