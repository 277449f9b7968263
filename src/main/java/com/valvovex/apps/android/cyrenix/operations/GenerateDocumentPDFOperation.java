/*
 * Renders a document template to a PDF file in a given directory and returns the file's absolute
 * path. performOperation reads the template, parses its JSON content into a DocumentTemplate, and
 * optionally switches the context's configuration locale. It then calls saveToPDF with a model
 * from the subclass's createModel and the authenticated user's medical business and user URIs, and
 * restores the locale afterwards. Subclasses must supply createModel and may override the boolean
 * hooks; of these, performOperation itself reads only suppressQRCode. prepareInput and getPDFFile
 * define the bundle contract.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.valvovex.apps.android.cyrenix.common.helpers.ContextBasedPrescriptionsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.helpers.APIClientOperation;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.template.DocumentModel;
import com.valvovex.apps.android.cyrenix.template.DocumentTemplate;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public abstract class GenerateDocumentPDFOperation
	extends APIClientOperation
{
	protected static final String BUNDLEKEY_INPUT_DIRECTORY =
		"com.valvovex.data.operation.input.directory";
	protected static final String BUNDLEKEY_INPUT_DOCUMENTTEMPLATE =
		"com.valvovex.data.operation.input.documentTemplate";
	protected static final String BUNDLEKEY_INPUT_USELOCALE =
		"com.valvovex.data.operation.input.useLocale";
	protected static final String BUNDLEKEY_OUTPUT_PDFFILE =
		"com.valvovex.data.operation.output.pdfFile";


	@Override
	public Bundle performOperation(Bundle input,
												APIClient valvovexClient,
												Context context)
		throws IOException
	{
		// prepareInput stored the template as a Parcelable; Utils.getModelForKey reads it back
		// using the client.
		IDocumentTemplate documentTemplate =
			(IDocumentTemplate)Utils.getModelForKey(input,
								 GenerateDocumentPDFOperation.BUNDLEKEY_INPUT_DOCUMENTTEMPLATE,
								 valvovexClient);
		DocumentTemplate template =
			DocumentTemplate.forJson(documentTemplate.getContent());


		// prepareInput stores the directory as an absolute path string, which is turned back into
		// a File here.
		File outputDirectory =
			new File(input.getString(GenerateDocumentPDFOperation.BUNDLEKEY_INPUT_DIRECTORY));

		// May be null, in which case no locale switch happens and the document uses the current
		// configuration locale.
		Locale useLocale =
			(Locale)input.getSerializable(GenerateDocumentPDFOperation.BUNDLEKEY_INPUT_USELOCALE);

		Locale previousLocaleConfiguration = null;

		// The signed-in user supplies both URIs passed to saveToPDF.
		Resource user = valvovexClient.getAuthenticatedUser();
		Uri medicalBusinessURI = UserHelper.getMedicalBusinessURI(user);
		Uri userURI = Utils.uriFromURI(user.getURI());
		
		if (useLocale != null)
		{
		    // The locale returned here is the one being replaced, and it is kept so it can be
		    // restored afterwards.
		    previousLocaleConfiguration =
		        LocalesHelper.updateConfigurationLocale(useLocale,
		                                                context);
		}

		ContextBasedPrescriptionsKnowledgeBase knowledgeBase =
		    new ContextBasedPrescriptionsKnowledgeBase(context);
		// createModel and suppressQRCode run after the locale switch, so any locale-dependent text
		// they produce follows useLocale.
		File generatedFileLocation =
			template.saveToPDF(documentTemplate,
							   createModel(input,
										   valvovexClient,
										   context),
							   suppressQRCode(input, valvovexClient, context),
							   outputDirectory,
							   medicalBusinessURI,
							   userURI,
							   null,
							   knowledgeBase,
							   context);

        // restore the locale that was active before generating the document
        if (previousLocaleConfiguration != null)
        {
            // This runs only when a locale was switched and a previous one was returned; otherwise
            // previousLocaleConfiguration stays null.
            LocalesHelper.updateConfigurationLocale(previousLocaleConfiguration,
                                                    context);
        }

		// length() is the size of the saved file in bytes.
		Log.i("cyrenix.log.prescription",
			  "a PDF has been saved to: " + generatedFileLocation.getAbsolutePath() + "; size: " + generatedFileLocation.length());

		Bundle output = new Bundle();
		output.putString(GenerateDocumentPDFOperation.BUNDLEKEY_OUTPUT_PDFFILE,
						 generatedFileLocation.getAbsolutePath());
		return(output);
	}

	protected abstract DocumentModel createModel(Bundle input,
														  APIClient valvovexClient,
														  Context context);

	/**
	 * By default the QR code is kept.
	 */
	protected boolean suppressQRCode(Bundle input,
									 APIClient valvovexClient,
									 Context context)
	{
		return(false);
	}

	protected boolean useShorthandNotation(Bundle input,
										   APIClient valvovexClient,
										   Context context)
	{
		return(false);
	}

	/**
	 * Unlike the other hooks, which default to false, this one defaults to true.
	 */
	protected boolean omitDefaultStandardInstructionsInShorthand(Bundle input,
			APIClient valvovexClient,
			Context context)
	{
		return(true);
	}

	protected boolean useGenericsWhenAvailable(Bundle input,
									 APIClient valvovexClient,
									 Context context)
	{
		return(false);
	}

	public static Bundle prepareInput(File outputDirectory,
									  IDocumentTemplate documentTemplate,
									  Locale useLocale)
	{
		// useLocale may be null; it is stored anyway, and performOperation then skips the locale
		// switch.
		Bundle bundle = new Bundle();
		bundle.putString(GenerateDocumentPDFOperation.BUNDLEKEY_INPUT_DIRECTORY,
						 outputDirectory.getAbsolutePath());
		bundle.putParcelable(GenerateDocumentPDFOperation.BUNDLEKEY_INPUT_DOCUMENTTEMPLATE,
							 documentTemplate);
		bundle.putSerializable(GenerateDocumentPDFOperation.BUNDLEKEY_INPUT_USELOCALE,
							   useLocale);
		return(bundle);
	}

	public static File getPDFFile(Bundle result)
	{
		// If the result has no path, getString returns null and new File(null) throws a
		// NullPointerException.
		File pdfFile =
			new File(result.getString(GenerateDocumentPDFOperation.BUNDLEKEY_OUTPUT_PDFFILE));
		return(pdfFile);
	}
}
