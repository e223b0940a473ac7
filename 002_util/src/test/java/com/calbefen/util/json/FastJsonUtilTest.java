/*
 * Checks FastJsonUtil parsing and serialization on a bean whose boxed and list fields start as
 * null. objToJson writes those nulls as defaults (false, 0, []). objToJsonWriteNullToEmpty writes
 * each of them as an empty string.
 */
package com.calbefen.util.json;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class FastJsonUtilTest {

	public static class Item {
		public String name;
		public Boolean paid;
		public Integer qty;
		public List<String> tags;
	}

	/**
	 * Only name is set, so the other three fields stay null.
	 */
	private static Item pen() {
		Item item = new Item();
		item.name = "pen";
		return item;
	}

	@Test
	public void objToJsonWritesNullDefaults() {
		assertEquals("{\"name\":\"pen\",\"paid\":false,\"qty\":0,\"tags\":[]}", FastJsonUtil.objToJson(pen()));
	}

	@Test
	public void jsonToObjFillsTheClass() {
		Item item = (Item) FastJsonUtil.jsonToObj("{\"name\":\"pen\",\"qty\":2,\"tags\":[\"red\"]}", Item.class);
		assertEquals("pen", item.name);
		assertEquals(Integer.valueOf(2), item.qty);
		assertEquals("red", item.tags.get(0));
	}

	@Test
	public void objToJsonWriteNullToEmptyWritesEmptyStrings() {
		assertEquals("{\"name\":\"pen\",\"paid\":\"\",\"qty\":\"\",\"tags\":\"\"}",
				FastJsonUtil.objToJsonWriteNullToEmpty(pen()));
	}
}
