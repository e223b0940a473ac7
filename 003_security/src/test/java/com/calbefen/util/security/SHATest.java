package com.calbefen.util.security;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class SHATest {

	@Test
	public void encodeSHA1OfAbc() {
		byte[] digest = SHA.encodeSHA1("abc".getBytes(StandardCharsets.US_ASCII));
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", String.format("%040x", new BigInteger(1, digest)));
	}
}
