/*
 * Keeps key-value settings in one private SharedPreferences file that the whole process shares
 * through a single instance. init must run once with a Context before any getInstance call, or
 * getInstance throws. The typed getters all pass through getData, which picks the
 * SharedPreferences getter from the class of the default value. putData picks the setter from the
 * class of the value, and both the put and the clear in removeData are committed synchronously.
 */
package com.dalmenex.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {
	private static SharedPreferences mSharedPreferences;
	private static SharedPreferencesHelper instance;
	private static final String FILE_NAME = "login_info_chaoniu";

	/**
	 * Writes the static field, and only init calls this, so the field is set at most once.
	 */
	private SharedPreferencesHelper(Context context) {
		mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static SharedPreferencesHelper getInstance() {
		if (instance == null)
			throw new RuntimeException("class should init!");
		return instance;
	}

	/**
	 * synchronized so that threads racing to init still build a single instance; a later call
	 * ignores its Context.
	 */
	public static synchronized void init(Context context) {
		if (instance == null)
			instance = new SharedPreferencesHelper(context);
	}

	public Boolean getBoolean(String key) {
		return (Boolean) getData(key, false);
	}

	/**
	 * Example: getData("k", 0) sees "Integer" and calls getInt("k", 0). A null default, or one of
	 * another class such as Double, returns null without reading anything.
	 */
	public Object getData(String key, Object defValue) {
		String typeName = "";
		if (defValue == null) {
			typeName = "";
		} else {
			typeName = defValue.getClass().getSimpleName();
		}

		if ("Integer".equals(typeName)) {
			return mSharedPreferences.getInt(key, (Integer) defValue);
		} else if ("Boolean".equals(typeName)) {
			return mSharedPreferences.getBoolean(key, (Boolean) defValue);
		} else if ("String".equals(typeName)) {
			return mSharedPreferences.getString(key, (String) defValue);
		} else if ("Float".equals(typeName)) {
			return mSharedPreferences.getFloat(key, (Float) defValue);
		} else if ("Long".equals(typeName)) {
			return mSharedPreferences.getLong(key, (Long) defValue);
		}

		return null;
	}

	public Float getFloat(String key) {
		return (Float) getData(key, 0f);
	}

	public Integer getInteger(String key) {
		return (Integer) getData(key, 0);
	}

	public Long getLong(String key) {
		return (Long) getData(key, 0L);
	}

	public String getString(String key, String defaultValue) {
		return (String) getData(key, defaultValue);
	}

	/**
	 * A null value or an unsupported class adds no entry, yet commit still runs. commit writes on
	 * the calling thread before returning.
	 */
	public void putData(String key, Object value) {
		String typeName = "";
		if (value == null) {
			typeName = "";
		} else {
			typeName = value.getClass().getSimpleName();
		}

		SharedPreferences.Editor editor = mSharedPreferences.edit();
		if ("Integer".equals(typeName)) {
			editor.putInt(key, (Integer) value);
		} else if ("Boolean".equals(typeName)) {
			editor.putBoolean(key, (Boolean) value);
		} else if ("String".equals(typeName)) {
			editor.putString(key, (String) value);
		} else if ("Float".equals(typeName)) {
			editor.putFloat(key, (Float) value);
		} else if ("Long".equals(typeName)) {
			editor.putLong(key, (Long) value);
		}

		editor.commit();
	}

	/**
	 * Removes every key in the file, not just login-related ones.
	 */
	public void removeData() {

		mSharedPreferences.edit().clear().commit();

	}

}
