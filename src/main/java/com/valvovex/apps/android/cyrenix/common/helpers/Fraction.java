/*
 * Maps a decimal ratio to one of a fixed set of common fractions and its string resource. forValue
 * rounds the input to three places and returns the first constant, in declaration order, whose
 * primary or alternate three-digit value equals it.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import com.valvovex.apps.android.cyrenix.common.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Provides translation of decimal fractions to labels
 */
public enum Fraction
{
   /**
    * 1/10 = .100
    */
   FRACTION_1_10 (".100", R.string.fraction_1_10),
   /**
    * 1/9 = 0.111
    */
   FRACTION_1_9  (".111", R.string.fraction_1_9),
   /**
    * 1/8 = .125
    */
   FRACTION_1_8  (".125", R.string.fraction_1_8),
   /**
    * 1/7 = .143
    */
   FRACTION_1_7  (".143", R.string.fraction_1_7),
   /**
    * 1/6 = .167
    * 1/6 = .166
    */
   FRACTION_1_6  (".167", ".166", R.string.fraction_1_6),
   /**
    * 1/5 = .200
    */
   FRACTION_1_5  (".200", R.string.fraction_1_5),
   /**
    * 1/4 = .250
    */
   FRACTION_1_4  (".250", R.string.fraction_1_4),
   /**
    * 1/3 = .333
    */
   FRACTION_1_3  (".333", R.string.fraction_1_3),
   /**
    * 3/8 = .375
    */
   FRACTION_3_8  (".375", R.string.fraction_3_8),
   /**
    * 2/5 = .400
    */
   FRACTION_2_5  (".400", R.string.fraction_2_5),
   /**
    * 1/2 = .500
    */
   FRACTION_1_2  (".500", R.string.fraction_1_2),
   /**
    * 3/5 = .600
    */
   FRACTION_3_5  (".600", R.string.fraction_3_5),
   /**
    * 5/8 = .625
    */
   FRACTION_5_8  (".625", R.string.fraction_5_8),
   /**
    * 2/3 = .667
    * 2/3 = .666
    */
   FRACTION_2_3  (".667", ".666", R.string.fraction_2_3),
   /**
    * 3/4 = .750
    */
   FRACTION_3_4  (".750", R.string.fraction_3_4),
   /**
    * 4/5 = .800
    */
   FRACTION_4_5  (".800", R.string.fraction_4_5),
   /**
    * 5/6 = .833
    */
   FRACTION_5_6  (".833", R.string.fraction_5_6),
   /**
    * 7/8 = .875
    */
   FRACTION_7_8  (".875", R.string.fraction_7_8);

   /**
    * Three-place decimal compared against the rounded input.
    */
   public final BigDecimal value;
   /**
    * Alternate spelling for a fraction that may also arrive truncated, for example .666 for 2/3;
    * null when there is none.
    */
   public final BigDecimal secondValue;
   public final int resId;

   private Fraction(String value, int resId)
   {
      this(value, null, resId);
   }

   private Fraction(String value, String secondValue, int resId)
   {
      // Parsed from strings such as ".125", giving exact values with scale 3.
      this.value = new BigDecimal(value);
      this.secondValue = (secondValue != null ? new BigDecimal(secondValue) : null);
      this.resId = resId;
   }

   /**
    * Returns the fraction which rounds to be represented by the specified value; in case a fraction cannot be found which represents the value sufficiently, null is returned
    */
   public static Fraction forValue(BigDecimal value)
   {
      // Example: 0.1666 rounds half-up to 0.167 and returns FRACTION_1_6, while 0.45 becomes
      // 0.450, matches nothing and returns null.
      BigDecimal ratio = value.setScale(3, RoundingMode.HALF_UP);
      for (final Fraction f : Fraction.values())
      {
         // compareTo ignores scale, so 0.5, rounded to 0.500, matches .500; the integer part is
         // not removed, so 1.5 never matches.
         if (f.value.compareTo(ratio) == 0)
         {
            return f;
         }
         if (f.secondValue != null && f.secondValue.compareTo(ratio) == 0)
         {
            return f;
         }
      }

      // Null for any value with no entry, including 0 and anything of 1 or more.
      return null;
   }
}
