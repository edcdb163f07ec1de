package br.com.alnerel.dropoflight;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Classe para ler e salvar o "Registro" do APP (SharedPreferences)
 */
public class Registro {
    private final String PREF_FILE = "Registry";
    private final Context context;

    public Registro(Context context) {
        this.context = context;
    }

    /*  Lê o registro String */
    public String lerRegistro(String key, String defaultValue) {
        // The text "null" as default becomes a real null, so a missing key reads back as null.
        if (defaultValue.equals("null")) defaultValue = null;
        return getPreferenceObject().getString(key, defaultValue);
    }

    /*  Lê o registro boolean */
    public Boolean lerRegistro(String key, Boolean defaultValue) {
        // The default is unboxed for getBoolean, so a null default throws NullPointerException.
        return getPreferenceObject().getBoolean(key, defaultValue);
    }

    /*  Lê o registro Int */
    public int lerRegistro(String key, int defaultValue) {
        return getPreferenceObject().getInt(key, defaultValue);
    }

    /*  Salva o registro String*/
    public void salvaRegistro(String key, String value) {
        // Each save opens a new editor and commits synchronously on the calling thread.
        getPreferenceEditObject().putString(key, value).commit();
    }

    /*  Salva o registro Boolean*/
    public void salvaRegistro(String key, boolean value) {
        getPreferenceEditObject().putBoolean(key, value).commit();
    }

    /*  Salva o registro Int*/
    public void salvaRegistro(String key, int value) {
        getPreferenceEditObject().putInt(key, value).commit();
    }

    private SharedPreferences getPreferenceObject() {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getPreferenceEditObject() {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit();
    }

}
