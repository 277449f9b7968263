package com.valvovex.apps.android.cyrenix.helpers;

import com.valvovex.apps.android.cyrenix.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * A helper class that allows resource ids to be looked up as string values.
 */
public class ResourceIdMap {

    public static final ResourceIdMap INSTANCE = new ResourceIdMap();

    private final Map<Integer, String> idToNameMap = new HashMap<>();

    /**
     * Unknown ids fall back to their decimal text, so an id of 42 with no R.id field yields "42".
     */
    public String getNameForId(int id) {
        String value = idToNameMap.get(id);
        return value == null ? String.valueOf(id) : value;
    }

    private ResourceIdMap() {
        // Uses reflection on R.id to map resource ids to their field names.
        Class idClass = R.id.class;
        // R.id fields are static, so get(null) reads them. If two fields share a value, the one
        // visited later replaces the earlier name.
        Field[] fields = idClass.getDeclaredFields();
        for (Field field : fields) {
            try {
                idToNameMap.put((Integer) field.get(null), field.getName());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
