/*
 * Coordinates a set of patient photo thumbnail controllers that share one selection mode and one
 * label-editing slot. For each controller, addControllerForPhotoWrapper collects its
 * enter-selection and selected streams without subscribing to them. It also starts forwarding
 * label-edit and photo-update events straight away. observeGroup must be called after every
 * controller is added, because it merges and combines the collections as they are at that moment.
 * The selected photos are kept in selectedPhotoWrappers, which changes only while observeGroup's
 * subscriptions are active.
 */
package com.valvovex.apps.android.cyrenix.views.helpers;

import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientPhotoWrapper;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientPhotoThumbnailViewController;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class PatientPhotoThumbnailViewControllerGroupHelper extends SimpleCompositeDisposableWrapper {

    /**
     * Selected photos in the order they were selected; added and removed by the selected-stream
     * side effects and emptied whenever selection mode is left.
     */
    private final List<ServicePatientPhotoWrapper> selectedPhotoWrappers = new ArrayList<>();

    private final Collection<Observable<Object>> enterSelectionModeRequestObservables = new ArrayList<>();
    private final Collection<Observable<Boolean>> photoSelectedObservables = new ArrayList<>();
    private final PublishSubject<ServicePatientPhotoWrapper> photoUpdates = PublishSubject.create();

    private final BehaviorSubject<Boolean> selectionModeEntered = BehaviorSubject.createDefault(false);
    private final BehaviorSubject<PatientPhotoThumbnailViewController> selectionModeEnteredForController = BehaviorSubject.create();
    private final PublishSubject<Object> forceCancelPhotoLabelEditingSignals = PublishSubject.create();

    public void addControllerForPhotoWrapper(final PatientPhotoThumbnailViewController controller, final ServicePatientPhotoWrapper photoWrapper) {
        // The doOnNext side effect only runs once observeGroup subscribes; it marks the requesting
        // controller as selected before the group enters selection mode.
        this.enterSelectionModeRequestObservables.add(
            controller.enterSelectionModeRequests().doOnNext( signal -> controller.setSelected(true) )
        );

        // distinctUntilChanged keeps a repeated true from adding the same wrapper twice: true,
        // true, false gives one add and one remove.
        this.photoSelectedObservables.add(
            controller.selected()
            .distinctUntilChanged()
            .doOnNext(selected -> {
                if (selected) {
                    this.selectedPhotoWrappers.add(photoWrapper);
                } else {
                    // List.remove drops the first equal element, so the list stays consistent as
                    // long as each wrapper was added only once.
                    this.selectedPhotoWrappers.remove(photoWrapper);
                }
            })
        );

        // Announces which controller started label editing, so
        // getForceCancelPhotoLabelEditingSignalsForController can tell every other controller to
        // stop editing.
        this.addDisposable(
            controller.editLabelModeEntered().subscribe( event -> this.selectionModeEnteredForController.onNext(controller) )
        );

        this.addDisposable(
            controller.updatedPhotos().subscribe( updatedPhotoWrapper -> this.photoUpdates.onNext(updatedPhotoWrapper) )
        );

        // The controller is disposed together with this helper.
        this.addDisposable(controller);
    }

    @Override
    public void clear() {
        // Also drops the collected streams and the selection, so a new set of controllers can be
        // added and observeGroup called again.
        super.clear();
        this.enterSelectionModeRequestObservables.clear();
        this.photoSelectedObservables.clear();
        this.selectedPhotoWrappers.clear();
    }

    public void enterSelectionMode() {
        this.selectionModeEntered.onNext(true);
    }

    public void forceCancelPhotoLabelEditing() {
        this.forceCancelPhotoLabelEditingSignals.onNext(RxUtils.SIGNAL);
    }

    public Observable<Object> forceCancelPhotoLabelEditingSignals() {
        return this.forceCancelPhotoLabelEditingSignals.hide();
    }

    /**
     * Each controller receives every global cancel signal plus edit-mode entries from other
     * controllers. With A and B, A entering edit mode emits on B's stream only.
     */
    public Observable<Object> getForceCancelPhotoLabelEditingSignalsForController(final PatientPhotoThumbnailViewController controller) {
        return Observable.merge(
            this.forceCancelPhotoLabelEditingSignals,
            this.selectionModeEnteredForController.filter(otherController -> otherController != controller)
        );
    }

    public List<ServicePatientPhotoWrapper> getSelectedPhotoWrappers() {
        // A read-only view over the live list, so it reflects later selection changes.
        return Collections.unmodifiableList(this.selectedPhotoWrappers);
    }

    public void leaveSelectionMode() {
        this.selectionModeEntered.onNext(false);
    }

    public void observeGroup() {
        // A request from any controller enters selection mode and cancels any label editing in
        // progress.
        this.addDisposable(
            Observable.merge(this.enterSelectionModeRequestObservables)
            .subscribe(signal -> {
                this.selectionModeEntered.onNext(true);
                this.forceCancelPhotoLabelEditingSignals.onNext(RxUtils.SIGNAL);
            })
        );

        // Leave selection mode once no photo is selected any more
        this.addDisposable(
            Observable.combineLatest(
                this.photoSelectedObservables,
                    (values) -> {
                    // combineLatest emits only after every controller has reported at least once;
                    // it yields true only when all values are false. [false, false] gives true and
                    // leaves selection mode; [true, false] gives false and is filtered out. With
                    // no controllers the combined stream completes at once.
                    for (final Object value : values) {
                        if ((Boolean)value) {
                            return false;
                        }
                    }

                    return true;
                },
                1
            )
            .filter(RxUtils.PREDICATE_TRUE)
            .subscribe( noneSelected -> this.selectionModeEntered.onNext(false) )
        );

        // selectionModeEntered is a BehaviorSubject, so this subscription immediately receives the
        // current value, false by default, and clears the list. Entering the mode cancels label
        // editing, and leaving it empties the selection.
        this.addDisposable(
            this.selectionModeEntered.subscribe(selectionModeEntered -> {
                if (selectionModeEntered) {
                    this.forceCancelPhotoLabelEditingSignals.onNext(RxUtils.SIGNAL);
                } else {
                    this.selectedPhotoWrappers.clear();
                }
            })
        );
    }

    public Observable<ServicePatientPhotoWrapper> photoUpdates() {
        return this.photoUpdates.hide();
    }

    public Observable<Boolean> selectionModeEntered() {
        return this.selectionModeEntered.hide();
    }

    @Override
    protected void onDispose() {
        super.onDispose();
        // Completing the subjects ends the streams handed out by the public accessors.
        this.photoUpdates.onComplete();
        this.selectionModeEntered.onComplete();
        this.selectionModeEnteredForController.onComplete();
        this.forceCancelPhotoLabelEditingSignals.onComplete();
    }
}
