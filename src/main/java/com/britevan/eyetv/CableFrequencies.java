/*
 * Turns a cable frequency list stored as JSON into the flat integer vector the stream scanner
 * takes, with three ints per transponder: frequency in kHz, symbol rate and a modulation code. The
 * JSON text comes from a copy in the app storage folder when one can be opened, and otherwise from
 * the bundled raw resource. getScanList delivers the result through a listener: it wraps the
 * caller's listener in an inner one that parses the JSON and forwards progress. getScanListClient
 * does the same load and parse synchronously. A separate branch can fetch the list over HTTP from
 * the current device instead.
 */
package com.britevan.eyetv;

import android.content.res.Resources;

import com.britevan.eyetv.devices.EyeTVDeviceSATIP;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.portablelib.swig.IntVector;
import com.britevan.eyetv.portablelib.swig.eStreamScannerTransponderModulation;
import com.britevan.eyetv.portablelib.swig.pglue;
import com.britevan.eyetv.utils.FileUtils;
import com.britevan.eyetv.utils.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CableFrequencies
{
	/**
	 * File name looked up directly under Config.getAppPath(); a readable file there takes
	 * precedence over the bundled raw resource.
	 */
	public static final String FREQUENCY_LIST_STORAGE = "frequencies_cable.ecl";

    /**
     * Callbacks for an asynchronous list request: onFrequenciesReceivedJSON carries raw text,
     * onFrequenciesReceived the parsed vector, and the ok flag is false when loading or parsing
     * produced nothing usable.
     */
    public interface FrequenciesReceivedListener
    {
        void onFrequenciesReceivedJSON(String freqListJSON, boolean bReceivingWasOk);
        void onFrequenciesReceived(IntVector scanparams, boolean bReceivingWasOk);
        void onReceivingFrequenciesInProgress(int percentage);
    }
    
    /**
     * On the local path the result arrives before this method returns; on the HTTP path it arrives
     * later. A null listener is accepted, and then nothing is reported to the caller.
     */
    public void getScanList(final FrequenciesReceivedListener listener)
    {
    	getCableFrequencies(new FrequenciesReceivedListener()
    	{
			@Override
			public void onFrequenciesReceivedJSON(String freqListJSON, boolean bReceivingWasOk)
			{
				if (bReceivingWasOk)
				{
					IntVector scanFrequencies = getFrequencyTableFromJSON(freqListJSON);
					if (null != listener)
					{
						// Success means at least one triple was parsed, so malformed JSON reports
						// false with an empty, non-null vector, whereas a failed load passes null.
						listener.onFrequenciesReceived(scanFrequencies, scanFrequencies.size() > 0);
					}					
				} 
				else if (null != listener)
				{
					listener.onFrequenciesReceived(null, false);
				}
			} 

			@Override
			public void onFrequenciesReceived(IntVector scanFrequencies, boolean bReceivingWasOk) 
			{
				// do nothing: listener of an inner listener
			}
			@Override
			public void onReceivingFrequenciesInProgress(int percentage)
			{
				if (null != listener)
				{
					// Forwarded unchanged; only the HTTP branch produces progress values.
					listener.onReceivingFrequenciesInProgress(percentage);
				}					
			}    		
    		
    	});    		    		    		
    }
    
    /**
     * Synchronous variant for callers without a listener: always reads the local JSON, never the
     * network, and returns an empty vector when the text is missing or malformed.
     */
    public IntVector getScanListClient()
    {
    	String jsonFreqList = loadJsonFrequenciesFromResources();
    	return getFrequencyTableFromJSON(jsonFreqList);    	
    }    

    /**
     * Walks every Tuningspace and each of its Tunelocators in order, appending one triple per
     * locator; for example, two locators give a six-element vector of frequency, symbol rate,
     * modulation, frequency, symbol rate, modulation.
     */
    private IntVector getFrequencyTableFromJSON(String freqJSON)
    {
		IntVector scanFrequencies = new IntVector(); 
		// A JSONException anywhere stops parsing and returns an empty vector, since a partial list
		// would scan only some of the frequencies; callers treat size 0 as failure.
		try
		{
			JSONObject cableFrequencies = new JSONObject(freqJSON);
			
			// extract the JSON array named Tuningspaces
			JSONArray tuningSpaces = (JSONArray)cableFrequencies.get(pglue.TomaCDB_JSON_Tuningspaces);
			
			for (int i = 0; i < tuningSpaces.length(); i++)
			{
				// take the Tuningspace entry
				JSONObject tuningSpace = (JSONObject)tuningSpaces.get(i);
				
				// extract the Tunelocators from the tuning space and enumerate all of them
				JSONArray tunelocators = (JSONArray)tuningSpace.get(pglue.TomaCDB_JSON_Tunelocators);
				for (int k = 0; k < tunelocators.length(); k++)
				{
					JSONObject tunelocator = tunelocators.getJSONObject(k);

					// remember the params of a tunelocator as an entry in the intvector to be passed into the scanner module
					int freq = tunelocator.getInt(pglue.Param_Tunelocator_Locator_FrequencyKhz);
					int symbolrateKs = tunelocator.getInt(pglue.Param_Tunelocator_Locator_SymbolrateKs);
					
					// Starts as the Auto modulation, so a modulation string matching none of the
					// five QAM constants is passed on as Auto rather than rejected.
					int modulation = eStreamScannerTransponderModulation.kStreamScannerTransponderModulation_Auto.swigValue();
					String strModulation = tunelocator.getString(pglue.Param_Tunelocator_Locator_Modulation);
					if (strModulation.equals(pglue.Param_Tunelocator_Locator_Modulation_QAM16))
					{
						modulation = eStreamScannerTransponderModulation.kStreamScannerTransponderModulation_QAM16.swigValue(); 
					} 
					else if (strModulation.equals(pglue.Param_Tunelocator_Locator_Modulation_QAM32))
					{
						modulation = eStreamScannerTransponderModulation.kStreamScannerTransponderModulation_QAM32.swigValue(); 
					} 					
					else if (strModulation.equals(pglue.Param_Tunelocator_Locator_Modulation_QAM64))
					{
						modulation = eStreamScannerTransponderModulation.kStreamScannerTransponderModulation_QAM64.swigValue(); 
					} 					
					else if (strModulation.equals(pglue.Param_Tunelocator_Locator_Modulation_QAM128))
					{
						modulation = eStreamScannerTransponderModulation.kStreamScannerTransponderModulation_QAM128.swigValue(); 
					} 					
					else if (strModulation.equals(pglue.Param_Tunelocator_Locator_Modulation_QAM256))
					{
						modulation = eStreamScannerTransponderModulation.kStreamScannerTransponderModulation_QAM256.swigValue(); 
					} 					
					
					// Each locator adds exactly three ints in this order, so the vector length is
					// always a multiple of three.
					scanFrequencies.add(freq);
					scanFrequencies.add(symbolrateKs);
					scanFrequencies.add(modulation);
				}
			}
			
		} catch (JSONException e) 
		{
			scanFrequencies.clear();
		}
		return scanFrequencies; 
    }    
    
    /**
     * Chooses between fetching the list from the current device over HTTP and reading it locally,
     * then reports the raw JSON text through onFrequenciesReceivedJSON. The device check runs only
     * when the listener is non-null.
     */
    private void getCableFrequencies(final FrequenciesReceivedListener listener)
    {
		boolean bRetrieveServerList = false;
		EyeTVDevice device = Globals.getCurrentDevice();
		if (null != listener)
		{
			bRetrieveServerList = EyeTVDeviceSATIP.isBritevanNetstream4Sat(device);
		} 
		bRetrieveServerList = false;
    	
    	if (bRetrieveServerList)
    	{
        	final EyeTVDeviceSATIP satIpDevice = EyeTVDeviceSATIP.castToEyeTVDeviceSATIP(device);
        	// Scan list endpoint on plain HTTP at the device's address.
        	String url = "http://" + satIpDevice.getAddress() + "/scanlist";

			NetworkUtils.AsyncHttpGet asyncCheckScanListTask = new NetworkUtils.AsyncHttpGet(new NetworkUtils.AsyncHttpGet.HttpGetTaskListener()
			{
				@Override
				public void OnResponse(String jsonScanList, Header[] headers)
				{
					// The body is passed on unparsed and marked ok; parsing and the empty-list
					// check happen in the listener.
					listener.onFrequenciesReceivedJSON(jsonScanList, true);
				}

				@Override
				public void OnError(String reason, Header[] headers)
				{
					// An error response carrying an X-Progress header means the list is still
					// being prepared: its value is reported as a percentage and no fallback
					// happens. Any other error falls back to the local list. Only the first
					// X-Progress header counts, matched case-sensitively.
					boolean haveItsOwn = true;
					for (Header header : headers)
					{
						if (header.getName().equals("X-Progress"))
						{
							int percentage = Integer.parseInt(header.getValue());
							listener.onReceivingFrequenciesInProgress(percentage);
							haveItsOwn = false;
							break;
						}							
					}
					if (haveItsOwn)
					{
						String freqListJSON = loadJsonFrequenciesFromResources();
						listener.onFrequenciesReceivedJSON(freqListJSON, freqListJSON.length() > 0);
					}						
				}
			});
			// Runs asynchronously; the callbacks above fire after this method has returned.
			asyncCheckScanListTask.execute(url);			           	
    	}
    	else 
		{
    		if (null != listener)
    		{
    			// Empty text here means neither the file nor the resource could be read, so ok is
    			// false.
    			String freqListJSON = loadJsonFrequenciesFromResources();
	    		listener.onFrequenciesReceivedJSON(freqListJSON, freqListJSON.length() > 0);
    		}
		}
	}
    
    /**
     * Returns the cable list JSON text, or an empty string when reading fails.
     * Config.initInternals must set the app path first; otherwise the lookup path is just the file
     * name under the root folder.
     */
    private String loadJsonFrequenciesFromResources()
    {
    	boolean bFileOk = false;
    	String freqList = "";
    	InputStream inputStream = null;
    	String filenameFrequenciesCable = Config.getAppPath() + "/" + FREQUENCY_LIST_STORAGE;
    	try
		{
			inputStream = new FileInputStream(new File(filenameFrequenciesCable));
			// Set only once the stream has opened, so a missing file leads to the bundled raw
			// resource instead.
			bFileOk = true;
		} 
		catch (FileNotFoundException e1)
		{
		}
		if (!bFileOk)
		{
			Resources res = EyeTVApp.getAppResources();
			inputStream = res.openRawResource(R.raw.frequencies_cable);
		}
		
        try 
        {       
        	// A read error leaves freqList empty, which callers treat as failure.
        	freqList = FileUtils.readFileAsString(inputStream);
			inputStream.close();
		} 
        catch (IOException e) 
        {
		}
        return freqList;
    }
}
