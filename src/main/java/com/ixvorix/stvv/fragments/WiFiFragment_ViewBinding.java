/*
 * The ButterKnife binding for WiFiFragment. The constructor finds each annotated view by id in the
 * source view and assigns it to the fragment's field, and the required lookup fails at once if a
 * view is missing or of the wrong type. unbind resets those fields to null and drops the target.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class WiFiFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which is how a repeated unbind is detected.
   */
  private WiFiFragment target;

  public WiFiFragment_ViewBinding(WiFiFragment target, View source) {
    this.target = target;

    target.llWifi = Utils.findRequiredViewAsType(source, R.id.llWifi, "field 'llWifi'", LinearLayout.class);
    target.btnRegisterWifi = Utils.findRequiredViewAsType(source, R.id.btnRegisterWifi, "field 'btnRegisterWifi'", Button.class);
    target.btnWifi = Utils.findRequiredViewAsType(source, R.id.btnWifi, "field 'btnWifi'", Button.class);
    target.scanConnectButton = Utils.findRequiredViewAsType(source, R.id.btnScanConnect, "field 'scanConnectButton'", Button.class);
    target.scanConnectInternet = Utils.findRequiredViewAsType(source, R.id.btnScanInternet, "field 'scanConnectInternet'", Button.class);
    target.disconnectButton = Utils.findRequiredViewAsType(source, R.id.btnDisconnectWifi, "field 'disconnectButton'", Button.class);
    target.disableWispr = Utils.findRequiredViewAsType(source, R.id.tvDisableWispr, "field 'disableWispr'", TextView.class);
    target.tvConnected = Utils.findRequiredViewAsType(source, R.id.tvConnectedStatus, "field 'tvConnected'", TextView.class);
    target.tvConnectedInfo = Utils.findRequiredViewAsType(source, R.id.tvConnectedInfo, "field 'tvConnectedInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    WiFiFragment target = this.target;
    // A second unbind throws, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llWifi = null;
    target.btnRegisterWifi = null;
    target.btnWifi = null;
    target.scanConnectButton = null;
    target.scanConnectInternet = null;
    target.disconnectButton = null;
    target.disableWispr = null;
    target.tvConnected = null;
    target.tvConnectedInfo = null;
  }
}
