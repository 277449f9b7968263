/*
 * Builds the patient-facing calls: each method wraps one API client operation in an anonymous
 * subclass of a request helper from ServiceImpl, which runs it and returns an Rx Single or
 * Completable. Each subclass supplies three things: the operation class, how its input is packed
 * into a Bundle, and how the output Bundle becomes patient account or message models. The base
 * helper's fetch, update or create call then drives that sequence. Message listing is paged,
 * through an inner query class whose fetch requests the first page from the account and later
 * pages from the URI each response gives.
 */
package com.cyrenix.app.services.impl.patient

import android.net.Uri
import android.os.Bundle

import com.google.common.base.Optional
import com.valvovex.apps.android.cyrenix.CyreNixApplication
import com.valvovex.apps.android.cyrenix.common.helpers.Null
import com.valvovex.apps.android.cyrenix.common.models.IModel
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountMessage
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccount
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccountMessage
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository
import com.valvovex.apps.android.cyrenix.helpers.APIClientOperation
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory
import com.valvovex.apps.android.cyrenix.operations.CreatePatientAccountMessageOperation
import com.valvovex.apps.android.cyrenix.operations.FetchPatientAccountMessagesOperation
import com.valvovex.apps.android.cyrenix.operations.FetchResourceForURIOperation
import com.valvovex.apps.android.cyrenix.operations.FetchUnacknowledgedPatientAccountMessagesCountOperation
import com.valvovex.apps.android.cyrenix.operations.UpdatePatientAccountMessageOperation
import com.valvovex.apps.android.cyrenix.services.APIClientService
import com.valvovex.apps.android.cyrenix.services.impl.ServiceImpl
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizerProvider
import com.valvovex.client.rest.APIClient
import com.valvovex.client.rest.Entity
import com.valvovex.client.rest.Resource
import com.cyrenix.app.client.operations.patient.FetchMyPatientAccountsOperation
import com.cyrenix.app.services.patient.PatientUserService

import dagger.Lazy

import io.reactivex.Completable
import io.reactivex.Single

import javax.inject.Inject

/**
 * All five dependencies go to ServiceImpl unchanged. This class keeps no state of its own, so
 * every call builds a fresh request object.
 */
class PatientUserServiceImpl @Inject constructor(application: CyreNixApplication,
                                                 clientService: APIClientService,
                                                 repository: LocalMedicalBusinessRepository,
                                                 synchronizerProvider: Lazy<MedicalBusinessDataSynchronizerProvider>,
                                                 serviceModelWrapperFactory: Lazy<ServiceModelWrapperFactory>) : ServiceImpl(application, clientService, repository, synchronizerProvider, serviceModelWrapperFactory), PatientUserService {

  /**
   * The four flags are not checked or combined here. They go straight into the request bundle, so
   * their meaning is set by FetchMyPatientAccountsOperation.
   */
  override fun fetchMyPatientAccounts(includePractitioners: Boolean,
                                      includeMyPractitionersOnly: Boolean,
                                      includeMostRecentEncounters: Boolean,
                                      includeScheduledAppointments: Boolean): Single<List<IPatientAccount>> {
    // The input type is Null because the request depends only on the captured flags.
    // prepareInputBundle ignores its input argument.
    return object : ModelsFetchWithNoInputBase<IPatientAccount>() {
      override fun prepareInputBundle(input: Null, client: APIClient): Bundle {
        return FetchMyPatientAccountsOperation.prepareInput(includePractitioners, includeMyPractitionersOnly, includeMostRecentEncounters, includeScheduledAppointments)
      }

      override fun getAPIClientOperationClass(): Class<out APIClientOperation> = FetchMyPatientAccountsOperation::class.java

      override fun getResultFromOutputBundle(bundle: Bundle, client: APIClient): List<IPatientAccount> {
        // Each returned entity is wrapped as an EntityBackedPatientAccount. The trailing map then
        // re-emits the list through toList, giving the Single its declared List type.
        return EntityBackedPatientAccount.accountsForEntities(FetchMyPatientAccountsOperation.getAccounts(bundle, client))
      }
    }.fetch().map(List<IPatientAccount>::toList)
  }

  /**
   * Building the query object sends no request. Fetching happens later, through createFetch in
   * PatientAccountMessagesQueryImpl.
   */
  override fun createPatientAccountMessagesQuery(patientAccount: IPatientAccount): PatientUserService.PatientAccountMessagesQuery {
    return PatientAccountMessagesQueryImpl(patientAccount)
  }

  override fun acknowledgePatientAccountMessage(message: IPatientAccountMessage): Completable {
    // The same type fills all three slots: the stored message, the requested change and the
    // result. The result is thrown away by updateIgnoringResult.
    return object : ModelUpdateBase<IPatientAccountMessage, IPatientAccountMessage, IPatientAccountMessage>() {
      override fun prepareInputBundle(original: IPatientAccountMessage?, update: IPatientAccountMessage, client: APIClient): Bundle {
        // original must be non-null, or !! throws. It is the message passed to
        // updateIgnoringResult, sent as the resource being changed. The update is sent as a
        // separate update entity built from the requested change.
        return UpdatePatientAccountMessageOperation.prepareInput(IModel.Helpers.asEntity<Resource>(original!!, client), update.toUpdateEntity(client))
      }

      override fun getAPIClientOperationClass(): Class<out APIClientOperation> = UpdatePatientAccountMessageOperation::class.java
    }.updateIgnoringResult(message, IPatientAccountMessage.Default().apply { isAcknowledged = true })
  }

  override fun fetchPatientAccountMessageForUri(messageUri: Uri): Single<Optional<IPatientAccountMessage>> {
    return object : ModelFetchBase<Uri, IPatientAccountMessage>() {
      override fun prepareInputBundle(input: Uri, client: APIClient): Bundle {
        return FetchResourceForURIOperation.prepareInput(input)
      }

      override fun getAPIClientOperationClass(): Class<out APIClientOperation> {
        return FetchResourceForURIOperation::class.java
      }

      /**
       * Both a null bundle and a null resource from getResource end in a null result, with no
       * exception.
       */
      override fun getNullableResultFromOutputBundle(bundle: Bundle?, client: APIClient): IPatientAccountMessage? {
        // Only resources typed as patient account messages are accepted
        return FetchResourceForURIOperation.getResource(bundle, client)?.takeIf {
          // Two spellings of the type are matched: the full vocabulary URI and the prefixed form.
          // Any other type, say a resource of another class at the same URI, gives null.
          it.type == "http://cyrenix.com/vocab#PatientAccountMessage" || it.type == "cyrenix:PatientAccountMessage"
        }?.let {
          // The matched resource is cast to Entity. A Resource of the right type that is not an
          // Entity would throw ClassCastException here.
          EntityBackedPatientAccountMessage(it as Entity)
        }
      }
    }.fetch(messageUri).map { it }
  }

  override fun fetchUnacknowledgedPatientAccountMessageCount(patientAccount: IPatientAccount): Single<Int> {
    return object : FetchBase<IPatientAccount, Int>() {
      override fun prepareInputBundle(input: IPatientAccount, client: APIClient): Bundle {
        // This uses the captured patientAccount rather than input. The two are the same object,
        // because fetch is called with patientAccount.
        return FetchUnacknowledgedPatientAccountMessagesCountOperation.prepareInput(IModel.Helpers.asEntity<Resource>(patientAccount, client))
      }

      override fun getAPIClientOperationClass(): Class<out APIClientOperation> {
        return FetchUnacknowledgedPatientAccountMessagesCountOperation::class.java
      }

      override fun getResultFromOutputBundle(bundle: Bundle, client: APIClient): Int {
        // The count comes straight from the output bundle. No message models are built to count
        // them.
        return FetchUnacknowledgedPatientAccountMessagesCountOperation.getTotalCount(bundle)
      }
    }.fetch(patientAccount).map { it }
  }

  override fun createPatientAccountMessage(patientAccount: IPatientAccount, message: IPatientAccountMessage): Single<IPatientAccountMessage> {
    return object : ModelCreateBase<IPatientAccountMessage, IPatientAccountMessage>() {
      /**
       * original is always unused, since a create has no prior model. The parent account is
       * captured from the enclosing call, and the message supplies its create entity.
       */
      override fun prepareInputBundle(original: Null?, update: IPatientAccountMessage, client: APIClient): Bundle {
        return CreatePatientAccountMessageOperation.prepareInput(IModel.Helpers.asEntity<Resource>(patientAccount, client), update.toCreateEntity(client))
      }

      override fun getAPIClientOperationClass(): Class<out APIClientOperation> {
        return CreatePatientAccountMessageOperation::class.java
      }

      override fun getResultFromOutputBundle(bundle: Bundle, client: APIClient): IPatientAccountMessage {
        return EntityBackedPatientAccountMessage(CreatePatientAccountMessageOperation.getPatientAccountMessage(bundle, client))
      }
    }.update(message).map { it.get() }
  }

  /**
   * This is an inner class, so it can reach ServiceImpl's helper bases. The account given here is
   * held by the base class as the single input for the first page.
   */
  private inner class PatientAccountMessagesQueryImpl(patientAccount: IPatientAccount) : ModelCollectionQueryWithSingleModelInputBase<IPatientAccount, IPatientAccountMessage>(patientAccount), PatientUserService.PatientAccountMessagesQuery {
    override fun createFetch(): CollectionQueryFetchBase<IPatientAccount, IPatientAccountMessage> {
      return object : CollectionQueryWithSingleModelInputFetchBase<IPatientAccount, IPatientAccountMessage>() {
        /**
         * The first request carries only the account entity. The pageSize argument is not added to
         * this bundle.
         */
        override fun prepareInputBundleForInitialPage(input: IPatientAccount, pageSize: Int, client: APIClient): Bundle {
          return FetchPatientAccountMessagesOperation.prepareInput(IModel.Helpers.asEntity<Resource>(input, client))
        }

        override fun prepareInputBundleForNextPage(nextUri: Uri, client: APIClient): Bundle {
          // Later pages are requested only by the next URI taken from the previous response. The
          // account is not sent again.
          return FetchPatientAccountMessagesOperation.prepareInput(nextUri)
        }

        override fun getAPIClientOperationClass(): Class<out APIClientOperation> {
          return FetchPatientAccountMessagesOperation::class.java
        }

        override fun getModelsFromResponseBundle(bundle: Bundle, client: APIClient): List<IPatientAccountMessage> {
          return EntityBackedPatientAccountMessage.messagesForEntities(FetchPatientAccountMessagesOperation.getMessages(bundle, client))
        }

        override fun getNextUriFromResponseBundle(bundle: Bundle): Uri? {
          // A null here means the response held no next link.
          return FetchPatientAccountMessagesOperation.getNextUri(bundle)
        }

        override fun getTotalCountFromResponseBundle(bundle: Bundle?): Int {
          // The bundle parameter is nullable, so a missing bundle is passed through to
          // getTotalCount as is.
          return FetchPatientAccountMessagesOperation.getTotalCount(bundle)
        }
      }
    }
  }
}
