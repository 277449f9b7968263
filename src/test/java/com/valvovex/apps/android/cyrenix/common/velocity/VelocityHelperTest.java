/*
 * Renders the prescription_lines template through VelocityHelper with the context objects the
 * document preview puts in, then checks both the plain text and the spans of the result.
 */
package com.valvovex.apps.android.cyrenix.common.velocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.text.Spanned;
import android.text.TextPaint;

import com.valvovex.apps.android.cyrenix.common.helpers.ContextBasedPrescriptionsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;

import java.util.Arrays;
import java.util.Locale;

import org.apache.velocity.VelocityContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VelocityHelperTest {

    /**
     * The context as the document preview builds it for the "prescriptionLines" field.
     */
    @Test
    public void prescriptionLinesTemplateRendersEachLine() {
        Context context = RuntimeEnvironment.getApplication();
        VelocityContext velocityContext = new VelocityContext();
        velocityContext.put("context", context);
        velocityContext.put("kb", new ContextBasedPrescriptionsKnowledgeBase(context));
        velocityContext.put("locale", Locale.US);
        VelocityHelper.addCommonContextObjects(velocityContext, VelocityScriptUtils.class);
        // With all three display flags off, each line prints medication, strength and dose form in
        // that order, as the expected text shows.
        velocityContext.put("useShorthandNotation", false);
        velocityContext.put("useGenericsWhenAvailable", false);
        velocityContext.put("invertDoseFormAndMedication", false);
        // The first line carries ready-made transcription and subscription text, while the second
        // gives only dosage, route and frequency.
        velocityContext.put("lines", Arrays.asList(
                new IPrescriptionLine.Default().setMedication("Amoxicillin").setStrength("500 mg").setDoseForm("capsule")
                        .setTranscription("Take 1 capsule three times a day").setSubscription("Dispense 21 capsules"),
                new IPrescriptionLine.Default().setMedication("Paracetamol").setStrength("1 g").setDoseForm("tablet")
                        .setDosage("1").setRoute("by mouth").setFrequency("twice a day")));

        VelocityHelper.RenderResult result = VelocityHelper.renderScriptFromTemplate("prescription_lines", new TextPaint(), velocityContext);

        assertFalse(result.isHTMLTable);
        // Lines are numbered from 1 and separated by a blank line. The second line's instruction
        // is assembled from its dosage, route and frequency, and because it has no subscription
        // the output ends there.
        assertEquals("1. Amoxicillin 500 mg capsule\nTake 1 capsule three times a day\nDispense 21 capsules\n\n2. Paracetamol 1 g tablet\nTake 1 by mouth twice a day",
                result.renderedOutput.toString());
        Spanned spanned = (Spanned) result.renderedOutput;
        // Two NonPageBreakable spans, one per prescription line.
        assertEquals(2, spanned.getSpans(0, spanned.length(), VelocityHelper.NonPageBreakable.class).length);
    }
}
