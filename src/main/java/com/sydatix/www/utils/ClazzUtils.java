/*
 * Reflection helpers that check whether a class or package name resolves, read public static
 * fields, list the top-level class names of a package, and read generic type arguments from
 * fields, method parameters and return types. getClazzName asks the context class loader for the
 * package's resources. It hands each file URL to getAllClassNameByFile and each jar URL to
 * getAllClassNameByJar, merging their lists. isJavaClass separates built-in types from bean
 * classes; JSONUtil combines it with getGenericFieldTypes(Field) to choose how list elements are
 * converted.
 */
package com.sydatix.www.utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ClazzUtils {
	private static final String CLASS_SUFFIX = ".class";
	private static final String PACKAGE_SEPARATOR = ".";
	/**
	 * On a Unix-like system this is "/classes/"; getAllClassNameByFile takes the class name from
	 * the path after it.
	 */
	private static final String CLASS_FILE_PREFIX = File.separator + "classes" + File.separator;

	/**
	 * Any exception from forName, such as ClassNotFoundException, gives false; forName also runs
	 * the class's static initializer on first load.
	 */
	public static boolean classIsValid(String className){
		try {
			Class.forName(className);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Reads a public static field, e.g. BuildConfig.SDK_VERSION. A missing class or field throws.
	 */
	public static Object getStaticProperty(String className, String fieldName) throws Exception {
		return Class.forName(className).getField(fieldName).get(null);
	}

	/**
	 * Derives class names from the path after "/classes/", so ".../classes/com/a/B.class" gives
	 * "com.a.B". With recursive true, subdirectories are walked recursively; with false, only direct
	 * files count. Names containing '$' (nested or anonymous classes) are dropped.
	 */
	private static List<String> getAllClassNameByFile(File src, boolean recursive) {
		List<String> classNameList = new ArrayList<String>();
		// A missing file or directory gives an empty list.
		if (!src.exists()) {
			return classNameList;
		}
		if (src.isFile()) {
			String path = src.getPath();
			if (path.endsWith(CLASS_SUFFIX)) {
				String clazzName = path;
				clazzName = clazzName.replace(CLASS_SUFFIX, "");
				int prefixIndex = clazzName.indexOf(CLASS_FILE_PREFIX);
				String className = clazzName.substring(prefixIndex + CLASS_FILE_PREFIX.length()).replace(File.separator, PACKAGE_SEPARATOR);
				if (-1 == className.indexOf("$")) {
					classNameList.add(className);
				}
			}
			return classNameList;
		}
		// listFiles returns null when src cannot be listed; both null and an empty directory give
		// an empty list.
		File[] flist = src.listFiles();
		if (flist == null || flist.length <= 0) {
			return classNameList;
		}
		for (File file : flist) {
			if (recursive) {
				// In recursive mode every child goes through this method again, which handles
				// plain files in the isFile branch above.
				classNameList.addAll(getAllClassNameByFile(file, recursive));
			} else {
				if (!file.isFile()) {
					continue;
				}
				String path = file.getPath();
				if (path.endsWith(CLASS_SUFFIX)) {
					String clazzName = path;
					clazzName = clazzName.replace(CLASS_SUFFIX, "");
					int prefixIndex = clazzName.indexOf(CLASS_FILE_PREFIX);
					String className = clazzName.substring(prefixIndex + CLASS_FILE_PREFIX.length()).replace(File.separator, PACKAGE_SEPARATOR);
					if (-1 == className.indexOf("$")) {
						classNameList.add(className);
					}
				}
			}
		}
		return classNameList;
	}


	/**
	 * Scans every entry in the jar, not just the package. With nested true a name counts when it
	 * starts with packageName; with false its package must equal packageName exactly. Names with
	 * '$' are dropped.
	 */
	private static List<String> getAllClassNameByJar(JarFile jarFile, String packageName, boolean nested) {
		List<String> classNameList = new ArrayList<String>();
		Enumeration<JarEntry> entries = jarFile.entries();
		while (entries.hasMoreElements()) {
			JarEntry jarEntry = entries.nextElement();
			String entryName = jarEntry.getName();
			if (entryName.endsWith(CLASS_SUFFIX)) {
				String clazzName = entryName.replace(CLASS_SUFFIX, "")
						.replace("/", PACKAGE_SEPARATOR);
				if (nested) {
					if (clazzName.startsWith(packageName)) {
						if (-1 == clazzName.indexOf("$")) {
							classNameList.add(clazzName);
						}
					}
				}
				else {
					// The package is the text before the last dot: "com.a.B" gives "com.a", and a
					// name without a dot gives "" through Math.max(0, -1).
					String myPackage = clazzName.substring(0,Math.max(0, clazzName.lastIndexOf(".")));
					if (packageName.equals(myPackage)) {
						if (-1 == clazzName.indexOf("$")) {
							classNameList.add(clazzName);
						}
					}
				}
			}
		}
		return classNameList;
	}

	public static List<String> getClazzName(String packageName, boolean childPackage) {
		List<String> clazzNameList = new ArrayList<String>();
		// The package becomes a resource path, e.g. "com.a" gives "com/a".
		String pathName = packageName.replaceAll("\\.", "/");
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		Enumeration<URL> urls;
		try {
			urls = loader.getResources(pathName);
			while (urls.hasMoreElements()) {
				URL packageUrl = urls.nextElement();
				if(packageUrl != null){
					String protocol = packageUrl.getProtocol();
					// Only file and jar URLs are read; other protocols are skipped.
					if ("file".equals(protocol)) {
						String packagePath = packageUrl.getPath();
						clazzNameList.addAll(getAllClassNameByFile(new File(packagePath), childPackage));
					} else if ("jar".equals(protocol)) {
						JarFile jarFile = null;
						try {
							// A jar that cannot be opened is printed and skipped, and the
							// remaining URLs are still read.
							jarFile = ((JarURLConnection) packageUrl.openConnection()).getJarFile();
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (jarFile != null) {
							clazzNameList.addAll(getAllClassNameByJar(jarFile, packageName, childPackage));
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return clazzNameList;
	}

	/**
	 * getField finds only public fields, inherited ones included. A missing field or a type
	 * without arguments gives null; this overload catches only NoSuchFieldException, so a cast
	 * failure in the loop below reaches the caller.
	 */
	public static Class[] getGenericFieldTypes(Class cls,String fieldName) {
		try {
			Field field = cls.getField(fieldName);
			Type ptype = field.getGenericType();
			if (ptype instanceof ParameterizedType) {
				Type[] types = ((ParameterizedType) ptype).getActualTypeArguments();
				// every type argument is expected to be a Class
				for(Type type : types){
					Class cl = (Class) type;
				}
				// Copies the arguments into a Class array, e.g. a field declared as List<Foo>
				// gives [Foo].
				return Arrays.copyOf(types, types.length, Class[].class);
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the raw type arguments of the field's declared type, or null when it has none. Every
	 * exception, including a failed cast in the loop, is printed and gives null, which JSONUtil
	 * then treats as a list with no element type.
	 */
	public static Type[] getGenericFieldTypes(Field field) {
		try {
			Type ptype = field.getGenericType();
			if (ptype instanceof ParameterizedType) {
				Type[] types = ((ParameterizedType) ptype).getActualTypeArguments();
				// every type argument is expected to be a Class
				for(Type type : types){
					Class cl = (Class) type;
				}
				return types;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Looks up a public method named methodName that takes exactly one List parameter and returns
	 * the type arguments of its first parameterized parameter, e.g. setItems(List<Foo>) gives
	 * [Foo]; otherwise it returns null.
	 */
	public static Class[] getMethodParameterTypes(Class cls,String methodName){
		try {
			Method met = cls.getMethod(methodName,List.class);
			Type[] parameterTypes = met.getGenericParameterTypes();
			for (Type parameterType : parameterTypes) {
				if(parameterType instanceof ParameterizedType){
					Type[] types = ((ParameterizedType) parameterType).getActualTypeArguments();
					// every type argument is expected to be a Class
					for(Type type : types){
						Class cl = (Class) type;
					}
					return Arrays.copyOf(types, types.length, Class[].class);
				}
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Looks up a public method with no parameters; a return type List<Foo> gives [Foo], and a
	 * non-generic return type gives null.
	 */
	public static Class[] getMethodReturnType(Class cls,String methodName){
		try {
			Method met = cls.getMethod(methodName);
			Type type = met.getGenericReturnType();
			if(type instanceof ParameterizedType){
				Type[] types = ((ParameterizedType) type).getActualTypeArguments();
				// every type argument is expected to be a Class
				for(Type argType : types){
					Class cl = (Class) argType;
				}
				return Arrays.copyOf(types, types.length, Class[].class);
			}

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * True for String, Date, and long, double, int, float and boolean in primitive or boxed form.
	 * Also true for List, Map and their supertypes, and for any class whose getClassLoader()
	 * returns null.
	 */
	public static boolean isJavaClass(Class<?> clz) {
		if (clz.equals(Long.class) || clz.equals(long.class)) {//Long
			return true;
		}
		else if(clz.equals(String.class)){//String
			return true;
		}
		else if(clz.equals(Double.class) || clz.equals(double.class)){//Double
			return true;
		}
		else if(clz.equals(Integer.class) || clz.equals(int.class)){//Integer
			return true;
		}
		else if(clz.equals(Float.class) || clz.equals(float.class)){//Float
			return true;
		}
		else if (clz.equals(Boolean.class) || clz.equals(boolean.class)) {//Boolean
			return true;
		}
		else if (clz.equals(Date.class)){
			return true;
		}
		else if(clz.isAssignableFrom(List.class)) {//List
			return true;
		} else if (clz.isAssignableFrom(Map.class)) {//Map
			return true;
		} else
			return clz != null && clz.getClassLoader() == null;
	}

	public static void main(String[] args) {
	}


	/**
	 * Returns true whenever getResources does not throw, even if it finds no resource for the
	 * package.
	 */
	public static boolean packageIsValid(String packageName) {
		String pathName = packageName.replaceAll("\\.", "/");
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		try {
			loader.getResources(pathName);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
