/*
 * Prepares referral purposes for display: a sorted purpose list with a matching list of names,
 * plus sorted sub-purposes and their names keyed by purpose URI. sortPurposes orders a referral's
 * chosen purpose/sub-purpose entries by the sequence values of these purposes. It builds a
 * URI-to-sequence lookup on its first call and reuses it on every later call.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.models.IReferral;
import com.valvovex.apps.android.cyrenix.common.models.IReferralPurpose;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReferralPurposeData {
    /**
     * A shared instance whose fields all remain null.
     */
    public static final ReferralPurposeData EMPTY = new ReferralPurposeData();

    public List<IReferralPurpose> purposes;
    /**
     * Entry i holds the name of purposes entry i, so the two lists stay parallel. Both are sorted
     * by the purposes' natural ordering.
     */
    public List<String> purposesDisplayStrings;
    public Map<Uri, List<IReferralPurpose>> subPurposesByPurposeUri;
    public Map<Uri, List<String>> subPurposeDisplayStringsByPurposeUri;

    /**
     * These maps are filled lazily by the first sortPurposes call. Later changes to the public
     * purposes field do not reach them.
     */
    private Map<Uri, Integer> purposeSequencesByUri;
    private Map<Uri, Map<Uri, Integer>> subpurposeSequenceMapsByPurposeUri;

    public ReferralPurposeData() {
    }

    public ReferralPurposeData(List<IReferralPurpose> referralPurposes) {
        // With a null or empty input, every public field stays null. Purposes without sub-purposes
        // get no entry in either map.
        if (Utils.isEmptyList(referralPurposes)) return;

        purposes = new ArrayList<IReferralPurpose>(referralPurposes);
        Collections.sort(purposes);
        purposesDisplayStrings = new ArrayList<String>(purposes.size());
        subPurposesByPurposeUri = new HashMap<Uri, List<IReferralPurpose>>();
        subPurposeDisplayStringsByPurposeUri = new HashMap<Uri, List<String>>();

        for (IReferralPurpose p : purposes) {
            purposesDisplayStrings.add(p.getName());

            if (!Utils.isEmptyList(p.getSubPurposes())) {
                List<IReferralPurpose> sorted = new ArrayList<IReferralPurpose>(p.getSubPurposes());
                Collections.sort(sorted);
                subPurposesByPurposeUri.put(p.getURI(), sorted);

                List<String> sorted_strings = new ArrayList<String>(sorted.size());
                for (IReferralPurpose sp : sorted) {
                    sorted_strings.add(sp.getName());
                }
                subPurposeDisplayStringsByPurposeUri.put(p.getURI(), sorted_strings);
            }
        }
    }

    /**
     * Sorts the given list in place by purpose sequence, then by sub-purpose sequence, then by the
     * text of the names.
     */
    public void sortPurposes(List<IReferral.Default.Purpose> purposes) {
        if (purposeSequencesByUri == null) {
            purposeSequencesByUri = new HashMap<Uri, Integer>();
            subpurposeSequenceMapsByPurposeUri = new HashMap<Uri, Map<Uri, Integer>>();

            if (this.purposes != null) {
                for (IReferralPurpose purpose : this.purposes) {
                    // A missing sequence becomes 2147483646, one below Integer.MAX_VALUE.
                    // Unsequenced purposes therefore sort after sequenced ones but before entries
                    // whose purpose URI is null, which map to MAX_VALUE. For example, a purpose
                    // with sequence 1 comes before an unsequenced one, which comes before a null
                    // URI.
                    purposeSequencesByUri.put(purpose.getURI(), Utils.defaultValue(purpose.getSequence(), 2147483646));

                    if (!Utils.isEmptyList(purpose.getSubPurposes())) {
                        Map<Uri, Integer> subPurposeSequences = new HashMap<Uri, Integer>();
                        for (IReferralPurpose subPurpose : purpose.getSubPurposes()) {
                            // Sub-purpose sequences are stored as they are, including null, and
                            // the default is applied only when they are looked up.
                            subPurposeSequences.put(subPurpose.getURI(), subPurpose.getSequence());
                        }
                        subpurposeSequenceMapsByPurposeUri.put(purpose.getURI(), subPurposeSequences);
                    } else {
                        subpurposeSequenceMapsByPurposeUri.put(purpose.getURI(), Collections.<Uri, Integer>emptyMap());
                    }
                }
            }
        }

        Collections.sort(purposes, new Comparator<IReferral.Default.Purpose>() {
            @Override
            public int compare(IReferral.Default.Purpose lhs, IReferral.Default.Purpose rhs) {
                int lhs_purpose = resolvePurposeSequence(lhs.getPurposeUri());
                int rhs_purpose = resolvePurposeSequence(rhs.getPurposeUri());

                if (lhs_purpose < rhs_purpose) return -1;
                else if (lhs_purpose > rhs_purpose) return 1;
                else {
                    // A null purpose URI skips the map lookup and sorts last among entries with
                    // equal purpose rank.
                    int lhs_subpurpose = lhs.getPurposeUri() == null ? Integer.MAX_VALUE : resolveSubPurposeSequence(lhs.getPurposeUri(), lhs.getSubPurposeUri());
                    int rhs_subpurpose = rhs.getPurposeUri() == null ? Integer.MAX_VALUE : resolveSubPurposeSequence(rhs.getPurposeUri(), rhs.getSubPurposeUri());

                    if (lhs_subpurpose < rhs_subpurpose) return -1;
                    else if (lhs_subpurpose > rhs_subpurpose) return 1;
                    else {
                        // Entries with equal sequences are ordered by their purpose and
                        // sub-purpose names joined with "_", and a null joined string compares as
                        // the empty string.
                        String lhs_from_strings = PatientAccountHelper.buildReferralPurposeSubpurposeString(lhs.getPurpose(), lhs.getSubPurpose(), "_");
                        String rhs_from_strings = PatientAccountHelper.buildReferralPurposeSubpurposeString(rhs.getPurpose(), rhs.getSubPurpose(), "_");
                        return Utils.defaultString(lhs_from_strings, "").compareTo(Utils.defaultString(rhs_from_strings, ""));
                    }
                }
            }

            private int resolvePurposeSequence(Uri purposeUri) {
                if (purposeUri == null) return Integer.MAX_VALUE;

                Integer i = purposeSequencesByUri != null ? purposeSequencesByUri.get(purposeUri) : null;
                // A URI missing from the cached map gets the same 2147483646 default as a purpose
                // with no sequence.
                return Utils.defaultValue(i, 2147483646);
            }

            private int resolveSubPurposeSequence(Uri purposeUri, Uri subPurposeUri) {
                if (subPurposeUri == null) return Integer.MAX_VALUE;

                Map<Uri, Integer> subPurposeSequences = subpurposeSequenceMapsByPurposeUri.get(purposeUri);
                Integer i = subPurposeSequences != null ? subPurposeSequences.get(subPurposeUri) : null;
                return Utils.defaultValue(i, 2147483646);
            }
        });
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ReferralPurposeData{");
        sb.append("purposes=").append(purposes);
        sb.append(", purposesDisplayStrings=").append(purposesDisplayStrings);
        sb.append(", subPurposesByPurposeUri=").append(subPurposesByPurposeUri);
        sb.append(", subPurposeDisplayStringsByPurposeUri=").append(subPurposeDisplayStringsByPurposeUri);
        sb.append('}');
        return sb.toString();
    }
}
