/*
 * Copies fields marked with InstanceState between an object and a Bundle, using reflection. Both
 * public methods walk from the object's runtime class up through each superclass and handle only
 * the fields declared on classes that hasInstanceState accepts. The declared type of each field
 * picks a Bundle getter or putter. BigDecimal is kept as a string, Date as epoch milliseconds,
 * File as an absolute path, Entity lists inside a ParcelableListOfSerializableWrapper, and maps as
 * a list of their values. Restoring sets the given APIClient on each restored Entity, and the save
 * and restore branches test types in the same order so each value is read back the way it was
 * written.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import android.app.Service;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.valvovex.apps.android.cyrenix.common.annotations.HasInstanceState;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** this class has methods to load and save an object to and from a bundle using an annotation based system*/
public class InstanceStateHelper {

    /**
     * Fills in any annotated fields of the specified object from a bundle.
     * @param bundle a bundle of values that respond to the specified annotations
     * @param o must be non-null, an object with fields to populate. This can be Activity, Fragment, or arbitrary object
     */
    public static void restoreInstanceState(Bundle bundle, Object o, APIClient apiClient) {
        // Nothing is changed on a null bundle, so every field keeps the value it already holds.
        if (bundle == null)
            return;

        // walk up the class hierarchy for Activity, Fragment, or Service
        Class<?> c = o.getClass();
        // The walk ends after Object, whose getSuperclass returns null, and each subclass is
        // handled before its superclass.
        while (c != null) {
            if (hasInstanceState(c)) {
                processAnnotationsForRestoringFields(o, c, bundle, apiClient);
            }
            c = c.getSuperclass();
        }
    }

    /**
     * Stores any annotated fields of the specified object to a bundle.
     *
     * @param bundle to populate; nothing is stored if null
     * @param o must be non-null
     */
    public static void saveInstanceState(Bundle bundle, Object o) {
        if (bundle == null)
            return;

        // walk up the class hierarchy for Activity, Fragment, or Service
        Class<?> c = o.getClass();
        while (c != null) {
            if (hasInstanceState(c)) {
                processAnnotationsForSavingFields(o, c, bundle);
            }
            c = c.getSuperclass();
        }
    }

    /**
     * Accepts any strict subclass of AppCompatActivity, androidx Fragment or Service, or any class
     * carrying HasInstanceState. For MyActivity extends BaseActivity extends AppCompatActivity,
     * both MyActivity and BaseActivity are accepted. AppCompatActivity itself is rejected, and so
     * are its own superclasses unless they carry the annotation.
     */
    private static boolean hasInstanceState(Class<?> c) {
        if (AppCompatActivity.class.isAssignableFrom(c) && !AppCompatActivity.class.equals(c))
            return true;
        else if (Fragment.class.isAssignableFrom(c) && !Fragment.class.equals(c))
            return true;
        else if (Service.class.isAssignableFrom(c) && !Service.class.equals(c))
            return true;
        else if (c.getAnnotation(HasInstanceState.class) != null)
            return true;

        return false;
    }

    /**
     * Reads only the fields declared on c, private ones included. Inherited fields are handled
     * when the caller's loop reaches the class that declares them.
     */
    private static void processAnnotationsForRestoringFields(Object o, Class<?> c, Bundle bundle, APIClient apiClient) {
        for (Field f : c.getDeclaredFields()) {
            InstanceState state = f.getAnnotation(InstanceState.class);
            if (state == null)
                continue;
            Class<?> type = f.getType();
            String key = getBundleKey(state, f);

            Object val = null;
            // A key that is missing or mapped to null leaves val null, but the field is still
            // written below. So an annotated field with no saved entry is reset to null, or to the
            // primitive default.
            if (bundle.get(key) != null) {
                // Order matters, because a type can pass several isAssignableFrom checks. Exact
                // types come first, then Parcelable, Entity, List and Map, with Serializable last
                // as the catch-all.
                if (String.class.equals(type))
                    val = bundle.getString(key);
                else if (String[].class.equals(type))
                    val = bundle.getStringArray(key);
                else if (int[].class.equals(type))
                    val = bundle.getIntArray(key);
                else if (long[].class.equals(type))
                    val = bundle.getLongArray(key);
                else if (Boolean.class.equals(type) || boolean.class.equals(type))
                    val = bundle.getBoolean(key);
                else if (Integer.class.equals(type) || int.class.equals(type))
                    val = bundle.getInt(key);
                else if (Long.class.equals(type) || long.class.equals(type))
                    val = bundle.getLong(key);
                else if (BigDecimal.class.equals(type))
                    val = new BigDecimal(bundle.getString(key));
                else if (Date.class.equals(type))
                    val = new Date(bundle.getLong(key));
                else if (File.class.equals(type)) {
                    String path = bundle.getString(key, null);
                    if (path != null)
                        val = new File(path);
                } else if (Parcelable.class.isAssignableFrom(type)) {
                    val = bundle.getParcelable(key);
                } else if (Entity.class.isAssignableFrom(type)) {
                    // An Entity that is also Parcelable takes the Parcelable branch above, so only
                    // a non-Parcelable Entity is read here, and it then gets the APIClient.
                    val = bundle.getSerializable(key);
                    if (val != null) {
                        ((Entity) val).setAPIClient(apiClient);
                    }
                } else if (List.class.isAssignableFrom(type)) {
                    // A null or Object.class elementType counts as not given and throws, because
                    // the element type alone picks the Bundle list getter.
                    Class<?> elementType = state.elementType();
                    if (elementType != null && elementType != Object.class) {
                        if (Parcelable.class.isAssignableFrom(elementType)) {
                            val = bundle.getParcelableArrayList(key);
                        } else if (Entity.class.isAssignableFrom(elementType)) {
                            // Entity lists are saved wrapped in a
                            // ParcelableListOfSerializableWrapper. Here the list is unwrapped, and
                            // each non-null Entity element gets the APIClient.
                            ParcelableListOfSerializableWrapper<Entity> parcelable = (ParcelableListOfSerializableWrapper<Entity>) bundle.getParcelable(key);
                            if (parcelable != null) {
                                val = parcelable.getList();
                                for (Object obj : (List<Object>) val) {
                                    if (obj != null) {
                                        if (obj instanceof Entity) {
                                            ((Entity) obj).setAPIClient(apiClient);
                                        }
                                    }
                                }
                            }
                        } else if (String.class.isAssignableFrom(elementType)) {
                            val = bundle.getStringArrayList(key);
                        } else if (Integer.class.isAssignableFrom(elementType)) {
                            val = bundle.getIntegerArrayList(key);
                        } else {
                            throw new IllegalArgumentException("do not know how to deserialize elements of type '" + elementType.getName() + "' for field '" + f.getName() + "'");
                        }
                    } else {
                        throw new IllegalArgumentException("instance state annotation for List field '" + f.getName() + "' must specify elementType");
                    }
                } else if (Map.class.isAssignableFrom(type)) {
                    // A keyType of Parcelable.class, or a valueType of MapKeyAware.class, counts
                    // as not given. Only the values were saved, so the map is rebuilt as a new
                    // HashMap keyed by each element's getKey(). For example, [a with key 1, b with
                    // key 2] becomes {1=a, 2=b}, and if two elements share a key the later one
                    // wins.
                    if (state.keyType() != Parcelable.class) {
                        if (state.valueType() != MapKeyAware.class) {
                            List<MapKeyAware> list = bundle.getParcelableArrayList(key);
                            if (list != null) {
                                val = new HashMap<Object, Object>();
                                for (MapKeyAware e : list) {
                                    ((Map<Object, Object>) val).put(e.getKey(), e);
                                }
                            }
                        } else {
                            throw new IllegalArgumentException("instance state annotation for Map field '" + f.getName() + "' must specify valueType");
                        }
                    } else {
                        throw new IllegalArgumentException("instance state annotation for Map field '" + f.getName() + "' must specify keyType");
                    }
                } else if (Serializable.class.isAssignableFrom(type)) {
                    val = bundle.getSerializable(key);
                } else {
                    throw new IllegalArgumentException("do not know how to deserialize field '" + f.getName() + "' of type '" + type.getName() + "'");
                }
            }

            // A primitive field cannot be set to null, so a missing entry becomes false, 0 or 0L.
            // For example, an int mCount with no saved entry is set to 0. Boxed and object fields
            // are set to null instead.
            if (val == null) {
                if (boolean.class.equals(type))
                    val = false;
                else if (int.class.equals(type))
                    val = 0;
                else if (long.class.equals(type))
                    val = 0L;
            }

            setFieldValue(f, o, val);
        }
    }

    /**
     * Each branch writes with the putter that matches the getter in
     * processAnnotationsForRestoringFields.
     */
    private static void processAnnotationsForSavingFields(Object o, Class<?> c, Bundle bundle) {
        for (Field f : c.getDeclaredFields()) {
            InstanceState state = f.getAnnotation(InstanceState.class);
            if (state == null)
                continue;
            Class<?> type = f.getType();
            String key = getBundleKey(state, f);

            // A null String, array, Parcelable or Serializable value is still put under its key.
            // On restore, bundle.get returns null for it and the field is set back to null. The
            // branches below skip null values and write no key.
            if (String.class.equals(type))
                bundle.putString(key, (String) getFieldValue(f, o));
            else if (String[].class.equals(type))
                bundle.putStringArray(key, (String[]) getFieldValue(f, o));
            else if (int[].class.equals(type))
                bundle.putIntArray(key, (int[]) getFieldValue(f, o));
            else if (long[].class.equals(type))
                bundle.putLongArray(key, (long[]) getFieldValue(f, o));
            else if (Boolean.class.equals(type) || boolean.class.equals(type)) {
                // Field.get returns primitives boxed, so this null check only matters for Boolean
                // fields, and the same holds for the Integer and Long branches.
                Boolean val = (Boolean) getFieldValue(f, o);
                if (val != null)
                    bundle.putBoolean(key, val);
            } else if (Integer.class.equals(type) || int.class.equals(type)) {
                Integer val = (Integer) getFieldValue(f, o);
                if (val != null)
                    bundle.putInt(key, val);
            } else if (Long.class.equals(type) || long.class.equals(type)) {
                Long val = (Long) getFieldValue(f, o);
                if (val != null)
                    bundle.putLong(key, val);
            } else if (BigDecimal.class.equals(type)) {
                BigDecimal val = (BigDecimal) getFieldValue(f, o);
                if (val != null)
                    bundle.putString(key, val.toString());
            } else if (Date.class.equals(type)) {
                Date val = (Date) getFieldValue(f, o);
                // Stored as milliseconds since the epoch. Restore rebuilds the Date with new
                // Date(long).
                if (val != null)
                    bundle.putLong(key, val.getTime());
            } else if (File.class.equals(type)) {
                File val = (File) getFieldValue(f, o);
                if (val != null)
                    bundle.putString(key, val.getAbsolutePath());
            } else if (Parcelable.class.isAssignableFrom(type)) {
                bundle.putParcelable(key, (Parcelable) getFieldValue(f, o));
            } else if (Entity.class.isAssignableFrom(type)) {
                Entity val = (Entity) getFieldValue(f, o);
                if (val != null) {
                    bundle.putSerializable(key, val);
                }
            } else if (List.class.isAssignableFrom(type)) {
                Class<?> elementType = state.elementType();
                if (elementType != null && elementType != Object.class) {
                    List<?> val = (List<?>) getFieldValue(f, o);
                    if (val != null) {
                        if (Parcelable.class.isAssignableFrom(elementType)) {
                            bundle.putParcelableArrayList(key, Utils.asArrayList(val));
                        } else if (Entity.class.isAssignableFrom(elementType)) {
                            // Entity lists are wrapped in a single Parcelable rather than stored
                            // as a list, and restore unwraps them with getParcelable.
                            bundle.putParcelable(key, new ParcelableListOfSerializableWrapper((List<? extends Entity>) val));
                        } else if (String.class.isAssignableFrom(elementType)) {
                            bundle.putStringArrayList(key, Utils.asArrayList(val));
                        } else if (Integer.class.isAssignableFrom(elementType)) {
                            bundle.putIntegerArrayList(key, Utils.asArrayList(val));
                        } else {
                            throw new IllegalArgumentException("do not know how to serialize elements of type '" + elementType.getName() + "' for field '" + f.getName() + "'");
                        }
                    }
                } else {
                    throw new IllegalArgumentException("instance state annotation for List field '" + f.getName() + "' must specify elementType");
                }
            } else if (Map.class.isAssignableFrom(type)) {
                // Unlike restore, this also rejects a null keyType or valueType. Only the map
                // values are stored, in iteration order, and the keys come back from each value's
                // getKey() on restore.
                if (state.keyType() != null && state.keyType() != Parcelable.class) {
                    if (state.valueType() != null && state.valueType() != MapKeyAware.class) {
                        Map<?, ?> val = (Map<?, ?>) getFieldValue(f, o);
                        if (val != null) {
                            bundle.putParcelableArrayList(key, Utils.asArrayList(new ArrayList<Object>(val.values())));
                        }
                    } else {
                        throw new IllegalArgumentException("instance state annotation for Map field '" + f.getName() + "' must specify valueType");
                    }
                } else {
                    throw new IllegalArgumentException("instance state annotation for Map field '" + f.getName() + "' must specify keyType");
                }
            } else if (Serializable.class.isAssignableFrom(type)) {
                // Catch-all for any other Serializable, null values included. It is reached only
                // after every more specific branch has failed.
                bundle.putSerializable(key, (Serializable) getFieldValue(f, o));
            } else {
                throw new IllegalArgumentException("do not know how to serialize field '" + f.getName() + "' of type '" + type.getName() + "'");
            }
        }
    }

    private static String getBundleKey(InstanceState state, Field f) {
        String key = state.bundleKey();
        // With no bundleKey given, the key is "com.valvovex.state." plus the field name. For
        // example, a field mOrder gets "com.valvovex.state.mOrder". A subclass and a superclass
        // field with the same name would share that key, and the superclass value, saved later,
        // wins.
        if (key == null || "".equals(key))
            key = "com.valvovex.state." + f.getName();
        return key;
    }

    /**
     * Makes private fields readable for the call and then turns access off again. An
     * IllegalAccessException is swallowed, so the caller gets null, and primitive values come back
     * boxed.
     */
    @SuppressWarnings("unchecked")
    private static <T> T getFieldValue(Field field, Object o) {
        field.setAccessible(true);
        T value = null;
        try {
            value = (T) field.get(o);
        } catch (IllegalAccessException e) { }
        field.setAccessible(false);
        return value;
    }

    /**
     * Only IllegalAccessException is swallowed. An IllegalArgumentException from Field.set, for
     * example a value that does not fit the field's type, reaches the caller.
     */
    private static void setFieldValue(Field field, Object o, Object value) {
        field.setAccessible(true);
        try {
            field.set(o, value);
        } catch (IllegalAccessException e) { }
        field.setAccessible(false);
    }

    /**
     * Has only static members, so instances are never created.
     */
    private InstanceStateHelper() { }
}
