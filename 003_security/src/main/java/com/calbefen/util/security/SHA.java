/*
 * Computes SHA-1 digests through one MessageDigest that is created once when the class loads and
 * is shared by all callers.
 */
package com.calbefen.util.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA编码
 */
public class SHA {

	/**
	 * 消息摘要操作对象
	 */
	private static MessageDigest SHA = null;

	/**
	 * 摘要算法
	 */
	private static final String SHA_1 = "SHA";

	/**
	 * 初始化SHA_1摘要
	 */
	static {
		try {
			SHA = MessageDigest.getInstance(SHA_1);
		} catch (NoSuchAlgorithmException e) {
			// If the algorithm is unavailable, SHA stays null and encodeSHA1 throws
			// NullPointerException.
			e.printStackTrace();
		}
	}

	/**
	 * SHA编码
	 * 
	 * @param data
	 *            待编码的数据
	 * 
	 * @return 编码后的结果
	 */
	public static synchronized byte[] encodeSHA1(byte[] data) {
		// Synchronized because the shared digest is stateful.
		return SHA.digest(data);
	}
}
