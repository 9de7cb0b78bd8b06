/*
 * Mirrors the "initpre" SharedPreferences file into public fields, so other code reads these
 * settings as plain field accesses. The constructor opens the file, registers the instance as its
 * change listener, then loads every key. After that, any write to any key in the file runs
 * loadPres again, which rereads all keys, not just the changed one. finalize removes the listener.
 * A missing string key reads back as "", and isShowPrivacy reads back as true when absent.
 */
package com.tordalia.app.pref;

import android.content.Context;
import android.content.SharedPreferences;

public class InitPrefenrence implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * File name passed to Context.getSharedPreferences; every reader and writer of these settings
     * must use the same name, or it works on a separate, empty file.
     */
    public static String NAME = "initpre";
    public String        filePath;
    public String        fileSize;
    public String        domain;
    public String        apiURL;
    public String        poiIconPath;
    public String        vecIconDomain;
    public String        vecIconPath;
    public String        insuranceLogoPath;
    public String        appLogoPath;
    public String        saasApiVersion;
    public String        buildTime;
    public String        showStore;
    public String        examAmount;
    public String        backHomeExam;
    public String        examTime;
    public String        moreExamDetail;
    public String        rescuePhone;
    public String        bdMoreExamDetail;
    public String        pinganNavi;
    public String        picShowInterval;
    public String        emailMsg;
    public String        smsMsg;
    public String        browserPrompt;
    public String        purchaseUrl;
    public String        czgAppShareHtml;
    public boolean       isShowPrivacy;
    SharedPreferences    pref;

    /**
     * The defaults set here are overwritten right away by loadPres; the listener is registered
     * before loading, so a write landing between the two still triggers a reload.
     */
    public InitPrefenrence(Context applicationContext) {
        this.filePath = "";
        this.fileSize = "";
        this.emailMsg = "";
        this.smsMsg = "";
        this.browserPrompt = "";
        this.purchaseUrl = "";
        this.czgAppShareHtml = "";
        this.isShowPrivacy = true;
        (this.pref = getSharedPreferences(applicationContext)).registerOnSharedPreferenceChangeListener(this);
        this.loadPres();
    }
    
    /**
     * Mode 0 equals Context.MODE_PRIVATE, so the file is readable only by this app.
     */
    public static SharedPreferences getSharedPreferences(final Context context) {
        return context.getSharedPreferences(InitPrefenrence.NAME, 0);
    }
    
    /**
     * Each key string equals the field name and the matching PrefenrenceKeys constant; a value
     * stored under a different type would make its typed getter throw ClassCastException.
     */
    public void loadPres() {
        this.filePath = this.pref.getString("filePath", "");
        this.fileSize = this.pref.getString("fileSize", "");
        this.domain = this.pref.getString("domain", "");
        this.apiURL = this.pref.getString("apiURL", "");
        this.poiIconPath = this.pref.getString("poiIconPath", "");
        this.vecIconDomain = this.pref.getString("vecIconDomain", "");
        this.vecIconPath = this.pref.getString("vecIconPath", "");
        this.insuranceLogoPath = this.pref.getString("insuranceLogoPath", "");
        this.appLogoPath = this.pref.getString("appLogoPath", "");
        this.saasApiVersion = this.pref.getString("saasApiVersion", "");
        this.buildTime = this.pref.getString("buildTime", "");
        this.showStore = this.pref.getString("showStore", "");
        this.examAmount = this.pref.getString("examAmount", "");
        this.backHomeExam = this.pref.getString("backHomeExam", "");
        this.examTime = this.pref.getString("examTime", "");
        this.moreExamDetail = this.pref.getString("moreExamDetail", "");
        this.rescuePhone = this.pref.getString("rescuePhone", "");
        this.bdMoreExamDetail = this.pref.getString("bdMoreExamDetail", "");
        this.pinganNavi = this.pref.getString("pinganNavi", "");
        this.picShowInterval = this.pref.getString("picShowInterval", "");
        this.emailMsg = this.pref.getString("emailMsg", "");
        this.smsMsg = this.pref.getString("smsMsg", "");
        this.browserPrompt = this.pref.getString("browserPrompt", "");
        this.purchaseUrl = this.pref.getString("purchaseUrl", "");
        this.czgAppShareHtml = this.pref.getString("czgAppShareHtml", "");
        this.isShowPrivacy = this.pref.getBoolean("isShowPrivacy", true);
    }
    
    /**
     * The changed key s is ignored, so a single write refreshes all 26 fields.
     */
    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String s) {
        this.loadPres();
    }
    
    /**
     * Runs only when the garbage collector finalizes this object, so the listener stays registered
     * as long as the instance is reachable.
     */
    @Override
    protected void finalize() {
        this.pref.unregisterOnSharedPreferenceChangeListener(this);
    }
}
