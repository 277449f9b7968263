package com.cyrenix.app.ui.android.helpers.practitioner;

/**
 * The handwriting engine's licence certificate. This build holds no key: registering it fails, and
 * the prescription pad then uses its keyboard mode.
 */
public final class MyScriptCertificate {

    private MyScriptCertificate() {
    }

    public static byte[] getBytes() {
        return new byte[0];
    }
}
