package com.valvovex.apps.android.cyrenix;

import androidx.core.content.FileProvider;

/**
 * Standard FileProvider, used for granting other activities access to shared files
 */
public class CyreNixFileProvider extends FileProvider {

}
