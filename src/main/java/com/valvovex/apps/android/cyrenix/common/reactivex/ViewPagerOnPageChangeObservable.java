/*
 * Emits a ViewPager's selected page index, starting with the current item from getInitialValue and
 * then each index passed to onPageSelected. Each subscription registers its own Listener, which
 * doubles as the Disposable and removes itself from the pager on dispose; scroll callbacks are
 * ignored.
 */
package com.valvovex.apps.android.cyrenix.common.reactivex;

import androidx.viewpager.widget.ViewPager;

import com.jakewharton.rxbinding2.InitialValueObservable;

import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

class ViewPagerOnPageChangeObservable extends InitialValueObservable<Integer> {

    private final ViewPager pager;

    ViewPagerOnPageChangeObservable(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    protected void subscribeListener(Observer<? super Integer> observer) {
        // Returns without subscribing when RxUtils.checkMainThread rejects the observer.
        if (!RxUtils.checkMainThread(observer))
            return;

        Listener listener = new Listener(pager, observer);
        // The pager holds several listeners side by side, so each subscriber keeps its own and
        // disposal removes only this Listener.
        pager.addOnPageChangeListener(listener);
        observer.onSubscribe(listener);
    }

    @Override
    protected Integer getInitialValue() {
        return pager.getCurrentItem();
    }

    static class Listener extends MainThreadDisposable implements ViewPager.OnPageChangeListener {

        private final ViewPager pager;
        private final Observer<? super Integer> observer;

        Listener(ViewPager pager, Observer<? super Integer> observer) {
            this.pager = pager;
            this.observer = observer;
        }

        @Override
        public void onPageSelected(int index) {
            // Selections that arrive after disposal are dropped.
            if (!isDisposed()) {
                observer.onNext(index);
            }
        }

        @Override
        protected void onDispose() {
            this.pager.removeOnPageChangeListener(this);
        }

        /**
         * Not needed
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Not needed
         */
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
