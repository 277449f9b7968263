/*
 * Loads the native text-recognition libraries when the class is first initialised and declares the
 * static native entry points that this package's Java wrapper classes call. Each wrapper keeps a
 * raw native pointer and passes it here together with itself. new_ functions return a fresh
 * pointer that the wrapper then owns, and delete_ functions free one. The rest read, write or act
 * on the object behind the pointer, and no state is kept here beyond the loaded libraries.
 */
package com.evtatec.atk.text;

import com.evtatec.atk.core.Content;
import com.evtatec.atk.core.Layout;
import com.evtatec.atk.core.SWIGVectorPendingStroke;
import com.evtatec.atk.core.Selection;

import java.util.Locale;

public class ATKTextJNI {
  static {
    // Only the exact lower-case string "true" skips loading; code that sets it must call clinit()
    // itself before any native method is used, or those calls throw UnsatisfiedLinkError.
    if (!"true".equals(System.getProperty("ATKTEXT_PREVENT_NATIVE_LIBS_LOADING")))
      clinit();
  }

  /**
   * Public so it can be run by hand when the property check above skipped it.
   */
  public static void clinit() {
    try {
      // The shared C++ runtime and the engine libraries load only when the VM name lowercases to
      // dalvik, as on Android; elsewhere only the two ATK libraries load. These calls fix the
      // order in which libraries enter the process, so keep that order when adding one.
      if ("dalvik".equals(System.getProperty("java.vm.name").toLowerCase(Locale.US))) {
        System.loadLibrary("c++_shared");
        System.loadLibrary("MyScriptEngine.CPP");
        System.loadLibrary("MyScriptInk.CPP");
        System.loadLibrary("MyScriptDocument.CPP");
        System.loadLibrary("MyScriptGesture.CPP");
        System.loadLibrary("MyScriptText.CPP");
        System.loadLibrary("MyScriptPrediction.CPP");
      }
      // These two are loaded on every VM, after the platform-specific set.
      System.loadLibrary("ATKCore");
      System.loadLibrary("ATKText");
		} catch (UnsatisfiedLinkError e) {
      System.err.println("!! Native code library failed to load !!\n" + e);
      e.printStackTrace();
      System.exit(-1);
    }
  }

  /**
   * Every instance method takes the pointer first and its wrapper second; passing the wrapper
   * keeps it reachable for the length of the call, so its finalizer cannot free the native object
   * mid-call.
   */
  public final static native int TextRecognitionResult_charIndexForCursorIndex(long jarg1, TextRecognitionResult jarg1_, int jarg2);
  /**
   * A long return is a pointer to a native object; the Java caller decides ownership when wrapping
   * it, as CandidateInfo.interval() does with true.
   */
  public final static native long TextRecognitionResult_characterCandidates(long jarg1, TextRecognitionResult jarg1_, int jarg2);
  public final static native long TextRecognitionResult_changeCharacterCandidate(long jarg1, TextRecognitionResult jarg1_, int jarg2, int jarg3);
  public final static native long TextRecognitionResult_changeCharacterCandidateAtCursor(long jarg1, TextRecognitionResult jarg1_, int jarg2, int jarg3);
  public final static native long TextRecognitionResult_changeWordCandidate(long jarg1, TextRecognitionResult jarg1_, int jarg2, int jarg3);
  public final static native long TextRecognitionResult_changeWordCandidateAtCursor(long jarg1, TextRecognitionResult jarg1_, int jarg2, int jarg3);
  public final static native int TextRecognitionResult_cursorIndexForCharIndex(long jarg1, TextRecognitionResult jarg1_, int jarg2);
  public final static native int TextRecognitionResult_charCount(long jarg1, TextRecognitionResult jarg1_);
  public final static native long TextRecognitionResult_getCharacterCandidatesAtCursor(long jarg1, TextRecognitionResult jarg1_, int jarg2);
  public final static native long TextRecognitionResult_getWordCandidates(long jarg1, TextRecognitionResult jarg1_, int jarg2);
  public final static native long TextRecognitionResult_getWordCandidatesAtCursor(long jarg1, TextRecognitionResult jarg1_, int jarg2);
  public final static native int TextRecognitionResult_getWordCount(long jarg1, TextRecognitionResult jarg1_);
  /**
   * The __SWIG_0 and __SWIG_1 suffixes tell apart overloads with different parameter lists, here
   * without and with an IntInterval argument.
   */
  public final static native String TextRecognitionResult_getLabel__SWIG_0(long jarg1, TextRecognitionResult jarg1_);
  public final static native String TextRecognitionResult_getLabel__SWIG_1(long jarg1, TextRecognitionResult jarg1_, long jarg2, IntInterval jarg2_);
  public final static native int TextRecognitionResult_wordIndexForCursorIndex(long jarg1, TextRecognitionResult jarg1_, int jarg2);
  public final static native String TextRecognitionResult_getFieldName(long jarg1, TextRecognitionResult jarg1_);
  /**
   * Builds a result from a String and a Content, the Content passed as pointer plus wrapper like
   * every object argument.
   */
  public final static native long new_TextRecognitionResult(String jarg1, long jarg2, Content jarg2_);
  /**
   * Frees the native object; wrappers call this only while they own the pointer, and zero it
   * afterwards.
   */
  public final static native void delete_TextRecognitionResult(long jarg1);
  public final static native long CandidateInfo_interval(long jarg1, CandidateInfo jarg1_);
  public final static native int CandidateInfo_getStart(long jarg1, CandidateInfo jarg1_);
  public final static native int CandidateInfo_getEnd(long jarg1, CandidateInfo jarg1_);
  public final static native long CandidateInfo_getLineInterval(long jarg1, CandidateInfo jarg1_);
  public final static native int CandidateInfo_getWordIndex(long jarg1, CandidateInfo jarg1_);
  public final static native int CandidateInfo_getSelectedIndex(long jarg1, CandidateInfo jarg1_);
  public final static native long CandidateInfo_getSelectedTagId(long jarg1, CandidateInfo jarg1_);
  public final static native String CandidateInfo_getSelectedLabel(long jarg1, CandidateInfo jarg1_);
  public final static native String CandidateInfo_getSelectedCompletion(long jarg1, CandidateInfo jarg1_);
  public final static native String CandidateInfo_getSelectedSource(long jarg1, CandidateInfo jarg1_);
  public final static native String CandidateInfo_getSelectedInputLabel(long jarg1, CandidateInfo jarg1_);
  public final static native long CandidateInfo_getLabels(long jarg1, CandidateInfo jarg1_);
  public final static native long CandidateInfo_getCompletions(long jarg1, CandidateInfo jarg1_);
  public final static native long CandidateInfo_getSources(long jarg1, CandidateInfo jarg1_);
  public final static native long CandidateInfo_getInputLabels(long jarg1, CandidateInfo jarg1_);
  public final static native boolean CandidateInfo_isTransliterated(long jarg1, CandidateInfo jarg1_);
  public final static native boolean CandidateInfo_isEmpty(long jarg1, CandidateInfo jarg1_);
  public final static native long CandidateInfo_getSize(long jarg1, CandidateInfo jarg1_);
  public final static native long new_CandidateInfo();
  public final static native void delete_CandidateInfo(long jarg1);
  /**
   * Field accessors use _get and _set suffixes; IntInterval and FloatInterval map their getters
   * and setters onto them.
   */
  public final static native int IntInterval_begin_get(long jarg1, IntInterval jarg1_);
  public final static native void IntInterval_begin_set(long jarg1, IntInterval jarg1_, int jarg2);
  public final static native int IntInterval_end_get(long jarg1, IntInterval jarg1_);
  public final static native void IntInterval_end_set(long jarg1, IntInterval jarg1_, int jarg2);
  /**
   * Both overloads return a new pointer that the calling constructor takes ownership of.
   */
  public final static native long new_IntInterval__SWIG_0();
  public final static native long new_IntInterval__SWIG_1(int jarg1, int jarg2);
  public final static native void delete_IntInterval(long jarg1);
  public final static native float FloatInterval_begin_get(long jarg1, FloatInterval jarg1_);
  public final static native void FloatInterval_begin_set(long jarg1, FloatInterval jarg1_, float jarg2);
  public final static native float FloatInterval_end_get(long jarg1, FloatInterval jarg1_);
  public final static native void FloatInterval_end_set(long jarg1, FloatInterval jarg1_, float jarg2);
  public final static native long new_FloatInterval__SWIG_0();
  public final static native long new_FloatInterval__SWIG_1(float jarg1, float jarg2);
  public final static native void delete_FloatInterval(long jarg1);
  /**
   * The two ints are the swigValue() codes of a GestureType and a GestureGeometry; the strokes
   * arrive as a native vector that the Java wrapper copies back into the caller's list after the
   * call.
   */
  public final static native boolean TextEraseGesturePolicy_eraseGesture(long jarg1, TextEraseGesturePolicy jarg1_, int jarg2, int jarg3, long jarg4, SWIGVectorPendingStroke jarg4_, long jarg5, Selection jarg5_, String jarg6);
  public final static native void delete_TextEraseGesturePolicy(long jarg1);
  public final static native long new_TextEraseGesturePolicy(long jarg1, Layout jarg1_);
  /**
   * The insert and join forms take two Selection arguments, while the erase and add-strokes forms
   * take one.
   */
  public final static native boolean TextInsertGesturePolicy_insertGesture(long jarg1, TextInsertGesturePolicy jarg1_, int jarg2, int jarg3, long jarg4, SWIGVectorPendingStroke jarg4_, long jarg5, Selection jarg5_, long jarg6, Selection jarg6_, String jarg7);
  public final static native void delete_TextInsertGesturePolicy(long jarg1);
  public final static native long new_TextInsertGesturePolicy(long jarg1, Layout jarg1_);
  public final static native boolean TextJoinGesturePolicy_joinGesture(long jarg1, TextJoinGesturePolicy jarg1_, int jarg2, int jarg3, long jarg4, SWIGVectorPendingStroke jarg4_, long jarg5, Selection jarg5_, long jarg6, Selection jarg6_, String jarg7);
  public final static native void delete_TextJoinGesturePolicy(long jarg1);
  public final static native long new_TextJoinGesturePolicy(long jarg1, Layout jarg1_);
  public final static native boolean TextAddStrokesGesturePolicy_addStrokesGesture(long jarg1, TextAddStrokesGesturePolicy jarg1_, int jarg2, int jarg3, long jarg4, SWIGVectorPendingStroke jarg4_, long jarg5, Selection jarg5_, String jarg6);
  public final static native void delete_TextAddStrokesGesturePolicy(long jarg1);
  /**
   * Unlike the other policies, which are built from a Layout alone, the add-strokes policy also
   * takes a Content and a language string.
   */
  public final static native long new_TextAddStrokesGesturePolicy(long jarg1, Layout jarg1_, long jarg2, Content jarg2_, String jarg3);
}
