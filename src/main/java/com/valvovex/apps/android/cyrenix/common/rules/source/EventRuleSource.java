package com.valvovex.apps.android.cyrenix.common.rules.source;

import com.valvovex.apps.android.cyrenix.common.rules.EventRule;

import java.util.Collection;
import java.util.Collections;

import io.reactivex.Single;

/**
 * Where an event rule processor gets the rules it applies.
 */
public interface EventRuleSource {

    /**
     * A source without rules.
     */
    EventRuleSource EMPTYINSTANCE = new EventRuleSource() {
        @Override
        public Single<? extends Collection<EventRule>> eventRules() {
            return Single.just(Collections.<EventRule>emptyList());
        }
    };

    Single<? extends Collection<EventRule>> eventRules();
}
