/*
 * Binds and releases WebViewActivity's webView_wv field for ButterKnife. The one-argument
 * constructor looks the view up in the activity's window, and unbind clears the field again.
 */
package com.torravia.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torravia.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    target.webView_wv = Utils.findRequiredViewAsType(source, R.id.webView_wv, "field 'webView_wv'", WebView.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // A second unbind throws, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView_wv = null;
  }
}
