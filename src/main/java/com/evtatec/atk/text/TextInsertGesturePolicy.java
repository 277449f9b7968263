/*
 * Wraps a native text-insert gesture policy held as a raw pointer. It is built either from an
 * existing pointer with a chosen ownership flag, or from a Layout, in which case it owns the new
 * native object. insertGesture forwards one gesture to native code along with its strokes and
 * selections. delete or finalize frees the object once.
 */
package com.evtatec.atk.text;

import com.evtatec.atk.core.SWIGVectorPendingStroke;

public class TextInsertGesturePolicy {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;
	
	public TextInsertGesturePolicy(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}
	
	public static long getCPtr(TextInsertGesturePolicy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	protected void finalize() {
		delete();
	}
	
	public synchronized void delete() {
		// A zero pointer makes repeated delete calls do nothing, and clearing ownership first
		// keeps the native free from running twice.
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				ATKTextJNI.delete_TextInsertGesturePolicy(swigCPtr);
			}
			swigCPtr = 0;
		}
	}
	
	public TextInsertGesturePolicy(com.evtatec.atk.core.Layout arg0) {
		this(ATKTextJNI.new_TextInsertGesturePolicy(com.evtatec.atk.core.Layout.getCPtr(arg0), arg0), true);
	}
	
	public boolean insertGesture(com.evtatec.atk.core.GestureType gestureType, com.evtatec.atk.core.GestureGeometry gestureGeometry, java.util.List<com.evtatec.atk.core.PendingStroke> strokes, com.evtatec.atk.core.Selection selection, com.evtatec.atk.core.Selection overSelection, String preInsertText) {
		SWIGVectorPendingStroke swigStrokes = new SWIGVectorPendingStroke(strokes);
		try{
			return ATKTextJNI.TextInsertGesturePolicy_insertGesture(swigCPtr, this, gestureType.swigValue(), gestureGeometry.swigValue(), SWIGVectorPendingStroke.getCPtr(swigStrokes), swigStrokes, com.evtatec.atk.core.Selection.getCPtr(selection), selection, com.evtatec.atk.core.Selection.getCPtr(overSelection), overSelection, preInsertText);
		}
		finally {
			// Running in finally refills the caller's list from the native vector even if the
			// native call throws, so strokes must be modifiable.
			strokes.clear();
			strokes.addAll(swigStrokes);
		}
	}
}
