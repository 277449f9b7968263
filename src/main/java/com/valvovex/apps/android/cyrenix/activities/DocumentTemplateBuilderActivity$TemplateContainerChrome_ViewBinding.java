/*
 * Loads template container settings from resources into the target: default margins, margin units,
 * the margin line pattern, color and stroke width. It looks up no views and sets no listeners, so
 * unbind has nothing to clear. All three constructors end in the context-based one.
 */
package com.valvovex.apps.android.cyrenix.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class DocumentTemplateBuilderActivity$TemplateContainerChrome_ViewBinding implements Unbinder {
  public DocumentTemplateBuilderActivity$TemplateContainerChrome_ViewBinding(
      DocumentTemplateBuilderActivity.TemplateContainerChrome target) {
    // The target's own context supplies the resources.
    this(target, target.getContext());
  }

  @Deprecated
  public DocumentTemplateBuilderActivity$TemplateContainerChrome_ViewBinding(
      DocumentTemplateBuilderActivity.TemplateContainerChrome target, View source) {
    // Uses the given view's context rather than the target's, which can differ if the two were
    // inflated under different contexts.
    this(target, source.getContext());
  }

  public DocumentTemplateBuilderActivity$TemplateContainerChrome_ViewBinding(
      DocumentTemplateBuilderActivity.TemplateContainerChrome target, Context context) {
    Resources res = context.getResources();
    target.defaultMargins = res.getStringArray(R.array.template_builder_default_margins);
    target.marginUOMs = res.getStringArray(R.array.template_builder_margin_uoms);
    // Loaded as an int array, unlike the two string arrays above.
    target.marginLinePattern = res.getIntArray(R.array.template_builder_margin_line_pattern);
    // ContextCompat reads the color through the context, so a theme-dependent color resolves for
    // that context.
    target.marginLineColor = ContextCompat.getColor(context, R.color.template_builder_margin_line_color);
    // Utils.getFloat reads the resource as a raw float rather than converting it to pixels.
    target.marginLineStrokeWidth = Utils.getFloat(context, R.dimen.template_builder_margin_line_stroke_width);
  }

  @Override
  public void unbind() {
  }
}
