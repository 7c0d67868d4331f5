/*
 * Stand-in for a SAT>IP server on the network, run on 127.0.0.1 by the launcher and the tests. It
 * answers SSDP M-SEARCH requests on the SSDP address and port of the system properties
 * standin.ssdp.address / standin.ssdp.port (default 239.255.255.250:1900; a unicast address there is
 * also the server's own HTTP address, e.g. 127.0.0.7), sends NOTIFY alive and
 * byebye, serves its UPnP device description over HTTP, and keeps the files that clients PUT, to
 * serve them again on GET (http://127.0.0.1:<http port>/<path>).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** A SAT>IP server: SSDP responder and notifier, device description and file store over HTTP. */
public class SatipServer {
	public static final String DEVICE_TYPE = "urn:ses-com:device:SatIPServer:1";
	private static final String DESCRIPTION = "/desc.xml";

	private final String mManufacturer, mModelName, mFriendlyName, mUDN, mSerialNumber;
	private final String mCaps = "DVBS2-2";
	private final int mHttpPortWanted;
	private final Map<String, byte[]> mFiles = new ConcurrentHashMap<String, byte[]>();
	/** Where M-SEARCH requests came from: the control points that get the notifications. */
	private final Set<SocketAddress> mControlPoints = ConcurrentHashMap.newKeySet();
	private HttpServer mHttp;
	private DatagramSocket mSsdp;
	private Thread mSsdpThread;

	/** A server whose HTTP port is chosen free. */
	public SatipServer(String manufacturer, String modelName, String friendlyName) {
		this(manufacturer, modelName, friendlyName, 0);
	}

	/** A server on the given HTTP port (0: a free one). The app fetches its files from port 80. */
	public SatipServer(String manufacturer, String modelName, String friendlyName, int httpPort) {
		mManufacturer = manufacturer;
		mModelName = modelName;
		mFriendlyName = friendlyName;
		UUID uuid = UUID.nameUUIDFromBytes((manufacturer + "/" + modelName + "/" + friendlyName).getBytes(StandardCharsets.UTF_8));
		mUDN = "uuid:" + uuid;
		mSerialNumber = Long.toHexString(uuid.getMostSignificantBits() >>> 16).toUpperCase();
		mHttpPortWanted = httpPort;
	}

	public synchronized void start() throws IOException {
		mHttp = HttpServer.create(new InetSocketAddress(host(), mHttpPortWanted), 0);
		mHttp.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				handleRequest(exchange);
			}
		});
		mHttp.start();

		InetSocketAddress ssdp = ssdpAddress();
		if (ssdp.getAddress().isMulticastAddress()) {
			MulticastSocket socket = new MulticastSocket(ssdp.getPort());
			socket.joinGroup(ssdp.getAddress());
			mSsdp = socket;
		} else {
			mSsdp = new DatagramSocket(ssdp);
		}
		final DatagramSocket socket = mSsdp;
		mSsdpThread = new Thread(new Runnable() {
			@Override
			public void run() {
				answerSearches(socket);
			}
		}, "SatipServer SSDP");
		mSsdpThread.setDaemon(true);
		mSsdpThread.start();
	}

	public synchronized void stop() {
		if (mSsdp != null) {
			mSsdp.close();
		}
		if (mHttp != null) {
			mHttp.stop(0);
		}
		mSsdp = null;
		mHttp = null;
	}

	public void sendAlive() throws IOException {
		notify("ssdp:alive");
	}

	public void sendByeBye() throws IOException {
		notify("ssdp:byebye");
	}

	public int getHttpPort() {
		return mHttp.getAddress().getPort();
	}

	/** The SSDP port the server answers on (useful when standin.ssdp.port is 0). */
	public int getSsdpPort() {
		return mSsdp.getLocalPort();
	}

	/** The URL of the device description, as LOCATION names it. */
	public String getLocation() {
		return "http://" + host().getHostAddress() + ":" + getHttpPort() + DESCRIPTION;
	}

	/** The server's own address: the SSDP address when that is a unicast one, else 127.0.0.1. */
	private static InetAddress host() {
		InetAddress ssdp = ssdpAddress().getAddress();
		return ssdp.isMulticastAddress() ? InetAddress.getLoopbackAddress() : ssdp;
	}

	public String getUDN() {
		return mUDN;
	}

	/** A file as a client stored it, null if none. */
	public String getFile(String path) {
		byte[] data = mFiles.get(path.startsWith("/") ? path : "/" + path);
		return data == null ? null : new String(data, StandardCharsets.UTF_8);
	}

	private static InetSocketAddress ssdpAddress() {
		return new InetSocketAddress(System.getProperty("standin.ssdp.address", "239.255.255.250"), Integer.getInteger("standin.ssdp.port", 1900));
	}

	// --- SSDP -----------------------------------------------------------------------------------

	private void answerSearches(DatagramSocket socket) {
		while (!socket.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(new byte[8192], 8192);
				socket.receive(packet);
				String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
				if (!request.startsWith("M-SEARCH * HTTP/1.1")) {
					continue;
				}
				String target = header(request, "ST");
				if (DEVICE_TYPE.equalsIgnoreCase(target) || "ssdp:all".equalsIgnoreCase(target) || "upnp:rootdevice".equalsIgnoreCase(target)) {
					mControlPoints.add(packet.getSocketAddress());
					String response = "HTTP/1.1 200 OK\r\n"
							+ "CACHE-CONTROL: max-age=1800\r\n"
							+ "EXT:\r\n"
							+ "LOCATION: " + getLocation() + "\r\n"
							+ "SERVER: Linux/1.0 UPnP/1.1 SatipServer/1.0\r\n"
							+ "ST: " + target + "\r\n"
							+ "USN: " + mUDN + "::" + DEVICE_TYPE + "\r\n"
							+ "BOOTID.UPNP.ORG: 1\r\n"
							+ "CONFIGID.UPNP.ORG: 1\r\n"
							+ "DEVICEID.SES.COM: 1\r\n\r\n";
					send(socket, response, packet.getSocketAddress());
				}
			} catch (IOException e) {
				// Closed by stop(), or one bad packet: the loop condition decides.
			}
		}
	}

	/** NOTIFY to the multicast group (when the SSDP address is one) and to every control point that searched. */
	private void notify(String subType) throws IOException {
		DatagramSocket socket = mSsdp;
		String message = "NOTIFY * HTTP/1.1\r\n"
				+ "HOST: " + ssdpAddress().getAddress().getHostAddress() + ":" + ssdpAddress().getPort() + "\r\n"
				+ "CACHE-CONTROL: max-age=1800\r\n"
				+ "LOCATION: " + getLocation() + "\r\n"
				+ "NT: " + DEVICE_TYPE + "\r\n"
				+ "NTS: " + subType + "\r\n"
				+ "SERVER: Linux/1.0 UPnP/1.1 SatipServer/1.0\r\n"
				+ "USN: " + mUDN + "::" + DEVICE_TYPE + "\r\n"
				+ "BOOTID.UPNP.ORG: 1\r\n"
				+ "CONFIGID.UPNP.ORG: 1\r\n"
				+ "DEVICEID.SES.COM: 1\r\n\r\n";
		if (ssdpAddress().getAddress().isMulticastAddress()) {
			send(socket, message, ssdpAddress());
		}
		for (SocketAddress controlPoint : mControlPoints) {
			send(socket, message, controlPoint);
		}
	}

	private static void send(DatagramSocket socket, String message, SocketAddress to) throws IOException {
		byte[] data = message.getBytes(StandardCharsets.UTF_8);
		socket.send(new DatagramPacket(data, data.length, to));
	}

	private static String header(String message, String name) {
		for (String line : message.split("\r?\n")) {
			int colon = line.indexOf(':');
			if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
				return line.substring(colon + 1).trim();
			}
		}
		return null;
	}

	// --- HTTP -----------------------------------------------------------------------------------

	private void handleRequest(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String method = exchange.getRequestMethod();
		int status = 200;
		byte[] body = new byte[0];
		String type = "application/json";
		if (method.equals("GET") && path.equals(DESCRIPTION)) {
			body = description().getBytes(StandardCharsets.UTF_8);
			type = "text/xml; charset=utf-8";
		} else if (method.equals("GET")) {
			byte[] file = mFiles.get(path);
			if (file == null) {
				status = 404;
			} else {
				body = file;
			}
		} else if (method.equals("PUT")) {
			InputStream in = exchange.getRequestBody();
			try {
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					data.write(buffer, 0, n);
				}
				mFiles.put(path, data.toByteArray());
			} finally {
				in.close();
			}
		} else {
			status = 405;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		try {
			out.write(body);
		} finally {
			out.close();
		}
	}

	private String description() {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n"
				+ "<root xmlns=\"urn:schemas-upnp-org:device-1-0\" configId=\"1\">\r\n"
				+ "<specVersion><major>1</major><minor>1</minor></specVersion>\r\n"
				+ "<device>\r\n"
				+ "<deviceType>" + DEVICE_TYPE + "</deviceType>\r\n"
				+ "<friendlyName>" + xml(mFriendlyName) + "</friendlyName>\r\n"
				+ "<manufacturer>" + xml(mManufacturer) + "</manufacturer>\r\n"
				+ "<modelName>" + xml(mModelName) + "</modelName>\r\n"
				+ "<serialNumber>" + xml(mSerialNumber) + "</serialNumber>\r\n"
				+ "<UDN>" + mUDN + "</UDN>\r\n"
				+ "<satip:X_SATIPCAP xmlns:satip=\"urn:ses-com:satip\">" + mCaps + "</satip:X_SATIPCAP>\r\n"
				+ "</device>\r\n"
				+ "</root>\r\n";
	}

	private static String xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
