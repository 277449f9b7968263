package com.valvovex.apps.android.cyrenix.common.velocity;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.runtime.RuntimeConstants;
import org.apache.velocity.runtime.log.JdkLogChute;
import org.xml.sax.XMLReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.util.regex.Pattern;

/**
 * Runs the Velocity scripts of templates, forms, rules and filters. Velocity is set up when this
 * class is first used; every script context is made with addCommonContextObjects, so that happens
 * before any script runs.
 */
public class VelocityHelper {

    /**
     * The templates that ship with the app are Java resources in this folder, named
     * "<template name>.vm".
     */
    private static final String TEMPLATES_PATH = "com/valvovex/apps/android/cyrenix/common/velocity/templates/";
    private static final String TEMPLATES_EXTENSION = ".vm";
    private static final String SCRIPT_NAME_DEFAULT = "script";
    /**
     * Text between <nobreak> and </nobreak> is kept on one page.
     */
    private static final String TAG_NONPAGEBREAKABLE = "nobreak";
    private static final Pattern PATTERN_HTMLTABLE = Pattern.compile("^\\s*<table[\\s>]", Pattern.CASE_INSENSITIVE);
    private static final Pattern PATTERN_HTMLTAG = Pattern.compile("</?[a-zA-Z][^>]*>");

    static {
        // The log goes through java.util.logging, which Android sends to logcat. Templates may
        // redefine a macro that an earlier template defined.
        Velocity.setProperty(RuntimeConstants.RUNTIME_LOG_LOGSYSTEM_CLASS, JdkLogChute.class.getName());
        Velocity.setProperty(RuntimeConstants.VM_PERM_ALLOW_INLINE_REPLACE_GLOBAL, "true");
        Velocity.setProperty(RuntimeConstants.INPUT_ENCODING, "UTF-8");
        Velocity.init();
    }

    /**
     * The result of rendering a script: HTML table output stays markup for the caller to lay out;
     * other HTML output is styled text, and plain output stays as it is.
     */
    public static class RenderResult {
        public final CharSequence renderedOutput;
        public final boolean isHTMLTable;

        public RenderResult(CharSequence renderedOutput, boolean isHTMLTable) {
            this.renderedOutput = renderedOutput;
            this.isHTMLTable = isHTMLTable;
        }
    }

    /**
     * Marks rendered text that must not be split across pages.
     */
    public static class NonPageBreakable {
    }

    private VelocityHelper() {
    }

    /**
     * Puts what every script may use: the script utilities under "utils" (their methods are
     * static, so the class itself is put).
     */
    public static void addCommonContextObjects(VelocityContext context, Class<? extends VelocityScriptUtils> utilsClass) {
        context.put("utils", utilsClass);
    }

    /**
     * Evaluates the script and returns its output; null for a null script. The name tells the
     * script apart in the log (Velocity refuses a null one, so an unnamed script gets a default).
     * Velocity's errors are thrown as they are.
     */
    public static String executeScript(String script, String name, VelocityContext context) {
        if (script == null) {
            return null;
        }
        StringWriter writer = new StringWriter();
        if (!Velocity.evaluate(context, writer, name != null ? name : SCRIPT_NAME_DEFAULT, script)) {
            return null;
        }
        return writer.toString();
    }

    /**
     * Evaluates the script and turns its output into text to draw with the paint.
     */
    public static RenderResult renderScript(String script, String name, TextPaint paint, VelocityContext context) {
        return toRenderResult(executeScript(script, name, context), paint);
    }

    /**
     * Renders one of the templates that ship with the app, e.g. "prescription_lines".
     */
    public static RenderResult renderScriptFromTemplate(String templateName, TextPaint paint, VelocityContext context) {
        String path = TEMPLATES_PATH + templateName + TEMPLATES_EXTENSION;
        InputStream in = VelocityHelper.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            throw new IllegalArgumentException("no template " + path);
        }
        StringWriter writer = new StringWriter();
        try {
            Reader reader = new InputStreamReader(in, "UTF-8");
            try {
                if (!Velocity.evaluate(context, writer, templateName, reader)) {
                    return new RenderResult("", false);
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("failed to read template " + path, e);
        }
        return toRenderResult(writer.toString(), paint);
    }

    /**
     * Turns HTML into styled text. Text inside <nobreak> gets a NonPageBreakable span. The paint
     * is the one the caller draws with; none of the markup handled here depends on it.
     */
    public static CharSequence renderHTML(String html, TextPaint paint) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, null, new NonPageBreakableTagHandler());
    }

    private static RenderResult toRenderResult(String output, TextPaint paint) {
        if (output == null) {
            return new RenderResult("", false);
        }
        if (PATTERN_HTMLTABLE.matcher(output).find()) {
            return new RenderResult(output, true);
        }
        if (PATTERN_HTMLTAG.matcher(output).find()) {
            return new RenderResult(renderHTML(output, paint), false);
        }
        return new RenderResult(output, false);
    }

    /**
     * Html calls this for the tags it does not know. An opening <nobreak> leaves a mark; the
     * closing one turns the text since the mark into a NonPageBreakable span.
     */
    private static class NonPageBreakableTagHandler implements Html.TagHandler {
        private static class Mark {
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (!TAG_NONPAGEBREAKABLE.equalsIgnoreCase(tag)) {
                return;
            }
            int length = output.length();
            if (opening) {
                output.setSpan(new Mark(), length, length, Spannable.SPAN_MARK_MARK);
            } else {
                Mark[] marks = output.getSpans(0, length, Mark.class);
                if (marks.length == 0) {
                    return;
                }
                // the latest mark belongs to this closing tag
                Mark mark = marks[marks.length - 1];
                int start = output.getSpanStart(mark);
                output.removeSpan(mark);
                if (start < length) {
                    output.setSpan(new NonPageBreakable(), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }
}
