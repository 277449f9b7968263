package com.valvovex.apps.android.cyrenix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Test support: the app's own objects, taken from the Dagger graph that CyreNixApplication built in
 * onCreate by injecting a screen the way the screen injects itself; and waiting for background work
 * that hands its results to the main looper (AsyncTask, AndroidSchedulers.mainThread()).
 */
public final class AppGraph {

    /**
     * Injects the screen through the application's injector and reads the injected field, or the
     * path of fields down to an object that an injected factory holds.
     */
    @SuppressWarnings("unchecked")
    public static <T> T injected(Object screen, String... fieldPath) throws ReflectiveOperationException {
        CyreNixApplication.instance().androidInjector().inject(screen);
        Object value = screen;
        for (String name : fieldPath) {
            value = field(value.getClass(), name).get(value);
        }
        return (T) value;
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // declared higher up
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }

    /** Runs the main looper until the condition holds; fails after 30 seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The value of a Single whose work may pass through the main looper. */
    public static <T> T await(Single<T> single) throws Exception {
        TestObserver<T> observer = single.test();
        await(observer::isTerminated);
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    private AppGraph() {}
}
