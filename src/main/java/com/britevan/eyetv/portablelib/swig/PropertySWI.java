/*
 * Wraps a native property value through a long handle and reads it back as an int, a string or a
 * JSON export string, each via pglueJNI. The class has no allocating constructor, so instances
 * come from a handle and ownership flag passed to the public constructor.
 */
package com.britevan.eyetv.portablelib.swig;

public class PropertySWI {
    private long swigCPtr;
    protected boolean swigCMemOwn;

    public PropertySWI(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public static long getCPtr(PropertySWI obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    /**
     * Frees the native value only when this wrapper owns it.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                pglueJNI.delete_PropertySWI(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public boolean isValid() {
        return pglueJNI.PropertySWI_isValid(swigCPtr, this);
    }

    public int getInt() {
        return pglueJNI.PropertySWI_getInt(swigCPtr, this);
    }

    public String getString() {
        return pglueJNI.PropertySWI_getString(swigCPtr, this);
    }

    public String getJsonExportString() {
        return pglueJNI.PropertySWI_getJsonExportString(swigCPtr, this);
    }

}
