/*
 * Validates a password field against limits read from integer and boolean resources. The
 * constructor loads the limits once and builds the one general error message that matches the
 * count rules in force. validate returns null for a valid or blank value. Otherwise it returns
 * either the whitespace message or that general message.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.content.Context;
import android.widget.EditText;

import com.valvovex.apps.android.cyrenix.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordValidator extends EditTextValidator {

    private static final Pattern REGEX_WHITESPACE = Pattern.compile("\\s");
    private static final Pattern REGEX_DIGIT = Pattern.compile("[0-9]");
    /**
     * Counts any character outside ASCII letters and digits, including whitespace and non-ASCII
     * letters.
     */
    private static final Pattern REGEX_NONALNUM = Pattern.compile("[^A-Za-z0-9]");

    private final int minLength;
    private final int maxLength;
    private final int minDigits;
    private final int minNonAlnum;
    private final boolean allowWhitspace;
    private final String noWhitespaceMessage;
    private final String invalidPasswordMessage;

    public PasswordValidator(EditText editText, Context context) {
        super(editText);

        minLength = context.getResources().getInteger(R.integer.password_minlength);
        maxLength = context.getResources().getInteger(R.integer.password_maxlength);
        minDigits = context.getResources().getInteger(R.integer.password_mindigits);
        minNonAlnum = context.getResources().getInteger(R.integer.password_minnonalnum);
        allowWhitspace = context.getResources().getBoolean(R.bool.password_allowwhitespace);

        noWhitespaceMessage = context.getString(R.string.error_password_no_whitespace);

        // Picks one of four messages depending on which count minima are positive. The format
        // arguments are always minLength and maxLength, followed by minDigits and/or minNonAlnum
        // as each applies.
        if (minDigits > 0) {
            if (minNonAlnum > 0) {
                invalidPasswordMessage = context.getString(R.string.error_password_invalid_min_digits_nonalnum,
                                                            minLength,
                                                            maxLength,
                                                            minDigits,
                                                            minNonAlnum);
            } else {
                invalidPasswordMessage = context.getString(R.string.error_password_invalid_min_digits,
                                                            minLength,
                                                            maxLength,
                                                            minDigits);
            }
        } else if (minNonAlnum > 0) {
            invalidPasswordMessage = context.getString(R.string.error_password_invalid_min_nonalnum,
                                                        minLength,
                                                        maxLength,
                                                        minNonAlnum);
        } else {
            invalidPasswordMessage = context.getString(R.string.error_password_invalid, minLength, maxLength);
        }
    }

    @Override
    public String validate(EditText editText) {
        CharSequence value = editText.getText().toString();

        // A blank value returns null, so an empty field is never reported by this validator.
        if (Utils.isNotBlank(value)) {
            final String password = value.toString();

            // Length is checked first and counts UTF-16 chars; both bounds are inclusive.
            if ((password.length() < minLength) ||
                    (password.length() > maxLength)) {
                return invalidPasswordMessage;
            }

            // Whitespace is the only failure that gets its own message; every other failure reuses
            // invalidPasswordMessage.
            if (!allowWhitspace && REGEX_WHITESPACE.matcher(password).find()) {
                return noWhitespaceMessage;
            }

            // For example, with minDigits 2 the password "abc1def!" has one digit, so validation
            // fails with invalidPasswordMessage.
            if (minDigits > 0) {
                int numDigits = countDigits(password);

                if (numDigits < minDigits) {
                    return invalidPasswordMessage;
                }
            }

            if (minNonAlnum > 0) {
                int numNonAlnum = countNonAlnum(password);

                if (numNonAlnum < minNonAlnum) {
                    return invalidPasswordMessage;
                }
            }
        }

        return null;
    }

    /**
     * Each find matches one ASCII digit, so the loop count equals the number of digits in the
     * password.
     */
    private int countDigits(final String password) {
        int count = 0;

        Matcher matcher = REGEX_DIGIT.matcher(password);
        while (matcher.find()) {
            count++;
        }

        return count;
    }

    /**
     * Counts the characters matched by REGEX_NONALNUM in the same way as countDigits.
     */
    private int countNonAlnum(final String password) {
        int count = 0;

        Matcher matcher = REGEX_NONALNUM.matcher(password);
        while (matcher.find()) {
            count++;
        }

        return count;
    }
}
