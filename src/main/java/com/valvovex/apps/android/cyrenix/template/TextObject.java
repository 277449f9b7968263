/*
 * Draws a text template object with its color, size, style and alignment through a StaticLayout,
 * and lets a caller split long text across pages. generateText supplies the content, here the
 * stored text; subclasses may override it. render draws only when that content is non-null, and
 * drawOnCanvas can cut it to a range before laying it out at the target rect's width. For page
 * splitting, a caller gets the content from generateContent and asks for candidate break indices.
 * It measures the height of the text from a given start, then cuts the content at a chosen end
 * with trailing newlines dropped. JSON reading and writing add the style fields to the base
 * fields.
 */
package com.valvovex.apps.android.cyrenix.template;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Pair;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.common.helpers.Range;
import com.valvovex.apps.android.cyrenix.common.velocity.VelocityHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TextObject extends TemplateObject implements PageBreakable {

    /**
     * Passed straight to the paint or text view, unless a caller supplies an override color.
     */
    public int color;

    /**
     * Used as pixels: the text view gets COMPLEX_UNIT_PX, and TextPaint sizes are in pixels.
     */
    public int fontSize;

    public boolean bold;

    public boolean italic;

    public boolean underlined;

    public Paint.Align alignment;

    public String text;

    public String label;

    public Integer isLabelFor;

    @Override
    public TemplateObjectType type() {
        return TemplateObjectType.CUSTOMTEXT;
    }

    protected void applyPropertiesToPaint(TextPaint paint) {
        applyPropertiesToPaint(paint, null);
    }

    /**
     * A non-null override color replaces color. The typeface is set only when bold or italic is
     * on, so plain text keeps whatever typeface the view already has.
     */
    protected void applyPropertiesToTextView(TextView textView, Integer overriddenColor) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.ANTI_ALIAS_FLAG);
        textView.setTextColor(overriddenColor != null ? overriddenColor : color);

        if (underlined) {
            Utils.underlineTextView(textView);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        if (bold) {
            if (italic) {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
            } else {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        } else {
            if (italic) {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            }
        }
    }

    /**
     * Same rules as the text view version, except that underline is turned on or off here to match
     * the flag.
     */
    protected void applyPropertiesToPaint(TextPaint paint, Integer overriddenColor) {
        paint.setFlags(paint.getFlags() | Paint.ANTI_ALIAS_FLAG);
        paint.setColor(overriddenColor != null ? overriddenColor : color);
        paint.setUnderlineText(underlined);
        paint.setTextSize(fontSize);
        if (bold) {
            if (italic) {
                paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
            } else {
                paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        } else {
            if (italic) {
                paint.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            }
        }
    }

    protected TextPaint createTextPaint() {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        applyPropertiesToPaint(textPaint);

        return textPaint;
    }

    @Override
    protected Rect drawOnCanvas(RenderingContext context, Rect rect, Range effRange) {
        return drawOnCanvas(context, rect, null, effRange);
    }

    protected Rect drawOnCanvas(RenderingContext context,
                                Rect rect,
                                CharSequence text, Range effRange) {
        // A null text falls back to generateText; effRange then keeps the characters from start up
        // to, but not including, end.
        CharSequence effText = text == null ? generateText(context) : text;

        if (effRange != null) {
            effText = effText.subSequence(effRange.start, effRange.end);
        }

        Rect effRect = rect != null ? rect : this.rect;

        // When Utils.isBlank reports the text blank, nothing is drawn and effRect is returned
        // unchanged.
        if (Utils.isBlank(effText.toString())) {
            return effRect;
        }

        // layout receives the caller's rect, possibly null, and falls back to this.rect itself, so
        // the layout width matches effRect.
        StaticLayout staticLayout = layout(effText, rect, context);

        // The layout draws from the origin, so the canvas is moved to the rect's top-left corner
        // and restored afterwards to leave later drawing unaffected.
        context.canvas.save();
        context.canvas.translate(effRect.left, effRect.top);
        staticLayout.draw(context.canvas);
        context.canvas.restore();
        // Keeps the rect's left and top but takes width and height from the layout, e.g. effRect
        // (10, 20, 210, 70) with text 90 pixels tall gives (10, 20, 210, 110).
        return new Rect(effRect.left, effRect.top,
                effRect.left + staticLayout.getWidth(),
                effRect.top + staticLayout.getHeight());
    }

    protected CharSequence generateText(RenderingContext context) {
        return text;
    }

    protected StaticLayout layout(CharSequence text, Rect rect, RenderingContext context) {
        CharSequence effText = text == null ? generateText(context) : text;

        TextPaint textPaint = createTextPaint();


        // A null alignment stays ALIGN_NORMAL. LEFT maps to ALIGN_NORMAL, CENTER to ALIGN_CENTER
        // and RIGHT to ALIGN_OPPOSITE. Lines get a spacing multiplier of 1.2, no added spacing and
        // no font padding.
        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;

        if (this.alignment != null) {
            switch (this.alignment) {
                case LEFT:
                    alignment = Layout.Alignment.ALIGN_NORMAL;
                    break;
                case CENTER:
                    alignment = Layout.Alignment.ALIGN_CENTER;
                    break;
                case RIGHT:
                    alignment = Layout.Alignment.ALIGN_OPPOSITE;
                    break;
            }
        }

        StaticLayout staticLayout = new StaticLayout(effText,
                textPaint,
                (rect == null ? this.rect : rect).width(), alignment,
                1.2F,
                0.0F,
                false);

        return staticLayout;
    }

    @Override
    protected void readJsonValueForName(JsonReader reader, String name) throws IOException {
        // Text fields are matched first and every other name goes to the base class.
        // Paint.Align.valueOf throws IllegalArgumentException for a string that is not a constant.
        switch (name) {
            case "color":
                color = reader.nextInt();
                break;
            case "fontSize":
                fontSize = reader.nextInt();
                break;
            case "bold":
                bold = reader.nextBoolean();
                break;
            case "italic":
                italic = reader.nextBoolean();
                break;
            case "underlined":
                underlined = reader.nextBoolean();
                break;
            case "alignment":
                alignment = Paint.Align.valueOf(reader.nextString());
                break;
            case "text":
                text = reader.nextString();
                break;
            case "label":
                label = reader.nextString();
                break;
            case "isLabelFor":
                isLabelFor = reader.nextInt();
                break;
            default:
                super.readJsonValueForName(reader, name);
        }
    }

    @Override
    protected Rect render(RenderingContext context, Rect rect, Range effRange) {
        // Bypasses the base render, so no clickable area is registered. With null text nothing is
        // drawn and the target rect, or this.rect, is returned.
        CharSequence text = generateText(context);
        if (text != null) {
            return drawOnCanvas(context, rect, text, effRange);
        } else {
            return rect == null ? this.rect : rect;
        }
    }

    @Override
    protected void writeToJson(JsonWriter writer) throws IOException {
        // Base fields go first to keep "type" the first entry; null fields are left out and stay
        // null when read back.
        super.writeToJson(writer);

        writer.name("color").value(color);
        writer.name("fontSize").value(fontSize);
        writer.name("bold").value(bold);
        writer.name("italic").value(italic);
        writer.name("underlined").value(underlined);
        if (alignment != null) {
            writer.name("alignment").value(alignment.toString());
        }
        if (text != null) {
            writer.name("text").value(text);
        }
        if (label != null) {
            writer.name("label").value(label);
        }
        if (isLabelFor != null) {
            writer.name("isLabelFor").value(isLabelFor);
        }
    }

    @Override
    public int calculatePartialHeight(Object text, int start, Rect rect, RenderingContext context) {
        // Lays out the text from start to its end at the rect's width and returns the height, i.e.
        // the vertical space the rest of the text needs after a break at start.
        CharSequence charSequence = (CharSequence) text;
        return layout(charSequence.subSequence(start, charSequence.length()), rect, context).getHeight();
    }

    @Override
    public List<Integer> getPotentialPageBreakIndices(Object text) {
        CharSequence charSequence = (CharSequence) text;

        List<Integer> pageBreakIndices = new ArrayList<>();

        // Both branches record the index of the first character after a run of newlines, which is
        // where the next page's part would begin.
        if (charSequence instanceof Spanned) {
            Spanned spanned = (Spanned) charSequence;
            final int length = charSequence.length();
            boolean spaceForBlankLineExists = false;
            VelocityHelper.NonPageBreakable[] nonPageBreakables =
                    spanned.getSpans(0, length, VelocityHelper.NonPageBreakable.class);
            List<Pair<VelocityHelper.NonPageBreakable, Pair<Integer, Integer>>> nonPageBreakableRanges =
                    Collections.emptyList();
            for (int i = 0; i < length; i++) {
                // A newline counts only if a non-newline character came since the last candidate,
                // so a run of newlines yields at most one break.
                if (charSequence.charAt(i) != '\n') {
                    spaceForBlankLineExists = true;
                } else if (spaceForBlankLineExists) {
                    spaceForBlankLineExists = false;

                    boolean isValidBreakPoint = true;
                    for (VelocityHelper.NonPageBreakable nonPageBreakable : nonPageBreakables) {
                        // The newline is rejected when it lies within a span from its start up to
                        // one before its last character, i.e. start <= i < end.
                        int start = spanned.getSpanStart(nonPageBreakable);
                        int end = spanned.getSpanEnd(nonPageBreakable) - 1;

                        if (start <= i && end > i) {
                            isValidBreakPoint = false;
                            break;
                        }
                    }

                    if (isValidBreakPoint) {
                        // a break is only useful if some text follows it
                        boolean hasNotSpaceToDraw = true;
                        for (int j = length - 1; j > i; j--) {
                            if (charSequence.charAt(j) != '\n') {
                                hasNotSpaceToDraw = false;
                                break;
                            }
                        }
                        isValidBreakPoint = !hasNotSpaceToDraw;
                    }

                    if (isValidBreakPoint) {
                        // The check above guarantees a non-newline after i, so this loop stops
                        // before length; e.g. "ab\ncd" gives the single index 3.
                        while (charSequence.charAt(i) == '\n') {
                            i++;
                        }
                        pageBreakIndices.add(i);
                    }
                }
            }
        } else {
            int length = charSequence.length();
            // Trailing newlines are trimmed first so the inner loop always meets a non-newline
            // before the end, and no break is proposed with nothing after it.
            while (length > 0 && charSequence.charAt(length - 1) == '\n') {
                --length;
            }
            for (int i = 0; i < length; i++) {
                if (charSequence.charAt(i) == '\n') {
                    // Unlike the Spanned branch, a newline at index 0 counts here: "\nab" gives 1,
                    // and "a\n\nb\n" gives 3. The step back after recording lets the loop's
                    // increment land on the new line's first character.
                    while (charSequence.charAt(i) == '\n') {
                        i++;
                    }
                    pageBreakIndices.add(i);
                    --i;
                }
            }
        }

        return pageBreakIndices;
    }

    @Override
    public int getRangeEndIndex(Object text) {
        return ((CharSequence) text).length();
    }

    @Override
    public Object generatePartialContent(Object content, int end, RenderingContext context) {
        CharSequence text = (CharSequence) content;

        int effEnd = end;

        // Newlines just before the cut are dropped so a page's part does not end in blank lines,
        // e.g. "ab\n\ncd" with end 4 gives "ab".
        while (effEnd > 0 && text.charAt(effEnd - 1) == '\n') {
            --effEnd;
        }

        return text.subSequence(0, effEnd);
    }

    @Override
    public Object generateContent(RenderingContext context) {
        // The content is whatever generateText returns, which is why the other page-break methods
        // cast it back to CharSequence.
        return generateText(context);
    }
}
