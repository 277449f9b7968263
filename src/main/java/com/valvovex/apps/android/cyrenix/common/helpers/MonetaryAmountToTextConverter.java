package com.valvovex.apps.android.cyrenix.common.helpers;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Helper to convert a monetary amount into textual representation. E.g. 123.45 -> one hundred twenty-three dollars and 
 * forty-five cents. 
 */
public class MonetaryAmountToTextConverter {


    //region Fields and constants

    static final String HUNDRED = "hundred";
    static final String HUNDRED_CAPITALIZED = "Hundred";

    private static final String SPACE = " ";
    private static final String COMMA = ",";
    private static final String AND = "and";
    private static final String HYPHEN = "-";

    static final String[] ONES = {
    		"one", "two", "three", "four", "five",
            "six", "seven", "eight", "nine", "ten",
            "eleven", "twelve", "thirteen", "fourteen", "fifteen",
            "sixteen", "seventeen", "eighteen", "nineteen"
    };

    static final String[] ONES_CAPITALIZED = {
    		"One", "Two", "Three", "Four", "Five",
            "Six", "Seven", "Eight", "Nine", "Ten",
            "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen",
            "Sixteen", "Seventeen", "Eighteen", "Nineteen"
    };

    static final String[] TENS = {
    		"twenty", "thirty", "forty", "fifty", "sixty",
            "seventy", "eighty", "ninety"
    };

    static final String[] TENS_CAPITALIZED = {
    		"Twenty", "Thirty", "Forty", "Fifty", "Sixty",
            "Seventy", "Eighty", "Ninety"
    };

    static final String[] SCALES_USD = {
    		"thousand", "million", "billion", "trillion"
    };

    static final String[] SCALES_CAPITALIZED_USD = {
    		"Thousand", "Million", "Billion", "Trillion"
    };

    // Number of digits grouped under each scale word, starting at thousand.
    static final int[] SCALE_WIDTHS_USD = {
    		3, 3, 3, 3
    };

    static final String[] SCALES_INR = {
    		"thousand", "lakh", "crore", "thousand crore", "lakh crore", "crore crore"
    };

    static final String[] SCALES_CAPITALIZED_INR = {
    		"Thousand", "Lakh", "Crore", "Thousand Crore", "Lakh Crore", "Crore Crore"
    };

    static final int[] SCALE_WIDTHS_INR = {
    		2, 2, 3, 2, 2, 3
    };
    //endregion


    //region Constants

    private static final BigDecimal ONE_HUNDRED = new BigDecimal("100");

    //endregion


    //region Public methods
    
    /**
     * Converts the given amount into a textual representation
     * @param monetaryAmount    amount to be converted to text
     * @param withAnd           true to show "and" after "hundred" - E.g. "one hundred and twenty-three dollars".
     * @param withComma         true to show commas between the generated groups of words.
     * @param capitalize        true to capitalize each word, false for all lowercase 
     * @param monetarySymbolFirst true for "dollars xxx and cents xxx" instead of "xxx dollars and xxx cents"
     * @return the generated text representation of the given amount
     */
    public static String convert(BigDecimal monetaryAmount, boolean withAnd, boolean withComma, boolean capitalize, boolean monetarySymbolFirst) {

        return convert(monetaryAmount, withAnd, withComma, capitalize, monetarySymbolFirst, 
        		capitalize ? SCALES_CAPITALIZED_USD : SCALES_USD, SCALE_WIDTHS_USD, capitalize ? "Dollar" : "dollar", 
        				capitalize ? "Dollars" : "dollars", capitalize ? "Cent" : "cent", capitalize ? "Cents" : "cents");
    }

    /**
     * Converts the given amount into a textual representation
     * @param monetaryAmount    amount to be converted to text
     * @param withAnd           true to show "and" after "hundred" - E.g. "one hundred and twenty-three dollars".
     * @param withComma         true to show commas between the generated groups of words.
     * @param capitalize        true to capitalize each word, false for all lowercase
     * @param monetarySymbolFirst true for "dollars xxx and cents xxx" instead of "xxx dollars and xxx cents"
     * @param scales            Array of numeric scales - one thousand ... etc.  
     * @param scaleWidths       Width of each scale. Alternatively, number of digits in numbers to be grouped together on 
     *                          each scale, starting at scale 0.
     * @param dollar            Currency big unit, singular. E.g. dollar, rupee. 
     * @param dollars           Currency big unit, plural. E.g. dollars, rupees.
     * @param cent              Currency small unit, singular. E.g. cent, paise. 
     * @param cents             Currency small unit, plural. E.g. cents, paise. 
     * @return the generated text representation of the given amount
     */
    public static String convert(BigDecimal monetaryAmount, boolean withAnd, boolean withComma, boolean capitalize,
                                 boolean monetarySymbolFirst, String[] scales, int[] scaleWidths, String dollar, String dollars, 
                                 String cent, String cents) {

        return convert(monetaryAmount, withAnd, withComma, monetarySymbolFirst, AND, 
        		capitalize ? TENS_CAPITALIZED : TENS, capitalize ? ONES_CAPITALIZED : ONES, 
                capitalize ? HUNDRED_CAPITALIZED : HUNDRED, scales, scaleWidths, dollar, dollars, cent, cents);
    }

    //endregion


    //region Private methods

    private MonetaryAmountToTextConverter() {
    }

    /**
     * <p>Converts the given amount into a textual representation</p> 
     * 
     * @param monetaryAmount    amount to be converted to text
     * @param withAnd           true to show "and" after "hundred" - E.g. "one hundred and twenty-three dollars".
     * @param withComma         true to show commas between the generated groups of words.
     * @param monetarySymbolFirst true for "dollars xxx and cents xxx" instead of "xxx dollars and xxx cents"
     * @param andWord           Word used for "and".
     * @param tens              English words element for tens - twenty, thirty...
     * @param ones              English words element for ones - one, two ...
     * @param hundredWord       Word for hundred.
     * @param scales            Array of numeric scales - one thousand ... etc.  
     * @param scaleWidths       Width of each scale. Alternatively, number of digits in numbers to be grouped together on 
     *                          each scale, starting at scale 0.
     * @param dollar            Currency big unit, singular. E.g. dollar, rupee. 
     * @param dollars           Currency big unit, plural. E.g. dollars, rupees.
     * @param cent              Currency small unit, singular. E.g. cent, paise. 
     * @param cents             Currency small unit, plural. E.g. cents, paise. 
     * @return the generated text representation of the given amount
     */
    public static String convert(BigDecimal monetaryAmount, boolean withAnd, boolean withComma, 
    		boolean monetarySymbolFirst, String andWord, String[] tens, String[] ones, String hundredWord, 
            String[] scales, int[] scaleWidths, String dollar, String dollars, String cent, String cents) {

        if (monetaryAmount == null || monetaryAmount.compareTo(BigDecimal.ZERO) <= 0) {
            return "";
        }

        long dollarsPart = monetaryAmount.toBigInteger().longValue();
        long centsPart = monetaryAmount.remainder(BigDecimal.ONE)
                                       .multiply(ONE_HUNDRED)
                                       .setScale(0, RoundingMode.HALF_UP)
                                       .longValue();

        StringBuilder sb = new StringBuilder();

        // Convert dollars amount...
        if (dollarsPart > 0) {
        	
        	if (monetarySymbolFirst) {
        		sb.append(dollars).append(SPACE);
        	}
        	
            convert(dollarsPart, withAnd, withComma, andWord, tens, ones, hundredWord, scales, scaleWidths, sb);

            if (!monetarySymbolFirst) {
	            sb.append(SPACE)
	              .append(dollarsPart == 1 ? dollar : dollars);
            }
        }

        // Convert cents amount...
        if (centsPart > 0) {

            // If there was a dollars part, add "and" prefix
            if (sb.length() > 0) {
            	if(withComma) {
            		sb.append(COMMA);
            	}

                 
                 sb.append(SPACE)
                 .append(andWord)
                 .append(SPACE);
                 
            }
            
        	if (monetarySymbolFirst) {
        		sb.append(cents).append(SPACE);
        	}

            convert(centsPart, withAnd, withComma, andWord, tens, ones, hundredWord, scales, scaleWidths, sb);

            if (!monetarySymbolFirst) {
            	sb.append(SPACE)
            	.append(centsPart == 1 ? cent : cents);
            }
        }

        return sb.toString();
    }

    /**
     * @param f         value we're converting to english words
     * @param withAnd   true to show "and" after "hundred" - E.g. "one hundred and twenty-three".
     * @param withComma true to show commas between the generated groups of words.
     * @param andWord   Word used for "and".
     * @param tens      English words element for tens - twenty, thirty...
     * @param ones      English words element for ones - one, two ...
     * @param hundredWord       Word for hundred.
     * @param result    A string builder used to append the generated text
     */
    private static void convert(long f, boolean withAnd, boolean withComma, String andWord, 
    		String[] tens, String[] ones, String hundredWord, String[] scales, int[] scaleWidths, StringBuilder result) {

    	int scaleWidthIndex = resolveScaleWidthIndex(f, scaleWidths);
 
    	// We add words for each digit group in the number...:
        if (f < 20) {

            int index = (int) f - 1;
            if (index >= 0) {
                result.append(ones[index]);
            }
        }
        
        else if (f < 100) {

        	int tensVal = (int) f;
            int index = (tensVal / 10) - 2;
            if (index >= 0) {
                
                result.append(tens[index]);
                
                if (f % 10 != 0) {
                    result.append(HYPHEN)
                            .append(ones[(tensVal % 10) - 1]);
                }
            }
        }
        
        // Numbers of a thousand and above, or within a scale narrower than three digits, are split by scale:
        else if ((scaleWidthIndex != -1 && scaleWidths[scaleWidthIndex] < 3) || (f >= 1000)) {

            long scaleUnit = 1000;  // Represents a scale. E.g. 1000 is for Thousands. 1000000 is for millions...
            int scaleUnitIndex = 0;

            while (true) {
            	
                // Calculate next scale unit...
                long tentativeScaleUnit = scaleUnit * (int) Math.pow(10, scaleWidths[scaleUnitIndex]);

                // If the value is below the next scale unit, the current scale unit is the right one...
                if (f < tentativeScaleUnit) {
                    break;
                }
                
                scaleUnit = tentativeScaleUnit;

                scaleUnitIndex++;
            }
            
            long count = f / scaleUnit;
            
            // Recursively apply number conversion rules for the "1" (i.e. one) in one thousand...
            convert(count, withAnd, withComma, andWord, tens, ones, hundredWord, scales, scaleWidths, result);

            // Show scale word with leading space - i.e. thousand, million etc...
            result.append(SPACE)
                  .append(scales[scaleUnitIndex]);

            // Now process remainder per same logic (if any)...
            long remainder = f % scaleUnit;
            if (remainder != 0) {
            	if (withComma) {
            		result.append(COMMA);
            	}
            	result.append(SPACE);
            }
            
            // Recursively apply rules for the rest of the digits
            convert(remainder, withAnd, withComma, andWord, tens, ones, hundredWord, scales, scaleWidths, result);
        }
        
        // We come here only if all digits are to be treated as part of hundred.
        else {

            int index = (int) f / 100 - 1;
            result.append(ones[index])
                    .append(SPACE)
                    .append(hundredWord);

            long remaining = f % 100;
            if (remaining != 0) {
                if (withAnd) {
                    result.append(SPACE)
                          .append(andWord);
                }
                result.append(SPACE);
            }

            MonetaryAmountToTextConverter.convert(remaining, withAnd, withComma, andWord, tens, ones, hundredWord, scales, scaleWidths, result);
        }
    }

    private static int resolveScaleWidthIndex(long f, int[] scaleWidths) {

    	// Determine the scale index for the value of the number. E.g. with three-digit widths, 2000 gives 0 (i.e. Thousand) and 1000000 gives 1 (i.e. Million):
    	
    	if(f < 1000) {
    		return -1;
    	}
    	
    	int scaleIndex = 0;

    	int widthOfThisScale = 1;

    	long n = 1000;  // Start with Thousands
    	
    	while((f / n) >= 10) {
    		
    		if(scaleWidths[scaleIndex] <= widthOfThisScale) {
    			scaleIndex++;
    			widthOfThisScale = 1;
 
    		}
    		else {widthOfThisScale++;}
    		
    		n = n * 10;
    	}
    	
    	return scaleIndex;
    }
    //endregion

}
