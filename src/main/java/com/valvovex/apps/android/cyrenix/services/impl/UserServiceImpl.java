/*
 * Implements four user operations (unread patient-account message count, patient acquisition
 * relationships, lookup of a user by handshake token, and sign-on) by creating an anonymous
 * subclass of a fetch template inherited from ServiceImpl for each call. Each subclass names the
 * APIClientOperation class to run and overrides hooks that build the input Bundle and turn the
 * output Bundle into an Integer or IPerson models; the inherited fetch() drives the call and
 * returns an Rx stream. Sign-on also overrides the local-storage and post-success hooks, and these
 * read tokens and the user resource from fields that only the output-reading hook sets, so they
 * depend on that hook having run on the same instance first.
 */
package com.valvovex.apps.android.cyrenix.services.impl;

import android.net.Uri;
import android.os.Bundle;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPerson;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.helpers.APIClientOperation;
import com.valvovex.apps.android.cyrenix.helpers.AuthenticationHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.operations.FetchMyUnreadPatientAccountMessagesCount;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientAcquisitionRelationshipsOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchUserUsingHandshakeTokenOperation;
import com.valvovex.apps.android.cyrenix.operations.SignonOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.UserService;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizerProvider;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import dagger.Lazy;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;

import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import org.javatuples.Pair;
import org.javatuples.Quartet;

public class UserServiceImpl
    extends ServiceImpl
    implements UserService {

    /**
     * environmentsLazy.get() is called right away, so Environments is resolved during construction
     * rather than deferred to first use.
     */
    @Inject
    UserServiceImpl(CyreNixApplication application, Lazy<Environments> environmentsLazy,
                    APIClientService apiClientService,
                    LocalMedicalBusinessRepository localMedicalBusinessRepository,
                    Lazy<MedicalBusinessDataSynchronizerProvider> synchronizerProvider,
                    Lazy<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider) {

        super(application, apiClientService, localMedicalBusinessRepository, synchronizerProvider, serviceModelWrapperFactoryProvider);
        this.environments = environmentsLazy.get();
    }

    /**
     * Uses the no-input template; the count comes from the operation's total-count accessor on the
     * output Bundle.
     */
    @Override
    public Single<Integer> fetchMyUnreadPatientAccountMessagesCount() {
        return new FetchWithNoInputBase<Integer>() {
            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return FetchMyUnreadPatientAccountMessagesCount.class;
            }

            @Override
            protected Integer getResultFromOutputBundle(Bundle outputBundle,
                                                        APIClient client) {
                return FetchMyUnreadPatientAccountMessagesCount.getTotalCount(outputBundle);
            }
        }
                .fetch()
                .map(Functions.<Integer>identity());
    }

    /**
     * Resources are read from the output Bundle with the client's help and wrapped as
     * EntityBackedPerson objects.
     */
    @Override
    public Single<? extends List<? extends IPerson>> fetchPatientAcquisitionRelationships() {
        return new ModelsFetchWithNoInputBase<IPerson>() {
            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return FetchPatientAcquisitionRelationshipsOperation.class;
            }

            @Override
            protected List<? extends IPerson> getResultFromOutputBundle(Bundle outputBundle,
                                                                        APIClient client) {
                List<Resource> relationships = FetchPatientAcquisitionRelationshipsOperation
                        .getResources(outputBundle, client);
                return EntityBackedPerson.personsForEntities(relationships);
            }
        }
                .fetch();
    }

    /**
     * The URI and token are packed into a Pair as the single template input, and the template's
     * Single of Optional is converted through an RxUtils helper into the Maybe this method
     * returns.
     */
    @Override
    public Maybe<? extends IPerson> fetchUserUsingHandshakeToken(final Uri handshakeTokenUri,
                                                                 final String handShakeToken) {
        return new ModelFetchBase<Pair<Uri, String>, IPerson>() {
            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return FetchUserUsingHandshakeTokenOperation.class;
            }

            // A resource-not-found failure becomes an absent Optional instead of an error from
            // this hook, so an unknown token yields no user.
            @Override
            protected Single<? extends Optional<IPerson>> handleResourceNotFound(Throwable t,
                                                                                 Pair<Uri, String> in,
                                                                                 LocalMedicalBusinessRepository repository) {
                return Single.just(Optional.<IPerson>absent());
            }

            @Override
            protected Bundle prepareInputBundle(Pair<Uri, String> in, APIClient client) {
                // Value0 is the URI and value1 the token, matching the order in which the Pair is
                // built below.
                return FetchUserUsingHandshakeTokenOperation.prepareInput(in.getValue0(), in.getValue1());
            }

            @Override
            protected IPerson getNullableResultFromOutputBundle(Bundle outputBundle, APIClient client) {
                Resource user = FetchUserUsingHandshakeTokenOperation.getResource(outputBundle, client);
                // Returns null when the output holds no user resource, so that case also ends with
                // no person.
                return user == null ? null : new EntityBackedPerson(user);
            }
        }
                .fetch(Pair.with(handshakeTokenUri, handShakeToken))
                .to(RxUtils.<IPerson>functionSingleOptionalToMaybeWithExtends());
    }

    /**
     * Inputs travel as a Quartet of (clientIdentifier, email, password, keepMeSignedIn), while
     * acceptOfflineAuthentication is captured directly by the anonymous class; the final Optional
     * is unwrapped with an RxUtils function into the returned Single.
     */
    @Override
    public Single<? extends IPerson> signon(final String clientIdentifier,
                                            final String email,
                                            final String password,
                                            final boolean keepMeSignedIn,
                                            boolean acceptOfflineAuthentication) {
        return new ModelFetchBase<Quartet<String, String, String, Boolean>, IPerson>() {

            // Per-call state on the anonymous instance: written by
            // getNullableResultFromOutputBundle and read by writeDataToLocalStorage and
            // postFetchFromClientServiceSuccessTasks. The password field shadows the method
            // parameter inside this class.
            String accessToken;
            String refreshToken;
            boolean kmsi;
            String password;
            Resource userResource;

            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return SignonOperation.class;
            }

            // Hands the offline-authentication flag to the inherited template through this hook.
            @Override
            protected boolean supportsLocalStorage() { return acceptOfflineAuthentication; }

            @Override
            protected Bundle prepareInputBundle(Quartet<String, String, String, Boolean> in,
                                                APIClient client) {
                return SignonOperation.prepareInput(in.getValue0(), in.getValue1(),
                                                    in.getValue2(), in.getValue3(), null);
            }

            @Override
            protected IPerson getNullableResultFromOutputBundle(Bundle outputBundle,
                                                                APIClient client) {
                // The user is taken from the client's authenticated-user state, not from the
                // output Bundle; the session in the output supplies the access and refresh tokens.
                userResource = client.getAuthenticatedUser();
                Resource session = SignonOperation.getSession(outputBundle, client);
                accessToken = AuthenticationHelper.getAccessToken(session);
                refreshToken = AuthenticationHelper.getRefreshToken(session);
                kmsi = SignonOperation.isKeepMeSignedIn(outputBundle);
                // The credential is kept only when the account's authentication provider equals
                // this fixed string; otherwise the password field stays null and that null reaches
                // saveUserAccount.
                if ("http://cyrenix.com"
                                .equals(UserHelper.getAccountAuthenticationProvider(userResource))) {
                    password = SignonOperation.getCredential(outputBundle);
                }
                return new EntityBackedPerson(userResource);
            }

            // Offline path: authenticates with the email (value1) and password (value2) against
            // the stored account for the current environment's name. A found user is set on the
            // application as a side effect before mapping, and an absent one turns into
            // UserService.EXCEPTION_AUTHENTICATION_UNSUCCESSFUL. This path does not set the token
            // or userResource fields.
            @Override
            protected Single<? extends Optional<IPerson>> fetchDataFromLocalStorage(Quartet<String, String, String, Boolean> in,
                                                                                    LocalMedicalBusinessRepository repository) {
                return repository.authenticateAndFetchUserAccount(in.getValue1(), in.getValue2(),
                                                                  PreferencesHelper.getEnvironment(environments, app).name,
                                                                  app.getAPIClient())
                                 .to(RxUtils.<Resource>functionMaybeToSingleOptional())
                                 .doOnSuccess(new Consumer<Optional<Resource>>() {
                                     @Override
                                     public void accept(Optional<Resource> userResourceOptional) throws Exception {
                                         if (userResourceOptional.isPresent()) {
                                             app.setAuthenticatedUserResource(userResourceOptional.get());
                                         }
                                     }
                                 })
                                 .flatMap(new Function<Optional<Resource>, Single<? extends Optional<IPerson>>>() {
                                     @Override
                                     public Single<? extends Optional<IPerson>> apply(Optional<Resource> userResourceOptional) throws Exception {
                                         if (!userResourceOptional.isPresent()) {
                                             return Single.error(UserService.EXCEPTION_AUTHENTICATION_UNSUCCESSFUL);
                                         }
                                         return Single.just(Optional.of((IPerson) new EntityBackedPerson(userResourceOptional.get())));
                                     }
                                 });
            }

            // Writes nothing when there is no person or the person has no medical business.
            // Otherwise it saves the account with the captured password and access token under the
            // environment name, and andThen stores the medical businesses only after that save
            // completes.
            @Override
            protected Completable writeDataToLocalStorage(Quartet<String, String, String, Boolean> in,
                                                          Optional<IPerson> out,
                                                          LocalMedicalBusinessRepository repository) {
                if (!out.isPresent() || out.get().getMedicalBusiness() == null) {
                    return Completable.complete();
                }
                return repository.saveUserAccount(userResource,
                                                  PreferencesHelper.getEnvironment(environments, app).name,
                                                  password,
                                                  accessToken)
                                 .andThen(repository.storeMedicalBusinesses(UserHelper.getMedicalBusinessList(out.get())));
            }

            // fromCallable defers the preference writes until subscription. With keep-me-signed-in
            // both tokens are saved, otherwise any saved ones are cleared; account details are
            // saved in both cases and the Optional passes through unchanged.
            @Override
            protected Single<? extends Optional<IPerson>> postFetchFromClientServiceSuccessTasks(Quartet<String, String, String, Boolean> in,
                                                                                                 final Optional<IPerson> personOptional) {
                return Single.fromCallable(new Callable<Optional<IPerson>>() {
                    @Override
                    public Optional<IPerson> call() {
                        if (kmsi) {
                            PreferencesHelper.saveKeepMeSignedInCredentials(accessToken, refreshToken, app);
                        } else {
                            PreferencesHelper.clearKeepMeSignedInCredentials(app);
                        }
                        PreferencesHelper.saveAccountDetailsForUser(userResource, app);
                        return personOptional;
                    }
                });
            }
        }
                .fetch(Quartet.with(clientIdentifier, email, password, keepMeSignedIn))
                .map(RxUtils.<IPerson>functionUnwrapOptional());
    }

    /**
     * Set once in the constructor; used to get the environment name for both local-storage reads
     * and writes.
     */
    private final Environments environments;
}
