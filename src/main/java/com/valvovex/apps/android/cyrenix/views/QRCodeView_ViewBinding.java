/*
 * Fills a QRCodeView's dimension and text fields from the resources of the view's context. The
 * five sizes are read as pixel sizes, and the top and bottom texts as strings. No view is looked
 * up, so the three constructors differ only in where the context comes from, and unbind has
 * nothing to clear.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.valvovex.apps.android.cyrenix.R;

public class QRCodeView_ViewBinding implements Unbinder {
  public QRCodeView_ViewBinding(QRCodeView target) {
    this(target, target.getContext());
  }

  @Deprecated
  public QRCodeView_ViewBinding(QRCodeView target, View source) {
    this(target, source.getContext());
  }

  public QRCodeView_ViewBinding(QRCodeView target, Context context) {
    Resources res = context.getResources();
    target.qrcodeUnscaledWidth = res.getDimensionPixelSize(R.dimen.template_builder_qrcode_unscaled_width);
    target.qrcodeUnscaledHeight = res.getDimensionPixelSize(R.dimen.template_builder_qrcode_unscaled_height);
    target.qrcodeBitmapWidth = res.getDimensionPixelSize(R.dimen.template_builder_qrcode_bitmap_width);
    target.qrcodeBitmapHeight = res.getDimensionPixelSize(R.dimen.template_builder_qrcode_bitmap_height);
    target.qrcodeTextSize = res.getDimensionPixelSize(R.dimen.template_builder_qrcode_textsize);
    target.topText = res.getString(R.string.template_builder_qrcode_toptext);
    target.bottomText = res.getString(R.string.template_builder_qrcode_bottomtext);
  }

  @Override
  public void unbind() {
  }
}
