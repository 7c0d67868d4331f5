/*
 * Wraps a native player-information record behind the pointer in swigCPtr, and exposes each of its
 * fields as a get/set pair that forwards to a static pglueJNI call. The no-argument constructor
 * allocates the record natively and owns it, while the two-argument constructor wraps an existing
 * pointer with ownership chosen by the caller. delete releases owned memory once and zeroes the
 * pointer, and finalize calls delete so an owned record is also released when the wrapper is
 * collected. Enum-typed fields cross the boundary as ints, which each enum's swigToEnum turns back
 * into constants.
 */
package com.britevan.eyetv.portablelib.swig;

public class CTSPlayerInformation {
  /**
   * True only while this wrapper is responsible for freeing the native record; delete clears it
   * before the free so the memory is released at most once.
   */
  protected boolean swigCMemOwn;
  /**
   * Address of the native record, or 0 after delete; every accessor hands it to pglueJNI as is.
   */
  private long swigCPtr;

  /**
   * Wraps an existing pointer without allocating; with cMemoryOwn false the record is never freed
   * from Java, so whoever supplied the pointer keeps responsibility for its lifetime.
   */
  public CTSPlayerInformation(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  /**
   * Unwraps the pointer for passing to native calls; a null wrapper maps to 0 rather than
   * throwing, so callers can pass an absent object as address 0.
   */
  public static long getCPtr(CTSPlayerInformation obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs at an unspecified time after the wrapper becomes unreachable; because delete zeroes the
   * pointer, a finalize after an explicit delete does nothing.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized on this wrapper, so two threads, or a thread and the finalizer, cannot both see a
   * non-zero owned pointer and free it twice. A second call is harmless because the pointer check
   * stops at 0.
   */
  public synchronized void delete() {
    if(this.swigCPtr != 0) {
      if(this.swigCMemOwn) {
        // Cleared before the native free, so even if that call fails, no later delete on this
        // wrapper tries to free the same record again.
        this.swigCMemOwn = false;
        pglueJNI.delete_CTSPlayerInformation(this.swigCPtr);
      }
      // Zeroed whether or not the record was owned, so a borrowed pointer is dropped too and
      // getCPtr returns 0 afterwards.
      this.swigCPtr = 0;
    }
  }

  /**
   * Each setter writes straight through to the native field, and this wrapper keeps no Java-side
   * copy. Passing this alongside the pointer keeps the wrapper reachable until the native call
   * returns, so the finalizer cannot free the record in the middle of the call.
   */
  public void setReceivedBytes(long value) {
    pglueJNI.CTSPlayerInformation_receivedBytes_set(this.swigCPtr, this, value);
  }

  /**
   * Read through pglueJNI on every call rather than from a cached value, so two reads can differ
   * if the native record changed between them.
   */
  public long getReceivedBytes() {
    return pglueJNI.CTSPlayerInformation_receivedBytes_get(this.swigCPtr, this);
  }

  public void setReceivedVideoBytes(long value) {
    pglueJNI.CTSPlayerInformation_receivedVideoBytes_set(this.swigCPtr, this, value);
  }

  public long getReceivedVideoBytes() {
    return pglueJNI.CTSPlayerInformation_receivedVideoBytes_get(this.swigCPtr, this);
  }

  public void setReceivedAudioBytes(long value) {
    pglueJNI.CTSPlayerInformation_receivedAudioBytes_set(this.swigCPtr, this, value);
  }

  public long getReceivedAudioBytes() {
    return pglueJNI.CTSPlayerInformation_receivedAudioBytes_get(this.swigCPtr, this);
  }

  public void setReceivedEncryptedBytes(long value) {
    pglueJNI.CTSPlayerInformation_receivedEncryptedBytes_set(this.swigCPtr, this, value);
  }

  public long getReceivedEncryptedBytes() {
    return pglueJNI.CTSPlayerInformation_receivedEncryptedBytes_get(this.swigCPtr, this);
  }

  public void setServiceID(int value) {
    pglueJNI.CTSPlayerInformation_serviceID_set(this.swigCPtr, this, value);
  }

  public int getServiceID() {
    return pglueJNI.CTSPlayerInformation_serviceID_get(this.swigCPtr, this);
  }

  public void setBlocksCount(int value) {
    pglueJNI.CTSPlayerInformation_blocksCount_set(this.swigCPtr, this, value);
  }

  public int getBlocksCount() {
    return pglueJNI.CTSPlayerInformation_blocksCount_get(this.swigCPtr, this);
  }

  public void setBlocksDroppedCount(int value) {
    pglueJNI.CTSPlayerInformation_blocksDroppedCount_set(this.swigCPtr, this, value);
  }

  public int getBlocksDroppedCount() {
    return pglueJNI.CTSPlayerInformation_blocksDroppedCount_get(this.swigCPtr, this);
  }

  public void setBlocksRetryCount(int value) {
    pglueJNI.CTSPlayerInformation_blocksRetryCount_set(this.swigCPtr, this, value);
  }

  public int getBlocksRetryCount() {
    return pglueJNI.CTSPlayerInformation_blocksRetryCount_get(this.swigCPtr, this);
  }

  public void setBlocksOverflowCount(int value) {
    pglueJNI.CTSPlayerInformation_blocksOverflowCount_set(this.swigCPtr, this, value);
  }

  public int getBlocksOverflowCount() {
    return pglueJNI.CTSPlayerInformation_blocksOverflowCount_get(this.swigCPtr, this);
  }

  public void setPacketsReceivedTotal(int value) {
    pglueJNI.CTSPlayerInformation_packetsReceivedTotal_set(this.swigCPtr, this, value);
  }

  public int getPacketsReceivedTotal() {
    return pglueJNI.CTSPlayerInformation_packetsReceivedTotal_get(this.swigCPtr, this);
  }

  public void setPacketsSentTotal(int value) {
    pglueJNI.CTSPlayerInformation_packetsSentTotal_set(this.swigCPtr, this, value);
  }

  public int getPacketsSentTotal() {
    return pglueJNI.CTSPlayerInformation_packetsSentTotal_get(this.swigCPtr, this);
  }

  public void setPacketsToSend(int value) {
    pglueJNI.CTSPlayerInformation_packetsToSend_set(this.swigCPtr, this, value);
  }

  public int getPacketsToSend() {
    return pglueJNI.CTSPlayerInformation_packetsToSend_get(this.swigCPtr, this);
  }

  public void setPacketsSent(int value) {
    pglueJNI.CTSPlayerInformation_packetsSent_set(this.swigCPtr, this, value);
  }

  public int getPacketsSent() {
    return pglueJNI.CTSPlayerInformation_packetsSent_get(this.swigCPtr, this);
  }

  public void setActiveStreams(int value) {
    pglueJNI.CTSPlayerInformation_activeStreams_set(this.swigCPtr, this, value);
  }

  public int getActiveStreams() {
    return pglueJNI.CTSPlayerInformation_activeStreams_get(this.swigCPtr, this);
  }

  /**
   * Stored as an int, not a boolean, and passed on unchecked: the wrapper accepts any int value
   * here.
   */
  public void setTunerLocked(int value) {
    pglueJNI.CTSPlayerInformation_tunerLocked_set(this.swigCPtr, this, value);
  }

  public int getTunerLocked() {
    return pglueJNI.CTSPlayerInformation_tunerLocked_get(this.swigCPtr, this);
  }

  public void setTunerAntennaError(int value) {
    pglueJNI.CTSPlayerInformation_tunerAntennaError_set(this.swigCPtr, this, value);
  }

  public int getTunerAntennaError() {
    return pglueJNI.CTSPlayerInformation_tunerAntennaError_get(this.swigCPtr, this);
  }

  public void setTunerSignalStrength255(int value) {
    pglueJNI.CTSPlayerInformation_tunerSignalStrength255_set(this.swigCPtr, this, value);
  }

  public int getTunerSignalStrength255() {
    return pglueJNI.CTSPlayerInformation_tunerSignalStrength255_get(this.swigCPtr, this);
  }

  public void setTunerSignalQuality255(int value) {
    pglueJNI.CTSPlayerInformation_tunerSignalQuality255_set(this.swigCPtr, this, value);
  }

  public int getTunerSignalQuality255() {
    return pglueJNI.CTSPlayerInformation_tunerSignalQuality255_get(this.swigCPtr, this);
  }

  public void setDecodedVideoFrames(long value) {
    pglueJNI.CTSPlayerInformation_decodedVideoFrames_set(this.swigCPtr, this, value);
  }

  public long getDecodedVideoFrames() {
    return pglueJNI.CTSPlayerInformation_decodedVideoFrames_get(this.swigCPtr, this);
  }

  public void setDecodedAudioFrames(long value) {
    pglueJNI.CTSPlayerInformation_decodedAudioFrames_set(this.swigCPtr, this, value);
  }

  public long getDecodedAudioFrames() {
    return pglueJNI.CTSPlayerInformation_decodedAudioFrames_get(this.swigCPtr, this);
  }

  /**
   * Boolean fields cross the boundary as Java boolean directly, with no conversion in this class.
   */
  public void setPlaybackStarted(boolean value) {
    pglueJNI.CTSPlayerInformation_playbackStarted_set(this.swigCPtr, this, value);
  }

  public boolean getPlaybackStarted() {
    return pglueJNI.CTSPlayerInformation_playbackStarted_get(this.swigCPtr, this);
  }

  public void setIsRecording(boolean value) {
    pglueJNI.CTSPlayerInformation_isRecording_set(this.swigCPtr, this, value);
  }

  public boolean getIsRecording() {
    return pglueJNI.CTSPlayerInformation_isRecording_get(this.swigCPtr, this);
  }

  public void setIsEncrypted(boolean value) {
    pglueJNI.CTSPlayerInformation_isEncrypted_set(this.swigCPtr, this, value);
  }

  public boolean getIsEncrypted() {
    return pglueJNI.CTSPlayerInformation_isEncrypted_get(this.swigCPtr, this);
  }

  public void setCannotDecrypt(boolean value) {
    pglueJNI.CTSPlayerInformation_cannotDecrypt_set(this.swigCPtr, this, value);
  }

  public boolean getCannotDecrypt() {
    return pglueJNI.CTSPlayerInformation_cannotDecrypt_get(this.swigCPtr, this);
  }

  public void setCannotPlayOnThisDevice(boolean value) {
    pglueJNI.CTSPlayerInformation_cannotPlayOnThisDevice_set(this.swigCPtr, this, value);
  }

  public boolean getCannotPlayOnThisDevice() {
    return pglueJNI.CTSPlayerInformation_cannotPlayOnThisDevice_get(this.swigCPtr, this);
  }

  public void setProcessorLoadNeeded(double value) {
    pglueJNI.CTSPlayerInformation_processorLoadNeeded_set(this.swigCPtr, this, value);
  }

  public double getProcessorLoadNeeded() {
    return pglueJNI.CTSPlayerInformation_processorLoadNeeded_get(this.swigCPtr, this);
  }

  public void setVideoFailed(boolean value) {
    pglueJNI.CTSPlayerInformation_videoFailed_set(this.swigCPtr, this, value);
  }

  public boolean getVideoFailed() {
    return pglueJNI.CTSPlayerInformation_videoFailed_get(this.swigCPtr, this);
  }

  /**
   * Sends the constant's swigValue int rather than the object; a null argument throws
   * NullPointerException here, before any native call is made.
   */
  public void setVideoStatus(CTSPlayerVideoStatus value) {
    pglueJNI.CTSPlayerInformation_videoStatus_set(this.swigCPtr, this, value.swigValue());
  }

  /**
   * The native getter returns an int, which CTSPlayerVideoStatus.swigToEnum maps back to a
   * constant.
   */
  public CTSPlayerVideoStatus getVideoStatus() {
    return CTSPlayerVideoStatus.swigToEnum(pglueJNI.CTSPlayerInformation_videoStatus_get(this.swigCPtr, this));
  }

  public void setErtSeen(boolean value) {
    pglueJNI.CTSPlayerInformation_ertSeen_set(this.swigCPtr, this, value);
  }

  public boolean getErtSeen() {
    return pglueJNI.CTSPlayerInformation_ertSeen_get(this.swigCPtr, this);
  }

  public void setErtCount(int value) {
    pglueJNI.CTSPlayerInformation_ertCount_set(this.swigCPtr, this, value);
  }

  public int getErtCount() {
    return pglueJNI.CTSPlayerInformation_ertCount_get(this.swigCPtr, this);
  }

  /**
   * Uses the same int round trip as videoStatus, through TSPESType. The audio, subtitle and vbi
   * stream types below use the same enum and follow the same rules, including the
   * NullPointerException on a null argument.
   */
  public void setVideoStreamType(TSPESType value) {
    pglueJNI.CTSPlayerInformation_videoStreamType_set(this.swigCPtr, this, value.swigValue());
  }

  public TSPESType getVideoStreamType() {
    return TSPESType.swigToEnum(pglueJNI.CTSPlayerInformation_videoStreamType_get(this.swigCPtr, this));
  }

  public void setAudioStreamType(TSPESType value) {
    pglueJNI.CTSPlayerInformation_audioStreamType_set(this.swigCPtr, this, value.swigValue());
  }

  public TSPESType getAudioStreamType() {
    return TSPESType.swigToEnum(pglueJNI.CTSPlayerInformation_audioStreamType_get(this.swigCPtr, this));
  }

  public void setSubtitleStreamType(TSPESType value) {
    pglueJNI.CTSPlayerInformation_subtitleStreamType_set(this.swigCPtr, this, value.swigValue());
  }

  public TSPESType getSubtitleStreamType() {
    return TSPESType.swigToEnum(pglueJNI.CTSPlayerInformation_subtitleStreamType_get(this.swigCPtr, this));
  }

  public void setVbiStreamType(TSPESType value) {
    pglueJNI.CTSPlayerInformation_vbiStreamType_set(this.swigCPtr, this, value.swigValue());
  }

  public TSPESType getVbiStreamType() {
    return TSPESType.swigToEnum(pglueJNI.CTSPlayerInformation_vbiStreamType_get(this.swigCPtr, this));
  }

  /**
   * Stored as the int from swigValue. On the way back, CTSPlayerVideoGopStructure.swigToEnum
   * throws IllegalArgumentException if the native int matches none of its four constants.
   */
  public void setVideoGopStructure(CTSPlayerVideoGopStructure value) {
    pglueJNI.CTSPlayerInformation_videoGopStructure_set(this.swigCPtr, this, value.swigValue());
  }

  public CTSPlayerVideoGopStructure getVideoGopStructure() {
    return CTSPlayerVideoGopStructure.swigToEnum(pglueJNI.CTSPlayerInformation_videoGopStructure_get(this.swigCPtr, this));
  }

  public void setVideoWidth(int value) {
    pglueJNI.CTSPlayerInformation_videoWidth_set(this.swigCPtr, this, value);
  }

  public int getVideoWidth() {
    return pglueJNI.CTSPlayerInformation_videoWidth_get(this.swigCPtr, this);
  }

  public void setVideoHeight(int value) {
    pglueJNI.CTSPlayerInformation_videoHeight_set(this.swigCPtr, this, value);
  }

  public int getVideoHeight() {
    return pglueJNI.CTSPlayerInformation_videoHeight_get(this.swigCPtr, this);
  }

  public void setVideoFrameRate(double value) {
    pglueJNI.CTSPlayerInformation_videoFrameRate_set(this.swigCPtr, this, value);
  }

  public double getVideoFrameRate() {
    return pglueJNI.CTSPlayerInformation_videoFrameRate_get(this.swigCPtr, this);
  }

  public void setVideoPixelAspectRatio(double value) {
    pglueJNI.CTSPlayerInformation_videoPixelAspectRatio_set(this.swigCPtr, this, value);
  }

  public double getVideoPixelAspectRatio() {
    return pglueJNI.CTSPlayerInformation_videoPixelAspectRatio_get(this.swigCPtr, this);
  }

  /**
   * Like the other int setters, this does no validation in Java; zero or negative values go
   * straight to pglueJNI.
   */
  public void setAudioChannels(int value) {
    pglueJNI.CTSPlayerInformation_audioChannels_set(this.swigCPtr, this, value);
  }

  public int getAudioChannels() {
    return pglueJNI.CTSPlayerInformation_audioChannels_get(this.swigCPtr, this);
  }

  public void setAudioSampleRate(int value) {
    pglueJNI.CTSPlayerInformation_audioSampleRate_set(this.swigCPtr, this, value);
  }

  public int getAudioSampleRate() {
    return pglueJNI.CTSPlayerInformation_audioSampleRate_get(this.swigCPtr, this);
  }

  public void setParentalProtected(boolean value) {
    pglueJNI.CTSPlayerInformation_parentalProtected_set(this.swigCPtr, this, value);
  }

  public boolean getParentalProtected() {
    return pglueJNI.CTSPlayerInformation_parentalProtected_get(this.swigCPtr, this);
  }

  /**
   * Allocates a fresh native record and passes true for ownership, so delete or finalization frees
   * it; until then every accessor works on that record.
   */
  public CTSPlayerInformation() {
    this(pglueJNI.new_CTSPlayerInformation(), true);
  }

}
