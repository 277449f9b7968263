/*
 * Holds a native text-join gesture policy through a raw pointer and an ownership flag. The Layout
 * constructor creates and owns the native object. joinGesture sends a gesture, its strokes, two
 * selections and preInsertText to native code and returns its boolean result. delete, called
 * directly or by finalize, frees the native object only when it is owned.
 */
package com.evtatec.atk.text;

import com.evtatec.atk.core.SWIGVectorPendingStroke;

public class TextJoinGesturePolicy {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;
	
	public TextJoinGesturePolicy(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}
	
	public static long getCPtr(TextJoinGesturePolicy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	protected void finalize() {
		delete();
	}
	
	public synchronized void delete() {
		// Once swigCPtr is zero, further delete calls return at once, and the ownership flag is
		// dropped before the native free.
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				ATKTextJNI.delete_TextJoinGesturePolicy(swigCPtr);
			}
			swigCPtr = 0;
		}
	}
	
	public TextJoinGesturePolicy(com.evtatec.atk.core.Layout arg0) {
		this(ATKTextJNI.new_TextJoinGesturePolicy(com.evtatec.atk.core.Layout.getCPtr(arg0), arg0), true);
	}
	
	public boolean joinGesture(com.evtatec.atk.core.GestureType gestureType, com.evtatec.atk.core.GestureGeometry gestureGeometry, java.util.List<com.evtatec.atk.core.PendingStroke> strokes, com.evtatec.atk.core.Selection selection, com.evtatec.atk.core.Selection overSelection, String preInsertText) {
		SWIGVectorPendingStroke swigStrokes = new SWIGVectorPendingStroke(strokes);
		try{
			return ATKTextJNI.TextJoinGesturePolicy_joinGesture(swigCPtr, this, gestureType.swigValue(), gestureGeometry.swigValue(), SWIGVectorPendingStroke.getCPtr(swigStrokes), swigStrokes, com.evtatec.atk.core.Selection.getCPtr(selection), selection, com.evtatec.atk.core.Selection.getCPtr(overSelection), overSelection, preInsertText);
		}
		finally {
			// The finally block copies the native vector back into the caller's list whatever the
			// outcome, so a read-only list would throw here.
			strokes.clear();
			strokes.addAll(swigStrokes);
		}
	}
}
