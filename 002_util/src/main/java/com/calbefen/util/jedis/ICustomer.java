/*
 * Callback given a key and its value; implementations may throw RollbackException.
 */
package com.calbefen.util.jedis;

public interface ICustomer {
	void customer(String key,String value) throws RollbackException;
}
