package com.telteza.entity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user and the app's start flags, one instance per process, kept in the
 * SharedPreferences file "icallstorage". isupdate, update_url, balance, validate and isJD live
 * only while the process runs.
 */
public class UserConfig {

    private static final String PREFS = "icallstorage";

    private static UserConfig instance;

    public boolean isFirst = true;
    public boolean isLogin = false;
    public boolean isloaded = false;
    public boolean isLive = false;
    public boolean isupdate = false;
    public boolean isJD = false;

    public String phone = "";
    public String password = "";
    public String nickname = "";
    public String nickname_l = "";
    public String user_icon_l = "";
    public String hotline = "";
    public String update_url = "";
    public String balance = "";
    public String validate = "";

    public static synchronized UserConfig instance() {
        if (instance == null) {
            instance = new UserConfig();
        }
        return instance;
    }

    /** Reads the saved values; marks the config as loaded so the splash routes after 2 s. */
    public void getUserConfig(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        isFirst = sp.getBoolean("first", true);
        isLogin = sp.getBoolean("login", false);
        isLive = sp.getBoolean("live", false);
        phone = sp.getString("pho", "");
        password = sp.getString("pwd", "");
        nickname = sp.getString("nickname", "");
        nickname_l = sp.getString("nickname_l", "");
        user_icon_l = sp.getString("icon", "");
        hotline = sp.getString("hotline", "");
        isloaded = true;
    }

    public void saveUserConfig(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putBoolean("first", isFirst);
        editor.putBoolean("login", isLogin);
        editor.putBoolean("live", isLive);
        editor.putString("pho", phone);
        editor.putString("pwd", password);
        editor.putString("nickname", nickname);
        editor.putString("nickname_l", nickname_l);
        editor.putString("icon", user_icon_l);
        editor.putString("hotline", hotline);
        editor.commit();
    }

    /** Logs out: the login and the password are cleared and saved; the phone stays for the login form. */
    public void exit(Context context) {
        isLogin = false;
        password = "";
        saveUserConfig(context);
    }
}
