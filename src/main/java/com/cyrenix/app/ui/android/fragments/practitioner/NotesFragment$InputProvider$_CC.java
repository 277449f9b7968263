/*
 * Static bridge whose $default$provideInput simply calls provideInput on the InputProvider it is
 * given.
 */
package com.cyrenix.app.ui.android.fragments.practitioner;

public final class NotesFragment$InputProvider$_CC {
    public static Object $default$provideInput(NotesFragment.InputProvider _this) {
        return _this.provideInput();
    }
}
