/*
 * Script action whose output is discarded: conversion returns the Null.INSTANCE marker whatever
 * the script produced, and processing wraps that marker as the default result of a success
 * outcome.
 */
package com.valvovex.apps.android.cyrenix.common.rules.action;

import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventOutcome;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventProcessingContext;
import com.valvovex.client.rest.APIClient;

import io.reactivex.Single;

public class ExecuteScriptEventAction extends ScriptEventAction<Null> {
    @Override
    protected Null convertScriptResultToObject(String script, APIClient apiClient) {
        return Null.INSTANCE;
    }

    @Override
    protected Single<EventOutcome> processObject(Null result, Object targetObject, Object updateObject, Object contextObject, EventProcessingContext context) {
        return Single.just(createSuccessOutcome(result));
    }
}
