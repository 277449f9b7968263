package com.valvovex.apps.android.cyrenix.common.helpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Splits a person's full name into titles, first, middle and last name. Leading words that match
 * one of the prefixes ("Dr", "Mrs.") are titles before the name and trailing words that match a
 * suffix ("Jr") titles after it; of the words left, the first is the first name, the last the last
 * name and those between the middle name. Prefixes and suffixes match without regard to case or a
 * final '.'.
 */
public class NameParser {

    private final String[] prefixes;
    private final String[] suffixes;

    private String firstName;
    private String middleName;
    private String lastName;
    private final List<String> titlesBefore = new ArrayList<>();

    public NameParser(String[] prefixes, String[] suffixes) {
        this.prefixes = prefixes != null ? prefixes : new String[0];
        this.suffixes = suffixes != null ? suffixes : new String[0];
    }

    /**
     * Parses the name, replacing the result of any earlier parse. Titles before the name are given
     * as they appear in the prefixes array. Blank text leaves every part null.
     */
    public void parse(String fullName) {
        firstName = null;
        middleName = null;
        lastName = null;
        titlesBefore.clear();

        if (fullName == null || fullName.trim().isEmpty()) {
            return;
        }

        List<String> words = new ArrayList<>(Arrays.asList(fullName.trim().split("[\\s,]+")));

        while (words.size() > 1) {
            String prefix = findMatch(words.get(0), prefixes);
            if (prefix == null) {
                break;
            }
            titlesBefore.add(prefix);
            words.remove(0);
        }

        while (words.size() > 1 && findMatch(words.get(words.size() - 1), suffixes) != null) {
            words.remove(words.size() - 1);
        }

        firstName = words.get(0);
        if (words.size() > 1) {
            lastName = words.get(words.size() - 1);
        }
        if (words.size() > 2) {
            middleName = Utils.join(words.subList(1, words.size() - 1), " ");
        }
    }

    private static String findMatch(String word, String[] candidates) {
        String normalizedWord = normalize(word);
        for (String candidate : candidates) {
            if (candidate != null && normalize(candidate).equals(normalizedWord)) {
                return candidate;
            }
        }
        return null;
    }

    private static String normalize(String word) {
        String lower = word.trim().toLowerCase(Locale.ROOT);
        return lower.endsWith(".") ? lower.substring(0, lower.length() - 1) : lower;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public List<String> getTitlesBefore() {
        return titlesBefore;
    }
}
