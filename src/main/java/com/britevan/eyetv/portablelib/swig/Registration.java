/*
 * Wraps a native registration record through a long handle, with a string getter and setter pair
 * per field, each forwarding to pglueJNI. The fields cover the app version, device details, TV
 * service and provider, and contact data. The no-argument constructor at the end allocates and
 * owns the native record, while the public two-argument constructor can wrap a handle without
 * owning it.
 */
package com.britevan.eyetv.portablelib.swig;

public class Registration {
    /**
     * Native address of the record. It is 0 after delete(), and from then on the accessors pass 0
     * to the native calls.
     */
    private long swigCPtr;
    protected boolean swigCMemOwn;

    public Registration(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public static long getCPtr(Registration obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    /**
     * Synchronized and idempotent: the ownership flag is cleared before the native delete and the
     * handle is zeroed after it. A finalize() following an explicit delete() therefore does
     * nothing.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                pglueJNI.delete_Registration(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public void setAppVersion(String value) {
        pglueJNI.Registration_appVersion_set(swigCPtr, this, value);
    }

    public String getAppVersion() {
        return pglueJNI.Registration_appVersion_get(swigCPtr, this);
    }

    public void setYearOfBirth(String value) {
        // Year of birth is stored as a string, not a number, so no numeric validation happens on
        // the Java side.
        pglueJNI.Registration_yearOfBirth_set(swigCPtr, this, value);
    }

    public String getYearOfBirth() {
        return pglueJNI.Registration_yearOfBirth_get(swigCPtr, this);
    }

    public void setGender(String value) {
        pglueJNI.Registration_gender_set(swigCPtr, this, value);
    }

    public String getGender() {
        return pglueJNI.Registration_gender_get(swigCPtr, this);
    }

    public void setZipCode(String value) {
        pglueJNI.Registration_zipCode_set(swigCPtr, this, value);
    }

    public String getZipCode() {
        return pglueJNI.Registration_zipCode_get(swigCPtr, this);
    }

    public void setTvService(String value) {
        pglueJNI.Registration_tvService_set(swigCPtr, this, value);
    }

    public String getTvService() {
        return pglueJNI.Registration_tvService_get(swigCPtr, this);
    }

    public void setTvProvider(String value) {
        pglueJNI.Registration_tvProvider_set(swigCPtr, this, value);
    }

    public String getTvProvider() {
        return pglueJNI.Registration_tvProvider_get(swigCPtr, this);
    }

    public void setDeviceID(String value) {
        pglueJNI.Registration_deviceID_set(swigCPtr, this, value);
    }

    public String getDeviceID() {
        return pglueJNI.Registration_deviceID_get(swigCPtr, this);
    }

    public void setDeviceName(String value) {
        pglueJNI.Registration_deviceName_set(swigCPtr, this, value);
    }

    public String getDeviceName() {
        return pglueJNI.Registration_deviceName_get(swigCPtr, this);
    }

    public void setDeviceFirmware(String value) {
        pglueJNI.Registration_deviceFirmware_set(swigCPtr, this, value);
    }

    public String getDeviceFirmware() {
        return pglueJNI.Registration_deviceFirmware_get(swigCPtr, this);
    }

    public void setDevicePlatform(String value) {
        pglueJNI.Registration_devicePlatform_set(swigCPtr, this, value);
    }

    public String getDevicePlatform() {
        return pglueJNI.Registration_devicePlatform_get(swigCPtr, this);
    }

    public void setEmail(String value) {
        // Each setter hands its string to the native call with no check made in Java.
        pglueJNI.Registration_email_set(swigCPtr, this, value);
    }

    public String getEmail() {
        return pglueJNI.Registration_email_get(swigCPtr, this);
    }

    public Registration() {
        // Allocates the native record and takes ownership, so delete() or finalization frees it.
        this(pglueJNI.new_Registration(), true);
    }

}
