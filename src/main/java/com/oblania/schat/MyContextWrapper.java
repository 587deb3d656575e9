/*
 * Builds a context whose configuration carries the given language, so resources read through it
 * use that language while the context it was made from keeps its own.
 */
package com.oblania.schat;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/** A context whose resources speak the app's language. */
public class MyContextWrapper extends ContextWrapper {

    public MyContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, String language) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return new MyContextWrapper(context.createConfigurationContext(configuration));
    }
}
