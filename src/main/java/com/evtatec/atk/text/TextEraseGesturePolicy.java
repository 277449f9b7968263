/*
 * Java handle for a native erase-gesture policy built from a Layout. eraseGesture turns the
 * pending strokes into a native vector and passes the gesture type and geometry as their
 * swigValue() codes. Afterwards it copies the vector back into the caller's list, which may
 * therefore differ from what was passed in.
 */
package com.evtatec.atk.text;

import com.evtatec.atk.core.GestureGeometry;
import com.evtatec.atk.core.GestureType;
import com.evtatec.atk.core.Layout;
import com.evtatec.atk.core.PendingStroke;
import com.evtatec.atk.core.SWIGVectorPendingStroke;
import com.evtatec.atk.core.Selection;

import java.util.List;

public class TextEraseGesturePolicy {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public TextEraseGesturePolicy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TextEraseGesturePolicy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the native policy only when owned, and zeroes the pointer so later calls and
   * finalization do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ATKTextJNI.delete_TextEraseGesturePolicy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public TextEraseGesturePolicy(Layout layout) {
    this(ATKTextJNI.new_TextEraseGesturePolicy(Layout.getCPtr(layout), layout), true);
  }

  public boolean eraseGesture(GestureType type, GestureGeometry geometry, List<PendingStroke> strokes, Selection selection, String lang) {
      SWIGVectorPendingStroke strokes_ = new SWIGVectorPendingStroke(strokes);
      try {
          return ATKTextJNI.TextEraseGesturePolicy_eraseGesture(swigCPtr, this, type.swigValue(), geometry.swigValue(), SWIGVectorPendingStroke.getCPtr(strokes_), strokes_, Selection.getCPtr(selection), selection, lang);
      } finally {
          // In finally, so the caller's list mirrors the native vector even after an exception;
          // the list is emptied first, so a list that rejects clear() throws before any refill.
          strokes.clear();
          strokes.addAll(strokes_);
      }
  }
}
