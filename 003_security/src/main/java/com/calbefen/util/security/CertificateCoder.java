/*
 * Loads X.509 certificates and PKCS12 key stores from file paths and uses their keys to make and
 * check SHA1withRSA signatures over a string's bytes. The key-store methods take whichever alias
 * the store enumerates first, so a store with several entries yields that one entry. Signatures
 * from sign are checked by the password-taking verify on the same store, or by the three-argument
 * verify against a matching certificate file. Every call reopens and reloads its file, and nothing
 * is cached between calls.
 */
package com.calbefen.util.security;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Enumeration;

public class CertificateCoder {

	private final static String SIGNATURE_ALGORITHM = "SHA1withRSA";
	private final static String CERT_TYPE = "X.509";
	private final static String KEY_STORE = "PKCS12";

	public static Certificate getCertificate(String certificatePath) throws CertificateException, IOException {
		CertificateFactory cf = CertificateFactory.getInstance(CERT_TYPE);
		FileInputStream is = new FileInputStream(certificatePath);
		Certificate certificate = cf.generateCertificate(is);
		is.close();
		return certificate;
	}

	public static PublicKey getPublicKey(String certificatePath) throws CertificateException, IOException {
		Certificate certificate = getCertificate(certificatePath);
		return certificate.getPublicKey();
	}

	public static KeyStore getKeyStore(String keyStorePath, String password) throws Exception {
		KeyStore ks = KeyStore.getInstance(KEY_STORE);
		FileInputStream is = new FileInputStream(keyStorePath);
		// The password is needed here to load the store, and getPrivateKey reuses it as the key's
		// own password.
		ks.load(is, password.toCharArray());
		is.close();
		return ks;
	}

	/**
	 * Returns the certificate stored under the first alias of the key store.
	 */
	public static Certificate getCertificate(String keyStorePath, String password) throws Exception {
		KeyStore ks = getKeyStore(keyStorePath, password);
		Enumeration<String> enumeration = ks.aliases();
		// An empty store has no first alias, so nextElement throws NoSuchElementException.
		String alias = enumeration.nextElement();
		return ks.getCertificate(alias);
	}

	/**
	 * Returns the private key stored under the first alias of the key store,
	 * protected by the key store password.
	 */
	public static PrivateKey getPrivateKey(String keyStorePath, String password) throws Exception {
		KeyStore ks = getKeyStore(keyStorePath, password);
		Enumeration<String> enumeration = ks.aliases();
		String alias = enumeration.nextElement();
		// KeyStore.getKey returns null when the alias holds no key entry, and the cast lets that
		// null through.
		return (PrivateKey) ks.getKey(alias, password.toCharArray());
	}

	public static PublicKey getPublicKey(String keyStorePath, String password) throws Exception {
		Certificate certificate = getCertificate(keyStorePath, password);
		return certificate.getPublicKey();
	}

	public static byte[] sign(String data, String keyStorePath, String password) throws Exception {
		PrivateKey pk = getPrivateKey(keyStorePath, password);
		Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
		signature.initSign(pk);
		// getBytes uses the platform default charset, so signing and verifying must run under the
		// same default for non-ASCII data to match.
		signature.update(data.getBytes());
		return signature.sign();
	}

	public static boolean verify(byte[] sign, String data, String keyStorePath, String password) throws Exception {
		PublicKey pk = getPublicKey(keyStorePath, password);
		Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
		signature.initVerify(pk);
		signature.update(data.getBytes());
		return signature.verify(sign);
	}

	/**
	 * Verifies against the public key of an X.509 certificate file.
	 */
	public static boolean verify(byte[] sign, String data, String keyStorePath) throws Exception {
		// This resolves to the single-argument getPublicKey, so the path is read as an X.509
		// certificate file rather than a key store.
		PublicKey pk = getPublicKey(keyStorePath);
		Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
		signature.initVerify(pk);
		signature.update(data.getBytes());
		return signature.verify(sign);
	}
}
