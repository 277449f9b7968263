/*
 * Java handle for a native policy that handles add-strokes gestures over a layout and its content.
 * addStrokesGesture copies the caller's pending strokes into a native vector and runs the native
 * policy with the gesture codes, selection and language. It then refills the caller's list from
 * that vector, so changes made natively to the pending strokes reach the caller.
 */
package com.evtatec.atk.text;

import com.evtatec.atk.core.Content;
import com.evtatec.atk.core.GestureGeometry;
import com.evtatec.atk.core.GestureType;
import com.evtatec.atk.core.Layout;
import com.evtatec.atk.core.PendingStroke;
import com.evtatec.atk.core.SWIGVectorPendingStroke;
import com.evtatec.atk.core.Selection;

import java.util.List;

public class TextAddStrokesGesturePolicy {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public TextAddStrokesGesturePolicy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TextAddStrokesGesturePolicy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ATKTextJNI.delete_TextAddStrokesGesturePolicy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Allocates and owns the native policy; the Layout and Content go in as pointer plus wrapper.
   */
  public TextAddStrokesGesturePolicy(Layout layout, Content content, String lang) {
    this(ATKTextJNI.new_TextAddStrokesGesturePolicy(Layout.getCPtr(layout), layout, Content.getCPtr(content), content, lang), true);
  }

  public boolean addStrokesGesture(GestureType type, GestureGeometry geometry, List<PendingStroke> strokes, Selection selection, String lang) {
      SWIGVectorPendingStroke strokes_ = new SWIGVectorPendingStroke(strokes);
      try {
          return ATKTextJNI.TextAddStrokesGesturePolicy_addStrokesGesture(swigCPtr, this, type.swigValue(), geometry.swigValue(), SWIGVectorPendingStroke.getCPtr(strokes_), strokes_, Selection.getCPtr(selection), selection, lang);
      } finally {
          // Runs in finally, so the caller's list is rewritten even when the native call throws;
          // the list must support clear() and addAll(), and an unmodifiable list throws here.
          strokes.clear();
          strokes.addAll(strokes_);
      }
  }
}
