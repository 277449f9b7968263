/*
 * Holds a printable document layout (page size, margins, background images, positioned template
 * objects, Velocity macros and parameters) and turns it plus a DocumentModel into pages for a PDF
 * file, a stream or the Android print framework. Output runs in two phases that share this
 * instance's state: layoutPages walks each template page, stacks the center-content rows and
 * splits page-breakable objects into as many PageInfo entries as needed, then renderPage draws one
 * PageInfo onto a Canvas using the positions and ranges stored during layout. Both phases build
 * their own Velocity context, and renderPage must receive a PageInfo produced by layoutPages for
 * this same template. The nested Gson TypeAdapter defines the JSON form, which also backs
 * Parcelable, toString and the deep copies. Those copies swap embedded base64 image data for PNG
 * files in a per-URI cache directory and back again.
 */
package com.valvovex.apps.android.cyrenix.template;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.Range;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IMeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.NoteCategory;
import com.valvovex.apps.android.cyrenix.common.models.TemplateParameter;
import com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.velocity.VelocityHelper;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.DocumentPageDrawing;
import com.valvovex.apps.android.cyrenix.velocity.VelocityScriptUtilsExt;
import com.valvovex.apps.android.cyrenix.velocity.VelocityServiceHelper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.inject.Provider;

import org.apache.velocity.VelocityContext;

/**
 * Parcelable support sends the whole template as one JSON string, so anything the TypeAdapter does
 * not write is lost when the object crosses a Parcel.
 */
public class DocumentTemplate implements Parcelable {

    //region Comparators
    //*****************************************************************************
    private static final Comparator<TemplateObject> sortContentObjectsByRectTopComparator = new Comparator<TemplateObject>() {
        @Override
        public int compare(TemplateObject to1, TemplateObject to2) {
            return to1.rect.top - to2.rect.top;
        }
    };
    /**
     * Orders groups by the top edge of their unconverted template rect, smallest first;
     * Collections.sort is stable, so groups with equal tops keep their earlier relative order.
     */
    private static final Comparator<TemplateObjectGroup> sortTemplateObjectGroupsByRectTopComparator = new Comparator<TemplateObjectGroup>() {
        @Override
        public int compare(TemplateObjectGroup tog1, TemplateObjectGroup tog2) {
            return tog1.getRect().top - tog2.getRect().top;
        }
    };
    //*****************************************************************************
    //endregion

    //region Creator, TYPE, GSON
    //*****************************************************************************
    public static final Creator<DocumentTemplate> CREATOR = new Creator<DocumentTemplate>() {
        @Override
        public DocumentTemplate createFromParcel(Parcel in) {
            return new DocumentTemplate(in);
        }

        @Override
        public DocumentTemplate[] newArray(int size) {
            return new DocumentTemplate[size];
        }
    };

    /**
     * Passing TYPE to GSON routes serialization through the registered TypeAdapter instead of
     * Gson's reflection, which is why toJson and forJson both pass it explicitly.
     */
    public static final Type TYPE = new TypeToken<DocumentTemplate>() {
    }.getType();

    /**
     * Registers the custom adapters for this class and for TemplateParameter; all JSON conversion
     * in this class goes through this shared instance.
     */
    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(TYPE, new TypeAdapter())
            .registerTypeAdapter(TemplateParameter.TYPE, new TemplateParameter.TypeAdapter())
            .create();
    //*****************************************************************************
    //endregion

    //region Constants
    //*****************************************************************************
    private static final float DPI = 72f; //72dpi is conventional DPI used with PostScript and PDF
    /**
     * Used with DPI to turn centimetres into PDF points: value / 2.54 * 72, so 2.54 cm becomes 72
     * points.
     */
    private static final float CM_PER_IN = 2.54f;
    //*****************************************************************************
    //endregion

    //region Document Info Properties
    //*****************************************************************************
    @Deprecated
    public String name;
    @Deprecated
    public String documentType;
    @Deprecated
    public Boolean isSample;
    //*****************************************************************************
    //endregion

    //region Page Position Related Properties
    //*****************************************************************************
    public PageSize pageSize;
    /**
     * Left, top, right and bottom insets in marginsUOM units; they only matter when a background
     * image is drawn within margins.
     */
    public RectF margins;
    /**
     * Compared against UnitCode.CMT's primary symbol; any other value, null included, makes
     * convertMeasurementToPoints treat the margins as inches.
     */
    public String marginsUOM;
    public Uri backgroundImageURI;  //URI to a local image file
    public String backgroundContentURI; //Base64-encoded data URI containing actual image data in PNG format
    /**
     * Nullable; drawBackgroundImageOnCanvas treats null the same as false and stretches the image
     * over the whole canvas.
     */
    public Boolean showBackgroundWithinMargins;
    /**
     * Number of template pages; layoutPages visits template pages 1..pageCount and picks objects
     * whose pageNo matches, so objects with a pageNo outside that range are never laid out.
     */
    public int pageCount = 1;
    /**
     * Extra per-template-page backgrounds matched by pageNo and drawn after the document-wide
     * background.
     */
    public List<PageBackground> pageBackgrounds;
    //*****************************************************************************
    //endregion

    //region Template Object Properties
    //*****************************************************************************
    public List<TemplateObject> objects = new ArrayList<>();
    //*****************************************************************************
    //endregion

    //region Other Properties
    //*****************************************************************************
    @Deprecated
    public Date lastUpdateDate;
    /**
     * Velocity script executed at the end of createVelocityContext, so whatever it defines is
     * available to every object rendered with that context.
     */
    public String macros;
    @Deprecated
    public Uri uri;
    public List<TemplateParameter> parameters;
    //*****************************************************************************
    //endregion

    //region Constructors
    //*****************************************************************************
    public DocumentTemplate(){}
    /**
     * A template built this way has no objects; changePageSize and the print paths need pageSize
     * to be non-null.
     */
    public DocumentTemplate(PageSize pageSize){
        this.pageSize = pageSize;
    }
    /**
     * Parses the JSON written by writeToParcel into a temporary instance and copies every field
     * across; the lists are taken over by reference, which is harmless because the temporary is
     * discarded.
     */
    protected DocumentTemplate(Parcel in) {
        final String jsonString = in.readString();
        DocumentTemplate template = GSON.fromJson(jsonString, TYPE);
        this.name = template.name;
        this.documentType = template.documentType;
        this.isSample = template.isSample;
        this.pageSize = template.pageSize;
        this.margins = template.margins;
        this.marginsUOM = template.marginsUOM;
        this.backgroundImageURI = template.backgroundImageURI;
        this.backgroundContentURI = template.backgroundContentURI;
        this.showBackgroundWithinMargins = template.showBackgroundWithinMargins;
        this.pageCount = template.pageCount;
        this.pageBackgrounds = template.pageBackgrounds;
        this.objects = template.objects;
        this.lastUpdateDate = template.lastUpdateDate;
        this.macros = template.macros;
        this.uri = template.uri;
        this.parameters = template.parameters;
    }
    //*****************************************************************************
    //endregion

    //region Static Methods
    //*****************************************************************************
    public static DocumentTemplate forJson(String json){
        // Unknown JSON keys are skipped by the TypeAdapter, and fields that are absent keep the
        // defaults of the no-arg constructor (pageCount 1, empty objects).
        return GSON.fromJson(json, TYPE);
    }

    /**
     * Loads the bundled sample from a raw resource; if reading fails, an empty template with a
     * null pageSize and no objects is returned instead of an exception.
     */
    public static DocumentTemplate getSampleTemplate(Context context) {
        final InputStream is = context.getResources().openRawResource(R.raw.sample_prescription_template);
        final String jsonString;
        try {
            jsonString = Utils.readStringFromStream(is);
            return forJson(jsonString);
        } catch (IOException e) {
            return new DocumentTemplate();
        }
    }
    //*****************************************************************************
    //endregion

    //region Public Methods
    //*****************************************************************************
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are ignored; the Parcel holds just one string.
        dest.writeString(GSON.toJson(this, TYPE));
    }

    /**
     * Rescales every object rect by the factor between the current and the new page size, then
     * switches pageSize; the current pageSize must be non-null. With a factor of 0.5, a left edge
     * of 101 becomes Math.round(50.5) = 51.
     */
    public void changePageSize(PageSize newPageSize){
        // A null size or the identical instance changes nothing; comparison is by reference.
        if(newPageSize == null || newPageSize == pageSize){
            return;
        }

        final PageSize.ScaleFactor scaleFactor = pageSize.calculateScaleFactorTo(newPageSize);
        for(TemplateObject to : objects){
            to.rect = new Rect(
                    Math.round(to.rect.left * scaleFactor.x),
                    Math.round(to.rect.top * scaleFactor.y),
                    Math.round(to.rect.right * scaleFactor.x),
                    Math.round(to.rect.bottom * scaleFactor.y)
            );
        }

        pageSize = newPageSize;
    }

    /**
     * Linear scan returning the first object with the id, or null.
     */
    public TemplateObject findObject(int id){
        for(TemplateObject to : objects){
            if(to.id == id){
                return to;
            }
        }
        return null;
    }

    /**
     * Answers whether any PredefinedFieldObject refers to a field with the same name.
     */
    public boolean hasPredefinedField(PredefinedField predefinedField){
        if(predefinedField == null){
            return false;
        }
        if(objects.isEmpty()){
            return false;
        }

        for(TemplateObject to : objects){
            if(to instanceof PredefinedFieldObject){
                final PredefinedFieldObject pfo = (PredefinedFieldObject)to;
                final String pfoFieldName = pfo.field.getFieldName();
                // The name of every stored PredefinedFieldObject's field is dereferenced here, so
                // it must not be null; the reader already drops objects whose field is null.
                if(pfoFieldName.equals(predefinedField.getFieldName())){ //fields are compared by name only
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasPredefinedField(String fieldName){
        if(fieldName == null){
            return false;
        }
        // Wraps the raw name so the name-only comparison of the other overload can be reused.
        return hasPredefinedField(new StringPredefinedField(fieldName));
    }

    /**
     * True as soon as one ScriptObject has rendersPrescriptions set; other object kinds are
     * ignored.
     */
    public boolean hasScriptObjectWhichRendersPrescriptions(){
        for(TemplateObject to : objects){
            if(to instanceof ScriptObject){
                if(((ScriptObject)to).rendersPrescriptions){
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasSignatureField(){
        for(TemplateObject to : objects){
            if(to instanceof SignatureObject){
                return true;
            }
        }
        return false;
    }

    /**
     * Produces an independent copy, since JSON round-tripping shares no mutable state with this
     * instance, in which embedded base64 image data is written to PNG files and replaced by file
     * references, for storage on the device under uri.
     */
    public DocumentTemplate generateCopyForLocalUsage(Uri uri, Date lastUpdateDate, Context context) throws IOException{
        final DocumentTemplate result = forJson(toString());
        result.uri = uri;
        result.lastUpdateDate = lastUpdateDate;

        // The cache directory is keyed by uri and the file names are fixed
        // ("backgroundContentURI", "pageBackground<n>", "image<id>"), so it is emptied first to
        // drop images left by an earlier copy for the same uri before the new ones are written.
        clearImageCacheDir(uri, context);
        if(result.backgroundContentURI != null){
            final File file = generateImageFile(uri, "backgroundContentURI", context);
            Utils.writeDataURIContentToFile(result.backgroundContentURI, file);
            result.backgroundImageURI = Uri.fromFile(file);
            result.backgroundContentURI = null;
        }

        if(result.pageBackgrounds != null && !result.pageBackgrounds.isEmpty()) {
            for(PageBackground pb : result.pageBackgrounds){
                // Each page background gets its own file named after its template page number,
                // then points at that file and drops the inline data.
                final File file = generateImageFile(uri, "pageBackground" + pb.pageNo, context);
                Utils.writeDataURIContentToFile(pb.backgroundContentURI, file);
                pb.backgroundImageURI = Uri.fromFile(file);
                pb.backgroundContentURI = null;
            }
        }

        // Only custom image objects carry their own pixels; those backed by a bundled asset or
        // with no inline content are left as they are.
        for(TemplateObject to : result.objects){
            if(to.type() != TemplateObjectType.CUSTOMIMAGE){
                continue;
            }
            final ImageObject imageObject = (ImageObject)to;
            if(imageObject.assetFilename != null || imageObject.contentURI == null){
                continue;
            }
            final File file = generateImageFile(uri, "image" + imageObject.id, context);
            Utils.writeDataURIContentToFile(imageObject.contentURI, file);
            imageObject.imagePath = file;
            imageObject.contentURI = null;
        }

        return result;
    }

    /**
     * Reverse of generateCopyForLocalUsage: every file-backed image is read, decoded and
     * re-embedded as a PNG data URI so the copy stands alone. Any image that cannot be opened or
     * decoded aborts the whole copy with an IOException, and this instance is never modified.
     */
    public DocumentTemplate generateCopyForServerStorage(Context context) throws IOException{
        final DocumentTemplate result = forJson(toString());
        result.uri = null; //this property is not transferred to the server
        result.lastUpdateDate = null; //this property is not transferred to the server

        // System display density converts object rect sizes to pixel targets for image scaling; a
        // 200 x 100 rect at density 2.0 asks for a 400 x 200 bitmap.
        final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

        if(result.backgroundImageURI != null){
            final ParcelFileDescriptor pfd = Utils.getFileDescriptorForUri(result.backgroundImageURI, context.getContentResolver());
            final FileDescriptor fd = pfd.getFileDescriptor();
            // An invalid descriptor is reported as an IOException naming the URI rather than
            // letting BitmapFactory fail silently.
            if(!fd.valid()){
                throw new IOException("unable to obtain a valid file descriptor for template background file " + result.backgroundImageURI);
            }
            final Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd);
            // The descriptor is closed right after decoding, before the null check, so it is
            // released on the failure path too.
            pfd.close();
            if(bitmap == null){
                throw new IOException("unable to decode bitmap from template background file");
            }
            // PNG is lossless, so the quality argument of 100 has no effect on the pixels.
            result.backgroundContentURI = Utils.createDataURIForBitmap(bitmap, Bitmap.CompressFormat.PNG, 100);
            result.backgroundImageURI = null;
        }

        if(result.pageBackgrounds != null && !result.pageBackgrounds.isEmpty()) {
            for(PageBackground pb : result.pageBackgrounds){
                final ParcelFileDescriptor pfd = Utils.getFileDescriptorForUri(pb.backgroundImageURI, context.getContentResolver());
                final FileDescriptor fd = pfd.getFileDescriptor();
                if(!fd.valid()){
                    throw new IOException("unable to obtain a valid file descriptor for page background file " + pb.backgroundImageURI);
                }
                final Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd);
                pfd.close();
                if(bitmap == null){
                    throw new IOException("unable to decode bitmap from page background file");
                }
                pb.backgroundContentURI = Utils.createDataURIForBitmap(bitmap, Bitmap.CompressFormat.PNG, 100);
                pb.backgroundImageURI = null;
            }
        }

        for(TemplateObject to : result.objects){
            if(to.type() != TemplateObjectType.CUSTOMIMAGE){
                continue;
            }
            final ImageObject imageObject = (ImageObject)to;
            if(imageObject.assetFilename != null || imageObject.imagePath == null){
                continue;
            }
            final Uri uri = Uri.fromFile(imageObject.imagePath);

            final ParcelFileDescriptor pfd = Utils.getFileDescriptorForUri(uri, context.getContentResolver());
            final FileDescriptor fd = pfd.getFileDescriptor();
            if(!fd.valid()){
                throw new IOException("unable to obtain a valid file descriptor for image object file " + uri);
            }
            final Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd);
            pfd.close();
            if(bitmap == null){
                throw new IOException("unable to decode bitmap from image object file");
            }

            //scale the bitmap to the size of the object rectangle in pixels
            final int reqWidth = Math.round(imageObject.rect.width() * displayMetrics.density);
            // Rounding applies to each side separately: a 33-wide rect at density 1.5 gives
            // Math.round(49.5) = 50 pixels.
            final int reqHeight = Math.round(imageObject.rect.height() * displayMetrics.density);
            // The bitmap returned here, not the decoded original, is what gets embedded, which
            // keeps inline images no larger than needed for their rect.
            final Bitmap scaledBitmap = Utils.scaleBitmapIfNecessary(bitmap, reqWidth, reqHeight);

            imageObject.contentURI = Utils.createDataURIForBitmap(scaledBitmap, Bitmap.CompressFormat.PNG, 100);
            imageObject.imagePath = null;
        }

        return result;
    }

    /**
     * Same lookup as findObject, except it returns null at once when Utils.isEmptyList reports the
     * list empty.
     */
    public TemplateObject getObject(int id){
        if(Utils.isEmptyList(objects)){
            return null;
        }
        for(TemplateObject to : objects){
            if(to.id == id){
                return to;
            }
        }
        return null;
    }

    /**
     * Returns the first background whose pageNo equals the template page number, or null when none
     * is set for that page.
     */
    public PageBackground getPageBackgroundForPage(int pageNo){
        if(pageBackgrounds != null && !pageBackgrounds.isEmpty()){
            for(PageBackground pb : pageBackgrounds){
                if(pb.pageNo == pageNo){
                    return pb;
                }
            }
        }
        return null;
    }
    //*****************************************************************************
    //endregion

    //region Public Methods Including Support For Master Template Inclusion
    //*****************************************************************************
    public File saveToPDF(IDocumentTemplate masterTemplate, DocumentModel documentModel, boolean rxOrLineBreakTemplate, File filesDir, Uri medicalBusinessUri, Uri userUri, Provider<VelocityServiceHelper> vshp, DisplayStringsKnowledgeBase kb, Context context) throws IOException{
        final String filename = documentModel.createDocumentFileName(masterTemplate, context) + ".pdf";
        final File targetFile = new File(filesDir, filename);
        // A file left over from an earlier save with the same name is removed first so the new
        // output replaces it.
        if(targetFile.exists()){
            targetFile.delete();
        }
        final FileOutputStream fos = new FileOutputStream(targetFile);
        //noinspection TryFinallyCanBeTryWithResources
        try {
            writePDFToStream(documentModel, rxOrLineBreakTemplate, fos, medicalBusinessUri, userUri, vshp, kb, context);
        }
        finally{
            fos.close();
        }
        return targetFile;
    }

    /**
     * Lays the document out at the template's own page size (no custom size) and renders every
     * resulting page with forPrint set into one PDF written to targetStream. Unlike the print
     * adapter, this path does not switch the configuration locale.
     */
    public void writePDFToStream(DocumentModel documentModel, boolean rxOrLineBreakTemplate, OutputStream targetStream, Uri medicalBusinessUri, Uri userUri, Provider<VelocityServiceHelper> vshp, DisplayStringsKnowledgeBase kb, Context context) throws IOException{
        final PrintAttributes printAttributes = createPrintAttributes(context);

        final PdfDocument pdf = new PrintedPdfDocument(context, printAttributes);

        final List<PageInfo> layoutPages = layoutPages(documentModel, rxOrLineBreakTemplate, null, medicalBusinessUri, userUri, vshp, kb, context);
        for(PageInfo pageInfo : layoutPages){
            // PDF page dimensions come straight from pageSize in points, matching the template
            // coordinates because no custom page size is in effect.
            final PdfDocument.PageInfo printablePageInfo = new PdfDocument.PageInfo.Builder(pageSize.widthPt, pageSize.heightPt, pageInfo.getPageNo()).create();
            final PdfDocument.Page page = pdf.startPage(printablePageInfo);
            renderPage(documentModel, rxOrLineBreakTemplate, true, pageInfo, page.getCanvas(), medicalBusinessUri, userUri, vshp, kb, context);
            pdf.finishPage(page);
        }
        try {
            pdf.writeTo(targetStream);
        }
        finally{
            // Closing in finally releases the PdfDocument even if writing to the stream fails.
            pdf.close();
        }
    }

    /**
     * Hands the document to the Android print framework. Pages are laid out once up front at the
     * default attributes so onWrite still has data if onLayout never stored any, then re-laid out
     * in onLayout for whatever media the user picks. printFinishedListener, if given, receives the
     * PrintJob when the adapter finishes.
     */
    public void print(IDocumentTemplate masterTemplate, DocumentModel documentModel, boolean rxOrLineBreakTemplate, OnPrintFinishedListener printFinishedListener, Uri medicalBusinessUri, Uri userUri, Provider<VelocityServiceHelper> vshp, DisplayStringsKnowledgeBase kb, Context context){
        final String docName = documentModel.createDocumentFileName(masterTemplate, context);
        final PrintAttributes defaultPrintAttributes = createPrintAttributes(context);

        // Media sizes are in mils (thousandths of an inch), so points = mils * 72 / 1000; US
        // Letter at 8500 x 11000 mils becomes 612 x 792 points.
        final int defaultWidthInPoints = Math.round((float)defaultPrintAttributes.getMediaSize().getWidthMils()*DPI/1000);
        final int defaultHeightInPoints = Math.round((float)defaultPrintAttributes.getMediaSize().getHeightMils()*DPI/1000);

        final List<PageInfo> defaultPageInfoList = layoutPages(documentModel, rxOrLineBreakTemplate, null, medicalBusinessUri, userUri, vshp, kb, context);

        final PrintManager printManager = (PrintManager)context.getSystemService(Context.PRINT_SERVICE);
        // One-element array so the anonymous adapter can read the PrintJob, which is only known
        // once printManager.print returns, from onFinish.
        final PrintJob[] printJobArray = new PrintJob[1];
        printJobArray[0] = printManager.print(docName, new PrintDocumentAdapter() {

            // State carried from onLayout to onWrite; width and height are boxed so onWrite can
            // tell whether onLayout ever set them.
            private PrintAttributes printAttributes;
            private List<PageInfo> pageInfoList;
            private Integer width, height;

            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
                Log.v("cyrenix.log.template", "ENTERING PrintDocumentAdapter.onLayout()");

                if (cancellationSignal.isCanceled()) {
                    callback.onLayoutCancelled();
                    Log.v("cyrenix.log.template", "EXITING PrintDocumentAdapter.onLayout()");
                    return;
                }

                printAttributes = newAttributes;

                final PrintAttributes.MediaSize mediaSize = newAttributes.getMediaSize();
                Log.v("cyrenix.log.template", "mediaSize: " + mediaSize.getId());

                // Same mils-to-points conversion as for the defaults, applied to the selected
                // media.
                width = Math.round((float)mediaSize.getWidthMils()*DPI/1000);
                Log.v("cyrenix.log.template", "width: " + width);

                height = Math.round((float)mediaSize.getHeightMils()*DPI/1000);
                Log.v("cyrenix.log.template", "height: " + height);

                // Only when the selected media differs from the template's own (reference
                // comparison) is a custom page size used, which makes convertRect and convertPoint
                // scale template coordinates to the new page.
                final CustomPageSize customPageSize = pageSize.mediaSize != mediaSize ? new CustomPageSize(width, height) : null;
                if (customPageSize != null) {
                    Log.v("cyrenix.log.template", "printing to custom page size: " + customPageSize);
                }

                // The configuration locale is switched to the document's locale only for the
                // layout call and restored afterwards, so measured text matches what onWrite
                // renders under the same locale.
                Locale previousLocale = null;
                if(documentModel.getLocale() != null){
                    previousLocale = LocalesHelper.updateConfigurationLocale(documentModel.getLocale(), context);
                }

                pageInfoList = layoutPages(documentModel, rxOrLineBreakTemplate, customPageSize, medicalBusinessUri, userUri, vshp, kb, context);

                if(previousLocale != null){
                    LocalesHelper.updateConfigurationLocale(previousLocale, context);
                }

                Log.v("cyrenix.log.template", "layout page count: " + pageInfoList.size());
                final PrintDocumentInfo docInfo = new PrintDocumentInfo.Builder(docName)
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .setPageCount(pageInfoList.size())
                        .build();
                // Reporting the layout as changed makes the framework request a fresh write for
                // the new page count.
                callback.onLayoutFinished(docInfo, true);

                Log.v("cyrenix.log.template", "EXITING PrintDocumentAdapter.onLayout()");
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
                Log.v("cyrenix.log.template", "ENTERING PrintDocumentAdapter.onWrite()");

                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                    Log.v("cyrenix.log.template", "EXITING PrintDocumentAdapter.onWrite()");
                    return;
                }

                //fall back to the defaults for any field that onLayout() has not set
                if(printAttributes == null){
                    printAttributes = defaultPrintAttributes;
                }
                if(pageInfoList == null){
                    pageInfoList = defaultPageInfoList;
                }
                if(width == null){
                    width = defaultWidthInPoints;
                }
                if(height == null){
                    height = defaultHeightInPoints;
                }

                Log.v("cyrenix.log.template", "printAttributes: " + printAttributes);
                Log.v("cyrenix.log.template", "pageInfoList: " + pageInfoList);
                Log.v("cyrenix.log.template", "width: " + width);
                Log.v("cyrenix.log.template", "height: " + height);

                // A null or empty pages array produces a PDF with no pages; otherwise ranges are
                // concatenated in the order given.
                List<PageInfo> actualPageInfoList = Collections.emptyList();
                if(pages != null && pages.length > 0) {
                    actualPageInfoList = new ArrayList<>();
                    for (PageRange pr : pages) {
                        if (pr != null) {
                            Log.v("cyrenix.log.template", "page range: " + pr);
                            if (pr.equals(PageRange.ALL_PAGES)) {
                                actualPageInfoList.addAll(pageInfoList);
                            } else {
                                // PageRange ends are inclusive while subList's end is exclusive,
                                // hence the +1; the range 1-2 yields the second and third laid-out
                                // pages.
                                actualPageInfoList.addAll(pageInfoList.subList(pr.getStart(), pr.getEnd() + 1));
                            }
                        }
                    }
                }
                Log.v("cyrenix.log.template", "actualPageInfoList: " + actualPageInfoList);

                // A new PDF is built for each write with the most recent attributes, so it matches
                // the latest layout.
                final PdfDocument pdf = new PrintedPdfDocument(context, printAttributes);

                Locale previousLocale = null;
                if(documentModel.getLocale() != null){
                    previousLocale = LocalesHelper.updateConfigurationLocale(documentModel.getLocale(), context);
                }

                for(PageInfo pageInfo : actualPageInfoList){
                    // Pages use the selected media size in points, not the template's size; layout
                    // scaled the content to fit when the two differ.
                    final PdfDocument.PageInfo printablePageInfo = new PdfDocument.PageInfo.Builder(width, height, pageInfo.getPageNo()).create();
                    final PdfDocument.Page page = pdf.startPage(printablePageInfo);
                    final Canvas canvas = page.getCanvas();
                    renderPage(documentModel, rxOrLineBreakTemplate, true, pageInfo, canvas, medicalBusinessUri, userUri, vshp, kb, context);
                    pdf.finishPage(page);
                }

                if(previousLocale != null){
                    LocalesHelper.updateConfigurationLocale(previousLocale, context);
                }

                try {
                    final OutputStream outputStream = new FileOutputStream(destination.getFileDescriptor());
                    pdf.writeTo(outputStream);
                }
                catch(IOException e){
                    // On a write failure the framework is told, and the method returns after the
                    // finally block has closed the PDF, so onWriteFinished is not called.
                    callback.onWriteFailed(e.toString());
                    Log.e("cyrenix.log.template", "onWriteFailed: ", e);
                    Log.v("cyrenix.log.template", "EXITING PrintDocumentAdapter.onWrite()");
                    return;
                }
                finally {
                    pdf.close();
                }

                // Reports exactly the ranges that were requested as written.
                callback.onWriteFinished(pages);

                Log.v("cyrenix.log.template", "EXITING PrintDocumentAdapter.onWrite()");
            }

            @Override
            public void onFinish() {
                // Forwards the job captured in printJobArray, which was assigned when
                // printManager.print returned.
                super.onFinish();
                if(printFinishedListener != null){
                    printFinishedListener.onPrintFinished(printJobArray[0]);
                }
            }

        }, defaultPrintAttributes);
    }

    /**
     * Wraps the listener-based print in a Single that succeeds with the PrintJob once the adapter
     * finishes. A RuntimeException thrown while the print is being started becomes an error, and
     * nothing is emitted after the subscriber has disposed.
     */
    public Single<PrintJob> print(final IDocumentTemplate masterTemplate, final DocumentModel documentModel, final boolean rxOrLineBreakTemplate, final Uri medicalBusinessUri, final Uri userUri, final Provider<VelocityServiceHelper> vshp, final DisplayStringsKnowledgeBase kb, final Context context){
        return Single.create(new SingleOnSubscribe<PrintJob>() {
            @Override
            public void subscribe(final SingleEmitter<PrintJob> emitter) throws Exception {
                final OnPrintFinishedListener printFinishedListener = new OnPrintFinishedListener() {
                    @Override
                    public void onPrintFinished(PrintJob printJob) {
                        if(!emitter.isDisposed()) {
                            emitter.onSuccess(printJob);
                        }
                    }
                };
                try {
                    print(masterTemplate, documentModel, rxOrLineBreakTemplate, printFinishedListener, medicalBusinessUri, userUri, vshp, kb, context);
                }
                catch(RuntimeException e){
                    if(!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        });
    }

    /**
     * Turns each template page into one or more PageInfo entries. A template page without center
     * content becomes one page holding all its objects. Otherwise center-content objects are
     * grouped into rows that are stacked top to bottom, and a row that does not fit moves to a new
     * page, while page-breakable objects are cut at the largest break index that fits and
     * continued on the next page. Per-page offsets, split ranges and fixed objects are stored in
     * each PageInfo for renderPage, and every page's total count is filled in at the end.
     */
    public List<PageInfo> layoutPages(DocumentModel documentModel, boolean rxOrLineBreakTemplate, CustomPageSize customPageSize, Uri medicalBusinessUri, Uri userUri, Provider<VelocityServiceHelper> vshp, DisplayStringsKnowledgeBase kb, Context context){
        Log.v("cyrenix.log.template", "ENTERING layoutPages");

        final VelocityContext velocityContext = createVelocityContext(documentModel, documentModel.isUseShorthandNotation(), documentModel.isOmitDefaultStandardInstructionsInShorthand(), documentModel.isUseGenericsWhenAvailable(), medicalBusinessUri, vshp, kb, context);
        // One rendering context serves the whole layout; its pageInfo always points at the page
        // currently being filled, and the Velocity context is updated with it so scripts see the
        // current page.
        final RenderingContext renderingContext = new RenderingContext(this, documentModel, documentModel.isUseShorthandNotation(), rxOrLineBreakTemplate, false, new PageInfo(customPageSize), null, velocityContext, kb, userUri, context);

        final List<PageInfo> pageInfoList = new ArrayList<>();
        // Running page counter across all template pages, incremented once per PageInfo created
        // and passed to every new PageInfo.
        int pageNo = 1;
        for(int templatePageNo = 1; templatePageNo <= pageCount; templatePageNo++) {
            Log.v("cyrenix.log.template", "laying out template page: " + templatePageNo);
            final List<TemplateObject> objectsForPage = getObjectsForTemplatePage(templatePageNo);
            final List<TemplateObject> centerContentObjects = getCenterContentObjects(objectsForPage);
            // Numbering continues from the last page laid out for the previous template page;
            // comparing a page's pageNo with this value later tells whether it is the first page
            // of this template page.
            final int firstPageNoForTemplatePage = renderingContext.pageInfo.pageNo + 1;
            if (centerContentObjects.isEmpty()) {
                // That single page is both first and last, so it gets every object, including
                // those marked first-only or last-only.
                final PageInfo pageInfo = new PageInfo(firstPageNoForTemplatePage, templatePageNo, pageNo++, customPageSize);
                pageInfo.addObjects(objectsForPage);
                pageInfoList.add(pageInfo);
                renderingContext.pageInfo = pageInfo;
            } else {
                //center content laid out on (possibly multiple) pages
                final Rect centerContentRect = computeCenterContentRect(centerContentObjects, renderingContext);
                final List<TemplateObjectGroup> objectGroupList = groupVerticallyOverlappingObjectsAndSortVertically(centerContentObjects, renderingContext);
                final List<TemplateObject> allPageObjects = getAllPageObjects(objectsForPage);
                // The first page of this template page is created before any row is placed and
                // receives the fixed objects that are not last-only.
                renderingContext.pageInfo = new PageInfo(firstPageNoForTemplatePage, templatePageNo, pageNo++, customPageSize);
                renderingContext.velocityContext.put("pageInfo", renderingContext.pageInfo);
                renderingContext.pageInfo.addObjects(getFirstPageObjects(objectsForPage));
                pageInfoList.add(renderingContext.pageInfo);
                final int maxContentHeightPerPage = centerContentRect.height();
                int heightAccumulatedForPage = 0;
                int groupIndex = 0;
                for (TemplateObjectGroup objectGroup : objectGroupList) {
                    // Converted rows are compared in page coordinates so the spacing matches a
                    // custom page size.
                    final Rect cRect = convertRect(objectGroup.getRect(), renderingContext);
                    final int spacingWithPreviousGroup;
                    if (groupIndex > 0) {
                        final Rect previousGroupRect = convertRect(objectGroupList.get(groupIndex - 1).getRect(), renderingContext);
                        // Keeps the designed vertical gap to the previous row; overlapping rects
                        // give 0. With the previous row ending at 300 and this one starting at
                        // 320, 20 is added.
                        spacingWithPreviousGroup = Math.max(cRect.top - previousGroupRect.bottom, 0);
                    } else {
                        spacingWithPreviousGroup = 0;
                    }
                    heightAccumulatedForPage += spacingWithPreviousGroup;
                    int maxContentHeightLeftOnPage = maxContentHeightPerPage - heightAccumulatedForPage;
                    // Horizontal offsets are taken from the full group and looked up later for
                    // objects laid out in any pass, including remainders on later pages.
                    final Map<Integer, Integer> offsetXByObjectIdMap = new HashMap<>();
                    for(TemplateObject to : objectGroup){
                        offsetXByObjectIdMap.put(to.id, objectGroup.getOffset(to).x);
                    }

                    // First pass takes the whole row; after a split only the split objects are
                    // laid out again, and after an overflow the same list is retried on a fresh
                    // page.
                    List<TemplateObject> objectsToLayoutNow = objectGroup.getObjects();

                    // Committed ranges per object id; ranges found in a pass are staged in
                    // newRangeForObjectMap and merged only when that pass is committed, so a pass
                    // retried on a new page starts from the same ranges.
                    final Map<Integer, Range> currentRangeForObjectMap = new HashMap<>();
                    final Map<Integer, Range> newRangeForObjectMap = new HashMap<>();
                    final Map<Integer, CharSequence> charSequenceByObjectId = new HashMap<>(); //only used for TextObjects
                    final Map<Integer, Object> contentByObjectId = new HashMap<>(); //corresponds to generateContent() method
                    final Map<Integer, List<Integer>> pageBreakIndicesByObjectId = new HashMap<>();
                    // Tallest extent of the row in the current pass, measured as top offset plus
                    // object height.
                    int maxContentHeightForGroup = 0;
                    // Set once a row has been moved to a fresh page; the row is then committed
                    // even if still too tall, which stops it from starting new pages forever.
                    boolean hasStartedNewPage = false;
                    // Height of the part of the row already placed; on a continuation page object
                    // offsets are reduced by it. An object 40 below the row top after a 500-high
                    // first part starts at max(40 - 500, 0) = 0.
                    int previousObjectTopOffset = 0;
                    // Each pass lays out objectsToLayoutNow; the loop ends once a pass leaves
                    // nothing for the next page.
                    while (true) {
                        List<TemplateObject> nextObjectsToLayout = null;
                        List<Range> allRangesIncludingBreaks = null;
                        List<TemplateObject> remainerOfSplitObjects = null; //objects split at a page break; their remainder goes on the next page
                        List<TemplateObject> allObjectsToSplit = null;
                        for(TemplateObject to : objectsToLayoutNow){
                            Log.v("cyrenix.log.template", "laying out template object: " + to.type().toString() + " [" + to.id  + "]");

                            final Point originalToOffset = objectGroup.getOffset(to);
                            final Point convertedToOffset = convertPoint(originalToOffset, renderingContext);
                            final Rect convertedToRect = convertRect(to.rect, renderingContext);

                            // Vertical position of the object inside the row on the current page,
                            // never negative.
                            final int topOffsetForObject = Math.max(convertedToOffset.y - previousObjectTopOffset, 0);
                            final int heightAvailableForObject = maxContentHeightLeftOnPage - topOffsetForObject;

                            //region handle nested content labels
                            boolean shouldLayoutObject = true;
                            if (to instanceof TextObject) {
                                final TextObject tObject = (TextObject) to;
                                // Generated text is cached per object so later passes and page
                                // breaks reuse the same sequence; a null text means the object is
                                // left out.
                                CharSequence cs = charSequenceByObjectId.get(to.id);
                                if (cs == null) {
                                    cs = tObject.generateText(renderingContext);
                                    charSequenceByObjectId.put(to.id, cs);
                                }
                                if (cs == null) {
                                    shouldLayoutObject = false;
                                } else {
                                    final Integer isLabelFor = tObject.isLabelFor;
                                    if (isLabelFor != null) {
                                        final TemplateObject referencedObject = this.findObject(isLabelFor); //there always should be a referenced object, but just to be safe
                                        if (referencedObject instanceof TextObject) {
                                            final TextObject referencedTextObject = (TextObject)referencedObject;
                                            // The referenced text is regenerated rather than
                                            // cached; a label whose target produces no text is
                                            // dropped so no orphaned caption appears.
                                            final CharSequence referencedCS = referencedTextObject.generateText(renderingContext);
                                            if(referencedCS == null){
                                                shouldLayoutObject = false;
                                            }
                                        }
                                    }
                                }
                            }
                            //endregion

                            if(!shouldLayoutObject){
                                // Skipped objects add no height and get no recorded position on
                                // this page.
                                continue;
                            }

                            //objects which are PageBreakable must be split across pages if they do not entirely fit in the remaining space
                            int objectHeight;
                            // Content and candidate break indices are computed once per object per
                            // row and cached, because every pass and every new page needs them
                            // again.
                            if (to instanceof PageBreakable) {
                                final PageBreakable pageBreakableObject = (PageBreakable) to;
                                Object content = contentByObjectId.get(to.id);
                                if(content == null){
                                    content = pageBreakableObject.generateContent(renderingContext);
                                    contentByObjectId.put(to.id, content);
                                }
                                List<Integer> pageBreakIndices = pageBreakIndicesByObjectId.get(to.id);
                                if(pageBreakIndices == null){
                                    pageBreakIndices = pageBreakableObject.getPotentialPageBreakIndices(content);
                                    pageBreakIndicesByObjectId.put(to.id, pageBreakIndices);
                                }
                                Log.v("cyrenix.log.template", "potential page break indices: " + pageBreakIndices);
                                // The first time an object is seen its whole content is pending;
                                // after a split the pending part starts where the committed part
                                // ended.
                                Range remainingRange = currentRangeForObjectMap.get(to.id);
                                final int contentEndIndex = pageBreakableObject.getRangeEndIndex(content);
                                if(remainingRange == null){
                                    remainingRange = new Range(0, contentEndIndex);
                                }
                                else{
                                    int remainingStart = remainingRange.end;
                                    //skip line breaks at the start of the remainder of a split text
                                    if(pageBreakableObject instanceof TextObject && content instanceof CharSequence){
                                        final CharSequence text = (CharSequence) content;
                                        // Newlines right at the cut point are skipped so the
                                        // continued text does not begin with blank lines on the
                                        // new page.
                                        while(remainingStart < text.length() && text.charAt(remainingStart) == '\n'){
                                            remainingStart++;
                                        }
                                    }
                                    remainingRange = new Range(remainingStart, contentEndIndex);
                                }
                                Log.v("cyrenix.log.template", "remaining range: " + remainingRange);

                                Object partialContent = content;
                                Integer pageBreakIndex = null;

                                // Searches the break indices for the largest cut whose height
                                // still fits, starting with the whole remaining content. With 8
                                // indices and a start of 0, if the whole part is too tall the step
                                // halves to 4 (index 4); if 4 fits and 5 fits, it moves to 6; if 6
                                // is too tall, it steps back to 5, 5 fits and 6 does not, so the
                                // cut is at index 5.
                                if (!pageBreakIndices.isEmpty()) {
                                    Log.v("cyrenix.log.template", "target height: " + heightAvailableForObject);
                                    //binary search over the potential page break indices for the largest portion that fits
                                    int iterationCount = 0, heightCalcCount = 0;
                                    int candidateIndex = pageBreakIndices.size();
                                    int n = Math.max(candidateIndex - 1, 0);
                                    // Moves n to the last break index at or before the pending
                                    // start so the initial step spans only indices that lie ahead
                                    // of the content already placed.
                                    while (n > 0 && pageBreakIndices.get(n) > remainingRange.start) {
                                        n--;
                                    }
                                    int step = candidateIndex - n;
                                    while (true) {
                                        iterationCount++;
                                        if (pageBreakIndex != null) {
                                            // While pageBreakIndex is null the full remaining
                                            // content is measured; once a candidate is chosen,
                                            // only content up to that index is measured.
                                            partialContent = pageBreakableObject.generatePartialContent(content, pageBreakIndex, renderingContext);
                                        }
                                        objectHeight = pageBreakableObject.calculatePartialHeight(partialContent, remainingRange.start, convertedToRect, renderingContext);
                                        heightCalcCount++;
                                        Log.v("cyrenix.log.template", "calculated height of content for range " + remainingRange.start + "-" + Utils.defaultValue(pageBreakIndex, contentEndIndex) + ": " + objectHeight);
                                        if (objectHeight <= heightAvailableForObject) {
                                            //content fits -> test whether the next page break index fits as well
                                            if (pageBreakIndex != null && candidateIndex != pageBreakIndices.size() - 1) {
                                                final Object testPartialContent = pageBreakableObject.generatePartialContent(content, pageBreakIndices.get(candidateIndex + 1), renderingContext);
                                                final int testObjectHeight = pageBreakableObject.calculatePartialHeight(testPartialContent, remainingRange.start, convertedToRect, renderingContext);
                                                heightCalcCount++;
                                                if (testObjectHeight <= heightAvailableForObject) {
                                                    if (step > 1) {
                                                        step >>= 1;
                                                    }
                                                    candidateIndex += step;
                                                    pageBreakIndex = pageBreakIndices.get(candidateIndex);
                                                    continue;
                                                }
                                            }
                                        } else {
                                            //content too high -> move to a smaller page break index
                                            if (step > 1) {
                                                step >>= 1;
                                            }
                                            candidateIndex -= step;
                                            // When the candidate drops below zero the search stops
                                            // with the last tried index and its height, even
                                            // though that part did not fit.
                                            if (candidateIndex >= 0) {
                                                pageBreakIndex = pageBreakIndices.get(candidateIndex);
                                                continue;
                                            }
                                        }
                                        break;
                                    }
                                    Log.v("cyrenix.log.template", "final height for this page: " + objectHeight);
                                    Log.v("cyrenix.log.template", "pageBreakIndex: " + pageBreakIndex);
                                    Log.v("cyrenix.log.template", "number of page break iterations: " + iterationCount);
                                    Log.v("cyrenix.log.template", "number of height calculations: " + heightCalcCount);
                                } else {
                                    // Without break indices the content cannot be cut, so its full
                                    // remaining height is used.
                                    objectHeight = pageBreakableObject.calculatePartialHeight(content, remainingRange.start, convertedToRect, renderingContext);
                                }

                                // Only a real cut (a partial content at a chosen index) splits the
                                // object: the part up to the cut is drawn here and the object is
                                // queued for the next page.
                                if (partialContent != content && pageBreakIndex != null) { //object is split at pageBreakIndex
                                    Log.v("cyrenix.log.template", "object split at index " + pageBreakIndex);
                                    if (allObjectsToSplit == null) {
                                        allObjectsToSplit = new ArrayList<>();
                                    }
                                    if (allRangesIncludingBreaks == null) {
                                        allRangesIncludingBreaks = new ArrayList<>();
                                    }
                                    allObjectsToSplit.add(to);
                                    //the range corresponding to the portion of the object that fits on this page
                                    final Range renderRange = new Range(remainingRange.start, pageBreakIndex);
                                    newRangeForObjectMap.put(to.id, renderRange);
                                    allRangesIncludingBreaks.add(renderRange);

                                    if (remainerOfSplitObjects == null) {
                                        remainerOfSplitObjects = new ArrayList<>();
                                    }
                                    remainerOfSplitObjects.add(to);
                                }
                                else if (currentRangeForObjectMap.get(to.id) != null) { //remainder of an object split on the previous page
                                    Log.v("cyrenix.log.template", "remainder of split object added");
                                    final Range newRangeForId = remainingRange;
                                    newRangeForObjectMap.put(to.id, newRangeForId);
                                    if (allObjectsToSplit == null) {
                                        allObjectsToSplit = new ArrayList<>();
                                    }
                                    allObjectsToSplit.add(to);

                                    if (allRangesIncludingBreaks == null) {
                                        allRangesIncludingBreaks = new ArrayList<>();
                                    }
                                    allRangesIncludingBreaks.add(newRangeForId);
                                }
                            }
                            else{
                                // Objects that cannot break take their template height, converted
                                // for the page size.
                                objectHeight = convertedToRect.height();
                            }

                            // Row height is the lowest bottom among its objects relative to the
                            // row top.
                            maxContentHeightForGroup = Math.max(objectHeight + topOffsetForObject, maxContentHeightForGroup);

                            // Positions stored per page are what renderPage uses in place of the
                            // group's own offsets, so continued objects land where layout put
                            // them.
                            renderingContext.pageInfo.positionsWithinGroupByObjectIdMap.put(to.id, new Point(offsetXByObjectIdMap.get(to.id), topOffsetForObject));
                            renderingContext.pageInfo.convertedContainingGroupLeftsByObjectIdMap.put(to.id, cRect.left);
                        } //templateObjects loop

                        // All objects of the row were skipped, so its gap is given back and the
                        // row takes no space.
                        if (maxContentHeightForGroup == 0) { //no objects in the group need to be rendered
                            //ignore this group and take back its spacing from heightAccumulatedForPage
                            heightAccumulatedForPage = heightAccumulatedForPage - spacingWithPreviousGroup;
                        }
                        else if(maxContentHeightForGroup > maxContentHeightLeftOnPage && !hasStartedNewPage){
                            //group does not fit -> lay it out again on a new page
                            final boolean currentPageContainsValidObjects = renderingContext.pageInfo.pageNo > firstPageNoForTemplatePage;
                            if(currentPageContainsValidObjects) {
                                renderingContext.pageInfo.addObjects(allPageObjects);
                            }
                            // Each new page is numbered one past the page it follows.
                            renderingContext.pageInfo = new PageInfo(renderingContext.pageInfo.pageNo + 1, templatePageNo, pageNo++, customPageSize);
                            renderingContext.velocityContext.put("pageInfo", renderingContext.pageInfo);
                            pageInfoList.add(renderingContext.pageInfo);
                            Log.v("cyrenix.log.template", "new page: " + renderingContext.pageInfo.pageNo);

                            nextObjectsToLayout = objectsToLayoutNow;

                            maxContentHeightForGroup = 0;
                            hasStartedNewPage = true;
                            heightAccumulatedForPage = 0;
                            maxContentHeightLeftOnPage = maxContentHeightPerPage;
                        }
                        else{ //the group fits on the current page -> add it to the PageInfo
                            final MultipleObjectTemplateObjectGroup newObjectGroup = new MultipleObjectTemplateObjectGroup();
                            newObjectGroup.addObjects(objectsToLayoutNow);
                            newObjectGroup.sequence = objectGroup.getSequence();
                            renderingContext.pageInfo.centerContentObjectGroups.add(newObjectGroup);

                            // pageBreakObjects and pageBreakIndexRanges grow in step, so position
                            // i of one matches position i of the other; renderPage depends on this
                            // when it looks an object up by indexOf.
                            if(allObjectsToSplit != null){
                                if(renderingContext.pageInfo.pageBreakObjects != null){
                                    renderingContext.pageInfo.pageBreakObjects.addAll(allObjectsToSplit);
                                }
                                else{
                                    renderingContext.pageInfo.pageBreakObjects = allObjectsToSplit;
                                }
                            }
                            if(allRangesIncludingBreaks != null){
                                if(renderingContext.pageInfo.pageBreakIndexRanges != null){
                                    renderingContext.pageInfo.pageBreakIndexRanges.addAll(allRangesIncludingBreaks);
                                }
                                else{
                                    renderingContext.pageInfo.pageBreakIndexRanges = allRangesIncludingBreaks;
                                }
                            }

                            final int nextMaxContentHeightForGroup;
                            // A cut object forces a new page at once, and only the remainders are
                            // laid out there in the next pass.
                            if(remainerOfSplitObjects != null) { //if objects are split
                                final boolean currentPageContainsValidObjects = renderingContext.pageInfo.pageNo > firstPageNoForTemplatePage;
                                if(currentPageContainsValidObjects) {
                                    renderingContext.pageInfo.addObjects(allPageObjects);
                                }
                                renderingContext.pageInfo = new PageInfo(renderingContext.pageInfo.pageNo + 1, templatePageNo, pageNo++, customPageSize);
                                renderingContext.velocityContext.put("pageInfo", renderingContext.pageInfo);
                                pageInfoList.add(renderingContext.pageInfo);
                                Log.v("cyrenix.log.template", "new page: " + renderingContext.pageInfo.pageNo);

                                maxContentHeightLeftOnPage = maxContentHeightPerPage;
                                nextObjectsToLayout = remainerOfSplitObjects; //laid out on the new page in the next iteration
                                heightAccumulatedForPage = 0;
                                nextMaxContentHeightForGroup = 0;
                            } else {
                                // Without a split the row simply consumes its height on the
                                // current page.
                                heightAccumulatedForPage += maxContentHeightForGroup;
                                nextMaxContentHeightForGroup = maxContentHeightForGroup;
                            }

                            // Ranges found in this pass become the starting point for the next
                            // pass only now that the pass is committed.
                            currentRangeForObjectMap.putAll(newRangeForObjectMap);
                            Log.v("cyrenix.log.template", "currentIndexRangeForObjectMap: " + currentRangeForObjectMap);
                            previousObjectTopOffset = maxContentHeightForGroup;
                            maxContentHeightForGroup = nextMaxContentHeightForGroup;
                        }
                        // The row is fully placed; the index advances so the next row's spacing is
                        // measured against this one.
                        if(nextObjectsToLayout == null){
                            groupIndex++;
                            break;
                        }
                        objectsToLayoutNow = nextObjectsToLayout;
                    }
                }
                // The page where the last row ended receives the fixed objects that are not
                // first-only.
                renderingContext.pageInfo.addObjects(getLastPageObjects(objectsForPage));
            }
        }

        //now that we've laid-out all pages, we can set the total page count on the PageInfo objects
        final int totalPageCount = pageInfoList.size();
        for(PageInfo pageInfo : pageInfoList){
            pageInfo.totalPages = totalPageCount;
        }

        Log.v("cyrenix.log.template", "layoutPages: " + pageInfoList);

        Log.v("cyrenix.log.template", "EXITING layoutPages");
        return pageInfoList;
    }

    /**
     * Draws one laid-out page onto canvas in four layers: the document background and any page
     * background, the fixed objects in z-index order, the center-content rows stacked from the top
     * of the center area, and any freehand drawings stored for this page. A fresh Velocity context
     * is built for each call with pageInfo added to it.
     */
    public void renderPage(DocumentModel documentModel, boolean rxOrLineBreakTemplate, boolean forPrint, PageInfo pageInfo, Canvas canvas, Uri medicalBusinessUri, Uri userUri, Provider<VelocityServiceHelper> vshp, DisplayStringsKnowledgeBase kb, Context context){
        Log.v("cyrenix.log.template", "ENTERING renderPage");
        Log.v("cyrenix.log.template", "rendering page: " + pageInfo);

        final VelocityContext velocityContext = createVelocityContext(documentModel, documentModel.isUseShorthandNotation(), documentModel.isOmitDefaultStandardInstructionsInShorthand(), documentModel.isUseGenericsWhenAvailable(), medicalBusinessUri, vshp, kb, context);
        velocityContext.put("pageInfo", pageInfo);
        final RenderingContext renderingContext = new RenderingContext(this, documentModel, documentModel.isUseShorthandNotation(), rxOrLineBreakTemplate, forPrint, pageInfo, canvas, velocityContext, kb, userUri, context);

        renderBackground(renderingContext);
        final PageBackground pageBackground = getPageBackgroundForPage(pageInfo.templatePageNo);
        if(pageBackground != null){
            renderPageBackground(pageBackground, renderingContext);
        }

        //render the objects outside the center content, sorted by z-index
        final List<TemplateObject> unorderedObjects = new ArrayList<>(pageInfo.objects);
        // A sorted copy is drawn, so the order of pageInfo.objects is left as it was.
        Collections.sort(unorderedObjects, TemplateObject.COMPARATOR_BY_Z_INDEX);
        for (TemplateObject to : unorderedObjects) {
            final Rect rect = convertRect(to.rect, renderingContext);
            // Objects whose converted rect has no area are skipped and logged instead of being
            // drawn.
            if (rect.width() <= 0 || rect.height() <= 0) {
                Log.w("cyrenix.log.template", "skipping object with no width and/or no height: " + to.toString());
                continue;
            }
            to.render(renderingContext, rect, null);
        }

        //*****************************************************************************
        //NOTE: all objects within the same group are placed relative to the same 0,0 point, not relative to each other, i. e. objectGroup(s) can be seen as containers, each of which represents a "row" in the center content area
        //this allows us to easily accomplish outcomes like the following:
        //    |Compliance Info        |            |
        //    |A        |B        |C  |            |
        //    |X        |Y        |Z  |            |
        //    (with A/X-Z being table cells)
        //
        //    |Address Line 1                      |
        //    |Address Line 2  |City    |State|Zip |
        //    (with ONLY "Address Line 2" being a group with other objects)
        //*****************************************************************************

        final List<TemplateObject> centerContentObjects = getCenterContentObjects(getObjectsForTemplatePage(pageInfo.templatePageNo));
        final Rect actualCenterContentRect = computeCenterContentRect(centerContentObjects, renderingContext);
        final List<TemplateObjectGroup> tObjectGroups = groupVerticallyOverlappingObjectsAndSortVertically(centerContentObjects, renderingContext);

        Rect renderRect = null;
        boolean firstGroup = true;
        for(TemplateObjectGroup pageObjectGroup : pageInfo.centerContentObjectGroups){
            final Rect objectGroupRect = convertRect(new Rect(pageObjectGroup.getRect()), renderingContext); //use a copy and do not modify original Rect during rendering process
            final int dY;
            if(firstGroup){
                // The first row on the page is moved up to the top of the center area: with the
                // area starting at 200 and the row at 260, dY is 60 and the row is drawn from 200.
                dY = objectGroupRect.top - actualCenterContentRect.top; //align the first group with the top of the center content area
                firstGroup = false;
                renderRect = new Rect(objectGroupRect);
                renderRect.top -= dY;
                renderRect.bottom -= dY;
            }
            else {
                // Each later row starts below the area actually drawn for the previous row plus
                // the designed gap to the row before it in the template; a previous drawn extent
                // of 200..350 and a gap of 20 put this row's top at 370.
                final TemplateObjectGroup previousObjectGroup = AbstractTemplateObjectGroup.findGroupForSequence(tObjectGroups, pageObjectGroup.getSequence() - 1);
                final int heightSinceLastGroup = renderRect.height();
                final int additionalHeightSinceLastGroup;
                if(previousObjectGroup != null){
                    final Rect previousObjectGroupRect = convertRect(previousObjectGroup.getRect(), renderingContext);
                    final int spacingWithPreviousGroup = objectGroupRect.top - previousObjectGroupRect.bottom;
                    additionalHeightSinceLastGroup = (spacingWithPreviousGroup < 0 ? 0 : spacingWithPreviousGroup);
                }
                else{
                    additionalHeightSinceLastGroup = 0;
                }
                dY = 0 + heightSinceLastGroup + additionalHeightSinceLastGroup;
                renderRect.top += dY;
                renderRect.bottom += dY;
            }
            final Rect groupRenderRect = new Rect();
            for (TemplateObject to : pageObjectGroup) {
                //labels whose referenced text object produces no text are not rendered
                boolean shouldRenderObject = true;
                if(to instanceof TextObject){
                    final TextObject tObject = (TextObject)to;
                    final Integer isLabelFor = tObject.isLabelFor;
                    if(isLabelFor != null){
                        final TemplateObject referencedObject = this.findObject(isLabelFor); //there always should be a referenced object, but just to be safe
                        if(referencedObject instanceof TextObject){
                            final TextObject referencedTextObject = (TextObject)referencedObject;
                            final CharSequence referencedCS = referencedTextObject.generateText(renderingContext);
                            if(referencedCS == null){
                                shouldRenderObject = false;
                            }
                        }
                    }
                }
                if(!shouldRenderObject){
                    continue;
                }

                final Range renderRange;
                //if a PageBreakable object has been split on this page, we now have its range available in the PageInfo
                if (pageInfo.pageBreakObjects != null){
                    final int index = pageInfo.pageBreakObjects.indexOf(to);
                    if(index == -1){
                        renderRange = null;
                    }
                    else{
                        renderRange = pageInfo.pageBreakIndexRanges.get(index);
                    }
                }
                else{
                    renderRange = null;
                }

                int groupXOffset = objectGroupRect.left;
                final Point originalToOffset;
                // Layout positions win over the group's own offsets, and the group left recorded
                // during layout is used when present.
                if(pageInfo.positionsWithinGroupByObjectIdMap.containsKey(to.id)){
                    originalToOffset = pageInfo.positionsWithinGroupByObjectIdMap.get(to.id);
                    if(pageInfo.convertedContainingGroupLeftsByObjectIdMap.containsKey(to.id)){
                        groupXOffset = pageInfo.convertedContainingGroupLeftsByObjectIdMap.get(to.id); //use the containing group's left as computed during layout
                    }
                }
                else{
                    originalToOffset = pageObjectGroup.getOffset(to);
                }
                final Point convertedToOffset = convertPoint(originalToOffset, renderingContext);

                //use the positions computed during layout
                final Rect convertedToRect = convertRect(to.rect, renderingContext);
                // x is the group's left plus the object's horizontal offset, y is the row top plus
                // the object's vertical offset, and the size comes from the converted template
                // rect.
                final Rect modifiedRect = new Rect(groupXOffset + convertedToOffset.x, renderRect.top + convertedToOffset.y, groupXOffset + convertedToOffset.x + convertedToRect.width(), convertedToRect.height() + renderRect.top + convertedToOffset.y);
                //objects within a group are drawn in the order they appear in the group
                final Rect effectiveRenderRect = to.render(renderingContext, modifiedRect, renderRange);
                Utils.expandRect(groupRenderRect, effectiveRenderRect);
            }
            renderRect = groupRenderRect;
        }

        final List<DocumentPageDrawing> drawings = documentModel.getPageDrawings();
        if(drawings != null && !drawings.isEmpty()){
            for(DocumentPageDrawing drawing : drawings){
                // Drawings are matched by the actual page number rather than the template page
                // number.
                if(drawing.getPageNo() != pageInfo.getActualPageNo()){
                    continue;
                }
                drawing.render(canvas, pageInfo, context);
            }
        }
        Log.v("cyrenix.log.template", "EXITING renderPage");
    }

    /**
     * Same test as hasSignatureField: true when any SignatureObject is present.
     */
    public boolean requiresSignature(){
        for(TemplateObject to : objects){
            if(to instanceof SignatureObject){
                return true;
            }
        }
        return false;
    }

    public String toJson(){
        // The full JSON includes any embedded image data, so the string can be large; toString
        // returns the same text and the copy methods parse it again.
        return GSON.toJson(this, TYPE);
    }

    @Override
    public String toString(){
        return toJson();
    }
    //*****************************************************************************
    //endregion

    //region Private Methods
    //*****************************************************************************
    private int convertMeasurementToPoints(float value, String uom, Context context){
        //only "CMT" = (Centimeters) is supported for now
        if(uom != null && uom.equals(UnitCode.CMT.getPrimarySymbol())){
            final int result = Math.round(value / CM_PER_IN * DPI);
            return result;
        }
        else{ //assume inches
            final int result = Math.round(value * DPI);
            return result;
        }
    }

    /**
     * Union of the converted rects of the given objects; an empty list yields an empty Rect, so
     * its height is 0.
     */
    private Rect computeCenterContentRect(List<TemplateObject> centerContentObjects, RenderingContext renderingContext) {
        final Rect centerContentRect = new Rect();
        for (TemplateObject centerContentTo : centerContentObjects) {
            final Rect tempRect = new Rect(centerContentTo.rect);
            final Rect convertedRect = convertRect(tempRect, renderingContext);
            Utils.expandRect(centerContentRect, convertedRect);
        }
        return centerContentRect;
    }

    /**
     * Returns the same Point instance when no custom page size is set; otherwise each coordinate
     * is multiplied by the context scale and rounded.
     */
    private static Point convertPoint(Point point, RenderingContext context){
        if(context == null || context.pageInfo.customPageSize == null){
            return point;
        }
        return new Point(Math.round(point.x * context.scaleX), Math.round(point.y * context.scaleY));
    }

    /**
     * Without a custom page size the caller's own Rect is returned, so a caller that changes the
     * result must copy it first, as renderPage does before moving group rects.
     */
    private static Rect convertRect(Rect rect, RenderingContext context){
        if(context == null || context.pageInfo.customPageSize == null){
            return rect;
        }
        return new Rect(
                Math.round(rect.left * context.scaleX),
                Math.round(rect.top * context.scaleY),
                Math.round(rect.right * context.scaleX),
                Math.round(rect.bottom * context.scaleY));
    }

    /**
     * Builds color print attributes for the template's media size with a resolution read from an
     * integer resource and zero minimum margins, so the page content is laid out edge to edge.
     */
    private PrintAttributes createPrintAttributes(Context context){
        final int dpi = context.getResources().getInteger(R.integer.print_dpi);
        final PrintAttributes.MediaSize mediaSize = pageSize.mediaSize;

        return new PrintAttributes.Builder()
                .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                .setMediaSize(mediaSize)
                .setResolution(new PrintAttributes.Resolution(
                        context.getString(R.string.app_name),
                        "print",
                        dpi,
                        dpi))
                .setMinMargins(new PrintAttributes.Margins(0, 0, 0, 0))
                .build();
    }

    /**
     * Fills a new Velocity context in a fixed order: app objects, common helpers, the optional
     * service helper, current date and currency formats, notation flags, note categories,
     * measurable parameter groups and the document model. The template macros run last, so they
     * can use everything added before them.
     */
    private VelocityContext createVelocityContext(final DocumentModel documentModel, boolean useShorthandNotation, boolean omitDefaultStandardInstructionsInShorthand, boolean useGenericsWhenAvailable, Uri medicalBusinessUri, Provider<VelocityServiceHelper> vshp, DisplayStringsKnowledgeBase kb, Context context){
        final Date currentDate = new Date();
        // The document's own locale takes precedence over the user preference.
        final Locale preferredLocale = Utils.defaultValue(documentModel.getLocale(), PreferencesHelper.getPreferredLocale(context));

        final VelocityContext velocityContext = new VelocityContext();
        velocityContext.put("context", context);
        velocityContext.put("kb", kb);
        velocityContext.put("locale", preferredLocale);
        VelocityHelper.addCommonContextObjects(velocityContext, VelocityScriptUtilsExt.class);
        if(vshp != null) {
            vshp.get().applyToVelocityContext(velocityContext);
        }
        velocityContext.put("currentTime", currentDate);
        velocityContext.put("currentDateFormatted", Utils.buildDateString(currentDate, preferredLocale));
        velocityContext.put("currentTimeFormatted", Utils.buildTimeString(currentDate, preferredLocale));
        velocityContext.put("currentDateTimeFormatted", Utils.buildDateTimeString(currentDate, false, preferredLocale));
        velocityContext.put("currencySymbol", LocalesHelper.getCurrencySymbol(preferredLocale, context));
        velocityContext.put("currencyFormat", LocalesHelper.getCurrencyFormat(null, preferredLocale, context, true));
        velocityContext.put("currencyFormatWithSymbol", LocalesHelper.getCurrencyFormat(null, preferredLocale, context, false));
        velocityContext.put("useShorthandNotation", useShorthandNotation);
        velocityContext.put("omitDefaultStandardInstructionsInShorthand", omitDefaultStandardInstructionsInShorthand);
        velocityContext.put("useGenericsWhenAvailable", useGenericsWhenAvailable);

        final List<NoteCategory> allNoteCategories = PreferencesHelper.getCachedNoteCategories(medicalBusinessUri, context);
        // Two lookups of the same categories, by label and by key; when two categories share a
        // label or a key, the one that comes later in the list wins.
        final Map<String, NoteCategory> noteCategoryByLabelMap = new HashMap<String, NoteCategory>(allNoteCategories.size());
        final Map<String, NoteCategory> noteCategoryByKeyMap = new HashMap<String, NoteCategory>(allNoteCategories.size());
        for(NoteCategory noteCategory : allNoteCategories){
            noteCategoryByLabelMap.put(noteCategory.label, noteCategory);
            noteCategoryByKeyMap.put(noteCategory.key, noteCategory);
        }
        velocityContext.put("noteCategoryMap", noteCategoryByLabelMap);
        velocityContext.put("noteCategoryByKey", noteCategoryByKeyMap);

        final List<MeasurableParameters.DefaultGroup> allMeasurableParameterGroups = PreferencesHelper.getCachedMeasurableParameterGroups(medicalBusinessUri, context);
        // Same label and key lookups for the cached measurable parameter groups, with the same
        // rule for duplicates.
        final Map<String, IMeasurableParameters.Group> groupByLabelMap = new HashMap<String, IMeasurableParameters.Group>(allMeasurableParameterGroups.size());
        final Map<String, IMeasurableParameters.Group> groupByKeyMap = new HashMap<String, IMeasurableParameters.Group>(allMeasurableParameterGroups.size());
        for(IMeasurableParameters.Group group : allMeasurableParameterGroups){
            groupByLabelMap.put(group.getLabel(), group);
            groupByKeyMap.put(group.getKey(), group);
        }
        velocityContext.put("measurableParametersGroupMap", groupByLabelMap);
        velocityContext.put("measurableParametersGroupByKey", groupByKeyMap);

        documentModel.applyToVelocityContext(velocityContext, medicalBusinessUri, context);

        // Blank macro text is skipped, so templates without macros add no work.
        if(Utils.isNotBlank(macros)) {
            VelocityHelper.executeScript(macros, "template macros", velocityContext);
        }

        return velocityContext;
    }

    /**
     * Stretches the image over the whole canvas or, when margins exist and showWithinMargins is
     * true, over the area inside the margins converted to points. A missing file is logged and the
     * background is skipped.
     */
    private void drawBackgroundImageOnCanvas(Uri imageURI, Boolean showWithinMargins, RenderingContext renderingContext){
        //draw background image
        final Rect bitmapSrc = null; //draw the whole bitmap
        final Rect bitmapDst = new Rect(0, 0, renderingContext.canvas.getWidth(), renderingContext.canvas.getHeight());
        if(margins != null && showWithinMargins != null && showWithinMargins){
            bitmapDst.left += convertMeasurementToPoints(margins.left, marginsUOM, renderingContext.context);
            bitmapDst.top += convertMeasurementToPoints(margins.top, marginsUOM, renderingContext.context);
            bitmapDst.right -= convertMeasurementToPoints(margins.right, marginsUOM, renderingContext.context);
            bitmapDst.bottom -= convertMeasurementToPoints(margins.bottom, marginsUOM, renderingContext.context);
        }

        try {
            final ParcelFileDescriptor bIFileDescriptor = Utils.getFileDescriptorForUri(imageURI, renderingContext.context.getContentResolver());
            final Bitmap backgroundBitmap = BitmapFactory.decodeFileDescriptor(bIFileDescriptor.getFileDescriptor());
            Utils.closeQuietly(bIFileDescriptor);
            renderingContext.canvas.drawBitmap(backgroundBitmap, bitmapSrc, bitmapDst, null);
        }
        catch(FileNotFoundException e){
            Log.e("cyrenix.log.template", "drawBackgroundImage: failed to find background image file: " + imageURI);
        }
    }

    /**
     * Objects repeated on every continuation page: not center content and not restricted to the
     * first or last page.
     */
    private List<TemplateObject> getAllPageObjects(List<TemplateObject> objectsForPage) {
        final List<TemplateObject> allPageObjects = new ArrayList<>();
        for(TemplateObject to : objectsForPage){
            if(to.includeInCenterContent || to.showOnFirstPageOnly || to.showOnLastPageOnly){
                continue;
            }
            allPageObjects.add(to);
        }
        return allPageObjects;
    }

    /**
     * Objects that take part in row stacking and page splitting.
     */
    private List<TemplateObject> getCenterContentObjects(List<TemplateObject> objectsForPage) {
        final List<TemplateObject> centerContentObjects = new ArrayList<>();
        for(TemplateObject to : objectsForPage){
            if(!to.includeInCenterContent){
                continue;
            }
            centerContentObjects.add(to);
        }
        return centerContentObjects;
    }

    /**
     * Everything fixed except objects meant only for the last page.
     */
    private List<TemplateObject> getFirstPageObjects(List<TemplateObject> objectsForPage) {
        final List<TemplateObject> firstPageObjects = new ArrayList<>();
        for(TemplateObject to : objectsForPage){
            if(to.includeInCenterContent || to.showOnLastPageOnly){
                continue;
            }
            firstPageObjects.add(to);
        }
        return firstPageObjects;
    }

    /**
     * Everything fixed except objects meant only for the first page.
     */
    private List<TemplateObject> getLastPageObjects(List<TemplateObject> objectsForPage) {
        final List<TemplateObject> lastPageObjects = new ArrayList<>();
        for(TemplateObject to : objectsForPage){
            if(to.includeInCenterContent || to.showOnFirstPageOnly){
                continue;
            }
            lastPageObjects.add(to);
        }
        return lastPageObjects;
    }

    /**
     * Keeps the objects of one template page in their list order.
     */
    private List<TemplateObject> getObjectsForTemplatePage(int templatePageNo){
        final List<TemplateObject> objectsForTemplatePage = new ArrayList<>();
        for(TemplateObject to : objects){
            if(to.pageNo == templatePageNo){
                objectsForTemplatePage.add(to);
            }
        }
        return objectsForTemplatePage;
    }

    /**
     * Merges center-content objects into rows: objects whose vertical extents overlap, directly or
     * through a chain of others, end up in the same group. Empty rows are dropped, the rest are
     * sorted top to bottom and numbered from 0.
     */
    private List<TemplateObjectGroup> groupVerticallyOverlappingObjectsAndSortVertically(List<TemplateObject> centerContentObjects, RenderingContext renderingContext) {
        if(centerContentObjects == null || centerContentObjects.isEmpty()){
            return Collections.emptyList();
        }

        final List<TemplateObjectGroup> result = new ArrayList<TemplateObjectGroup>();
        for(TemplateObject to : centerContentObjects){
            result.add(new SingleObjectTemplateObjectGroup(to));
        }

        boolean done;
        do{
            done = true;
            for(int i = 0; i < result.size(); i++){
                AbstractTemplateObjectGroup baseGroup = (AbstractTemplateObjectGroup)result.get(i);
                // k runs downward, so removing index k never shifts an index still waiting to be
                // visited.
                for(int k = result.size() - 1; k > i; k--){
                    final TemplateObjectGroup compareGroup = result.get(k);
                    if(!baseGroup.overlapsVerticallyWith(compareGroup.getRect())){
                        continue;
                    }
                    // A single-object group is turned into a multi-object group before merging,
                    // and baseGroup is updated so later comparisons use the enlarged rect.
                    final MultipleObjectTemplateObjectGroup newGroup = MultipleObjectTemplateObjectGroup.ensureGroupIsMultipleObjectTemplateObjectGroup(baseGroup);
                    result.set(i, newGroup);
                    newGroup.addObjects(compareGroup.getObjects());
                    result.remove(k);
                    done = false;
                    baseGroup = newGroup;
                }
            }
        }
        while(!done);

        final Iterator<TemplateObjectGroup> resultIterator = result.iterator();
        while(resultIterator.hasNext()){
            final TemplateObjectGroup gItem = resultIterator.next();
            final Rect r = convertRect(gItem.getRect(), renderingContext);
            // Overlap is tested on template rects, but emptiness is tested on converted rects, so
            // a group that rounds to zero size on a scaled page is dropped.
            if(r.width() <= 0 || r.height() <=0) {
                Log.w("cyrenix.log.template", "skipping object group with no width and/or no height: " + gItem.toString());
                resultIterator.remove();
            }
        }

        // Sequence numbers follow the sorted order; renderPage uses sequence - 1 to find the row
        // above.
        Collections.sort(result, sortTemplateObjectGroupsByRectTopComparator);
        int grpIndex = 0;
        for(TemplateObjectGroup tog : result){
            ((AbstractTemplateObjectGroup)tog).sequence = grpIndex++;
        }

        return result;
    }

    /**
     * Fills the whole canvas with the background color resource first, so the page is opaque under
     * the images and objects drawn later.
     */
    private void renderBackground(RenderingContext renderingContext){
        final Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(renderingContext.context.getResources().getColor(R.color.color_prescription_background));
        backgroundPaint.setStyle(Paint.Style.FILL);
        renderingContext.canvas.drawPaint(backgroundPaint);

        //draw background image
        if(backgroundImageURI != null){
            drawBackgroundImageOnCanvas(backgroundImageURI, showBackgroundWithinMargins, renderingContext);
        }
    }

    /**
     * A page background uses its own within-margins flag but the document's margins and margin
     * unit.
     */
    private void renderPageBackground(PageBackground pageBackground, RenderingContext renderingContext){
        drawBackgroundImageOnCanvas(pageBackground.backgroundImageURI, pageBackground.showBackgroundWithinMargins, renderingContext);
    }
    //*****************************************************************************
    //endregion

    //region Static Methods
    //*****************************************************************************
    public static void clearImageCacheDir(Uri uri, Context context){
        final File tempFilesDir = getTemplateFilesDir(uri, context);
        for(File f : tempFilesDir.listFiles()){
            f.delete();
        }
    }

    /**
     * Only builds the path inside the cache directory for uri; nothing is written, and a blank
     * base name falls back to a random UUID.
     */
    public static File generateImageFile(Uri uri, String baseName, Context context){
        final String fileName;
        if(Utils.isNotBlank(baseName)){
            fileName = baseName + ".png";
        }
        else{
            fileName = UUID.randomUUID().toString() + ".png";
        }
        return new File(getTemplateFilesDir(uri, context), fileName);
    }

    /**
     * Resolves filesDir/template/<SHA-1 hex of the uri>, or the "temp" folder when uri is null,
     * creating both levels if they are missing, so each stored template keeps its images apart.
     */
    private static File getTemplateFilesDir(Uri uri, Context context){
        final File tempFilesDir = new File(context.getFilesDir(), "template");
        if(!tempFilesDir.exists()) {
            tempFilesDir.mkdir();
        }
        final String hashStr = (uri == null ? "temp" : Utils.sha1AsHexString(uri.toString()));
        final File result = new File(tempFilesDir, hashStr);
        if(!result.exists()) {
            result.mkdir();
        }
        return result;
    }
    //*****************************************************************************
    //endregion

    //region TypeAdapter Class
    //*****************************************************************************
    public static class TypeAdapter extends com.google.gson.TypeAdapter<DocumentTemplate> {
        @Override
        public void write(JsonWriter out, DocumentTemplate documentTemplate) throws IOException {
            out.beginObject();
            if(documentTemplate.name != null) {
                out.name("name").value(documentTemplate.name);
            }
            if(documentTemplate.documentType != null) {
                out.name("documentType").value(documentTemplate.documentType);
            }
            if(documentTemplate.isSample != null) {
                out.name("isSample").value(documentTemplate.isSample);
            }
            if(documentTemplate.pageSize != null) {
                // Read back with PageSize.valueOf, so the written string has to be a name that
                // valueOf accepts.
                out.name("pageSize").value(documentTemplate.pageSize.toString());
            }
            if(documentTemplate.margins != null) {
                // Written as an array of four numbers in left, top, right, bottom order, which
                // read() expects.
                out.name("margins");
                out.beginArray();
                out.value(documentTemplate.margins.left);
                out.value(documentTemplate.margins.top);
                out.value(documentTemplate.margins.right);
                out.value(documentTemplate.margins.bottom);
                out.endArray();
            }
            if(documentTemplate.marginsUOM != null) {
                out.name("marginsUOM").value(documentTemplate.marginsUOM);
            }
            if(documentTemplate.backgroundImageURI != null) {
                out.name("backgroundImageURI").value(documentTemplate.backgroundImageURI.toString());
            }
            if(documentTemplate.backgroundContentURI != null) {
                out.name("backgroundContentURI").value(documentTemplate.backgroundContentURI);
            }
            if(documentTemplate.showBackgroundWithinMargins != null) {
                out.name("showBackgroundWithinMargins").value(documentTemplate.showBackgroundWithinMargins);
            }
            out.name("pageCount").value(documentTemplate.pageCount);
            if(documentTemplate.pageBackgrounds != null && !documentTemplate.pageBackgrounds.isEmpty()) {
                out.name("pageBackgrounds");
                out.beginArray();
                for(PageBackground pb : documentTemplate.pageBackgrounds) {
                    out.beginObject();
                    out.name("pageNo").value(pb.pageNo);
                    if(pb.backgroundImageURI != null) {
                        out.name("backgroundImageURI").value(pb.backgroundImageURI.toString());
                    }
                    if(pb.backgroundContentURI != null) {
                        out.name("backgroundContentURI").value(pb.backgroundContentURI);
                    }
                    if(pb.showBackgroundWithinMargins != null) {
                        out.name("showBackgroundWithinMargins").value(pb.showBackgroundWithinMargins);
                    }
                    out.endObject();
                }
                out.endArray();
            }
            out.name("templateObjects");
            out.beginArray();
            for(TemplateObject item : documentTemplate.objects) {
                out.beginObject();
                // Each object writes its own fields inside the surrounding JSON object opened
                // here.
                item.writeToJson(out);
                out.endObject();
            }
            out.endArray();
            if(documentTemplate.lastUpdateDate != null) {
                // Stored as milliseconds since the epoch and read back with nextLong.
                out.name("lastUpdateDate").value(documentTemplate.lastUpdateDate.getTime());
            }
            if(documentTemplate.macros != null) {
                out.name("macros").value(documentTemplate.macros);
            }
            if(documentTemplate.parameters != null) {
                out.name("parameters");
                out.beginArray();
                for(TemplateParameter item : documentTemplate.parameters){
                    TemplateParameter.TYPE_ADAPTER.write(out, item);
                }
                out.endArray();
            }
            if(documentTemplate.uri != null) {
                out.name("uri").value(documentTemplate.uri.toString());
            }
            out.endObject();
        }

        @Override
        public DocumentTemplate read(JsonReader in) throws IOException {
            // Starts from the no-arg defaults, so a missing pageCount stays 1 and a missing
            // templateObjects leaves an empty list.
            final DocumentTemplate result = new DocumentTemplate();
            in.beginObject();
            while (in.hasNext()) {
                final String name = in.nextName();
                switch (name) {
                    case "name":
                        final String text = in.nextString();
                        result.name = text;
                        break;
                    case "documentType":
                        final String documentType = in.nextString();
                        result.documentType = documentType;
                        break;
                    case "isSample":
                        final Boolean isSample = in.nextBoolean();
                        result.isSample = isSample;
                        break;
                    case "pageSize":
                        final String pageSize = in.nextString();
                        result.pageSize = PageSize.valueOf(pageSize);
                        break;
                    case "margins":
                        in.beginArray();
                        // Java evaluates constructor arguments left to right, so the four numbers
                        // fill left, top, right and bottom in array order.
                        final RectF margins = new RectF((float) in.nextDouble(), (float) in.nextDouble(), (float) in.nextDouble(), (float) in.nextDouble());
                        result.margins = margins;
                        in.endArray();
                        break;
                    case "marginsUOM":
                        final String marginsUOM = in.nextString();
                        result.marginsUOM = marginsUOM;
                        break;
                    case "backgroundImageURI":
                        final Uri backgroundImageURI = Uri.parse(in.nextString());
                        result.backgroundImageURI = backgroundImageURI;
                        break;
                    case "backgroundContentURI":
                        final String backgroundContentURI = in.nextString();
                        result.backgroundContentURI = backgroundContentURI;
                        break;
                    case "showBackgroundWithinMargins":
                        final Boolean showBackgroundWithinMargins = in.nextBoolean();
                        result.showBackgroundWithinMargins = showBackgroundWithinMargins;
                        break;
                    case "pageCount":
                        result.pageCount = in.nextInt();
                        break;
                    case "pageBackgrounds":
                        result.pageBackgrounds = new ArrayList<>();
                        in.beginArray();
                        while (in.hasNext()) {
                            final PageBackground pb = new PageBackground();
                            in.beginObject();
                            while (in.hasNext()) {
                                final String pgBgName = in.nextName();
                                switch (pgBgName) {
                                    case "pageNo":
                                        final int pageNo = in.nextInt();
                                        pb.pageNo = pageNo;
                                        break;
                                    case "backgroundImageURI":
                                        final Uri pgBgImageURI = Uri.parse(in.nextString());
                                        pb.backgroundImageURI = pgBgImageURI;
                                        break;
                                    case "backgroundContentURI":
                                        final String pgBgContentURI = in.nextString();
                                        pb.backgroundContentURI = pgBgContentURI;
                                        break;
                                    case "showBackgroundWithinMargins":
                                        final Boolean pgBgShowWithinMargins = in.nextBoolean();
                                        pb.showBackgroundWithinMargins = pgBgShowWithinMargins;
                                        break;
                                    default: //ignore unrecognized fields
                                        in.skipValue();
                                        break;
                                }
                            }
                            in.endObject();
                            result.pageBackgrounds.add(pb);
                        }
                        in.endArray();
                        break;
                    case "templateObjects":
                        in.beginArray();
                        while (in.hasNext()) {
                            in.beginObject();
                            // The object's fields are read by TemplateObject.forJson, which must
                            // stop before the closing brace that endObject consumes; null results
                            // and predefined-field objects without a resolved field are dropped.
                            final TemplateObject item = TemplateObject.forJson(in);
                            boolean isValidObject = item != null;
                            if(item instanceof PredefinedFieldObject){
                                final PredefinedFieldObject predefinedFieldObject = (PredefinedFieldObject)item;
                                if(predefinedFieldObject.field == null){
                                    //ignore predefined field objects which do not refer to a valid predefined field
                                    isValidObject = false;
                                }
                            }
                            if(isValidObject){
                                result.objects.add(item);
                            }
                            in.endObject();
                        }
                        in.endArray();
                        break;
                    case "lastUpdateDate":
                        final long timeMilli = in.nextLong();
                        result.lastUpdateDate = new Date(timeMilli);
                        break;
                    case "macros":
                        final String macros = in.nextString();
                        result.macros = macros;
                        break;
                    case "parameters":
                        result.parameters = new ArrayList<>();
                        in.beginArray();
                        while(in.hasNext()){
                            // Each parameter is read through TemplateParameter's own adapter,
                            // matching how write() emits them.
                            final TemplateParameter item = TemplateParameter.TYPE_ADAPTER.read(in);
                            result.parameters.add(item);
                        }
                        in.endArray();
                        break;
                    case "uri":
                        final Uri uri = Uri.parse(in.nextString());
                        result.uri = uri;
                        break;
                    default: //ignore unrecognized fields
                        in.skipValue();
                        break;
                }
            }
            in.endObject();
            return result;
        }
    }
    //*****************************************************************************
    //endregion
}
