package com.britevan.eyetv.portablelib.swig;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class SwigEnumTest {
	/** Values that are not array positions are found by the loop; an unknown value throws. */
	@Test
	public void swigToEnumFindsNegativeResultsAndRejectsUnknownValues() {
		assertSame(eCEGenericDeviceResult.kCEGenericDeviceResultOK, eCEGenericDeviceResult.swigToEnum(0));
		int noSignal = eCEGenericDeviceResult.kCEGenericDeviceResultNoSignal.swigValue();
		assertSame(eCEGenericDeviceResult.kCEGenericDeviceResultNoSignal, eCEGenericDeviceResult.swigToEnum(noSignal));
		assertSame(eCEGenericDeviceResult.kCEGenericDeviceResultNotOwning, eCEGenericDeviceResult.swigToEnum(noSignal - 1));
		try {
			eCEGenericDeviceResult.swigToEnum(12345);
			throw new AssertionError("unknown value accepted");
		} catch (IllegalArgumentException expected) {
		}
	}
}
