/*
 * Pairs the SignaturePad that raised an event with one of three event types, as produced by
 * SignaturePadEventObservable.
 */
package com.valvovex.apps.android.cyrenix.common.reactivex;

import com.github.gcacace.signaturepad.views.SignaturePad;

public class SignaturePadEvent {

    public enum EventType {
        StartSigning, Signed, Clear
    }

    public final SignaturePad source;
    public final EventType eventType;

    SignaturePadEvent(SignaturePad source, EventType eventType) {
        this.source = source;
        this.eventType = eventType;
    }
}
