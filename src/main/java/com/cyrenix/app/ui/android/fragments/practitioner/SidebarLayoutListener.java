/*
 * One-shot listener: after the preview fragment's side action panel is laid out, it unregisters
 * itself and calls collapseOrExpandSidebarPanel(false, true).
 */
package com.cyrenix.app.ui.android.fragments.practitioner;

import android.view.ViewTreeObserver;

class SidebarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PrescriptionPreviewFragment fragment;

    SidebarLayoutListener(PrescriptionPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Removing first keeps the sidebar call from repeating on every later layout pass.
        fragment.sideActionPanelView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        fragment.collapseOrExpandSidebarPanel(false, true);
    }
}
