/*
 * Persists the login flag, the signed-in user and a token in one private SharedPreferences file so
 * they survive restarts. Each setter opens a fresh editor and calls apply, so the value is visible
 * to getters at once and reaches disk asynchronously. The user object is stored as a Gson JSON
 * string. logout wipes every key in the file.
 */
package us.NorsaRa.Common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import us.NorsaRa.Modal.AppLogin;

public class AppSession {

    private final SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor prefsEditor;

    private final static String SESSION_NAME = "App_Session";

    public AppSession(Context context) {

        mSharedPreferences = context.getSharedPreferences(SESSION_NAME, Context.MODE_PRIVATE);
        prefsEditor = mSharedPreferences.edit();
    }

    public boolean isLogin() {
        return mSharedPreferences.getBoolean("Login", false);
    }
    public void setLogin(boolean Login) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putBoolean("Login", Login);
        prefsEditor.apply();
    }

    /**
     * Reads the JSON written by setUser; if none was saved, the empty-string default makes Gson
     * return null, so callers must handle a null user.
     */
    public AppLogin getUser() {
        Gson gson = new Gson();
        String json = mSharedPreferences.getString("getUser", "");
        Type type = new TypeToken<AppLogin>() {
        }.getType();
        return gson.fromJson(json, type);
    }
    public void setUser(AppLogin login_Obj) {
        Gson gson = new Gson();
        String json = gson.toJson(login_Obj);
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString("getUser", json);
        prefsEditor.apply();
    }

    public String getStaticToken() {
        return mSharedPreferences.getString("getStaticToken", "");
    }
    public void setStaticToken(String accessToken) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString("getStaticToken", accessToken);
        prefsEditor.apply();
    }

    public void logout() {
        mSharedPreferences.edit().clear().apply();
    }

}
