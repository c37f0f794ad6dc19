package com.talnemex.baselib.prefs;

/**
 * Marks the screens that edit the registration data.
 */
public interface RegistrationActivityInterface {
}
