package com.cyrenix.app.db.medications.sqlite.automata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fuzzy lookup of a word in a dictionary: every dictionary word within a given Levenshtein
 * distance of the word is reported once. The dictionary is walked in sorted order while the rows of
 * the edit distance table (the states of the Levenshtein automaton) are kept for the common prefix
 * of neighbouring words, and a prefix whose row already exceeds the distance skips every word that
 * starts with it.
 */
public class Automata {

    public interface MatchFoundDelegate {
        void onMatchFound(String match);
    }

    /**
     * Sorted, distinct view of a list of words. The list need not be sorted: the medication stems
     * are read without an order by.
     */
    public static class StringListDictionaryLookup {
        private final List<String> words;

        public StringListDictionaryLookup(List<String> words) {
            List<String> sorted = new ArrayList<>(words);
            Collections.sort(sorted);
            this.words = new ArrayList<>(sorted.size());
            for (String word : sorted) {
                if (word != null && (this.words.isEmpty() || !this.words.get(this.words.size() - 1).equals(word))) {
                    this.words.add(word);
                }
            }
        }

        int size() {
            return words.size();
        }

        String get(int index) {
            return words.get(index);
        }

        /**
         * Index of the first word at or after index that does not start with prefix.
         */
        int indexAfterPrefix(String prefix, int index) {
            int low = index;
            int high = words.size();
            while (low < high) {
                int mid = (low + high) >>> 1;
                String word = words.get(mid);
                if (word.startsWith(prefix) || word.compareTo(prefix) < 0) {
                    low = mid + 1;
                } else {
                    high = mid;
                }
            }
            return low;
        }
    }

    public static void findAllMatches(String word, int maxDistance, StringListDictionaryLookup lookup, MatchFoundDelegate delegate) {
        if (word == null || lookup.size() == 0) {
            return;
        }
        final int n = word.length();
        // rows[k] is the edit distance row after the first k characters of the current word
        List<int[]> rows = new ArrayList<>();
        int[] first = new int[n + 1];
        for (int j = 0; j <= n; j++) {
            first[j] = j;
        }
        rows.add(first);
        String previous = "";
        int index = 0;
        while (index < lookup.size()) {
            String candidate = lookup.get(index);
            // keep the rows of the prefix shared with the previous word
            int common = 0;
            int limit = Math.min(previous.length(), Math.min(candidate.length(), rows.size() - 1));
            while (common < limit && previous.charAt(common) == candidate.charAt(common)) {
                common++;
            }
            while (rows.size() > common + 1) {
                rows.remove(rows.size() - 1);
            }
            boolean pruned = false;
            for (int k = common; k < candidate.length(); k++) {
                int[] row = step(rows.get(k), word, candidate.charAt(k));
                rows.add(row);
                if (min(row) > maxDistance) {
                    // no word starting with this prefix can match
                    index = lookup.indexAfterPrefix(candidate.substring(0, k + 1), index);
                    previous = candidate.substring(0, k + 1);
                    pruned = true;
                    break;
                }
            }
            if (pruned) {
                continue;
            }
            if (rows.get(candidate.length())[n] <= maxDistance) {
                delegate.onMatchFound(candidate);
            }
            previous = candidate;
            index++;
        }
    }

    private static int[] step(int[] row, String word, char c) {
        int[] next = new int[row.length];
        next[0] = row[0] + 1;
        for (int j = 1; j < row.length; j++) {
            int cost = word.charAt(j - 1) == c ? 0 : 1;
            next[j] = Math.min(Math.min(next[j - 1] + 1, row[j] + 1), row[j - 1] + cost);
        }
        return next;
    }

    private static int min(int[] row) {
        int result = row[0];
        for (int value : row) {
            result = Math.min(result, value);
        }
        return result;
    }
}
