/*
 * Draws a chart into a canvas rectangle from a JSON configuration string. That string may first be
 * produced by running it as a Velocity script against the rendering context's Velocity context.
 * ChartConfiguration parses the JSON and builds an Android View, which is laid out at the target
 * size and drawn with the canvas translated to the target's corner. If scripting, parsing or chart
 * creation throws, an outlined box with the exception message is drawn instead. The label, the
 * configuration and the script flag are read from and written to JSON.
 */
package com.valvovex.apps.android.cyrenix.template;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.helpers.Range;
import com.valvovex.apps.android.cyrenix.common.velocity.VelocityHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import java.io.IOException;

public class ChartObject extends TemplateObject {
    public String label;

    public String configuration;

    public boolean configurationInterpretAsScript;

    @Override
    public TemplateObjectType type() {
        return TemplateObjectType.CHART;
    }

    @Override
    protected Rect drawOnCanvas(RenderingContext context, Rect dstRect, Range rowRange) {
        if (dstRect == null) {
            dstRect = this.rect;
        }

        // A localized unnamed-chart string replaces a missing label. The result titles the chart
        // and is part of the name passed to the script executor.
        final String labelToUse = Utils.defaultValue(label, context.context.getString(R.string.template_builder_unnamed_chart));

        View chartView;
        try {
            // Get the chart configuration as a JSON string
            String jsonConfiguration = configurationInterpretAsScript
                    ? VelocityHelper.executeScript(
                    configuration, "chart " + labelToUse + " configuration", context.velocityContext)
                    : configuration;

            // Create the configuration object
            ChartConfiguration cfg = ChartConfiguration.forJson(jsonConfiguration, context.context);

            // Create the Chart View
            chartView = cfg.createChart(labelToUse, context.velocityContext, context.context);
        } catch (IOException | RuntimeException e) {
            // Could be execution error (thrown from script) or a JSON parsing error
            context.canvas.save();
            // The translation lets the error box and its text be drawn in local coordinates
            // starting at (0,0).
            context.canvas.translate(dstRect.left, dstRect.top);

            // One stroke-style paint both outlines the area and draws the message. The message
            // falls back to the exception class name when it is null. It is wrapped to 80% of the
            // width, so a 500px-wide rect gives 400px lines, centered, with 1.2 line spacing.
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            context.canvas.drawRect(0, 0, dstRect.width(), dstRect.height(), paint);

            (new StaticLayout(Utils.defaultValue(e.getMessage(), e.getClass().getName()), paint, (int) (dstRect.width() * 0.8), Layout.Alignment.ALIGN_CENTER, 1.2f, 0, true)).draw(context.canvas);
            context.canvas.restore();
            return dstRect;
        }

        // A View has to be laid out with a size before it can draw. It is laid out at the origin
        // because the canvas translation places it. For example, dstRect (100,50,400,250) gives a
        // 300x200 view drawn at (100,50).
        chartView.layout(0, 0, dstRect.width(), dstRect.height());

        // Save and restore keep the translation from affecting later drawing on the shared canvas.
        context.canvas.save();
        context.canvas.translate(dstRect.left, dstRect.top);
        chartView.draw(context.canvas);
        context.canvas.restore();

        return dstRect;
    }

    @Override
    protected void readJsonValueForName(JsonReader reader, String name) throws IOException {
        switch (name) {
            case "label":
                label = reader.nextString();
                break;

            case "configuration":
                configuration = reader.nextString();
                break;

            case "configurationInterpretAsScript":
                configurationInterpretAsScript = reader.nextBoolean();
                break;

            default:
                super.readJsonValueForName(reader, name);
                break;
        }
    }

    @Override
    protected void writeToJson(JsonWriter writer) throws IOException {
        super.writeToJson(writer);

        // A null label or configuration is omitted rather than written. The boolean flag is always
        // written.
        if (label != null) {
            writer.name("label").value(label);
        }

        if (configuration != null) {
            writer.name("configuration").value(configuration);
        }

        writer.name("configurationInterpretAsScript").value(configurationInterpretAsScript);
    }
}
