package com.calbefen.util.json;

import com.alibaba.fastjson.serializer.ValueFilter;

/**
 * Writes every null value as an empty string and passes every other value through unchanged.
 */
public class ValueToEmptyFilter implements ValueFilter {

	@Override
	public Object process(Object object, String name, Object value) {
		return value == null ? "" : value;
	}
}
