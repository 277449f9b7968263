/*
 * Callback pair notified when the on-screen keyboard appears or disappears.
 */
package com.valvovex.apps.android.cyrenix.helpers;

public interface SoftKeyboardDisplayChangeListener {

    void onSoftKeyboardShown();
    void onSoftKeyboardHidden();
}
