package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

import app.cast.session.CastOptions;
import app.cast.session.SessionProvider;

/**
 * Stand-in for the Cast framework's OptionsProvider, the class the manifest names for CastContext
 * to instantiate; the options and session providers are the project's own (app.cast.session).
 */
public interface OptionsProvider {
    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
