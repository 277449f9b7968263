package com.evtatec.atk.text.common.controller;

import android.os.Handler;

import com.evtatec.atk.core.CaptureInfo;
import com.evtatec.atk.core.Path;
import com.evtatec.atk.text.CandidateInfo;

import java.util.List;

/**
 * TextController is the controller to manage text ink and associated objects
 */

@SuppressWarnings("unused")
public class TextController {
    private static final String TAG = "TextController";

    static {
        System.loadLibrary("c++_shared");
        // Load libraries
        System.loadLibrary("MyScriptEngine.CPP");
        System.loadLibrary("MyScriptInk.CPP");
        System.loadLibrary("MyScriptDocument.CPP");
        System.loadLibrary("MyScriptGesture.CPP");
        System.loadLibrary("MyScriptPrediction.CPP");
        System.loadLibrary("MyScriptText.CPP");
        System.loadLibrary("ATKCore");
        System.loadLibrary("ATKText");
        System.loadLibrary("ATKImCommon");
    }

    protected long cptr;
    protected Handler mHandler;

    // Listeners
    private OnStrokeAddedListener mOnStrokeAddedListener;
    private OnStrokeRemovedListener mOnStrokeRemovedListener;
    private OnStrokeFadeOutListener mOnStrokeFadeOutListener;
    private OnTextChangedListener mOnTextChangedListener;
    private OnSingleTapGestureListener mOnSingleTapGestureListener;
    private OnLongPressGestureListener mOnLongPressGestureListener;
    private OnBackspaceGestureListener mOnBackspaceGestureListener;
    private OnReturnGestureListener mOnReturnGestureListener;
    private OnEraseGestureListener mOnEraseGestureListener;
    private OnSelectGestureListener mOnSelectGestureListener;
    private OnUnderlineGestureListener mOnUnderlineGestureListener;
    private OnJoinGestureListener mOnJoinGestureListener;
    private OnInsertGestureListener mOnInsertGestureListener;
    private OnOverwriteGestureListener mOnOverwriteGestureListener;
    private OnConfiguredListener mOnConfiguredListener;
    private OnPenDownListener mOnPenDownListener;
    private OnPenUpListener mOnPenUpListener;
    private OnPenMoveListener mOnPenMoveListener;
    private OnPenAbortListener mOnPenAbortListener;

    public TextController() {
        mHandler = new Handler();
    }

    /**
     * Classes and interfaces for return data handling
     */
    public interface OnStrokeAddedListener {
        void onStrokeAdded(TextController textController, int strokeId, Path strokePath);
    }

    public interface OnStrokeRemovedListener {
        void onStrokeRemoved(TextController textController, int strokeId);
    }

    public interface OnStrokeFadeOutListener {
        void onStrokeFadeOut(TextController textController, int strokeId, float toAlpha, int fadeOutDelay, int fadeOutDuration);
    }

    public interface OnTextChangedListener {
        void onTextChanged(TextController textController, String text, boolean intermediate);
    }

    public interface OnSingleTapGestureListener {
        boolean onSingleTapGesture(TextController textController, float x, float y);
    }

    public interface OnLongPressGestureListener {
        boolean onLongPressGesture(TextController textController, float x, float y);
    }

    public interface OnBackspaceGestureListener {
        void onBackspaceGesture(TextController textController, int start, int end);
    }

    public interface OnReturnGestureListener {
        void onReturnGesture(TextController textController, int position);
    }

    public interface OnEraseGestureListener {
        void onEraseGesture(TextController textController, int start, int end);
    }

    public interface OnSelectGestureListener {
        void onSelectGesture(TextController textController, int start, int end);
    }

    public interface OnUnderlineGestureListener {
        void onUnderlineGesture(TextController textController, int start, int end);
    }

    public interface OnJoinGestureListener {
        void onJoinGesture(TextController textController, int start, int end);
    }

    public interface OnInsertGestureListener {
        void onInsertGesture(TextController textController, int position);
    }

    public interface OnOverwriteGestureListener {
        void onOverwriteGesture(TextController textController, int start, int end);
    }

    public interface OnConfiguredListener {
        void onConfigured(TextController textController, boolean shouldClear);
    }

    public interface OnPenDownListener {
        void onPenDown(TextController textController, CaptureInfo captureInfo);
    }

    public interface OnPenUpListener {
        void onPenUp(TextController textController, CaptureInfo captureInfo);
    }

    public interface OnPenMoveListener {
        void onPenMove(TextController textController, CaptureInfo captureInfo);
    }

    public interface OnPenAbortListener {
        void onPenAbort(TextController textController);
    }

    protected void onStrokeAddedCallback(final int strokeId, final Path strokePath) {
        final TextController self = this;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnStrokeAddedListener != null) {
                    mOnStrokeAddedListener.onStrokeAdded(self, strokeId, strokePath);
                }
            }
        });
    }

    protected void onStrokeRemovedCallback(final int strokeId) {
        final TextController self = this;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnStrokeRemovedListener != null) {
                    mOnStrokeRemovedListener.onStrokeRemoved(self, strokeId);
                }
            }
        });
    }

    protected void onStrokeFadeOutCallback(final int strokeId, final float toAlpha, final int fadeOutDelay, final int fadeOutDuration) {
        final TextController self = this;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnStrokeFadeOutListener != null) {
                    mOnStrokeFadeOutListener.onStrokeFadeOut(self, strokeId, toAlpha, fadeOutDelay, fadeOutDuration);
                }
            }
        });
    }

    protected void onTextChangedCallback(final String text, final boolean intermediate) {
        final TextController self = this;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnTextChangedListener != null) {
                    mOnTextChangedListener.onTextChanged(self, text, intermediate);
                }
            }
        });
    }

    protected boolean onSingleTapGestureCallback(final float x, final float y) {
        if (mOnSingleTapGestureListener != null) {
            return mOnSingleTapGestureListener.onSingleTapGesture(this, x, y);
        }
        return false;
    }

    protected boolean onLongPressGestureCallback(final float x, final float y) {
        if (mOnLongPressGestureListener != null) {
            return mOnLongPressGestureListener.onLongPressGesture(this, x, y);
        }
        return false;
    }

    protected void onBackspaceGestureCallback(final int start, final int end) {
        final TextController self = this;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnBackspaceGestureListener != null) {
                    mOnBackspaceGestureListener.onBackspaceGesture(self, start, end);
                }
            }
        });
    }

    protected void onReturnGestureCallback(final int position) {
        final TextController self = this;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnReturnGestureListener != null) {
                    mOnReturnGestureListener.onReturnGesture(self, position);
                }
            }
        });
    }

    protected void onEraseGestureCallback(final int start, final int end) {
        final TextController self = this;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnEraseGestureListener != null) {
                    mOnEraseGestureListener.onEraseGesture(self, start, end);
                }
            }
        });
    }

    protected void onSelectGestureCallback(final int start, final int end) {
        final TextController self = this;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnSelectGestureListener != null) {
                    mOnSelectGestureListener.onSelectGesture(self, start, end);
                }
            }
        });
    }

    protected void onUnderlineGestureCallback(final int start, final int end) {
        final TextController self = this;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUnderlineGestureListener != null) {
                    mOnUnderlineGestureListener.onUnderlineGesture(self, start, end);
                }
            }
        });
    }

    protected void onJoinGestureCallback(final int start, final int end) {
        final TextController self = this;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnJoinGestureListener != null) {
                    mOnJoinGestureListener.onJoinGesture(self, start, end);
                }
            }
        });
    }

    protected void onInsertGestureCallback(final int position) {
        final TextController self = this;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnInsertGestureListener != null) {
                    mOnInsertGestureListener.onInsertGesture(self, position);
                }
            }
        });
    }

    protected void onOverwriteGestureCallback(final int start, final int end) {
        final TextController self = this;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnOverwriteGestureListener != null) {
                    mOnOverwriteGestureListener.onOverwriteGesture(self, start, end);
                }
            }
        });
    }

    protected void onConfiguredCallback(final boolean shouldClear) {
        final TextController self = this;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnConfiguredListener != null) {
                    mOnConfiguredListener.onConfigured(self, shouldClear);
                }
            }
        });
    }

    protected void onPenDownCallback(final CaptureInfo captureInfo) {
        final TextController self = this;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnPenDownListener != null) {
                    mOnPenDownListener.onPenDown(self, captureInfo);
                }
            }
        });
    }

    protected void onPenUpCallback(final CaptureInfo captureInfo) {
        final TextController self = this;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnPenUpListener != null) {
                    mOnPenUpListener.onPenUp(self, captureInfo);
                }
            }
        });
    }

    protected void onPenMoveCallback(final CaptureInfo captureInfo) {
        final TextController self = this;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnPenMoveListener != null) {
                    mOnPenMoveListener.onPenMove(self, captureInfo);
                }
            }
        });
    }

    protected void onPenAbortCallback() {
        final TextController self = this;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnPenAbortListener != null) {
                    mOnPenAbortListener.onPenAbort(self);
                }
            }
        });
    }

    /**
     * Listener setters
     */
    public void setOnStrokeAddedListener(OnStrokeAddedListener listener) {
        mOnStrokeAddedListener = listener;
    }

    public void setOnStrokeRemovedListener(OnStrokeRemovedListener listener) {
        mOnStrokeRemovedListener = listener;
    }

    public void setOnStrokeFadeOutListener(OnStrokeFadeOutListener listener) {
        mOnStrokeFadeOutListener = listener;
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        mOnTextChangedListener = listener;
    }

    public void setOnSingleTapGestureListener(OnSingleTapGestureListener listener) {
        mOnSingleTapGestureListener = listener;
    }

    public void setOnLongPressGestureListener(OnLongPressGestureListener listener) {
        mOnLongPressGestureListener = listener;
    }

    public void setOnBackspaceGestureListener(OnBackspaceGestureListener listener) {
        mOnBackspaceGestureListener = listener;
    }

    public void setOnReturnGestureListener(OnReturnGestureListener listener) {
        mOnReturnGestureListener = listener;
    }

    public void setOnEraseGestureListener(OnEraseGestureListener listener) {
        mOnEraseGestureListener = listener;
    }

    public void setOnSelectGestureListener(OnSelectGestureListener listener) {
        mOnSelectGestureListener = listener;
    }

    public void setOnUnderlineGestureListener(OnUnderlineGestureListener listener) {
        mOnUnderlineGestureListener = listener;
    }

    public void setOnJoinGestureListener(OnJoinGestureListener listener) {
        mOnJoinGestureListener = listener;
    }

    public void setOnInsertGestureListener(OnInsertGestureListener listener) {
        mOnInsertGestureListener = listener;
    }

    public void setOnOverwriteGestureListener(OnOverwriteGestureListener listener) {
        mOnOverwriteGestureListener = listener;
    }

    public void setOnConfiguredListener(OnConfiguredListener listener) {
        mOnConfiguredListener = listener;
    }

    public void setOnPenDownListener(OnPenDownListener listener) {
        mOnPenDownListener = listener;
    }

    public void setOnPenUpListener(OnPenUpListener listener) {
        mOnPenUpListener = listener;
    }

    public void setOnPenMoveListener(OnPenMoveListener listener) {
        mOnPenMoveListener = listener;
    }

    public void setOnPenAbortListener(OnPenAbortListener listener) {
        mOnPenAbortListener = listener;
    }

    @Override
    protected void finalize() {
        if (cptr != 0) {
            dispose();
        }
    }

    /**
     * Free all underlying resources
     */
    public void dispose() {
        native_destroy(cptr);
        cptr = 0;
    }

    /**
     * Sets the resolution that will be used to compute the physical locations of strokes in the ink layer.
     *
     * @param resolutionX Horizontal resolution in dpi.
     * @param resolutionY Vertical resolution in dpi.
     */
    public void setResolution(float resolutionX, float resolutionY) {
        native_setResolution(cptr, resolutionX, resolutionY);
    }

    /**
     * Sets the viewport size that will be used to compute the physical locations of strokes in the ink layer.
     *
     * @param width  Width of the view in pixels.
     * @param height Height of the view in pixels.
     */
    public void setViewportSize(int width, int height) {
        native_setViewportSize(cptr, width, height);
    }

    /**
     * Sets the maximum number of word candidates requested from the symbol recognition engine.
     *
     * @param size The maximum number of word candidates.
     */
    public void setWordCandidateListSize(int size) {
        native_setWordCandidateListSize(cptr, size);
    }

    /**
     * Sets the maximum number of completions requested from the symbol completion engine.
     *
     * @param size The maximum number of word completions.
     */
    public void setWordCompletionCandidateListSize(int size) {
        native_setWordCompletionCandidateListSize(cptr, size);
    }

    /**
     * Sets the maximum number of predictions requested from the symbol prediction engine.
     *
     * @param size The maximum number of word predictions.
     */
    public void setWordPredictionCandidateListSize(int size) {
        native_setWordPredictionCandidateListSize(cptr, size);
    }

    /**
     * Sets the maximum number of character candidates requested from the symbol segmentation engine.
     *
     * @param size The maximum number of character candidates.
     */
    public void setCharacterCandidateListSize(int size) {
        native_setCharacterCandidateListSize(cptr, size);
    }

    /**
     * Sets the expected value for the speed-quality compromise.
     *
     * @param compromise The speed-quality compromise value.
     */
    public void setSpeedQualityCompromise(int compromise) {
        native_setSpeedQualityCompromise(cptr, compromise);
    }

    /**
     * Sets a user lexicon.
     *
     * @param words A String list containing the user words.
     */
    public void setUserLexicon(List<String> words) {
        if (words == null) throw new NullPointerException();
        native_setUserLexicon(cptr, words);
    }

    /**
     * Enable a gesture.
     *
     * @param gesture The Gesture to enable.
     */
    public void enableGesture(int gesture) {
        native_enableGesture(cptr, gesture);
    }

    /**
     * Disable a gesture.
     *
     * @param gesture The Gesture to disable.
     */
    public void disableGesture(int gesture) {
        native_disableGesture(cptr, gesture);
    }

    /**
     * Is a gesture enabled ?
     *
     * @param gesture The Gesture to test.
     * @return True if enabled, false otherwise.
     */
    public boolean isGestureEnabled(int gesture) {
        return native_gestureEnabled(cptr, gesture);
    }

    /**
     * Returns the horizontal resolution used to compute the physical locations of strokes in the ink layer.
     *
     * @return Horizontal resolution in dpi.
     */
    public float getResolutionX() {
        return native_resolutionX(cptr);
    }

    /**
     * Returns the vertical resolution used to compute the physical locations of strokes in the ink layer.
     *
     * @return Vertical resolution in dpi.
     */
    public float getResolutionY() {
        return native_resolutionY(cptr);
    }

    /**
     * Returns the viewport width used to compute the physical locations of strokes in the ink layer.
     *
     * @return Width of the view in pixels.
     */
    public int getViewportWidth() {
        return native_viewportWidth(cptr);
    }

    /**
     * Returns the viewport height used to compute the physical locations of strokes in the ink layer.
     *
     * @return Height of the view in pixels.
     */
    public int getViewportHeight() {
        return native_viewportHeight(cptr);
    }

    /**
     * Returns the current maximum number of word candidates requested from the symbol recognition engine.
     *
     * @return The maximum number of word candidates.
     */
    public int getWordCandidateListSize() {
        return native_wordCandidateListSize(cptr);
    }

    /**
     * Returns the current maximum number of completions requested from the symbol completion engine.
     *
     * @return The maximum number of word completions.
     */
    public int getWordCompletionCandidateListSize() {
        return native_wordCompletionCandidateListSize(cptr);
    }

    /**
     * Returns the current maximum number of predictions requested from the symbol prediction engine.
     *
     * @return The maximum number of word predictions.
     */
    public int getWordPredictionCandidateListSize() {
        return native_wordPredictionCandidateListSize(cptr);
    }

    /**
     * Returns the current maximum number of character candidates requested from the symbol segmentation engine.
     *
     * @return The maximum number of character candidates.
     */
    public int getCharacterCandidateListSize() {
        return native_characterCandidateListSize(cptr);
    }

    /**
     * Returns the current speed-quality compromise value.
     *
     * @return The speed-quality compromise value.
     */
    public int getSpeedQualityCompromise() {
        return native_speedQualityCompromise(cptr);
    }

    /**
     * Returns a list of the user's lexicon Strings.
     *
     * @return A String list.
     */
    public List<String> getUserLexicon() {
        return native_userLexicon(cptr);
    }

    /**
     * Clears the resource search path.
     */
    public void clearSearchPath() {
        native_clearSearchPath(cptr);
    }

    /**
     * Adds an extra resource search directory to look for resources when a package is loaded.
     *
     * @param extraSearchDir Path to another directory to look for resources in.
     */
    public void addSearchDir(String extraSearchDir) {
        if (extraSearchDir == null) throw new NullPointerException();
        native_addSearchDir(cptr, extraSearchDir);
    }

    /**
     * Configures the controller.
     *
     * @param lang     The language (ex "en_US").
     * @param textZone The TextContent Zone (Text).
     */
    public void configure(String lang, String textZone) {
        if (lang == null || textZone == null) throw new NullPointerException();
        native_configure(cptr, lang, textZone);
    }

    /**
     * Gets the last error code.
     *
     * @return The last error code.
     */
    public int getErrorCode() {
        return native_errorCode(cptr);
    }

    /**
     * Gets the last error message.
     *
     * @return The last error message.
     */
    public String getErrorString() {
        return native_errorString(cptr);
    }

    /**
     * Responds to a "pen down" event.
     *
     * @param x The x-coordinate of the pen tip position in pixel.
     * @param y The y-coordinate of the pen tip position in pixel.
     * @param f The force exercised by the pen tip.
     * @param a The azimuth of the orientation of the pen.
     * @param t The event's time stamp in milliseconds.
     */
    public void penDown(float x, float y, float f, float a, long t) {
        native_penDown(cptr, x, y, f, a, t);
    }

    /**
     * Responds to a "pen move" event.
     *
     * @param x The x-coordinate of the pen tip position in pixel.
     * @param y The y-coordinate of the pen tip position in pixel.
     * @param f The force exercised by the pen tip.
     * @param a The azimuth of the orientation of the pen.
     * @param t The event's time stamp in milliseconds.
     */
    public void penMove(float x, float y, float f, float a, long t) {
        native_penMove(cptr, x, y, f, a, t);
    }

    /**
     * Responds to a "pen up" event.
     *
     * @param x The x-coordinate of the pen tip position in pixel.
     * @param y The y-coordinate of the pen tip position in pixel.
     * @param f The force exercised by the pen tip.
     * @param a The azimuth of the orientation of the pen.
     * @param t The event's time stamp in milliseconds
     */
    public void penUp(float x, float y, float f, float a, long t) {
        native_penUp(cptr, x, y, f, a, t);
    }

    /**
     * Responds to a "pen abort" event.
     */
    public void penAbort() {
        native_penAbort(cptr);
    }

    /**
     * Adds a stroke to the text layer.
     *
     * @param captureInfoList The stroke to add (a CaptureInfo list).
     */
    public void addStroke(List<CaptureInfo> captureInfoList) {
        if (captureInfoList == null) throw new NullPointerException();
        native_addStroke(cptr, captureInfoList);
    }

    /**
     * Clears the stroke ink layer.
     */
    public void clear() {
        native_clear(cptr);
    }

    /**
     * Initializes the underlying content of the text layer.
     *
     * @param text The text to set as the underlying content of the text layer.
     */
    public void setText(String text) {
        if (text == null) {
            text = "";
        }
        if (text.contains("\u0000")) {
            throw new IllegalArgumentException("Cannot handle the character '\\u0000' ");
        }

        native_setText(cptr, text);
    }

    /**
     * Returns the underlying content of the text layer.
     *
     * @return The underlying content of the text layer.
     */
    public String getText() {
        return native_text(cptr);
    }

    /**
     * Gets the word candidates for the current ink layer at a given index.
     *
     * @param index The index of the word correspondent.
     * @return The word candidate info.
     */
    public CandidateInfo getWordCandidateInfo(int index) {
        return native_getWordCandidateInfo(cptr, index);
    }

    /**
     * Gets the character candidates corresponding to the current ink at a given position.
     *
     * @param stroke_id The character's position.
     * @return The character candidate info.
     */
    public CandidateInfo getCharacterCandidateInfo(int stroke_id) {
        return native_getCharacterCandidateInfo(cptr, stroke_id);
    }

    /**
     * Replaces a range of character in the underlying string.
     *
     * @param offset The beginning of the range (the first character is at offset 0).
     * @param length The number of characters in the range.
     * @param text   The characters to insert.
     * @return False if an error occurred, true otherwise.
     */
    public boolean replaceCharacters(int offset, int length, String text) {
        if (text == null) {
            text = "";
        }
        if (text.contains("\u0000")) {
            throw new IllegalArgumentException("Cannot handle the character '\\u0000' ");
        }
        return native_replaceCharacters(cptr, offset, length, text);
    }

    /**
     * Returns the number of user objects associated with the different child engines.
     *
     * @return The number of user objects associated with the different child engines.
     */
    public int getUserObjectCount() {
        return native_userObjectCount(cptr);
    }

    /**
     * Returns the current limit for the number of user objects
     * associated with the different child engines.
     *
     * @return The user object limit.
     */
    public int getUserObjectLimit() {
        return native_userObjectLimit(cptr);
    }

    /**
     * Sets the limit on the number of user objects
     * associated with the different child engines which can be held at a time.
     *
     * @param limit The new user object limit.
     */
    public void setUserObjectCountLimit(int limit) {
        native_setUserObjectCountLimit(cptr, limit);
    }

    /**
     * Returns the current number of handwriting contexts
     * associated with the different child engines.
     *
     * @return The handwriting context count.
     */
    public int getUserHandwritingContextCount() {
        return native_userHandwritingContextCount(cptr);
    }

    /**
     * Returns the current limit for the number of handwriting contexts associated with the different child engines.
     *
     * @return The limit for the number of handwriting contexts
     * associated with the different child engines.
     */
    public int getUserHandwritingContextLimit() {
        return native_userHandwritingContextLimit(cptr);
    }

    /**
     * Sets the limit for the number of handwriting contexts.
     *
     * @param limit The limit for the number of handwriting contexts
     *              associated with the different child engines which can be held at a time.
     */
    public void setUserHandwritingContextCountLimit(int limit) {
        native_setUserHandwritingContextCountLimit(cptr, limit);
    }

    /**
     * Returns the Engine of the controller.
     *
     * @return the Engine
     */
    public static long getEngine() {
        return native_engine();
    }

    /**
     * Native part, here for internal use only
     */
    protected static native long native_engine();

    protected static native void native_destroy(long cptr);

    protected static native void native_enableGesture(long cptr, int gesture);

    protected static native void native_disableGesture(long cptr, int gesture);

    protected static native boolean native_gestureEnabled(long cptr, int gesture);

    protected static native float native_resolutionX(long cptr);

    protected static native float native_resolutionY(long cptr);

    protected static native int native_viewportWidth(long cptr);

    protected static native int native_viewportHeight(long cptr);

    protected static native int native_wordCandidateListSize(long cptr);

    protected static native int native_wordCompletionCandidateListSize(long cptr);

    protected static native int native_wordPredictionCandidateListSize(long cptr);

    protected static native int native_characterCandidateListSize(long cptr);

    protected static native int native_speedQualityCompromise(long cptr);

    protected static native List<String> native_userLexicon(long cptr);

    protected static native void native_setViewportSize(long cptr, int width, int height);

    protected static native void native_setResolution(long cptr, float resolutionX, float resolutionY);

    protected static native void native_setWordCandidateListSize(long cptr, int size);

    protected static native void native_setWordCompletionCandidateListSize(long cptr, int size);

    protected static native void native_setWordPredictionCandidateListSize(long cptr, int size);

    protected static native void native_setCharacterCandidateListSize(long cptr, int size);

    protected static native void native_setSpeedQualityCompromise(long cptr, int speedQualityCompromise);

    protected static native void native_setUserLexicon(long cptr, List<String> words);

    protected static native void native_clearSearchPath(long cptr);

    protected static native void native_addSearchDir(long cptr, String extraSearchDir);

    protected static native String native_errorString(long cptr);

    protected static native String native_text(long cptr);

    protected static native void native_setText(long cptr, String text);

    protected static native int native_userObjectCount(long cptr);

    protected static native int native_userObjectLimit(long cptr);

    protected static native void native_setUserObjectCountLimit(long cptr, int limit);

    protected static native int native_userHandwritingContextCount(long cptr);

    protected static native int native_userHandwritingContextLimit(long cptr);

    protected static native void native_setUserHandwritingContextCountLimit(long cptr, int limit);

    // Capture
    protected static native void native_penDown(long cptr, float x, float y, float f, float a, long t);

    protected static native void native_penMove(long cptr, float x, float y, float f, float a, long t);

    protected static native void native_penUp(long cptr, float x, float y, float f, float a, long t);

    protected static native void native_penAbort(long cptr);

    protected static native void native_configure(long cptr, String lang, String textZone);

    protected static native void native_addStroke(long cptr, List<CaptureInfo> captureInfoList);

    protected static native void native_clear(long cptr);

    protected static native int native_errorCode(long cptr);

    protected static native CandidateInfo native_getWordCandidateInfo(long cptr, int lineNumber);

    protected static native CandidateInfo native_getCharacterCandidateInfo(long cptr, int charPos);

    protected static native boolean native_replaceCharacters(long cptr, int offset, int length, String text);

}
