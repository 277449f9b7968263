/*
 * Renders a template element whose script output is either styled text or an HTML table rebuilt as
 * an Android TableLayout. generateContent runs scriptContent through VelocityHelper.renderScript.
 * When the result is flagged as a table, generateTable reads the markup with a relaxed XML pull
 * parser, builds rows and cells interleaved with border views, and then applyWidthsToColumns turns
 * percentage widths into layout weights. Text results fall back to the TextObject behaviour in
 * every pagination override, while table results are wrapped in TableLayoutWithRowRange so page
 * breaks fall between rows. The table helpers depend on one child layout: for n rows the table
 * holds 2n+1 children (a border row then a content row for each row, plus one closing border row),
 * and each row alternates border cells with content cells in the same way.
 */
package com.valvovex.apps.android.cyrenix.template;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.common.helpers.Range;
import com.valvovex.apps.android.cyrenix.common.velocity.VelocityHelper;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ScriptObject extends TextObject {
    /**
     * View tags set on content rows and parsed cells (TAG_CONTENT) and on every border row and
     * border cell (TAG_BORDER) built by generateTable.
     */
    private static final String TAG_CONTENT = "content";
    private static final String TAG_BORDER = "border";

    /**
     * Read from and written to JSON under its own name, but written only when true, so a missing
     * key leaves the default false.
     */
    public boolean rendersPrescriptions;

    /**
     * Velocity script source, passed to renderScript together with the inherited text on every
     * content or text generation, so each call renders it again.
     */
    public String scriptContent;

    @Override
    public TemplateObjectType type() {
        return TemplateObjectType.SCRIPT;
    }

    /**
     * For tables, measures the rows from endRowIndex up to rowRange.end. Rows before endRowIndex
     * and rows from rowRange.end onward are set GONE, each with its border row. The table is then
     * measured at the exact rect width with unbounded height, and visibility is restored so the
     * shared layout is left as it was. The closing border row is never hidden, so its height is
     * always included. Example: 6 rows, range [0,6) and endRowIndex 4 measure rows 4 and 5, their
     * borders and the closing border.
     */
    @Override
    public int calculatePartialHeight(Object content, int endRowIndex, Rect rect, RenderingContext renderingContext) {
        if (content instanceof CharSequence) {
            return super.calculatePartialHeight(content, endRowIndex, rect, renderingContext);
        }
        TableLayoutWithRowRange tlrr = (TableLayoutWithRowRange) content;
        TableLayout table = tlrr.layout;
        int totalRowCount = tlrr.getTotalRowCount();
        List<TableRow> rowsToHide = new ArrayList<>();
        for (int i = 0; i < endRowIndex; i++) {
            rowsToHide.add(tlrr.getRowBorder(i));
            rowsToHide.add(tlrr.getRow(i));
        }
        for (int i = tlrr.rowRange.end; i < totalRowCount; i++) {
            rowsToHide.add(tlrr.getRowBorder(i));
            rowsToHide.add(tlrr.getRow(i));
        }
        for (TableRow row : rowsToHide) {
            row.setVisibility(View.GONE);
        }
        table.measure(View.MeasureSpec.makeMeasureSpec(rect.width(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int measuredHeight = table.getMeasuredHeight();
        for (TableRow row : rowsToHide) {
            row.setVisibility(View.VISIBLE);
        }
        return measuredHeight;
    }

    /**
     * Returns the rendered CharSequence, or for table output whatever generateTable returns: a
     * TableLayoutWithRowRange on success or the parser's error message string on failure. Callers
     * tell these apart with instanceof CharSequence.
     */
    @Override
    public Object generateContent(RenderingContext renderingContext) {
        TextPaint textPaint = createTextPaint();
        VelocityHelper.RenderResult rr = VelocityHelper.renderScript(scriptContent, this.text, textPaint, renderingContext.velocityContext);
        Object content;
        if (rr.isHTMLTable) {
            content = generateTable(rr, renderingContext);
        } else {
            content = rr.renderedOutput;
        }
        return content;
    }

    /**
     * Renders the script the same way as generateContent but never builds a table; table output is
     * replaced by the literal placeholder "(table)".
     */
    @Override
    protected CharSequence generateText(RenderingContext renderingContext) {
        CharSequence text;
        TextPaint textPaint = createTextPaint();
        VelocityHelper.RenderResult rr = VelocityHelper.renderScript(scriptContent, this.text, textPaint, renderingContext.velocityContext);
        if (rr.isHTMLTable) {
            text = "(table)";
        } else {
            text = rr.renderedOutput;
        }
        return text;
    }

    /**
     * For tables, returns the row indices at which a page may split. Index 0 is always excluded,
     * and index 1 too when any th cell was seen, so at least the first row (or the first two)
     * comes before any split. Example: 5 rows with a header give [2, 3, 4], without one [1, 2, 3,
     * 4], and 2 rows with a header give an empty list.
     */
    @Override
    public List<Integer> getPotentialPageBreakIndices(Object content) {
        if (content instanceof CharSequence) {
            return super.getPotentialPageBreakIndices(content);
        }
        TableLayoutWithRowRange tlrr = (TableLayoutWithRowRange) content;
        int rowCount = tlrr.getTotalRowCount();
        int startRow = tlrr.hasHeader ? 2 : 1;
        if (rowCount <= startRow) {
            return Collections.emptyList();
        }
        List<Integer> rowIndices = new ArrayList<>(rowCount - startRow);
        for (int i = startRow; i < rowCount; i++) {
            rowIndices.add(i);
        }
        return rowIndices;
    }

    /**
     * For tables the range end is the total row count, derived from the child count as (children -
     * 1) / 2.
     */
    @Override
    public int getRangeEndIndex(Object content) {
        if (content instanceof CharSequence) {
            return super.getRangeEndIndex(content);
        }
        return ((TableLayoutWithRowRange) content).getTotalRowCount();
    }

    /**
     * The partial table shares the same TableLayout and only narrows the row range to [0,
     * endRowIndex); no views are copied or removed here.
     */
    @Override
    public Object generatePartialContent(Object content, int endRowIndex, RenderingContext renderingContext) {
        if (content instanceof CharSequence) {
            return super.generatePartialContent(content, endRowIndex, renderingContext);
        }
        TableLayoutWithRowRange tlrr = (TableLayoutWithRowRange) content;
        return new TableLayoutWithRowRange(tlrr.layout, new Range(0, endRowIndex), tlrr.hasHeader);
    }

    /**
     * Handles the two keys this class adds and passes every other key to TextObject, so inherited
     * properties still load.
     */
    @Override
    protected void readJsonValueForName(final JsonReader reader, final String name) throws IOException {
        switch (name) {
            case "scriptContent":
                scriptContent = reader.nextString();
                break;
            case "rendersPrescriptions":
                rendersPrescriptions = reader.nextBoolean();
                break;
            default:
                super.readJsonValueForName(reader, name);
                break;
        }
    }

    /**
     * Content is generated again on each call, so a table is freshly built and can be trimmed in
     * place. Blank text draws nothing and, like any unrecognised content, returns the given rect
     * or the object's own rect.
     */
    @Override
    protected Rect render(RenderingContext renderingContext, Rect rect, Range range) {
        Object content = generateContent(renderingContext);
        if (content instanceof CharSequence) {
            CharSequence text = (CharSequence) content;
            if (!Utils.isBlank(text.toString()))
                return drawOnCanvas(renderingContext, rect, text, range);
        } else if (content instanceof TableLayoutWithRowRange) {
            TableLayoutWithRowRange tlrr = (TableLayoutWithRowRange) content;
            TableLayout table = tlrr.layout;
            // Trimming removes views from this freshly built layout. What remains is rows
            // range.start up to range.end, each with its top border, plus the border row of
            // range.end as the closing edge.
            if (range != null) {
                tlrr.trimRowsToRange(range.start, range.end);
            }
            if (rect == null) {
                rect = this.rect;
            }
            // Width is forced to the rect width. The height spec is UNSPECIFIED, so rect.height()
            // does not limit the table, and the returned Rect can extend below the given rect.
            table.measure(View.MeasureSpec.makeMeasureSpec(rect.width(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rect.height(), View.MeasureSpec.UNSPECIFIED));
            table.layout(0, 0, table.getMeasuredWidth(), table.getMeasuredHeight());
            // Layout was done at the origin, so the canvas is translated to the rect corner for
            // drawing and restored afterwards, leaving later drawing unaffected.
            renderingContext.canvas.save();
            renderingContext.canvas.translate(rect.left, rect.top);
            table.draw(renderingContext.canvas);
            renderingContext.canvas.restore();
            return new Rect(rect.left, rect.top, rect.left + table.getMeasuredWidth(), rect.top + table.getMeasuredHeight());
        }
        return rect != null ? rect : this.rect;
    }

    /**
     * Optional fields are left out rather than written as null or false; on read, absent keys keep
     * the field defaults.
     */
    @Override
    protected void writeToJson(final JsonWriter writer) throws IOException {
        super.writeToJson(writer);
        if (scriptContent != null)
            writer.name("scriptContent").value(scriptContent);
        if (rendersPrescriptions)
            writer.name("rendersPrescriptions").value(true);
    }

    /**
     * Reads the bgcolor attribute of the current tag. A value that Color.parseColor rejects is
     * ignored, and the view keeps its background.
     */
    private static void applyBgcolorAttributeIfPresent(XmlPullParser parser, View view) {
        String bgColor = parser.getAttributeValue(null, "bgcolor");
        if (bgColor != null) {
            try {
                int colorValue = Color.parseColor(bgColor);
                view.setBackgroundColor(colorValue);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    /**
     * Turns per-column width percentages, keyed by 1-based column number, into layout weights on
     * every content cell. Columns without a width share what is left of 100. If the given widths
     * already exceed 100 while some are missing, every column is reset to an even split. When
     * every column has a width, they are scaled by 100 / total instead. Example: {1: 50} with 3
     * columns gives 25.0 to columns 2 and 3.
     */
    private static void applyWidthsToColumns(Map<Integer, BigDecimal> widths, int numColumns, TableLayout layout) {
        // A table whose first row has no cells gets no weights.
        if (numColumns == 0) {
            return;
        }
        BigDecimal totalWidth = BigDecimal.ZERO;
        List<Integer> columnsToAdjust = new ArrayList<>();
        for (int i = 1; i <= numColumns; i++) {
            BigDecimal columnWidth = widths.get(i);
            if (columnWidth == null)
                columnsToAdjust.add(i);
            else
                totalWidth = totalWidth.add(columnWidth);
        }
        // Example: {1: 80, 2: 40} with 3 columns sums to 120 while column 3 is missing, so all
        // three become adjustable and each gets 100.0 / 3 = 33.3.
        if (!columnsToAdjust.isEmpty() && totalWidth.compareTo(Constants.ONE_HUNDRED) > 0) {
            Log.w("cyrenix.log.template", "applyWidthsToColumns: total table column width percentages exceed 100%; specified values will be ignored and columns will be distributed evenly");
            columnsToAdjust.clear();
            for (int i = 1; i <= numColumns; i++) {
                columnsToAdjust.add(i);
            }
            totalWidth = BigDecimal.ZERO;
        }
        if (!columnsToAdjust.isEmpty()) {
            // The division keeps the one decimal place of 100.0 and rounds half up, so three
            // shares of 33.3 sum to 99.9.
            BigDecimal sharedColumnWidth = Constants.ONE_HUNDRED.setScale(1, BigDecimal.ROUND_HALF_UP).subtract(totalWidth).divide(BigDecimal.valueOf(columnsToAdjust.size()), BigDecimal.ROUND_HALF_UP);
            for (Integer i : columnsToAdjust) {
                widths.put(i, sharedColumnWidth);
            }
            // Once the gaps are filled, the total is treated as exactly 100, so the rescale step
            // below is skipped.
            totalWidth = Constants.ONE_HUNDRED;
            columnsToAdjust.clear();
        }
        // A total other than 100 reaches this point only when every column had a width. Example:
        // 30 and 30 give a factor of 100.0 / 60 = 1.7 at one decimal place, so both become 51.0;
        // 60 and 60 give 0.8 and 48.0 each.
        if (totalWidth.compareTo(Constants.ONE_HUNDRED) != 0) {
            BigDecimal conversionFactor = Constants.ONE_HUNDRED.setScale(1, BigDecimal.ROUND_HALF_UP)
                    .divide(totalWidth, BigDecimal.ROUND_HALF_UP);
            for (int i = 1; i <= numColumns; i++) {
                BigDecimal columnWidth = widths.get(i);
                widths.put(i, columnWidth.multiply(conversionFactor));
            }
        }
        for (int i = 1; i <= numColumns; i++) {
            Log.v("cyrenix.log.template", "applyWidthsToColumns: column " + i + " width: " + widths.get(i).toString() + "%");
        }
        // Only content cells get weights, because getCell skips the border cells. Short rows are
        // padded in generateTable, so later rows have numColumns content cells.
        int rowCount = getRowCount(layout);
        for (int i = 0; i < rowCount; i++) {
            TableRow row = getRow(layout, i);
            for (int j = 1; j <= numColumns; j++) {
                View cell = getCell(row, j - 1);
                cell.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, widths.get(j).floatValue()));
            }
        }
    }

    // Rows and cells alternate with border views, so content sits at odd child indices.
    private static View getCell(TableRow row, int index) {
        return row.getChildAt(index * 2 + 1);
    }

    /**
     * Content row n sits right after its border row, at child 2n + 1, and border row n is at 2n.
     */
    private static TableRow getRow(TableLayout table, int index) {
        return (TableRow) table.getChildAt(index * 2 + 1);
    }

    private static TableRow getRowBorder(TableLayout table, int index) {
        return (TableRow) table.getChildAt(index * 2);
    }

    /**
     * With n rows the table has 2n + 1 children, the last being the closing border row, so 11
     * children give 5 rows.
     */
    private static int getRowCount(TableLayout table) {
        return (table.getChildCount() - 1) / 2;
    }

    /**
     * Pairs a table with the row range to draw and a flag set if any header cell was seen. Partial
     * copies from generatePartialContent share the same layout instance.
     */
    protected static class TableLayoutWithRowRange {
        public final TableLayout layout;
        public final Range rowRange;
        public final boolean hasHeader;

        /**
         * Starts with the full range [0, row count) of the layout as it is now.
         */
        public TableLayoutWithRowRange(TableLayout layout, boolean hasHeader) {
            this.layout = layout;
            this.rowRange = new Range(0, getTotalRowCount());
            this.hasHeader = hasHeader;
        }

        public TableLayoutWithRowRange(TableLayout layout, Range rowRange, boolean hasHeader) {
            this.layout = layout;
            this.rowRange = rowRange;
            this.hasHeader = hasHeader;
        }

        public TableRow getRow(int index) {
            return ScriptObject.getRow(layout, index);
        }

        public TableRow getRowBorder(int index) {
            return ScriptObject.getRowBorder(layout, index);
        }

        public int getTotalRowCount() {
            return ScriptObject.getRowCount(layout);
        }

        /**
         * Removes views outside [start, end) directly from the layout. The first call keeps
         * children 0 to 2*end, so the border row of row end stays as the bottom edge; the second
         * drops the first start rows with their borders. Example: 5 rows (11 children), start 1,
         * end 3 remove children 7 to 10, then 0 and 1, leaving border 1, row 1, border 2, row 2,
         * border 3.
         */
        public void trimRowsToRange(int start, int end) {
            layout.removeViews(end * 2 + 1, layout.getChildCount() - (end * 2) - 1);
            layout.removeViews(0, start * 2);
        }
    }

    /**
     * Vertical border strip placed before each cell and at the row's right edge. A width of 0
     * hides the line but keeps the child alternation that getCell relies on.
     */
    private static View createBorderCell(int borderWidth, int borderColor, Context context) {
        View cell = new View(context);
        cell.setLayoutParams(new TableRow.LayoutParams(borderWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        cell.setBackgroundColor(borderColor);
        cell.setTag(TAG_BORDER);
        return cell;
    }

    /**
     * Horizontal border line: a row in the border color holding one view whose height is the
     * border width.
     */
    private static TableRow createBorderRow(int borderWidth, int borderColor, Context context) {
        View border = new View(context);
        border.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, borderWidth));
        TableRow row = new TableRow(context);
        row.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setBackgroundColor(borderColor);
        row.addView(border);
        row.setTag(TAG_BORDER);
        return row;
    }

    /**
     * Walks the rendered markup once, tracking the current row and cell. Only table, tr, th and td
     * are interpreted; any other tag inside a cell is written back as markup into
     * cellContentBuilder for VelocityHelper.renderHTML. The first row fixes the column count. A
     * parse or read failure returns the exception message instead of a table.
     */
    private Object generateTable(VelocityHelper.RenderResult rr, RenderingContext renderingContext) {
        TableLayout table = new TableLayout(renderingContext.context);

        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setNamespaceAware(false);
            pullParserFactory.setValidating(false);
            XmlPullParser parser = pullParserFactory.newPullParser();
            // Relaxed mode lets the parser accept HTML that is not well-formed XML.
            parser.setFeature(Xml.FEATURE_RELAXED, true);
            parser.setInput(new StringReader(rr.renderedOutput.toString()));
            StringBuilder cellContentBuilder = new StringBuilder();
            TableRow currentRow = null;
            TextView currentCell = null;
            Map<Integer, BigDecimal> columnWidths = new HashMap<>();
            // Row and column numbers are 1-based, matching the keys used in columnWidths.
            int currentRowNumber = 1;
            int columnCount = 0;
            int currentColumnNumber = 1;

            boolean isInCell = false;
            boolean hasHeader = false;

            int borderWidth = 0;
            // The default border color is black and the default border width is 0, so without a
            // border attribute every line has zero size.
            int borderColor = renderingContext.context.getResources().getColor(android.R.color.black);
            int cellPadding = 0;
            boolean rowBorders = true;
            boolean columnBorders = true;
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        switch (parser.getName().toLowerCase()) {
                            case "table":
                                applyBgcolorAttributeIfPresent(parser, table);
                                String borderSize = parser.getAttributeValue(null, "border");
                                if (borderSize != null) {
                                    try {
                                        borderWidth = Integer.parseInt(borderSize);
                                    } catch (NumberFormatException ignored) {
                                    }
                                }
                                String color = parser.getAttributeValue(null, "bordercolor");
                                if (color != null) {
                                    try {
                                        borderColor = Color.parseColor(color);
                                    } catch (IllegalArgumentException ignored) {
                                    }
                                }
                                String padding = parser.getAttributeValue(null, "cellpadding");
                                if (padding != null) {
                                    try {
                                        cellPadding = Integer.parseInt(padding);
                                    } catch (NumberFormatException ignored) {
                                    }
                                }
                                // rules="rows" drops the vertical lines between columns, and
                                // rules="cols" drops the lines between rows. The outer edges are
                                // kept either way (see the end-tag handling).
                                String rules = parser.getAttributeValue(null, "rules");
                                if (rules != null) {
                                    if ("rows".equals(rules)) {
                                        columnBorders = false;
                                    } else if ("cols".equals(rules)) {
                                        rowBorders = false;
                                    }
                                }
                                break;
                            case "tr":
                                currentRow = new TableRow(renderingContext.context);
                                // Weights later set by applyWidthsToColumns are percentages, so
                                // the row's weight sum is 100.
                                currentRow.setWeightSum(100f);
                                applyBgcolorAttributeIfPresent(parser, currentRow);
                                currentRow.setTag(TAG_CONTENT);
                                currentColumnNumber = 1;
                                break;
                            // A th anywhere marks the table as having a header, which moves the
                            // earliest page break to row index 2.
                            case "th":
                                hasHeader = true;
                                // FALL THROUGH
                            case "td":
                                // Cells beyond the first row's column count are dropped. isInCell
                                // stays false, so their text and nested tags are not collected,
                                // and the matching end tag adds nothing.
                                if (currentRowNumber > 1 && currentColumnNumber > columnCount) {
                                    Log.w("cyrenix.log.template", "generateTable: column " + currentColumnNumber + " in row " + currentRowNumber + " exceeds the column count established by the top row (" + columnCount + "); the column contents will be ignored");
                                    break;
                                }
                                String width = parser.getAttributeValue(null, "width");
                                if (width != null) {
                                    // Only % signs are stripped, so "25%" and "25" both give 25;
                                    // values that do not parse are ignored.
                                    String percentage = width.replaceAll("%", "");
                                    BigDecimal parsed = null;
                                    try {
                                        parsed = new BigDecimal(percentage);
                                    } catch (NumberFormatException ignored) {
                                    }
                                    if (parsed != null) {
                                        // When rows give different widths for the same column, the
                                        // largest one wins.
                                        if (columnWidths.containsKey(currentColumnNumber)) {
                                            columnWidths.put(currentColumnNumber, parsed.max(columnWidths.get(currentColumnNumber)));
                                        } else {
                                            columnWidths.put(currentColumnNumber, parsed);
                                        }
                                    }
                                }
                                currentCell = new TextView(renderingContext.context);
                                String textColor = parser.getAttributeValue(null, "color");
                                Integer colorCode = null;
                                if (textColor != null) {
                                    try {
                                        colorCode = Color.parseColor(textColor);
                                    } catch (IllegalArgumentException ignored) {
                                    }
                                }
                                applyBgcolorAttributeIfPresent(parser, currentCell);
                                // colorCode is passed as null when no color is given or it fails
                                // to parse.
                                applyPropertiesToTextView(currentCell, colorCode);
                                currentCell.setPadding(cellPadding, cellPadding, cellPadding, cellPadding);
                                currentCell.setTag(TAG_CONTENT);
                                // Only the first row increments columnCount, so that row alone
                                // defines how many columns the table has.
                                if (currentRowNumber == 1) {
                                    columnCount++;
                                }
                                isInCell = true;
                                break;
                            default:
                                // Nested markup inside a cell is rebuilt with its tag name
                                // lowercased and each attribute re-quoted, so the whole cell body
                                // can be rendered as HTML at the cell's end tag.
                                if (isInCell) {
                                    cellContentBuilder.append("<");
                                    cellContentBuilder.append(parser.getName().toLowerCase());
                                    int numAttributes = parser.getAttributeCount();
                                    if (numAttributes > 0) {
                                        for (int i = 0; i < numAttributes; i++) {
                                            cellContentBuilder.append(" ");
                                            cellContentBuilder.append(parser.getAttributeName(i));
                                            cellContentBuilder.append("=\"");
                                            cellContentBuilder.append(parser.getAttributeValue(i));
                                            cellContentBuilder.append("\"");
                                        }
                                    }
                                    cellContentBuilder.append(">");
                                }
                                break;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        switch (parser.getName().toLowerCase()) {
                            case "table":
                                // The closing border row always uses the full border width and is
                                // the last child, which the row-count arithmetic relies on.
                                table.addView(createBorderRow(borderWidth, borderColor, renderingContext.context));
                                break;
                            case "tr":
                                // Each content row is preceded by its own border row. It has full
                                // width for the first row, and for later rows only when row rules
                                // are on; otherwise it has zero height but stays in place, so
                                // content rows remain at odd indices.
                                table.addView(createBorderRow(rowBorders || currentRowNumber == 1 ? borderWidth : 0, borderColor, renderingContext.context));
                                table.addView(currentRow);
                                if (currentRowNumber > 1) {
                                    // Example: with columnCount 4 and a row that closed 2 cells,
                                    // currentColumnNumber is 3, so columns 3 and 4 are each filled
                                    // with a zero-width border cell and an empty TextView.
                                    int lastColumnNumber = currentColumnNumber - 1;
                                    if (lastColumnNumber < columnCount) {
                                        Log.w("cyrenix.log.template", "generateTable: row " + currentRowNumber + " only specifies " + lastColumnNumber + " cells; padding it out to " + columnCount + " cells");
                                        for (int i = currentColumnNumber; i <= columnCount; i++) {
                                            currentRow.addView(createBorderCell(0, borderColor, renderingContext.context));
                                            TextView padding = new TextView(renderingContext.context);
                                            applyBgcolorAttributeIfPresent(parser, padding);
                                            applyPropertiesToPaint(padding.getPaint());
                                            padding.setPadding(cellPadding, cellPadding, cellPadding, cellPadding);
                                            currentRow.addView(padding);
                                        }
                                    }
                                }
                                // Right-edge border cell, always full width, added after any
                                // padding so it stays last in the row.
                                currentRow.addView(createBorderCell(borderWidth, borderColor, renderingContext.context));
                                currentRowNumber++;
                                currentRow = null;
                                break;
                            case "th":
                            case "td":
                                // Matches the skip rule at the start tag, so dropped cells leave
                                // the row untouched.
                                if (currentRowNumber <= 1 || currentColumnNumber <= columnCount) {
                                    // The left border is full width for the first column and
                                    // otherwise only when column rules are on.
                                    currentRow.addView(createBorderCell(currentColumnNumber == 1 || columnBorders ? borderWidth : 0, borderColor, renderingContext.context));
                                    // Collected cell text and rebuilt tags are rendered as HTML
                                    // with the cell's own paint, then the builder is cleared for
                                    // the next cell.
                                    currentCell.setText(VelocityHelper.renderHTML(cellContentBuilder.toString(), currentCell.getPaint()));
                                    currentRow.addView(currentCell);
                                    cellContentBuilder.setLength(0);
                                    currentColumnNumber++;
                                    isInCell = false;
                                    currentCell = null;
                                }
                                break;
                            default:
                                if (isInCell) {
                                    cellContentBuilder.append("</");
                                    cellContentBuilder.append(parser.getName().toLowerCase());
                                    cellContentBuilder.append(">");
                                }
                                break;
                        }
                        break;
                    // Text is collected only inside an accepted cell; text between rows or cells
                    // is discarded.
                    case XmlPullParser.TEXT:
                        if (isInCell) {
                            cellContentBuilder.append(parser.getText());
                        }
                        break;
                }
                eventType = parser.next();
            }
            // Widths are applied only after all rows exist, because every row's cells receive
            // layout params.
            applyWidthsToColumns(columnWidths, columnCount, table);
            return new TableLayoutWithRowRange(table, hasHeader);
        } catch (XmlPullParserException | IOException e) {
            return e.getMessage();
        }
    }

}
