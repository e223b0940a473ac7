/*
 * Checks that Base64Util's standard and URL encoders round-trip text with non-ASCII characters;
 * the expected forms of "hi" show the URL form writing '.' where the standard form pads with '='.
 */
package com.calbefen.util.security;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Base64UtilTest {

	private static final String TEXT = "h\u00e9llo \u4e16\u754c";

	@Test
	public void base64RoundTrip() throws Exception {
		assertEquals("aGk=", Base64Util.base64Encode("hi"));
		assertEquals(TEXT, Base64Util.base64Decode(Base64Util.base64Encode(TEXT)));
	}

	@Test
	public void urlBase64RoundTrip() throws Exception {
		assertEquals("aGk.", Base64Util.urlBase64Encode("hi"));
		assertEquals(TEXT, Base64Util.urlBase64Decode(Base64Util.urlBase64Encode(TEXT)));
	}
}
