/*
 * Groups static network helpers for an Android app. They cover connectivity checks through
 * ConnectivityManager, with a DNS lookup of INTERNET_CHECK_HOST to confirm Internet reach, and
 * Wi-Fi SSID, BSSID and scan access. They also convert IPv4 and MAC addresses to numbers, validate
 * dotted-quad addresses and masks, and compare subnets; those checks share one private parser that
 * returns a vector of octets, and any other size than four counts as invalid. The no-argument
 * checks take their context from EyeTVApp.getAppContext(). Four AsyncTask classes wrap GET, POST,
 * PUT and a repeating reachability check, each reporting through its own listener interface.
 */
package com.britevan.eyetv.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.NetworkOnMainThreadException;

import com.britevan.eyetv.EyeTVApp;
import com.britevan.eyetv.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class NetworkUtils {
	private static final String TAG = "NetworkUtils";

    // The system property standin.internet.host replaces the checked host (runs and tests: 127.0.0.1).
    public static final Uri INTERNET_CHECK_URI = Uri.parse("http://" + System.getProperty("standin.internet.host", "www.google.com"));
    /**
     * Only the host part is kept, because reachability is judged purely by resolving this name
     * through DNS, never by an HTTP request.
     */
    public static final String INTERNET_CHECK_HOST = INTERNET_CHECK_URI.getHost();

	/**
	 * Checks the local link first and only then resolves the check host, so a device with no
	 * connected network answers false without waiting on a lookup.
	 */
	public static boolean hasInternet() {
		boolean isConnected = isConnected();

		if (isConnected) {
			try {
			    InetAddress inetAddress = InetAddress.getByName(INTERNET_CHECK_HOST);

		        if (inetAddress != null) {
		        	Log.v(TAG, "hasInternet() - true");
		            return true;
		        }
		    } catch (NetworkOnMainThreadException e) {
		        // Internet access is not allowed in the main thread - assume Internet
		        // access if the network says we are connected.
		        Log.e(TAG, "hasInternet() - INTERNET ACCESS NOT ALLOWED IN MAIN THREAD: " + e.toString());
		        Log.i(TAG, "hasInternet() - " + (isConnected ? "true" : "false") + "(assumed)");
		        // isConnected is necessarily true on this path because the lookup only runs inside
		        // the connected branch.
		        return isConnected;
		    } catch (Exception e) {
		        // A failed lookup, such as UnknownHostException when DNS cannot reach the host,
		        // falls through to the false result below.
		        Log.v(TAG, "hasInternet() - EXCEPTION" + e.toString());
		    }
		}

		Log.v(TAG, "hasInternet() - false");
		return false;
	}

    public static boolean isConnected() {
    	Context context = EyeTVApp.getAppContext();
    	return isConnected(context);
    }

    public static boolean isConnected(Context context) {
    	return isConnected(getActiveNetworkInfo(context));
    }

    /**
     * A null NetworkInfo, which ConnectivityManager returns when there is no active network, is
     * treated as not connected.
     */
    public static boolean isConnected(NetworkInfo networkInfo) {
    	return (networkInfo != null && networkInfo.isConnected());
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
    	ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	return cm.getActiveNetworkInfo();
    }

    public static String getFirstIp4Address(InetAddress[] inetAddresses) {
    	String firstIp4Address = null;

    	for (InetAddress address : inetAddresses) {
			if (address instanceof Inet4Address) {
				firstIp4Address = address.getHostAddress();
				break;
			}
		}

    	return firstIp4Address;
	}

	public static boolean isEthernetConnected() {
		// On API levels below HONEYCOMB_MR2 ethernet is reported as disconnected without asking
		// ConnectivityManager.
		if (!ApiLevel.isEqualOrAbove(Build.VERSION_CODES.HONEYCOMB_MR2)) {
			return false;
		}

		boolean isEthernetConnected = false;

		Context context = EyeTVApp.getAppContext();
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connMgr != null) {
			NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);

			if (networkInfo != null) {
				isEthernetConnected = networkInfo.isConnected();
			}
		}

		return isEthernetConnected;
	}

	/**
	 * Scans every interface in enumeration order and returns the first non-loopback IPv4 address
	 * found, whichever interface owns it, or null if there is none or enumeration throws.
	 */
	public static InetAddress getEthernetIp4Address() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();

				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();

					if (inetAddress.isLoopbackAddress()) {
						continue;
					}

					if (!(inetAddress instanceof Inet4Address)) {
						continue;
					}

					return inetAddress;
				}
			}
		} catch (SocketException ex) {
			Log.exception(TAG, ex);
		}

		return null;
	}

	public static boolean isWiFiConnected() {
		Context context = EyeTVApp.getAppContext();
		boolean isWiFiConnected = false;

		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connMgr != null) {
			NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if (networkInfo != null) {
				isWiFiConnected = networkInfo.isConnected();
			}
		}
		return isWiFiConnected;
	}

	public static boolean isNetworkConnected() {
		boolean isWiFiConnected = isWiFiConnected();
		boolean isEthernetConnected = isEthernetConnected();

		// Both checks always run; the mobile network type is not considered here.
		return (isWiFiConnected || isEthernetConnected);
	}

	static boolean isValidString(String string) {
		return ((string != null) && !string.isEmpty());
	}

	/**
	 * Both strings must be non-null and non-empty. For example, prefix "Home" matches both HomeNet
	 * and "HomeNet" with its quotes.
	 */
	public static boolean checkSSIDStartsWith(String ssidStartsWith, String ssid) {
		if (isValidString(ssidStartsWith) && isValidString(ssid)) {
			// The SSID may or may not be surrounded by quotes, so accept a leading quote too
			if (ssid.startsWith(ssidStartsWith) || ssid.startsWith("\"" + ssidStartsWith)) {
				return true;
			}
		}
		return false;
	}

	public static boolean checkSSIDEquals(String ssid1, String ssid2) {
		// Two null or empty SSIDs give false even though they are equal.
		if (isValidString(ssid1) && isValidString(ssid2)) {
			// Ensure both SSIDs don't have quotes which can come and go
			return removeSSIDQuotes(ssid1).equals(removeSSIDQuotes(ssid2));
		}

		return false;
	}

	public static String removeSSIDQuotes(String ssid) {
		// Strips at most one leading and one trailing double quote, so "\"Cafe\"" becomes Cafe
		// while inner quotes are kept.
		return TextUtils.NoNullString(ssid).replaceAll("^\"|\"$", "");
	}

	public static String getSSID() {
		String ssid = "";

		if (isWiFiConnected()) {
			WifiManager wifiMgr = (WifiManager) EyeTVApp.getAppContext().getSystemService(Context.WIFI_SERVICE);

			if (wifiMgr != null) {
				WifiInfo info = wifiMgr.getConnectionInfo();

				if (info != null) {
					ssid = info.getSSID();
					// A null SSID or the literal "0x" is treated as having no SSID.
					if (ssid == null || ssid.equals("0x")) {
						ssid = "";
					}
				}
			}
		}

		// Returns an empty string when Wi-Fi is not connected, otherwise the SSID without
		// surrounding quotes.
		return removeSSIDQuotes(ssid);
	}

	public static String getBSSID() {
		String bssid = "";

		if (isWiFiConnected()) {
			WifiManager wifiMgr = (WifiManager) EyeTVApp.getAppContext().getSystemService(Context.WIFI_SERVICE);

			if (wifiMgr != null) {
				WifiInfo info = wifiMgr.getConnectionInfo();

				if (info != null) {
					bssid = info.getBSSID();
				}
			}
		}

		return TextUtils.NoNullString(bssid);
	}

	public static List<ScanResult> getWifiList() {
		WifiManager wifiManager = (WifiManager)EyeTVApp.getAppContext().getSystemService(Context.WIFI_SERVICE);
    	List<ScanResult> results = null;

    	if (wifiManager != null) {
    		// Stays null when the Wi-Fi service is unavailable, so callers must handle a null
    		// list.
    		results = wifiManager.getScanResults();
    	}

		return results;
	}

	public static int getIpAddressAsInt(Inet4Address ip4) {
		int ipAddress = 0;

		if (ip4 != null) {
			byte[] address = ip4.getAddress();
			ipAddress = ((address[3] & 0xFF) << 24) |
			            ((address[2] & 0xFF) << 16) |
			            ((address[1] & 0xFF) << 8)  |
			            ((address[0] & 0xFF) << 0);
		}

		return ipAddress;
	}

	public static Inet4Address getInetAddressFromAddress(String ip4Address) {
        Inet4Address address = null;

        if (ip4Address != null && ip4Address.length() > 0) {
            try {
                // The cast throws if the name resolves to an IPv6 address; that, like a failed
                // lookup, is logged and leaves the result null.
                address = (Inet4Address)Inet4Address.getByName(ip4Address);
            } catch (Exception e) {
                Log.exception(TAG, e);
            }
        }

        return address;
    }

    public static boolean isPortOpen(String address, int port) {
    	boolean isOpen = false;

    	try {
    		// Opening a connection blocks for the system connect timeout; any failure, including
    		// an unknown host, reports the port as closed.
    		Socket testSocket = new Socket(address, port);
    		testSocket.close();
    		isOpen = true;
    	} catch (Exception e) {
    		Log.exception(TAG, e);
    	}

    	return isOpen;
    }

	public static long getMacAddressAsLong(String mac_string) {
		long mac = 0;

		// The pattern needs exactly six two-character groups separated by colons, but the dots
		// accept any character.
		if (mac_string.matches("..:..:..:..:..:..")) {
			String mac_separator_string = mac_string.replaceAll(":","");
			// Strings whose groups contained colons, such as "::::::::::::::::a", fail this check
			// because removing the colons leaves fewer than 12 characters.
			if (mac_separator_string.length() == 12) {
				for (int i = 0; i < mac_separator_string.length(); i += 2) {
					int nib0 = Character.digit(mac_separator_string.charAt(i), 16);
					int nib1 = Character.digit(mac_separator_string.charAt(i + 1), 16);
					int next_mac_int = (nib0 << 4 | nib1);
					long next_mac = (next_mac_int);
					// Shifts in one byte per pair, so 00:1a:2b:3c:4d:5e becomes 0x001A2B3C4D5E in
					// the low 48 bits.
					mac <<= 8;
					mac |= next_mac;
				}
			}
		}

		return mac;
	}
    
	public static long getMacAddressFromArpCache(String ipAddress) {
		long mac = 0;

		if (ipAddress == null) {
			return mac;
		}

		try {
			BufferedReader br = new BufferedReader(new FileReader("/proc/net/arp"));

			if (br != null) {
				String line;
				while ((line = br.readLine()) != null)
				{
					// Columns of the table are separated by runs of spaces; the fourth column is
					// taken as the hardware address, and the header line never matches because its
					// first field is not an IP.
					String[] splitted = line.split(" +");
					if ((splitted != null) && (splitted.length >= 4))
					{
						String _ipAddress = splitted[0];
						// The loop keeps reading after a match, so a later row for the same IP
						// overwrites an earlier one; 0 means not found, an unreadable file or a
						// malformed MAC.
						if (ipAddress.equals(_ipAddress))
						{
							String _mac = splitted[3];
							mac = getMacAddressAsLong(_mac);
						}
					}
				}

				br.close();
			}
		} catch (Exception e) {
			Log.exception(TAG, e);
		}

		return mac;
	}

	public static boolean validPrivateIpAdress(String ipAdress) {
		Vector<Integer> ipAdressVec = splitIPAdress(ipAdress);
		boolean valid = false;

		if(ipAdressVec.size() == 4) {
			Integer oct = ipAdressVec.elementAt(0);

			// Accepts any four-octet address whose first octet is not 0, not 127 and not within
			// 224 to 239; other octets are not examined.
			if ((127 != oct) && (oct != 0) && ((oct < 224) || (oct > 239))) {
				valid = true;
			}
		}

		return valid;
	}

	public static boolean validPrivateMask(String mask) {
		Vector<Integer> maskVec = splitIPAdress(mask);

		if(maskVec.size() != 4) {
			return false;
		}

		// skip all leading 255 octets
		int i;
		// The first non-255 octet marks where the host bits begin.
		for (i = 0; i < 4; i++) {
			if (255 != maskVec.elementAt(i)) {
				break;
			}
		}

		// all 255
		if (4 == i) {
			return false;
		}

		switch (maskVec.elementAt(i)) {
			case 254:
			case 252:
			case 248:
			case 240:
			case 224:
			case 192:
			case 128:
			case 0:
				i++;
				break;
			default:
				return false;
		}

		// all zeros
		for (;i < 4; i++) {
			if (0 != maskVec.elementAt(i)) {
				return false;
			}
		}

		return true;
	}

	public static boolean ipAdressesInSameSubnet(String ipAdress1, String ipAdress2, String mask) {
		Vector<Integer> ipAdress1Vec = splitIPAdress(ipAdress1);
		Vector<Integer> ipAdress2Vec = splitIPAdress(ipAdress2);
		Vector<Integer> maskVec = splitIPAdress(mask);

		if ((ipAdress1Vec.size() == 4) && (ipAdress2Vec.size() == 4) && (maskVec.size() == 4)) {
			for(int i = 0; i < 4; i++) {
				int maskedOctet1 = ipAdress1Vec.elementAt(i) & maskVec.elementAt(i);
				int ipAddress2Octet = ipAdress2Vec.elementAt(i);
				int maskedOctet2 = maskVec.elementAt(i) &  ipAddress2Octet;

				if(maskedOctet1 != maskedOctet2) {
					return false;
				}
			}

			return true;
		}

		return false;
	}

	private static Vector<Integer>splitIPAdress(String ipAddr) {
		Vector<Integer> retvalue = new Vector<Integer>();

		// there should only be three '.'
		String[] components = ipAddr.split("\\.");
		// String.split drops trailing empty strings, so "1.2.3." yields three components and an
		// empty vector.
		if (4 == components.length) {
			for (String comp : components) {
				// Whitespace is ignored, so " 1" reads as 1.
				comp = comp.replaceAll("\\s+","");
				// An empty component is silently skipped, so "1..2.3" yields three values and the
				// callers' size check rejects it. Any failure leaves a short vector instead of
				// throwing: only digits with at most three after leading zeros are parsed, so an
				// overlong digit run cannot overflow the int.
				if (comp.length() > 0) {
					if (comp.matches("0*\\d{1,3}")) {
						int value = Integer.parseInt(comp);
						if (0 <= value && value <= 255) {
							retvalue.add(value);
						} else {
							break;
						}
					} else {
						break;
					}
				}
			}
		}
		return retvalue;
	}

	public static class AsyncHttpGet extends AsyncTask<String, Void, String> {

		/**
		 * Set only when a 200 response with a body was fully read; onPostExecute uses it to pick
		 * the listener callback.
		 */
		protected boolean responseOk = false;
		HttpGetTaskListener delegate = null;
		Header[] headers = null;

		public AsyncHttpGet(HttpGetTaskListener listener) {
			delegate = listener;
		}

		@Override
		protected String doInBackground(String... params) {
			return getData(params[0]);
		}

		protected String getData(String url) {
			String responseStr = null;
			// Create a new HttpClient and GET request
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(url);

			try {
				// Make HTTP GET...
				HttpResponse response = httpclient.execute(httpget);
				HttpEntity httpEntity = response.getEntity();
				// Headers are captured before the status check, so the listener gets them on error
				// replies too, but they stay null if execute throws.
				headers = response.getAllHeaders();
				Log.d(TAG, response.getStatusLine().toString());

				if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK)
				{
					if (httpEntity != null) {
						InputStream inputStream = httpEntity.getContent();
						BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
						StringBuilder stringBuilder = new StringBuilder();

						String line;
						while ((line = bufferedReader.readLine()) != null) {
							// Each line is rejoined with "\n", so CRLF endings become LF and the
							// body always ends with a newline.
							stringBuilder.append(line + "\n");
						}
						inputStream.close();
						responseStr = stringBuilder.toString();
						responseOk = true;
					} else {
						responseStr = "httpEntity is null";
						Log.w(TAG, responseStr);
					}
				} else {
					// On a non-200 status the status line itself becomes the error text passed to
					// OnError.
					responseStr = response.getStatusLine().toString();
				}
			} catch (Exception e) {
				Log.exception(TAG, e);
				responseStr = e.getMessage();
			}
			return responseStr;
		}

		@Override
		protected void onPostExecute(String result) {
			if (delegate != null) {
				if (responseOk) {
					// AsyncTask runs onPostExecute on the UI thread, so listener callbacks may
					// touch views.
					delegate.OnResponse(result, headers);
				} else {
					delegate.OnError(result, headers);
				}
			}
		}

		public interface HttpGetTaskListener {
			abstract void OnResponse(String result, Header[] headers);
			abstract void OnError(String result, Header[] headers);
		}
	}

	public static class AsyncHttpPost extends AsyncTask<String, Void, String> {
		private HashMap<String, String> mData = null; // post data
		protected boolean responseOk = false;

		// interface listener (delegate)
		HttpPostTaskListener delegate;

		public AsyncHttpPost(HashMap<String, String> data, HttpPostTaskListener listener) {
			mData = data;
			delegate = listener;
		}

		// executed on worker thread
		@Override
		protected String doInBackground(String... params) {
			return postData(params[0]);
		}

		protected String postData(String url) {
			String responseStr = null;
			// Create a new HttpClient and Post Header
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			try {
			    // Add the post data
			    ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

			    // Every map entry becomes a form field, encoded as UTF-8
			    // application/x-www-form-urlencoded.
			    for (String key : mData.keySet()) {
			    	nameValuePair.add(new BasicNameValuePair(key, mData.get(key)));
			    }

		        httppost.setEntity(new UrlEncodedFormEntity(nameValuePair, "UTF-8"));

			    // Execute HTTP Post Request
			    HttpResponse response = httpclient.execute(httppost);
			    // A non-200 status leaves responseStr null and responseOk false, so OnError then
			    // receives null.
			    if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK)
			    {
					byte[] result = EntityUtils.toByteArray(response.getEntity());
					responseStr  = new String(result, "UTF-8");
					responseOk = true;
				}
			} catch (Exception e) {
			    Log.exception(TAG, e);
			    responseStr = e.getMessage();
			}
			return responseStr;
		}

		// executed on UI thread
		@Override
		protected void onPostExecute(String result) {
			if (delegate != null) {
				if (responseOk) {
					delegate.OnResponse(result);
				} else {
					delegate.OnError(result);
				}
			}
		}

		public interface HttpPostTaskListener {
			abstract void OnResponse(String result);
			abstract void OnError(String error);
		}
	}

	// async HttpPut
	public static class AsyncHttpPut extends AsyncTask<String, Void, String> {
		String mData = null; // put data

		protected String responseStr = null;

		// interface listener (delegate)
		HttpPutTaskListener delegate;

		public AsyncHttpPut(String data, HttpPutTaskListener listener) {
			mData = data;
			delegate = listener;
		}

		// executed on worker thread
		@Override
		protected String doInBackground(String... params) {
			// Expects two parameters: the URL first and the Content-Type value second.
			putData(params[0], params[1]);
			return responseStr;
		}

		protected void putData(String url, String contentType) {
			try {
				URL apiurl = new URL(url);
				HttpURLConnection httpCon = (HttpURLConnection) apiurl.openConnection();

				httpCon.setRequestProperty("Content-Type", contentType);
				httpCon.setDoOutput(true);
				httpCon.setRequestMethod("PUT");

				OutputStreamWriter out = new OutputStreamWriter(httpCon.getOutputStream());
				out.write(mData);
				out.close();

				// Requesting the input stream makes HttpURLConnection complete the exchange, and
				// it throws for error status codes, which sets responseStr.
				InputStreamReader in = new InputStreamReader(httpCon.getInputStream());
			} catch (Exception e) {
			    Log.exception(TAG, e);
			    responseStr = e.getMessage();
			}
		}

		// executed on UI thread
		@Override
		protected void onPostExecute(String result) {
			// The listener always gets OnError; its argument is null when no exception occurred
			// and the exception message otherwise.
			delegate.OnError(responseStr);
		}

		public interface HttpPutTaskListener {
			abstract void OnError(String error);
		}
	}

	public static class InternetCheckTask extends AsyncTask<Uri, Integer, String> {
		protected long mTimeoutMsec = 0;
		protected String responseStr = null;
		protected boolean responseOk = false;
		protected ResponseHandler delegate = null;

		public InternetCheckTask(long timeoutMsec, ResponseHandler listener) {
			mTimeoutMsec = timeoutMsec;
			delegate = listener;
		}

		// executed on worker thread
		@Override
		protected String doInBackground(Uri... params) {
			String response = "";
			boolean internetAvailable = false;
	    	long startTimeMsec = System.currentTimeMillis();

			// Polls DNS every 500 ms until the host resolves or the timeout passes; with
			// mTimeoutMsec of 0 only one attempt is made. With 2000 ms and instant failures, that
			// is about five attempts.
			while (!internetAvailable) {
				try {
					// A null first parameter falls back to INTERNET_CHECK_HOST; the varargs array
					// itself must hold at least one element.
					String host = (params[0] == null) ? INTERNET_CHECK_HOST : params[0].getHost();
					InetAddress inetAddress = InetAddress.getByName(host);

					if (inetAddress != null) {
						Log.i(TAG, String.format("InetAddress.getByName SUCCEEDED -> %s:%s", host, inetAddress.getHostAddress()));
						internetAvailable = true;
						break;
					}
				} catch (Exception e) {
					// This exception will happen if the network is not connected to the Internet...
					Log.e(TAG, "InetAddress.getByName FAILED -> " + e.getMessage());
					response = e.getMessage();
				}

				if (mTimeoutMsec == 0 || (System.currentTimeMillis() - startTimeMsec) > mTimeoutMsec) {
					break;
				}

				ThreadUtils.sleep(500);
			}

			try {
				if (internetAvailable) {
					// The listener is called from doInBackground, so it runs on the worker thread,
					// not the UI thread; exceptions it throws are caught below.
					delegate.OnSuccess();
				} else {
					delegate.OnError(response);
				}
			} catch (Exception e) {
				Log.e(TAG, "InternetCheckTask delegate EXCEPTION -> " + e.getMessage());
				response = e.getMessage();
			}

			// Returns an empty string on success, otherwise the last lookup error message or the
			// listener's exception message.
			return response;
		}

		public interface ResponseHandler {
			abstract void OnSuccess();
			abstract void OnError(String error);
		}
	}
}
