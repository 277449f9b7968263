/*
 * Starts a barcode scan through the ZXing IntentIntegrator and returns the result as an Optional,
 * which is absent when no usable content came back. A Request carries three settings that may each
 * be left unset, and configureIntentIntegrator applies only the non-null ones, so unset settings
 * keep the scanner's own defaults. The scan intent is built in prepareAndStartIntentForActivity or
 * prepareAndStartIntentForFragment from an IntentIntegrator bound to the host, and is started
 * through the RxActivityResult builder. processActivityResult then parses the returned intent.
 * RequestAndObserver resolves the shared instance from RequestRegistry.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.common.base.Optional;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityRequestAndObserver;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityResultObserver;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Collection;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx_activity_result2.Result;
import rx_activity_result2.RxActivityResult;

@Singleton
public class BarCodeScannerActivityRequest
      extends ActivityRequest<BarCodeScannerActivityRequest.Request, Optional<IntentResult>> {

   /**
    * Copies the contents string once, at construction; a null intentResult makes the constructor
    * throw NullPointerException.
    */
   public static class HandshakeTokenResult {
      private final IntentResult intentResult;
      private final String content;

      public HandshakeTokenResult(IntentResult intentResult) {
         this.intentResult = intentResult;
         this.content = intentResult.getContents();
      }

      public String getContent() {
         return this.content;
      }
   }

   /**
    * The fields are boxed Booleans so that null can mean "not specified".
    */
   public static class Request {

      public static class Builder {

         /**
          * Builder fields start as null, and any field left unset stays null in the built Request.
          */
         private Collection<String> desiredBarcodeFormats;

         private Boolean orientationLocked;

         private Boolean beepEnabled;

         /**
          * Passes the boxed fields, so overload resolution picks the private constructor, which
          * keeps null values.
          */
         public Request build() {
            return new Request(desiredBarcodeFormats, orientationLocked, beepEnabled);
         }

         public Builder setBeepEnabled(boolean beepEnabled) {
            this.beepEnabled = beepEnabled;
            return this;
         }

         public Builder setDesiredBarcodeFormats(Collection<String> desiredBarcodeFormats) {
            this.desiredBarcodeFormats = desiredBarcodeFormats;
            return this;
         }

         public Builder setOrientationLocked(boolean orientationLocked) {
            this.orientationLocked = orientationLocked;
            return this;
         }

      }

      public final Collection<String> desiredBarcodeFormats;

      public final Boolean orientationLocked;

      public final Boolean beepEnabled;

      /**
       * Limits scanning to QR codes, with the beep off and the orientation left free to rotate.
       */
      public static final Request QRCODE_DEFAULT = new Builder()
            .setDesiredBarcodeFormats(java.util.Collections.singleton(IntentIntegrator.QR_CODE))
            .setBeepEnabled(false)
            .setOrientationLocked(false)
            .build();

      /**
       * The primitive arguments are autoboxed, so a Request made here always has both flags set;
       * only desiredBarcodeFormats can still be null.
       */
      public Request(Collection<String> desiredBarcodeFormats, boolean orientationLocked,
            boolean beepEnabled) {
         this.desiredBarcodeFormats = desiredBarcodeFormats;
         this.orientationLocked = orientationLocked;
         this.beepEnabled = beepEnabled;
      }

      /**
       * Reached only through Builder.build, where unset flags arrive as null.
       */
      private Request(Collection<String> desiredBarcodeFormats, Boolean orientationLocked,
            Boolean beepEnabled) {
         this.desiredBarcodeFormats = desiredBarcodeFormats;
         this.orientationLocked = orientationLocked;
         this.beepEnabled = beepEnabled;
      }

   }

   public static class RequestAndObserver
         extends ActivityRequestAndObserver<Request, Optional<IntentResult>> {

      public RequestAndObserver(Request request,
            ActivityResultObserver<Optional<IntentResult>> observer) {
         super(request, observer);
      }

      @Override
      protected ActivityRequest<Request, Optional<IntentResult>> lookupRequest(com.valvovex.apps.android.cyrenix.common.activities.external.RequestRegistry requestRegistry) {
         // The cast assumes this package's RequestRegistry; any other registry implementation
         // throws ClassCastException.
         return ((RequestRegistry) requestRegistry).barCodeScannerActivityRequest();
      }

   }

   @Inject
   BarCodeScannerActivityRequest(CyreNixApplication app, APIClientService clientService) {
      super(app, clientService);
   }

   /**
    * Example: QRCODE_DEFAULT sets the formats to the QR code set and turns off both the beep and
    * the orientation lock, while a Builder with only setBeepEnabled(true) changes just the beep
    * and leaves formats and orientation to IntentIntegrator.
    */
   protected void configureIntentIntegrator(IntentIntegrator ii, Request request) {
      if (request.desiredBarcodeFormats != null) {
         ii.setDesiredBarcodeFormats(request.desiredBarcodeFormats);
      }
      if (request.orientationLocked != null) {
         ii.setOrientationLocked(request.orientationLocked);
      }
      if (request.beepEnabled != null) {
         ii.setBeepEnabled(request.beepEnabled);
      }
   }

   @Override
   protected Single<Intent> prepareIntent(Request request, Context context) {
      // Returns an empty placeholder intent; the real scan intent comes from createScanIntent in
      // the two overrides below.
      return Single.just(new Intent());
   }

   @Override
   protected Observable<Result<AppCompatActivity>> prepareAndStartIntentForActivity(
         RxActivityResult.Builder<AppCompatActivity> rxActivityResultBuilder,
         Request request,
         AppCompatActivity activity) {

      // A new integrator is built for each call, so settings from one request never carry over to
      // the next.
      IntentIntegrator ii = new IntentIntegrator(activity);
      configureIntentIntegrator(ii, request);

      return rxActivityResultBuilder.startIntent(ii.createScanIntent());
   }

   @Override
   protected Observable<Result<Fragment>> prepareAndStartIntentForFragment(
         RxActivityResult.Builder<Fragment> rxActivityResultBuilder,
         Request request,
         Fragment fragment) {

      // forSupportFragment ties the integrator to an androidx Fragment instead of an Activity; the
      // configuration is the same as on the activity path.
      IntentIntegrator ii = IntentIntegrator.forSupportFragment(fragment);
      configureIntentIntegrator(ii, request);

      return rxActivityResultBuilder.startIntent(ii.createScanIntent());
   }

   @Override
   protected Optional<IntentResult> processActivityResult(Request request,
         int requestCode,
         int resultCode,
         Intent intent) {
      // The fixed REQUEST_CODE is passed instead of requestCode because parseActivityResult
      // returns null for any other code, which would turn every result into absent.
      IntentResult ir = IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE,
            resultCode,
            intent);
      // A null parse result and contents that Utils.isBlank rejects both give absent, so observers
      // only see results that carry content.
      if ((ir != null) && !Utils.isBlank(ir.getContents())) {
         return Optional.of(ir);
      }
      return Optional.absent();
   }

}
