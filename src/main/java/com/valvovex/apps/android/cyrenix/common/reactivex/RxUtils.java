/*
 * Collects reusable RxJava 2 pieces for an Android app: constant functions, predicates and no-op
 * callbacks, scheduler transformers, Optional wrapping and unwrapping, tuple builders, and
 * consumers or observables tied to Android views and preferences. Most constants are stateless
 * private raw-typed instances, and each public generic getter hands out the same instance under
 * the caller's type parameters. The view and preference observables register a listener when
 * subscribed, pass the listener to the observer as its Disposable, and remove it again in
 * onDispose. ObservableEmitters fans events out to emitters that
 * subscribeObserverAndSignalCompleteOnViewDetached registers.
 */
package com.valvovex.apps.android.cyrenix.common.reactivex;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Optional;
import com.jakewharton.rxbinding2.InitialValueObservable;
import com.jakewharton.rxbinding2.internal.Notification;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Emitter;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.MainThreadDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.BiPredicate;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.functions.Function4;
import io.reactivex.functions.Function5;
import io.reactivex.functions.Function6;
import io.reactivex.functions.Function7;
import io.reactivex.functions.Function8;
import io.reactivex.functions.Function9;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.MaybeSubject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.javatuples.Ennead;
import org.javatuples.Octet;
import org.javatuples.Pair;
import org.javatuples.Quartet;
import org.javatuples.Quintet;
import org.javatuples.Septet;
import org.javatuples.Sextet;
import org.javatuples.Triplet;
import org.reactivestreams.Publisher;

/**
 * Holds only static members, and the private constructor prevents instances. One shared instance
 * serves every type argument a getter is called with, because none of these constants keeps state
 * between calls. The raw-typed private constants get their generic type only from the getter's
 * unchecked return, so nothing checks element types at run time and a wrong type shows up later as
 * a ClassCastException where the value is used.
 */
@SuppressWarnings("unchecked")
public class RxUtils
{
    /**
     * Does nothing when run, for places that require an Action but have no work to do, such as an
     * empty completion callback.
     */
    public static final Action ACTION_NOOP = new Action()
    {
        @Override
        public void run()
        {
        }
    };

    /**
     * Lets the first item through and then drops every item for one second. For example, clicks at
     * 0 ms, 300 ms and 1200 ms pass the ones at 0 ms and 1200 ms, because the 300 ms click falls
     * inside the window opened at 0 ms.
     */
    @SuppressWarnings("CodeBlock2Expr")
    public static final ObservableTransformer<Object, Object> CLICKS_THROTTLER = observable -> {
        return observable.throttleFirst(1, TimeUnit.SECONDS);
    };

    /**
     * Ignores every signal, errors included, so an error delivered to it is dropped here instead
     * of reaching RxJava's global error handler.
     */
    public static final CompletableObserver COMPLETABLE_NOOP = new CompletableObserver()
    {
        @Override
        public void onSubscribe(Disposable disposable)
        {
        }

        @Override
        public void onComplete()
        {
        }

        @Override
        public void onError(Throwable throwable)
        {
        }
    };

    /**
     * Meant for combining two boolean streams, for example with combineLatest, where it gives true
     * only while both latest values are true: (true, false) gives false.
     */
    public static final BiFunction<Boolean, Boolean, Boolean> BIFUNCTION_BOTH_TRUE = new BiFunction<Boolean, Boolean, Boolean>()
    {
        @Override
        public Boolean apply(Boolean o, Boolean o2)
        {
            return o && o2;
        }
    };

    /**
     * Gives true when at least one of the two latest values is true: (false, true) gives true and
     * (false, false) gives false.
     */
    public static final BiFunction<Boolean, Boolean, Boolean> BIFUNCTION_EITHER_TRUE = new BiFunction<Boolean, Boolean, Boolean>()
    {
        @Override
        public Boolean apply(Boolean o, Boolean o2)
        {
            return o || o2;
        }
    };

    /**
     * Three-way form of BIFUNCTION_BOTH_TRUE. The && short-circuits, so a false first value
     * decides the result without reading the other two.
     */
    public static final Function3<Boolean, Boolean, Boolean, Boolean> FUNCTION3_ALL_TRUE = new Function3<Boolean, Boolean, Boolean, Boolean>()
    {
        @Override
        public Boolean apply(Boolean o, Boolean o2, Boolean o3)
        {
            return o && o2 && o3;
        }
    };

    /**
     * Three-way form of BIFUNCTION_EITHER_TRUE. The || stops at the first true value.
     */
    public static final Function3<Boolean, Boolean, Boolean, Boolean> FUNCTION3_ANY_TRUE = new Function3<Boolean, Boolean, Boolean, Boolean>()
    {
        @Override
        public Boolean apply(Boolean t1, Boolean t2, Boolean t3)
        {
            return t1 || t2 || t3;
        }
    };

    public static final Function<Optional<? extends CharSequence>, CharSequence> FUNCTION_EMPTY_STRING_IF_ABSENT = new Function<Optional<? extends CharSequence>, CharSequence>()
    {
        @Override
        public CharSequence apply(Optional<? extends CharSequence> optional)
        {
            // An absent Optional yields null from orNull, which goes to Utils.defaultString with
            // an empty-string fallback.
            return Utils.defaultString(optional.orNull(), "");
        }
    };

    /**
     * Maps rather than filters: it emits true for an absent value and false for a present one.
     * PREDICATE_ABSENT is the matching filter form.
     */
    public static final Function<Optional<?>, Boolean> FUNCTION_ABSENT = new Function<Optional<?>, Boolean>()
    {
        @Override
        public Boolean apply(Optional<?> optional)
        {
            return !optional.isPresent();
        }
    };

    /**
     * Maps a list to whether it is empty. It calls isEmpty directly, so a null list is not
     * handled.
     */
    public static final Function<List<?>, Boolean> FUNCTION_EMPTYLIST = new Function<List<?>, Boolean>()
    {
        @Override
        public Boolean apply(List<?> objects)
        {
            return objects.isEmpty();
        }
    };

    /**
     * Inverts a boolean item. Auto-unboxing means the input must be a non-null Boolean, which
     * RxJava items always are.
     */
    public static final Function<Boolean, Boolean> FUNCTION_NEGATE = new Function<Boolean, Boolean>()
    {
        @Override
        public Boolean apply(Boolean value)
        {
            return !value;
        }
    };

    /**
     * Opposite of FUNCTION_EMPTYLIST: true when the list has at least one element.
     */
    public static final Function<List<?>, Boolean> FUNCTION_NONEMPTYLIST = new Function<List<?>, Boolean>()
    {
        @Override
        public Boolean apply(List<?> objects)
        {
            return !objects.isEmpty();
        }
    };

    public static final Function<? super CharSequence, Optional<CharSequence>> FUNCTION_NON_BLANK_CHARSEQUENCE_OR_ABSENT = new Function<CharSequence, Optional<CharSequence>>()
    {
        @Override
        public Optional<CharSequence> apply(CharSequence charSequence)
        {
            // Utils.nullIfBlank is relied on to return null for blank text, and fromNullable turns
            // that null into an absent Optional. Any other text stays present.
            return Optional.fromNullable(Utils.nullIfBlank(charSequence));
        }
    };

    /**
     * Maps any item to the shared SIGNAL marker. SIGNAL is read when apply runs and not when this
     * field is initialised, so its later declaration in the class does not cause a null.
     */
    public static final Function<Object, Object> FUNCTION_OBJECT_TO_SIGNAL = new Function<Object, Object>()
    {
        @Override
        public Object apply(Object object)
        {
            return SIGNAL;
        }
    };

    /**
     * Used by generateLayoutState's distinctUntilChanged as the comparison key. Two successive
     * states with the same hash code are treated as unchanged, even if they are different objects.
     */
    public static final Function<Object, Integer> FUNCTION_OBJECT_HASHCODE = new Function<Object, Integer>()
    {
        @Override
        public Integer apply(Object object)
        {
            return object.hashCode();
        }
    };

    /**
     * Same rule as BIFUNCTION_BOTH_TRUE, but takes both values packed in a Pair, such as the
     * output of functionAsPair.
     */
    public static final Function<Pair<Boolean, Boolean>, Boolean> FUNCTION_PAIR_BOTH_TRUE = new Function<Pair<Boolean, Boolean>, Boolean>()
    {
        @Override
        public Boolean apply(Pair<Boolean, Boolean> values)
        {
            return values.getValue0() && values.getValue1();
        }
    };

    /**
     * Maps to whether a value is present. PREDICATE_PRESENT is the filter form.
     */
    public static final Function<Optional<?>, Boolean> FUNCTION_PRESENT = new Function<Optional<?>, Boolean>()
    {
        @Override
        public Boolean apply(Optional<?> optional)
        {
            return optional.isPresent();
        }
    };

    public static final Function<String, String> FUNCTION_SHA1 = new Function<String, String>()
    {
        @Override
        public String apply(String s)
        {
            // Wraps Utils.sha1 as a Function so it can be used in map.
            return Utils.sha1(s);
        }
    };

    public static final Function<CharSequence, String> FUNCTION_TEXTVIEW_TEXT_TO_STRING = new Function<CharSequence, String>()
    {
        @Override
        public String apply(CharSequence charSequence)
        {
            // Used after text streams to get a String. A null CharSequence goes to
            // Utils.defaultString with an empty-string fallback.
            return Utils.defaultString(charSequence, "");
        }
    };

    /**
     * Parses text into a BigDecimal without throwing. For example "12.50" gives a present 12.50,
     * while "abc" and blank text both give absent.
     */
    public static final Function<CharSequence, Optional<BigDecimal>> FUNCTION_TOBIGDECIMAL = new Function<CharSequence, Optional<BigDecimal>>()
    {
        @Override
        public Optional<BigDecimal> apply(CharSequence value)
        {
            // Blank input is rejected before parsing so that no exception is needed for the common
            // empty-field case.
            if (Utils.isBlank(value))
            {
                return Optional.absent();
            }

            try
            {
                // The BigDecimal constructor takes a String, so the CharSequence is converted
                // first. Plain decimal and exponent notation such as "1E3" are both accepted.
                return Optional.of(new BigDecimal(value.toString()));
            } catch (NumberFormatException ex)
            {
                // Any text BigDecimal cannot parse becomes absent instead of failing the stream.
                return Optional.absent();
            }
        }
    };

    /**
     * Parses text into an Integer without throwing. "42" gives 42, "1.5" gives absent, and
     * "2147483648" gives absent because it is one past Integer.MAX_VALUE and Integer.valueOf
     * throws NumberFormatException.
     */
    public static final Function<CharSequence, Optional<Integer>> FUNCTION_TOINTEGER = new Function<CharSequence, Optional<Integer>>()
    {
        @Override
        public Optional<Integer> apply(CharSequence value)
        {
            if (Utils.isBlank(value))
            {
                return Optional.absent();
            }

            try
            {
                // Integer.valueOf accepts an optional leading sign, so "-7" gives -7, but it does
                // not trim spaces: " 7" fails and becomes absent.
                return Optional.of(Integer.valueOf(value.toString()));
            } catch (NumberFormatException ex)
            {
                return Optional.absent();
            }
        }
    };

    public static final Function<? super Optional<? extends Boolean>, ? extends Boolean> FUNCTION_UNWRAP_OPTIONAL_BOOLEAN_OR_FALSE = new Function<Optional<? extends Boolean>, Boolean>()
    {
        @Override
        public Boolean apply(Optional<? extends Boolean> optional)
        {
            // An absent Optional yields null from orNull, and Utils.defaultValue gets false as the
            // fallback.
            return Utils.defaultValue(optional.orNull(), false);
        }
    };

    public static final Function<? super Optional<? extends Boolean>, ? extends Boolean> FUNCTION_UNWRAP_OPTIONAL_BOOLEAN_OR_TRUE = new Function<Optional<? extends Boolean>, Boolean>()
    {
        @Override
        public Boolean apply(Optional<? extends Boolean> optional)
        {
            // Same as the _OR_FALSE form, but true is the fallback for an absent value.
            return Utils.defaultValue(optional.orNull(), true);
        }
    };

    public static final Function<? super Optional<? extends CharSequence>, ? extends CharSequence> FUNCTION_UNWRAP_OPTIONAL_CHARSEQUENCE_OR_EMPTY_STRING = new Function<Optional<? extends CharSequence>, CharSequence>()
    {
        @Override
        public CharSequence apply(Optional<? extends CharSequence> optional)
        {
            // Same pattern for text, with an empty-string fallback for an absent value.
            return Utils.defaultValue(optional.orNull(), "");
        }
    };

    /**
     * Filter form of FUNCTION_ABSENT: keeps only absent Optionals.
     */
    public static final Predicate<Optional<?>> PREDICATE_ABSENT = new Predicate<Optional<?>>()
    {
        @Override
        public boolean test(Optional<?> optional)
        {
            return !optional.isPresent();
        }
    };

    /**
     * Keeps empty collections in a filter. The same test for lists is PREDICATE_EMPTYLIST.
     */
    public static final Predicate<? super Collection<?>> PREDICATE_EMPTYCOLLECTION = new Predicate<Collection<?>>()
    {
        @Override
        public boolean test(Collection<?> collection)
        {
            return collection.isEmpty();
        }
    };

    public static final Predicate<? super List<?>> PREDICATE_EMPTYLIST = new Predicate<List<?>>()
    {
        @Override
        public boolean test(List<?> objects)
        {
            return objects.isEmpty();
        }
    };

    /**
     * Keeps only false items, because test returns the negation of the item.
     */
    public static final Predicate<Boolean> PREDICATE_FALSE = new Predicate<Boolean>()
    {
        @Override
        public boolean test(Boolean value)
        {
            return !value;
        }
    };

    /**
     * Keeps collections that have at least one element.
     */
    public static final Predicate<? super Collection<?>> PREDICATE_NONEMPTYCOLLECTION = new Predicate<Collection<?>>()
    {
        @Override
        public boolean test(Collection<?> collection)
        {
            return !collection.isEmpty();
        }
    };

    public static final Predicate<? super List<?>> PREDICATE_NONEMPTYLIST = new Predicate<List<?>>()
    {
        @Override
        public boolean test(List<?> objects)
        {
            return !objects.isEmpty();
        }
    };

    /**
     * Keeps present Optionals. Combine it with FUNCTION_UNWRAP_OPTIONAL to filter and unwrap in
     * two steps.
     */
    public static final Predicate<Optional<?>> PREDICATE_PRESENT = new Predicate<Optional<?>>()
    {
        @Override
        public boolean test(Optional<?> optional)
        {
            return optional.isPresent();
        }
    };

    /**
     * Keeps only true items, because the item itself is the result of test.
     */
    public static final Predicate<Boolean> PREDICATE_TRUE = new Predicate<Boolean>()
    {
        @Override
        public boolean test(Boolean value)
        {
            return value;
        }
    };

    public static final Predicate<CharSequence> PREDICATE_NONBLANKCHARSEQUENCE = new Predicate<CharSequence>()
    {
        @Override
        public boolean test(CharSequence charSequence)
        {
            // Negates Utils.isBlank, so the predicate keeps exactly the text that
            // FUNCTION_TOBIGDECIMAL and FUNCTION_TOINTEGER do not reject as blank.
            return !Utils.isBlank(charSequence);
        }
    };

    /**
     * A marker item with no content, compared by identity. It stands for "something happened"
     * where the value does not matter: it is afterLayoutFinished's default and the first item of
     * signalNowAndWhen.
     */
    public static final Object SIGNAL = new Object();

    /**
     * Raw-typed no-op exposed through biConsumerNoOp under any pair of type arguments.
     */
    private static final BiConsumer BICONSUMER_NOOP = new BiConsumer()
    {
        @Override
        public void accept(Object o, Object o2)
        {
        }
    };

    /**
     * Raw-typed no-op exposed through consumerNoOp. It ignores each item.
     */
    private static final Consumer CONSUMER_NOOP = new Consumer()
    {
        @Override
        public void accept(Object o)
        {
        }
    };

    private static final BiPredicate BIPREDICATE_COMPARABLES_ARE_EQUAL = new BiPredicate<Comparable, Comparable>()
    {
        @Override
        public boolean test(Comparable t1, Comparable t2)
        {
            // Compares by compareTo rather than equals. For example new BigDecimal("1.0") and new
            // BigDecimal("1.00") count as equal here, although equals on them returns false
            // because their scales differ.
            return t1.compareTo(t2) == 0;
        }
    };

    private static final BiPredicate BIPREDICATE_OBJECTS_ARE_EQUAL = new BiPredicate()
    {
        @Override
        public boolean test(Object t1, Object t2)
        {
            // All three equality predicates that follow call Utils.areObjectsEqual with the same
            // third argument, so objects, Optional contents and Pair components are compared by
            // one rule.
            return Utils.areObjectsEqual(t1, t2, true);
        }
    };

    private static final BiPredicate BIPREDICATE_OPTIONALS_ARE_EQUAL = new BiPredicate()
    {
        @Override
        public boolean test(Object t1, Object t2)
        {
            // Unwraps both Optionals with orNull first, so two absent values compare as two nulls
            // and a present value compares by its content, not by Optional identity.
            return Utils.areObjectsEqual(((Optional<?>) t1).orNull(), ((Optional<?>) t2).orNull(), true);
        }
    };

    private static final BiPredicate BIPREDICATE_OPTIONALS_ARE_UNEQUAL = new BiPredicate()
    {
        @Override
        public boolean test(Object t1, Object t2)
        {
            // Exact negation of BIPREDICATE_OPTIONALS_ARE_EQUAL, for filters that should pass only
            // changes.
            return !Utils.areObjectsEqual(((Optional<?>) t1).orNull(), ((Optional<?>) t2).orNull(), true);
        }
    };

    private static final BiPredicate BIPREDICATE_PAIRS_ARE_EQUAL = new BiPredicate()
    {
        @Override
        public boolean test(Object t1, Object t2)
        {
            // The raw BiPredicate receives Objects, so the casts assume both arguments are
            // javatuples Pairs. Anything else throws ClassCastException.
            Pair<?, ?> pair1 = (Pair<?, ?>) t1;
            Pair<?, ?> pair2 = (Pair<?, ?>) t2;

            // Both components must match. Pairs (a, b) and (a, c) are unequal because the second
            // components differ.
            return Utils.areObjectsEqual(pair1.getValue0(), pair2.getValue0(), true)
                   && Utils.areObjectsEqual(pair1.getValue1(), pair2.getValue1(), true);
        }
    };

    private static final BiFunction BIFUNCTION_AS_PAIR = new BiFunction()
    {
        @Override
        public Pair apply(Object t1, Object t2)
        {
            // Packs two combined values into a Pair in argument order, for zip or combineLatest
            // over two sources.
            return Pair.with(t1, t2);
        }
    };

    private static final BiFunction BIFUNCTION_FIRST_ARGUMENT = new BiFunction()
    {
        @Override
        public Object apply(Object t1, Object t2)
        {
            // Keeps the first argument and ignores the second. With withLatestFrom this keeps the
            // source item and drops the other stream's value.
            return t1;
        }
    };

    private static final BiFunction FUNCTION_AS_PAIR = new BiFunction()
    {
        @Override
        public Object apply(Object t1, Object t2)
        {
            // Builds the same Pair as BIFUNCTION_AS_PAIR. functionAsPair returns this instance,
            // and transformFirstCountThenEmitRemaining uses it to attach an index to each item.
            return Pair.with(t1, t2);
        }
    };

    private static final BiFunction FUNCTION_AS_PAIR_OF_UNWRAPPED_OPTIONALS = new BiFunction()
    {
        @Override
        public Object apply(Object t1, Object t2)
        {
            // An absent side becomes a null component in the resulting Pair, so consumers must
            // expect nulls in either position.
            return Pair.with(((Optional<?>) t1).orNull(), ((Optional<?>) t2).orNull());
        }
    };

    private static final Function3 FUNCTION_AS_TRIPLET = new Function3()
    {
        @Override
        public Object apply(Object t1, Object t2, Object t3)
        {
            // Builds a Triplet from three combined values. The Quartet through Ennead constants
            // below follow the same pattern for four to nine sources, with the tuple fields in
            // argument order.
            return Triplet.with(t1, t2, t3);
        }
    };

    private static final Function4 FUNCTION_AS_QUARTET = new Function4()
    {
        @Override
        public Object apply(Object t1, Object t2, Object t3, Object t4)
        {
            return Quartet.with(t1, t2, t3, t4);
        }
    };

    private static final Function5 FUNCTION_AS_QUINTET = new Function5()
    {
        @Override
        public Object apply(Object t1, Object t2, Object t3, Object t4, Object t5)
        {
            return Quintet.with(t1, t2, t3, t4, t5);
        }
    };

    private static final Function6 FUNCTION_AS_SEXTET = new Function6()
    {
        @Override
        public Object apply(Object t1, Object t2, Object t3, Object t4, Object t5, Object t6)
        {
            return Sextet.with(t1, t2, t3, t4, t5, t6);
        }
    };

    private static final Function7 FUNCTION_AS_SEPTET = new Function7()
    {
        @Override
        public Object apply(Object t1, Object t2, Object t3, Object t4, Object t5, Object t6, Object t7)
        {
            return Septet.with(t1, t2, t3, t4, t5, t6, t7);
        }
    };

    private static final Function8 FUNCTION_AS_OCTET = new Function8()
    {
        @Override
        public Object apply(Object t1, Object t2, Object t3, Object t4, Object t5, Object t6, Object t7, Object t8)
        {
            return Octet.with(t1, t2, t3, t4, t5, t6, t7, t8);
        }
    };

    private static final Function9 FUNCTION_AS_ENNEAD = new Function9()
    {
        @Override
        public Object apply(Object t1, Object t2, Object t3, Object t4, Object t5, Object t6, Object t7, Object t8, Object t9)
        {
            return Ennead.with(t1, t2, t3, t4, t5, t6, t7, t8, t9);
        }
    };

    @SuppressWarnings("Convert2Diamond")
    private static final Function<Collection, Integer> FUNCTION_COLLECTIONSIZE = new Function<Collection, Integer>()
    {
        @Override
        public Integer apply(Collection collection)
        {
            // Utils.isEmptyCollection is asked first, and when it reports true the result is 0
            // without calling size. Otherwise the collection's own size is returned.
            return Utils.isEmptyCollection(collection) ? 0 : collection.size();
        }
    };

    private static final Function FUNCTION_DOWNCAST_OPTIONAL = new Function()
    {
        @Override
        public Object apply(Object o)
        {
            // Builds a new Optional with the same content. Only the compile-time type changes, and
            // the contained object is passed through unchanged.
            return Optional.fromNullable(((Optional<?>) o).orNull());
        }
    };

    private static final Function FUNCTION_FIRSTLISTELEMENT = new Function()
    {
        @Override
        public Object apply(Object o)
        {
            List<? extends Object> list = (List<?>) o;
            // Returns a Maybe instead of a value, so it fits flatMapMaybe. An empty list gives an
            // empty Maybe, and [x, y] gives a Maybe of x.
            return list.isEmpty() ? Maybe.empty() : Maybe.just(list.get(0));
        }
    };

    private static final Function FUNCTION_IDENTITY = new Function()
    {
        @Override
        public Object apply(Object object)
        {
            // Returns its input. Besides functionIdentity, functionDownCast returns this same
            // instance under a different generic signature.
            return object;
        }
    };

    private static final Function FUNCTION_IDENTITY_LIST = new Function<List, List>()
    {
        @Override
        public List apply(List objects)
        {
            // Identity for lists. It is typed so that a List of a subtype can be treated as a List
            // of the supertype without copying.
            return objects;
        }
    };

    private static final Function FUNCTION_MAYBE_OPTIONAL_IF_PRESENT_UNWRAP_OR_EMPTY = new Function()
    {
        @Override
        public Object apply(Object o)
        {
            Optional<?> optional = (Optional<?>) o;
            // Unwraps a present value into a one-item Maybe and turns an absent value into an
            // empty Maybe, for use with flatMapMaybe to drop absents.
            return !optional.isPresent() ? Maybe.empty() : Maybe.just(optional.get());
        }
    };

    private static final Function FUNCTION_MAYBE_OPTIONAL_IF_PRESENT_PROPAGATE_OR_EMPTY = new Function()
    {
        @Override
        public Object apply(Object o)
        {
            // Unlike the unwrap form above, this keeps the Optional wrapper and only decides
            // whether the item passes.
            return !((Optional<?>) o).isPresent() ? Maybe.empty() : Maybe.just(o);
        }
    };

    private static final Function FUNCTION_SINGLETON_LIST = new Function()
    {
        @Override
        public List<Object> apply(Object object)
        {
            // Collections.singletonList gives an immutable one-element list, so later add calls on
            // the result throw UnsupportedOperationException.
            return Collections.singletonList(object);
        }
    };

    private static final Function FUNCTION_UNWRAP_OPTIONAL = new Function()
    {
        @Override
        public Object apply(Object o)
        {
            // An absent value yields null. Used in map, that null fails the stream with a
            // NullPointerException, because RxJava 2 does not allow null items, so filter out
            // absents first.
            return ((Optional<?>) o).orNull();
        }
    };

    private static final Function FUNCTION_OBSERVABLE_OPTIONAL_IF_PRESENT_UNWRAP_OR_EMPTY = new Function()
    {
        @Override
        public Object apply(Object o)
        {
            Optional<?> optional = (Optional<?>) o;
            // Observable counterpart of the Maybe unwrap function, for flatMap on Observables: a
            // present value becomes one item, and an absent one contributes nothing.
            return !optional.isPresent() ? Observable.empty() : Observable.just(optional.get());
        }
    };

    private static final Function FUNCTION_OBSERVABLE_OPTIONAL_IF_PRESENT_PROPAGATE_OR_EMPTY = new Function()
    {
        @Override
        public Object apply(Object o)
        {
            // Observable counterpart of the propagate function: the Optional itself is re-emitted
            // when present.
            return !((Optional<?>) o).isPresent() ? Observable.empty() : Observable.just(o);
        }
    };

    private static final Function FUNCTION_WRAP_WITH_OPTIONAL = new Function()
    {
        @Override
        public Object apply(Object o)
        {
            // Wraps any value, including null, in an Optional. In a Maybe or Observable map the
            // value is never null, so the result is always present there.
            return Optional.fromNullable(o);
        }
    };

    private static final BiFunction REDUCER_ADD_TO_COLLECTION = new BiFunction<Collection, Object, Collection>()
    {
        @Override
        @SuppressWarnings("unchecked")
        public Collection apply(Collection collection, Object item)
        {
            // Mutates and returns the accumulator itself. If a seed collection is given to reduce,
            // that same object receives the items and is what the stream emits.
            collection.add(item);
            return collection;
        }
    };

    private static final MaybeTransformer TRANSFORMER_MAYBE_SCHEDULEONIO =
        new MaybeTransformer()
        {
            @Override
            public MaybeSource apply(Maybe maybe)
            {
                // Upstream work is subscribed on Schedulers.io(), and the success, completion or
                // error is delivered on the Android main thread. The computation variant below
                // differs only in the scheduler.
                return maybe
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            }
        };

    private static final MaybeTransformer TRANSFORMER_MAYBE_SCHEDULEONCOMPUTATION =
        new MaybeTransformer()
        {
            @Override
            public MaybeSource apply(Maybe maybe)
            {
                return maybe
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread());
            }
        };

    /**
     * Keeps only present values and unwraps them. A Maybe holding an absent Optional completes
     * empty, and an empty Maybe stays empty.
     */
    private static final MaybeTransformer TRANSFORMER_MAYBE_UNWRAP_OPTIONAL =
        new MaybeTransformer<Optional<Object>, Object>()
        {
            @Override
            public Maybe<Object> apply(Maybe<Optional<Object>> maybe)
            {
                return maybe.flatMap(new Function<Optional<Object>, Maybe<Object>>()
                {
                    @Override
                    public Maybe<Object> apply(Optional<Object> optional)
                    {
                        if (optional.isPresent())
                        {
                            return Maybe.just(optional.get());
                        } else
                        {
                            return Maybe.empty();
                        }
                    }
                });
            }
        };

    private static final ObservableTransformer TRANSFORMER_OBSERVABLE_SCHEDULEONIO =
        new ObservableTransformer()
        {
            @Override
            public ObservableSource apply(Observable observable)
            {
                // Same pairing of schedulers for Observables. Each item crosses to the main thread
                // through observeOn, in the order the source emitted it.
                return observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            }
        };

    private static final ObservableTransformer TRANSFORMER_OBSERVABLE_SCHEDULEONCOMPUTATION =
        new ObservableTransformer()
        {
            @Override
            public ObservableSource apply(Observable observable)
            {
                // Computation-scheduler variant for Observables, meant for CPU-bound work rather
                // than blocking I/O.
                return observable
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread());
            }
        };

    private static final SingleTransformer TRANSFORMER_SINGLE_SCHEDULEONIO =
        new SingleTransformer()
        {
            @Override
            public SingleSource apply(Single single)
            {
                // Single variant of the I/O scheduling: subscribeOn(io), observeOn(main thread).
                return single
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            }
        };

    private static final SingleTransformer TRANSFORMER_SINGLE_SCHEDULEONCOMPUTATION =
        new SingleTransformer()
        {
            @Override
            public SingleSource apply(Single single)
            {
                // Single variant of the computation scheduling.
                return single
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread());
            }
        };

    private static final CompletableTransformer TRANSFORMER_COMPLETABLE_SCHEDULEONIO =
        new CompletableTransformer()
        {
            @Override
            public CompletableSource apply(Completable completable)
            {
                // Completable variant: the completion or error arrives on the main thread.
                return completable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            }
        };

    private static final CompletableTransformer TRANSFORMER_COMPLETABLE_SCHEDULEONCOMPUTATION =
        new CompletableTransformer()
        {
            @Override
            public CompletableSource apply(Completable completable)
            {
                // Completable variant of the computation scheduling.
                return completable
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread());
            }
        };

    private static final ObservableTransformer WRAPWITHOPTIONAL_OBSERVABLE =
        new ObservableTransformer()
        {
            @Override
            public Observable apply(Observable observable)
            {
                return observable.flatMap(new Function()
                {
                    @Override
                    public Observable apply(Object value)
                    {
                        // Optional.of is safe here because RxJava 2 never emits null items, so
                        // every item becomes a present Optional. The flatMap with just behaves
                        // like a plain map.
                        return Observable.just(Optional.of(value));
                    }
                });
            }
        };

    private static final SingleTransformer WRAPWITHOPTIONAL_SINGLE =
        new SingleTransformer()
        {
            @Override
            public Single apply(Single single)
            {
                return single.flatMap(new Function()
                {
                    @Override
                    public Single apply(Object value)
                    {
                        // Single counterpart: the success value becomes a present Optional, and
                        // errors pass through unchanged.
                        return Single.just(Optional.of(value));
                    }
                });
            }
        };

    /**
     * The caller owns the collection, which must accept add. Each received item is added as is,
     * with nothing removed or deduplicated here.
     */
    public static <T, C extends Collection<? super T>> Consumer<T> addToCollection(final C collection)
    {
        return new Consumer<T>()
        {
            @Override
            public void accept(T t) throws Exception
            {
                collection.add(t);
            }
        };
    }

    public static Single<Object> afterLayoutFinished(View view)
    {
        // Waits for the first global-layout callback of the view and emits it as a Single. If the
        // layout stream completes without an item, last falls back to SIGNAL.
        return RxView.globalLayouts(view)
                     .take(1)
                     .last(SIGNAL);
    }

    /**
     * Returns the shared instance built above. Like the other applySchedule getters, it keeps no
     * state, so one instance is safe to reuse across streams.
     */
    public static <T> CompletableTransformer applyScheduleCompletableOnIO()
    {
        return TRANSFORMER_COMPLETABLE_SCHEDULEONIO;
    }

    public static <T> CompletableTransformer applyScheduleCompletableOnComputation()
    {
        return TRANSFORMER_COMPLETABLE_SCHEDULEONCOMPUTATION;
    }

    public static <T> MaybeTransformer<T, T> applyScheduleMaybeOnIO()
    {
        return TRANSFORMER_MAYBE_SCHEDULEONIO;
    }

    public static <T> MaybeTransformer<T, T> applyScheduleMaybeOnComputation()
    {
        return TRANSFORMER_MAYBE_SCHEDULEONCOMPUTATION;
    }

    public static <T> ObservableTransformer<T, T> applyScheduleObservableOnIO()
    {
        return TRANSFORMER_OBSERVABLE_SCHEDULEONIO;
    }

    public static <T> ObservableTransformer<T, T> applyScheduleObservableOnComputation()
    {
        return TRANSFORMER_OBSERVABLE_SCHEDULEONCOMPUTATION;
    }

    public static <T> SingleTransformer<T, T> applyScheduleSingleOnIO()
    {
        return TRANSFORMER_SINGLE_SCHEDULEONIO;
    }

    public static <T> SingleTransformer<T, T> applyScheduleSingleOnComputation()
    {
        return TRANSFORMER_SINGLE_SCHEDULEONCOMPUTATION;
    }

    public static Observable<Integer> autoCompleteTextViewItemClicks(AutoCompleteTextView view)
    {
        // Each call builds a new AutoCompleteTextViewItemClickObservable for the view.
        return new AutoCompleteTextViewItemClickObservable(view);
    }

    public static Observable<AutoCompleteTextViewItemClickEvent> autoCompleteTextViewItemClickEvents(AutoCompleteTextView view)
    {
        return new AutoCompleteTextViewItemClickEventObservable(view);
    }

    public static <T1, T2> BiConsumer<T1, T2> biConsumerNoOp()
    {
        return BICONSUMER_NOOP;
    }

    /**
     * Same pairing as functionAsPair, but backed by the separately declared BIFUNCTION_AS_PAIR
     * instance.
     */
    public static <T1, T2> BiFunction<T1, T2, Pair<T1, T2>> biFunctionAsPair()
    {
        return BIFUNCTION_AS_PAIR;
    }

    /**
     * Exposes the compareTo-based equality, for distinctUntilChanged on values such as BigDecimal
     * where scale should not matter.
     */
    public static <T> BiPredicate<? super Comparable<T>, ? super Comparable<T>> biPredicateComparablesAreEqual()
    {
        return BIPREDICATE_COMPARABLES_ARE_EQUAL;
    }

    /**
     * Returns a function that simply returns the first parameter for any 2 inputs.
     */
    public static <T1, T2> BiFunction<T1, T2, T1> biFunctionFirstArgument()
    {
        return BIFUNCTION_FIRST_ARGUMENT;
    }

    /**
     * Exposes the Utils.areObjectsEqual comparison, for distinctUntilChanged where plain equals is
     * not wanted.
     */
    public static <T> BiPredicate<? extends T, ? extends T> biPredicateObjectsAreEqual()
    {
        return BIPREDICATE_OBJECTS_ARE_EQUAL;
    }

    public static <T> BiPredicate<? super Optional<? extends T>, ? super Optional<? extends T>> biPredicateOptionalsAreEqual()
    {
        return BIPREDICATE_OPTIONALS_ARE_EQUAL;
    }

    public static <T> BiPredicate<? super Optional<? extends T>, ? super Optional<? extends T>> biPredicateOptionalsAreUnequal()
    {
        return BIPREDICATE_OPTIONALS_ARE_UNEQUAL;
    }

    /**
     * Compares Pairs component by component with the same rule as biPredicateObjectsAreEqual.
     */
    public static <T1, T2> BiPredicate<Pair<T1, T2>, Pair<T1, T2>> biPredicatePairsAreEqual()
    {
        return BIPREDICATE_PAIRS_ARE_EQUAL;
    }

    /**
     * Checks that the code is running on the main thread.
     *
     * @return <code>true</code> if a callback can proceed
     * false if there was a threading issue (in which case the callback will be terminated and an error signaled via the parameter)
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean checkMainThread(CompletableObserver observer)
    {
        // Looper.myLooper() is null on a thread that has no Looper, so such threads also fail this
        // check along with any other non-main Looper thread.
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            // The observer is sent onError before the caller is told false. The caller must then
            // return without calling onSubscribe or any other callback, or the observer would get
            // events after its terminal error.
            observer.onError(new IllegalStateException("expected to be called on the main thread, but instead called on " + Thread.currentThread().getName()));
            return false;
        } else
        {
            return true;
        }
    }

    /**
     * Checks that the code is running on the main thread.
     *
     * @return <code>true</code> if a callback can proceed
     * false if there was a threading issue (in which case the callback will be terminated and an error signaled via the parameter)
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean checkMainThread(Observer<?> observer)
    {
        // Same check as the Completable overload, for Observable-based bindings.
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            observer.onError(new IllegalStateException("expected to be called on the main thread, but instead called on " + Thread.currentThread().getName()));
            return false;
        } else
        {
            return true;
        }
    }

    public static <T> Consumer<T> consumeAndApplyConstraintsTransition(ConstraintLayout constraintLayout, long duration, BiConsumer<T, ConstraintSet> constraintSetBiConsumer)
    {
        return new Consumer<T>()
        {
            @Override
            public void accept(T t) throws Exception
            {
                // Each item goes to Utils.applyConstraintsTransition together with the layout, the
                // fixed duration and the callback that edits the ConstraintSet.
                Utils.applyConstraintsTransition(t, constraintLayout, duration, constraintSetBiConsumer);
            }
        };
    }

    public static <T> Consumer<? super Pair<? extends T, Boolean>> consumeAndApplyConstraintsTransitionWithOptionalAnimation(ConstraintLayout constraintLayout, long duration, BiConsumer<T, ConstraintSet> constraintSetBiConsumer)
    {
        return new Consumer<Pair<? extends T, Boolean>>()
        {
            @Override
            public void accept(Pair<? extends T, Boolean> pair) throws Exception
            {
                // The Pair's second value decides whether to animate: with duration 300, (x, true)
                // uses 300 and (x, false) uses 0.
                Utils.applyConstraintsTransition(pair.getValue0(), constraintLayout, pair.getValue1() ? duration : 0, constraintSetBiConsumer);
            }
        };
    }

    public static <T> Consumer<T> consumerNoOp()
    {
        return CONSUMER_NOOP;
    }

    public static Consumer<? super Integer> currentItem(final ViewPager viewPager, boolean smoothScroll)
    {
        return new Consumer<Integer>()
        {
            @Override
            public void accept(Integer position)
            {
                // Each received position is passed to setCurrentItem with the smoothScroll flag
                // fixed when the consumer was made.
                viewPager.setCurrentItem(position, smoothScroll);
            }
        };
    }

    public static Action debugLoggingAction(String text)
    {
        // Logs without a stack trace.
        return debugLoggingAction(text, false);
    }

    public static Action debugLoggingAction(final String text, final boolean showStackTrace)
    {
        return new Action()
        {
            @Override
            public void run() throws Exception
            {
                // The text is logged first, and the stack trace follows only when requested, so
                // the two log entries appear in that order.
                Utils.logDebug(text);
                if (showStackTrace)
                {
                    Utils.logDebugStackTrace();
                }
            }
        };
    }

    public static <T> Consumer<T> debugLoggingConsumer(String text)
    {
        // Logs without a stack trace.
        return debugLoggingConsumer(text, false);
    }

    /**
     * Logs the toString() of the value.
     */
    public static <T> Consumer<T> debugLoggingConsumer(final String text, final boolean showStackTrace)
    {
        return new Consumer<T>()
        {
            @Override
            public void accept(T value)
            {
                // The label and the item's toString are joined with ": ", so a label "page" and
                // item 3 log "page: 3".
                Utils.logDebug(text + ": " + value.toString());
                if (showStackTrace)
                {
                    Utils.logDebugStackTrace();
                }
            }
        };
    }

    /**
     * Binds the lifecycle of disposable to the view's attachment/detachment lifecycle.
     */
    public static void disposeDisposableOnViewDetach(Disposable disposable, View view)
    {
        // A CompositeDisposable passed in is reused as is, so disposing it on detach also ends
        // every other disposable the caller added to it.
        CompositeDisposable compositeDisposable;

        if (disposable instanceof CompositeDisposable)
        {
            compositeDisposable = (CompositeDisposable) disposable;
        } else
        {
            // Any other disposable is wrapped in a new composite so that it and the detach
            // subscription can be disposed together.
            compositeDisposable = new CompositeDisposable();
            compositeDisposable.add(disposable);
        }

        // The detach subscription is added to the same composite it disposes. The first detach
        // therefore disposes the given work and ends this detach subscription too, and later
        // attach and detach cycles have no effect.
        compositeDisposable.add(
                RxView.detaches(view).subscribe(disposeOf(compositeDisposable)));
    }

    /**
     * Returns a function that unboxes an Optional's value; that is if the Optional has a value,
     * the value will be emitted by the returned Maybe.  Otherwise if the Optional is absent,
     * a Maybe that completes without emitting anything is returned.
     */
    public static <T> Function<Single<? extends Optional<? extends T>>, Maybe<? extends T>> functionSingleOptionalToMaybeWithExtends()
    {
        // Operates on a whole Single rather than on its item, so it is applied directly or through
        // a conversion step, not through map. The WithExtends form accepts Optionals of any
        // subtype of T.
        return new Function<Single<? extends Optional<? extends T>>, Maybe<? extends T>>()
        {
            @Override
            public Maybe<? extends T> apply(Single<? extends Optional<? extends T>> single)
            {
                return single.flatMapMaybe(new Function<Optional<? extends T>, Maybe<? extends T>>()
                {
                    @Override
                    public Maybe<? extends T> apply(Optional<? extends T> optional)
                    {
                        if (optional.isPresent())
                        {
                            return Maybe.just(optional.get());
                        } else
                        {
                            return Maybe.empty();
                        }
                    }
                });
            }
        };
    }

    /**
     * Returns a function that unboxes an Optional's value; that is if the Optional has a value,
     * the value will be emitted by the returned Maybe.  Otherwise if the Optional is absent,
     * a Maybe that completes without emitting anything is returned.
     */
    public static <T> Function<Single<Optional<T>>, Maybe<T>> functionSingleOptionalToMaybe()
    {
        // Exactly typed form of the function above. An error from the Single passes through
        // flatMapMaybe unchanged.
        return new Function<Single<Optional<T>>, Maybe<T>>()
        {
            @Override
            public Maybe<T> apply(Single<Optional<T>> single)
            {
                return single.flatMapMaybe(new Function<Optional<T>, Maybe<T>>()
                {
                    @Override
                    public Maybe<T> apply(Optional<T> optional)
                    {
                        if (optional.isPresent())
                        {
                            return Maybe.just(optional.get());
                        } else
                        {
                            return Maybe.empty();
                        }
                    }
                });
            }
        };
    }

    /**
     * Returns a consumer that disposes of the specified disposable.
     */
    public static Consumer<Object> disposeOf(final Disposable disposable)
    {
        return new Consumer<Object>()
        {
            @Override
            public void accept(Object value)
            {
                // Ignores the received value and disposes the captured disposable on each call.
                // RxJava disposables tolerate repeated dispose calls, so a second item does no
                // further work.
                disposable.dispose();
            }
        };
    }

    /**
     * Returns a transformer that emits the first item immediately and debounces all subsequent items
     * with the specified window.
     */
    public static <T> ObservableTransformer<T, T> emitFirstNowAndDebounceSubsequent(final long debounceWindow, final TimeUnit debounceTimeUnit)
    {
        // For items a at 0 ms, b at 50 ms and c at 100 ms with a 300 ms window, a is emitted at
        // once through take(1), b is replaced by c, and c is emitted at about 400 ms if nothing
        // else arrives.
        return new ObservableTransformer<T, T>()
        {
            @Override
            public ObservableSource<T> apply(Observable<T> observable)
            {
                // publish shares one subscription to the source between the take(1) branch and the
                // debounce branch, so the source's side effects run once.
                return observable.publish(new Function<Observable<T>, Observable<T>>()
                {
                    @SuppressWarnings("CodeBlock2Expr")
                    @Override
                    public Observable<T> apply(Observable<T> tObservable)
                    {
                        return tObservable
                            .debounce(debounceWindow, debounceTimeUnit)
                            .startWith(tObservable.take(1));
                    }
                });
            }
        };
    }

    /**
     * Returns a transformer that emits the most recent item of the source observable once the trigger observable signals.
     *
     * @param next The trigger observable.
     */
    @SuppressWarnings("CodeBlock2Expr")
    public static <T> ObservableTransformer<T, T> emitMostRecentWhen(final Observable<?> next)
    {
        return new ObservableTransformer<T, T>()
        {
            @Override
            public Observable<T> apply(Observable<T> observable)
            {
                /*
                 * switchMap() drops the pending zip of the previous item when a new item arrives, so only the most
                 * recent item is paired with the next signal of the trigger.
                 */
                return observable.switchMap(new Function<T, Observable<T>>()
                {
                    @Override
                    public Observable<T> apply(T current)
                    {
                        // Each upstream item subscribes to the trigger anew. With a cold trigger
                        // such as Observable.just, the item passes immediately. With a hot one,
                        // the item waits for the trigger's next emission after the item arrived.
                        // Zipping with a one-item just ends after the first pair, so one trigger
                        // releases at most one item. For example items a then b followed by one
                        // trigger give only b.
                        return Observable.just(current).zipWith(next, new BiFunction<T, Object, T>()
                        {
                            @Override
                            public T apply(T snapshot, Object emittedNext) throws Exception
                            {
                                return snapshot;
                            }
                        });
                    }
                });
            }
        };
    }

    /**
     * Returns a transformer that delays the first count items by the specified delay and emits all remaining items as is.
     */
    public static <T> ObservableTransformer<T, T> firstWithDelayThenRemaining(final int count, final int delay, final TimeUnit delayTimeUnit)
    {
        // For count 2 and a 500 ms delay, the first two items are each shifted by 500 ms and the
        // third onward pass at once. Because the results are merged, a later undelayed item can be
        // emitted before an earlier delayed one.
        return transformFirstCountThenEmitRemaining(count, new FlowableTransformer<T, T>()
        {
            @Override
            public Publisher<T> apply(Flowable<T> flowable)
            {
                return flowable.delay(delay, delayTimeUnit);
            }
        });
    }

    /**
     * Returns a transformer whose first count values are transformed using the specified transformer, and all remaining values
     * are not transformed and instead emitted as is.
     */
    @SuppressWarnings("CodeBlock2Expr")
    public static <T> ObservableTransformer<T, T> transformFirstCountThenEmitRemaining(final int count, final FlowableTransformer<T, T> transformer)
    {
        return new ObservableTransformer<T, T>()
        {
            @Override
            public ObservableSource<T> apply(Observable<T> observable)
            {
                // BUFFER backpressure keeps the Observable from overflowing the Flowable zip.
                // Zipping with generateInfiniteSequence(0, 1) tags the items with indexes 0, 1, 2
                // and so on, with prefetch 1 and errors not delayed.
                return observable.toFlowable(BackpressureStrategy.BUFFER)
                                 .zipWith(generateInfiniteSequence(0, 1), functionAsPair(), false, 1)
                                 .flatMap(new Function<Pair<T, Integer>, Flowable<T>>()
                                 {
                                     @Override
                                     public Flowable<T> apply(Pair<T, Integer> pair)
                                     {
                                         // For count 3, the indexes 0, 1 and 2 go through the
                                         // transformer and index 3 onward is passed as is. A count
                                         // of zero or less transforms nothing.
                                         if (pair.getValue1() < count)
                                         {
                                             // The transformer receives a new one-item Flowable
                                             // for each item, so it acts on items singly and
                                             // cannot see several items at once. flatMap merges
                                             // the results, which means output order follows
                                             // completion, not input order.
                                             return Flowable.just(pair.getValue0())
                                                            .compose(transformer);
                                         } else
                                         {
                                             return Flowable.just(pair.getValue0());
                                         }
                                     }
                                 }).toObservable();
            }
        };
    }

    /**
     * Returns an observer that fades in a view when a <code>true</code>
     * value is received, or fades it out when a <code>false</code> value is received.
     */
    public static Consumer<Boolean> fadeInOrOutView(final View view)
    {
        return new Consumer<Boolean>()
        {
            @Override
            public void accept(Boolean anim)
            {
                // true calls Utils.fadeInView and false calls Utils.fadeOutView. Nothing compares
                // with the previous value, so a repeated value calls the same fade again.
                if (anim)
                {
                    Utils.fadeInView(view);
                } else
                {
                    Utils.fadeOutView(view);
                }
            }
        };
    }

    public static Consumer<? super Boolean> focusable(final View view)
    {
        return new Consumer<Boolean>()
        {
            @Override
            public void accept(Boolean focusable)
            {
                // From API 26, setFocusable takes the FOCUSABLE and NOT_FOCUSABLE constants.
                // Before that, the boolean setter is used and focusability in touch mode is set to
                // the same value. On API 26 and above the touch-mode flag is left as it was.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    view.setFocusable(focusable ? View.FOCUSABLE : View.NOT_FOCUSABLE);
                } else
                {
                    view.setFocusable(focusable);
                    view.setFocusableInTouchMode(focusable);
                }
            }
        };
    }

    public static <T1, T2> BiFunction<T1, T2, Pair<T1, T2>> functionAsPair()
    {
        // Shared Pair builder typed for the caller, for zip or combineLatest of two streams.
        return FUNCTION_AS_PAIR;
    }

    public static <T1, T2> BiFunction<Optional<T1>, Optional<T2>, Pair<T1, T2>> functionAsPairOfUnwrappedOptionals()
    {
        // Unwraps both Optionals into a Pair, where an absent side becomes a null component.
        return FUNCTION_AS_PAIR_OF_UNWRAPPED_OPTIONALS;
    }

    public static <T1, T2, T3> Function3<T1, T2, T3, Triplet<T1, T2, T3>> functionAsTriplet()
    {
        // The getters up to functionAsEnnead expose the tuple builders for three to nine sources
        // under the caller's types.
        return FUNCTION_AS_TRIPLET;
    }

    public static <T1, T2, T3, T4> Function4<T1, T2, T3, T4, Quartet<T1, T2, T3, T4>> functionAsQuartet()
    {
        return FUNCTION_AS_QUARTET;
    }

    public static <T1, T2, T3, T4, T5> Function5<T1, T2, T3, T4, T5, Quintet<T1, T2, T3, T4, T5>> functionAsQuintet()
    {
        return FUNCTION_AS_QUINTET;
    }

    public static <T1, T2, T3, T4, T5, T6> Function6<T1, T2, T3, T4, T5, T6, Sextet<T1, T2, T3, T4, T5, T6>> functionAsSextet()
    {
        return FUNCTION_AS_SEXTET;
    }

    public static <T1, T2, T3, T4, T5, T6, T7> Function7<T1, T2, T3, T4, T5, T6, T7, Septet<T1, T2, T3, T4, T5, T6, T7>> functionAsSeptet()
    {
        return FUNCTION_AS_SEPTET;
    }

    public static <T1, T2, T3, T4, T5, T6, T7, T8> Function8<T1, T2, T3, T4, T5, T6, T7, T8, Octet<T1, T2, T3, T4, T5, T6, T7, T8>> functionAsOctet()
    {
        return FUNCTION_AS_OCTET;
    }

    public static <T1, T2, T3, T4, T5, T6, T7, T8, T9> Function9<T1, T2, T3, T4, T5, T6, T7, T8, T9, Ennead<T1, T2, T3, T4, T5, T6, T7, T8, T9>> functionAsEnnead()
    {
        return FUNCTION_AS_ENNEAD;
    }

    public static Function<? super Collection<?>, ? extends Integer> functionCollectionSize()
    {
        // Returns 0 when Utils.isEmptyCollection reports the collection empty, otherwise its size.
        return FUNCTION_COLLECTIONSIZE;
    }

    public static Function<? super Collection<?>, ? extends Boolean> functionCollectionSizeGreaterThanOrEqualTo(final int desiredSize)
    {
        return new Function<Collection<?>, Boolean>()
        {
            @Override
            public Boolean apply(Collection<?> objects)
            {
                // For desiredSize 2, [a] gives false and [a, b] gives true. A desiredSize of zero
                // or less gives true for every collection.
                return objects.size() >= desiredSize;
            }
        };
    }

    /**
     * Declares that any function that could accept an item type P as input (parent) can also use an object of type C (child),
     * as long as C is a child type of P.  Under normal Java assignment rules, to satisfy an X&lt;P&gt;, one needs to
     * provide to it an X&lt;P&gt;, and never an X&lt;C&gt;.  But this function downcasts it to be able to do X&lt;P&gt; = X&lt;C&gt;.<br/>
     * <br/>
     * For example, while an Observable&lt;? extends P&gt; is actually generically OK, sometimes you need to be explicit
     * and be able to write Observable&lt;P&gt; = Observable&lt;C&gt;.<br/>
     * <br/>
     * Inputs: C - the child type (must be a strict subtype of the parent); P - the parent type<br/>
     * Outputs: P - same as the parent type
     */
    public static <P, C extends P> Function<P, C> functionDownCast()
    {
        // Returns the identity function under a narrower output type. No cast runs inside apply,
        // so the claim that every item is a C is checked only where a later caller uses the value
        // as C.
        return FUNCTION_IDENTITY;
    }

    /**
     * Declares that any function that could accept a Optional&lt;P&gt; as input (parent) can also use an Optional&lt;C&gt; (child)
     * as long as C is a child type of P.  Under normal Java assignment rules, to satisfy an X&lt;P&gt;, one needs to
     * provide to it an X&lt;P&gt;, and never an X&lt;C&gt;.  But this function downcasts it to be able to do X&lt;P&gt; = X&lt;C&gt;.<br/>
     * <br/>
     * For example, while an Observable&lt;? extends P&gt; is actually generically OK, sometimes you need to be explicit
     * and be able to write Observable&lt;P&gt; = Observable&lt;C&gt;.<br/>
     * <br/>
     * Inputs: Optional&lt;C&gt; - the child type (must be a strict subtype of the parent's) : Optional&lt;P&gt; - the parent type<br/>
     * Outputs: Optional&lt;P&gt; - same as the parent type
     */
    public static <P, C extends P> Function<Optional<P>, Optional<C>> functionDownCastOptional()
    {
        // Rebuilds each Optional with the same content under the narrower type. The content itself
        // is neither checked nor cast.
        return FUNCTION_DOWNCAST_OPTIONAL;
    }

    public static <T> Function<Maybe<? extends T>, Single<? extends Optional<? extends T>>> functionMaybeToSingleOptionalWithExtends()
    {
        return new Function<Maybe<? extends T>, Single<? extends Optional<? extends T>>>()
        {
            @Override
            public Single<? extends Optional<? extends T>> apply(Maybe<? extends T> maybe)
            {
                // Each value of the Maybe is wrapped in a present Optional. An empty Maybe becomes
                // a Single of Optional.absent(), and errors pass through.
                return maybe
                    .map(RxUtils.<T>functionWrapWithOptional())
                    .toSingle(Optional.absent());
            }
        };
    }

    public static <T> Function<Maybe<T>, Single<Optional<T>>> functionMaybeToSingleOptional()
    {
        return new Function<Maybe<T>, Single<Optional<T>>>()
        {
            @Override
            public Single<Optional<T>> apply(Maybe<T> maybe)
            {
                // Exactly typed form of the conversion above, with the same empty-to-absent rule.
                return maybe
                    .map(RxUtils.<T>functionWrapWithOptional())
                    .toSingle(Optional.absent());
            }
        };
    }

    /**
     * Returns a Function applied to a list that will return a new list with all elements removed where the function returned false.
     */
    public static <T> Function<List<? extends T>, List<? extends T>> functionFilterList(final Function<T, Boolean> filterFunction)
    {
        return new Function<List<? extends T>, List<? extends T>>()
        {
            @SuppressWarnings("BooleanMethodIsAlwaysInverted")
            @Override
            public List<? extends T> apply(List<? extends T> list) throws Exception
            {
                // Empty input returns the shared immutable empty list. Non-empty input always gets
                // a new ArrayList, so the caller's list is never changed.
                if (list.isEmpty())
                {
                    return Collections.emptyList();
                } else
                {
                    // Only this new list receives the kept items. For [1, 2, 3] with an
                    // even-number filter, the result is [2].
                    List<T> result = new ArrayList<>();

                    for (T object : list)
                    {
                        // The filter's Boolean is unboxed, so a null result throws
                        // NullPointerException. An exception from the filter leaves apply
                        // unchanged and ends the stream with that error.
                        if (!filterFunction.apply(object)) continue;
                        result.add(object);
                    }

                    return result;
                }
            }
        };
    }

    public static <T> Function<List<? extends T>, Maybe<? extends T>> functionFirstListElement()
    {
        // Exposes the first-element function for flatMapMaybe: an empty list yields no item.
        return FUNCTION_FIRSTLISTELEMENT;
    }

    public static <T> Function<T, T> functionIdentity()
    {
        // Shared identity function typed for the caller.
        return FUNCTION_IDENTITY;
    }

    public static <T> Function<List<? extends T>, List<T>> functionIdentityList()
    {
        return FUNCTION_IDENTITY_LIST;
    }

    public static <S, T> Function<S, T> functionJust(final T fixedValue)
    {
        // Ignores every input and returns the value fixed at creation. The same object is returned
        // each time, not a copy.
        return new Function<S, T>()
        {
            @Override
            public T apply(S discardedValue)
            {
                return fixedValue;
            }
        };
    }

    /**
     * Returns a function to be applied to a Observable&lt;T1&gt; that will return a mapped Observable&lt;Pair&lt;T1,T2&gt;&gt;,
     * with the constant valued withObservable.
     */
    @SuppressWarnings("CodeBlock2Expr")
    public static <T1, T2> Function<T1, Observable<Pair<T1, T2>>> functionPairWith(final Observable<T2> withObservable)
    {
        return new Function<T1, Observable<Pair<T1, T2>>>()
        {
            @Override
            public Observable<Pair<T1, T2>> apply(T1 currentLeft)
            {
                // Each left value causes a new subscription to withObservable when the result is
                // subscribed. Under flatMap, left a with right values 1 and 2 gives (a, 1) and (a,
                // 2). Under switchMap, pairs for older left values stop once a new left value
                // arrives.
                return withObservable.map(new Function<T2, Pair<T1, T2>>()
                {
                    @Override
                    public Pair<T1, T2> apply(T2 currentRight)
                    {
                        return Pair.with(currentLeft, currentRight);
                    }
                });
            }
        };
    }

    /**
     * Returns a function to be applied to a Observable&lt;T1&gt; that will return a mapped Observable&lt;Pair&lt;T2,T1&gt;&gt;,
     * with the constant valued withObservable.  Pair is (T2,T1) instead of (T1,T2).
     */
    @SuppressWarnings("CodeBlock2Expr")
    public static <T2, T1> Function<T1, Observable<Pair<T2, T1>>> functionPairWithReverse(final Observable<T2> withObservable)
    {
        return new Function<T1, Observable<Pair<T2, T1>>>()
        {
            @Override
            public Observable<Pair<T2, T1>> apply(T1 currentLeft)
            {
                // Same subscription behaviour as functionPairWith, with the value from
                // withObservable placed first: left a and right 1 give (1, a).
                return withObservable.map(new Function<T2, Pair<T2, T1>>()
                {
                    @Override
                    public Pair<T2, T1> apply(T2 currentRight)
                    {
                        return Pair.with(currentRight, currentLeft);
                    }
                });
            }
        };
    }

    public static <T> Function<Optional<T>, Maybe<Optional<T>>> functionPropagateOptionalOrEmptyIfAbsent()
    {
        // The four getters that follow expose the two propagate-or-empty functions, for Maybe and
        // Observable flatMaps, with exact or wildcard typing.
        return FUNCTION_MAYBE_OPTIONAL_IF_PRESENT_PROPAGATE_OR_EMPTY;
    }

    public static <T> Function<Optional<? extends T>, Maybe<? extends Optional<? extends T>>> functionPropagateOptionalOrEmptyIfAbsentWithExtends()
    {
        return FUNCTION_MAYBE_OPTIONAL_IF_PRESENT_PROPAGATE_OR_EMPTY;
    }

    public static <T> Function<Optional<T>, Observable<Optional<T>>> functionPropagateOptionalOrEmptyIfAbsentObservable()
    {
        return FUNCTION_OBSERVABLE_OPTIONAL_IF_PRESENT_PROPAGATE_OR_EMPTY;
    }

    public static <T> Function<Optional<? extends T>, Observable<? extends Optional<? extends T>>> functionPropagateOptionalOrEmptyIfAbsentObservableWithExtends()
    {
        return FUNCTION_OBSERVABLE_OPTIONAL_IF_PRESENT_PROPAGATE_OR_EMPTY;
    }

    /**
     * Returns a Function implementation that unboxes the Optional's boxed value if present (returning the unboxed value as a Maybe),
     * or returns empty if not present.
     */
    public static <T> Function<Optional<T>, Maybe<T>> functionUnwrapOptionalOrEmptyIfAbsent()
    {
        // Same shared unwrap function under exact typing. The WithExtends getter below returns the
        // identical instance.
        return FUNCTION_MAYBE_OPTIONAL_IF_PRESENT_UNWRAP_OR_EMPTY;
    }

    /**
     * Returns a Function implementation that unboxes the Optional's boxed value if present (returning the unboxed value as a Maybe),
     * or returns empty if not present.
     */
    public static <T> Function<Optional<? extends T>, Maybe<? extends T>> functionUnwrapOptionalOrEmptyIfAbsentWithExtends()
    {
        return FUNCTION_MAYBE_OPTIONAL_IF_PRESENT_UNWRAP_OR_EMPTY;
    }

    /**
     * Returns a Function implementation that unboxes the Optional's boxed value if present (returning the unboxed value as a Observable),
     * or returns empty if not present.
     */
    public static <T> Function<Optional<T>, Observable<T>> functionUnwrapOptionalOrEmptyIfAbsentObservable()
    {
        // Observable form for flatMap: absent values contribute no items, and present ones
        // contribute their content.
        return FUNCTION_OBSERVABLE_OPTIONAL_IF_PRESENT_UNWRAP_OR_EMPTY;
    }

    /**
     * Returns a Function implementation that unboxes the Optional's boxed value if present (returning the unboxed value as a Observable),
     * or returns empty if not present.
     */
    public static <T> Function<Optional<? extends T>, Observable<? extends T>> functionUnwrapOptionalOrEmptyIfAbsentObservableWithExtends()
    {
        return FUNCTION_OBSERVABLE_OPTIONAL_IF_PRESENT_UNWRAP_OR_EMPTY;
    }

    public static <T> Function<T, List<T>> functionSingletonList()
    {
        // Wraps each item in an immutable one-element list.
        return FUNCTION_SINGLETON_LIST;
    }

    public static <T> Function<Optional<T>, T> functionUnwrapOptional()
    {
        // Absent values become null, so filter them out before a map that uses this.
        return FUNCTION_UNWRAP_OPTIONAL;
    }

    public static <T> Function<T, Optional<T>> functionWrapWithOptional()
    {
        // Wraps every item in an Optional without dropping any.
        return FUNCTION_WRAP_WITH_OPTIONAL;
    }

    public static Flowable<Integer> generateInfiniteSequence(final int startValue, final int delta)
    {
        // Flowable.generate calls the generator once per request, so values are produced only as
        // fast as downstream asks for them, which lets zipWith pair them one by one with the
        // source items.
        return Flowable.generate(new Callable<Integer>()
        {
            @Override
            public Integer call()
            {
                // The initial state is one step before startValue, so the first emitted value is
                // startValue itself: start 0 and delta 1 give 0, 1, 2 and so on.
                return startValue - delta;
            }
        }, new BiFunction<Integer, Emitter<Integer>, Integer>()
        {
            @SuppressWarnings("UnnecessaryLocalVariable")
            @Override
            public Integer apply(Integer lastValue, Emitter<Integer> emitter)
            {
                // Plain int arithmetic wraps on overflow, so after Integer.MAX_VALUE with delta 1
                // the next value is Integer.MIN_VALUE.
                int newValue = lastValue + delta;

                emitter.onNext(newValue);

                return newValue;
            }
        });
    }

    public static <T> Observable<T> generateLayoutState(final Iterable<? extends ObservableSource<?>> observableSources, Function<? super Object[], ? extends T> combiner, final Function<? super T, Iterable<? extends ObservableSource<? extends T>>> feedsFactory)
    {
        // Uses a 100 ms throttle window by default.
        return generateLayoutState(observableSources, combiner, feedsFactory, 100, TimeUnit.MILLISECONDS);
    }

    @SuppressWarnings("CodeBlock2Expr")
    public static <T> Observable<T> generateLayoutState(final Iterable<? extends ObservableSource<?>> observableSources, Function<? super Object[], ? extends T> combiner, final Function<? super T, Iterable<? extends ObservableSource<? extends T>>> feedsFactory, long throttleWindow, TimeUnit throttleTimeUnit)
    {
        // zipIterable with prefetch 1 and take(1) combine only the first item of every source into
        // an initial state. feedsFactory then builds, from that state, the streams of later
        // states. Those are merged, start with the initial state, and move to the computation
        // scheduler. States with an unchanged hash code are dropped, and throttleLatest emits at
        // most one state per window while still passing the latest one. For example, with a 100 ms
        // window, states arriving at 0, 30 and 60 ms give the first at once and the one from 60 ms
        // when the window ends.
        return Observable.zipIterable(observableSources, combiner, false, 1)
                         .take(1)
                         .flatMap(t -> Observable.merge(feedsFactory.apply(t))
                                                 .startWith(t)
                                                 .observeOn(Schedulers.computation()))
                         .distinctUntilChanged(FUNCTION_OBJECT_HASHCODE)
                         .throttleLatest(throttleWindow, throttleTimeUnit);
    }

    public static Consumer<? super CharSequence> hint(TextInputLayout textInputLayout)
    {
        return new Consumer<CharSequence>()
        {
            @Override
            public void accept(CharSequence hint)
            {
                // Sets the TextInputLayout hint to each received text.
                textInputLayout.setHint(hint);
            }
        };
    }

    public static Consumer<? super Integer> hintRes(TextInputLayout textInputLayout)
    {
        return new Consumer<Integer>()
        {
            @Override
            public void accept(Integer resId)
            {
                // Resolves the resource id through the layout's own Context on each item, so the
                // string follows the configuration in effect at that moment.
                textInputLayout.setHint(textInputLayout.getContext().getString(resId));
            }
        };
    }

    public static Consumer<? super Optional<? extends Drawable>> imageDrawable(final ImageView view)
    {
        return new Consumer<Optional<? extends Drawable>>()
        {
            @Override
            public void accept(Optional<? extends Drawable> drawable) throws Exception
            {
                // An absent Optional passes null, which clears the image.
                view.setImageDrawable(drawable.orNull());
            }
        };
    }

    public static Consumer<? super Bitmap> imageBitmap(final ImageView view)
    {
        return new Consumer<Bitmap>()
        {
            @Override
            public void accept(Bitmap bitmap) throws Exception
            {
                // Sets each received Bitmap on the view.
                view.setImageBitmap(bitmap);
            }
        };
    }

    public static Consumer<? super Optional<? extends Bitmap>> imageBitmapOptional(final ImageView view)
    {
        return new Consumer<Optional<? extends Bitmap>>()
        {
            @Override
            public void accept(Optional<? extends Bitmap> bitmap) throws Exception
            {
                // An absent Optional passes null, which clears the bitmap.
                view.setImageBitmap(bitmap.orNull());
            }
        };
    }

    public static Consumer<? super Integer> imageResource(final ImageView view)
    {
        return new Consumer<Integer>()
        {
            @Override
            public void accept(Integer resId) throws Exception
            {
                // Sets the view's image from each received resource id.
                view.setImageResource(resId);
            }
        };
    }

    /**
     * Returns a consumer to be used in subscribe that checks/unchecks the specified list view row depending on the flag.
     */
    public static Consumer<? super Integer> itemChecked(final AbsListView listView, final boolean checked)
    {
        return new Consumer<Integer>()
        {
            @Override
            public void accept(Integer position)
            {
                // The checked state is fixed when the consumer is created, so one consumer only
                // checks rows and another only unchecks them.
                listView.setItemChecked(position, checked);
            }
        };
    }

    /**
     * Returns a maybe that emits a value if not null, or an empty maybe if it's null.  Use maybeFromNullableObjectOrDefault() to provide
     * a default maybe if the item is null.
     */
    public static <T> Maybe<T> maybeFromNullableObject(final T object)
    {
        // An empty Maybe is the fallback, so a null object yields a Maybe that completes without a
        // value.
        return maybeFromNullableObjectOrDefault(object, Maybe.<T>empty());
    }

    public static <T> Maybe<T> maybeFromNullableObjectOrDefault(final T object, Maybe<T> maybeIfNull)
    {
        // Maybe.fromCallable completes empty when the callable returns null, and switchIfEmpty
        // then subscribes the fallback. The object is captured when this method is called, so each
        // subscription sees the same value.
        return Maybe.fromCallable(new Callable<T>()
        {
            @Override
            public T call() throws Exception
            {
                return object;
            }
        }).switchIfEmpty(maybeIfNull);
    }

    public static <T> Predicate<? super T> predicateEquals(final T targetObject)
    {
        return new Predicate<T>()
        {
            @Override
            public boolean test(T testObject)
            {
                // equals is called on the tested item with the target as argument, so the target
                // may be null and the result then depends on the item's equals.
                return testObject.equals(targetObject);
            }
        };
    }

    public static Observable<String> preferenceChanges(final SharedPreferences preferences, final String... keys)
    {
        // The key set is built once per call and shared by every subscription. A null or
        // zero-length key list gives the empty set, which means every key passes.
        final Set<String> keysSet = (keys != null && keys.length > 0) ? new HashSet<String>(Arrays.asList(keys)) : Collections.<String>emptySet();

        return new Observable<String>()
        {
            @Override
            protected void subscribeActual(Observer<? super String> observer)
            {
                // onSubscribe comes before registration, so the observer already holds the
                // Disposable when the first change can arrive.
                Listener listener = new Listener(preferences, observer);
                observer.onSubscribe(listener);
                preferences.registerOnSharedPreferenceChangeListener(listener);
            }

            // Serves as both the preference listener and the Disposable given to the observer.
            // MainThreadDisposable runs onDispose on the main thread.
            class Listener extends MainThreadDisposable implements SharedPreferences.OnSharedPreferenceChangeListener
            {
                final SharedPreferences preferences;
                final Observer<? super String> observer;

                Listener(SharedPreferences sharedPreferences, Observer<? super String> downstreamObserver)
                {
                    preferences = sharedPreferences;
                    observer = downstreamObserver;
                }

                @Override
                protected void onDispose()
                {
                    // Unregistering on dispose stops further keys from reaching the observer.
                    preferences.unregisterOnSharedPreferenceChangeListener(this);
                }

                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
                {
                    // With keys "a" and "b" a change to "c" is skipped. With no keys given, the
                    // empty set makes every changed key pass.
                    if (!keysSet.isEmpty() && !keysSet.contains(key)) return;
                    observer.onNext(key);
                }
            }
        };
    }

    public static <T, C extends Collection<T>> BiFunction<C, T, C> reducerAddToCollection()
    {
        // Exposes the in-place accumulator for reduce or collect-style folding.
        return REDUCER_ADD_TO_COLLECTION;
    }

    public static Observable<Object> refreshes(SwipeRefreshLayout view)
    {
        return new Observable<Object>()
        {
            @Override
            protected void subscribeActual(Observer<? super Object> observer)
            {
                // A new listener is made for each subscription and handed to the observer before
                // it is installed.
                Listener listener = new Listener(view, observer);
                observer.onSubscribe(listener);
                // SwipeRefreshLayout keeps only one refresh listener, so a later subscription
                // replaces the listener of an earlier one.
                view.setOnRefreshListener(listener);
            }

            class Listener extends MainThreadDisposable implements SwipeRefreshLayout.OnRefreshListener
            {
                final SwipeRefreshLayout swipeRefreshLayout;
                final Observer<? super Object> observer;

                Listener(SwipeRefreshLayout swipeRefreshLayout, Observer<? super Object> downstreamObserver)
                {
                    super();
                    this.swipeRefreshLayout = swipeRefreshLayout;
                    this.observer = downstreamObserver;
                }

                @Override
                protected void onDispose()
                {
                    // Clearing the listener on dispose stops further refresh callbacks from being
                    // delivered.
                    swipeRefreshLayout.setOnRefreshListener(null);
                }

                @Override
                public void onRefresh()
                {
                    // The refresh spinner is stopped right away on every pull, so the indicator
                    // does not stay visible while subscribers do their work.
                    swipeRefreshLayout.setRefreshing(false);
                    // Checked because a refresh can be delivered after disposal has been requested
                    // but before onDispose has run on the main thread.
                    if (!isDisposed())
                    {
                        observer.onNext(Notification.INSTANCE);
                    }
                }
            }
        };
    }

    /**
     * Returns a transformer that will associate a completable with a completable observer.  For use in registering subscription
     * observers.
     */
    @SuppressWarnings("CodeBlock2Expr")
    public static CompletableTransformer registerCompletableObserver(final CompletableObserver observer)
    {
        return new CompletableTransformer()
        {
            @Override
            public Completable apply(Completable completable)
            {
                // Forwards the chain's events to the given observer as side effects, while the
                // real subscriber still receives them. The observer receives the chain's
                // Disposable in onSubscribe, so it can cancel the work.
                return completable
                    .doOnSubscribe(new Consumer<Disposable>()
                    {
                        @Override
                        public void accept(Disposable d)
                        {
                            observer.onSubscribe(d);
                        }
                    })
                    .doOnComplete(new Action()
                    {
                        @SuppressWarnings("NullableProblems")
                        @Override
                        public void run()
                        {
                            observer.onComplete();
                        }
                    })
                    .doOnError(new Consumer<Throwable>()
                    {
                        @Override
                        public void accept(Throwable t)
                        {
                            observer.onError(t);
                        }
                    });
            }
        };
    }

    /**
     * Returns a transformer that will associate a maybe with a maybe observer.  For use in registering subscription
     * observers.
     */
    public static <T> MaybeTransformer<T, T> registerMaybeObserver(final MaybeObserver<T> observer)
    {
        return new MaybeTransformer<T, T>()
        {
            @Override
            public MaybeSource<T> apply(Maybe<T> maybe)
            {
                // Maybe counterpart: success, empty completion and error are each forwarded to the
                // observer before the downstream subscriber sees them.
                return maybe
                    .doOnSubscribe(new Consumer<Disposable>()
                    {
                        @Override
                        public void accept(Disposable d)
                        {
                            observer.onSubscribe(d);
                        }
                    })
                    .doOnSuccess(new Consumer<T>()
                    {
                        @Override
                        public void accept(T value)
                        {
                            observer.onSuccess(value);
                        }
                    })
                    .doOnComplete(new Action()
                    {
                        @SuppressWarnings("NullableProblems")
                        @Override
                        public void run()
                        {
                            observer.onComplete();
                        }
                    })
                    .doOnError(new Consumer<Throwable>()
                    {
                        @Override
                        public void accept(Throwable t)
                        {
                            observer.onError(t);
                        }
                    });
            }
        };
    }

    /**
     * Removes all elements from the collection where the specified predicate returns true.
     */
    public static <E> void removeWhere(final Collection<? extends E> collection, final Predicate<? super E> predicate)
    {
        // Removes items through the iterator, so the collection's iterator must support remove, or
        // UnsupportedOperationException is thrown.
        Iterator<? extends E> iterator = collection.iterator();
        while (iterator.hasNext())
        {
            E next = iterator.next();
            try
            {
                if (predicate.test(next))
                {
                    iterator.remove();
                }
            } catch (Exception ex)
            {
                // A RuntimeException from the predicate is rethrown as is, and a checked exception
                // is wrapped in a new RuntimeException. Items removed before the failure stay
                // removed.
                if (ex instanceof RuntimeException)
                {
                    throw (RuntimeException) ex;
                } else
                {
                    throw new RuntimeException(ex);
                }
            }
        }
    }

    /**
     * Returns a transformer that, for each item emitted by the maybe, passes a confirmation observer to the specified
     * confirmation request observer.  The item is passed along only once the confirmation observer receives
     * onSuccess(<code>true</code>); if it receives <code>false</code>, the chain completes without an item.
     *
     * @param confirmationRequestObserver The observer to be notified when a confirmation is required.  This level of indirection
     *                                    between the user consuming this transform and whatever consumes the manual confirmation observer
     *                                    can be used to create such behavior as "show me a dialog that generates my confirmation".
     * @param <T>                         The object type of the original maybe that is gated by the confirmation maybe
     */
    @SuppressWarnings("CodeBlock2Expr")
    public static <T> MaybeTransformer<T, T> requestConfirmationAndProceedIfReceived(final Observer<? super MaybeObserver<? super Boolean>> confirmationRequestObserver)
    {
        return new MaybeTransformer<T, T>()
        {
            @Override
            public Maybe<T> apply(Maybe<T> tMaybe)
            {
                // For each item a fresh request is sent, and the item continues only on true: true
                // re-emits the item, false completes empty.
                return tMaybe.flatMap(new Function<T, Maybe<T>>()
                {
                    @Override
                    public Maybe<T> apply(final T obj)
                    {
                        // One subject is created per upstream item, so every subscription sends
                        // a new request and waits for its own answer.
                        final MaybeSubject<Boolean> confirmation = MaybeSubject.create();

                        // The Maybe relays the subject's answer to its emitter, and the subject
                        // subscription is set as the emitter's disposable so disposing the chain
                        // also stops listening.
                        return Maybe.create(new MaybeOnSubscribe<Boolean>()
                        {
                            @Override
                            public void subscribe(final MaybeEmitter<Boolean> emitter)
                            {
                                emitter.setDisposable(confirmation.subscribe(new Consumer<Boolean>()
                                {
                                    @Override
                                    public void accept(Boolean confirmed)
                                    {
                                        // Skips the answer if the chain was disposed while the
                                        // answer was pending.
                                        if (!emitter.isDisposed())
                                        {
                                            emitter.onSuccess(confirmed);
                                        }
                                    }
                                }));
                            }
                        })
                        .doOnSubscribe(new Consumer<Disposable>()
                        {
                            @Override
                            public void accept(Disposable disp)
                            {
                                // Maybe.create calls onSubscribe before running its subscribe
                                // body, so the request goes out before the create body subscribes
                                // to the subject. MaybeSubject keeps its success value and hands
                                // it to later subscribers, so an answer given immediately is not
                                // lost.
                                confirmationRequestObserver.onNext(confirmation);
                            }
                        })
                        .flatMap(new Function<Boolean, Maybe<T>>()
                        {
                            @Override
                            public Maybe<T> apply(Boolean confirmed)
                            {
                                // A false answer ends the chain empty, and a true one emits the
                                // original item.
                                if (!confirmed)
                                {
                                    return Maybe.empty();
                                } else
                                {
                                    return Maybe.just(obj);
                                }
                            }
                        });
                    }
                });
            }
        };
    }

    /**
     * Returns a consumer to be used in subscribe() that safely selects the received position.
     */
    public static <T extends Adapter> Consumer<? super Integer> safeSelection(final AdapterView<T> view)
    {
        return new Consumer<Integer>()
        {
            @Override
            public void accept(Integer position)
            {
                // Each received position goes to Utils.safeSetSelection rather than directly to
                // setSelection.
                Utils.safeSetSelection(view, position);
            }
        };
    }

    public static Consumer<? super List<String>> spinnerArrayAdapterStrings(Spinner spinner)
    {
        // Uses the platform's simple spinner layouts for the item and the drop-down.
        return spinnerArrayAdapterStrings(spinner, android.R.layout.simple_spinner_item, android.R.layout.simple_spinner_dropdown_item);
    }

    public static Consumer<? super List<String>> spinnerArrayAdapterStrings(final Spinner spinner, final int spinnerLayoutResource, final int spinnerDropDownLayoutResource)
    {
        return new Consumer<List<String>>()
        {
            @Override
            public void accept(List<String> stringList) throws Exception
            {
                // A new adapter is built and set for every list, replacing the previous adapter
                // and its selection state.
                android.widget.ArrayAdapter<String> adapter = new ArrayAdapter<>(spinner.getContext(), spinnerLayoutResource, stringList);
                adapter.setDropDownViewResource(spinnerDropDownLayoutResource);
                spinner.setAdapter(adapter);
            }
        };
    }

    public static Consumer<? super Pair<? super List<String>, Integer>> spinnerArrayAdapterStringsAndSelection(Spinner spinner)
    {
        return spinnerArrayAdapterStringsAndSelection(spinner, android.R.layout.simple_spinner_item, android.R.layout.simple_spinner_dropdown_item);
    }

    public static Consumer<? super Pair<? super List<String>, Integer>> spinnerArrayAdapterStringsAndSelection(final Spinner spinner, final int spinnerLayoutResource, final int spinnerDropDownLayoutResource)
    {
        return new Consumer<Pair<? super List<String>, Integer>>()
        {
            @Override
            public void accept(Pair<? super List<String>, Integer> listIntegerPair) throws Exception
            {
                // The Pair's first value is cast to List<String> without a check, so a list of
                // another element type fails only when the adapter renders it.
                android.widget.ArrayAdapter<String> adapter = new ArrayAdapter<>(spinner.getContext(), spinnerLayoutResource, (List<String>) listIntegerPair.getValue0());
                adapter.setDropDownViewResource(spinnerDropDownLayoutResource);
                spinner.setAdapter(adapter);

                // A null position leaves the selection as the new adapter set it, and any other
                // value is applied after the adapter is installed.
                if (listIntegerPair.getValue1() != null)
                {
                    spinner.setSelection(listIntegerPair.getValue1());
                }
            }
        };
    }

    public static <T> Observable<T> subscribeObserverAndSignalCompleteOnViewDetached(final ObservableEmitters<T> emitters, final View detachToView)
    {
        // Each subscriber gets its own emitter, registered in the shared ObservableEmitters, and
        // completes when the given view detaches.
        return Observable.create(new ObservableOnSubscribe<T>()
        {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter)
            {
                // The array lets the detach callback reach its own subscription, which is assigned
                // only after subscribe returns.
                final Disposable[] disposableHolder = new Disposable[1];

                // noinspection Convert2Lambda
                disposableHolder[0] = RxView.detaches(detachToView)
                                            .subscribe(new Consumer<Object>()
                                            {
                                                @Override
                                                public void accept(Object o) throws Exception
                                                {
                                                    // Completes only if this subscriber has not already
                                                    // gone away, then ends the detach subscription so
                                                    // that one detach finishes it.
                                                    if (!emitter.isDisposed())
                                                    {
                                                        emitter.onComplete();
                                                    }

                                                    disposableHolder[0].dispose();
                                                }
                                            });

                // The emitter is never removed here. ObservableEmitters skips it once it reports
                // disposed and drops all emitters on onComplete.
                emitters.add(emitter);
            }
        });
    }

    /**
     * If a done keyboard event is received, that will clear the focus of the specified edit text and hide the soft keyboard.
     */
    public static Disposable subscribeToClearEditTextFocusOnDoneAction(final EditText editText)
    {
        // noinspection Convert2Lambda
        return RxTextView.editorActions(editText,
                                        new Predicate<Integer>()
                                        {
                                            @Override
                                            public boolean test(Integer sentId)
                                            {
                                                // Only IME_ACTION_DONE passes, so other editor
                                                // actions are not handled and never reach the
                                                // subscriber.
                                                return sentId == EditorInfo.IME_ACTION_DONE;
                                            }
                                        })
                         .subscribe(new Consumer<Integer>()
                         {
                             @Override
                             public void accept(Integer sentId)
                             {
                                 // Focus is cleared first, then Utils.hideSoftKeyboard is called
                                 // with the EditText and its Context. The caller owns the returned
                                 // Disposable.
                                 editText.clearFocus();
                                 Utils.hideSoftKeyboard(editText, editText.getContext());
                             }
                         });
    }

    public static Consumer<? super CharSequence> showToast(final Context context, final int duration)
    {
        return new Consumer<CharSequence>()
        {
            @Override
            public void accept(CharSequence message) throws Exception
            {
                // A new Toast is created and shown for every received message, with the duration
                // fixed when the consumer is made.
                Toast.makeText(context, message, duration).show();
            }
        };
    }

    /**
     * Emits SIGNAL immediately and then passes along every item of the trigger.
     */
    public static Observable<Object> signalNowAndWhen(Observable<Object> trigger)
    {
        // startWith emits SIGNAL before subscribing to the trigger, so every subscriber gets one
        // SIGNAL first, even if the trigger never emits.
        return trigger.startWith(SIGNAL);
    }

    public static Observable<SignaturePadEvent> signaturePadEvents(SignaturePad pad)
    {
        // Each call builds a new SignaturePadEventObservable for the pad.
        return new SignaturePadEventObservable(pad);
    }

    public static Consumer<? super CharSequence> textAndVisibility(final TextView textView)
    {
        return new Consumer<CharSequence>()
        {
            @Override
            public void accept(CharSequence text)
            {
                // Each received text goes to Utils.setTextAndVisibility with the TextView.
                Utils.setTextAndVisibility(text, textView);
            }
        };
    }

    public static Consumer<? super CharSequence> textAndVisibility(final TextView textView, final boolean animate)
    {
        return new Consumer<CharSequence>()
        {
            @Override
            public void accept(CharSequence text)
            {
                // Same as the overload above, but passes the animate flag on to
                // Utils.setTextAndVisibility.
                Utils.setTextAndVisibility(text, textView, animate);
            }
        };
    }

    /**
     * Returns a consumer function that will set a CharSequence in a text view, and will not change the selection (text cursor)
     * or clear any existing selection unless the text is different.
     */
    public static Consumer<? super CharSequence> textIfChangedAndMoveCursorToEnd(final EditText editText)
    {
        return new Consumer<CharSequence>()
        {
            @Override
            public void accept(CharSequence text)
            {
                // When Utils.areCharSequencesEqual reports the new text equal to the current
                // content, the method returns before setText, which leaves the cursor and any
                // selection alone.
                if (Utils.areCharSequencesEqual(text, editText.getText(), false, false, true))
                {
                    return;
                }

                editText.setText(text);
                // Places the cursor after the last character of the new text: for "abc" the
                // selection is set to 3.
                editText.setSelection(text.length());
            }
        };
    }

    public static Consumer<? super Integer> textResAndVisibility(final TextView textView)
    {
        return new Consumer<Integer>()
        {
            @Override
            public void accept(Integer textRes)
            {
                // Each resource id goes to Utils.setTextResAndVisibility with the TextView.
                Utils.setTextResAndVisibility(textRes, textView);
            }
        };
    }

    public static InitialValueObservable<Integer> pageChanges(ViewPager view)
    {
        // Returns RxBinding's InitialValueObservable type, which emits a current value on
        // subscription unless skipInitialValue is used.
        return new ViewPagerOnPageChangeObservable(view);
    }

    /**
     * Returns a transformer that will filter out Optional.absents() and then unwrap all present values.
     */
    public static <T> MaybeTransformer<Optional<T>, T> transformerMaybeUnwrapOptional()
    {
        // Shared transformer typed for the caller: absent values complete empty and present ones
        // are unwrapped.
        return TRANSFORMER_MAYBE_UNWRAP_OPTIONAL;
    }

    /**
     * Returns a transformer that will wrap each item of an observable in an Optional.  Useful in converting Observables which emit
     * Objects (and cannot handle nulls), into Observables that emit Optional's which can thereby handle conveyance
     * of nulls.
     */
    public static <T> ObservableTransformer<T, Optional<T>> wrapWithOptionalObservable()
    {
        // Shared transformer: each item becomes a present Optional, since an Observable never
        // carries nulls.
        return WRAPWITHOPTIONAL_OBSERVABLE;
    }

    /**
     * Returns a transformer that will wrap the item of any Single in an Optional.  Useful in converting Single's which emit
     * Objects (and cannot handle nulls), into Singles that emit Optional's which can thereby handle conveyance
     * of nulls.
     */
    public static <T> SingleTransformer<T, Optional<T>> wrapWithOptionalSingle()
    {
        // Shared transformer: the success value becomes a present Optional.
        return WRAPWITHOPTIONAL_SINGLE;
    }

    /**
     * Blocks instances. Every member is static.
     */
    private RxUtils()
    {

    }

    /**
     * A wrapper around a set of observable emitters.  When events are signaled to the wrapper, they are signaled to the
     * set of emitters that it wraps.
     *
     * @param <T> The event type of the observable emitters.
     */
    public static final class ObservableEmitters<T> implements Emitter<T>
    {
        /**
         * A synchronized set makes add safe from any thread. The loops below still lock the set
         * themselves, because iterating a synchronized set needs the caller to hold its lock.
         */
        private final Set<ObservableEmitter<T>> emitterSet = Collections.synchronizedSet(new HashSet<ObservableEmitter<T>>());

        public void add(ObservableEmitter<T> observableEmitter)
        {
            // Adding the same emitter twice keeps one entry, since the backing store is a HashSet.
            emitterSet.add(observableEmitter);
        }

        @Override
        public void onNext(T event)
        {
            // Holding the lock during the loop keeps an add from another thread from breaking the
            // iteration. The same event goes to every live emitter.
            synchronized (emitterSet)
            {
                for (ObservableEmitter<T> observableEmitter : emitterSet)
                {
                    // A disposed or already terminated emitter reports disposed, so it is skipped
                    // instead of receiving events after its end.
                    if (observableEmitter.isDisposed()) continue;
                    observableEmitter.onNext(event);
                }
            }
        }

        @Override
        public void onError(Throwable throwable)
        {
            // The error goes to every live emitter. The set is not cleared, but each emitter
            // reports disposed after its error and is skipped by later calls.
            synchronized (emitterSet)
            {
                for (ObservableEmitter<T> observableEmitter : emitterSet)
                {
                    if (observableEmitter.isDisposed()) continue;
                    observableEmitter.onError(throwable);
                }
            }
        }

        @Override
        public void onComplete()
        {
            // Completes every live emitter under the same lock as onNext.
            synchronized (emitterSet)
            {
                for (ObservableEmitter<T> observableEmitter : emitterSet)
                {
                    if (observableEmitter.isDisposed()) continue;
                    observableEmitter.onComplete();
                }
                // Clearing after completion lets later add calls start a fresh group, and later
                // events reach only emitters added after this point.
                emitterSet.clear();
            }
        }
    }
}
