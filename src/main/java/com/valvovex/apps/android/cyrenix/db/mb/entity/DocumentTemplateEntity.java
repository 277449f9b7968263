/*
 * Mutable holder for one document template, printed field by field by toString. It holds the
 * template's Uri and etag, owning business and document type Uris, name and description, template
 * content, rendered media type and parameters.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

public class DocumentTemplateEntity {

    public Uri uri;
    public String etag;
    public Uri medicalbusiness_uri;
    public Uri documenttype_uri;

    public String name;
    public String description;
    public String content;
    public String rendersmediatype;

    /**
     * Parameters are kept as a single String; this class neither parses nor validates them.
     */
    public String templateparameters;

    @Override
    public String toString() {
        // Every field is printed in full, including the whole template content, so logging a large
        // template produces a long string.
        return "DocumentTemplateEntity{" +
                "uri=" + uri +
                ", etag='" + etag + '\'' +
                ", medicalbusiness_uri=" + medicalbusiness_uri +
                ", documenttype_uri=" + documenttype_uri +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", content='" + content + '\'' +
                ", rendersmediatype='" + rendersmediatype + '\'' +
                ", templateparameters='" + templateparameters + '\'' +
                '}';
    }
}
