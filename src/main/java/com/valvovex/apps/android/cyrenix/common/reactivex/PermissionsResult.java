/*
 * Keeps a map from permission name to grant code, built from two parallel arrays, and answers
 * whether permissions were granted or denied.
 */
package com.valvovex.apps.android.cyrenix.common.reactivex;

import java.util.HashMap;
import java.util.Map;

public class PermissionsResult {

    private Map<String, Integer> resultsMap = new HashMap<>();

    /**
     * Needs grantResults at least as long as permissions; a repeated name keeps its last code.
     */
    PermissionsResult(String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            resultsMap.put(permissions[i], grantResults[i]);
        }
    }

    /**
     * Returns true for an empty map.
     */
    public boolean isAllGranted() {
        for (String key : resultsMap.keySet()) {
            if (!isGranted(key)) {
                return false;
            }
        }
        return true;
    }

    /**
     * -1 and 0 are Android's denied and granted codes; a permission not in the map is neither.
     */
    public boolean isDenied(String permission) {
        return resultsMap.get(permission) != null && resultsMap.get(permission) == -1;
    }

    public boolean isGranted(String permission) {
        return resultsMap.get(permission) != null && resultsMap.get(permission) == 0;
    }
}
