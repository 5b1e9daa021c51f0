/*
 * Turns a request model's own fields into request parameters by reflection. For each field that
 * has a getter, the getter's value is read and null values are dropped. A value whose type is a
 * nested class is turned into JSON text, and that text is encrypted with SecretHelper when a key
 * is given. The result is either a "name=value&name=value" string or a name-to-value map, which
 * params2Json wraps in a JSONObject.
 */
package com.cyvonor.pelmenex.mode;

import com.cyvonor.pelmenex.reflect.ClassRreflector;
import com.cyvonor.pelmenex.utils.SecretHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Class描述：请求参数基类
 */
public abstract class BaseMode {
	
	/**
	 * Adds a leading "&" so the string can follow a URL that already ends in "?" or has other
	 * query text. Fields a=1 and b=2 give "&a=1&b=2".
	 */
	public String params2StringForGet(){
		return "&"+params2String();
	}

	public String params2String() {
		return params2EncrypedString(null);
	}

	/**
	 * Values are appended as raw toString text with no URL encoding. With a null key, nested
	 * objects are sent as plain JSON text.
	 */
	public String params2EncrypedString(String key) {

		String className = this.getClass().getName();
		List<String[]> fileds = ClassRreflector.getClassFiledNames(className);
		Map<String, String[]> map_method_info = ClassRreflector.getMethodInfo(false, className);
		StringBuffer param = new StringBuffer();

		for (String[] filed : fileds) {

			// The getter map is keyed by field name (filed[1]), and entry [0] is the getter's
			// name. Fields without a getter are skipped.
			String[] mtd_value = map_method_info.get(filed[1]);
			if (mtd_value != null) {
				String mtd_name = mtd_value[0];
				String fiedName = filed[1];

				// Calls the getter with no arguments.
				Object object = ClassRreflector.reflectSetMethodIvoke(this, className, mtd_name, null, null);
				if (object != null) {
					String data = object.toString();
					// 是否是内部类
					if (ClassRreflector.isInternalClass(object)) {
						// 把内部类转换成json串
						JSONObject jsonject = ClassRreflector.param2JsonReflect(object);

						if (key != null) {
							// Only nested-class values are encrypted. Plain values are always sent
							// as their toString text.
							data = SecretHelper.encrypt(jsonject.toString(), key);

						} else {

							data = jsonject.toString();

						}

					}
					param.append("&");
					param.append(fiedName+"=" + data);
				}
			}

		}
		// Drops the leading '&'; if no field produced a value the result is "".
		return param.length() == 0 ? "" : param.toString().substring(1);
	}
	
	public JSONObject params2Json(){
		return new JSONObject(params2Map());
	}

	public Map<String, Object> params2Map() {
		return params2EncryptedMap(null);
	}

	/**
	 * Walks the fields the same way as params2EncrypedString, but plain values keep their own
	 * objects. A JSONObject built from this map therefore keeps numbers and booleans typed instead
	 * of turning them into strings.
	 */
	public Map<String, Object> params2EncryptedMap(String key) {

		String className = this.getClass().getName();
		List<String[]> fileds = ClassRreflector.getClassFiledNames(className);
		Map<String, String[]> map_method_info = ClassRreflector.getMethodInfo(false, className);
		Map<String, Object> map = new HashMap<String, Object>();

		for (String[] filed : fileds) {

			String[] mtd_value = map_method_info.get(filed[1]);
			if (mtd_value != null) {
				String mtd_name = mtd_value[0];
				String fiedName = filed[1];

				Object object = ClassRreflector.reflectSetMethodIvoke(this, className, mtd_name, null, null);
				if (object != null) {
					// 是否是内部类
					if (ClassRreflector.isInternalClass(object)) {
						// 把内部类转换成json串
						JSONObject jsonject = ClassRreflector.param2JsonReflect(object);

						if (key != null) {
							object = SecretHelper.encrypt(jsonject.toString(), key);

						} else {

							object = jsonject.toString();

						}

					}
					// Keys come from a HashMap, so the order of entries does not follow field
					// order.
					map.put(fiedName, object);
				}
			}

		}
		return map;
	}
}
