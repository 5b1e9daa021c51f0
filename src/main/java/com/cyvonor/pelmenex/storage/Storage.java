/*
 * Wraps one private SharedPreferences file in a lazily built singleton that the other storage
 * classes use for plain and encrypted values. The fields are set from Constant.applicationContext
 * when the instance is built, so that context must be set before the first getInstances call. Each
 * put commits at once through one shared editor. Encrypted strings use an Android key store entry
 * named after the package on API 18 and above, and AESUtil with the package name below that.
 */
package com.cyvonor.pelmenex.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.cyvonor.pelmenex.constant.Constant;
import com.cyvonor.pelmenex.log.MsgLoger;
import com.cyvonor.pelmenex.reflect.ClassRreflector;
import com.cyvonor.pelmenex.storage.encrypt.AESUtil;
import com.cyvonor.pelmenex.storage.encrypt.AndroidKeyStoreEncrypter;

import java.security.KeyStore;

public class Storage {

	private static final String TAG = Storage.class.getName();
	private static volatile Storage mutntStorageinstance = null;
	/**
	 * MODE_PRIVATE keeps the file readable only by this app.
	 */
	private SharedPreferences mySharedPreferences = Constant.applicationContext.getSharedPreferences("mutnt_box_auth",
			Context.MODE_PRIVATE);
	/**
	 * One editor serves all writes. Each put, remove or clear commits synchronously, so changes
	 * are on disk before the call returns.
	 */
	private SharedPreferences.Editor editor = mySharedPreferences.edit();
	private static final int JELLY_BEAN_4_3 = 18;
	private KeyStore keyStore;
	private String alias;

	private Storage() {
		// Key store setup runs only on API 18 and above; below that keyStore stays null and the
		// alias only seeds the AES fallback.
		alias = Constant.applicationContext.getPackageName();
		if (Build.VERSION.SDK_INT >= JELLY_BEAN_4_3) {
			keyStore = AndroidKeyStoreEncrypter.getAndroidKeyStore();
				if (keyStore != null) {
					try {
						// A KeyStore must be loaded before use, and a null argument loads the
						// Android key store without a password. A load error is only printed, and
						// key creation still goes ahead.
						keyStore.load(null);
					} catch (Exception e) {
					   e.printStackTrace();
					}
					
					AndroidKeyStoreEncrypter.createNewKeys(Constant.applicationContext, keyStore, alias);	
			    }
	     }
	    }

	/**
	 * Double-checked lazy singleton; the field is volatile, so no thread sees a partly built one.
	 */
	public static Storage getInstances() {
		if (mutntStorageinstance == null) {
			synchronized (Storage.class) {
				if (mutntStorageinstance == null) {
					mutntStorageinstance = new Storage();
				}
			}
		}
		return mutntStorageinstance;
	}

	public void putString(String key, String content) {
		editor.putString(key, content);
		editor.commit();
	}

	public String getString(String key) {
		// Unset keys give null here, 0 for integers and longs, and false for booleans. A stored 0
		// or false therefore can't be told apart from no value.
		return mySharedPreferences.getString(key, null);
	}
	
	public void putInteger(String key, int content){
		editor.putInt(key, content);
		editor.commit();
	}

	public int getInteger(String key){
		return mySharedPreferences.getInt(key, 0);
	}
	

	public void putLong(String key, Long content) {
		editor.putLong(key, content);
		editor.commit();
	}

	public Long getLong(String key) {
		return mySharedPreferences.getLong(key, 0L);
	}
	
	public void putBoolean(String key, Boolean content) {
		editor.putBoolean(key, content);
		editor.commit();
	}

	public Boolean getBoolean(String key) {
		return mySharedPreferences.getBoolean(key, false);
	}

	public void putEncryptedString(String key, String content){
		String contentEncrypt = null;
		// Without a key store nothing is written on API 18 and above; below API 18 the AES branch
		// writes.
		if(keyStore != null || Build.VERSION.SDK_INT < JELLY_BEAN_4_3){
			if (Build.VERSION.SDK_INT >= JELLY_BEAN_4_3) {

				try {
				  contentEncrypt = AndroidKeyStoreEncrypter.encryptString(keyStore, alias, content);	
				}catch (Exception e) {
					e.printStackTrace();
					MsgLoger.e(TAG, "exception", e);
				}	

		    } else {

			 try {
			    contentEncrypt = AESUtil.encrypt(alias, content);
			    } catch (Exception e) {
				     e.printStackTrace();
				     MsgLoger.e(TAG, "exception", e);
				    }
		    }
			
			// If encryption fails, the old stored value stays in place rather than being
			// overwritten.
			if(contentEncrypt != null){
			   putString(key , contentEncrypt);
			}		
		}	
	}
	
	public String getDecryptString(String key){

		String contentDecrypt = null;
		
		// Returns null when there is no key store on API 18 and above, when nothing is stored, or
		// when decryption fails.
		if (keyStore == null && Build.VERSION.SDK_INT >= JELLY_BEAN_4_3) {
			contentDecrypt = null;
		} else {

			if (Build.VERSION.SDK_INT >= JELLY_BEAN_4_3) {

				try {
					contentDecrypt = AndroidKeyStoreEncrypter.decryptString(keyStore, alias, getString(key));
				} catch (Exception e) {
					e.printStackTrace();
					MsgLoger.e(TAG, "exception", e);
				}

			} else {

				try {
					contentDecrypt = AESUtil.decrypt(alias, getString(key));
				} catch (Exception e) {
					e.printStackTrace();
					MsgLoger.e(TAG, "exception", e);
				}
			}
		}
		return contentDecrypt;
	}
	
	
	public void remove(String key) {
		// Each removal is logged at error level with its key.
		MsgLoger.e(TAG, "cache remove key = " + key);
		editor.remove(key);
		editor.commit();
	}
	
	public void clear(){
		// Clearing wipes every key in this file, including the SKUs, purchase info, receipt list
		// and tokens kept by the other storage classes.
		editor.clear();
		editor.commit();
	}

	@SuppressWarnings("unused")
	private <T> void bean2Sp(T object){
		String classname = object.getClass().getName();
		
		//key-type
		ClassRreflector.getClassFiledNames(classname);
		//key-method
		ClassRreflector.getMethodInfo(true, classname);
	}

}
