/*
 * Checks rules that other code relies on, each in its own test with nothing shared but the test
 * base's context: private IP address, mask and subnet checks in NetworkUtils, the DVB-C scan list
 * that CableFrequencies builds from the raw JSON resource, property parsing keyed by id in
 * GenericDeviceProperty, and the empty-name case of Feature's device blacklist.
 */
package com.britevan.eyetv;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.britevan.eyetv.portablelib.genericdevice.properties.GenericDeviceProperty;
import com.britevan.eyetv.portablelib.genericdevice.properties.GenericDevicePropertyFavoriteList;
import com.britevan.eyetv.portablelib.genericdevice.properties.GenericDevicePropertyInUseInformation;
import com.britevan.eyetv.portablelib.genericdevice.properties.GenericDevicePropertyScalar;
import com.britevan.eyetv.portablelib.swig.IntVector;
import com.britevan.eyetv.portablelib.swig.eStreamScannerTransponderModulation;
import com.britevan.eyetv.portablelib.swig.pglue;
import com.britevan.eyetv.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The rules that the app's parts rest on. */
public class RulesTest extends AppTestBase {

	/** IP settings typed by the user: private addresses, masks and the same subnet, spaces allowed. */
	@Test
	public void ipAddressesAndMasksAreValidated() {
		// A leading space is tolerated, so input is trimmed before it is checked.
		assertTrue(NetworkUtils.validPrivateIpAdress("192.168.1.40"));
		assertTrue(NetworkUtils.validPrivateIpAdress(" 192.168.1.40"));
		// Each rejected case is a different failure: loopback, a zero first octet, an address
		// above the private ranges, only three octets, an octet over 255, and a non-digit octet.
		for (String wrong : new String[] { "127.0.0.1", "0.1.2.3", "230.1.2.3", "192.168.1", "192.168.1.256", "192.168.a.1" })
			assertFalse(wrong, NetworkUtils.validPrivateIpAdress(wrong));

		// The trailing space in the next case is tolerated, as for addresses.
		assertTrue(NetworkUtils.validPrivateMask("255.255.255.0"));
		assertTrue(NetworkUtils.validPrivateMask("255.255.240.0 "));
		// Rejected masks: all ones, 253 (binary 11111101, so the ones are not contiguous), a zero
		// octet followed by 255, and only two octets.
		for (String wrong : new String[] { "255.255.255.255", "255.255.253.0", "255.0.255.0", "255.255" })
			assertFalse(wrong, NetworkUtils.validPrivateMask(wrong));

		assertTrue(NetworkUtils.ipAdressesInSameSubnet("192.168.1.40", "192.168.1.1 ", "255.255.255.0"));
		assertFalse(NetworkUtils.ipAdressesInSameSubnet("192.168.1.40", "192.168.2.1", "255.255.255.0"));
		assertTrue(NetworkUtils.ipAdressesInSameSubnet("192.168.1.40", "192.168.2.1", "255.255.0.0"));
	}

	/** The DVB-C scan list is the raw resource's tune locators as (kHz, kS/s, modulation) triples. */
	@Test
	public void cableScanListComesFromRawResource() throws Exception {
		// A one-element array lets the anonymous listener hand the list back. The test relies on
		// getScanList calling back before it returns, because otherwise received[0] would still be
		// null when it is read below.
		final IntVector[] received = new IntVector[1];
		new CableFrequencies().getScanList(new CableFrequencies.FrequenciesReceivedListener() {
			public void onFrequenciesReceivedJSON(String json, boolean ok) {
			}

			public void onFrequenciesReceived(IntVector list, boolean ok) {
				assertTrue(ok);
				received[0] = list;
			}

			public void onReceivingFrequenciesInProgress(int percentage) {
			}
		});
		// The expected count comes from the resource file itself, read relative to the working
		// directory, so the test keeps matching when the file is edited.
		JSONArray spaces = new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/res/raw/frequencies_cable.json")), StandardCharsets.UTF_8))
				.getJSONArray("tuningspaces");
		int locators = 0;
		for (int i = 0; i < spaces.length(); i++)
			locators += spaces.getJSONObject(i).getJSONArray("tunelocators").length();
		IntVector list = received[0];
		// The list is flat with three ints per locator, so 100 locators give 300 entries.
		assertEquals(3 * locators, list.size());
		// The modulation is stored as the SWIG enum's integer value.
		assertEquals(asList(114000, 6900, eStreamScannerTransponderModulation.kStreamScannerTransponderModulation_QAM256.swigValue()),
				asList(list.get(0), list.get(1), list.get(2)));
		// The last triple starts three entries before the end.
		int last = (int) list.size() - 3;
		assertEquals(asList(858000, 6900, eStreamScannerTransponderModulation.kStreamScannerTransponderModulation_QAM64.swigValue()),
				asList(list.get(last), list.get(last + 1), list.get(last + 2)));
	}

	/** Device properties parse by their id: scalars, the favourite list, the in-use information; no JSON gives none. */
	@Test
	public void devicePropertiesParseByTheirId() {
		// The id constant chooses the subclass: here a scalar, whose Value comes back as an int.
		GenericDeviceProperty signal = GenericDeviceProperty.parseProperty(pglue.kCEGenericDevicePropertySignalQuality, "{\"ID\": \"SignalQuality\", \"Value\": 78}");
		assertEquals(78, ((GenericDevicePropertyScalar) signal).getValue());

		GenericDevicePropertyFavoriteList favourites = (GenericDevicePropertyFavoriteList) GenericDeviceProperty.parseProperty(
				pglue.kCEGenericDevicePropertyRemoteFavoriteList, "{\"ID\": \"RemoteFavoriteList\", \"Value\": [{\"Id\": \"f1\", \"Name\": \"News\"}, {\"Id\": \"f2\"}]}");
		// A favourite without a Name gets an empty string, not null.
		assertEquals(2, favourites.getCount());
		assertEquals(asList("f1", "News", "f2", ""), asList(favourites.get(0).getFavoriteId(), favourites.get(0).getName(),
				favourites.get(1).getFavoriteId(), favourites.get(1).getName()));

		// Three clients: one in use by us, one in use by another client and one not in use.
		GenericDevicePropertyInUseInformation.InUseInformation inUse = ((GenericDevicePropertyInUseInformation) GenericDeviceProperty.parseProperty(
				pglue.kCEGenericDevicePropertyInUseInformation, "{\"ID\": \"InUseInformation\", \"Value\": [{\"Name\": \"Phone\", \"InUse\": true,"
						+ " \"InUseByUs\": true}, {\"Name\": \"Kitchen TV\", \"InUse\": true}, {\"Name\": \"Tablet\", \"InUse\": false}]}")).getInUseInformation();
		assertEquals(3, inUse.getClientsCount());
		assertTrue(inUse.isDeviceInUseByUs());
		// The usage message names the client that is in use and leaves out the idle one.
		assertTrue(inUse.getUsageMessageFromInfo(mContext).contains("Kitchen TV"));
		assertFalse(inUse.getUsageMessageFromInfo(mContext).contains("Tablet"));

		// Empty input gives null instead of throwing.
		assertNull(GenericDeviceProperty.parseProperty(pglue.kCEGenericDevicePropertySignalQuality, ""));
	}

	/** The release build blacklists no device: a SAT>IP server without a friendly name is not on the list. */
	@Test
	public void noDeviceIsBlacklisted() {
		// An empty friendly name is the SAT>IP case without a name, and the test expects it to be
		// accepted.
		assertFalse(Feature.isBlacklistedDevice(""));
	}
}
