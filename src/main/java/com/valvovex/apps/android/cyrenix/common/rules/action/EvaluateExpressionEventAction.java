/*
 * Action whose result is the script's string output itself: conversion passes the text through
 * unchanged, and processing wraps it as the default result of a success outcome.
 */
package com.valvovex.apps.android.cyrenix.common.rules.action;

import com.valvovex.apps.android.cyrenix.common.rules.execution.EventOutcome;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventProcessingContext;
import com.valvovex.client.rest.APIClient;

import io.reactivex.Single;

public class EvaluateExpressionEventAction extends ScriptEventAction<String> {
    @Override
    protected Single<EventOutcome> processObject(String script, Object targetObject, Object updateObject, Object contextObject, EventProcessingContext context) {
        return Single.just(createSuccessOutcome(script));
    }

    @Override
    protected String convertScriptResultToObject(String scriptResult, APIClient apiClient) {
        return scriptResult;
    }
}
