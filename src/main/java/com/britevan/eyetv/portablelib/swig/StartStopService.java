/*
 * Wraps a native record holding a start-or-stop value, a network type and a channel name through a
 * long handle, with getter and setter pairs forwarding to pglueJNI. The no-argument constructor
 * allocates and owns the record, which delete() or finalization then frees.
 */
package com.britevan.eyetv.portablelib.swig;

public class StartStopService {
    private long swigCPtr;
    protected boolean swigCMemOwn;

    public StartStopService(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public static long getCPtr(StartStopService obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                pglueJNI.delete_StartStopService(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    /**
     * startOrStop is a plain int passed through unchanged; which values mean start or stop is not
     * checked here.
     */
    public void setStartOrStop(int value) {
        pglueJNI.StartStopService_startOrStop_set(swigCPtr, this, value);
    }

    public int getStartOrStop() {
        return pglueJNI.StartStopService_startOrStop_get(swigCPtr, this);
    }

    public void setNetworkType(String value) {
        pglueJNI.StartStopService_networkType_set(swigCPtr, this, value);
    }

    public String getNetworkType() {
        return pglueJNI.StartStopService_networkType_get(swigCPtr, this);
    }

    public void setChannelName(String value) {
        pglueJNI.StartStopService_channelName_set(swigCPtr, this, value);
    }

    public String getChannelName() {
        return pglueJNI.StartStopService_channelName_get(swigCPtr, this);
    }

    public StartStopService() {
        this(pglueJNI.new_StartStopService(), true);
    }

}
