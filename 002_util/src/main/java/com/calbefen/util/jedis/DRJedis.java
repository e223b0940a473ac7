/*
 * Builds one shared Jedis connection pool from /redis.properties when the class first loads, then
 * hands out connections from it. Callers borrow a connection with getJedisPool and must give it
 * back through returnResource when done. getJedis instead opens a separate unpooled connection on
 * each call. The pool, the loaded properties and the key prefix are static and shared by every
 * caller.
 */
package com.calbefen.util.jedis;

import com.calbefen.util.PropReader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.exceptions.JedisConnectionException;

public final class DRJedis {
	
	private static Log log = LogFactory.getLog(DRJedis.class);
	
	private static JedisPool pool;

	private static PropReader pd;

	static String prefix = "";

	static {
		try {
			pd = new PropReader("/redis.properties");
			log.info("加载配置文件成功");
		} catch (NullPointerException e) {
			log.error("redis.properties 不存在, 无法加载redis配置", e);
		}
		// A blank or "null" prefix property gives "", otherwise an underscore is appended, so
		// "app" becomes "app_".
		prefix = pd.readProperty("prefix");
		if (null==prefix||"".equals(prefix.trim())||"null".equals(prefix.trim())) {
			prefix = "";
		}
		else {
			prefix += "_";
		}
		JedisPoolConfig config = new JedisPoolConfig();
		config.setBlockWhenExhausted(Boolean.parseBoolean(pd
				.readProperty("blockWhenExhausted")));
		config.setMaxIdle(Integer.parseInt(pd.readProperty("maxIdle")));
		config.setMaxTotal(Integer.parseInt(pd.readProperty("maxTotal")));
		config.setMaxWaitMillis(Integer.parseInt(pd.readProperty("maxWaitMillis")));
		config.setMinIdle(Integer.parseInt(pd.readProperty("minIdle")));
		config.setNumTestsPerEvictionRun(Integer.parseInt(pd
				.readProperty("numTestsPerEvictionRun")));
		config.setSoftMinEvictableIdleTimeMillis(Integer.parseInt(pd
				.readProperty("softMinEvictableIdleTimeMillis")));
		config.setTestOnBorrow(Boolean.parseBoolean(pd.readProperty("testOnBorrow")));
		// Connections are validated on return whatever the properties file says.
		config.setTestOnReturn(true);
		config.setTestWhileIdle(Boolean.parseBoolean(pd.readProperty("testWhileIdle")));
		config.setTimeBetweenEvictionRunsMillis(Integer.parseInt(pd
				.readProperty("timeBetweenEvictionRunsMillis")));
		String password = pd.readProperty("password");
		// A non-blank password selects the authenticating pool constructor; host, port and timeout
		// are read the same way in both branches.
		if (password != null && password.trim().length() > 0) {
			try {
				pool = new JedisPool(config, pd.readProperty("host"),
						Integer.parseInt(pd.readProperty("port")),
						Integer.parseInt(pd.readProperty("timeout")), password);
			} catch (Exception e) {
				// A failure here leaves pool null, which getJedisPool reports by returning null.
				log.error("创建jedispool失败", e);
			}
		}else{
			try {
				pool = new JedisPool(config, pd.readProperty("host"),
						Integer.parseInt(pd.readProperty("port")),
						Integer.parseInt(pd.readProperty("timeout")));
			} catch (Exception e) {
				log.error("创建jedispool失败", e);
			}
		}
		
		if (pool != null) {
			log.info("创建jedispool成功");
		}
	}

	@Deprecated
	public static Jedis getJedis() {
		// Opens a fresh connection outside the pool; the caller owns it, and null comes back if
		// connecting or authenticating fails.
		Jedis jedis = null;
		try {
			jedis = new Jedis(pd.readProperty("host"),
					Integer.parseInt(pd.readProperty("port")),
					Integer.parseInt(pd.readProperty("timeout")));
			String password = pd.readProperty("password");
			if (password != null && password.trim().length() > 0) {
				jedis.auth(password);
			}
		} catch (Exception e) {
			log.error("创建jedis失败", e);
		}
		return jedis;
	}

	// retries on connection failure, waiting a second between attempts; returns null once it gives up
	public static Jedis getJedisPool() {
		// No pool was made from the properties, so there is nothing to connect through.
		if (pool == null) {
			return null;
		}
		// total is failures plus one: the first failure makes it 2 and retries, the second makes
		// it 3 and gives up, so at most two borrows are tried.
		int total=1;
		while (true) {
			try {
				return pool.getResource();
			} catch (JedisConnectionException e) {
				log.error("redis 链接失败已超过"+total+"次，请检查服务器...", e);
				total++;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					// An interrupt during the wait is only logged and the loop carries on.
					log.error(e);
				}
				if (total>=3) {
					log.error("redis 链接失败已超过3次，redis已失效");
					return null;
				}
			}
		}
	}

	/**
	 * close on a pooled connection returns it to its pool; null is ignored so a failed borrow can
	 * be passed straight through.
	 */
	public static void returnResource(Jedis jedis) {
		if (jedis != null) {
			jedis.close();
		}
	}
}
