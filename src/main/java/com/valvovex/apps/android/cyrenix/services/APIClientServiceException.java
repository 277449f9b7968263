/*
 * Wraps a failed API client operation with a categorized reason, the operation class, its input
 * Bundle, the ETag and any response headers. The static helpers accept any Throwable and return
 * null or false unless it is an APIClientServiceException, so error handlers can inspect errors
 * without casting first. Error code, key and parameters are not stored; they are read on demand
 * from the cause, and only when that cause is an APIClientException, by handing its error entity
 * to Utils.
 */
package com.valvovex.apps.android.cyrenix.services;

import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientOperation;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.exception.APIClientException;

import java.util.List;
import java.util.Map;

public class APIClientServiceException extends Exception {
    private final Bundle input;
    private final Reason reason;
    private final Class<? extends APIClientOperation> operationClass;
    private final Map<String, List<String>> headers;
    private final String ETag;

    /**
     * Callers branch on these through hasReason and hasAnyReason, which compare constants by
     * identity.
     */
    public enum Reason {
        ClientUpgradeRequired,
        AccessDenied,
        AuthorizationFailed,
        AuthorizationRequired,
        IncorrectHeader,
        MissingRequiredHeader,
        IncorrectData,
        InvalidData,
        InvalidOperation,
        MissingRequiredData,
        ResourceAlreadyExists,
        ResourceNotFound,
        ResourceNotModified,
        ResourceModified,
        ServiceError,
        ServiceUnavailable,
        ServiceConnectTimeout,
        UnknownOperationClass,
        RequestCanceled,
    }

    /**
     * Null here means either that the throwable is another type or that its cause carries no API
     * client error; the result does not tell the two apart.
     */
    public static Integer getErrorCode(Throwable exception) {
        if (!(exception instanceof APIClientServiceException)) {
            return null;
        }

        return ((APIClientServiceException)exception).getErrorCode();
    }

    public static String getErrorKey(Throwable exception) {
        if (!(exception instanceof APIClientServiceException)) {
            return null;
        }

        return ((APIClientServiceException)exception).getErrorKey();
    }

    public static String getErrorParameter(Throwable exception, int index) {
        if (!(exception instanceof APIClientServiceException)) {
            return null;
        }

        return ((APIClientServiceException)exception).getErrorParameter(index);
    }

    public static String getFirstErrorParameter(Throwable exception) {
        if (!(exception instanceof APIClientServiceException)) {
            return null;
        }

        return ((APIClientServiceException)exception).getFirstErrorParameter();
    }

    public static String getHeader(Throwable exception, String key) {
        if (!(exception instanceof APIClientServiceException)) {
            return null;
        }

        return ((APIClientServiceException)exception).getHeader(key);
    }

    public static boolean hasReason(Throwable exception, Reason reason) {
        if (!(exception instanceof APIClientServiceException)) {
            return false;
        }

        return ((APIClientServiceException) exception).getReason() == reason;
    }

    /**
     * Returns true at the first listed reason that matches; with no reasons passed the loop never
     * runs, so hasAnyReason(e) is false even when e has a reason.
     */
    public static boolean hasAnyReason(Throwable exception, Reason... reasons) {
        if (!(exception instanceof APIClientServiceException)) {
            return false;
        }

        for (Reason reason : reasons) {
            if (((APIClientServiceException) exception).getReason() == reason) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reason-only form with no message, cause or headers, so getErrorCode and getHeader always
     * return null on such an instance.
     */
    public APIClientServiceException(Reason reason) {
        this.reason = reason;
        this.operationClass = null;
        this.input = null;
        this.ETag = null;
        this.headers = null;
    }

    public APIClientServiceException(
            Reason reason,
            Class<? extends APIClientOperation> clazz,
            Bundle input,
            String ETag) {
        this.reason = reason;
        this.operationClass = clazz;
        this.input = input;
        this.ETag = ETag;
        this.headers = null;
    }

    /**
     * The only constructor that records headers, and one of two that set a cause, which is what
     * the getError* methods read from.
     */
    public APIClientServiceException(
            Reason reason,
            Class<? extends APIClientOperation> clazz,
            Bundle input,
            String ETag,
            Throwable cause,
            String detailMessage,
            Map<String, List<String>> headers) {
        super(detailMessage, cause);
        this.reason = reason;
        this.operationClass = clazz;
        this.input = input;
        this.ETag = ETag;
        this.headers = headers;
    }

    /**
     * Re-attributes an existing error to another operation and input. The wrapped instance is not
     * kept as the cause; its own cause is carried over, so getErrorCode still reaches the same
     * APIClientException.
     */
    public APIClientServiceException(
            APIClientServiceException exception,
            Class<? extends APIClientOperation> clazz,
            Bundle input) {
        super(exception.getMessage(), exception.getCause());
        this.reason = exception.reason;
        this.operationClass = clazz;
        this.input = input;
        this.ETag = exception.ETag;
        this.headers = exception.headers;
    }

    public String getETag() {
        return ETag;
    }

    /**
     * Null when there is no cause or the cause is some other exception type.
     */
    public Integer getErrorCode() {
        if (getCause() instanceof APIClientException) {
            return Utils.getErrorCode(((APIClientException) getCause()).getErrorEntity());
        }

        return null;
    }

    public String getErrorKey() {
        if (getCause() instanceof APIClientException) {
            return Utils.getErrorKey(((APIClientException) getCause()).getErrorEntity());
        }

        return null;
    }

    public String getErrorParameter(int index) {
        if (getCause() instanceof APIClientException) {
            return Utils.getErrorParameter(((APIClientException) getCause()).getErrorEntity(), index);
        }

        return null;
    }

    public List<String> getErrorParameters() {
        if (getCause() instanceof APIClientException) {
            return Utils.getErrorParameters(((APIClientException) getCause()).getErrorEntity());
        }

        return null;
    }

    /**
     * Index 0 of the parameters, null under the same conditions as getErrorParameter.
     */
    public String getFirstErrorParameter() {
        return getErrorParameter(0);
    }

    /**
     * Only the first value of a multi-valued header is returned. A null header map, a missing key
     * or an empty value list all give null, and key matching follows whatever map was passed in.
     */
    public String getHeader(String key) {
        if (headers == null) {
            return null;
        }

        List<String> values = headers.get(key);
        if (values == null || values.isEmpty()) {
            return null;
        }

        return values.get(0);
    }

    public Bundle getInput() {
        return input;
    }

    public Class<? extends APIClientOperation> getOperationClass() {
        return operationClass;
    }

    public Reason getReason() {
        return reason;
    }
}
