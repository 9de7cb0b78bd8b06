/*
 * Holds the user's login state and profile, read from the app's default SharedPreferences into
 * public fields. The constructor takes the preferences object, registers itself as its change
 * listener and loads every key. After that, any write to any key rereads all fields, so they
 * follow the stored values without explicit reloads. clear wipes the default file through a
 * separate editor, and finalize removes the listener. Missing string keys read back as "", except
 * controlType, which defaults to "0"; the three booleans and dataType have fixed defaults.
 */
package com.tordalia.app.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tordalia.oxygen.utils.Logs;

public class UserPrefenrence implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * The instance registered in the constructor; onSharedPreferenceChanged reloads from this
     * field, not from the argument it receives.
     */
    private final SharedPreferences prefs;
    /**
     * Log tag taken from the runtime simple class name, so a subclass logs under its own name.
     */
    public String                   TAG      = this.getClass().getSimpleName();
    /**
     * True when the key is absent, so a fresh install counts as a first open until false is
     * written; remberPasswd and autoLogin default to false.
     */
    public boolean                  firstOpen;
    public boolean                  remberPasswd;
    public boolean                  autoLogin;
    /**
     * Loaded with getInt and a default of 1; the only int among the fields.
     */
    public int                      dataType;
    /**
     * Backed by the key "Passwd", whose spelling differs from the field name.
     */
    public String                   passWd;
    public String                   userId;
    public String                   userName;
    public String                   realName;
    public String                   nickName;
    public String                   userType;
    public String                   age;
    public String                   sex;
    public String                   birthday;
    public String                   email;
    public String                   address;
    public String                   end_platform;
    public String                   login_ipaddress;
    public String                   corpId;
    public String                   corpName;
    public String                   appType;
    public String                   appTypeName;
    public String                   appLogo;
    public String                   deptId;
    public String                   deptName;
    public String                   roleId;
    public String                   roleName;
    public String                   provinceId;
    public String                   provinceName;
    public String                   cityId;
    public String                   cityName;
    public String                   regionName;
    public String                   corpDomain;
    public String                   latitude;
    public String                   longitude;
    public String                   operatorCorpId;
    public String                   operatorCorpName;
    public String                   operatorDeptId;
    public String                   operatorDeptName;
    public String                   appName;
    public String                   aaaToken;
    public String                   mobile;
    /**
     * Separate keys from operatorCorpId and operatorDeptId; each pair loads independently.
     */
    public String                   operator_corp_id;
    public String                   operator_dept_id;
    public String                   lightFirePush;
    public String                   demo;
    public String                   defaultPrivObjId;
    public String                   privLpno;
    public String                   privIdName;
    public String                   vspId;
    public String                   vspName;
    public String                   authId;
    public String                   authName;
    public String                   isBind;
    public String                   defaultShareObjId;
    public String                   shareLpno;
    public String                   shareIdName;
    public String                   openRentSet;
    public String                   openSecondhandSaleSet;
    public String                   openResuceSet;
    public String                   openBehalfDriveSet;
    public String                   openAccessorySet;
    public String                   openSendDangerSet;
    public String                   bindObjId;
    public String                   bindLpno;
    public String                   bindIdName;
    /**
     * bindTime, qqTokenExpireTime and sinaTokenExpireTime are kept as raw strings, and parsing is
     * left to callers.
     */
    public String                   bindTime; 
    public String qqTokenExpireTime ;
    public String sinaTokenExpireTime;
    public String lastUserId;
    public String appTopTitle;
    /**
     * Defaults to "0", not "" like the other strings.
     */
    public String controlType;

    /**
     * Callers pass the preferences to mirror, such as those from getSharedPreferences(context);
     * loadPrefs runs after registration, so the fields are filled before the constructor returns.
     */
    public UserPrefenrence(final SharedPreferences prefs) {
        this.prefs = prefs;
        prefs.registerOnSharedPreferenceChangeListener(this);
        loadPrefs(this.prefs);
    }

    /**
     * Returns the default file that loadPrefs reads; its key names are the values in
     * PrefenrenceKeys.
     */
    public static SharedPreferences getSharedPreferences(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Removes every key in the default file, not only those loaded here, and commit applies it
     * synchronously; no instance is needed.
     */
    public static void clear(final Context context) {
        final SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.clear();
        edit.commit();
    }

    /**
     * Logs the changed key, then reloads all fields no matter which key changed.
     */
    @Override
    public void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {
        Logs.i(TAG, "onSharedPreferenceChanged(): " + key);
        this.loadPrefs(this.prefs);
    }

    /**
     * Runs only when the garbage collector finalizes this object, so the listener stays registered
     * for as long as the instance is reachable.
     */
    @Override
    protected void finalize() {
        this.prefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Key strings are literals equal to the PrefenrenceKeys constants. A value written with a
     * different type from the one read here, for example a string under "dataType", makes the
     * typed getter throw ClassCastException.
     */
    private void loadPrefs(final SharedPreferences sharedPreferences) {
        this.dataType = sharedPreferences.getInt("dataType", 1);
        this.firstOpen = sharedPreferences.getBoolean("firstOpen", true);
        this.remberPasswd = sharedPreferences.getBoolean("remberPasswd", false);
        this.autoLogin = sharedPreferences.getBoolean("autoLogin", false);
        this.passWd = sharedPreferences.getString("Passwd", "");
        this.userId = sharedPreferences.getString("userId", "");
        this.userName = sharedPreferences.getString("userName", "");
        this.realName = sharedPreferences.getString("realName", "");
        this.nickName = sharedPreferences.getString("nickName", "");
        this.userType = sharedPreferences.getString("userType", "");
        this.age = sharedPreferences.getString("age", "");
        this.sex = sharedPreferences.getString("sex", "");
        this.birthday = sharedPreferences.getString("birthday", "");
        this.email = sharedPreferences.getString("email", "");
        this.address = sharedPreferences.getString("address", "");
        this.end_platform = sharedPreferences.getString("end_platform", "");
        this.login_ipaddress = sharedPreferences.getString("login_ipaddress", "");
        this.corpId = sharedPreferences.getString("corpId", "");
        this.corpName = sharedPreferences.getString("corpName", "");
        this.appType = sharedPreferences.getString("appType", "");
        this.appTypeName = sharedPreferences.getString("appTypeName", "");
        this.appLogo = sharedPreferences.getString("appLogo", "");
        this.deptId = sharedPreferences.getString("deptId", "");
        this.deptName = sharedPreferences.getString("deptName", "");
        this.roleId = sharedPreferences.getString("roleId", "");
        this.roleName = sharedPreferences.getString("roleName", "");
        this.provinceId = sharedPreferences.getString("provinceId", "");
        this.provinceName = sharedPreferences.getString("provinceName", "");
        this.cityId = sharedPreferences.getString("cityId", "");
        this.cityName = sharedPreferences.getString("cityName", "");
        this.regionName = sharedPreferences.getString("regionName", "");
        this.corpDomain = sharedPreferences.getString("corpDomain", "");
        this.latitude = sharedPreferences.getString("latitude", "");
        this.longitude = sharedPreferences.getString("longitude", "");
        this.operatorCorpId = sharedPreferences.getString("operatorCorpId", "");
        this.operatorCorpName = sharedPreferences.getString("operatorCorpName", "");
        this.operatorDeptId = sharedPreferences.getString("operatorDeptId", "");
        this.operatorDeptName = sharedPreferences.getString("operatorDeptName", "");
        this.appName = sharedPreferences.getString("appName", "");
        this.aaaToken = sharedPreferences.getString("aaaToken", "");
        this.mobile = sharedPreferences.getString("mobile", "");
        this.operator_corp_id = sharedPreferences.getString("operator_corp_id", "");
        this.operator_dept_id = sharedPreferences.getString("operator_dept_id", "");
        this.lightFirePush = sharedPreferences.getString("lightFirePush", "");
        this.demo = sharedPreferences.getString("demo", "");
        this.defaultPrivObjId = sharedPreferences.getString("defaultPrivObjId", "");
        this.privLpno = sharedPreferences.getString("privLpno", "");
        this.privIdName = sharedPreferences.getString("privIdName", "");
        this.vspId = sharedPreferences.getString("vspId", "");
        this.vspName = sharedPreferences.getString("vspName", "");
        this.authId = sharedPreferences.getString("authId", "");
        this.authName = sharedPreferences.getString("authName", "");
        this.isBind = sharedPreferences.getString("isBind", "");
        this.defaultShareObjId = sharedPreferences.getString("defaultShareObjId", "");
        this.shareLpno = sharedPreferences.getString("shareLpno", "");
        this.shareIdName = sharedPreferences.getString("shareIdName", "");
        this.openRentSet = sharedPreferences.getString("openRentSet", "");
        this.openSecondhandSaleSet = sharedPreferences.getString("openSecondhandSaleSet", "");
        this.openResuceSet = sharedPreferences.getString("openResuceSet", "");
        this.openBehalfDriveSet = sharedPreferences.getString("openBehalfDriveSet", "");
        this.openAccessorySet = sharedPreferences.getString("openAccessorySet", "");
        this.openSendDangerSet = sharedPreferences.getString("openSendDangerSet", "");
        this.bindObjId = sharedPreferences.getString("bindObjId", "");
        this.bindLpno = sharedPreferences.getString("bindLpno", "");
        this.bindIdName = sharedPreferences.getString("bindIdName", "");
        this.bindTime = sharedPreferences.getString("bindTime", "");
        this.qqTokenExpireTime = sharedPreferences.getString("qqTokenExpireTime", "");
        this.sinaTokenExpireTime = sharedPreferences.getString("sinaTokenExpireTime", "");
        this.lastUserId = sharedPreferences.getString("lastUserId", "");
        this.appTopTitle = sharedPreferences.getString("appTopTitle", "");
        this.controlType = sharedPreferences.getString("controlType", "0");
    }
}
