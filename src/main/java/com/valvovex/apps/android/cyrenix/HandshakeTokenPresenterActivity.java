package com.valvovex.apps.android.cyrenix;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.google.zxing.WriterException;
import com.valvovex.apps.android.cyrenix.databinding.ContentHandshaketokenPresenterBinding;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.FetchHandshakeTokenOperation;
import com.valvovex.client.rest.Resource;

/**
 * Shows the signed-in user's handshake token as a QR code, for a practitioner to scan. The code
 * holds the token entity's JSON, which the scanning side parses back into an entity. Close ends
 * the activity with RESULT_OK.
 */
public class HandshakeTokenPresenterActivity extends CyreNixActivity {

    private ContentHandshaketokenPresenterBinding contentBinding;

    private Resource handshakeToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handshaketoken_presenter);
        // The content include has no id of its own; its root is the close button's parent.
        contentBinding = ContentHandshaketokenPresenterBinding.bind((View) findViewById(R.id.button_close).getParent());
        contentBinding.buttonClose.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isRecreateRequested()) {
            return;
        }
        // The token is fetched once per activity instance and not while a fetch is running.
        if (handshakeToken == null && !isAPIClientOperationActive(44)) {
            performAPIClientService(44, FetchHandshakeTokenOperation.class, new Bundle(), R.string.text_loading);
        }
    }

    @Override
    public void onAPIClientOperationSuccess(int requestCode, Bundle result) {
        switch (requestCode) {
            case 44:
                handshakeToken = FetchHandshakeTokenOperation.getHandshakeToken(result, this);
                showQRCode();
                break;
            default:
                super.onAPIClientOperationSuccess(requestCode, result);
                break;
        }
    }

    private void showQRCode() {
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The code fills most of the shorter screen side.
        final int size = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) * 4 / 5;
        try {
            final Bitmap bitmap = Utils.generateQRCodeBitmap(handshakeToken.toString(), size, size, Color.WHITE, Color.BLACK, false);
            contentBinding.imageviewQrcode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            if (CyreNixApplication.loggingEnabled) {
                Log.e("cyrenix.log.handshake", "unable to encode the handshake token", e);
            }
            openErrorDialog(R.string.error_acquire_patient_handshake_failed);
        }
    }
}
