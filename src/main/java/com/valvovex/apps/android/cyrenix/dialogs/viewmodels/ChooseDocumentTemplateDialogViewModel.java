/*
 * Backs a dialog that lists document templates and returns the one the user picks, marked as a
 * send or a view action. setInput fills a BehaviorSubject of templates from one of two sources: a
 * list carried in Input, or a fetch of the templates for Input's document type, with the loading
 * subject raised while the fetch runs. templates() turns every list the subject holds into
 * TemplateData rows. Each row uses Input and its template to decide whether send and view are
 * offered, and on selection passes a Result to doPositiveAction. onCleared completes both
 * subjects, and in the code shown only Factory creates instances.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.helpers.IconAndLabelData;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class ChooseDocumentTemplateDialogViewModel extends DialogViewModelBase<ChooseDocumentTemplateDialogViewModel.Input, ChooseDocumentTemplateDialogViewModel.Result, Void> {

    /**
     * Parcelable dialog arguments. The two flags are fixed at construction, and the document type
     * and template list are set afterwards through chained setters.
     */
    @SuppressWarnings("WeakerAccess")
    public static class Input implements Parcelable {
        /**
         * When true, templates fetched by document type are reduced to the CyreNix-renderable ones.
         * A list passed with setDocumentTemplates is published as given.
         */
        private final boolean allowCyreNixRenderingTemplatesOnly;
        /**
         * Read by every TemplateData row; when false, no row offers send or view, whatever its
         * template.
         */
        private final boolean enableSendAndView;
        private IDocumentType documentType;
        /**
         * When non-null, this list takes precedence over documentType in setInput, so the type's
         * templates are then not fetched.
         */
        private List<? extends IDocumentTemplate> documentTemplates;

        public Input (boolean allowCyreNixRenderingTemplatesOnly, boolean enableSendAndView) {
            this.allowCyreNixRenderingTemplatesOnly = allowCyreNixRenderingTemplatesOnly;
            this.enableSendAndView = enableSendAndView;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel (Parcel dest, int flags) {
            // Fields are written in the same order the Parcel constructor reads them: two flags,
            // the type, then the list. Changing one side without the other misreads the parcel.
            Utils.writeParcelBoolean(allowCyreNixRenderingTemplatesOnly, dest);
            Utils.writeParcelBoolean(enableSendAndView, dest);
            // The type and the templates are written through the Default CopyHelpers so that the
            // reader can restore them with IDocumentType.Default's class loader and
            // IDocumentTemplate.Default.CREATOR.
            dest.writeParcelable(IDocumentType.Default.CopyHelpers.asDefault(documentType), flags);
            dest.writeTypedList(IDocumentTemplate.Default.CopyHelpers.copiesOf(documentTemplates));
        }

        protected Input (Parcel in) {
            allowCyreNixRenderingTemplatesOnly = Utils.readParcelBoolean(in);
            enableSendAndView = Utils.readParcelBoolean(in);
            //noinspection ConstantConditions
            documentType = in.readParcelable(IDocumentType.Default.class.getClassLoader());
            documentTemplates = in.createTypedArrayList(IDocumentTemplate.Default.CREATOR);
        }

        public static final Parcelable.Creator<Input> CREATOR =
                new Parcelable.Creator<Input>() {
                    @Override
                    public Input createFromParcel (Parcel source) {
                        return new Input(source);
                    }

                    @Override
                    public Input[] newArray (int size) {
                        return new Input[size];
                    }
                };

        /**
         * Returns this so setters can be chained after the constructor, for example new
         * Input(false, true).setDocumentType(type).
         */
        public Input setDocumentType (IDocumentType documentType) {
            this.documentType = documentType;
            return this;
        }

        public Input setDocumentTemplates (List<? extends IDocumentTemplate> documentTemplates) {
            this.documentTemplates = documentTemplates;
            return this;
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static class Result {
        public final IDocumentTemplate template;
        public final boolean isSendAction;
        public final boolean isViewAction;

        private Result (IDocumentTemplate template, boolean isSendAction, boolean isViewAction) {
            this.template = template;
            this.isSendAction = isSendAction;
            this.isViewAction = isViewAction;
        }

        private static Result forSend (IDocumentTemplate template) {
            return new Result(template, true, false);
        }

        private static Result forView (IDocumentTemplate template) {
            return new Result(template, false, true);
        }
    }

    // region documentTemplates
    private final BehaviorSubject<List<? extends IDocumentTemplate>> documentTemplates =
            BehaviorSubject.createDefault(Collections.<IDocumentTemplate>emptyList());

    /**
     * Inner, non-static class so it can read the outer input and app. Only templates() builds
     * rows, and the subject's initial empty list creates none, so input is read only after
     * setInput has published a list.
     */
    @SuppressWarnings("unused")
    public class TemplateData extends IconAndLabelData<IDocumentTemplate> {
        private final boolean allowsSendAndView;

        private TemplateData (IDocumentTemplate object) {
            // The icon is resolved from the template with the application, and the label is the
            // template's name, so the template must be non-null.
            super(object, PatientAccountHelper.resolveIconDrawableForDocumentTemplate(object, app), object.getName());
            // Send and view are offered together, and only when the input enables them and the
            // template is not CyreNix-renderable.
            allowsSendAndView = input.enableSendAndView && !PatientAccountHelper.isCyreNixRenderableDocumentTemplate(object);
        }

        @Override
        protected Completable onSelected (final IDocumentTemplate object) {
            return Completable.fromAction(new Action() {
                @Override
                public void run() {
                    if (allowsSendAndView && isDefaultActionSend(object.getRenderingMediaType()))
                        doPositiveAction(Result.forSend(TemplateData.this.object), true);
                    else
                        doPositiveAction(Result.forView(TemplateData.this.object), true);
                }
            });
        }

        /**
         * Explicit view request from the row. The emitted value is ignored, and a view result is
         * produced without checking allowsSendAndView.
         */
        public final Consumer<Object> consumeViewReportRequest = new Consumer<Object>() {
            @Override
            public void accept (Object __) {
                doPositiveAction(Result.forView(TemplateData.this.object), true);
            }
        };

        /**
         * Explicit send request from the row. The emitted value is ignored, and a send result is
         * produced without checking allowsSendAndView.
         */
        public final Consumer<Object> consumeSendReportRequest = new Consumer<Object>() {
            @Override
            public void accept (Object __) {
                doPositiveAction(Result.forSend(TemplateData.this.object), true);
            }
        };

        /**
         * allowsSend and allowsView both return the single flag computed in the constructor.
         */
        public boolean allowsSend () {
            return allowsSendAndView;
        }

        public boolean allowsView () {
            return allowsSendAndView;
        }
    }

    @Override
    protected void onCleared () {
        super.onCleared();
        documentTemplates.onComplete();
        loading.onComplete();
    }

    @Override
    public void setInput (final Input input) {
        super.setInput(input);

        if (input.documentTemplates != null)
            documentTemplates.onNext(input.documentTemplates);
        else if (input.documentType != null)
            addDisposable(medicalBusinessService
                    .fetchDocumentTypeTemplates(input.documentType.getURI())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept (Disposable __) {
                            loading.onNext(true);
                        }
                    })
                    .map(new Function<List<? extends IDocumentTemplate>, List<? extends IDocumentTemplate>>() {
                        @Override
                        public List<? extends IDocumentTemplate> apply (List<? extends IDocumentTemplate> templates) {
                            return input.allowCyreNixRenderingTemplatesOnly ? PatientAccountHelper.filterCyreNixRenderableDocumentTemplates(templates) : templates;
                        }
                    })
                    .doOnError(new Consumer<Throwable>() {
                        // On failure, the error message is shown as a toast and
                        // doNeutralAction(true) is called before the subscriber below publishes
                        // its empty list.
                        @Override
                        public void accept (Throwable throwable) {
                            showToast(throwable.getMessage());
                            doNeutralAction(true);
                        }
                    })
                    .doAfterTerminate(new Action() {
                        @Override
                        public void run () {
                            loading.onNext(false);
                        }
                    })
                    .subscribe(new BiConsumer<List<? extends IDocumentTemplate>, Throwable>() {
                        @Override
                        public void accept (List<? extends IDocumentTemplate> documentTemplates, Throwable throwable) {
                            if (throwable != null) {
                                // on failure publish an empty list
                                ChooseDocumentTemplateDialogViewModel.this.documentTemplates.onNext(Collections.<IDocumentTemplate>emptyList());
                            } else
                            ChooseDocumentTemplateDialogViewModel.this.documentTemplates.onNext(documentTemplates);
                        }
                    }));
        else
            documentTemplates.onNext(Collections.<IDocumentTemplate>emptyList());
    }

    /**
     * Wraps each template list into new TemplateData rows. Because the source is a
     * BehaviorSubject, a new subscriber gets rows for the latest list at once, and each subscriber
     * gets its own row objects.
     */
    public Observable<List<TemplateData>> templates () {
        return documentTemplates.map(new Function<List<? extends IDocumentTemplate>, List<TemplateData>>() {
            @Override
            public List<TemplateData> apply (List<? extends IDocumentTemplate> templates) {
                List<TemplateData> data = new ArrayList<>(templates.size());
                for (IDocumentTemplate template : templates)
                    data.add(new TemplateData(template));
                return data;
            }
        });
    }
    // endregion

    // region loading
    private final BehaviorSubject<Boolean> loading = BehaviorSubject.createDefault(false);

    /**
     * hide() exposes the flag as a plain Observable, so callers cannot cast it back and push
     * values into the subject.
     */
    public Observable<Boolean> loading () {
        return loading.hide();
    }
    // endregion

    // region dependencies
    private final MedicalBusinessService medicalBusinessService;
    // endregion

    @SuppressWarnings("Guava")
    public static class InputAndObserver extends DialogInputAndViewModelObserver<Input, ChooseDocumentTemplateDialogViewModel> {
        /**
         * Pairs an Input with a DialogViewModelObserver of this view model by wrapping both in an
         * InputAndObserver.
         */
        public static final DialogInputAndViewModelObserverFactory<Input, ChooseDocumentTemplateDialogViewModel.Result, Void, ChooseDocumentTemplateDialogViewModel> FACTORY =
                new DialogInputAndViewModelObserverFactory<Input, ChooseDocumentTemplateDialogViewModel.Result, Void, ChooseDocumentTemplateDialogViewModel>() {
                    @Override
                    public DialogInputAndViewModelObserver<Input, ChooseDocumentTemplateDialogViewModel> createDialogInputAndViewModelObserver (Input input, DialogViewModelObserver<ChooseDocumentTemplateDialogViewModel> observer) {
                        return new InputAndObserver(input, observer);
                    }
                };

        public InputAndObserver (Input input, DialogViewModelObserver<ChooseDocumentTemplateDialogViewModel> observer) {
            super(input, observer);
        }

        @Override
        public Class<ChooseDocumentTemplateDialogViewModel> getViewModelClass () {
            return ChooseDocumentTemplateDialogViewModel.class;
        }
    }

    /**
     * Lowercases first so that case does not matter, then requires a text or application prefix
     * and an xml, json or csv suffix. For example, Text/CSV and application/vnd.x+xml pass, while
     * application/pdf and image/svg+xml fail. mediaType must be non-null because it is lowercased
     * before any check.
     */
    private boolean isDefaultActionSend (String mediaType) {
        mediaType = mediaType.toLowerCase();
        return (mediaType.startsWith("text") || mediaType.startsWith("application"))
                    && (mediaType.endsWith("xml") || mediaType.endsWith("json") || mediaType.endsWith("csv"));
    }

    /**
     * Private, so instances come from Factory, which supplies the application and the service.
     */
    private ChooseDocumentTemplateDialogViewModel (CyreNixApplication app, MedicalBusinessService medicalBusinessService) {
        super(app);
        this.medicalBusinessService = medicalBusinessService;
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final CyreNixApplication app;
        private final MedicalBusinessService medicalBusinessService;

        @Inject
        Factory (CyreNixApplication app, MedicalBusinessService medicalBusinessService) {
            this.app = app;
            this.medicalBusinessService = medicalBusinessService;
        }

        /**
         * isAssignableFrom accepts this class or any of its supertypes, so a request for
         * ViewModel.class also returns this view model. Any unrelated class throws
         * IllegalArgumentException.
         */
        @Override
        public <T extends ViewModel> T create (Class<T> modelClass) {
            //noinspection unchecked
            if (!modelClass.isAssignableFrom(ChooseDocumentTemplateDialogViewModel.class))
                throw new IllegalArgumentException("modelClass must be " + ChooseDocumentTemplateDialogViewModel.class.getName());
            return (T)new ChooseDocumentTemplateDialogViewModel(app, medicalBusinessService);
        }
    }
}
