/*
 * Fills a model object from a JSON response by reflection. For each declared field whose name is a
 * key in the JSON, the value is read with the opt getter that matches the field's type. For a
 * nested model class, it recurses to fill a fresh inner instance. The value is then passed to the
 * field's setter.
 */
package com.cyvonor.pelmenex.mode;

import com.cyvonor.pelmenex.reflect.ClassRreflector;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：该类用来解析请求返回值 注意：如果返回为json数据，那么属性通常为String，类内部属性和Java属性名称一致(
 * 如后台返回json为{"access_token":"value"},那么该类属性为
 * access_token，get、set方法为setAccess_token,getAccess_token)
 */
public class ResponseParser {

	/**
	 * 返回json对象转为相应的java对象
	 */
	public static <T> T json2Oject(T mode, JSONObject jsonObject) {

		String className = mode.getClass().getName();
		List<String[]> fileds = ClassRreflector.getClassFiledNames(className);
		// true asks for setter info. Entry [0] of each array is passed as the method name and
		// entry [1] as the next argument of reflectSetMethodIvoke.
		Map<String, String[]> map_method_info = ClassRreflector.getMethodInfo(true, className);

		for (int i = 0; i < fileds.size(); i++) {

			// Entry [0] is the field's type name, compared below against primitive and wrapper
			// names.
			String filedCLass_name = fileds.get(i)[0];
			String filed_name = fileds.get(i)[1];

			Object param = null;
			try {
				// A key missing from the JSON leaves that field at its current value.
				if (!jsonObject.has(filed_name)) {
					continue;
				}
				if (filedCLass_name.equals("java.lang.String")) {
					param = jsonObject.optString(filed_name);

				}

				if (filedCLass_name.equals("boolean") || filedCLass_name.equals("java.lang.Boolean")) {
					param = jsonObject.optBoolean(filed_name);

				}

				// optInt converts numeric strings as well, so "5" becomes 5.
				if (filedCLass_name.equals("int") || filedCLass_name.equals("java.lang.Integer")) {
					param = jsonObject.optInt(filed_name);

				}

				if (filedCLass_name.equals("double") || filedCLass_name.equals("java.lang.Double")) {
					param = jsonObject.optDouble(filed_name);

				}

				if (filedCLass_name.equals("long") || filedCLass_name.equals("java.lang.Long")) {
					param = jsonObject.optLong(filed_name);

				}

				if (filedCLass_name.equals("org.json.JSONObject")) {
					param = jsonObject.optJSONObject(filed_name);

				}

				if (filedCLass_name.equals("org.json.JSONArray")) {
					param = jsonObject.optJSONArray(filed_name);

				}

				// Non-null only when the field's type is a nested model class. That instance is
				// the target of the recursive fill.
				T mode_class = ClassRreflector.getInterClassInstances(mode, filedCLass_name);

				if (mode_class != null) {
					// A nested-class field matched none of the checks above, so its value is read here.
					param = jsonObject.opt(filed_name);
					String type = param.getClass().getName();
					if (type.equals(JSONObject.class.getName()) || type.equals(JSONArray.class.getName())) {
						// The recursion fills mode_class, and the filled instance becomes the
						// value handed to the setter.
						param = json2Oject(mode_class, new JSONObject(String.valueOf(param)));

					}

				}
				if (param != null) {
					// Fields without a setter are skipped even when the JSON has a value for them.
					if (map_method_info.get(filed_name) != null) {

						ClassRreflector.reflectSetMethodIvoke(mode, className, map_method_info.get(filed_name)[0],
								map_method_info.get(filed_name)[1], param);
					}

				}
			} catch (JSONException e) {

				// A JSON error skips only the current field, and the loop goes on with the rest.
				e.printStackTrace();
			}
		}
		// Returns the same object that was passed in, now filled.
		return mode;
	}

}
