/*
 * Lays out a recognized text string on one line and computes each glyph's horizontal extents and
 * bounding box, writing them back into a TypesetInfo. The typeset method builds a StaticLayout as
 * wide as the measured text and walks the glyph labels in order, one after another through the
 * text. For each label it picks primary or secondary cursor positions by direction and measures
 * ink bounds on a copy of the text that has been shaped and mirrored. The helper owns one scratch
 * TextPaint and one Rect that each call overwrites, so an instance should serve one caller at a
 * time. setWidth must be called before right-aligned typesetting, since the right edge is measured
 * from that width.
 */
package com.evtatec.atk.text.common.util;

import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TypesetHelper {
    /**
     * View width in pixels; only right alignment reads it, and it stays 0 until setWidth is
     * called.
     */
    private int mWidth;

    /**
     * Scratch bounds reused by every measurement, so its contents are valid only right after a
     * getTextBounds call.
     */
    private Rect mBounds = new Rect();
    /**
     * Scratch paint; each method first copies the caller's paint into it, so the caller's paint is
     * never changed.
     */
    private TextPaint mTextPaint = new TextPaint();

    /**
     * Flat table of pairs: an even index holds a character and the next odd index holds its
     * mirror. Lookup returns the partner of whichever entry it matches first, so a pair listed in
     * only one direction still maps both ways.
     */
    private static final char[] MIRRORED_DB = {
        '\u0028', '\u0029',
        '\u0029', '\u0028',
        '\u003C', '\u003E',
        '\u003E', '\u003C',
        '\u005B', '\u005D',
        '\u005D', '\u005B',
        '\u007B', '\u007D',
        '\u007D', '\u007B',
        '\u00ab', '\u00bb',
        '\u00bb', '\u00ab',
        '\u0f3a', '\u0f3b',
        '\u0f3b', '\u0f3a',
        '\u0f3c', '\u0f3d',
        '\u0f3d', '\u0f3c',
        '\u169b', '\u169c',
        '\u169c', '\u169b',
        '\u2039', '\u203a',
        '\u203a', '\u2039',
        '\u2045', '\u2046',
        '\u2046', '\u2045',
        '\u207d', '\u207e',
        '\u207e', '\u207d',
        '\u208d', '\u208e',
        '\u208e', '\u208d',
        '\u2208', '\u220b',
        '\u2209', '\u220c',
        '\u220a', '\u220d',
        '\u220b', '\u2208',
        '\u220c', '\u2209',
        '\u220d', '\u220a',
        '\u2215', '\u29f5',
        '\u223c', '\u223d',
        '\u223d', '\u223c',
        '\u2243', '\u22cd',
        '\u2252', '\u2253',
        '\u2253', '\u2252',
        '\u2254', '\u2255',
        '\u2255', '\u2254',
        '\u2264', '\u2265',
        '\u2265', '\u2264',
        '\u2266', '\u2267',
        '\u2267', '\u2266',
        '\u2268', '\u2269',
        '\u2269', '\u2268',
        '\u226a', '\u226b',
        '\u226b', '\u226a',
        '\u226e', '\u226f',
        '\u226f', '\u226e',
        '\u2270', '\u2271',
        '\u2271', '\u2270',
        '\u2272', '\u2273',
        '\u2273', '\u2272',
        '\u2274', '\u2275',
        '\u2275', '\u2274',
        '\u2276', '\u2277',
        '\u2277', '\u2276',
        '\u2278', '\u2279',
        '\u2279', '\u2278',
        '\u227a', '\u227b',
        '\u227b', '\u227a',
        '\u227c', '\u227d',
        '\u227d', '\u227c',
        '\u227e', '\u227f',
        '\u227f', '\u227e',
        '\u2280', '\u2281',
        '\u2281', '\u2280',
        '\u2282', '\u2283',
        '\u2283', '\u2282',
        '\u2284', '\u2285',
        '\u2285', '\u2284',
        '\u2286', '\u2287',
        '\u2287', '\u2286',
        '\u2288', '\u2289',
        '\u2289', '\u2288',
        '\u228a', '\u228b',
        '\u228b', '\u228a',
        '\u228f', '\u2290',
        '\u2290', '\u228f',
        '\u2291', '\u2292',
        '\u2292', '\u2291',
        '\u2298', '\u29b8',
        '\u22a2', '\u22a3',
        '\u22a3', '\u22a2',
        '\u22a6', '\u2ade',
        '\u22a8', '\u2ae4',
        '\u22a9', '\u2ae3',
        '\u22ab', '\u2ae5',
        '\u22b0', '\u22b1',
        '\u22b1', '\u22b0',
        '\u22b2', '\u22b3',
        '\u22b3', '\u22b2',
        '\u22b4', '\u22b5',
        '\u22b5', '\u22b4',
        '\u22b6', '\u22b7',
        '\u22b7', '\u22b6',
        '\u22c9', '\u22ca',
        '\u22ca', '\u22c9',
        '\u22cb', '\u22cc',
        '\u22cc', '\u22cb',
        '\u22cd', '\u2243',
        '\u22d0', '\u22d1',
        '\u22d1', '\u22d0',
        '\u22d6', '\u22d7',
        '\u22d7', '\u22d6',
        '\u22d8', '\u22d9',
        '\u22d9', '\u22d8',
        '\u22da', '\u22db',
        '\u22db', '\u22da',
        '\u22dc', '\u22dd',
        '\u22dd', '\u22dc',
        '\u22de', '\u22df',
        '\u22df', '\u22de',
        '\u22e0', '\u22e1',
        '\u22e1', '\u22e0',
        '\u22e2', '\u22e3',
        '\u22e3', '\u22e2',
        '\u22e4', '\u22e5',
        '\u22e5', '\u22e4',
        '\u22e6', '\u22e7',
        '\u22e7', '\u22e6',
        '\u22e8', '\u22e9',
        '\u22e9', '\u22e8',
        '\u22ea', '\u22eb',
        '\u22eb', '\u22ea',
        '\u22ec', '\u22ed',
        '\u22ed', '\u22ec',
        '\u22f0', '\u22f1',
        '\u22f1', '\u22f0',
        '\u22f2', '\u22fa',
        '\u22f3', '\u22fb',
        '\u22f4', '\u22fc',
        '\u22f6', '\u22fd',
        '\u22f7', '\u22fe',
        '\u22fa', '\u22f2',
        '\u22fb', '\u22f3',
        '\u22fc', '\u22f4',
        '\u22fd', '\u22f6',
        '\u22fe', '\u22f7',
        '\u2308', '\u2309',
        '\u2309', '\u2308',
        '\u230a', '\u230b',
        '\u230b', '\u230a',
        '\u2329', '\u232a',
        '\u232a', '\u2329',
        '\u2768', '\u2769',
        '\u2769', '\u2768',
        '\u276a', '\u276b',
        '\u276b', '\u276a',
        '\u276c', '\u276d',
        '\u276d', '\u276c',
        '\u276e', '\u276f',
        '\u276f', '\u276e',
        '\u2770', '\u2771',
        '\u2771', '\u2770',
        '\u2772', '\u2773',
        '\u2773', '\u2772',
        '\u2774', '\u2775',
        '\u2775', '\u2774',
        '\u27c3', '\u27c4',
        '\u27c4', '\u27c3',
        '\u27c5', '\u27c6',
        '\u27c6', '\u27c5',
        '\u27c8', '\u27c9',
        '\u27c9', '\u27c8',
        '\u27cb', '\u27cd',
        '\u27cd', '\u27cb',
        '\u27d5', '\u27d6',
        '\u27d6', '\u27d5',
        '\u27dd', '\u27de',
        '\u27de', '\u27dd',
        '\u27e2', '\u27e3',
        '\u27e3', '\u27e2',
        '\u27e4', '\u27e5',
        '\u27e5', '\u27e4',
        '\u27e6', '\u27e7',
        '\u27e7', '\u27e6',
        '\u27e8', '\u27e9',
        '\u27e9', '\u27e8',
        '\u27ea', '\u27eb',
        '\u27eb', '\u27ea',
        '\u27ec', '\u27ed',
        '\u27ed', '\u27ec',
        '\u27ee', '\u27ef',
        '\u27ef', '\u27ee',
        '\u2983', '\u2984',
        '\u2984', '\u2983',
        '\u2985', '\u2986',
        '\u2986', '\u2985',
        '\u2987', '\u2988',
        '\u2988', '\u2987',
        '\u2989', '\u298a',
        '\u298a', '\u2989',
        '\u298b', '\u298c',
        '\u298c', '\u298b',
        '\u298d', '\u2990',
        '\u298e', '\u298f',
        '\u298f', '\u298e',
        '\u2990', '\u298d',
        '\u2991', '\u2992',
        '\u2992', '\u2991',
        '\u2993', '\u2994',
        '\u2994', '\u2993',
        '\u2995', '\u2996',
        '\u2996', '\u2995',
        '\u2997', '\u2998',
        '\u2998', '\u2997',
        '\u29b8', '\u2298',
        '\u29c0', '\u29c1',
        '\u29c1', '\u29c0',
        '\u29c4', '\u29c5',
        '\u29c5', '\u29c4',
        '\u29cf', '\u29d0',
        '\u29d0', '\u29cf',
        '\u29d1', '\u29d2',
        '\u29d2', '\u29d1',
        '\u29d4', '\u29d5',
        '\u29d5', '\u29d4',
        '\u29d8', '\u29d9',
        '\u29d9', '\u29d8',
        '\u29da', '\u29db',
        '\u29db', '\u29da',
        '\u29f5', '\u2215',
        '\u29f8', '\u29f9',
        '\u29f9', '\u29f8',
        '\u29fc', '\u29fd',
        '\u29fd', '\u29fc',
        '\u2a2b', '\u2a2c',
        '\u2a2c', '\u2a2b',
        '\u2a2d', '\u2a2e',
        '\u2a2e', '\u2a2d',
        '\u2a34', '\u2a35',
        '\u2a35', '\u2a34',
        '\u2a3c', '\u2a3d',
        '\u2a3d', '\u2a3c',
        '\u2a64', '\u2a65',
        '\u2a65', '\u2a64',
        '\u2a79', '\u2a7a',
        '\u2a7a', '\u2a79',
        '\u2a7d', '\u2a7e',
        '\u2a7e', '\u2a7d',
        '\u2a7f', '\u2a80',
        '\u2a80', '\u2a7f',
        '\u2a81', '\u2a82',
        '\u2a82', '\u2a81',
        '\u2a83', '\u2a84',
        '\u2a84', '\u2a83',
        '\u2a8b', '\u2a8c',
        '\u2a8c', '\u2a8b',
        '\u2a91', '\u2a92',
        '\u2a92', '\u2a91',
        '\u2a93', '\u2a94',
        '\u2a94', '\u2a93',
        '\u2a95', '\u2a96',
        '\u2a96', '\u2a95',
        '\u2a97', '\u2a98',
        '\u2a98', '\u2a97',
        '\u2a99', '\u2a9a',
        '\u2a9a', '\u2a99',
        '\u2a9b', '\u2a9c',
        '\u2a9c', '\u2a9b',
        '\u2aa1', '\u2aa2',
        '\u2aa2', '\u2aa1',
        '\u2aa6', '\u2aa7',
        '\u2aa7', '\u2aa6',
        '\u2aa8', '\u2aa9',
        '\u2aa9', '\u2aa8',
        '\u2aaa', '\u2aab',
        '\u2aab', '\u2aaa',
        '\u2aac', '\u2aad',
        '\u2aad', '\u2aac',
        '\u2aaf', '\u2ab0',
        '\u2ab0', '\u2aaf',
        '\u2ab3', '\u2ab4',
        '\u2ab4', '\u2ab3',
        '\u2abb', '\u2abc',
        '\u2abc', '\u2abb',
        '\u2abd', '\u2abe',
        '\u2abe', '\u2abd',
        '\u2abf', '\u2ac0',
        '\u2ac0', '\u2abf',
        '\u2ac1', '\u2ac2',
        '\u2ac2', '\u2ac1',
        '\u2ac3', '\u2ac4',
        '\u2ac4', '\u2ac3',
        '\u2ac5', '\u2ac6',
        '\u2ac6', '\u2ac5',
        '\u2acd', '\u2ace',
        '\u2ace', '\u2acd',
        '\u2acf', '\u2ad0',
        '\u2ad0', '\u2acf',
        '\u2ad1', '\u2ad2',
        '\u2ad2', '\u2ad1',
        '\u2ad3', '\u2ad4',
        '\u2ad4', '\u2ad3',
        '\u2ad5', '\u2ad6',
        '\u2ad6', '\u2ad5',
        '\u2ade', '\u22a6',
        '\u2ae3', '\u22a9',
        '\u2ae4', '\u22a8',
        '\u2ae5', '\u22ab',
        '\u2aec', '\u2aed',
        '\u2aed', '\u2aec',
        '\u2af7', '\u2af8',
        '\u2af8', '\u2af7',
        '\u2af9', '\u2afa',
        '\u2afa', '\u2af9',
        '\u2e02', '\u2e03',
        '\u2e03', '\u2e02',
        '\u2e04', '\u2e05',
        '\u2e05', '\u2e04',
        '\u2e09', '\u2e0a',
        '\u2e0a', '\u2e09',
        '\u2e0c', '\u2e0d',
        '\u2e0d', '\u2e0c',
        '\u2e1c', '\u2e1d',
        '\u2e1d', '\u2e1c',
        '\u2e20', '\u2e21',
        '\u2e21', '\u2e20',
        '\u2e22', '\u2e23',
        '\u2e23', '\u2e22',
        '\u2e24', '\u2e25',
        '\u2e25', '\u2e24',
        '\u2e26', '\u2e27',
        '\u2e27', '\u2e26',
        '\u2e28', '\u2e29',
        '\u2e29', '\u2e28',
        '\u3008', '\u3009',
        '\u3009', '\u3008',
        '\u300a', '\u300b',
        '\u300b', '\u300a',
        '\u300c', '\u300d',
        '\u300d', '\u300c',
        '\u300e', '\u300f',
        '\u300f', '\u300e',
        '\u3010', '\u3011',
        '\u3011', '\u3010',
        '\u3014', '\u3015',
        '\u3015', '\u3014',
        '\u3016', '\u3017',
        '\u3017', '\u3016',
        '\u3018', '\u3019',
        '\u3019', '\u3018',
        '\u301a', '\u301b',
        '\u301b', '\u301a',
        '\ufe5e', '\ufe5d',
        '\ufe64', '\ufe65',
        '\ufe65', '\ufe64',
        '\uff08', '\uff09',
        '\uff09', '\uff08',
        '\uff1c', '\uff1e',
        '\uff1e', '\uff1c',
        '\uff3b', '\uff3d',
        '\uff3d', '\uff3b',
        '\uff5b', '\uff5d',
        '\uff5d', '\uff5b',
        '\uff5f', '\uff60',
        '\uff60', '\uff5f',
        '\uff62', '\uff63',
        '\uff63', '\uff62'
    };

    public TypesetHelper() {
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getWidth() {
        return mWidth;
    }

    /**
     * Returns one x-height per text size, measured from the bounds of the letter "x" with the
     * given paint. An empty sizes array gives an empty result.
     */
    public float[] computeXHeights(float[] sizes, TextPaint textPaint) {
        float[] xHeights = new float[sizes.length];
        for (int i = 0; i < xHeights.length; ++i) {
            // The paint is copied again on each pass so that only the size differs between
            // entries.
            mTextPaint.set(textPaint);
            mTextPaint.setTextSize(sizes[i]);
            mTextPaint.getTextBounds("x", 0, 1, mBounds);
            // Rect.top lies above the baseline and so is negative; negating it gives the height
            // above the baseline.
            xHeights[i] = -mBounds.top;
        }
        return xHeights;
    }

    public void typeset(TypesetInfo resultInfo, TextPaint textPaint) {
        final String resultText = resultInfo.getText();
        final float textSize = resultInfo.getTextSize();
        final float margin = resultInfo.getTextMargin();
        final float baseline = resultInfo.getBaseline();
        final boolean rightAligned = resultInfo.isRightAligned();

        mTextPaint.set(textPaint);
        mTextPaint.setTextSize(textSize);
        mTextPaint.getTextBounds("x", 0, 1, mBounds);
        final float xHeight = -mBounds.top;

        // The width is cut to an int and used as the layout width, so the layout is as wide as the
        // text.
        final int textWidth = (int)mTextPaint.measureText(resultText);
        Layout layout = new StaticLayout(resultText, mTextPaint, textWidth,
                                         Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        // Shaping and mirroring affect only the ink bounds measured below; cursor positions still
        // come from the unshaped layout.
        final char[] resultTextReshaped = reshapeText(resultText, layout);

        // Example: width 500, margin 20 and text width 200 give offset 280 for right alignment;
        // left alignment uses offset 20.
        float offset = rightAligned ? (mWidth - margin - textWidth) : margin;

        // Labels are assumed to follow one another through the text, so each label starts where
        // the previous one ended. Their total length must not run past the text.
        int labelOffset = 0, glyphCount = resultInfo.getGlyphCount();
        for (int glyphIndex = 0; glyphIndex < glyphCount; ++glyphIndex) {
            final int labelLength = resultInfo.label(glyphIndex).length();

            float labelPrimaryX0, labelPrimaryX1;
            // When the character's direction differs from the direction of the first paragraph,
            // the secondary horizontal gives the cursor edge that belongs to this run. Only
            // paragraph 0 is checked.
            if (layout.isRtlCharAt(labelOffset) ^ (layout.getParagraphDirection(0) == Layout.DIR_RIGHT_TO_LEFT)) {
                labelPrimaryX0 = layout.getSecondaryHorizontal(labelOffset) + offset;
                labelPrimaryX1 = layout.getSecondaryHorizontal(labelOffset + labelLength) + offset;
            } else {
                labelPrimaryX0 = layout.getPrimaryHorizontal(labelOffset) + offset;
                labelPrimaryX1 = layout.getPrimaryHorizontal(labelOffset + labelLength) + offset;
            }

            // Bounds are measured from the label's start with x relative to that start, which is
            // why the code below adds them to the left cursor edge.
            mTextPaint.getTextBounds(resultTextReshaped, labelOffset, labelLength, mBounds);

            // Ordering the edges makes the box valid whichever way the run flows.
            float graphicsMinX = Math.min(labelPrimaryX0, labelPrimaryX1);
            float graphicsMaxX = Math.max(labelPrimaryX0, labelPrimaryX1);
            float graphicsMinY, graphicsMaxY;
            // A label with no ink, such as a space, gets a box from the x-height up to the
            // baseline, spanning the cursor extents.
            if (mBounds.isEmpty()) {
                graphicsMinY = baseline - xHeight;
                graphicsMaxY = baseline;
            } else {
                // maxX is set before minX is moved, because both are measured from the original
                // left edge.
                graphicsMaxX = graphicsMinX + mBounds.right;
                graphicsMinX += mBounds.left;
                graphicsMinY = baseline + mBounds.top;
                graphicsMaxY = baseline + mBounds.bottom;
            }

            // The raw cursor edges are passed unchanged, so their order still shows the run
            // direction.
            resultInfo.setGeometry(glyphIndex, graphicsMinX, graphicsMinY, graphicsMaxX, graphicsMaxY,
                                   baseline, xHeight, labelPrimaryX0, labelPrimaryX1);
            labelOffset += labelLength;
        }
    }

    /**
     * Returns a new char array, so the caller's string is untouched.
     */
    private static char[] reshapeText(String resultText, Layout layout) {
        final int len = resultText.length();

        final char[] resultTextReshaped = new char[len];
        for (int i = 0; i < len; ++i) {
            resultTextReshaped[i] = resultText.charAt(i);
        }

        // Shapes the copy in place; the mirroring pass that follows reads the shaped characters.
        ArabicShaping.SHAPER.shape(resultTextReshaped, 0, len);

        for (int i = 0; i < len; ++i) {
            int k = getMirroredCharIndex(resultTextReshaped[i]);
            if (k < 0) {
                continue;
            }
            // Only characters that the layout marks as right-to-left are mirrored, so a pair
            // character in a left-to-right run keeps its form.
            if (layout.isRtlCharAt(i)) {
                resultTextReshaped[i] = mirrorChar(k);
            }
        }
        return resultTextReshaped;
    }

    /**
     * A linear scan of the whole table for each character; it returns the first matching index,
     * even or odd, or -1 if the character is absent.
     */
    private static int getMirroredCharIndex(char c) {
        for (int i = 0; i < MIRRORED_DB.length; ++i) {
            if (c == MIRRORED_DB[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An even index takes the next entry and an odd one takes the previous entry; for example,
     * index 4 returns entry 5 and index 5 returns entry 4.
     */
    private static char mirrorChar(int k) {
        if ((k & 1) == 0) {
            return MIRRORED_DB[k + 1];
        } else {
            return MIRRORED_DB[k - 1];
        }
    }
}
