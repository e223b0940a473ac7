/*
 * Tests CertificateCoder's signing, verification and key loading against a PKCS12 key store and
 * its exported certificate. Both are made once for the class in a temporary directory by running
 * the JDK's keytool. Signatures must verify from either the store or the certificate file. Keys
 * and certificates read either way must be equal, and a wrong store password must raise
 * IOException.
 */
package com.calbefen.util.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.interfaces.RSAPrivateKey;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs on a PKCS12 key store (RSA 2048) and its X.509 certificate file, made by the JDK's keytool.
 */
public class CertificateCoderTest {

	private static final String PASSWORD = "secret";

	private static String keyStore;

	private static String certificate;

	@BeforeClass
	public static void makeKeyStore() throws Exception {
		// A new temporary directory each run keeps keytool from meeting a store or certificate
		// file left by an earlier run.
		File dir = Files.createTempDirectory("certificate-coder").toFile();
		keyStore = new File(dir, "test.p12").getPath();
		certificate = new File(dir, "test.cer").getPath();
		keytool("-genkeypair", "-alias", "test", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=test",
				"-storetype", "PKCS12", "-keystore", keyStore, "-storepass", PASSWORD);
		// The certificate is exported from the same "test" entry, so file and store hold the same
		// public key, which the later comparisons need.
		keytool("-exportcert", "-alias", "test", "-keystore", keyStore, "-storepass", PASSWORD, "-file", certificate);
	}

	private static void keytool(String... args) throws Exception {
		String[] command = new String[args.length + 1];
		// Uses the keytool of the running JDK; the zero exit code is asserted so a failed setup
		// stops the class at once.
		command[0] = System.getProperty("java.home") + "/bin/keytool";
		System.arraycopy(args, 0, command, 1, args.length);
		assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
	}

	@Test
	public void verifyAcceptsWhatSignMade() throws Exception {
		byte[] sign = CertificateCoder.sign("data", keyStore, PASSWORD);
		assertTrue(CertificateCoder.verify(sign, "data", keyStore, PASSWORD));
		assertTrue(CertificateCoder.verify(sign, "data", certificate));
		// Changed data must fail verification from both key sources.
		assertFalse(CertificateCoder.verify(sign, "other", keyStore, PASSWORD));
		assertFalse(CertificateCoder.verify(sign, "other", certificate));
	}

	@Test
	public void certificateFileMatchesKeyStore() throws Exception {
		assertEquals(CertificateCoder.getCertificate(certificate), CertificateCoder.getCertificate(keyStore, PASSWORD));
		assertEquals(CertificateCoder.getPublicKey(certificate), CertificateCoder.getPublicKey(keyStore, PASSWORD));
		assertTrue(CertificateCoder.getPrivateKey(keyStore, PASSWORD) instanceof RSAPrivateKey);
	}

	@Test
	public void wrongPasswordThrows() {
		// The store cannot be opened with a wrong password.
		assertThrows(IOException.class, () -> CertificateCoder.getKeyStore(keyStore, "wrong"));
	}
}
