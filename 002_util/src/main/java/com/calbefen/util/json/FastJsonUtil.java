/*
 * Converts objects to and from JSON with fastjson, writing null fields instead of dropping them.
 */
package com.calbefen.util.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;

public final class FastJsonUtil {
	
	/**
	 * Null booleans become false, strings "", lists [] and numbers 0; other null fields are
	 * written as null.
	 */
	private static final SerializerFeature[] features = {
		SerializerFeature.WriteMapNullValue,//输出空值字段
		SerializerFeature.WriteNullBooleanAsFalse,//boolean为null时输出false
		SerializerFeature.WriteNullStringAsEmpty,//String null to empty
		SerializerFeature.WriteNullListAsEmpty,//List null to empty
		SerializerFeature.WriteNullNumberAsZero//Number null to zero
	};
	
	private static final SerializeFilter[] filters = {new ValueToEmptyFilter()};
	
	public static String objToJson(Object obj) {
        return JSON.toJSONString(obj,features);
    }
	
	/**
	 * Returns Object, so callers cast to the type of clazz.
	 */
	public static Object jsonToObj(String json, Class<? extends Object> clazz) {
        return JSON.parseObject(json, clazz);
    }
	
	/**
	 * Same output as objToJson, but each value also passes through ValueToEmptyFilter.
	 */
	public static String objToJsonWriteNullToEmpty(Object obj) {
		return JSON.toJSONString(obj, filters, features);
	}
}
