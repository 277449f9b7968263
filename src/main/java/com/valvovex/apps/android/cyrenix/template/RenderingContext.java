/*
 * Bundles the state a template object needs while it draws itself on a page. That state is the
 * target canvas, the document model, the Velocity context and display-strings knowledge base used
 * to produce text, the rendering flags, the current page and the user URI. It also holds the
 * horizontal and vertical scale from the template's page size to the page's custom size.
 */
package com.valvovex.apps.android.cyrenix.template;

import android.content.Context;
import android.graphics.Canvas;
import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;

import org.apache.velocity.VelocityContext;

class RenderingContext
{
    final Canvas canvas;
    final DocumentModel model;
    final VelocityContext velocityContext;
    final DisplayStringsKnowledgeBase kb;

    final boolean useShorthand;

    final boolean suppressQRCode;  // if true, the QR code is never rendered
    /**
     * The flags are fixed for the whole render because they are final.
     */
    final boolean isFinalDraft;

    //region Render Time State:

    final float scaleX;
    final float scaleY;

    /**
     * Unlike the other fields, pageInfo is not final and can be reassigned; the scale factors keep
     * the values computed from the PageInfo given to the constructor.
     */
    PageInfo pageInfo;
    final Uri userUri;
    final Context context;
    //endregion

    RenderingContext(DocumentTemplate template,
                     DocumentModel model,
                     boolean useShorthand,
                     boolean suppressQRCode,
                     boolean isFinalDraft,
                     PageInfo pageInfo,
                     Canvas canvas,
                     VelocityContext velocityContext,
                     DisplayStringsKnowledgeBase kb,
                     Uri userUri,
                     Context context)
    {
        this.canvas = canvas;
        this.model = model;
        this.useShorthand = useShorthand;
        this.suppressQRCode = suppressQRCode;
        this.isFinalDraft = isFinalDraft;
        this.pageInfo = pageInfo;
        this.velocityContext = velocityContext;
        this.kb = kb;
        this.userUri = userUri;
        this.context = context;

        // The scale is the ratio of the custom page size to the template's page size on each axis,
        // or 1 when there is no custom size; for example, a 420-pt custom width over a 595-pt A4
        // template gives scaleX ≈ 0.706.
        this.scaleX = (pageInfo.customPageSize != null) ? ((float) pageInfo.customPageSize.widthPt / template.pageSize.widthPt) : 1.0f;
        this.scaleY = (pageInfo.customPageSize != null) ? ((float) pageInfo.customPageSize.heightPt / template.pageSize.heightPt) : 1.0f;
    }
}
