/*
 * Caches three server URLs from the "saasApiUrl" SharedPreferences file in public fields.
 * setSaasApiUrl writes all three in one commit, which fires the registered listener so that
 * loadPres refreshes the fields. getInstance hands out one shared instance, created on the first
 * call.
 */
package com.tordalia.app.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordalia.app.bean.GetSaasapiUrlBean;

public class UrlPrefenrence implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	static UrlPrefenrence	shUrlPrefenrence;

	SharedPreferences		pref;

	public static String	NAME				= "saasApiUrl";
	public String			saasApiUrl;
	public String 			dpeWsServerURL;
	public String  			fileserverUrl;

	/**
	 * fileserverUrl gets no default here, but loadPres sets it to "" when the key is absent.
	 */
	public UrlPrefenrence(Context context) {
		saasApiUrl = "";
		dpeWsServerURL = "";
		pref = getSharedPreferences(context);
		pref.registerOnSharedPreferenceChangeListener(this);
		loadPres();


	}

	/**
	 * Dereferences detail directly, so a null detail throws NullPointerException before anything
	 * is written.
	 */
	public void setSaasApiUrl(GetSaasapiUrlBean.Detail detail){
		pref.edit().putString(PrefenrenceKeys.saasApiUrl,detail.saasapiUrl)
				.putString(PrefenrenceKeys.dpeWsServerURL,detail.dpeWsServerURL)
				.putString(PrefenrenceKeys.fileserverUrl,detail.fileserverUrl).commit();
	}

	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Only the first call's context is used; once the instance exists, later contexts are ignored.
	 */
	public static UrlPrefenrence getInstance(Context context) {
		if (shUrlPrefenrence == null) {
			shUrlPrefenrence = new UrlPrefenrence(context);
		}
		return shUrlPrefenrence;
	}

	public void loadPres() {
		saasApiUrl = pref.getString(PrefenrenceKeys.saasApiUrl, "");
		dpeWsServerURL = pref.getString(PrefenrenceKeys.dpeWsServerURL,"");
		fileserverUrl = pref.getString(PrefenrenceKeys.fileserverUrl,"");
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

		loadPres();

	}

	@Override
	protected void finalize() {
		pref.unregisterOnSharedPreferenceChangeListener(this);
	}
}
