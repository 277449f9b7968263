/*
 * Provides a header bar that shows a title, an optional subtitle, a back control, a sync-status
 * icon and an online indicator. It reports menu and back clicks to a single listener slot. After
 * inflation, Butter Knife fills the annotated fields and wires the click methods; before that the
 * setters would hit null fields. Clicks arrive through the annotated methods, which call whatever
 * EventListener is stored. events() installs its own listener in that same slot on subscription
 * and clears the slot on disposal. RxConsumers wraps the setters as Rx consumers so streams can
 * drive the view.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;
import io.reactivex.functions.Consumer;

import org.javatuples.Pair;

public class HeaderNewView extends LinearLayout {

  /**
   * Created with the view, so each header has its own consumers bound to itself.
   */
  public final RxConsumers consumers = new RxConsumers();

  /**
   * Starts false, so back and title clicks are ignored until setNavBackEnabled(true) is called.
   */
  private boolean backNavEnabled = false;

  /**
   * Filled by ButterKnife.bind in onFinishInflate and nulled by the binding's unbind(). They are
   * null in edit mode and before inflation finishes.
   */
  @BindView(R.id.layout_button_back_container) View buttonBackContainerView;
  @BindView(R.id.textview_title) TextView titleTextView;
  @BindView(R.id.textview_subtitle) TextView subtitleTextView;
  @BindView(R.id.padding_for_orderlist) View paddingForOrderListView;
  @BindView(R.id.imageview_syncindicator) ImageView syncIndicatorImageView;
  @BindView(R.id.layout_onlineindicator_container) View onlineIndicatorContainer;
  @BindView(R.id.imageview_onlineindicator) ImageView onlineIndicatorImageView;
  @BindView(R.id.progressbar_onlineindicator) ProgressBar onlineIndicatorProgressBar;

  /**
   * Values emitted by events(). Only the back value passes through backClicks().
   */
  public enum Event {
    NavMenuClicked,
    NavBackClicked
  }

  /**
   * Only one listener is held at a time. A later setEventListener or events() subscription
   * replaces the earlier one.
   */
  public interface EventListener {
    void onNavMenuClicked();

    void onNavBackClicked();
  }

  private EventListener listener;

  public HeaderNewView(Context context) {
    super(context);
  }

  public HeaderNewView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HeaderNewView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();

    // The layout editor preview skips binding, so the fields stay null there and no click wiring
    // happens.
    if (!isInEditMode())
      ButterKnife.bind(this);
  }

  /**
   * Priority is sync over error over info. For example, (false, x, true, true) shows the alert
   * icon with tag 3, and isUpload matters only when the first flag is true. With all three flags
   * false, the view stays hidden with tag 0 after the reset below.
   */
  public void setSyncStatus(boolean showSyncIndicator,
                            boolean isUpload,
                            boolean showInfoIndicator,
                            boolean showErrorIndicator) {
    // The tag records the shown indicator: 0 none, 1 syncing, 2 info, 3 error.
    syncIndicatorImageView.clearAnimation();
    // Resetting first stops a previous fade, hides the icon and clears the tag, so every call
    // starts from the empty state. INVISIBLE keeps the icon's space in the row.
    syncIndicatorImageView.setVisibility(View.INVISIBLE);
    syncIndicatorImageView.setTag(0);

    if (showSyncIndicator) {
      if (isUpload) {
        syncIndicatorImageView.setImageDrawable(
            ResourcesCompat.getDrawable(getResources(),
                                        R.drawable.baseline_vertical_align_bottom_white_24,
                                        getContext().getTheme()));
      } else {
        syncIndicatorImageView.setImageDrawable(
            ResourcesCompat.getDrawable(getResources(),
                                        R.drawable.baseline_vertical_align_top_white_24,
                                        getContext().getTheme()));
      }

      // Only the syncing state animates. The error and info icons stay static because the
      // animation was cleared above.
      syncIndicatorImageView.startAnimation(AnimationUtils.loadAnimation(
          getContext(),
          R.anim.fade_in_out));
      // The tag drives syncErrorIconClicks(), so each branch must set the value that matches the
      // icon it shows.
      syncIndicatorImageView.setTag(1);
      syncIndicatorImageView.setVisibility(View.VISIBLE);
    } else if (showErrorIndicator) {
      syncIndicatorImageView.setImageDrawable(
          ResourcesCompat.getDrawable(getResources(),
                                      R.drawable.icon_alert,
                                      getContext().getTheme()));
      syncIndicatorImageView.setTag(3);
      syncIndicatorImageView.setVisibility(View.VISIBLE);
    } else if (showInfoIndicator) {
      syncIndicatorImageView.setImageDrawable(
          ResourcesCompat.getDrawable(getResources(),
                                      R.drawable.icon_info,
                                      getContext().getTheme()));
      syncIndicatorImageView.setTag(2);
      syncIndicatorImageView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The flag also gates clicks on the title text, which shares the back handler. INVISIBLE keeps
   * the back area's space, so the title does not shift when it toggles.
   */
  public void setNavBackEnabled(boolean enabled) {
    this.backNavEnabled = enabled;
    if (enabled) {
      buttonBackContainerView.setVisibility(View.VISIBLE);
    } else {
      buttonBackContainerView.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * The icon is swapped even while refreshing. The correct symbol is then already in place when
   * refreshing ends and the image becomes visible again.
   */
  public void setOnlineIndicator(boolean online,
                                 boolean isOnlineIndicatorRefreshing) {
    if (online) {
      onlineIndicatorImageView.setImageDrawable(
          ResourcesCompat.getDrawable(
              getResources(),
              R.drawable.ic_wifi_tethering_white_24dp,
              getContext().getTheme()));
    } else {
      onlineIndicatorImageView.setImageDrawable(
          ResourcesCompat.getDrawable(
              getResources(),
              R.drawable.round_portable_wifi_off_white_24,
              getContext().getTheme()));
    }

    // While refreshing, the progress bar replaces the icon in the container. When not refreshing,
    // the bar is GONE and takes no space.
    if (isOnlineIndicatorRefreshing) {
      onlineIndicatorProgressBar.setVisibility(View.VISIBLE);
      onlineIndicatorImageView.setVisibility(View.INVISIBLE);
    } else {
      onlineIndicatorProgressBar.setVisibility(View.GONE);
      onlineIndicatorImageView.setVisibility(View.VISIBLE);
    }
  }

  public void setOnlineIndicatorEnabled(boolean enabled) {

    if (enabled) {
      onlineIndicatorContainer.setVisibility(View.VISIBLE);
    } else {
      onlineIndicatorContainer.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Changes only the text, never visibility. A subtitle hidden by setSubTitle(null) stays hidden,
   * and null here just empties the text.
   */
  public void setSubtitle(CharSequence title) {
    subtitleTextView.setText(title);
  }

  /**
   * Null hides the subtitle entirely (GONE), while any non-null text, including an empty one,
   * makes it visible.
   */
  public void setSubTitle(@Nullable CharSequence subTitle) {
    if (subTitle != null) {
      subtitleTextView.setText(subTitle);
      subtitleTextView.setVisibility(View.VISIBLE);
    } else {
      subtitleTextView.setVisibility(View.GONE);
    }
  }

  public void setTitle(@StringRes int titleRes) {
    titleTextView.setText(titleRes);
  }

  public void setTitle(CharSequence title) {
    titleTextView.setText(title);
  }

  public void setEventListener(EventListener listener) {
    this.listener = listener;
  }

  /**
   * GONE removes the spacer from layout, so the rest of the row reflows when it is hidden.
   */
  public void showOrderListPadding(boolean show) {
    if (show) {
      paddingForOrderListView.setVisibility(View.VISIBLE);
    } else {
      paddingForOrderListView.setVisibility(View.GONE);
    }
  }

  /**
   * Menu clicks are not gated by backNavEnabled and are dropped only when no listener is set.
   */
  @OnClick(R.id.icon_navmenu)
  void onNavMenuIconClicked() {
    if (listener != null) listener.onNavMenuClicked();
  }

  /**
   * Both the back area and the title report back clicks, but only while back navigation is enabled
   * and a listener exists.
   */
  @OnClick({R.id.layout_button_back_container, R.id.textview_title})
  void onNavBackViewClicked() {
    if (backNavEnabled && listener != null) listener.onNavBackClicked();
  }

  /**
   * Each call subscribes to a fresh events() stream. That subscription takes over the single
   * listener slot, so it replaces any earlier listener.
   */
  public Observable<Object> backClicks() {
    return events()
        .filter(event -> event == Event.NavBackClicked)
        .map(RxUtils.functionJust(RxUtils.SIGNAL));
  }

  /**
   * Nothing is shared between calls. Each subscription installs its own listener, and the most
   * recent subscriber is the only one that receives events.
   */
  public Observable<Event> events() {
    return new EventObservable(this);
  }

  // Only clicks while the error indicator is shown.
  public Observable<Object> syncErrorIconClicks() {
    // The tag is read at click time. Clicks while syncing (1), showing info (2) or with nothing
    // shown (0) are filtered out. RxView.clicks installs its own click listener on the icon for
    // the subscription.
    return RxView.clicks(syncIndicatorImageView)
                 .filter(o -> Utils.defaultValue((Integer) syncIndicatorImageView.getTag(), 0) == 3);
  }

  /**
   * Adapts the view's single EventListener slot to an Observable. Each subscription gets its own
   * Listener.
   */
  private static final class EventObservable extends Observable<Event> {
    private final HeaderNewView view;

    private EventObservable(HeaderNewView view) {
      this.view = view;
    }

    @Override protected void subscribeActual(Observer<? super Event> observer) {
      // When the main-thread check fails, no listener is installed and the method returns early.
      if (!RxUtils.checkMainThread(observer)) {
        return;
      }
      Listener listener = new Listener(view, observer);
      // The observer receives its disposable before the listener is attached, so it can dispose
      // before any click is delivered.
      observer.onSubscribe(listener);
      view.setEventListener(listener);
    }

    /**
     * MainThreadDisposable runs onDispose on the main thread even if disposal happens elsewhere,
     * so the view is touched only from the UI thread.
     */
    static final class Listener extends MainThreadDisposable implements EventListener {
      private final HeaderNewView view;
      private final Observer<? super Event> observer;

      Listener(HeaderNewView view, Observer<? super Event> observer) {
        this.view = view;
        this.observer = observer;
      }

      @Override public void onNavMenuClicked() {
        // The disposal check drops clicks that arrive after dispose but before the slot is
        // cleared.
        if (!isDisposed()) observer.onNext(Event.NavMenuClicked);
      }

      @Override public void onNavBackClicked() {
        if (!isDisposed()) observer.onNext(Event.NavBackClicked);
      }

      /**
       * Clears the slot unconditionally. If another listener replaced this one in the meantime,
       * that listener is removed too.
       */
      @Override protected void onDispose() {
        view.setEventListener(null);
      }
    }
  }

  /**
   * An inner class, so each method reference binds to the enclosing header instance.
   */
  public class RxConsumers {
    public final Consumer<? super CharSequence> setTitle =
        HeaderNewView.this::setTitle;
    /**
     * The method reference resolves to setTitle(int) by unboxing. A null Integer would throw a
     * NullPointerException when accepted.
     */
    public final Consumer<Integer> setTitleResId =
        HeaderNewView.this::setTitle;
    /**
     * Uses setSubtitle, so values from a stream change the text but never the subtitle's
     * visibility.
     */
    public final Consumer<? super CharSequence> setSubtitle =
        HeaderNewView.this::setSubtitle;
    /**
     * getValue0() is the online flag and getValue1() is the refreshing flag. For example,
     * Pair(true, true) sets the online icon but shows the progress bar in its place.
     */
    public final Consumer<Pair<Boolean, Boolean>> setOnlineIndicator =
        onlineIndicator -> HeaderNewView.this.setOnlineIndicator(onlineIndicator.getValue0(),
                                                                 onlineIndicator.getValue1());
    public final Consumer<Boolean> setNavBackEnabled =
        HeaderNewView.this::setNavBackEnabled;
    public final Consumer<Boolean> setOnlineIndicatorEnabled =
        HeaderNewView.this::setOnlineIndicatorEnabled;
  }
}
