/*
 * Wraps a native text recognition result. Queries for field name, label, counts and cursor,
 * character or word index mapping go straight to native code and return its values. Candidate
 * lookups return new CandidateInfo wrappers, and candidate changes return new Selection wrappers,
 * each owning the native result it receives. Release follows the same delete and finalize rule as
 * the gesture policies.
 */
package com.evtatec.atk.text;

public class TextRecognitionResult {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;
	
	public TextRecognitionResult(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}
	
	public static long getCPtr(TextRecognitionResult obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	protected void finalize() {
		delete();
	}
	
	public synchronized void delete() {
		// Only an owned pointer is freed, and afterwards swigCPtr is 0, which any later query
		// passes to native code.
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				ATKTextJNI.delete_TextRecognitionResult(swigCPtr);
			}
			swigCPtr = 0;
		}
	}
	
	/**
	 * The native result created here is owned by this wrapper, so delete frees it.
	 */
	public TextRecognitionResult(String arg0, com.evtatec.atk.core.Content arg1) {
		this(ATKTextJNI.new_TextRecognitionResult(arg0, com.evtatec.atk.core.Content.getCPtr(arg1), arg1), true);
	}
	
	public String getFieldName() {
		return ATKTextJNI.TextRecognitionResult_getFieldName(swigCPtr, this);
	}
	
	public String getLabel() {
		return ATKTextJNI.TextRecognitionResult_getLabel__SWIG_0(swigCPtr, this);
	}
	
	/**
	 * This is a separate native overload from getLabel(), and it also receives aiInterval and its
	 * pointer.
	 */
	public String getLabel(IntInterval aiInterval) {
		return ATKTextJNI.TextRecognitionResult_getLabel__SWIG_1(swigCPtr, this, IntInterval.getCPtr(aiInterval), aiInterval);
	}
	
	public int getWordCount() {
		return ATKTextJNI.TextRecognitionResult_getWordCount(swigCPtr, this);
	}
	
	public int charCount() {
		return ATKTextJNI.TextRecognitionResult_charCount(swigCPtr, this);
	}
	
	public int wordIndexForCursorIndex(int aiCursorIndex) {
		return ATKTextJNI.TextRecognitionResult_wordIndexForCursorIndex(swigCPtr, this, aiCursorIndex);
	}
	
	public int charIndexForCursorIndex(int aiCursorIndex) {
		return ATKTextJNI.TextRecognitionResult_charIndexForCursorIndex(swigCPtr, this, aiCursorIndex);
	}
	
	public int cursorIndexForCharIndex(int aiCharIndex) {
		return ATKTextJNI.TextRecognitionResult_cursorIndexForCharIndex(swigCPtr, this, aiCharIndex);
	}
	
	public CandidateInfo getWordCandidates(int aiWordIndex) {
		// Each candidate call wraps the returned pointer with ownership true. The caller's
		// CandidateInfo then frees that native object on delete or finalize.
		return new CandidateInfo(ATKTextJNI.TextRecognitionResult_getWordCandidates(swigCPtr, this, aiWordIndex), true);
	}
	
	public CandidateInfo characterCandidates(int aiCharIndex) {
		return new CandidateInfo(ATKTextJNI.TextRecognitionResult_characterCandidates(swigCPtr, this, aiCharIndex), true);
	}
	
	public CandidateInfo getWordCandidatesAtCursor(int aiCharIndex) {
		// aiCharIndex is passed unchanged to the at-cursor native lookup.
		return new CandidateInfo(ATKTextJNI.TextRecognitionResult_getWordCandidatesAtCursor(swigCPtr, this, aiCharIndex), true);
	}
	
	public CandidateInfo getCharacterCandidatesAtCursor(int aiCharIndex) {
		return new CandidateInfo(ATKTextJNI.TextRecognitionResult_getCharacterCandidatesAtCursor(swigCPtr, this, aiCharIndex), true);
	}
	
	public com.evtatec.atk.core.Selection changeWordCandidate(int aiWordIndex, int aiCandidateIndex) {
		// Each change call returns a Selection that owns its native object, just as the candidate
		// getters do.
		return new com.evtatec.atk.core.Selection(ATKTextJNI.TextRecognitionResult_changeWordCandidate(swigCPtr, this, aiWordIndex, aiCandidateIndex), true);
	}
	
	public com.evtatec.atk.core.Selection changeCharacterCandidate(int aiCharIndex, int aiCandidateIndex) {
		return new com.evtatec.atk.core.Selection(ATKTextJNI.TextRecognitionResult_changeCharacterCandidate(swigCPtr, this, aiCharIndex, aiCandidateIndex), true);
	}
	
	public com.evtatec.atk.core.Selection changeWordCandidateAtCursor(int aiCursorIndex, int aiCandidateIndex) {
		return new com.evtatec.atk.core.Selection(ATKTextJNI.TextRecognitionResult_changeWordCandidateAtCursor(swigCPtr, this, aiCursorIndex, aiCandidateIndex), true);
	}
	
	public com.evtatec.atk.core.Selection changeCharacterCandidateAtCursor(int aiCursorIndex, int aiCandidateIndex) {
		return new com.evtatec.atk.core.Selection(ATKTextJNI.TextRecognitionResult_changeCharacterCandidateAtCursor(swigCPtr, this, aiCursorIndex, aiCandidateIndex), true);
	}
}
