/*
 * Static reflection helpers that work from class names: they list a class's declared fields, pair
 * its setter or getter methods with those fields, call a named method whose parameter type is
 * given as text, build inner-class instances from a binary name, and call params2String or
 * params2Json declared on an object's superclass. getMethodInfo builds on getClassFiledNames, and
 * Storage calls both. Most helpers catch lookup failures and return null.
 */
package com.cyvonor.pelmenex.reflect;

import com.cyvonor.pelmenex.log.MsgLoger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ClassRreflector {

	/**
	 * 通过className获取类中的属性 name &type
	 * 
	 * @param className
	 *            类名
	 * @return 类中的属性name and type
	 */
	public static List<String[]> getClassFiledNames(String className) {
		// Each entry is {type name, field name}, with the type first, in the order
		// getDeclaredFields gives. A primitive field yields "int" and the like. Inherited fields
		// are not listed, and an unknown class name gives null rather than an empty list.
		List<String[]> fieldNames = new ArrayList<String[]>();
		try {
			Class<?> clazz = Class.forName(className);
			Field[] fields = clazz.getDeclaredFields();
			for (Field field : fields) {
				String fieldName = field.getName();
				String fieldType = field.getType().getName();
				String[] fieldInfo = { fieldType, fieldName };
				fieldNames.add(fieldInfo);
			}
		} catch (ClassNotFoundException e) {
			fieldNames = null;
		}
		return fieldNames;
	}

	/**
	 * 通过className获取该类中的方法 set/get
	 * 
	 * @param isSetMethod
	 *            set or get method
	 * @param className
	 *            类名
	 * @return map<属性名,{方法名,类型名}>
	 */
	public static Map<String, String[]> getMethodInfo(boolean isSetMethod,
			String className) {
		Map<String, String[]> methodInfos = new HashMap<String, String[]>();
		try {
			Class<?> clazz = Class.forName(className);
			/** 将clazz中的属性与方法对号入座. */
			clazz.getDeclaredFields();
			Method[] methods = clazz.getDeclaredMethods();
			// Each call builds a fresh list. Every matched field is removed from it below, so a
			// field pairs with at most one method.
			List<String[]> fields = getClassFiledNames(className);
			for (Method method : methods) {
				String methodName = method.getName();
				// Setter mode drops names starting with get or is, and getter mode drops names
				// starting with set. Any other method, such as toString, passes through and still
				// goes into the map.
				if (isSetMethod && methodName.startsWith("get") || 
						isSetMethod && methodName.startsWith("is")||
						!isSetMethod && methodName.startsWith("set")) {
					continue;

				}
				// Fallback key when no field matches: the name minus its first three characters,
				// lowercased, e.g. "setUserName" gives "username"; a shorter name gives "".
				String key = methodName.substring(Math.min(3, methodName.length())).toLowerCase();
				int matchedIndex = -1;
				// The first field in list order whose lowercased name appears anywhere in the
				// lowercased method name wins, and its original-case name becomes the key. For
				// example, field userName matches setUserName, because "username" is inside
				// "setusername".
				for (int i = 0; i < fields.size(); i++) {
					String tempKey = fields.get(i)[1].toLowerCase();
					// In setter mode a field named like "isOpen" is cut to "open" before matching,
					// so it can still be found inside "setOpen".
					if(isSetMethod && tempKey.startsWith("is")){
						tempKey = tempKey.substring(2);
					}
					if (methodName.toLowerCase().contains(tempKey)) {
						key = fields.get(i)[1];
						matchedIndex = i;
						break;
					}
				}
				if (matchedIndex >= 0) {
					fields.remove(matchedIndex);
				}
				// m holds {method name, type name}. In getter mode the type is the return type. In
				// setter mode it is the last parameter's type, left null for a method with no
				// parameters.
				String m[] = new String[2];
				m[0] = methodName;
				if (!isSetMethod) {
					Class<?> clas = method.getReturnType();
					String parameterType = clas.getName();
					m[1] = parameterType;
				} else {
					Class<?>[] parameterTypes = method.getParameterTypes();
					for (Class<?> clas : parameterTypes) {
						String parameterType = clas.getName();
						m[1] = parameterType;
					}
				}
				// When two methods end up with the same key, only the later one stays in the map.
				methodInfos.put(key, m);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			methodInfos = null;
		}
		return methodInfos;
	}

	/**
	 * 通过反射调用某个类的指定方法
	 * 
	 * @param instance
	 * @param className
	 * @param methodName
	 * @param paramType
	 * @param parameter
	 * @return 无参数调用时的返回值, 否则为null
	 */
	public static Object reflectSetMethodIvoke(Object instance, String className,
			String methodName, String paramType, Object parameter) {
		// Only a call with a null parameter returns a value; a call with a parameter discards the
		// method's result, so o stays null.
		Object o = null;

		if (instance == null || className == null || methodName == null) {
			return o;
		}
		try {
			Class<?> clazz = Class.forName(className);
			Method method = null;
			Class param = null;
			// Primitive names map to primitive classes, so "int" finds setX(int) but not
			// setX(Integer). Any other text is loaded as a class and needs a fully qualified name
			// such as java.lang.String.
			if(paramType == null){
				param = null;
			}else if (paramType.equals("short")) {
				param = short.class;
			} else if (paramType.equals("int")) {
				param = int.class;
			} else if (paramType.equals("long")) {
				param = long.class;
			} else if (paramType.equals("boolean")) {
				param = boolean.class;
				// Boolean values are rebuilt from their text: "true" in any case gives true, and
				// anything else, including null (read as "null"), gives false. A boolean call
				// therefore never takes the no-argument branch.
				parameter = Boolean.parseBoolean(String.valueOf(parameter));
			} else if (paramType.equals("char")) {
				param = char.class;
			} else if (paramType.equals("double")) {
				param = double.class;
			} else if (paramType.equals("float")) {
				param = float.class;
			} else if (paramType.equals("byte")) {
				param = byte.class;
			}else {
				param = Class.forName(paramType);
			}
			// getDeclaredMethod finds only methods declared on className itself, not inherited
			// ones. With a null paramType, both branches look up a no-argument method.
			if(parameter == null){
				method = clazz.getDeclaredMethod(methodName);
				o = method.invoke(instance);
			}else{
				if (param == null)
					method = clazz.getDeclaredMethod(methodName);
				else
					method = clazz.getDeclaredMethod(methodName, param);
				method.invoke(instance, parameter);
			}
		} catch (Exception e) {
			MsgLoger.e("ClassRreflector", "error", e);
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 遍历class的inner class,找到并通过反射生成对象实例
	 * 
	 * @param outerClassInstance
	 *            class instance
	 * @param innerClass
	 *            内部类name 需要得出的参数必须是一个常量字符窜
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getInterClassInstances(T outerClassInstance,
			String innerClass) {
		T t = null;
		// getClasses lists public member classes, inherited ones included. Here it only checks
		// that the outer class has some; the class actually built comes from innerClass.
		Class<?>[] classes = outerClassInstance.getClass().getClasses();
		if (classes.length != 0) {
			Class<?> inter = null;
			// innerClass must be a binary name containing "$", such as com.example.Outer$Inner;
			// without it the result is null.
			if (innerClass.indexOf("$") != -1) {
				try {
					inter = Class.forName(innerClass);
				} catch (ClassNotFoundException e1) {
					e1.printStackTrace();
				}
				try {
					// A non-static inner class's constructor takes the enclosing instance, so the
					// lookup asks for a constructor whose single parameter is the outer object's
					// runtime class. Any failure leaves t null.
					Constructor<?> cons = inter.getDeclaredConstructor(outerClassInstance.getClass());
					t = (T) cons.newInstance(outerClassInstance);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return t;
	}

	public static boolean isInternalClass(Object obj) {
		boolean isInternal = false;
		// Binary names of nested, inner, local and anonymous classes contain "$", for example
		// Outer$1.
		if (obj.getClass().getName().indexOf("$") != -1) {
			isInternal = true;
		} else {
			isInternal = false;
		}
		return isInternal;
	}

	public static String param2StringReflect(Object object) {
		Class<?> inter = object.getClass();
		String result = null;
		try {
			// Only the immediate superclass of the object's runtime class is searched, for a
			// params2String declared there with no parameters. Any failure gives null.
			Method params2String = inter.getSuperclass().getDeclaredMethod(
					"params2String");
			result = (String) params2String.invoke(object);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return result;
	}

	public static JSONObject param2JsonReflect(Object object) {
		Class<?> inter = object.getClass();
		JSONObject json = null;
		try {
			// Same lookup as param2StringReflect, this time for params2Json; the result is cast to
			// JSONObject and is null on failure.
			Method params2Json = inter.getSuperclass().getDeclaredMethod(
					"params2Json");
			json = (JSONObject) params2Json.invoke(object);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return json;
	}
	
	public static Object invokeStaticMethod(String sClassName,String sMethodName,Object[] argsObject) throws Exception{
		// Unlike the other helpers, this one throws failures to the caller. Parameter types come
		// from the arguments' runtime classes, so an Integer argument does not match an int
		// parameter. getMethod finds public methods, inherited ones included. For example, args
		// {"a", 5} look up (String, Object).
		Class<?> vclass = Class.forName(sClassName);
		
		Class[] argsClass = new Class[argsObject.length];
		
		for(int i = 0 ,j = argsObject.length - 1; i < j; i++){
			argsClass[i] = argsObject[i].getClass();
		}
		
		// the last parameter, if any, is always looked up as Object
		if (argsObject.length > 0)
			argsClass[argsObject.length - 1] = Object.class;
		
		return vclass.getMethod(sMethodName, argsClass).invoke(null, argsObject);
	}
	
}
