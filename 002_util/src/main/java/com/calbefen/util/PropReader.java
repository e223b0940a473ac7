package com.calbefen.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Reads a properties file from the class path.
 */
public class PropReader {

	private final Properties props = new Properties();

	/**
	 * Loads the class-path resource at path; a missing resource ends in a NullPointerException.
	 * 
	 * @param path
	 *            resource path, such as "/redis.properties"
	 */
	public PropReader(String path) {
		try (InputStream is = PropReader.class.getResourceAsStream(path)) {
			props.load(is);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * @param key
	 * @return the value of key, or null when the file has no such key
	 */
	public String readProperty(String key) {
		return props.getProperty(key);
	}
}
