/*
 * Android service that only logs its lifecycle calls and refuses binding. It implements the EPG
 * collector's handler interface with callbacks that do nothing, so EPG progress sent to it is
 * ignored.
 */
package com.britevan.eyetv.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.britevan.eyetv.Log;
import com.britevan.eyetv.portablelib.Channel;

public class EyeTVAppService extends Service implements EpgCollector.EpgCollectorEventHandler
{
    private static final String TAG = "etva svc" ;

    private static final boolean epgInService = false ;

    private EpgCollector epgCollector ;

    @Override
    public IBinder onBind(Intent intent)
    {
        Log.d(TAG, "onBind - "+(intent!=null?intent.toString():"(no intent)")) ;
        // A null binder means bindService clients get no interface to call.
        return null;
    }

    @Override
    public void onCreate()
    {
        Log.d(TAG, "onCreate") ;
        super.onCreate();
    }

    @Override
    public void onDestroy()
    {
        Log.d(TAG, "onDestroy") ;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.d(TAG, "onStartCommand - "+(intent!=null?intent.toString():"(no intent)")) ;
        // The start mode comes from the base Service class.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onNewEvents(int totalEvents, int newEvents, Channel ch)
    {
    }

    @Override
    public void onEpgCurrentNextComplete(Channel ch)
    {
    }
}
