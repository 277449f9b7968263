/*
 * Title-less dialog that shows help for the view under a touch on the help overlay.
 * showHelpDialogForHitEvent resolves the touched views' IDs to labels and keeps those that have a
 * help_<label>_text string resource. It ranks them by an optional help_<label>_priority integer
 * and passes the top label's title and text resource IDs to setHelpTextResourceIds, or the generic
 * help_0 texts when no label remains. That method formats the texts into an HTML template and
 * shows them as HTML text or, when the body contains a table, in a WebView. Tapping the text view
 * closes the dialog.
 */
package com.valvovex.apps.android.cyrenix.common.views;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import com.valvovex.apps.android.cyrenix.common.R;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class HelpItemDialog extends Dialog implements View.OnClickListener {
    private HtmlTextView fieldInfoTextView;
    private WebView fieldInfoWebView;
    
    public HelpItemDialog (final Context context) {
        super(context);
        
        // The title feature has to be requested before setContentView adds content; Android throws
        // otherwise.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_helpitem);
        this.fieldInfoTextView = this.findViewById(R.id.textview_fieldinfo);
        this.fieldInfoTextView.setOnClickListener(this);
        this.fieldInfoWebView = this.findViewById(R.id.webview_fieldinfo);
    }
    
    public static void showHelpDialogForHitEvent (final HelpOverlayView.OnHelpOverlayTouchedEvent event, final ViewGroup view, final Class<?> resolverClass, final Context context) {
        final ArrayList<Integer> viewIds = new ArrayList<>();
        Utils.getIdsOfChildViewsAtHitPoint(view, event.hitPoint, null, true, viewIds);
        
        List<String> idLabels = Utils.resolveIdLabels(viewIds, resolverClass);
        final Resources resources = context.getResources();
        final String packageName = context.getPackageName();
        Iterator<String> iterator = idLabels.iterator();
        while ( iterator.hasNext() ) {
            final String label = iterator.next();
            // getIdentifier returns 0 for a missing resource, so labels without help text are
            // removed.
            if ( resources.getIdentifier("help_" + label + "_text", "string", packageName) <= 0 ) {
                iterator.remove();
            }
        }
        
        final HelpItemDialog dialog = new HelpItemDialog(context);
        if ( !idLabels.isEmpty() ) {
            if ( idLabels.size() > 1 ) {
                // Sorts by descending priority. Labels with priorities 5 and 2 compare as 2 - 5 =
                // -3, which puts the 5 first. A missing priority counts as 0, and equal priorities
                // keep their earlier order because Collections.sort is stable.
                Collections.sort(idLabels, new Comparator<String>() {
                    @Override
                    public int compare (String o1, String o2) {
                        int priority1;
                        int resId = resources.getIdentifier("help_" + o1 + "_priority", "integer", packageName);
                        if ( resId > 0 ) {
                            priority1 = resources.getInteger(resId);
                        }
                        else {
                            priority1 = 0;
                        }
                        
                        int priority2;
                        resId = resources.getIdentifier("help_" + o2 + "_priority", "integer", packageName);
                        if ( resId > 0 ) {
                            priority2 = resources.getInteger(resId);
                        }
                        else {
                            priority2 = 0;
                        }
                        
                        return priority2 - priority1;
                    }
                });
            }
            
            final String primaryIdLabel = idLabels.get(0);
            // A missing title resource gives ID 0, which setHelpTextResourceIds shows as an empty
            // header.
            dialog.setHelpTextResourceIds(resources.getIdentifier("help_" + primaryIdLabel + "_title", "string", packageName),
                    resources.getIdentifier("help_" + primaryIdLabel + "_text", "string", packageName),
                    R.string.help_html_template,
                    R.string.help_html_template_webview);
        }
        else {
            dialog.setHelpTextResourceIds(R.string.help_0_title, R.string.help_0_text, R.string.help_html_template, R.string.help_html_template_webview);
        }
        
        dialog.show();
    }
    
    @Override
    public void onClick (final View v) {
        // Only the text view has this listener, so taps inside the WebView do not dismiss the
        // dialog.
        if ( v == this.fieldInfoTextView ) {
            this.dismiss();
        }
    }
    
    /**
     * An ID of 0 gives an empty string. Each template takes the header and the body as its two
     * format arguments.
     */
    public void setHelpTextResourceIds (int headerResourceId, int bodyResourceId, int htmlTemplateResourceId, int webViewTemplateResourceId) {
        final Resources resources = this.getContext().getResources();
        
        String header = "";
        if ( headerResourceId != 0 ) {
            header = resources.getString(headerResourceId);
        }
        String body = "";
        if ( bodyResourceId != 0 ) {
            body = resources.getString(bodyResourceId);
        }
        
        // A body with a table goes to the WebView, and any other body goes to the HtmlTextView;
        // only one of the two views is visible afterwards.
        if ( body.contains("<table") ) {
            final String toFormat = resources.getString(webViewTemplateResourceId, header, body);
            fieldInfoWebView.loadData(toFormat, "text/html", "UTF-8");
            fieldInfoWebView.setVisibility(View.VISIBLE);
            fieldInfoTextView.setVisibility(View.GONE);
        }
        else {
            final String toFormat = resources.getString(htmlTemplateResourceId, header, body);
            fieldInfoTextView.setHtml(toFormat);
            fieldInfoWebView.setVisibility(View.GONE);
            fieldInfoTextView.setVisibility(View.VISIBLE);
        }
    }
}
