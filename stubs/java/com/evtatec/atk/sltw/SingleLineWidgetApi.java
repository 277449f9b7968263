// Stand-in for the handwriting engine SDK's single-line widget interface (com.evtatec.atk.sltw), which
// is not in the first commit. It lists what SingleLineWidget implements and its callers use.
package com.evtatec.atk.sltw;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.evtatec.atk.core.CaptureInfo;
import com.evtatec.atk.text.CandidateInfo;

import java.util.List;

/**
 * The single-line handwriting widget: appearance, text, recognition, scrolling, cursor and
 * listeners. Indexes are text indexes.
 */
public interface SingleLineWidgetApi {

    interface OnTextChangedListener {
        void onTextChanged(SingleLineWidgetApi api, String text, boolean intermediate);
    }

    interface OnSingleTapGestureListener {
        void onSingleTapGesture(SingleLineWidgetApi api, int index);
    }

    interface OnLongPressGestureListener {
        void onLongPressGesture(SingleLineWidgetApi api, int index);
    }

    interface OnReturnGestureListener {
        void onReturnGesture(SingleLineWidgetApi api, int index);
    }

    interface OnEraseGestureListener {
        void onEraseGesture(SingleLineWidgetApi api, int start, int end);
    }

    interface OnSelectGestureListener {
        void onSelectGesture(SingleLineWidgetApi api, int start, int end);
    }

    interface OnUnderlineGestureListener {
        void onUnderlineGesture(SingleLineWidgetApi api, int start, int end);
    }

    interface OnJoinGestureListener {
        void onJoinGesture(SingleLineWidgetApi api, int start, int end);
    }

    interface OnInsertGestureListener {
        void onInsertGesture(SingleLineWidgetApi api, int index);
    }

    interface OnOverwriteGestureListener {
        void onOverwriteGesture(SingleLineWidgetApi api, int start, int end);
    }

    interface OnConfiguredListener {
        void onConfigured(SingleLineWidgetApi api, boolean success);
    }

    interface OnPenDownListener {
        void onPenDown(SingleLineWidgetApi api, CaptureInfo capture);
    }

    interface OnPenUpListener {
        void onPenUp(SingleLineWidgetApi api, CaptureInfo capture);
    }

    interface OnPenMoveListener {
        void onPenMove(SingleLineWidgetApi api, CaptureInfo capture);
    }

    interface OnPenAbortListener {
        void onPenAbort(SingleLineWidgetApi api);
    }

    interface OnUserScrollBeginListener {
        void onUserScrollBegin(SingleLineWidgetApi api);
    }

    interface OnUserScrollEndListener {
        void onUserScrollEnd(SingleLineWidgetApi api);
    }

    interface OnUserScrollListener {
        void onUserScroll(SingleLineWidgetApi api);
    }

    /**
     * Returns false, leaving the widget without an engine, when the certificate is refused.
     */
    boolean registerCertificate(byte[] certContent);

    void setTypeface(Typeface typeface);
    Typeface getTypeface();
    void setTextSize(float size);
    float[] getTextSizes();
    void setTextColor(int color);
    void setTextColors(ColorStateList colors);
    ColorStateList getTextColors();
    void setTextMargin(float margin);
    float getTextMargin();
    void setWritingAreaBackground(Drawable background);
    void setWritingAreaBackgroundColor(int color);
    void setWritingAreaBackgroundResource(int resid);
    void setBaselinePosition(float position);
    float getBaselinePosition();
    void setBaselineThickness(float baselineThickness);
    float getBaselineThickness();
    void setBaselineColor(int color);
    int getBaselineColor();
    void setScrollbar(Drawable drawable);
    void setScrollbarResource(int resid);
    Drawable getScrollbar();
    void setScrollbarMask(Drawable drawable);
    void setScrollbarMaskResource(int resid);
    Drawable getScrollbarMask();
    void setScrollbarBackground(Drawable drawable);
    void setScrollbarBackgroundResource(int resid);
    Drawable getScrollbarBackground();
    void setLeftScrollArrow(Drawable leftScrollArrow);
    void setLeftScrollArrowResource(int resid);
    Drawable getLeftScrollArrow();
    void setRightScrollArrow(Drawable rightScrollArrow);
    void setRightScrollArrowResource(int resid);
    Drawable getRightScrollArrow();
    void setCursorMargins(float top, float bottom);
    float getCursorTopMargin();
    float getCursorBottomMargin();
    void setCursor(Drawable cursor);
    void setCursorResource(int resid);
    Drawable getCursor();
    void setAutoScrollMargin(float scrollMargin);
    float getAutoScrollMargin();
    void setAutoScrollEnabled(boolean enabled);
    boolean isAutoScrollEnabled();
    void setAutoTypesetEnabled(boolean enabled);
    boolean isAutoTypesetEnabled();
    void setTransientSpaceEnabled(boolean enabled);
    boolean isTransientSpaceEnabled();
    void clear();
    void setText(String text);
    String getText();
    boolean replaceCharacters(int startIndex, int selectionEndIndex, String replacementText);
    CandidateInfo getWordCandidates(int index);
    CandidateInfo getCharacterCandidates(int index);
    void addStroke(List<CaptureInfo> captureList);
    void penDown(CaptureInfo capture);
    void penUp(CaptureInfo capture);
    void penMove(CaptureInfo capture);
    void penAbort();
    void clearSearchPath();
    void addSearchDir(String searchDir);
    void configure(String section, String jsonData);
    int getErrorCode();
    String getErrorString();
    void dispose();
    boolean isDisposed();
    int getWritingAreaScrollX();
    int getWritingAreaScrollY();
    void smoothScrollToCursor();
    void scrollToCursor();
    void smoothScrollTo(int x);
    void scrollTo(int x);
    boolean isUserScrolling();
    void setCursorIndex(int index);
    int getCursorIndex();
    boolean moveCursorToVisibleIndex();
    void clearSelection();
    void selectWord(int index);
    void selectCharacter(int index);
    int getSelectionIndex();
    void setOnTextChangedListener(OnTextChangedListener listener);
    void setOnSingleTapGestureListener(OnSingleTapGestureListener listener);
    void setOnLongPressGestureListener(OnLongPressGestureListener listener);
    void setOnReturnGestureListener(OnReturnGestureListener listener);
    void setOnEraseGestureListener(OnEraseGestureListener listener);
    void setOnSelectGestureListener(OnSelectGestureListener listener);
    void setOnUnderlineGestureListener(OnUnderlineGestureListener listener);
    void setOnJoinGestureListener(OnJoinGestureListener listener);
    void setOnInsertGestureListener(OnInsertGestureListener listener);
    void setOnOverwriteGestureListener(OnOverwriteGestureListener listener);
    void setOnConfiguredListener(OnConfiguredListener listener);
    void setOnPenDownListener(OnPenDownListener listener);
    void setOnPenUpListener(OnPenUpListener listener);
    void setOnPenMoveListener(OnPenMoveListener listener);
    void setOnPenAbortListener(OnPenAbortListener listener);
    void setOnUserScrollBeginListener(OnUserScrollBeginListener listener);
    void setOnUserScrollEndListener(OnUserScrollEndListener listener);
    void setOnUserScrollListener(OnUserScrollListener listener);
}
