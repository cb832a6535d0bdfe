package com.syravan.ctc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.content.pm.Signature;

import com.android.vending.licensing.ValidationException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomObfuscatorTest {

	private final CustomObfuscator obfuscator = new CustomObfuscator();

	@Before
	public void setUp() {
		// These statics are set before each test and set to null after, so no test sees values
		// left over from another.
		CustomObfuscator.androidId = "9774d56d682e549c";
		CustomObfuscator.signature = new Signature("30313233");
	}

	@After
	public void tearDown() {
		CustomObfuscator.androidId = null;
		CustomObfuscator.signature = null;
	}

	private void assertRefused(String stored) {
		try {
			obfuscator.unobfuscate(stored);
			fail("accepted " + stored);
		} catch (ValidationException expected) {
		}
	}

	@Test
	public void obfuscatedValuesRoundTripAndBadOnesAreRefused() throws Exception {
		String stored = obfuscator.obfuscate("score=12345");
		assertFalse(stored.contains("score"));
		assertEquals("score=12345", obfuscator.unobfuscate(stored));

		// Everything before the last ';' is kept and a ";0" tail appended, so a replaced signature
		// must be refused, and so must a value written twice.
		String message = stored.substring(0, stored.lastIndexOf(';'));
		assertRefused(message + ";0");
		assertRefused(stored + ";" + stored);
		// Only the appended signature, no value.
		String empty = obfuscator.obfuscate("");
		assertRefused(empty);
	}

	@Test
	public void type2ValuesRoundTripOnlyWithTheirKeyAndChecksum() {
		String stored = CustomObfuscator.obfuscateType2("unlock", 7, 3); // score 7, type 3
		assertFalse(stored.startsWith("u"));
		assertEquals(3, CustomObfuscator.unobfuscateType2(stored, "unlock"));

		// -1001 is the failure result for a wrong key, for a replaced tail after the last ';', and
		// for a string with no ';' at all.
		assertEquals(-1001, CustomObfuscator.unobfuscateType2(stored, "other"));
		assertEquals(-1001, CustomObfuscator.unobfuscateType2(stored.substring(0, stored.lastIndexOf(';')) + ";0", "unlock"));
		assertEquals(-1001, CustomObfuscator.unobfuscateType2("no delimiter", "unlock"));
	}
}
