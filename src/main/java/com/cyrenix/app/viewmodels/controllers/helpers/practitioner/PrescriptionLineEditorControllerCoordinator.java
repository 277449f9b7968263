/*
 * Keeps one editor controller per prescription line, with the current prescription, the list of
 * controllers and the single active controller held in behavior subjects. Each time the
 * prescription subject emits, all controllers are disposed and rebuilt. Each new controller gets
 * its 1-based line count, and the controller whose count matches the remembered editing position
 * also gets the remembered field, regimen and subregimen, so focus survives the rebuild. Move,
 * delete and shorthand-toggle requests from the controllers change the prescription in place, and
 * the same prescription is then pushed again, which starts the next rebuild. Once the medications
 * database arrives, prescriptions are resolved against it and shared medication components are
 * recomputed whenever the lines change. Most page-facing outputs either forward the active
 * controller's stream or merge one stream from every controller.
 */
package com.cyrenix.app.viewmodels.controllers.helpers.practitioner;

import android.net.Uri;
import android.util.Log;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.ValueWithUnit;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.valvovex.apps.android.cyrenix.helpers.PadPreferencesHelper;
import com.cyrenix.app.db.favorites.FavoritesDataSource;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase;
import com.cyrenix.app.viewmodels.controllers.practitioner.PrescriptionLineEditorController;
import com.cyrenix.app.viewmodels.helpers.practitioner.Prescription;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLine;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLineHelper;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionPadMetadataHelper;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.javatuples.Pair;
import org.javatuples.Quartet;
import org.javatuples.Triplet;

/**
 * Subscriptions made in the constructor are registered through addDisposable, so disposing the
 * coordinator ends them, and onDispose then completes the output subjects.
 */
public class PrescriptionLineEditorControllerCoordinator extends SimpleCompositeDisposableWrapper {


  /**
   * Holds the injected collaborators once, so each newInstance call only supplies the per-page
   * streams.
   */
  @Singleton
  public static class Factory {
    private final CyreNixApplication app;
    private final PrescriptionPadMetadataHelper prescriptionPadMetadataHelper;
    private final FavoritesDataSource favoritesDataSource;
    private final DisplayStringsKnowledgeBase kb;
    private final PrescriptionLineEditorController.Factory controllerFactory;

    @Inject
    Factory(CyreNixApplication app, PrescriptionPadMetadataHelper prescriptionPadMetadataHelper,
            FavoritesDataSource favoritesDataSource, DisplayStringsKnowledgeBase kb,
            PrescriptionLineEditorController.Factory controllerFactory) {
      this.app = app;
      this.prescriptionPadMetadataHelper = prescriptionPadMetadataHelper;
      this.favoritesDataSource = favoritesDataSource;
      this.kb = kb;
      this.controllerFactory = controllerFactory;
    }

    /**
     * The returned coordinator subscribes to the given streams as soon as it is constructed, and
     * disposing it is what ends those subscriptions.
     */
    public PrescriptionLineEditorControllerCoordinator newInstance(
            Observable<Prescription> prescriptionUpdates, Maybe<MedicationsDatabase> medicationsDatabase,
            Single<Pair<Uri, Uri>> medicalBusinessUriAndSettingsUri, Single<Locale> contextLocaleSingle,
            Observable<Pair<BigDecimal, UnitCode>> patientWeightAndUnitCodeUpdates,
            Observable<PrescriptionLineEditorController.EditingField> editingFieldSwitchRequests) {
      return new PrescriptionLineEditorControllerCoordinator(
              app,
              prescriptionPadMetadataHelper,
              favoritesDataSource,
              kb,
              controllerFactory,
              prescriptionUpdates,
              medicationsDatabase,
              medicalBusinessUriAndSettingsUri,
              contextLocaleSingle,
              patientWeightAndUnitCodeUpdates,
              editingFieldSwitchRequests
      );
    }
  }


  private static final String TAG_LOGGING = "cyrenix.log.prescription";

  private final CyreNixApplication app;
  private final PrescriptionPadMetadataHelper prescriptionPadMetadataHelper;
  private final DisplayStringsKnowledgeBase kb;
  /**
   * Read from the application context at construction and used only for dosage and quantity
   * formatting in calculateAndApplyDosageAndQuantity; controllers instead receive the locale from
   * contextLocaleSingle.
   */
  private final Locale locale;

  /**
   * Stays null until the database Maybe succeeds; the prescription-update handler, the
   * shared-component delegate and calculateAndApplyDosageAndQuantity check it for null and skip
   * their database work until then.
   */
  MedicationsDatabase medicationsDatabase;

  /**
   * The same Prescription instance is often re-emitted after being changed in place, so downstream
   * code treats every emission as a signal to rebuild, not as a new object.
   */
  private final BehaviorSubject<Prescription> prescription;
  /**
   * Holds the 1-based line counts of lines that share medication components with another line;
   * each controller maps this to whether its own count is in the list.
   */
  private final BehaviorSubject<List<Integer>> lineCountsWithSharedMedicationComponentsList;
  /**
   * Controllers in line order, so index i holds the controller for line count i + 1; the whole
   * list is replaced on every rebuild.
   */
  private final BehaviorSubject<List<PrescriptionLineEditorController>> lineControllers;
  /**
   * Holds no value before the first rebuild and Optional.absent() when no line is active;
   * getActiveController returns null in both cases.
   */
  private final BehaviorSubject<Optional<PrescriptionLineEditorController>> activeController;
  /**
   * Starts as true so controllers keep medication candidates hidden until the database arrives,
   * when it switches to false.
   */
  private final BehaviorSubject<Boolean> suppressMedicationCandidates;
  /**
   * Has no initial value; it is filled from the pad preferences once the settings Uri resolves and
   * changed again by toggle requests.
   */
  private final BehaviorSubject<Boolean> shorthandMode;

  /**
   * Each delete request publishes an observer here through
   * requestConfirmationAndProceedIfReceived; a PublishSubject keeps no history, so a request
   * published while nothing is subscribed is never seen by later subscribers.
   */
  private final PublishSubject<MaybeObserver<? super Boolean>> deleteLineConfirmationRequests;

  /**
   * These three are written by the stream subscriptions below, stay null until those streams emit,
   * and are read only when auto-calculating dosage for added lines.
   */
  private Uri medicalBusinessUri;
  private BigDecimal patientWeight;
  private UnitCode patientWeightUnitCode;

  /**
   * The remembered editing position used to give focus back after a rebuild; editingLineCount is
   * 1-based, and all four become null while no controller is active.
   */
  private PrescriptionLineEditorController.EditingField editingField;
  private Integer editingLineCount;
  private Integer editingRegimenCount;
  private Integer editingSubregimenCount;


  private PrescriptionLineEditorControllerCoordinator(CyreNixApplication app,
                                                      PrescriptionPadMetadataHelper prescriptionPadMetadataHelper,
                                                      FavoritesDataSource favoritesDataSource,
                                                      DisplayStringsKnowledgeBase kb,
                                                      PrescriptionLineEditorController.Factory controllerFactory,
                                                      Observable<Prescription> prescriptionUpdates,
                                                      Maybe<MedicationsDatabase> medicationsDatabase,
                                                      Single<Pair<Uri, Uri>> medicalBusinessUriAndSettingsUri,
                                                      Single<Locale> contextLocaleSingle,
                                                      Observable<Pair<BigDecimal, UnitCode>> patientWeightAndUnitCodeUpdates,
                                                      Observable<PrescriptionLineEditorController.EditingField> editingFieldSwitchRequests) {
    prescription = BehaviorSubject.create();
    lineCountsWithSharedMedicationComponentsList = BehaviorSubject.create();
    lineControllers = BehaviorSubject.create();
    activeController = BehaviorSubject.create();
    suppressMedicationCandidates = BehaviorSubject.createDefault(true);
    shorthandMode = BehaviorSubject.create();

    deleteLineConfirmationRequests = PublishSubject.create();

    this.app = app;
    this.prescriptionPadMetadataHelper = prescriptionPadMetadataHelper;
    this.kb = kb;
    locale = LocalesHelper.getContextLocale(app);

    editingField = PrescriptionLineEditorController.EditingField.Medication;
    editingLineCount = 1;
    editingRegimenCount = 1;
    editingSubregimenCount = 1;

    addDisposable(
            medicalBusinessUriAndSettingsUri.subscribe(medicalBusinessUriAndSettingsUri1 -> {
              // Kept for dosage calculation; the settings Uri only feeds the initial shorthand
              // mode.
              medicalBusinessUri = medicalBusinessUriAndSettingsUri1.getValue0();
              shorthandMode.onNext(
                      PadPreferencesHelper.isPrescriptionLinesShorthandMode(medicalBusinessUriAndSettingsUri1.getValue1()));
            })
    );

    // When the database arrives, store it and turn on candidates, then resolve any prescription
    // already received against the database and the favorites, and emit it again.
    Maybe<Prescription> resolvedPrescriptions = medicationsDatabase
            .doOnSuccess(medicationsDatabase1 -> {
              Log.v(TAG_LOGGING, "medications database received");
              this.medicationsDatabase = medicationsDatabase1;
              suppressMedicationCandidates.onNext(false);
            })
            .flatMap(medicationsDatabase1 -> {
              Prescription prescription1 = prescription.getValue();
              // If no prescription has arrived yet, nothing is resolved here; later prescriptions
              // are resolved in the prescriptionUpdates handler, because by then the field is set.
              if (prescription1 == null) {
                return Maybe.empty();
              }

              return
                      Completable.fromAction(() -> {
                        prescription1.resolveSharedMedicationComponents(medicationsDatabase1);
                        prescription1.resolveDatabaseObjects(medicationsDatabase1);
                      })
                              .andThen(medicalBusinessUriAndSettingsUri.flatMapCompletable(
                                      medicalBusinessUriAndSettingsUriPair -> {
                                        Uri medicalBusinessUri1 = medicalBusinessUriAndSettingsUriPair.getValue0();
                                        return prescription1.resolveFavorites(favoritesDataSource, medicalBusinessUri1);
                                      }
                              ))
                              .andThen(Maybe.just(prescription1));
            });

    // Pushing the resolved prescription into the subject rebuilds the controllers, so they see the
    // resolved database objects and favorites.
    addDisposable(
            resolvedPrescriptions
                    .doOnSuccess(prescription::onNext)
                    .subscribe()
    );

    // Outside updates replace the current prescription and cause a rebuild.
    addDisposable(
            prescriptionUpdates
                    .subscribe(prescription1 -> {
                      // Before the database arrives the prescription is emitted unresolved; the
                      // database handler resolves whichever prescription is current once it loads.
                      if (this.medicationsDatabase != null) {
                        prescription1.resolveSharedMedicationComponents(this.medicationsDatabase);
                        prescription1.resolveDatabaseObjects(this.medicationsDatabase);
                      }

                      this.prescription.onNext(prescription1);
                    })
    );

    addDisposable(
              patientWeightAndUnitCodeUpdates.subscribe(patientWeightAndUnitCodePair -> {
                patientWeight = patientWeightAndUnitCodePair.getValue0();
                patientWeightUnitCode = patientWeightAndUnitCodePair.getValue1();
              })
    );

    // The rebuild runs only after both Uris and the locale have resolved; after that, every
    // prescription emission is paired with the business Uri, settings Uri and locale.
    addDisposable(
            Single.zip(medicalBusinessUriAndSettingsUri, contextLocaleSingle, RxUtils.functionAsPair())
                    .flatMapObservable(uriAndSettingsUriAndContextLocalePair -> prescription
                            .map(prescription1 -> Quartet.with(uriAndSettingsUriAndContextLocalePair.getValue0().getValue0(),
                                      uriAndSettingsUriAndContextLocalePair.getValue0().getValue1(),
                                      uriAndSettingsUriAndContextLocalePair.getValue1(), prescription1))
                    )
                    .subscribe(new Consumer<Quartet<Uri, Uri, Locale, Prescription>>() {
                      // Holds the controllers and activation listeners of the current build; it is
                      // registered once with the coordinator so disposal reaches it, and
                      // CompositeDisposable.clear disposes its contents without closing it to
                      // later adds.
                      final CompositeDisposable currentControllersDisposable = new CompositeDisposable();

                      {
                        addDisposable(currentControllersDisposable);
                      }

                      @Override
                      public void accept(Quartet<Uri, Uri, Locale, Prescription> urisLocaleAndPrescription) throws Exception {
                        // Clearing first disposes every controller of the previous build before
                        // the new ones are created.
                        currentControllersDisposable.clear();

                        List<PrescriptionLine> lines = urisLocaleAndPrescription.getValue3().getLines_();
                        List<PrescriptionLineEditorController> controllers = new ArrayList<>(lines.size());

                        boolean editingLineFound = false;

                        int lineNumber = 0;
                        int numberLines = lines.size();
                        for (PrescriptionLine line : lines) {
                          // Line counts are 1-based: the third line in the list gets 3.
                          Integer lineCount = ++lineNumber;
                          // Only the controller whose count equals editingLineCount receives the
                          // remembered field, regimen and subregimen; every other controller gets
                          // null for all three.
                          PrescriptionLineEditorController controller = controllerFactory.newInstance(
                                  line,
                                  lineCount,
                                  numberLines,
                                  Utils.areObjectsEqual(lineCount, editingLineCount) ? editingField : null,
                                  Utils.areObjectsEqual(lineCount, editingLineCount) ? editingRegimenCount : null,
                                  Utils.areObjectsEqual(lineCount, editingLineCount) ? editingSubregimenCount : null,
                                  shorthandMode.getValue(),
                                  shorthandMode.hide(),
                                  medicationsDatabase,
                                  urisLocaleAndPrescription.getValue0(),
                                  urisLocaleAndPrescription.getValue1(),
                                  urisLocaleAndPrescription.getValue2(),
                                  suppressMedicationCandidates.hide(),
                                  lineCountsWithSharedMedicationComponentsList.map(
                                          lineIndex -> lineIndex.contains(lineCount)
                                  ),
                                  patientWeightAndUnitCodeUpdates,
                                  editingFieldSwitchRequests.filter(editingField -> {
                                    PrescriptionLineEditorController activeController = getActiveController();
                                    return activeController != null && Utils.areObjectsEqual(lineCount, activeController.lineCount);
                                  })
                          );
                          currentControllersDisposable.add(controller);
                          controllers.add(controller);

                          // Records whether the remembered editing line still exists; for example,
                          // if editingLineCount is 3 but only two lines are left, no controller
                          // matches.
                          if (Utils.areObjectsEqual(lineCount, editingLineCount)) {
                            editingLineFound = true;
                          }

                          // When a controller reports activation, it becomes the active controller
                          // and the previous one is deactivated; a repeat activation of the
                          // current controller is ignored.
                          currentControllersDisposable.add(
                                  controller
                                          .activated()
                                          .filter(RxUtils.PREDICATE_TRUE)
                                          .subscribe(aBoolean -> {
                                            PrescriptionLineEditorController activeController = getActiveController();
                                            if (controller == activeController) {
                                              return;
                                            }

                                            // The new controller is published before the old one
                                            // is deactivated, so subscribers to activeController
                                            // have already switched away from the old controller
                                            // when it deactivates.
                                            PrescriptionLineEditorControllerCoordinator.this.activeController.onNext(Optional.of(controller));

                                            // The previous controller may belong to a build
                                            // already cleared and disposed, so it is deactivated
                                            // only if it is still live.
                                            if (activeController != null && !activeController.isDisposed()) {
                                              activeController.deactivate();
                                            }
                                          })
                          );
                        }

                        // The list is published only after every controller is built and its
                        // activation listener attached.
                        PrescriptionLineEditorControllerCoordinator.this.lineControllers
                                .onNext(controllers);
                        // If no controller matches the editing line, no line is active; otherwise
                        // the active value is left unchanged until a controller reports
                        // activation.
                        if (!editingLineFound) {
                          PrescriptionLineEditorControllerCoordinator.this.activeController
                                  .onNext(Optional.absent());
                        }
                      }
                    })
    );

    // For each prescription, a delegate is registered that recomputes shared components whenever
    // lines change and emits the 1-based counts of lines that share any; switchMap unregisters it
    // from the previous prescription, even when the same instance is emitted again.
    Observable<List<Integer>> sharedComponentCounts = prescription.switchMap(prescription1 ->
            Observable.create(emitter -> {
              Prescription.Delegate delegate = new Prescription.DelegateAdapter() {
                @Override
                public void onPrescriptionLinesChanged(Prescription prescription, List<PrescriptionLine> lines, boolean insertedOrDeleted) {
                  if (!emitter.isDisposed()) {
                    MedicationsDatabase database = PrescriptionLineEditorControllerCoordinator.this.medicationsDatabase;
                    // Before the database is loaded, line changes produce no emission, so the last
                    // list stays in place.
                    if (database != null) {
                      prescription.resolveSharedMedicationComponents(database);
                      List<Integer> lineIndex = new ArrayList<>();
                      int numberLines = prescription.getLines_().size();
                      // Converts 0-based indexes to 1-based counts; for example, if indexes 0 and
                      // 2 share components, [1, 3] is emitted.
                      for (int i = 0; i < numberLines; ++i) {
                        if (!prescription
                                .getSharedMedicationComponentsMapForLineIndex(i)
                                .isEmpty()) {
                          lineIndex.add(i + 1);
                        }
                      }
                      emitter.onNext(lineIndex);
                    }
                  }
                }
              };

              prescription1.registerDelegate(delegate);
              // Unregistering on disposal stops a previous prescription from calling into this
              // coordinator once switchMap moves on.
              emitter.setDisposable(
                      Disposables.fromRunnable(() ->
                              prescription1.unregisterDelegate(delegate)
                      )
              );
            })
    );

    // Forwarding into a BehaviorSubject lets controllers from later rebuilds receive the latest
    // list as soon as they subscribe.
    addDisposable(
           sharedComponentCounts
                   .subscribe(lineCountsWithSharedMedicationComponentsList::onNext)
    );

    // Merges move-up requests from the current controllers, tagged with each controller's line
    // count, and listens again after every rebuild; the line at index count - 1 moves up and the
    // same prescription is emitted again.
    Observable<Prescription> moveUpPrescriptions = prescription.switchMap(prescription1 ->
            lineControllers.switchMap(lineControllers1 -> {
              List<Observable<Integer>> controllerMoveUpRequests = new ArrayList<>(lineControllers1.size());
              for (PrescriptionLineEditorController controller : lineControllers1) {
                controllerMoveUpRequests.add(controller.moveUpRequests()
                          .map(aVoid -> controller.lineCount)
                );
              }
              return Observable.merge(controllerMoveUpRequests);
            })
            .doOnNext(lineNumber -> {
              boolean editingLineRequested = lineNumber.equals(editingLineCount);
              prescription1.moveUpLineAt(lineNumber - 1);
              if (editingLineRequested) {
                editingLineCount = lineNumber - 1;
              }
            }).map(aVoid -> prescription1)
    );

    addDisposable(
            moveUpPrescriptions
                    .subscribe(prescription::onNext)
    );

    // Mirrors the move-up handling: the line at index count - 1 moves down, and if it was the
    // editing line, editing follows it to count + 1.
    Observable<Prescription> moveDownPrescriptions = prescription.switchMap(prescription1 ->
            lineControllers.switchMap(lineControllers1 -> {
              List<Observable<Integer>> controllerMoveDownRequests = new ArrayList<>(lineControllers1.size());
              for (PrescriptionLineEditorController controller : lineControllers1) {
                controllerMoveDownRequests.add(
                        controller.moveDownRequests()
                                .map(aVoid -> controller.lineCount)
                );
              }
              return Observable.merge(controllerMoveDownRequests);
            }).doOnNext(lineNumber -> {
              boolean editingLineRequested = lineNumber.equals(editingLineCount);
              prescription1.moveDownLineAt(lineNumber - 1);
              if (editingLineRequested) {
                editingLineCount = lineNumber + 1;
              }
            }).map(aVoid -> prescription1)
    );

    addDisposable(
            moveDownPrescriptions
                    .subscribe(prescription::onNext)
    );

    // Each delete request first goes through the confirmation subject; flatMapMaybe lets several
    // confirmations be pending at once, and the change and re-emission happen only when the
    // confirmation Maybe succeeds.
    Observable<Prescription> deletePrescriptions = prescription.switchMap(prescription1 ->
            lineControllers.switchMap(lineControllers1 -> {
              List<Observable<Integer>> controllerDeleteRequests = new ArrayList<>(lineControllers1.size());
              for (PrescriptionLineEditorController controller : lineControllers1) {
                controllerDeleteRequests.add(
                        controller.deleteRequests()
                                .map(aVoid -> controller.lineCount)
                );
              }
              return Observable.merge(controllerDeleteRequests);
            }).flatMapMaybe(lineNumber -> Maybe.just(prescription1)
                    .compose(
                            RxUtils.requestConfirmationAndProceedIfReceived(deleteLineConfirmationRequests)
                    )
                    .doOnSuccess(prescription3 -> {
                      // Deleting the only line clears it instead of removing it, so this path
                      // never leaves the prescription without lines, and editing goes back to the
                      // start of that line.
                      if (prescription1.getLines_().size() == 1) {
                        prescription1.getLines_().get(0).clear();

                        editingLineCount = 1;
                        editingRegimenCount = 1;
                        editingSubregimenCount = 1;
                        editingField = PrescriptionLineEditorController.EditingField.Medication;
                      } else {
                        prescription1.removeLine(lineNumber - 1);
                      }
                    })
            )
    );

    addDisposable(
            deletePrescriptions
                    .subscribe(prescription::onNext)
    );

    // Toggle requests are listened to only after the settings Uri resolves and prescriptionUpdates
    // has emitted at least once; each new mode is paired with the settings Uri it is saved to.
    addDisposable(
              medicalBusinessUriAndSettingsUri.flatMapObservable(medicalBusinessUriAndSettingsUri1 ->
                      prescriptionUpdates.switchMap(prescription1 ->
                              lineControllers.switchMap(lineControllers1 -> {
                                List<Observable<Boolean>> controllerToggleShorthandModeRequests = new ArrayList<>(lineControllers1.size());
                                for (PrescriptionLineEditorController controller : lineControllers1) {
                                  controllerToggleShorthandModeRequests.add(controller.toggleShorthandModeRequests());
                                }
                                return Observable.merge(controllerToggleShorthandModeRequests);
                              }).map(shorthandMode1 -> Pair.with(shorthandMode1, medicalBusinessUriAndSettingsUri1.getValue1()))
                      )
              ).subscribe(
                      shorthandModePair -> {
                        // The preference is written first, and then the new mode reaches every
                        // controller through shorthandMode.hide().
                        PadPreferencesHelper.savePrescriptionLinesShorthandMode(shorthandModePair.getValue0(), shorthandModePair.getValue1());
                        shorthandMode.onNext(shorthandModePair.getValue0());
                      }
              )
    );

    // Copies the active controller's editing state into the remembered editing position, so the
    // next rebuild can give focus back to the same line, field, regimen and subregimen.
    addDisposable(
            activeController
                    .switchMap(activeControllerOptional -> {
                      if (!activeControllerOptional.isPresent()) {
                        return Observable.just(Quartet.with(
                                (PrescriptionLineEditorController.EditingField) null,
                                (Integer) null,
                                (Integer) null,
                                (Integer) null
                        ));
                      }

                      PrescriptionLineEditorController activeController1 = activeControllerOptional.get();
                      // combineLatest emits only after all three controller streams have emitted
                      // once; the line count comes from the controller itself.
                      return Observable.combineLatest(
                              activeController1.currentEditingField(),
                              activeController1.editingRegimenCount(),
                              activeController1.editingSubregimenCount(),
                              (optionalEditingField, optionalEditingRegimenCount, optionalEditingSubregimenCount) -> Quartet.with(
                                      optionalEditingField.orNull(),
                                      activeController1.lineCount,
                                      optionalEditingRegimenCount.orNull(),
                                      optionalEditingSubregimenCount.orNull()
                              )
                      );
                    })
                    .subscribe(fieldLineRegimenSubregimenQuartet -> {
                      editingField = fieldLineRegimenSubregimenQuartet.getValue0();
                      editingLineCount = fieldLineRegimenSubregimenQuartet.getValue1();
                      editingRegimenCount = fieldLineRegimenSubregimenQuartet.getValue2();
                      editingSubregimenCount = fieldLineRegimenSubregimenQuartet.getValue3();
                    })
    );
  }

  @Override
  protected void onDispose() {
    // The parent disposal runs first, then the subjects complete so subscribers of their hidden
    // views receive onComplete.
    super.onDispose();

    prescription.onComplete();
    lineCountsWithSharedMedicationComponentsList.onComplete();
    lineControllers.onComplete();
    activeController.onComplete();

    deleteLineConfirmationRequests.onComplete();
  }


  /* pageViewModel observable semantics (output) - begin */

  public Observable<Optional<PrescriptionLineEditorController>> activeController() {
    // Because the subject is a BehaviorSubject, new subscribers receive the current value at once,
    // if there is one.
    return activeController.hide();
  }

  public Observable<PrescriptionLineEditorController.AddToFavoritesRequest> addToFavoritesRequests() {
    // Merges the requests of every current controller; switchMap drops the streams of the previous
    // build on each rebuild, and the other merged outputs below work the same way.
    return lineControllers.switchMap(controllers -> {
              List<Observable<PrescriptionLineEditorController.AddToFavoritesRequest>> list = new ArrayList<>(controllers.size());
              for (PrescriptionLineEditorController lineController : controllers) {
                list.add(lineController.addToFavoritesRequests());
              }
              return Observable.merge(list);
            }
    );
  }

  public Observable<String> addToFavoritesSuccessMessages() {
    return lineControllers.switchMap(controllers -> {
              List<Observable<String>> list = new ArrayList<>(controllers.size());
              for (PrescriptionLineEditorController lineController : controllers) {
                list.add(lineController.addToFavoritesSuccessMessages());
              }
              return Observable.merge(list);
            }
    );
  }

  public Observable<Triplet<PrescriptionLineEditorController.EditingField[], String[], PrescriptionLineEditorController.EditingField>> activeFieldsAndNamesAndEditingField() {
    // Emits nothing while no line is active; the comparator skips an emission whose field and name
    // arrays match the previous one under Utils.areArraysEquals and whose editing field is the
    // same enum constant.
    return activeController.switchMap(activeControllerOptional -> {
      if (!activeControllerOptional.isPresent()) {
        return Observable.never();
      }

      return activeControllerOptional.get().activeFieldsAndNamesAndEditingField();
    }).distinctUntilChanged((a1, a2) ->
            Utils.areArraysEquals(a1.getValue0(), a2.getValue0(), true, false)
                    && Utils.areArraysEquals(a1.getValue1(), a2.getValue1(), true, false)
                    && a1.getValue2() == a2.getValue2()
    );
  }

  public Observable<Optional<PrescriptionLineEditorController.CandidateList>> candidateLists() {
    // Forwards only the active controller's candidate lists and emits nothing while no line is
    // active.
    return activeController.switchMap(activeControllerOptional -> {
      if (!activeControllerOptional.isPresent()) {
        return Observable.never();
      }

      return activeControllerOptional.get().candidateLists();
    });
  }

  public Observable<String> componentConflictReports() {
    // When a controller asks for a report, its line's shared-components map is turned into one
    // paragraph per other line, with paragraphs separated by a blank line; a line with no shared
    // components gives an empty string.
    return prescription.switchMap(prescription1 ->
            lineControllers.switchMap(controllers -> {
              List<Observable<Integer>> controllerRequests = new ArrayList<>(controllers.size());
              for (PrescriptionLineEditorController controller : controllers) {
                controllerRequests.add(
                        controller.buildComponentConflictReportRequests()
                                .map(request -> controller.lineCount)
                );
              }
              return Observable.merge(controllerRequests).map(requestingLineNumber -> {
                Map<Integer, List<MedicationsDatabase.MedicationComponent>> sharedMap = prescription1
                        .getSharedMedicationComponentsMapForLineIndex(requestingLineNumber - 1);
                if (sharedMap.isEmpty()) {
                  return "";
                }

                StringBuilder reportMessageBuilder = new StringBuilder();
                StringBuilder medicationComponentsMessageBuilder = new StringBuilder();
                for (int lineIndex : sharedMap.keySet()) {
                  List<MedicationsDatabase.MedicationComponent> medicationComponents = sharedMap.get(lineIndex);
                  String medicationForDisplay = controllers.get(lineIndex).line.getMedicationForDisplay(app);

                  // The component builder is reset for each line, so each paragraph lists only
                  // that line's components, separated by commas.
                  medicationComponentsMessageBuilder.setLength(0);
                  for (MedicationsDatabase.MedicationComponent medicationComponent : medicationComponents) {
                    if (medicationComponentsMessageBuilder.length() > 0) {
                      medicationComponentsMessageBuilder.append(", ");
                    }
                    medicationComponentsMessageBuilder.append(medicationComponent.baseName);
                  }

                  String messagePart = app.getString(R.string.text_shared_medication_components_for_line,
                          lineIndex + 1, medicationForDisplay, medicationComponentsMessageBuilder.toString());

                  if (reportMessageBuilder.length() > 0) {
                    reportMessageBuilder.append("\n\n");
                  }
                  reportMessageBuilder.append(messagePart);
                }

                return reportMessageBuilder.toString();
              });
            })
    );
  }

  public Observable<SingleObserver<Boolean>> confirmRemoveSignaInstructionRequests() {
    // Only the active controller's signa removal confirmations are forwarded.
    return activeController.switchMap(activeControllerOptional -> {
      if (!activeControllerOptional.isPresent()) {
        return Observable.never();
      }

      return activeControllerOptional.get().confirmRemoveSignaInstructionRequests();
    });
  }

  @Deprecated
  public Observable<MaybeObserver<? super Boolean>> deleteLineConfirmationRequests() {
    // The subscriber answers each delete request through the observer it receives.
    return deleteLineConfirmationRequests.hide();
  }

  @Deprecated
  public Observable<MaybeObserver<? super Boolean>> deleteRegimenConfirmationRequests() {
    // Merges regimen delete confirmations from every current controller, not only the active one.
    return lineControllers.switchMap(controllers -> {
      List<Observable<MaybeObserver<? super Boolean>>> list = new ArrayList<>(controllers.size());
      for (PrescriptionLineEditorController lineController : controllers) {
        list.add(lineController.deleteRegimenConfirmationRequests());
      }
      return Observable.merge(list);
    });
  }

  @Deprecated
  public Observable<MaybeObserver<? super Boolean>> deleteSubregimenConfirmationRequests() {
    return lineControllers.switchMap(controllers -> {
      List<Observable<MaybeObserver<? super Boolean>>> list = new ArrayList<>(controllers.size());
      for (PrescriptionLineEditorController lineController : controllers) {
        list.add(lineController.deleteSubregimenConfirmationRequests());
      }
      return Observable.merge(list);
    });
  }

  public Observable<PrescriptionLineEditorController.DosageCalculationRequest> dosageCalculationRequests() {
    // Dosage calculation requests come only from the active controller.
    return activeController.switchMap(activeControllerOptional -> {
      if (!activeControllerOptional.isPresent()) {
        return Observable.never();
      }

      return activeControllerOptional.get().dosageCalculationRequests();
    });
  }

  public Observable<PrescriptionLineEditorController.EditSignaInstructionsRequest> editSignaInstructionsRequests() {
    return activeController.switchMap(activeControllerOptional -> {
      if (!activeControllerOptional.isPresent()) {
        return Observable.never();
      }

      return activeControllerOptional.get().editSignaInstructionsRequests();
    });
  }

  public Observable<String> inputFieldText() {
    // Unlike the other active-controller outputs, this uses empty(), which completes the inner
    // stream at once; switchMap keeps the outer stream open, so text resumes when a controller
    // becomes active.
    return activeController.switchMap(activeControllerOptional -> {
      if (!activeControllerOptional.isPresent()) {
        return Observable.empty();
      }

      return activeControllerOptional.get().mainInputTextChanges(true);
    });
  }

  public Observable<List<PrescriptionLineEditorController>> lineControllers() {
    // The page sees the list that each rebuild publishes.
    return lineControllers.hide();
  }

  public Observable<Prescription> prescription() {
    return prescription.hide();
  }

  public Observable<Optional<PrescriptionLineEditorController.QuickSelectData>> quickSelectData() {
    // Quick-select data comes only from the active controller; nothing is emitted while no line is
    // active.
    return activeController.switchMap(activeControllerOptional -> {
      if (!activeControllerOptional.isPresent()) {
        return Observable.never();
      }

      return activeControllerOptional.get().quickSelectData();
    });
  }

  @Deprecated
  public Observable<Object> showAllowGenericsInfoRequests() {
    return lineControllers.switchMap(controllers -> {
      List<Observable<Object>> list = new ArrayList<>(controllers.size());
      for (PrescriptionLineEditorController lineController : controllers) {
        list.add(lineController.showAllowGenericsInfoRequests());
      }
      return Observable.merge(list);
    });
  }

  public Observable<String> updateFavoriteSuccessMessages() {
    return lineControllers.switchMap(controllers -> {
              List<Observable<String>> list = new ArrayList<>(controllers.size());
              for (PrescriptionLineEditorController lineController : controllers) {
                list.add(lineController.updateFavoriteSuccessMessages());
              }
              return Observable.merge(list);
            }
    );
  }

  public Observable<String> updateFavoriteErrorMessages() {
    return lineControllers.switchMap(controllers -> {
              List<Observable<String>> list = new ArrayList<>(controllers.size());
              for (PrescriptionLineEditorController lineController : controllers) {
                list.add(lineController.updateFavoriteErrorMessages());
              }
              return Observable.merge(list);
            }
    );
  }

  /* pageViewModel observable semantics (output) - end */


  /* pageViewModel imperative semantics (input) - begin */

  @Deprecated
  public void addLine(PrescriptionLine line) {
    // Goes through addLines, so the same trailing-line replacement and focus change apply.
    addLines(Collections.singletonList(line));
  }

  // Replaces a trailing empty line, if any, with copies of the given lines.
  @Deprecated
  public void addLines(List<PrescriptionLine> lines) {
    Prescription prescription1 = prescription.getValue();

    if (prescription1.getLines_().get(prescription1.getLines_().size() - 1).isEmpty()) {
      prescription1.removeLine(prescription1.getLines_().size() - 1);
    }

    for (PrescriptionLine line : lines) {
      // Each line is copied with the database field, which is null before the database loads, and
      // then gets automatic dosage and quantity.
      PrescriptionLine line1 = PrescriptionLine.CopyHelpers.copyOf(line, medicationsDatabase);
      calculateAndApplyDosageAndQuantity(line1);

      prescription1.addLine(line1);
    }

    editingLineCount = prescription1.getLines_().size();
    editingRegimenCount = 1;
    editingSubregimenCount = 1;
    editingField = PrescriptionLineEditorController.EditingField.Medication;

    // Emitting the changed prescription rebuilds the controllers, and focus goes to the medication
    // field of the last line.
    prescription.onNext(prescription1);
  }

  public PrescriptionLineEditorController getActiveController() {
    // Returns null both before the first rebuild and while no line is active.
    if (!activeController.hasValue()) {
      return null;
    }

    return activeController.getValue().orNull();
  }

  @Deprecated
  public void newLine() {
    Prescription prescription1 = prescription.getValue();

    // The new line is appended, and the editing position moves to its medication field before the
    // rebuild.
    prescription1.newLine();

    editingLineCount = prescription1.getLines_().size();
    editingRegimenCount = 1;
    editingSubregimenCount = 1;
    editingField = PrescriptionLineEditorController.EditingField.Medication;

    prescription.onNext(prescription1);
  }

  private void calculateAndApplyDosageAndQuantity(PrescriptionLine line) {
    // Does nothing until the database is loaded, so lines added earlier keep whatever dosage and
    // quantity they were copied with.
    if (medicationsDatabase == null) {
      return;
    }

    Pair<MedicationsDatabase.DoseForm, MedicationsDatabase.Medication.DoseFormOverrideData> doseFormAndOverride;

    ValueWithUnit dosage = PrescriptionLineHelper.autoCalculateDosage(line, patientWeight, patientWeightUnitCode,
            medicalBusinessUri, medicationsDatabase, prescriptionPadMetadataHelper, app);

    // Dosage is set only when auto-calculation returns a value; the dose form and its override are
    // passed along when they can be resolved, and null otherwise.
    if (dosage != null) {
      doseFormAndOverride = PrescriptionLineHelper.resolveDoseFormAndMedicationDoseFormOverride(medicationsDatabase, line);
      line.setDosage(
              dosage.value,
              dosage.unit,
              null,
              doseFormAndOverride == null ? null : doseFormAndOverride.getValue0(),
                      doseFormAndOverride == null ? null : doseFormAndOverride.getValue1(),
              kb,
              locale
      );
    }

    // Runs after the dosage step on the same line object, so it sees any dosage that was just set.
    PrescriptionLineHelper.QuantityAutoCalculation quantityAutoCalculation =
      PrescriptionLineHelper.autoCalculateQuantity(line, true, medicationsDatabase, prescriptionPadMetadataHelper, kb, locale, app);

    // A null result leaves the line's quantity unchanged.
    if (quantityAutoCalculation != null) {
      line.setQuantity(
        quantityAutoCalculation.quantity,
        quantityAutoCalculation.quantityValue,
        quantityAutoCalculation.quantityUnit,
        quantityAutoCalculation.quantityUnitCode
      );
    }
  }

  /* pageViewModel imperative semantics (input) - end */

  public final Consumer<? super String> consumeInput = input -> {
    // Input that arrives while no line is active is dropped.
    PrescriptionLineEditorController activeController = getActiveController();
    if (activeController == null) {
      return;
    }

    activeController.onInputReceived(input);
  };
}
