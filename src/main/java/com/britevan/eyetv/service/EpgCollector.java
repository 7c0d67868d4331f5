/*
 * Collects EPG data for a list of channels on one background worker thread. For each channel the
 * worker tunes, then polls the stored entry count until the data stops growing, a time cap passes,
 * or, in current/next mode, current/next turns up. Callers start, retarget, pause and stop the
 * worker through two Request flag pairs, the volatile mIsPaused and the volatile newParams
 * reference. Calling startEpgCollection while a worker runs hands it new parameters instead of
 * starting a second thread. The worker initializes the device player and never releases it itself,
 * so stopEpgCollection is what frees it; handler callbacks run on the worker thread.
 */
package com.britevan.eyetv.service;

import com.britevan.eyetv.Globals;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.portablelib.Channel;
import com.britevan.eyetv.portablelib.ChannelList;
import com.britevan.eyetv.portablelib.swig.PlayerMode;
import com.britevan.eyetv.utils.ChannelUtils;
import com.britevan.eyetv.utils.EPGUtils;
import com.britevan.eyetv.utils.ThreadUtils;

public class EpgCollector 
{
    private static final String TAG = "EPG EpgCollector" ;
    /**
     * Time between two entry-count polls for the same channel; during it the worker wakes every 20
     * ms to check for requests.
     */
    private static final int statusPollIntervalMsec = 800 ;
    /**
     * A channel is given up once its count has not grown for more than this long, counted from its
     * last growth or from the start of the channel.
     */
    private static final int maxWaitWithoutNewDataMsec = 6000 ;
    /**
     * Limit handed to selectChannelSync; the worker does not look at request flags while a tune
     * blocks.
     */
    private static final int tuneTimeoutMsec = 3000 ;
    // A stop may come while the worker waits for a tune, so the wait covers a whole tune.
    private static final int threadStopTimeoutMsec = tuneTimeoutMsec + statusPollIntervalMsec ;

    /**
     * Set by playerInit on the worker and cleared by playerRelease on the caller's side; the
     * worker only initializes when it is false, so one player is kept across later runs until a
     * stop releases it.
     */
    private boolean mPlayerInitialized = false ;
    /**
     * Read by the worker after each poll; while true the worker idles in 20 ms steps on the
     * current channel.
     */
    private volatile boolean mIsPaused = false ;
    /**
     * The worker copies this reference at the top of each pass, so a replacement only takes effect
     * after a list update request ends the current pass.
     */
    volatile Parameters newParams ;
    /**
     * Done false means a worker thread is running or about to run; startEpgCollection uses it to
     * choose between retargeting and starting.
     */
    private Request mTerminateRequest = new Request("Thread termination") ;
    /**
     * Requested makes the worker drop its current pass and reread newParams; the worker sets Done
     * once it has copied them.
     */
    private Request mListUpdateRequest = new Request("Channellist update") ;
    /**
     * Hard cap per channel, measured from the start of its polling no matter how much data still
     * arrives.
     */
    private int maxCollectDurationMsec = 60000 ;

    public interface EpgCollectorEventHandler
    {
        /**
         * totalEvents is the current count for the channel, newEvents its growth since the
         * previous report.
         */
        void onNewEvents(int totalEvents, int newEvents, Channel ch) ;
        /**
         * Called at most once per channel per pass, once at least two entries exist and the
         * channel reports up-to-date current/next.
         */
        void onEpgCurrentNextComplete(Channel ch) ;
    };

    class Parameters
    {
        /**
         * May be null; both callbacks are then skipped.
         */
        public EpgCollectorEventHandler eventHandler = null ;
        /**
         * False selects current/next mode: channels that already have current/next are not tuned,
         * and polling of a channel stops as soon as it is found.
         */
        public boolean mCollectFullEpg = true ;
        /**
         * Iterated once per pass by the worker, so it must be non-null.
         */
        public ChannelList scanChannels = null ;
    } ;

    /**
     * A flag pair shared between caller and worker: Requested is set by the asking side, Done by
     * the side that acts on it. The fields are volatile booleans read by polling.
     */
    class Request
    {
        public volatile boolean Requested = false ;
        /**
         * Starts true, so a wait returns at once until a side clears Done.
         */
        public volatile boolean Done = true ;
        private String name = "" ;
        Request(String inName)
        {
            name = inName ;
        }
        public boolean RequestAndWait(long timeoutMsec)
        {
            // Done is not cleared here, so the caller must clear it beforehand or the wait returns
            // at once.
            Requested = true ;
            return WaitForRequest(timeoutMsec) ;
        }
        public boolean WaitForRequest(long timeoutMsec)
        {
            boolean success = true ;
            long    startTimeMsec = System.currentTimeMillis() ;
            // Polls every 100 ms; with timeoutMsec 2000 it gives up after about 20 checks and
            // returns false.
            while (!Done)
            {
                ThreadUtils.sleep(100) ;
                if (System.currentTimeMillis() - startTimeMsec > timeoutMsec)
                {
                    Log.w(TAG, String.format("%s: - request timed out", name)) ;
                    success = false ;
                    // Forcing Done to true makes later checks of this request see it as finished,
                    // so for the terminate request the worker counts as gone from then on.
                    Done = true ;
                    break ;
                }
            }
            return success ;
        }
    } ;

    public void startEpgCollection(Channel inChannel, EpgCollectorEventHandler inEventHandler, boolean collectFullEpg)
    {
        ChannelList channels = new ChannelList() ;
        // A single channel is wrapped in a one-entry list so both entry points share one path.
        channels.addChannel(inChannel) ;
        startEpgCollection(channels, inEventHandler, collectFullEpg) ;
    }

    public void startEpgCollection(ChannelList inChannels, EpgCollectorEventHandler inEventHandler, boolean inCollectFullEpg)
    {
        // A fresh Parameters object is published through the volatile field before it is either
        // handed to a running worker or used by a new one.
        newParams = new Parameters() ;
        newParams.scanChannels = inChannels ;
        newParams.eventHandler = inEventHandler ;
        newParams.mCollectFullEpg = inCollectFullEpg ;

        // Any new start resumes a paused collection.
        mIsPaused = false ;

        boolean startThread = true ;
        if (!mTerminateRequest.Done)
        {
            Log.i(TAG, "EpgCollector.startEpgCollection() - update parameters") ;

            // Done is cleared first, so this waits until the worker has taken the new parameters;
            // a worker that is already exiting never does, and a new one is started.
            mListUpdateRequest.Done = false ;
            // The worker acknowledges at the top of its next pass, which it reaches within about
            // 20 ms while polling, but a tune blocks for up to tuneTimeoutMsec, longer than this
            // wait, and then the update counts as failed.
            boolean success = mListUpdateRequest.RequestAndWait(2000) ;
            Log.i(TAG, "EpgCollector.startEpgCollection() - mListUpdateRequest returned success="+(success?"1":"0")) ;
            if (success)
            {
                startThread = false ;
            }
            else
            {
                // On failure the old worker is stopped and its player released, and a fresh worker
                // is started below with the new parameters.
                stopEpgCollection() ;
            }
        }
        if (startThread)
        {
            Log.i(TAG, "EpgCollector.startEpgCollection() - start thread") ;
            // Both flags are reset before the thread exists, so a stop or start called right after
            // sees a running worker.
            mTerminateRequest.Requested = false ;
            mTerminateRequest.Done = false ;
            doCollect() ;
        }
    }

    /**
     * Waits up to a whole tune for the worker to end, then releases the player; a worker that
     * already ended after collecting all channels left the player initialized, so it is released too.
     */
    public void stopEpgCollection()
    {
        if (mTerminateRequest.Done)
        {
            // thread is already stopped, only its player is left
            Log.d(TAG, "EpgCollector.stopEpgCollection() - thread is already stopped") ;
            // playerRelease does nothing when no player was initialized.
            playerRelease() ;
        }
        else
        {
            // request termination and wait for it to happen
            Log.i(TAG, "\\ EpgCollector.stopEpgCollection() - wait for thread termination") ;
            // The result is ignored: the player is released even if the worker did not confirm
            // within a tune plus one poll interval.
            mTerminateRequest.RequestAndWait(threadStopTimeoutMsec) ;
            Log.i(TAG, "/ EpgCollector.stopEpgCollection() - thread is terminated") ;
            // finally release the player
            playerRelease() ;
        }
    }

    public void pauseEpgCollection(boolean pause)
    {
        // Takes effect after the worker's next poll; a tune already under way still completes.
        mIsPaused = pause ;
    }

    private void playerInit()
    {
        EyeTVDevice device = Globals.getCurrentDevice() ;
        // With no current device the flag stays false, and the worker then skips all collection.
        if (device != null)
        {
            Log.d(TAG, "initPlayer() - playerInit()") ;
            device.playerInit(PlayerMode.PLAYERMODE_EPG, false, null) ;
            mPlayerInitialized = true ;
        }
    }

    private boolean deviceTune(Channel inChannel)
    {
        EyeTVDevice device = Globals.getCurrentDevice() ;
        boolean success = false ;
        if (device != null)
        {
            // Blocks up to tuneTimeoutMsec; false, for a failed tune or with no device, makes the
            // worker skip this channel.
            success = device.selectChannelSync(inChannel, tuneTimeoutMsec) ;
        }
        return success ;
    }

    private void playerRelease()
    {
        if (mPlayerInitialized)
        {
            EyeTVDevice device = Globals.getCurrentDevice() ;
            if (device != null)
            {
                Log.d(TAG, "\\ EpgCollector.playerRelease()") ;
                device.playerRelease() ;
                Log.d(TAG, "/ EpgCollector.playerRelease()") ;
            }
            // Cleared even when no device is present, so a later playerInit runs again.
            mPlayerInitialized = false ;
        }
    }

    boolean hasCurrentNext(Channel ch)
    {
        // The database is consulted only when the channel is not already up to date, and the flag
        // is checked again afterwards.
        if (!ch.isEpgUptodate())
        {
            ChannelUtils.updateCurrentNextFromDatabase(ch) ;
        }
        return ch.isEpgUptodate() ;
    }

    private void doCollect()
    {
        // collect EPG data on a background thread
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                // Below Thread.NORM_PRIORITY (5), so the worker yields to playback and UI threads.
                Thread.currentThread().setPriority(3) ;
                Log.i(TAG, "Thread started") ;

                mTerminateRequest.Done = false ;

                // initialize hardware
                if (!mPlayerInitialized)
                {
                    // A stop requested before the thread got here skips player setup, and the
                    // worker ends at once.
                    if (!mTerminateRequest.Requested)
                    {
                        playerInit() ;
                    }
                }

                // Without a player, collection is skipped and the worker only marks itself done.
                if (mPlayerInitialized)
                {
                    do
                    {
                        assert (newParams != null) ;
                        // Parameters are copied before the update is acknowledged, so the waiting
                        // starter only succeeds once the new list is taken.
                        Parameters curParams = newParams ;
                        mListUpdateRequest.Done = true ;
                        mListUpdateRequest.Requested = false ;

                        if (mTerminateRequest.Requested)
                            break ;

                        for (Channel curChannel : curParams.scanChannels.getChannels())
                        {
                            if (mTerminateRequest.Requested || mListUpdateRequest.Requested)
                            {
                                break ;
                            }

                            Log.i(TAG, "===================================") ;
                            String msgPrefix = String.format("EPG collection for %s",curChannel.toString()) ;
                            String msg       = String.format("%s", msgPrefix) ;
                            Log.i(TAG, msg) ;

                            EyeTVDevice device = Globals.getCurrentDevice() ;
                            // A device lost mid-pass ends the pass; the outer loop repeats only if
                            // a list update is pending.
                            if (device == null)
                            {
                                break ;
                            }

                            // In full mode every channel is tuned. In current/next mode a channel
                            // that already has current/next is polled without tuning and normally
                            // ends on the first poll. A channel whose tune fails is skipped.
                            if ((!curParams.mCollectFullEpg && hasCurrentNext(curChannel))
                                    || deviceTune(curChannel))
                            {
                                long startTimeMsec = System.currentTimeMillis() ;
                                long lastUpdateTimeMsec = startTimeMsec ;
                                int lastNumEntries = 0 ;
                                boolean hasCurrentNext = false ;

                                // The loop ends on a stop or update request, the 60 s cap, 6 s
                                // without growth, or current/next found in current/next mode.
                                while (!mTerminateRequest.Requested && !mListUpdateRequest.Requested)
                                {
                                    long curTimeMsec = System.currentTimeMillis() ;

                                    if (curTimeMsec-startTimeMsec > maxCollectDurationMsec)
                                    {
                                        Log.i(TAG, "Poll EPG: maximum collection time elapsed -> stop (this channel)") ;
                                        break ;
                                    }

                                    long startTime = EPGUtils.getCurrentTimeSec() ;
                                    long endTime   = -1 ;
                                    if (curParams.mCollectFullEpg)
                                    {
                                        // one week ahead
                                        endTime = startTime + 7 * (60 * 60 * 24) ;
                                    }
                                    // endTime stays -1 in current/next mode; in full mode the
                                    // window is 604800 seconds from now.
                                    int numEntries = Globals.getEpgNumEntriesForChannel(curChannel, curParams.mCollectFullEpg, startTime, endTime) ;

                                    // Counts 0, 12, 12, 30 on successive polls report (12, 12),
                                    // then nothing, then (30, 18); a falling count counts as no
                                    // new data.
                                    int newEntries = numEntries - lastNumEntries ;
                                    boolean hasNewEntries = (newEntries > 0) ;
                                    if (hasNewEntries)
                                    {
                                        msg = String.format("%s: %d items available", msgPrefix, numEntries) ;
                                        Log.d(TAG, msg) ;

                                        if (curParams.eventHandler != null)
                                        {
                                            curParams.eventHandler.onNewEvents(numEntries, newEntries, curChannel) ;
                                        }
                                        lastUpdateTimeMsec = curTimeMsec ;
                                        lastNumEntries = numEntries ;
                                    }
                                    else if (curTimeMsec - lastUpdateTimeMsec > maxWaitWithoutNewDataMsec)
                                    {
                                        Log.i(TAG, "Poll EPG: no more new data -> stop (this channel)") ;
                                        break ;
                                    }
                                    // The local flag latches, so the callback fires once per
                                    // channel.
                                    if (numEntries >= 2 && !hasCurrentNext & hasCurrentNext(curChannel))
                                    {
                                        hasCurrentNext = true ;
                                        msg = String.format("%s: current/next available", msgPrefix) ;
                                        Log.i(TAG, msg) ;

                                        if (curParams.eventHandler != null)
                                        {
                                            curParams.eventHandler.onEpgCurrentNextComplete(curChannel) ;
                                        }
                                        if (!curParams.mCollectFullEpg)
                                        {
                                            Log.i(TAG, "Poll EPG: current/next available -> stop (this channel)") ;
                                            break ;
                                        }
                                    }
                                    // The pause loop also ends on a list update, but the channel's
                                    // timers keep running, so after a long pause the channel
                                    // usually ends at the next check.
                                    while (mIsPaused && !mTerminateRequest.Requested)
                                    {
                                        if (mListUpdateRequest.Requested)
                                            break ;
                                        ThreadUtils.sleep(20) ;
                                    }
                                    // poll message interval time
                                    long timeout = System.currentTimeMillis() + statusPollIntervalMsec ;
                                    // Waits about statusPollIntervalMsec but reacts to a request
                                    // within one 20 ms sleep.
                                    while (!mTerminateRequest.Requested && !mListUpdateRequest.Requested && System.currentTimeMillis() <= timeout)
                                    {
                                        ThreadUtils.sleep(20) ;
                                    }
                                }
                            }
                        }
                    }
                    while (mListUpdateRequest.Requested) ;
                }
                // Reached after a stop, after all channels are done, or without a player; the
                // player stays initialized in each case.
                mTerminateRequest.Done = true ;
            }
        }).start() ;
    }
}
