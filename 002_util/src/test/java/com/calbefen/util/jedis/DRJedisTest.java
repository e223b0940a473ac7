/*
 * Runs DRJedis against a live Redis server. A value written through one pooled connection must be
 * visible through a later pooled one and through a direct connection. An ICustomer lambda may ask
 * for rollback by throwing RollbackException.
 */
package com.calbefen.util.jedis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import redis.clients.jedis.Jedis;

/**
 * Needs the Redis server that .ci/run starts on localhost:6379.
 */
public class DRJedisTest {

	private static final String KEY = "DRJedisTest:key";

	@Test
	public void pooledAndDirectConnectionsShareTheServer() {
		Jedis pooled = DRJedis.getJedisPool();
		pooled.set(KEY, "v");
		DRJedis.returnResource(pooled);
		// Returning null must not throw.
		DRJedis.returnResource(null);
		pooled = DRJedis.getJedisPool();
		assertEquals("v", pooled.get(KEY));
		DRJedis.returnResource(pooled);
		try (Jedis direct = DRJedis.getJedis()) {
			assertEquals("v", direct.get(KEY));
			// Deleting the key lets later runs start from an empty key.
			direct.del(KEY);
		}
	}

	@Test
	public void customerMayRollBack() {
		ICustomer customer = (key, value) -> {
			if (value == null) {
				throw new RollbackException();
			}
		};
		assertThrows(RollbackException.class, () -> customer.customer(KEY, null));
	}
}
