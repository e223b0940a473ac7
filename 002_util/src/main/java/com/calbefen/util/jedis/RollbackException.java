package com.calbefen.util.jedis;

/**
 * Thrown by an ICustomer when the work on a key and its value has to be rolled back.
 */
public class RollbackException extends Exception {

	private static final long serialVersionUID = 1L;
}
