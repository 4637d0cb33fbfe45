/*
 * Wraps the private PREF_APP preferences file, which holds a device unique key created on first
 * request and the current user as a JSON string. setUser stores raw JSON, and getUser parses it
 * with Gson into a User. clearUser writes an empty string rather than removing the entry, and Gson
 * returns null for that empty input.
 */
package br.com.quaveren.tokecompre.storage;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.quaveren.tokecompre.model.User;

import com.google.gson.Gson;

import java.util.UUID;

/**
 * Classe criada para abstrair a manipulacao das preferences do app.
 */
public final class AppPreferences {

    private static final String PREF_APP            = "PREF_APP";
    private static final String PREF_KEY_UNIQUE_KEY = "PREF_KEY_UNIQUE_KEY";
    private static final String PREF_KEY_USER       = "PREF_KEY_USER";

    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE);
    }

    public String getUniqueKey() {

        // An absent or empty key triggers generation: a random UUID with its hyphens removed and
        // upper-cased, giving 32 hex characters, is saved so later calls return the same key.
        if (prefs.getString(PREF_KEY_UNIQUE_KEY, "").isEmpty()) {

            String key = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString(PREF_KEY_UNIQUE_KEY, key).apply();
        }

        return prefs.getString(PREF_KEY_UNIQUE_KEY, "");
    }

    public void setUser(String jsonUser){
        prefs.edit().putString(PREF_KEY_USER, jsonUser).apply();
    }

    public User getUser(){

        String user = prefs.getString(PREF_KEY_USER, "");
        Gson gson = new Gson();

        return gson.fromJson(user, User.class);
    }

    public void clearUser() {
        prefs.edit().putString(PREF_KEY_USER, "").apply();
    }
}
