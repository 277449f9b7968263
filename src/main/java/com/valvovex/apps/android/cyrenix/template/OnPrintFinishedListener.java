/*
 * Callback that receives the PrintJob when a document's printing finishes.
 */
package com.valvovex.apps.android.cyrenix.template;

import android.print.PrintJob;

public interface OnPrintFinishedListener {
    void onPrintFinished(PrintJob printJob);
}
