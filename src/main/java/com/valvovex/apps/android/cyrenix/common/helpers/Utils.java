package com.valvovex.apps.android.cyrenix.common.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.BulletSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.arch.core.util.Function;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.TemplateParameter;
import com.valvovex.apps.android.cyrenix.common.models.ValueWithUnit;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedModel;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;
import com.valvovex.client.rest.exception.APIClientException;

import org.joda.time.Duration;
import org.joda.time.Period;
import org.joda.time.format.ISOPeriodFormat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import io.reactivex.Completable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.BiFunction;

/**
 * Static helpers shared by the app and its common module: null and blank handling, collections,
 * URIs and URNs, dates, numbers, Parcel and Bundle values, REST error entities, files and data
 * URIs, small view helpers and logging. The app's helpers.Utils extends this class.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class Utils {

    private static final String TAG_LOGGING = "cyrenix.log.general";

    /**
     * Protected so helpers.Utils can extend this static helper set.
     */
    protected Utils() {
    }

    // ***************************** constants  ***************************

    public static final Type TYPE_GENERICARRAY = new TypeToken<List<Object>>() {}.getType();

    public static final Type TYPE_GENERICMAP = new TypeToken<Map<String, Object>>() {}.getType();

    public static final Type TYPE_STRINGLIST = new TypeToken<List<String>>() {}.getType();

    /**
     * Template parameters and android Uris go through their own adapters.
     */
    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(TemplateParameter.class, TemplateParameter.TYPE_ADAPTER)
            .registerTypeHierarchyAdapter(Uri.class, TypeAdapters.TYPE_ADAPTER_URI)
            .create();

    /**
     * ISO 8601 date and time in UTC, e.g. "2020-03-05T14:30:00.000Z". SimpleDateFormat is not
     * thread-safe, so use it from one thread at a time.
     */
    public static final DateFormat ISO_DATEFORMAT = createUTCDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    /**
     * Date only, "yyyy-MM-dd", in the default time zone.
     */
    public static final DateFormat standardDateOnlyFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * At most three fraction digits, no grouping, '.' as separator: 1234.5678 gives "1234.568".
     */
    public static final DecimalFormat threeFractionDigitsMaxNoGroupingUsedDecimalFormat = createThreeFractionDigitsMaxNoGroupingUsedDecimalFormat();

    /**
     * Compares the string forms; null sorts first.
     */
    public static final Comparator<CharSequence> COMPARATOR_CHARSEQUENCE = new Comparator<CharSequence>() {
        @Override
        public int compare(CharSequence o1, CharSequence o2) {
            if (o1 == o2) return 0;
            if (o1 == null) return -1;
            if (o2 == null) return 1;
            return o1.toString().compareTo(o2.toString());
        }
    };

    /**
     * Most recently modified file first.
     */
    public static final Comparator<File> FILE_COMPARATOR_BY_LAST_MODIFIED_DESC = new Comparator<File>() {
        @Override
        public int compare(File f1, File f2) {
            return Long.compare(f2.lastModified(), f1.lastModified());
        }
    };

    public static final FileFilter FILE_FILTER_FILES_ONLY = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return file.isFile();
        }
    };

    public static final Optional<Boolean> OPTIONAL_FALSE = Optional.of(false);

    private static DateFormat createUTCDateFormat(String pattern) {
        DateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static DecimalFormat createThreeFractionDigitsMaxNoGroupingUsedDecimalFormat() {
        DecimalFormat format = new DecimalFormat("0.###", new java.text.DecimalFormatSymbols(Locale.US));
        format.setGroupingUsed(false);
        format.setMaximumFractionDigits(3);
        return format;
    }

    // ***************************** null, blank, default, equality  ***************************

    public static boolean isBlank(CharSequence s) {
        if (s == null) return true;
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) return false;
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence s) {
        return !isBlank(s);
    }

    /**
     * Null for null or blank text, otherwise the text as a String (its spans are dropped), so a
     * CharSequence from an EditText can be stored as a String.
     */
    public static String nullIfBlank(CharSequence s) {
        return isBlank(s) ? null : s.toString();
    }

    public static String defaultString(CharSequence s, String defaultValue) {
        return s != null ? s.toString() : defaultValue;
    }

    public static <T> T defaultValue(T value, T defaultValue) {
        return value != null ? value : defaultValue;
    }

    /**
     * The first of the three that is not null, or null.
     */
    public static <T> T coalesce(T first, T second, T third) {
        return first != null ? first : (second != null ? second : third);
    }

    @SafeVarargs
    public static <T> T firstNonNull(T... values) {
        if (values == null) return null;
        for (T value : values) {
            if (value != null) return value;
        }
        return null;
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmptyCollection(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmptySet(Set<?> set) {
        return set == null || set.isEmpty();
    }

    public static boolean isEmptyArray(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * True for a null or empty array or one whose elements are all blank.
     */
    public static boolean isBlankArray(CharSequence[] array) {
        return array == null || areAllElementsBlank(array);
    }

    public static boolean areAllElementsBlank(CharSequence[] array) {
        if (array != null) {
            for (CharSequence s : array) {
                if (!isBlank(s)) return false;
            }
        }
        return true;
    }

    public static boolean areAllElementsBlank(List<? extends CharSequence> list) {
        return list == null || areAllElementsBlank(list.toArray(new CharSequence[0]));
    }

    public static boolean areAllElementsNull(List<?> list) {
        return list == null || areAllElementsNull(list.toArray());
    }

    public static boolean areAllElementsNull(Object[] array) {
        if (array != null) {
            for (Object o : array) {
                if (o != null) return false;
            }
        }
        return true;
    }

    public static <T> List<T> emptyListIfNull(List<T> list) {
        return list != null ? list : Collections.<T>emptyList();
    }

    public static <K, V> Map<K, V> emptyMapIfNull(Map<K, V> map) {
        return map != null ? map : Collections.<K, V>emptyMap();
    }

    public static <T> Set<T> emptySetIfNull(Set<T> set) {
        return set != null ? set : Collections.<T>emptySet();
    }

    /**
     * A new, modifiable list for null; otherwise the list itself.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> newListIfNull(List<? extends T> list) {
        return list != null ? (List<T>) list : new ArrayList<T>();
    }

    public static <K, V> Map<K, V> newMapIfNull(Map<K, V> map) {
        return map != null ? map : new HashMap<K, V>();
    }

    public static <T> List<T> unmodifiableListIfNotNull(List<T> list) {
        return list != null ? Collections.unmodifiableList(list) : null;
    }

    public static int collectionSize(Collection<?> collection) {
        return collection != null ? collection.size() : 0;
    }

    /**
     * Objects.equals, except that two nulls are equal only when nullEqualsNull is set.
     */
    public static boolean areObjectsEqual(Object a, Object b, boolean nullEqualsNull) {
        if (a == null && b == null) return nullEqualsNull;
        if (a == null || b == null) return false;
        return a.equals(b);
    }

    public static boolean areObjectsEqual(Object a, Object b) {
        return areObjectsEqual(a, b, true);
    }

    /**
     * ignoreCase compares without regard to case; trim ignores leading and trailing whitespace;
     * nullEqualsNull makes two nulls equal. A null and a non-null are never equal.
     */
    public static boolean areStringsEqual(String a, String b, boolean ignoreCase, boolean trim, boolean nullEqualsNull) {
        return areCharSequencesEqual(a, b, ignoreCase, trim, nullEqualsNull);
    }

    public static boolean areCharSequencesEqual(CharSequence a, CharSequence b, boolean ignoreCase, boolean trim, boolean nullEqualsNull) {
        if (a == null && b == null) return nullEqualsNull;
        if (a == null || b == null) return false;
        String s1 = a.toString();
        String s2 = b.toString();
        if (trim) {
            s1 = s1.trim();
            s2 = s2.trim();
        }
        return ignoreCase ? s1.equalsIgnoreCase(s2) : s1.equals(s2);
    }

    /**
     * Two lists are equal when both are null (and nullEqualsNull is set) or when they hold equal
     * elements; with ignoreOrder each element of one must be found in the other, as many times.
     */
    public static <T> boolean areListsEqual(List<? extends T> a, List<? extends T> b, boolean nullEqualsNull, boolean ignoreOrder) {
        return areListsEqual(a, b, nullEqualsNull, ignoreOrder, null);
    }

    /**
     * With a comparator, elements match when it returns 0.
     */
    public static <T> boolean areListsEqual(List<? extends T> a, List<? extends T> b, boolean nullEqualsNull, boolean ignoreOrder, Comparator<T> comparator) {
        if (a == null && b == null) return nullEqualsNull;
        if (a == null || b == null) return false;
        if (a.size() != b.size()) return false;
        if (!ignoreOrder) {
            for (int i = 0; i < a.size(); i++) {
                if (!elementsEqual(a.get(i), b.get(i), comparator)) return false;
            }
            return true;
        }
        List<T> remaining = new ArrayList<T>(b);
        for (T element : a) {
            boolean found = false;
            for (Iterator<T> it = remaining.iterator(); it.hasNext(); ) {
                if (elementsEqual(element, it.next(), comparator)) {
                    it.remove();
                    found = true;
                    break;
                }
            }
            if (!found) return false;
        }
        return true;
    }

    private static <T> boolean elementsEqual(T x, T y, Comparator<T> comparator) {
        if (x == null || y == null) return x == y;
        return comparator != null ? comparator.compare(x, y) == 0 : x.equals(y);
    }

    public static <T> boolean areArraysEquals(T[] a, T[] b, boolean nullEqualsNull, boolean ignoreOrder) {
        return areListsEqual(a != null ? Arrays.asList(a) : null, b != null ? Arrays.asList(b) : null, nullEqualsNull, ignoreOrder);
    }

    /**
     * Enum.valueOf that gives null instead of throwing for a null or unknown name.
     */
    public static <E extends Enum<E>> E safeEnumLookup(Class<E> enumClass, String name) {
        if (name == null) return null;
        try {
            return Enum.valueOf(enumClass, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ***************************** collections, arrays, strings  ***************************

    /**
     * The list itself when it already is an ArrayList, otherwise a copy; null stays null.
     */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> asArrayList(Collection<?> list) {
        if (list == null) return null;
        return list instanceof ArrayList ? (ArrayList<T>) list : new ArrayList<T>((Collection<? extends T>) list);
    }

    /**
     * A new, modifiable list with the given elements.
     */
    @SafeVarargs
    public static <T> List<T> toList(T... elements) {
        return elements != null ? new ArrayList<T>(Arrays.asList(elements)) : new ArrayList<T>();
    }

    @SafeVarargs
    public static <T> Set<T> toSet(T... elements) {
        return elements != null ? new LinkedHashSet<T>(Arrays.asList(elements)) : new LinkedHashSet<T>();
    }

    @SafeVarargs
    public static <T> Set<T> newSet(T... elements) {
        return toSet(elements);
    }

    /**
     * Both lists in one new list, first then second; a null list counts as empty.
     */
    public static <T> List<T> combineLists(List<? extends T> first, List<? extends T> second) {
        List<T> result = new ArrayList<T>();
        if (first != null) result.addAll(first);
        if (second != null) result.addAll(second);
        return result;
    }

    /**
     * A new list holding copies of the elements: Cloneable elements are cloned, Parcelable ones
     * copied through a Parcel, others (such as Strings) kept. Null gives null.
     */
    public static <T> List<T> cloneList(List<? extends T> list, Class<T> elementClass) {
        return cloneList(list, elementClass, true);
    }

    /**
     * With cloneElements false only the list is copied.
     */
    public static <T> List<T> cloneList(List<? extends T> list, Class<T> elementClass, boolean cloneElements) {
        if (list == null) return null;
        List<T> result = new ArrayList<T>(list.size());
        for (T element : list) {
            result.add(cloneElements ? cloneElement(element, elementClass) : element);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static <T> T cloneElement(T element, Class<T> elementClass) {
        if (element == null) return null;
        try {
            if (element instanceof Cloneable) {
                Method clone = element.getClass().getMethod("clone");
                return elementClass.cast(clone.invoke(element));
            }
            if (element instanceof Parcelable) {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeParcelable((Parcelable) element, 0);
                    parcel.setDataPosition(0);
                    return elementClass.cast(parcel.readParcelable(element.getClass().getClassLoader()));
                } finally {
                    parcel.recycle();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot clone " + element.getClass().getName(), e);
        }
        return element;
    }

    /**
     * Swaps the elements at the two positions of the list.
     */
    public static void swap(int index1, int index2, List<?> list) {
        Collections.swap(list, index1, index2);
    }

    /**
     * Removes elements from the end until the list holds at most maxSize.
     */
    public static <T> void trim(List<T> list, int maxSize) {
        if (list == null) return;
        while (list.size() > maxSize && !list.isEmpty()) {
            list.remove(list.size() - 1);
        }
    }

    /**
     * Index of the first element equal to value, or -1 (also for a null list).
     */
    public static int indexOf(Object value, List<?> list) {
        return list != null ? list.indexOf(value) : -1;
    }

    public static int indexOf(Object value, Object[] array) {
        return array != null ? Arrays.asList(array).indexOf(value) : -1;
    }

    /**
     * Index of the first element for which matcher returns true, or -1.
     */
    public static <T, E> int indexOf(T value, List<E> list, BiFunction<T, E, Boolean> matcher) {
        if (list == null) return -1;
        for (int i = 0; i < list.size(); i++) {
            try {
                if (Boolean.TRUE.equals(matcher.apply(value, list.get(i)))) return i;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return -1;
    }

    public static int getIndexOfString(String value, List<String> list) {
        return indexOf(value, list);
    }

    public static int getIndexOfString(String value, String[] array) {
        return indexOf(value, array);
    }

    public static <T> T getFirstElement(List<T> list) {
        return isEmptyList(list) ? null : list.get(0);
    }

    public static <T> T findFirst(Collection<T> collection, Predicate<? super T> predicate) {
        if (collection != null) {
            for (T element : collection) {
                if (predicate.apply(element)) return element;
            }
        }
        return null;
    }

    /**
     * A new list with the elements that pass; null gives null.
     */
    public static <T> List<T> filter(Collection<T> collection, Predicate<? super T> predicate) {
        if (collection == null) return null;
        List<T> result = new ArrayList<T>();
        for (T element : collection) {
            if (predicate.apply(element)) result.add(element);
        }
        return result;
    }

    /**
     * A new list with the mapped elements; null gives null.
     */
    public static <T, R> List<R> map(Collection<T> collection, com.google.common.base.Function<? super T, ? extends R> function) {
        if (collection == null) return null;
        List<R> result = new ArrayList<R>(collection.size());
        for (T element : collection) {
            result.add(function.apply(element));
        }
        return result;
    }

    public static <T> void forEach(Collection<T> collection, androidx.core.util.Consumer<? super T> consumer) {
        if (collection == null) return;
        for (T element : collection) {
            consumer.accept(element);
        }
    }

    public static <T> void forEachIndexed(List<T> list, java.util.function.BiConsumer<? super T, Integer> consumer) {
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            consumer.accept(list.get(i), i);
        }
    }

    /**
     * Puts value at index of the array and returns the array. A null index appends; an index at
     * or past the end grows the array. With makeCopy the given array is left unchanged and a new
     * one is returned.
     */
    public static String[] addToStringArray(String value, Integer index, String[] array, boolean makeCopy) {
        String[] source = array != null ? array : new String[0];
        int position = index != null ? index : source.length;
        String[] result;
        if (position >= source.length) {
            result = Arrays.copyOf(source, position + 1);
        } else {
            result = makeCopy ? source.clone() : source;
        }
        result[position] = value;
        return result;
    }

    public static String[] addToStringArray(String value, Integer index, String[] array) {
        return addToStringArray(value, index, array, false);
    }

    /**
     * A new array without the element at index.
     */
    public static String[] removeElementFromArray(String[] array, int index) {
        if (array == null || index < 0 || index >= array.length) return array;
        String[] result = new String[array.length - 1];
        System.arraycopy(array, 0, result, 0, index);
        System.arraycopy(array, index + 1, result, index, array.length - index - 1);
        return result;
    }

    public static String[] removeNullsFromArray(String[] array) {
        if (array == null) return null;
        List<String> result = new ArrayList<String>(array.length);
        for (String s : array) {
            if (s != null) result.add(s);
        }
        return result.toArray(new String[0]);
    }

    public static float[] intsToFloats(int[] ints) {
        if (ints == null) return null;
        float[] floats = new float[ints.length];
        for (int i = 0; i < ints.length; i++) {
            floats[i] = ints[i];
        }
        return floats;
    }

    public static boolean isStringInStringArray(String value, String[] array) {
        return isStringInStringArray(value, array, false);
    }

    public static boolean isStringInStringArray(String value, String[] array, boolean ignoreCase) {
        return array != null && isStringInStringCollection(value, Arrays.asList(array), ignoreCase);
    }

    public static boolean isStringInStringCollection(String value, Collection<String> collection) {
        return isStringInStringCollection(value, collection, false);
    }

    public static boolean isStringInStringCollection(String value, Collection<String> collection, boolean ignoreCase) {
        if (collection == null) return false;
        for (String s : collection) {
            if (value == null ? s == null : (ignoreCase ? value.equalsIgnoreCase(s) : value.equals(s))) return true;
        }
        return false;
    }

    /**
     * The value whose key equals key without regard to case, or null.
     */
    public static <V> V getValueForKeyIgnoreCase(String key, Map<String, V> map) {
        if (key == null || map == null) return null;
        for (Map.Entry<String, V> entry : map.entrySet()) {
            if (key.equalsIgnoreCase(entry.getKey())) return entry.getValue();
        }
        return null;
    }

    /**
     * Splits at each occurrence of the literal separator; null gives an empty array.
     */
    public static String[] split(String text, String separator) {
        if (text == null) return new String[0];
        return text.split(Pattern.quote(separator), -1);
    }

    public static List<String> splitToList(String text, String separator) {
        return new ArrayList<String>(Arrays.asList(split(text, separator)));
    }

    public static String join(Object[] array, char separator) {
        return join(array, String.valueOf(separator));
    }

    public static String join(Object[] array, String separator) {
        return array != null ? join(Arrays.asList(array), separator) : null;
    }

    /**
     * The elements' strings with the separator between them; null elements give "null".
     */
    public static String join(Iterable<?> elements, String separator) {
        if (elements == null) return null;
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object element : elements) {
            if (!first) sb.append(separator);
            sb.append(element);
            first = false;
        }
        return sb.toString();
    }

    public static <T> String join(Iterable<T> elements, String separator, Function<? super T, String> toString) {
        if (elements == null) return null;
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (T element : elements) {
            if (!first) sb.append(separator);
            sb.append(toString.apply(element));
            first = false;
        }
        return sb.toString();
    }

    /**
     * The non-blank parts with the separator between them: join(", ", "a", null, "b") gives "a, b".
     */
    public static String join(String separator, String... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (String part : parts) {
                if (isBlank(part)) continue;
                if (sb.length() > 0) sb.append(separator);
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public static int countOccurrencesOf(String text, String substring) {
        if (text == null || isEmptyString(substring)) return 0;
        int count = 0;
        for (int i = text.indexOf(substring); i != -1; i = text.indexOf(substring, i + substring.length())) {
            count++;
        }
        return count;
    }

    private static boolean isEmptyString(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Only the digits of the text; null gives "".
     */
    public static String extractDigits(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c)) sb.append(c);
        }
        return sb.toString();
    }

    public static String removeNonAlnumCharacters(String text) {
        if (text == null) return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetterOrDigit(c)) sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Each word starts upper case and goes on lower case: "jOHN smith" gives "John Smith".
     */
    public static String toCapitalCase(String text) {
        if (text == null) return null;
        StringBuilder sb = new StringBuilder(text.length());
        boolean startOfWord = true;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c) || c == '-' || c == '\'') {
                startOfWord = true;
                sb.append(c);
            } else {
                sb.append(startOfWord ? Character.toUpperCase(c) : Character.toLowerCase(c));
                startOfWord = false;
            }
        }
        return sb.toString();
    }

    /**
     * English ordinals: 1 gives "1st", 12 gives "12th", 22 gives "22nd".
     */
    public static String toOrdinalString(int number) {
        int mod100 = Math.abs(number) % 100;
        int mod10 = Math.abs(number) % 10;
        String suffix;
        if (mod100 >= 11 && mod100 <= 13) {
            suffix = "th";
        } else if (mod10 == 1) {
            suffix = "st";
        } else if (mod10 == 2) {
            suffix = "nd";
        } else if (mod10 == 3) {
            suffix = "rd";
        } else {
            suffix = "th";
        }
        return number + suffix;
    }

    /**
     * Prefix, first, middle and last name and suffix, blank parts left out; null when all are
     * blank.
     */
    public static String makeFullNameString(String firstName, String middleName, String lastName, String honorificPrefix, String honorificSuffix) {
        return nullIfBlank(join(" ", trimOrNull(honorificPrefix), trimOrNull(firstName), trimOrNull(middleName), trimOrNull(lastName), trimOrNull(honorificSuffix)));
    }

    private static String trimOrNull(String s) {
        return s != null ? s.trim() : null;
    }

    /**
     * A map of strings as one JSON string; null stays null.
     */
    public static String serializeStringMap(Map<String, String> map) {
        return map != null ? GSON.toJson(map) : null;
    }

    public static Map<String, String> deserializeStringMap(String text) {
        if (text == null) return null;
        return GSON.fromJson(text, new TypeToken<HashMap<String, String>>() {}.getType());
    }

    /**
     * Compares dotted version strings number by number: "1.10" is greater than "1.9", and "1.0"
     * equals "1". Non-numeric parts are compared as text. Null is lower than any version.
     */
    public static int compareVersions(String version1, String version2) {
        if (version1 == null || version2 == null) {
            return version1 == null ? (version2 == null ? 0 : -1) : 1;
        }
        String[] parts1 = version1.trim().split("\\.");
        String[] parts2 = version2.trim().split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            String p1 = i < parts1.length ? parts1[i] : "0";
            String p2 = i < parts2.length ? parts2[i] : "0";
            int result;
            try {
                result = Long.compare(Long.parseLong(p1), Long.parseLong(p2));
            } catch (NumberFormatException e) {
                result = p1.compareTo(p2);
            }
            if (result != 0) return result < 0 ? -1 : 1;
        }
        return 0;
    }

    // ***************************** hashes, UUIDs, base64  ***************************

    public static String createRandomUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * SHA-1 of the UTF-8 text, Base64 encoded without line breaks.
     */
    public static String sha1(String text) {
        return Base64.encodeToString(sha1Bytes(text), Base64.NO_WRAP);
    }

    /**
     * SHA-1 of the UTF-8 text as 40 lower-case hex digits.
     */
    public static String sha1AsHexString(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : sha1Bytes(text)) {
            sb.append(String.format(Locale.US, "%02x", b));
        }
        return sb.toString();
    }

    /**
     * The first eight bytes of the text's SHA-1 as a long (may be negative).
     */
    public static long longHash(String text) {
        byte[] digest = sha1Bytes(text);
        long result = 0;
        for (int i = 0; i < 8; i++) {
            result = (result << 8) | (digest[i] & 0xff);
        }
        return result;
    }

    private static byte[] sha1Bytes(String text) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * URL-safe Base64 of the UTF-8 text, without line breaks, so the result can name a file.
     */
    public static String base64Encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Deflates the UTF-8 text and Base64 encodes it; base64DecodeAndDecompress reverses it.
     */
    public static String compressAndBase64Encode(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(bytes)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static String base64DecodeAndDecompress(String encoded) throws IOException {
        byte[] compressed;
        try {
            compressed = Base64.decode(encoded, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException("not Base64 text", e);
        }
        try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(compressed))) {
            return readStringFromStream(in);
        }
    }

    // ***************************** URIs and URNs  ***************************

    private static final Pattern UUID_URN_PATTERN =
            Pattern.compile("^urn:uuid:([0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12})$", Pattern.CASE_INSENSITIVE);

    /**
     * android.net.Uri to java.net.URI; null stays null.
     */
    public static URI uriFromUri(Uri uri) {
        return uri != null ? URI.create(uri.toString()) : null;
    }

    /**
     * java.net.URI to android.net.Uri; null stays null.
     */
    public static Uri uriFromURI(URI uri) {
        return uri != null ? Uri.parse(uri.toString()) : null;
    }

    /**
     * True for a "urn:" URI, the form of local (not yet synchronized) model URIs.
     */
    public static boolean isURNURI(Uri uri) {
        return uri != null && "urn".equalsIgnoreCase(uri.getScheme());
    }

    public static boolean isUUIDURN(String text) {
        return text != null && UUID_URN_PATTERN.matcher(text.trim()).matches();
    }

    public static Uri createUUIDURN(String uuid) {
        return Uri.parse("urn:uuid:" + uuid);
    }

    public static Uri createRandomUUIDURN() {
        return createUUIDURN(createRandomUUID());
    }

    /**
     * The UUID of a "urn:uuid:" URI; any other URI throws IllegalArgumentException.
     */
    public static String uuidFromURI(Uri uri) {
        String uuid = uuidFromURIOrNull(uri);
        if (uuid == null) {
            throw new IllegalArgumentException("not a UUID URN: " + uri);
        }
        return uuid;
    }

    public static String uuidFromURIOrNull(Uri uri) {
        if (uri == null) return null;
        Matcher m = UUID_URN_PATTERN.matcher(uri.toString());
        return m.matches() ? m.group(1) : null;
    }

    // ***************************** dates and durations  ***************************

    private static Locale localeOf(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null ? locale : Locale.getDefault();
    }

    /**
     * Medium date, e.g. "Mar 5, 2020" in English; null gives null.
     */
    public static String buildDateString(Date date, Locale locale) {
        return buildDateString(date, locale, false);
    }

    /**
     * With shortFormat the numeric form that parseDateFromInput reads back, e.g. "3/5/20".
     */
    public static String buildDateString(Date date, Locale locale, boolean shortFormat) {
        if (date == null) return null;
        return DateFormat.getDateInstance(shortFormat ? DateFormat.SHORT : DateFormat.MEDIUM, defaultValue(locale, Locale.getDefault())).format(date);
    }

    public static String buildDateString(Date date, Context context) {
        return buildDateString(date, localeOf(context));
    }

    /**
     * Medium date and short time, e.g. "Mar 5, 2020 2:30 PM"; with includeSeconds the time shows
     * seconds too.
     */
    public static String buildDateTimeString(Date date, boolean includeSeconds, Locale locale) {
        if (date == null) return null;
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, includeSeconds ? DateFormat.MEDIUM : DateFormat.SHORT,
                defaultValue(locale, Locale.getDefault())).format(date);
    }

    public static String buildDateTimeString(Date date, boolean includeSeconds, Context context) {
        return buildDateTimeString(date, includeSeconds, localeOf(context));
    }

    public static String buildTimeString(Date date, Locale locale) {
        if (date == null) return null;
        return DateFormat.getTimeInstance(DateFormat.SHORT, defaultValue(locale, Locale.getDefault())).format(date);
    }

    public static String buildTimeString(Date date, Context context) {
        return buildTimeString(date, localeOf(context));
    }

    /**
     * The date (with the time if includeTime) followed by how long ago it was in brackets, on a
     * second line when multiline: "Mar 5, 2020 (3 days ago)". A null locale uses the context's.
     */
    public static String buildDateStringWithTimeAgo(Date date, boolean includeTime, boolean multiline, Locale locale, Context context) {
        if (date == null) return null;
        Locale effectiveLocale = locale != null ? locale : localeOf(context);
        String dateString = includeTime ? buildDateTimeString(date, false, effectiveLocale) : buildDateString(date, effectiveLocale);
        String timeAgo = includeTime
                ? DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()
                : buildTimeAgoString(getBeginningOfToday(), getBeginningOfDay(date), context);
        return dateString + (multiline ? "\n" : " ") + "(" + timeAgo + ")";
    }

    /**
     * How long before currentTime the date was, in days: "Today", "Yesterday", "3 days ago".
     */
    public static String buildTimeAgoString(Date currentTime, Date date, Context context) {
        return DateUtils.getRelativeTimeSpanString(date.getTime(), currentTime.getTime(), DateUtils.DAY_IN_MILLIS).toString();
    }

    public static Calendar getBeginningOfTodayCalendar() {
        Calendar calendar = Calendar.getInstance();
        truncateToDay(calendar);
        return calendar;
    }

    public static Date getBeginningOfToday() {
        return getBeginningOfTodayCalendar().getTime();
    }

    /**
     * Midnight at the start of the date's day in the default time zone; null gives null.
     */
    public static Date getBeginningOfDay(Date date) {
        if (date == null) return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        truncateToDay(calendar);
        return calendar.getTime();
    }

    private static void truncateToDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private static Date add(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    public static Date addDaysTo(Date date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    public static Date addWeeksTo(Date date, int weeks) {
        return add(date, Calendar.WEEK_OF_YEAR, weeks);
    }

    public static Date addHoursTo(Date date, int hours) {
        return add(date, Calendar.HOUR_OF_DAY, hours);
    }

    /**
     * The date n calendar days after the given one (before it for negative n).
     */
    public static Date getNDaysFromDate(int n, Date date) {
        return addDaysTo(date, n);
    }

    /**
     * Adds the duration to the calendar (which is changed). Seconds to weeks may be fractional;
     * months and years add their whole part.
     */
    public static void addDurationTo(ValueWithUnit duration, Calendar calendar) {
        if (duration == null || duration.value == null) return;
        UnitCode unit = defaultValue(duration.unit, UnitCode.MIN);
        switch (unit) {
            case MON:
                calendar.add(Calendar.MONTH, duration.value.intValue());
                break;
            case ANN:
                calendar.add(Calendar.YEAR, duration.value.intValue());
                break;
            default:
                long millis = durationUnitMillis(unit).multiply(duration.value).longValue();
                calendar.setTimeInMillis(calendar.getTimeInMillis() + millis);
                break;
        }
    }

    private static BigDecimal durationUnitMillis(UnitCode unit) {
        switch (unit) {
            case SEC: return BigDecimal.valueOf(1000L);
            case MIN: return BigDecimal.valueOf(60_000L);
            case HUR: return BigDecimal.valueOf(3_600_000L);
            case DAY: return BigDecimal.valueOf(86_400_000L);
            case WEE: return BigDecimal.valueOf(7 * 86_400_000L);
            case MON: return BigDecimal.valueOf(30 * 86_400_000L);
            case ANN: return BigDecimal.valueOf(365 * 86_400_000L);
            default: throw new IllegalArgumentException("not a time unit: " + unit);
        }
    }

    /**
     * The first day of the date's week for the locale (Sunday in the US, Monday in much of
     * Europe), at midnight when beginningOfDay, otherwise at the date's time. A null date means now.
     */
    public static Date getFirstDayOfWeek(Date date, boolean beginningOfDay, Locale locale) {
        Calendar calendar = Calendar.getInstance(defaultValue(locale, Locale.getDefault()));
        calendar.setTime(date != null ? date : new Date());
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -offset);
        if (beginningOfDay) {
            truncateToDay(calendar);
        }
        return calendar.getTime();
    }

    public static Date getFirstDayOfWeek(Date date, boolean beginningOfDay, Context context) {
        return getFirstDayOfWeek(date, beginningOfDay, localeOf(context));
    }

    /**
     * Midnight of the first day of the date's month; a null date means now.
     */
    public static Date getFirstDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date != null ? date : new Date());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        truncateToDay(calendar);
        return calendar.getTime();
    }

    /**
     * Midnight of the last day of the date's month; a null date means now.
     */
    public static Date getLastDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date != null ? date : new Date());
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        truncateToDay(calendar);
        return calendar.getTime();
    }

    /**
     * Days in the month, with month 1 for January: getDaysInMonth(2, 2024) gives 29.
     */
    public static int getDaysInMonth(int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Midnight of the latest day, today included, that falls on the given day of the week.
     */
    public static Date getMostRecentDayOfWeek(DayOfWeek dayOfWeek) {
        Calendar calendar = getBeginningOfTodayCalendar();
        while (calendar.get(Calendar.DAY_OF_WEEK) != dayOfWeek.constantJDK) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        return calendar.getTime();
    }

    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) return false;
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Calendar days from date2 to date1 (positive when date1 is later), counted between the
     * days' midnights so a daylight-saving change does not shorten a day; absolute drops the sign.
     */
    public static int getDateDiffDays(Date date1, Date date2, boolean absolute) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(getBeginningOfDay(date1));
        Calendar c2 = Calendar.getInstance();
        c2.setTime(getBeginningOfDay(date2));
        long utc1 = c1.getTimeInMillis() + c1.get(Calendar.ZONE_OFFSET) + c1.get(Calendar.DST_OFFSET);
        long utc2 = c2.getTimeInMillis() + c2.get(Calendar.ZONE_OFFSET) + c2.get(Calendar.DST_OFFSET);
        int days = (int) Math.round((utc1 - utc2) / 86_400_000d);
        return absolute ? Math.abs(days) : days;
    }

    public static int getDateDiffDays(Date date1, Date date2) {
        return getDateDiffDays(date1, date2, false);
    }

    /**
     * Whole minutes from date1 to date2.
     */
    public static long getTimeDiffMins(Date date1, Date date2) {
        return (date2.getTime() - date1.getTime()) / 60_000L;
    }

    /**
     * True when the locale's short date pattern puts the month before the day (as en_US does).
     */
    public static boolean isDateFormatMonthBeforeDay(Locale locale) {
        DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT, defaultValue(locale, Locale.getDefault()));
        if (format instanceof SimpleDateFormat) {
            String pattern = ((SimpleDateFormat) format).toPattern();
            int month = pattern.indexOf('M');
            int day = pattern.indexOf('d');
            return month != -1 && day != -1 && month < day;
        }
        return false;
    }

    /**
     * Reads a date typed by the user: the locale's short, medium and long forms and ISO
     * "yyyy-MM-dd" are tried, leniency off. Text that none of them reads gives null.
     */
    public static Date parseDateFromInput(String text, Locale locale) {
        if (isBlank(text)) return null;
        Locale effectiveLocale = defaultValue(locale, Locale.getDefault());
        List<DateFormat> formats = new ArrayList<DateFormat>();
        formats.add(DateFormat.getDateInstance(DateFormat.SHORT, effectiveLocale));
        formats.add(DateFormat.getDateInstance(DateFormat.MEDIUM, effectiveLocale));
        formats.add(DateFormat.getDateInstance(DateFormat.LONG, effectiveLocale));
        formats.add(new SimpleDateFormat("yyyy-MM-dd", Locale.US));
        String trimmed = text.trim();
        for (DateFormat format : formats) {
            format.setLenient(false);
            java.text.ParsePosition position = new java.text.ParsePosition(0);
            Date date = format.parse(trimmed, position);
            if (date != null && position.getIndex() == trimmed.length()) {
                return date;
            }
        }
        return null;
    }

    public static Date parseDateFromInput(String text, Context context) {
        return parseDateFromInput(text, localeOf(context));
    }

    /**
     * A date-only value kept at local midnight, moved to midnight UTC of the same calendar day
     * (how date-only values such as birth dates are sent).
     */
    public static Date convertLocalDateOnlyDateToUTCDate(Date date) {
        if (date == null) return null;
        Calendar local = Calendar.getInstance();
        local.setTime(date);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
        return utc.getTime();
    }

    /**
     * The reverse of convertLocalDateOnlyDateToUTCDate: the UTC calendar day at local midnight.
     */
    public static Date convertUTCDateOnlyDateToLocalDate(Date date) {
        if (date == null) return null;
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTime(date);
        Calendar local = Calendar.getInstance();
        local.clear();
        local.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));
        return local.getTime();
    }

    /**
     * Hours and minutes as "H:mm": 90 minutes gives "1:30". Null gives null.
     */
    public static String formatHoursAndMinutesString(Duration duration) {
        if (duration == null) return null;
        long minutes = duration.getStandardMinutes();
        return String.format(Locale.US, "%d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * Reads "H:mm" (or a plain number of minutes) back into a Duration; other text gives null.
     */
    public static Duration parseHoursAndMinutesString(String text) {
        if (isBlank(text)) return null;
        Matcher m = Pattern.compile("^\\s*(\\d+):(\\d{1,2})\\s*$").matcher(text);
        if (m.matches()) {
            return Duration.standardMinutes(Long.parseLong(m.group(1)) * 60 + Long.parseLong(m.group(2)));
        }
        m = Pattern.compile("^\\s*(\\d+)\\s*$").matcher(text);
        return m.matches() ? Duration.standardMinutes(Long.parseLong(m.group(1))) : null;
    }

    /**
     * "HH:MM:SS", hours not limited to 24: 3,723,000 ms gives "01:02:03".
     */
    public static String formatMillisecondDurationAsHHMMSS(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /**
     * Text such as "3 days", "2 wk" or "4" into a value and unit (null unit when none is given);
     * unreadable text gives null.
     */
    public static ValueWithUnit parseDurationString(String text) {
        if (isBlank(text)) return null;
        org.javatuples.Triplet<BigDecimal, UnitCode, CountableNoun> parsed = UnitCode.parseValueAndUnitCode(text.trim(), false);
        if (parsed == null || parsed.getValue0() == null) return null;
        return new ValueWithUnit(parsed.getValue0(), parsed.getValue1() == UnitCode.C62 ? null : parsed.getValue1());
    }

    /**
     * A Duration as whole minutes; null gives null.
     */
    public static ValueWithUnit convertDurationToValueWithUnit(Duration duration) {
        return duration != null ? new ValueWithUnit(BigDecimal.valueOf(duration.getStandardMinutes()), UnitCode.MIN) : null;
    }

    /**
     * A duration in seconds to years (months as 30 days, years as 365); no unit means minutes.
     */
    public static Duration convertValueWithUnitToDuration(ValueWithUnit value) {
        if (value == null || value.value == null) return null;
        UnitCode unit = defaultValue(value.unit, UnitCode.MIN);
        return new Duration(durationUnitMillis(unit).multiply(value.value).longValue());
    }

    private static final Pattern ISO8601_DURATION_PATTERN = Pattern.compile(
            "^P(?:(\\d+(?:[.,]\\d+)?)Y)?(?:(\\d+(?:[.,]\\d+)?)M)?(?:(\\d+(?:[.,]\\d+)?)W)?(?:(\\d+(?:[.,]\\d+)?)D)?"
                    + "(?:T(?:(\\d+(?:[.,]\\d+)?)H)?(?:(\\d+(?:[.,]\\d+)?)M)?(?:(\\d+(?:[.,]\\d+)?)S)?)?$");

    private static final UnitCode[] ISO8601_DURATION_UNITS = {
            UnitCode.ANN, UnitCode.MON, UnitCode.WEE, UnitCode.DAY, UnitCode.HUR, UnitCode.MIN, UnitCode.SEC};

    /**
     * "PT30M" gives 30 MIN, "P2W" 2 WEE, "P1Y" 1 ANN. A duration with several parts ("PT1H30M")
     * is given in its smallest unit (90 MIN). Null or unreadable text gives null.
     */
    public static ValueWithUnit convertISO8601DurationStringToValueWithUnit(String text) {
        if (isBlank(text)) return null;
        Matcher m = ISO8601_DURATION_PATTERN.matcher(text.trim().toUpperCase(Locale.US));
        if (!m.matches()) return null;
        UnitCode smallest = null;
        int parts = 0;
        for (int i = 0; i < ISO8601_DURATION_UNITS.length; i++) {
            if (m.group(i + 1) != null) {
                smallest = ISO8601_DURATION_UNITS[i];
                parts++;
            }
        }
        if (smallest == null) return null;
        if (parts == 1) {
            for (int i = 0; i < ISO8601_DURATION_UNITS.length; i++) {
                if (m.group(i + 1) != null) {
                    return new ValueWithUnit(new BigDecimal(m.group(i + 1).replace(',', '.')), smallest);
                }
            }
        }
        BigDecimal millis = BigDecimal.ZERO;
        for (int i = 0; i < ISO8601_DURATION_UNITS.length; i++) {
            if (m.group(i + 1) != null) {
                millis = millis.add(new BigDecimal(m.group(i + 1).replace(',', '.')).multiply(durationUnitMillis(ISO8601_DURATION_UNITS[i])));
            }
        }
        return new ValueWithUnit(trimTrailingZerosInDecimalPart(millis.divide(durationUnitMillis(smallest), 3, RoundingMode.HALF_UP)), smallest);
    }

    /**
     * The reverse of convertISO8601DurationStringToValueWithUnit: 30 MIN gives "PT30M"; no unit
     * means minutes. Null gives null.
     */
    public static String convertValueWithUnitToISO8601DurationString(ValueWithUnit value) {
        if (value == null || value.value == null) return null;
        String number = value.value.stripTrailingZeros().toPlainString();
        UnitCode unit = defaultValue(value.unit, UnitCode.MIN);
        switch (unit) {
            case ANN: return "P" + number + "Y";
            case MON: return "P" + number + "M";
            case WEE: return "P" + number + "W";
            case DAY: return "P" + number + "D";
            case HUR: return "PT" + number + "H";
            case MIN: return "PT" + number + "M";
            case SEC: return "PT" + number + "S";
            default: throw new IllegalArgumentException("not a time unit: " + unit);
        }
    }

    /**
     * A date property held as epoch milliseconds (or ISO 8601 text); absent or unreadable gives
     * null.
     */
    public static Date getDateProperty(Entity entity, String name) {
        return getDateProperty(entity, null, name);
    }

    public static Date getDateProperty(Entity entity, String namespace, String name) {
        if (entity == null) return null;
        String text = entity.getDataForProperty(namespace, name);
        if (isBlank(text)) return null;
        try {
            return new Date(Long.parseLong(text.trim()));
        } catch (NumberFormatException e) {
            // not epoch milliseconds: try ISO 8601 below
        }
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd"}) {
            try {
                DateFormat format = new SimpleDateFormat(pattern, Locale.US);
                if (pattern.length() == 10) format.setTimeZone(TimeZone.getTimeZone("UTC"));
                return format.parse(text.trim());
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    /**
     * Writes the date as epoch milliseconds; a null date writes nothing.
     */
    public static void writeDateProperty(Entity entity, String name, Date date) {
        entity.setDataForPropertyIfNotNull(name, date != null ? String.valueOf(date.getTime()) : null);
    }

    // ***************************** numbers  ***************************

    public static String formatNumber(Number number, Locale locale) {
        if (number == null) return null;
        NumberFormat format = NumberFormat.getNumberInstance(defaultValue(locale, Locale.getDefault()));
        format.setMaximumFractionDigits(3);
        return format.format(number);
    }

    public static String formatNumber(Number number, Context context) {
        return formatNumber(number, localeOf(context));
    }

    /**
     * Byte counts for display: 512 gives "512 B", 1536 gives "1.5 KB", 5,242,880 gives "5 MB".
     */
    public static String formatBytesCount(long bytes) {
        if (bytes < 1024) return bytes + " B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("0.#").format(value) + " " + units[unit];
    }

    /**
     * Drops zeros after the decimal point (2.500 gives 2.5, 3.00 gives 3) without switching to
     * exponent form (100 stays 100).
     */
    public static BigDecimal trimTrailingZerosInDecimalPart(BigDecimal value) {
        if (value == null) return null;
        BigDecimal stripped = value.stripTrailingZeros();
        return stripped.scale() < 0 ? stripped.setScale(0) : stripped;
    }

    public static BigDecimal withDecimalPlaces(BigDecimal value, int decimalPlaces) {
        return value != null ? value.setScale(decimalPlaces, RoundingMode.HALF_UP) : null;
    }

    /**
     * Rounds to the significant figures: 1234.5 with 2 gives 1200, 0.012345 with 3 gives 0.0123.
     */
    public static BigDecimal withSignificantFigures(BigDecimal value, int significantFigures) {
        if (value == null) return null;
        BigDecimal rounded = value.round(new MathContext(significantFigures, RoundingMode.HALF_UP));
        return rounded.scale() < 0 ? rounded.setScale(0) : rounded;
    }

    // ***************************** Parcel and Bundle values  ***************************
    // Each write/read pair keeps null apart from every value.

    private static final byte PARCEL_NULL = -1;

    /**
     * One byte: 1 true, 0 false, -1 null. A byte written with writeByte(b ? 1 : 0) reads back too.
     */
    public static void writeParcelBoolean(Boolean value, Parcel out) {
        out.writeByte(value == null ? PARCEL_NULL : (byte) (value ? 1 : 0));
    }

    public static Boolean readParcelBoolean(Parcel in) {
        byte b = in.readByte();
        return b == PARCEL_NULL ? null : b != 0;
    }

    /**
     * A stored null gives defaultValue.
     */
    public static boolean readParcelBoolean(Parcel in, boolean defaultValue) {
        Boolean value = readParcelBoolean(in);
        return value != null ? value : defaultValue;
    }

    public static void writeParcelInteger(Integer value, Parcel out) {
        out.writeByte(value == null ? 0 : (byte) 1);
        if (value != null) out.writeInt(value);
    }

    public static Integer readParcelInteger(Parcel in) {
        return in.readByte() == 0 ? null : in.readInt();
    }

    public static void writeParcelBigDecimal(BigDecimal value, Parcel out) {
        out.writeString(value != null ? value.toString() : null);
    }

    public static BigDecimal readParcelBigDecimal(Parcel in) {
        String text = in.readString();
        return text != null ? new BigDecimal(text) : null;
    }

    /**
     * A presence byte, then the epoch milliseconds (dates before 1970 are negative, so no value
     * of the long can stand for null).
     */
    public static void writeParcelDate(Date value, Parcel out) {
        out.writeByte(value == null ? 0 : (byte) 1);
        if (value != null) out.writeLong(value.getTime());
    }

    public static Date readParcelDate(Parcel in) {
        return in.readByte() == 0 ? null : new Date(in.readLong());
    }

    public static void writeParcelEnum(Enum<?> value, Parcel out) {
        out.writeString(value != null ? value.name() : null);
    }

    public static <E extends Enum<E>> E readParcelEnum(Parcel in, Class<E> enumClass) {
        String name = in.readString();
        return name != null ? Enum.valueOf(enumClass, name) : null;
    }

    public static void writeParcelUnitCode(UnitCode value, Parcel out) {
        writeParcelEnum(value, out);
    }

    public static UnitCode readParcelUnitCode(Parcel in) {
        return readParcelEnum(in, UnitCode.class);
    }

    /**
     * The size (-1 for null), then each name.
     */
    public static <E extends Enum<E>> void writeParcelEnumSet(Set<E> set, Parcel out) {
        writeParcelEnumCollection(set, out);
    }

    public static <E extends Enum<E>> EnumSet<E> readParcelEnumSet(Parcel in, Class<E> enumClass) {
        List<E> list = readParcelListOfEnum(in, enumClass);
        if (list == null) return null;
        EnumSet<E> set = EnumSet.noneOf(enumClass);
        set.addAll(list);
        return set;
    }

    public static <E extends Enum<E>> void writeParcelListOfEnum(List<E> list, Parcel out) {
        writeParcelEnumCollection(list, out);
    }

    public static <E extends Enum<E>> List<E> readParcelListOfEnum(Parcel in, Class<E> enumClass) {
        int size = in.readInt();
        if (size < 0) return null;
        List<E> list = new ArrayList<E>(size);
        for (int i = 0; i < size; i++) {
            list.add(readParcelEnum(in, enumClass));
        }
        return list;
    }

    public static <E extends Enum<E>> void writeParcelArrayOfEnum(E[] array, Parcel out) {
        writeParcelEnumCollection(array != null ? Arrays.asList(array) : null, out);
    }

    /**
     * emptyArray gives the array type, as in Collection.toArray.
     */
    public static <E extends Enum<E>> E[] readParcelArrayOfEnum(Parcel in, Class<E> enumClass, E[] emptyArray) {
        List<E> list = readParcelListOfEnum(in, enumClass);
        return list != null ? list.toArray(emptyArray) : null;
    }

    private static void writeParcelEnumCollection(Collection<? extends Enum<?>> collection, Parcel out) {
        if (collection == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(collection.size());
        for (Enum<?> e : collection) {
            writeParcelEnum(e, out);
        }
    }

    public static void writeParcelFile(File file, Parcel out) {
        out.writeString(file != null ? file.getPath() : null);
    }

    public static File readParcelFile(Parcel in) {
        String path = in.readString();
        return path != null ? new File(path) : null;
    }

    /**
     * Each element with its own class name, so a list of subclasses comes back as the same
     * subclasses. The size (-1 for null) goes first.
     */
    public static void writeParcelListWithInheritanceSupport(List<? extends Parcelable> list, Parcel out, int flags) {
        if (list == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(list.size());
        for (Parcelable p : list) {
            out.writeParcelable(p, flags);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> List<T> readParcelListWithInheritanceSupport(Parcel in) {
        int size = in.readInt();
        if (size < 0) return null;
        List<T> list = new ArrayList<T>(size);
        for (int i = 0; i < size; i++) {
            list.add((T) in.readParcelable(Utils.class.getClassLoader()));
        }
        return list;
    }

    /**
     * A Parcelable written with writeParcelable (class name first), read with this class's class
     * loader.
     */
    @SuppressWarnings("unchecked")
    public static <T> T readParcelParcelable(Parcel in) {
        return (T) in.readParcelable(Utils.class.getClassLoader());
    }

    /**
     * A null date leaves the key out.
     */
    public static void putBundleDate(Bundle bundle, String key, Date date) {
        if (date != null) {
            bundle.putLong(key, date.getTime());
        } else {
            bundle.remove(key);
        }
    }

    /**
     * A null date is stored as nullValue.
     */
    public static void putBundleDate(Bundle bundle, String key, Date date, long nullValue) {
        bundle.putLong(key, date != null ? date.getTime() : nullValue);
    }

    public static Date getBundleDate(Bundle bundle, String key) {
        return bundle != null && bundle.containsKey(key) ? new Date(bundle.getLong(key)) : null;
    }

    /**
     * An absent key or a stored nullValue gives null.
     */
    public static Date getBundleDate(Bundle bundle, String key, long nullValue) {
        if (bundle == null || !bundle.containsKey(key)) return null;
        long value = bundle.getLong(key, nullValue);
        return value == nullValue ? null : new Date(value);
    }

    public static void putBundleEnum(Bundle bundle, String key, Enum<?> value) {
        if (value != null) {
            bundle.putString(key, value.name());
        } else {
            bundle.remove(key);
        }
    }

    public static <E extends Enum<E>> E getBundleEnum(Bundle bundle, String key, Class<E> enumClass) {
        return bundle != null ? safeEnumLookup(enumClass, bundle.getString(key)) : null;
    }

    // ***************************** REST models and errors  ***************************

    /**
     * The model extra under key; an entity-backed model gets the given client (when not null),
     * since its entity comes out of the parcel with a placeholder client.
     */
    @SuppressWarnings("unchecked")
    public static <T extends IModel> T getModelForKey(Intent intent, String key, APIClient apiClient) {
        return intent != null ? (T) getModelForKey(intent.getExtras(), key, apiClient) : null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends IModel> T getModelForKey(Bundle bundle, String key, APIClient apiClient) {
        if (bundle == null) return null;
        bundle.setClassLoader(Utils.class.getClassLoader());
        Parcelable parcelable = bundle.getParcelable(key);
        return (T) attachClient((IModel) parcelable, apiClient);
    }

    @SuppressWarnings("unchecked")
    public static <T extends IModel> List<T> getModelsForKey(Intent intent, String key, APIClient apiClient) {
        return intent != null ? (List<T>) getModelsForKey(intent.getExtras(), key, apiClient) : null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends IModel> List<T> getModelsForKey(Bundle bundle, String key, APIClient apiClient) {
        if (bundle == null) return null;
        bundle.setClassLoader(Utils.class.getClassLoader());
        List<Parcelable> parcelables = bundle.getParcelableArrayList(key);
        if (parcelables == null) return null;
        List<T> models = new ArrayList<T>(parcelables.size());
        for (Parcelable p : parcelables) {
            models.add((T) attachClient((IModel) p, apiClient));
        }
        return models;
    }

    private static IModel attachClient(IModel model, APIClient apiClient) {
        Entity entity = EntityBackedModel.recoverEntity(model);
        if (entity != null && apiClient != null) {
            entity.setAPIClient(apiClient);
        }
        return model;
    }

    /**
     * The Serializable entity under key, given the client (when not null) since a deserialized
     * entity has none.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> T getEntityForKey(Intent intent, String key, APIClient apiClient) {
        return intent != null ? (T) getEntityForKey(intent.getExtras(), key, apiClient) : null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Entity> T getEntityForKey(Bundle bundle, String key, APIClient apiClient) {
        if (bundle == null) return null;
        Serializable serializable = bundle.getSerializable(key);
        if (!(serializable instanceof Entity)) return null;
        Entity entity = (Entity) serializable;
        if (apiClient != null) entity.setAPIClient(apiClient);
        return (T) entity;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Entity> List<T> getEntitiesForKey(Intent intent, String key, APIClient apiClient) {
        return intent != null ? (List<T>) getEntitiesForKey(intent.getExtras(), key, apiClient) : null;
    }

    /**
     * The entities stored with a ParcelableListOfSerializableWrapper under key.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends Entity> List<T> getEntitiesForKey(Bundle bundle, String key, APIClient apiClient) {
        if (bundle == null) return null;
        bundle.setClassLoader(Utils.class.getClassLoader());
        ParcelableListOfSerializableWrapper wrapper = bundle.getParcelable(key);
        if (wrapper == null || wrapper.getList() == null) return null;
        List<T> entities = new ArrayList<T>(wrapper.getList().size());
        for (Object o : wrapper.getList()) {
            T entity = (T) o;
            if (entity != null && apiClient != null) entity.setAPIClient(apiClient);
            entities.add(entity);
        }
        return entities;
    }

    @SuppressWarnings("unchecked")
    public static List<Resource> asResourceList(List<? extends Entity> entities) {
        return (List<Resource>) (List<?>) entities;
    }

    /**
     * The error entity carried by an APIClientException in the throwable's cause chain, or null.
     */
    public static Entity getErrorEntity(Throwable throwable) {
        for (Throwable t = throwable; t != null; t = t.getCause()) {
            if (t instanceof APIClientException) {
                return ((APIClientException) t).getErrorEntity();
            }
            if (t.getCause() == t) break;
        }
        return null;
    }

    /**
     * The server's error key, e.g. "ERR_OBJECT_ALREADY_EXISTS"; null without one.
     */
    public static String getErrorKey(Entity errorEntity) {
        return errorEntity != null ? errorEntity.getDataForProperty("cyrenix", "errorKey") : null;
    }

    public static String getErrorKey(Throwable throwable) {
        return getErrorKey(getErrorEntity(throwable));
    }

    public static Integer getErrorCode(Entity errorEntity) {
        String code = errorEntity != null ? errorEntity.getDataForProperty("cyrenix", "errorCode") : null;
        if (code == null) return null;
        try {
            return Integer.valueOf(code.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static List<String> getErrorParameters(Entity errorEntity) {
        return errorEntity != null ? errorEntity.getDataValuesForProperty("cyrenix", "errorParameter") : null;
    }

    /**
     * The parameter at index, or null when there is none.
     */
    public static String getErrorParameter(Entity errorEntity, int index) {
        List<String> parameters = getErrorParameters(errorEntity);
        return parameters != null && index >= 0 && index < parameters.size() ? parameters.get(index) : null;
    }

    /**
     * The error's description for display: hydra:description, else hydra:title, else its key.
     */
    public static String getErrorMessage(Entity errorEntity, Context context) {
        if (errorEntity == null) return null;
        String message = errorEntity.getDataForProperty("hydra", "description");
        if (isBlank(message)) message = errorEntity.getDataForProperty("hydra", "title");
        if (isBlank(message)) message = getErrorKey(errorEntity);
        return message;
    }

    /**
     * The error entity's message when there is one, otherwise the exception's.
     */
    public static String getErrorMessage(Throwable throwable, Entity errorEntity, Context context) {
        Entity entity = errorEntity != null ? errorEntity : getErrorEntity(throwable);
        String message = getErrorMessage(entity, context);
        if (isBlank(message) && throwable != null) {
            message = defaultString(throwable.getLocalizedMessage(), throwable.getClass().getSimpleName());
        }
        return message;
    }

    public static String getAPIClientExceptionMessage(Throwable throwable, Context context) {
        return getErrorMessage(throwable, null, context);
    }

    // ***************************** files and streams  ***************************

    /**
     * Copies the whole stream; neither stream is closed. Returns the number of bytes copied.
     */
    public static long copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            total += read;
        }
        return total;
    }

    public static void copyFile(File source, File destination) throws IOException {
        copyFile(source, destination, false);
    }

    /**
     * With syncToDisk the copy is forced to the storage device before returning, for files that
     * must survive a crash.
     */
    public static void copyFile(File source, File destination, boolean syncToDisk) throws IOException {
        try (InputStream in = new FileInputStream(source)) {
            copyStreamToFile(in, destination, syncToDisk);
        }
    }

    public static void copyFile(FileDescriptor source, File destination) throws IOException {
        copyFile(source, destination, false);
    }

    /**
     * The descriptor is read from its current position and is not closed.
     */
    public static void copyFile(FileDescriptor source, File destination, boolean syncToDisk) throws IOException {
        copyStreamToFile(new FileInputStream(source), destination, syncToDisk);
    }

    private static void copyStreamToFile(InputStream in, File destination, boolean syncToDisk) throws IOException {
        File parent = destination.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(destination)) {
            copyStream(in, out);
            out.flush();
            if (syncToDisk) {
                out.getFD().sync();
            }
        }
    }

    /**
     * Writes the stream into the file (the stream is not closed).
     */
    public static void copyFileFromStream(InputStream in, File destination) throws IOException {
        copyStreamToFile(in, destination, false);
    }

    public static void writeDescriptorToFile(FileDescriptor source, File destination) throws IOException {
        copyFile(source, destination, false);
    }

    /**
     * The whole stream as UTF-8 text; the stream is not closed.
     */
    public static String readStringFromStream(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        char[] buffer = new char[4096];
        int read;
        while ((read = reader.read(buffer)) != -1) {
            sb.append(buffer, 0, read);
        }
        return sb.toString();
    }

    public static String readStringFromFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return readStringFromStream(in);
        }
    }

    /**
     * Deletes everything inside the directory (recursively), keeping the directory itself. Files
     * that cannot be deleted are logged under logTag.
     */
    public static void cleanDirectory(File directory, String logTag) {
        File[] files = directory != null ? directory.listFiles() : null;
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                cleanDirectory(file, logTag);
            }
            if (!file.delete()) {
                Log.w(logTag, "could not delete " + file);
            }
        }
    }

    /**
     * The app's cache directory, or the named subdirectory of it (created when missing).
     */
    public static File getCacheDir(String subdirectory, Context context) {
        File dir = subdirectory != null ? new File(context.getCacheDir(), subdirectory) : context.getCacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Cache subdirectory for content handed to other apps or held for a moment.
     */
    public static File getTemporaryContentCacheDir(Context context) {
        return getCacheDir("tmp", context);
    }

    /**
     * A new empty file with a unique name in the temporary content directory.
     */
    public static File createTemporaryContentFile(Context context) {
        try {
            return File.createTempFile("content", null, getTemporaryContentCacheDir(context));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /**
     * The named directory in the app's private files area (created when missing); it is not
     * cleared as the cache may be.
     */
    public static File getPermanentPath(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The device's screenshots folder, or null when shared storage has none.
     */
    public static File getScreenshotsDir() {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File dir = pictures != null ? new File(pictures, "Screenshots") : null;
        if (dir == null || !dir.isDirectory()) {
            File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            dir = dcim != null ? new File(dcim, "Screenshots") : null;
        }
        return dir != null && dir.isDirectory() ? dir : null;
    }

    /**
     * Replaces characters that file systems reject (/ \ : * ? " < > | and control characters)
     * with '_'.
     */
    public static String sanitizeFileName(String fileName) {
        if (fileName == null) return null;
        return fileName.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_").trim();
    }

    private static final String[][] MEDIA_TYPE_EXTENSIONS = {
            {"application/pdf", "pdf"},
            {"image/png", "png"},
            {"image/jpeg", "jpg"},
            {"image/jpeg", "jpeg"},
            {"image/gif", "gif"},
            {"image/webp", "webp"},
            {"image/bmp", "bmp"},
            {"text/plain", "txt"},
            {"text/html", "html"},
            {"text/csv", "csv"},
            {"text/uri-list", "uri"},
            {"application/json", "json"},
            {"application/ld+json", "jsonld"},
            {"application/zip", "zip"},
            {"application/msword", "doc"},
            {"application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx"},
            {"audio/mpeg", "mp3"},
            {"video/mp4", "mp4"},
    };

    /**
     * The usual file extension for a media type ("application/pdf" gives "pdf"), or null.
     */
    public static String getFileExtension(String mediaType) {
        if (isBlank(mediaType)) return null;
        String type = mediaType.split(";")[0].trim().toLowerCase(Locale.US);
        for (String[] pair : MEDIA_TYPE_EXTENSIONS) {
            if (pair[0].equals(type)) return pair[1];
        }
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
    }

    /**
     * The extension of the file's name, or null.
     */
    public static String getFileExtension(File file) {
        return file != null ? getFileExtensionFromFileName(file.getName()) : null;
    }

    /**
     * The extension of the URI's last path segment, or null.
     */
    public static String getFileExtension(Uri uri) {
        return uri != null ? getFileExtensionFromFileName(uri.getLastPathSegment()) : null;
    }

    /**
     * The text after the last '.' of the name, or null when there is none.
     */
    public static String getFileExtensionFromFileName(String fileName) {
        if (fileName == null) return null;
        int slash = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        int dot = fileName.lastIndexOf('.');
        return dot > slash + 1 && dot < fileName.length() - 1 ? fileName.substring(dot + 1) : null;
    }

    /**
     * The last path segment of the URI.
     */
    public static String getFileName(Uri uri) {
        return uri != null ? uri.getLastPathSegment() : null;
    }

    private static String getMediaTypeForExtension(String extension) {
        if (extension == null) return null;
        String ext = extension.toLowerCase(Locale.US);
        for (String[] pair : MEDIA_TYPE_EXTENSIONS) {
            if (pair[1].equals(ext)) return pair[0];
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }

    /**
     * The media type for the file's extension ("a.pdf" gives "application/pdf"), or null.
     */
    public static String getMediaTypeForFile(File file) {
        return file != null ? getMediaTypeForExtension(getFileExtensionFromFileName(file.getName())) : null;
    }

    public static String getMediaTypeForUri(Uri uri) {
        return uri != null ? getMediaTypeForExtension(getFileExtensionFromFileName(uri.getLastPathSegment())) : null;
    }

    /**
     * The name with the media type's extension added, unless it already ends with it.
     */
    public static String createFileNameWithExtensionForMediaType(String fileName, String mediaType) {
        String extension = getFileExtension(mediaType);
        if (extension == null || fileName.toLowerCase(Locale.US).endsWith("." + extension.toLowerCase(Locale.US))) {
            return fileName;
        }
        return fileName + "." + extension;
    }

    /**
     * A content URI for the file through the app's FileProvider (authority: package name +
     * ".fileprovider"), so other apps can be granted access.
     */
    public static Uri getUriForFile(File file, Context context) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * Opens the URI for reading. The caller closes the returned descriptor once it has read it;
     * one left open stays open until it is collected.
     */
    public static ParcelFileDescriptor getFileDescriptorForUri(Uri uri, ContentResolver contentResolver) throws java.io.FileNotFoundException {
        ParcelFileDescriptor pfd = contentResolver.openFileDescriptor(uri, "r");
        if (pfd == null) {
            throw new java.io.FileNotFoundException("cannot open " + uri);
        }
        return pfd;
    }

    /**
     * Closes a descriptor that was only read from; a failure to close it loses nothing.
     */
    public static void closeQuietly(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Lets every app that can handle the capture intent write to the URI.
     */
    public static void grantFileUriPermissionsToCameraApp(Intent intent, Uri uri, Context context) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : activities) {
            context.grantUriPermission(info.activityInfo.packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    /**
     * Adds every file of the named database (the rollback journal excepted) to the zip, each as
     * an entry under entryPathPrefix (none when null). A null directory means the app's
     * databases directory. Failures are logged under logTag.
     */
    public static Completable addDatabaseToZipFile(final String dbFileName, final File dbDir, final ZipOutputStream zipOutputStream,
                                                   final String logTag, final String entryPathPrefix, final Context context) {
        return Completable.fromAction(() -> {
            File dir = dbDir != null ? dbDir : new File(context.getApplicationInfo().dataDir, "databases");
            int dot = dbFileName.indexOf('.');
            final String dbName = dot > 0 ? dbFileName.substring(0, dot) : dbFileName;
            File[] files = dir.listFiles((d, name) -> name.startsWith(dbName) && !name.endsWith("journal"));
            if (files == null || files.length == 0) {
                Log.w(logTag, "no database file found for database \"" + dbFileName + "\"");
                return;
            }
            for (File file : files) {
                try (FileInputStream in = new FileInputStream(file)) {
                    zipOutputStream.putNextEntry(new ZipEntry((entryPathPrefix != null ? entryPathPrefix : "") + file.getName()));
                    copyStream(in, zipOutputStream);
                    zipOutputStream.closeEntry();
                    Log.v(logTag, "added database file \"" + file + "\" to zip file");
                }
            }
        });
    }

    // ***************************** data URIs and bitmaps  ***************************

    private static final Pattern DATA_URI_PATTERN = Pattern.compile("^data:([^;,]*)((?:;[^;,]*)*),(.*)$", Pattern.DOTALL);

    public static String createDataURIForByteArray(byte[] bytes, String mediaType) {
        return "data:" + defaultString(mediaType, "") + ";base64," + Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * A PNG data URI at full quality.
     */
    public static String createDataURIForBitmap(Bitmap bitmap) {
        return createDataURIForBitmap(bitmap, Bitmap.CompressFormat.PNG, 100);
    }

    public static String createDataURIForBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        String mediaType = format == Bitmap.CompressFormat.JPEG ? "image/jpeg" : format == Bitmap.CompressFormat.PNG ? "image/png" : "image/webp";
        return createDataURIForByteArray(out.toByteArray(), mediaType);
    }

    public static String createDataURIForFileContents(File file, String mediaType) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyStream(in, out);
            return createDataURIForByteArray(out.toByteArray(), mediaType);
        }
    }

    /**
     * Reads the descriptor from its current position; it is not closed.
     */
    public static String createDataURIForFileContents(FileDescriptor fileDescriptor, String mediaType) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copyStream(new FileInputStream(fileDescriptor), out);
        return createDataURIForByteArray(out.toByteArray(), mediaType);
    }

    /**
     * Text as a data URI, Base64 encoded or percent-encoded, with charset UTF-8.
     */
    public static String createDataURIForString(String text, String mediaType, boolean base64) {
        String prefix = "data:" + defaultString(mediaType, "text/plain") + ";charset=UTF-8";
        if (base64) {
            return prefix + ";base64," + Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        }
        return prefix + "," + Uri.encode(text);
    }

    /**
     * The bytes a data URI holds (Base64 or percent-encoded); anything else throws IOException.
     */
    public static byte[] recoverBytesFromDataURI(String dataURI) throws IOException {
        if (dataURI == null) throw new IOException("no data URI");
        Matcher m = DATA_URI_PATTERN.matcher(dataURI);
        if (!m.matches()) throw new IOException("not a data URI");
        String parameters = m.group(2);
        String data = m.group(3);
        if (parameters != null && parameters.toLowerCase(Locale.US).endsWith(";base64")) {
            try {
                return Base64.decode(data, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                throw new IOException("bad Base64 in data URI", e);
            }
        }
        return Uri.decode(data).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The data URI's content as UTF-8 text.
     */
    public static String recoverContentFromDataURI(String dataURI) throws IOException {
        return new String(recoverBytesFromDataURI(dataURI), StandardCharsets.UTF_8);
    }

    /**
     * The image a data URI holds; null when the URI is null or its bytes are no image.
     */
    public static Bitmap recoverBitmapFromDataURI(String dataURI) throws IOException {
        return dataURI != null ? recoverBitmapFromByteArray(recoverBytesFromDataURI(dataURI)) : null;
    }

    public static void writeDataURIContentToFile(String dataURI, File file) throws IOException {
        byte[] bytes = recoverBytesFromDataURI(dataURI);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    public static Bitmap recoverBitmapFromByteArray(byte[] bytes) {
        return bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
    }

    public static boolean isImageFile(File file) {
        BitmapFactory.Options options = boundsOnly();
        BitmapFactory.decodeFile(file.getPath(), options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    public static boolean isImageFile(FileDescriptor fileDescriptor) {
        BitmapFactory.Options options = boundsOnly();
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    private static BitmapFactory.Options boundsOnly() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        return options;
    }

    /**
     * The largest power-of-two sample size that still decodes the image at least as large as the
     * target in both directions.
     */
    public static int calculateSampleSize(File file, int targetWidth, int targetHeight) {
        BitmapFactory.Options options = boundsOnly();
        BitmapFactory.decodeFile(file.getPath(), options);
        return calculateSampleSize(options.outWidth, options.outHeight, targetWidth, targetHeight);
    }

    public static int calculateSampleSize(FileDescriptor fileDescriptor, int targetWidth, int targetHeight) {
        BitmapFactory.Options options = boundsOnly();
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        return calculateSampleSize(options.outWidth, options.outHeight, targetWidth, targetHeight);
    }

    private static int calculateSampleSize(int width, int height, int targetWidth, int targetHeight) {
        int sampleSize = 1;
        if (targetWidth <= 0 || targetHeight <= 0) return sampleSize;
        while (width / (sampleSize * 2) >= targetWidth && height / (sampleSize * 2) >= targetHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * The largest rect with the original's aspect ratio that fits the target, centred in it.
     */
    public static Rect calculateTargetRect(int originalWidth, int originalHeight, int targetWidth, int targetHeight) {
        if (originalWidth <= 0 || originalHeight <= 0) return new Rect(0, 0, targetWidth, targetHeight);
        float scale = Math.min((float) targetWidth / originalWidth, (float) targetHeight / originalHeight);
        int width = Math.round(originalWidth * scale);
        int height = Math.round(originalHeight * scale);
        int left = (targetWidth - width) / 2;
        int top = (targetHeight - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    /**
     * The image scaled to fit within maxWidth x maxHeight, aspect ratio kept; null when the file
     * is no image.
     */
    public static Bitmap createScaledBitmap(File file, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = calculateSampleSize(file, maxWidth, maxHeight);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        return bitmap != null ? createScaledBitmap(bitmap, maxWidth, maxHeight) : null;
    }

    public static Bitmap createScaledBitmap(FileDescriptor fileDescriptor, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = calculateSampleSize(fileDescriptor, maxWidth, maxHeight);
        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        return bitmap != null ? createScaledBitmap(bitmap, maxWidth, maxHeight) : null;
    }

    public static Bitmap createScaledBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        Rect target = calculateTargetRect(bitmap.getWidth(), bitmap.getHeight(), maxWidth, maxHeight);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, target.width()), Math.max(1, target.height()), true);
    }

    /**
     * The bitmap itself when it fits within the size, otherwise a copy scaled down to fit.
     */
    public static Bitmap scaleBitmapIfNecessary(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null || (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight)) return bitmap;
        return createScaledBitmap(bitmap, maxWidth, maxHeight);
    }

    /**
     * Scales the bitmap to cover width x height and crops the overflow equally from both sides.
     * With recycleSource the source bitmap is recycled.
     */
    public static Bitmap centerCropBitmap(Bitmap source, int width, int height, boolean recycleSource) {
        if (source == null) return null;
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        int scaledWidth = Math.max(width, Math.round(source.getWidth() * scale));
        int scaledHeight = Math.max(height, Math.round(source.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);
        Bitmap cropped = Bitmap.createBitmap(scaled, (scaledWidth - width) / 2, (scaledHeight - height) / 2, width, height);
        if (scaled != source && scaled != cropped) scaled.recycle();
        if (recycleSource && source != cropped) source.recycle();
        return cropped;
    }

    // ***************************** views and text  ***************************

    /**
     * The field's text trimmed, or null when it is blank.
     */
    public static String getFieldValue(TextView field) {
        CharSequence text = field != null ? field.getText() : null;
        return isBlank(text) ? null : text.toString().trim();
    }

    public static boolean checkRequiredField(TextView field) {
        return getFieldValue(field) != null;
    }

    /**
     * True when every field holds non-blank text.
     */
    public static boolean checkRequiredFields(TextView... fields) {
        for (TextView field : fields) {
            if (!checkRequiredField(field)) return false;
        }
        return true;
    }

    /**
     * A read-only field keeps its look but takes no input or focus.
     */
    public static void setFieldWritable(View field, boolean writable) {
        field.setEnabled(writable);
        if (field instanceof EditText) {
            field.setFocusable(writable);
            field.setFocusableInTouchMode(writable);
            ((EditText) field).setCursorVisible(writable);
        }
    }

    /**
     * Selects the position when the adapter has it; null or out-of-range positions are ignored.
     */
    public static void safeSetSelection(AdapterView<?> view, Integer position) {
        if (position == null || view.getAdapter() == null) return;
        if (position >= 0 && position < view.getAdapter().getCount()) {
            view.setSelection(position);
        }
    }

    /**
     * Shows the text, or hides the view (GONE) when the text is blank.
     */
    public static void setTextAndVisibility(CharSequence text, TextView view) {
        setTextAndVisibility(text, view, false);
    }

    /**
     * With animate the view fades in or out.
     */
    public static void setTextAndVisibility(CharSequence text, TextView view, boolean animate) {
        boolean show = !isBlank(text);
        if (show) view.setText(text);
        if (animate) {
            fadeInOrOutView(view, show);
        } else {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the string resource, or hides the view when textRes is null or 0.
     */
    public static void setTextResAndVisibility(Integer textRes, TextView view) {
        if (textRes != null && textRes != 0) {
            view.setText(textRes);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public static void updateField(TextView field, CharSequence text) {
        setTextAndVisibility(text, field);
    }

    /**
     * Shows label and field with the text, or hides both when the text is blank.
     */
    public static void updateLabelAndField(View label, TextView field, CharSequence text) {
        setTextAndVisibility(text, field);
        label.setVisibility(field.getVisibility());
    }

    public static void underlineTextView(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Tints one compound drawable (0 start, 1 top, 2 end, 3 bottom) with the colour resource.
     */
    public static void tintTextViewDrawable(TextView textView, int drawableIndex, int colorResId, Context context) {
        Drawable[] drawables = textView.getCompoundDrawablesRelative();
        Drawable drawable = drawables[drawableIndex];
        if (drawable != null) {
            drawable = drawable.mutate();
            drawable.setColorFilter(ContextCompat.getColor(context, colorResId), PorterDuff.Mode.SRC_IN);
            drawables[drawableIndex] = drawable;
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

    /**
     * Width in pixels of the view's current text in its paint.
     */
    public static int calculateTextWidth(TextView textView) {
        CharSequence text = textView.getText();
        return text != null ? Math.round(textView.getPaint().measureText(text.toString())) : 0;
    }

    public static float convertDpToPixels(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The text with every occurrence of substring in bold.
     */
    public static CharSequence emboldenSubstrings(CharSequence text, String substring, boolean ignoreCase) {
        if (text == null) return null;
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        if (isEmptyString(substring)) return ssb;
        String haystack = ignoreCase ? text.toString().toLowerCase(Locale.ROOT) : text.toString();
        String needle = ignoreCase ? substring.toLowerCase(Locale.ROOT) : substring;
        for (int i = haystack.indexOf(needle); i != -1; i = haystack.indexOf(needle, i + needle.length())) {
            ssb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), i, i + needle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /**
     * The text with every occurrence of each term in bold.
     */
    public static CharSequence emboldenSubstrings(CharSequence text, List<String> substrings, boolean ignoreCase) {
        if (text == null) return null;
        CharSequence result = new SpannableStringBuilder(text);
        if (substrings != null) {
            for (String substring : substrings) {
                result = emboldenSubstrings(result, substring, ignoreCase);
            }
        }
        return result;
    }

    public static CharSequence italicize(CharSequence text) {
        if (text == null) return null;
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Appends the text with the span over it and returns the builder.
     */
    public static SpannableStringBuilder append(SpannableStringBuilder builder, CharSequence text, Object span, int flags) {
        int start = builder.length();
        builder.append(text);
        builder.setSpan(span, start, builder.length(), flags);
        return builder;
    }

    /**
     * The text behind a bullet in the colour resource (0 for the text colour).
     */
    public static CharSequence createBulletedText(CharSequence text, int colorResId, Context context) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        addBulletedText(text, colorResId, ssb, context);
        return ssb;
    }

    public static void addBulletedText(CharSequence text, int colorResId, SpannableStringBuilder builder, Context context) {
        int gap = Math.round(convertDpToPixels(8, context));
        BulletSpan span = colorResId != 0 ? new BulletSpan(gap, ContextCompat.getColor(context, colorResId)) : new BulletSpan(gap);
        append(builder, defaultValue(text, ""), span, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * The drawable at the start of the text, sized to the text.
     */
    public static CharSequence createTextWithIcon(CharSequence text, int drawableResId, Context context) {
        SpannableStringBuilder ssb = new SpannableStringBuilder("  ").append(text);
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        if (drawable != null) {
            int size = Math.round(convertDpToPixels(16, context));
            drawable.setBounds(0, 0, size, size);
            ssb.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    private static final long FADE_DURATION = 300;

    public static void fadeInView(View view) {
        fadeInOrOutView(view, true);
    }

    /**
     * Fades the view out and then sets it GONE.
     */
    public static void fadeOutView(View view) {
        fadeInOrOutView(view, false);
    }

    public static void fadeInOrOutView(View view, boolean show) {
        fadeInOrOutView(view, show, FADE_DURATION, View.GONE);
    }

    /**
     * Fades in (visible) or out (then hiddenVisibility, GONE or INVISIBLE) over duration ms. A
     * view already in the target state is left alone.
     */
    public static void fadeInOrOutView(final View view, boolean show, long duration, final int hiddenVisibility) {
        view.animate().cancel();
        if (show) {
            if (view.getVisibility() == View.VISIBLE && view.getAlpha() == 1f) return;
            if (view.getVisibility() != View.VISIBLE) view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(duration).setListener(null);
        } else {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(hiddenVisibility);
                return;
            }
            view.animate().alpha(0f).setDuration(duration).withEndAction(() -> {
                view.setVisibility(hiddenVisibility);
                view.setAlpha(1f);
            });
        }
    }

    /**
     * Fades the outgoing view out (GONE) while the incoming one fades in.
     */
    public static void crossFadeViews(View outgoing, View incoming) {
        crossFadeViews(outgoing, incoming, (int) FADE_DURATION);
    }

    public static void crossFadeViews(View outgoing, View incoming, int duration) {
        fadeInOrOutView(outgoing, false, duration, View.GONE);
        fadeInOrOutView(incoming, true, duration, View.GONE);
    }

    /**
     * Clones the layout's constraints, lets the consumer change them for the value, and applies
     * them, animated over duration ms when duration is above 0.
     */
    public static <T> void applyConstraintsTransition(T value, ConstraintLayout layout, long duration, BiConsumer<T, ConstraintSet> consumer) throws Exception {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);
        consumer.accept(value, constraintSet);
        applyConstraintSet(constraintSet, layout, duration);
    }

    /**
     * Applies the constraint set the function gives for the value.
     */
    public static <T> void applyConstraintsTransition(T value, ConstraintLayout layout, long duration, io.reactivex.functions.Function<T, ConstraintSet> function) throws Exception {
        applyConstraintSet(function.apply(value), layout, duration);
    }

    private static void applyConstraintSet(ConstraintSet constraintSet, ConstraintLayout layout, long duration) {
        if (duration > 0) {
            AutoTransition transition = new AutoTransition();
            transition.setDuration(duration);
            TransitionManager.beginDelayedTransition(layout, transition);
        }
        constraintSet.applyTo(layout);
    }

    /**
     * Grows target to include rect (an empty target becomes rect).
     */
    public static void expandRect(Rect target, Rect rect) {
        if (rect == null) return;
        if (target.isEmpty()) {
            target.set(rect);
        } else {
            target.union(rect);
        }
    }

    /**
     * Makes the view react to touches up to dp beyond its bounds (through its parent).
     */
    public static void expandViewTouchArea(final View view, final int dp) {
        final View parent = (View) view.getParent();
        if (parent == null) return;
        parent.post(() -> {
            Rect rect = new Rect();
            view.getHitRect(rect);
            int extra = Math.round(convertDpToPixels(dp, view.getContext()));
            rect.inset(-extra, -extra);
            parent.setTouchDelegate(new TouchDelegate(rect, view));
        });
    }

    /**
     * The view's top relative to the ancestor, summed over the views between them.
     */
    public static int getTopOfViewInParent(View view, View ancestor) {
        int top = 0;
        View current = view;
        while (current != null && current != ancestor) {
            top += current.getTop();
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return top;
    }

    public static int getIndexOfChildInViewGroup(ViewGroup viewGroup, View child) {
        return viewGroup.indexOfChild(child);
    }

    /**
     * Adds to ids the ids of the visible children of the group whose bounds hold the point (in
     * the group's coordinates, moved by offset when given), descending into child groups when
     * recursive.
     */
    public static void getIdsOfChildViewsAtHitPoint(ViewGroup group, Point hitPoint, Point offset, boolean recursive, List<Integer> ids) {
        int x = hitPoint.x - (offset != null ? offset.x : 0);
        int y = hitPoint.y - (offset != null ? offset.y : 0);
        Rect rect = new Rect();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) continue;
            child.getHitRect(rect);
            if (!rect.contains(x + group.getScrollX(), y + group.getScrollY())) continue;
            if (child.getId() != View.NO_ID) ids.add(child.getId());
            if (recursive && child instanceof ViewGroup) {
                Point childOffset = new Point(rect.left - group.getScrollX() + (offset != null ? offset.x : 0),
                        rect.top - group.getScrollY() + (offset != null ? offset.y : 0));
                getIdsOfChildViewsAtHitPoint((ViewGroup) child, hitPoint, childOffset, true, ids);
            }
        }
    }

    /**
     * The names of the int constants of idClass (an R.id class) that equal the ids; ids with no
     * name are left out.
     */
    public static List<String> resolveIdLabels(List<Integer> ids, Class<?> idClass) {
        Map<Integer, String> names = new HashMap<Integer, String>();
        for (Field field : idClass.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class) {
                try {
                    names.put(field.getInt(null), field.getName());
                } catch (IllegalAccessException e) {
                    // skip fields that cannot be read
                }
            }
        }
        List<String> labels = new ArrayList<String>();
        for (Integer id : ids) {
            String name = names.get(id);
            if (name != null) labels.add(name);
        }
        return labels;
    }

    public static void hideSoftKeyboard(View view, Context context) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(View view, Context context) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // ***************************** device and other apps  ***************************

    public static void launchDialer(String phoneNumber, Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(defaultString(phoneNumber, ""))));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchEmailer(String emailAddress, String subject, Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(defaultString(emailAddress, ""))));
        if (subject != null) intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the store link, or the web link when no store app takes it.
     */
    public static void launchPlayStore(Uri storeUri, Uri fallbackUri, Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, storeUri));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, fallbackUri));
        }
    }

    public static boolean isNetworkConnectivityAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * PDF documents and printing need Android 4.4 (API 19).
     */
    public static boolean isPDFGenerationAndPrintingSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * The device's own phone number when the SIM gives it and the app may read it, else null.
     */
    @SuppressWarnings({"MissingPermission", "HardwareIds"})
    public static String getUserMobileNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null ? nullIfBlank(tm.getLine1Number()) : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    // ***************************** logging  ***************************

    public static void logDebug(String text) {
        Log.d(TAG_LOGGING, text);
    }

    public static void logDebugStackTrace() {
        Log.d(TAG_LOGGING, "stack trace", new Throwable());
    }

    public static void logVerbose(String tag, String text) {
        Log.v(tag, text);
    }

    /**
     * Writes this process's log buffer ("logcat -d") into the stream, which stays open.
     */
    public static void dumpLogcatToStream(OutputStream out) throws IOException {
        Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "threadtime"});
        try (InputStream in = process.getInputStream()) {
            copyStream(in, out);
        } finally {
            process.destroy();
        }
        out.flush();
    }

    public static void dumpLogcatToFile(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            dumpLogcatToStream(out);
        }
    }

    /**
     * A new file name in the cache for a log dump, e.g. "logcat-20200305-143000.txt".
     */
    public static File getLogcatDumpFilename(Context context) {
        String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        return new File(getCacheDir("logs", context), "logcat-" + stamp + ".txt");
    }
}
