package com.calbefen.util.security;

import java.io.UnsupportedEncodingException;

import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.UrlBase64;

/**
 * 添加执行<code>org.bouncycastle.util.encoders.Base64</code>的UTF-8编码和解码
 *
 */
public class Base64Util {
	
	private static final String ENCODING = "UTF-8";
	
	/**
	 * 使用指定编码进行Base64编码
	 * @param data 待编码数据
	 * @return 编码后的字符串
	 * @throws UnsupportedEncodingException
	 */
	public static String base64Encode(String data) throws UnsupportedEncodingException{
		// Both the input text and the Base64 output are handled as UTF-8, so
		// base64Decode(base64Encode(s)) returns s, and "hi" encodes to "aGk=".
		return new String(Base64.encode(data.getBytes(ENCODING)), ENCODING);
	}
	
	/**
	 * 使用指定编码进行Base64解码
	 * @param data 编码后数据
	 * @return 解码后的字符串
	 * @throws UnsupportedEncodingException
	 */
	public static String base64Decode(String data) throws UnsupportedEncodingException{
		return new String(Base64.decode(data.getBytes(ENCODING)), ENCODING);
	}

	/**
	 * 使用指定编码进行Base64编码
	 * @param data 待编码数据
	 * @return 编码后的字符串
	 * @throws UnsupportedEncodingException
	 */
	public static String urlBase64Encode(String data) throws UnsupportedEncodingException{
		// The URL-safe alphabet swaps '+' and '/' for '-' and '_' and pads with '.', so "hi"
		// becomes "aGk.".
		return new String(UrlBase64.encode(data.getBytes(ENCODING)), ENCODING);
	}
	
	/**
	 * 使用指定编码进行Base64解码
	 * @param data 编码后数据
	 * @return 解码后的字符串
	 * @throws UnsupportedEncodingException
	 */
	public static String urlBase64Decode(String data) throws UnsupportedEncodingException{
		return new String(UrlBase64.decode(data.getBytes(ENCODING)), ENCODING);
	}
}
