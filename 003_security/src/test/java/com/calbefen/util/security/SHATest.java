/*
 * Checks SHA.encodeSHA1 against a fixed digest of "abc", and checks that calls from two threads at
 * once return that same digest.
 */
package com.calbefen.util.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.IntStream;

import org.junit.Test;

public class SHATest {

	@Test
	public void encodeSHA1OfAbc() {
		byte[] digest = SHA.encodeSHA1("abc".getBytes(StandardCharsets.US_ASCII));
		// Signum 1 makes BigInteger read the bytes as positive, and %040x pads to 40 hex digits so
		// leading zero bytes are kept.
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", String.format("%040x", new BigInteger(1, digest)));
	}

	@Test
	public void encodeSHA1FromTwoThreadsAtOnce() throws Exception {
		byte[] data = "abc".getBytes(StandardCharsets.US_ASCII);
		byte[] expected = SHA.encodeSHA1(data);
		// Each task hashes 100000 times and compares with the single-threaded result; allMatch
		// stops at the first mismatch, so any interference between concurrent calls shows as
		// false.
		Callable<Boolean> hashes = () -> IntStream.range(0, 100000)
				.allMatch(i -> Arrays.equals(expected, SHA.encodeSHA1(data)));
		ExecutorService threads = Executors.newFixedThreadPool(2);
		List<Future<Boolean>> results = threads.invokeAll(Arrays.asList(hashes, hashes));
		threads.shutdown();
		for (Future<Boolean> result : results) {
			assertTrue(result.get());
		}
	}
}
