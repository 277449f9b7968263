/*
 * Base for view controllers that show one video-call participant. The constructor subscribes to an
 * incoming stream of optional participants. For each value it starts video rendering on a present
 * participant, records the value through setLatestParticipant and republishes it into a
 * BehaviorSubject. Every public stream is derived from that subject: an absent participant maps to
 * a fixed default, and a present one is followed through its own stream via switchMap, so a
 * resubscribing view gets the current participant replayed.
 */
package com.cyrenix.app.viewmodels.controllers.common.videoconsultation;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.ViewModelDelegate;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.views.controllers.ViewControllerBase;
import com.cyrenix.app.appsupport.videoconferencing.Participant;
import com.cyrenix.app.appsupport.videoconferencing.VideoControlData;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

public abstract class ParticipantViewController extends ViewControllerBase {

    /**
     * The BehaviorSubject replays the latest value to each new subscriber; before the source first
     * emits, the derived streams emit nothing.
     */
    protected final BehaviorSubject<Optional<? extends Participant>> participant = BehaviorSubject.create();

    public Observable<Boolean> showIndicators() {
        return participant.map(RxUtils.FUNCTION_PRESENT);
    }

    /**
     * Emits false when no participant is present or it has no VideoControlData; otherwise it
     * follows that data's streaming flag until the next participant value replaces it.
     */
    public Observable<Boolean> isStreamingVideo() {

        return participant.switchMap(new Function<Optional<? extends Participant>, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> apply(Optional<? extends Participant> participant) {
                if (!participant.isPresent()) {
                    return Observable.just(false);
                }

                VideoControlData videoControlData = participant.get().getVideoControlData();
                if (videoControlData == null) {
                    return Observable.just(false);
                }

                return videoControlData.isStreaming();
            }
        });
    }

    /**
     * An absent participant counts as muted (true), while the other flags default to false.
     */
    public Observable<Boolean> muted() {
        return participant.switchMap(new Function<Optional<? extends Participant>, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> apply(Optional<? extends Participant> participant) {
                if (!participant.isPresent()) {
                    return Observable.just(true);
                }

                return participant.get().muted();
            }
        });
    }

    public Observable<Boolean> videoEnabled() {
        return participant.switchMap(new Function<Optional<? extends Participant>, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> apply(Optional<? extends Participant> participant) {
                if (!participant.isPresent()) {
                    return Observable.just(false);
                }

                return participant.get().sharingVideo();
            }
        });
    }

    /**
     * Uses map rather than switchMap because each emission yields one value; a null
     * getVideoControlData() becomes absent.
     */
    public Observable<Optional<VideoControlData>> videoControlData() {
        return participant.map(new Function<Optional<? extends Participant>, Optional<VideoControlData>>() {
            @Override
            public Optional<VideoControlData> apply(Optional<? extends Participant> producer) {
                if (!producer.isPresent()) {
                    return Optional.absent();
                }

                return Optional.fromNullable(producer.get().getVideoControlData());
            }
        });
    }

    /**
     * NONE is the value for both no participant and any unrecognised level.
     */
    public enum NetworkQualitylevel {NONE,ONE,TWO,THREE,FOUR,FIVE}

    public Observable<NetworkQualitylevel> networkQualityLevel() {

        return participant.switchMap(new Function<Optional<? extends Participant>, Observable<NetworkQualitylevel>>() {
            @Override
            public Observable<NetworkQualitylevel> apply(Optional<? extends Participant> participant) {
                if (!participant.isPresent()) {
                    return Observable.just(NetworkQualitylevel.NONE);
                }

                return participant.get().networkQualityLevel().map(new Function<Integer, NetworkQualitylevel>() {
                    @Override
                    public NetworkQualitylevel apply(Integer value) {
                        // Only 1 to 5 map to a level: 3 gives THREE, while 0, -1 or 6 give NONE.
                        switch (value) {
                            case 1:
                                return NetworkQualitylevel.ONE;
                            case 2:
                                return NetworkQualitylevel.TWO;
                            case 3:
                                return NetworkQualitylevel.THREE;
                            case 4:
                                return NetworkQualitylevel.FOUR;
                            case 5:
                                return NetworkQualitylevel.FIVE;
                            default:
                                return NetworkQualitylevel.NONE;
                        }
                    }
                });
            }
        });
    }

    // Input handlers

    protected Participant latestParticipant;

    /**
     * Package-private, so only classes in this package can call it; the source subscription is
     * registered with addDisposable.
     */
    ParticipantViewController(CyreNixApplication app, ViewModelDelegate delegate, Observable<Optional<? extends Participant>> participant) {
        super(app, delegate);

        addDisposable(
                participant.subscribe(new Consumer<Optional<? extends Participant>>() {
                    @Override
                    public void accept(Optional<? extends Participant> optional) {
                        if (optional.isPresent()) {
                            // Runs on every emission, so re-emitting the same participant calls
                            // startVideoRendering again.
                            optional.get().startVideoRendering();
                        }
                        // latestParticipant is updated before the subject emits, so code that
                        // reacts to the new value reads the matching participant. If the source
                        // emits synchronously, this runs before subclass field initializers.
                        setLatestParticipant(optional.orNull());

                        ParticipantViewController.this.participant.onNext(optional);
                    }
                })
        );
    }

    /**
     * Receives null for an absent participant. Subclasses override this to keep a typed copy and
     * call super so that latestParticipant stays current.
     */
    protected void setLatestParticipant(Participant latestParticipant) {
        this.latestParticipant = latestParticipant;
    }

}
