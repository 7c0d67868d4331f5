/*
 * Wraps a native recording through a long handle and exposes read-only queries on it, each
 * forwarded to pglueJNI. These return file paths for its info, stream and image files, channel and
 * description text, and its duration, id and start. The static factory builds a native recording
 * from a file path but returns only the raw handle. The caller wraps it with the public
 * constructor and decides there whether the wrapper owns it.
 */
package com.britevan.eyetv.portablelib.swig;

public class RecordingSWI {
    private long swigCPtr;
    protected boolean swigCMemOwn;

    public RecordingSWI(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public static long getCPtr(RecordingSWI obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    /**
     * A wrapper made with cMemoryOwn false only zeroes its own pointer here.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                pglueJNI.delete_RecordingSWI(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    /**
     * Returns a bare handle, not a wrapper. Nothing frees it unless it is wrapped with cMemoryOwn
     * true and that wrapper is deleted or finalized.
     */
    public static long createInstanceFromFile(String filePath) {
        return pglueJNI.RecordingSWI_createInstanceFromFile(filePath);
    }

    public String GetRecordingInfoFilePath() {
        return pglueJNI.RecordingSWI_GetRecordingInfoFilePath(swigCPtr, this);
    }

    public String GetStreamInfoFilePath() {
        return pglueJNI.RecordingSWI_GetStreamInfoFilePath(swigCPtr, this);
    }

    public String GetProgramInfoFilePath() {
        return pglueJNI.RecordingSWI_GetProgramInfoFilePath(swigCPtr, this);
    }

    public String GetStreamFilePath() {
        return pglueJNI.RecordingSWI_GetStreamFilePath(swigCPtr, this);
    }

    public boolean HasRecordingInfo() {
        return pglueJNI.RecordingSWI_HasRecordingInfo(swigCPtr, this);
    }

    public String GetChannelNumber() {
        return pglueJNI.RecordingSWI_GetChannelNumber(swigCPtr, this);
    }

    public String GetChannelName() {
        return pglueJNI.RecordingSWI_GetChannelName(swigCPtr, this);
    }

    public String GetShortDescription() {
        return pglueJNI.RecordingSWI_GetShortDescription(swigCPtr, this);
    }

    public String GetLongDescription() {
        return pglueJNI.RecordingSWI_GetLongDescription(swigCPtr, this);
    }

    public String GetRecordingTitle() {
        return pglueJNI.RecordingSWI_GetRecordingTitle(swigCPtr, this);
    }

    public double GetDurationDouble() {
        // Duration comes back as a double, while GetStart and GetRecordingId return long. No
        // conversion is done on the Java side.
        return pglueJNI.RecordingSWI_GetDurationDouble(swigCPtr, this);
    }

    public long GetRecordingId() {
        return pglueJNI.RecordingSWI_GetRecordingId(swigCPtr, this);
    }

    public long GetStart() {
        return pglueJNI.RecordingSWI_GetStart(swigCPtr, this);
    }

    public boolean HasVideo() {
        return pglueJNI.RecordingSWI_HasVideo(swigCPtr, this);
    }

    public boolean HasImage() {
        return pglueJNI.RecordingSWI_HasImage(swigCPtr, this);
    }

    public String GetImagePath() {
        return pglueJNI.RecordingSWI_GetImagePath(swigCPtr, this);
    }

    public String GetThumbnailImagePath() {
        return pglueJNI.RecordingSWI_GetThumbnailImagePath(swigCPtr, this);
    }

}
