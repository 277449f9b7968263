/*
 * Builds SendToWhatsAppRecipientActivityRequest objects for Dagger from two providers, one for the
 * application and one for the API client service. The factory holds both providers from
 * construction onward. Each get() call asks each provider for a value and hands the pair to
 * newInstance, which constructs a new request. create wraps the providers in a factory, and
 * newInstance can be called on its own when both dependencies are already at hand.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendToWhatsAppRecipientActivityRequest_Factory
    implements Factory<SendToWhatsAppRecipientActivityRequest> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> clientServiceProvider;

  public SendToWhatsAppRecipientActivityRequest_Factory(Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
  }

  @Override
  public SendToWhatsAppRecipientActivityRequest get() {
    // A new request object is constructed on every call; whether the application and client
    // service are also new each time depends on how the providers are scoped.
    return newInstance(appProvider.get(), clientServiceProvider.get());
  }

  public static SendToWhatsAppRecipientActivityRequest_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    return new SendToWhatsAppRecipientActivityRequest_Factory(appProvider, clientServiceProvider);
  }

  public static SendToWhatsAppRecipientActivityRequest newInstance(CyreNixApplication app,
      APIClientService clientService) {
    return new SendToWhatsAppRecipientActivityRequest(app, clientService);
  }
}
