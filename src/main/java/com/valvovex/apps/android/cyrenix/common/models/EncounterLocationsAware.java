/*
 * Gives encounters and location transfers one shared view of three location levels, each a
 * location plus a free-text detail, along with an encounter type. Two adapters wrap an
 * IPatientEncounter or an IPatientEncounterLocationTransfer. Reads are forwarded to the wrapped
 * object. Writes reach it only when it is the Default implementation, and otherwise do nothing.
 * Helpers.isEncounterLocationsAwareInLocation compares any such view, level by level, against the
 * first three places of an IEncounterLocation.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;

import java.util.List;

public interface EncounterLocationsAware {
    EncounterLocation getLocation1();

    EncounterLocation getLocation2();

    EncounterLocation getLocation3();

    String getLocation1Detail();

    String getLocation2Detail();

    String getLocation3Detail();

    /**
     * Part of the view so callers can tell the encounter type of a transfer or an encounter
     * without knowing which adapter they hold.
     */
    IPatientEncounter.Type getType();

    void setLocation1(EncounterLocation location);

    void setLocation2(EncounterLocation location);

    void setLocation3(EncounterLocation location);

    void setLocation1Detail(String detail);

    void setLocation2Detail(String detail);

    void setLocation3Detail(String detail);

    /**
     * Adapts a location transfer by exposing its destination ("to") locations and details as
     * levels one to three; the source side of the transfer is not reachable through this view.
     */
    class IPatientEncounterLocationTransferEncounterLocationsAware implements EncounterLocationsAware {
        private final IPatientEncounterLocationTransfer transfer;

        public IPatientEncounterLocationTransferEncounterLocationsAware(IPatientEncounterLocationTransfer transfer) {
            this.transfer = transfer;
        }

        /**
         * A fixed value: every transfer reports Inpatient, whatever the wrapped transfer holds.
         */
        public IPatientEncounter.Type getType() {
            return IPatientEncounter.Type.Inpatient;
        }

        public EncounterLocation getLocation1() {
            return transfer.getToLocation1();
        }

        public String getLocation1Detail() {
            return transfer.getToLocation1Detail();
        }

        public EncounterLocation getLocation2() {
            return transfer.getToLocation2();
        }

        public String getLocation2Detail() {
            return transfer.getToLocation2Detail();
        }

        public EncounterLocation getLocation3() {
            return transfer.getToLocation3();
        }

        public String getLocation3Detail() {
            return transfer.getToLocation3Detail();
        }

        /**
         * Each setter in this adapter writes through only when the transfer is
         * IPatientEncounterLocationTransfer.Default; for any other implementation the call has no
         * effect and the getters keep returning the old value.
         */
        public void setLocation1(EncounterLocation location) {
            if (transfer instanceof IPatientEncounterLocationTransfer.Default) {
                ((IPatientEncounterLocationTransfer.Default) transfer).setToLocation1(location);
            }
        }

        public void setLocation1Detail(String detail) {
            if (transfer instanceof IPatientEncounterLocationTransfer.Default) {
                ((IPatientEncounterLocationTransfer.Default) transfer).setToLocation1Detail(detail);
            }
        }

        public void setLocation2(EncounterLocation location) {
            if (transfer instanceof IPatientEncounterLocationTransfer.Default) {
                ((IPatientEncounterLocationTransfer.Default) transfer).setToLocation2(location);
            }
        }

        public void setLocation2Detail(String detail) {
            if (transfer instanceof IPatientEncounterLocationTransfer.Default) {
                ((IPatientEncounterLocationTransfer.Default) transfer).setToLocation2Detail(detail);
            }
        }

        public void setLocation3(EncounterLocation location) {
            if (transfer instanceof IPatientEncounterLocationTransfer.Default) {
                ((IPatientEncounterLocationTransfer.Default) transfer).setToLocation3(location);
            }
        }

        public void setLocation3Detail(String detail) {
            if (transfer instanceof IPatientEncounterLocationTransfer.Default) {
                ((IPatientEncounterLocationTransfer.Default) transfer).setToLocation3Detail(detail);
            }
        }

        public String toString() {
            return "IPatientEncounterLocationTransferEncounterLocationsAware{" +
                    "transfer=" + transfer +
                    '}';
        }
    }

    /**
     * Adapts an encounter directly; unlike the transfer adapter, the type comes from the wrapped
     * encounter rather than being fixed.
     */
    class IPatientEncounterEncounterLocationsAware implements EncounterLocationsAware {
        private final IPatientEncounter encounter;

        public IPatientEncounterEncounterLocationsAware(IPatientEncounter encounter) {
            this.encounter = encounter;
        }

        public IPatientEncounter.Type getType() {
            return encounter.getType();
        }

        public EncounterLocation getLocation1() {
            return encounter.getLocation1();
        }

        public String getLocation1Detail() {
            return encounter.getLocation1Detail();
        }

        public EncounterLocation getLocation2() {
            return encounter.getLocation2();
        }

        public String getLocation2Detail() {
            return encounter.getLocation2Detail();
        }

        public EncounterLocation getLocation3() {
            return encounter.getLocation3();
        }

        public String getLocation3Detail() {
            return encounter.getLocation3Detail();
        }

        /**
         * As in the transfer adapter, each setter here changes the encounter only when it is
         * IPatientEncounter.Default and is otherwise a no-op.
         */
        public void setLocation1(EncounterLocation location) {
            if (encounter instanceof IPatientEncounter.Default) {
                ((IPatientEncounter.Default) encounter).setLocation1(location);
            }
        }

        public void setLocation1Detail(String detail) {
            if (encounter instanceof IPatientEncounter.Default) {
                ((IPatientEncounter.Default) encounter).setLocation1Detail(detail);
            }
        }

        public void setLocation2(EncounterLocation location) {
            if (encounter instanceof IPatientEncounter.Default) {
                ((IPatientEncounter.Default) encounter).setLocation2(location);
            }
        }

        public void setLocation2Detail(String detail) {
            if (encounter instanceof IPatientEncounter.Default) {
                ((IPatientEncounter.Default) encounter).setLocation2Detail(detail);
            }
        }

        public void setLocation3(EncounterLocation location) {
            if (encounter instanceof IPatientEncounter.Default) {
                ((IPatientEncounter.Default) encounter).setLocation3(location);
            }
        }

        public void setLocation3Detail(String detail) {
            if (encounter instanceof IPatientEncounter.Default) {
                ((IPatientEncounter.Default) encounter).setLocation3Detail(detail);
            }
        }

        public String toString() {
            return "IPatientEncounterEncounterLocationsAware{" +
                    "encounter=" + encounter +
                    '}';
        }
    }

    /**
     * Holder for static checks only; the private constructor keeps it from being instantiated.
     */
    class Helpers {

        private Helpers() {
        }

        /**
         * Returns true only when all three levels match the location's first three places,
         * checking the type URI and then the description for each level and returning false at the
         * first mismatch.
         */
        public static boolean isEncounterLocationsAwareInLocation(final EncounterLocationsAware encounterLocationsAware, final IEncounterLocation encounterLocation) {

            final List<? extends IEncounterLocation.IPlace> places = encounterLocation.getPlaces();
            // A location with no places never matches, even if the view has no levels set either.
            if (Utils.isEmptyList(places)) {
                return false;
            }

            final IEncounterLocation.IPlace place1 = places.get(0);
            // Missing second or third places become null, so a location with one place is compared
            // as if its later places had a null type URI and a null description.
            final IEncounterLocation.IPlace place2 = places.size() > 1 ? places.get(1) : null;
            final IEncounterLocation.IPlace place3 = places.size() > 2 ? places.get(2) : null;

            // A null level-one location is compared as null rather than calling toUri on it; the
            // same guard is used for levels two and three.
            if (!Utils.areObjectsEqual(place1.getTypeURI(), encounterLocationsAware.getLocation1() != null ? encounterLocationsAware.getLocation1().toUri() : null, true)) {
                return false;
            }
            // Both descriptions pass through Utils.nullIfBlank before comparison, so the place
            // description and the view's detail are normalised the same way on each level.
            if (!Utils.areStringsEqual(Utils.nullIfBlank(place1.getDescription()), Utils.nullIfBlank(encounterLocationsAware.getLocation1Detail()), false, false, true)) {
                return false;
            }

            if (!Utils.areObjectsEqual(place2 != null ? place2.getTypeURI() : null, encounterLocationsAware.getLocation2() != null ? encounterLocationsAware.getLocation2().toUri() : null, true)) {
                return false;
            }
            if (!Utils.areStringsEqual(place2 != null ? Utils.nullIfBlank(place2.getDescription()) : null, Utils.nullIfBlank(encounterLocationsAware.getLocation2Detail()), false, false, true)) {
                return false;
            }

            if (!Utils.areObjectsEqual(place3 != null ? place3.getTypeURI() : null, encounterLocationsAware.getLocation3() != null ? encounterLocationsAware.getLocation3().toUri() : null, true)) {
                return false;
            }
            if (!Utils.areStringsEqual(
                    place3 != null ? Utils.nullIfBlank(place3.getDescription()) : null,
                    Utils.nullIfBlank(encounterLocationsAware.getLocation3Detail()),
                    false, false, true)
                    ) {
                return false;
            }

            // Reached only after all six comparisons, type and detail for each of the three
            // levels, have passed.
            return true;
        }

    }
}
