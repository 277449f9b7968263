/*
 * Lists the supported diagnostic classification schemes, each with a display name and a short
 * code.
 */
package com.valvovex.apps.android.cyrenix.common.models;

@SuppressWarnings({"unused", "WeakerAccess"})
public enum DiagnosticClassificationScheme {
  ICD_10_CM("ICD-10-CM", "icd10"),
  DSM_5("DSM-5", "dsm5")
  ;

  public final String displayName;
  public final String shortCode;

  DiagnosticClassificationScheme(String displayName, String shortCode) {
    this.displayName = displayName;
    this.shortCode = shortCode;
  }

  // Exact match on displayName only; shortCode is not consulted, and null or an unknown name
  // returns null.
  public static DiagnosticClassificationScheme forDisplayName(String displayName) {
    for (DiagnosticClassificationScheme enumValue : values()) {
      if (enumValue.displayName.equals(displayName)) {
        return enumValue;
      }
    }

    return null;
  }
}
