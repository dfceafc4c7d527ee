/*
 * Fans activity lifecycle events out to third-party login helpers taken from ThirdLoginManager.
 * The instance and the handler list are static and shared. Both the constructor and getInstance
 * fill the list with the Wx login helper first and the Dy login API second, and a direct
 * constructor call replaces the stored instance. Each dispatch method logs the incoming intent,
 * asks the helpers in list order and returns the answer of the first one that reports it handled
 * the event.
 */
package com.welvaren.sdk.base.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welvaren.sdk.LogSwitch;
import com.welvaren.sdk.base.login.third.ThirdLoginManager;
import com.welvaren.sdk.base.util.Logger;

import java.util.ArrayList;

public class EventBaseHandler
  implements ThirdLoginHandler
{
  /**
   * Set by every constructor call, not only by getInstance, so the most recently built object is
   * the one returned.
   */
  private static ThirdLoginHandler instance = null;
  /**
   * Raw list in dispatch order. The loops cast its elements to ThirdLoginHandler, so anything else
   * stored here would throw ClassCastException there.
   */
  private static ArrayList handlers = null;

  public EventBaseHandler() {
    instance = this;
    handlers = new ArrayList();

    handlers.add(ThirdLoginManager.getInstance().getWxLoginHelper());
    handlers.add(ThirdLoginManager.getInstance().getDyLoginApi());
  }

  public static ThirdLoginHandler getInstance() {
    if (instance == null) {
      instance = new EventBaseHandler();
      handlers = new ArrayList();

      handlers.add(ThirdLoginManager.getInstance().getWxLoginHelper());
      handlers.add(ThirdLoginManager.getInstance().getDyLoginApi());
    }
    return instance;
  }

  @Override
  public boolean hasHandle()
  {
    // Always claims the event, so this dispatcher would end the search if it were placed in
    // another dispatcher's list.
    return true;
  }

  // Passes the event to each handler in turn; the first one that reports it handled decides the result.
  @Override
  public boolean doOnActivityResult(int requestCode, int resultCode, Intent data)
  {
    LogSwitch.log("EventBaseHandler", "doOnActivityResult(), intent = " + data + "\n intent.getExtras() = " + (data == null ? null : data.getExtras()));
    Logger.log("==doOnActivityResult(), intent = " + data + "\n intent.getExtras() = " + (data == null ? null : data.getExtras()));
    for (ThirdLoginHandler eh : (ArrayList<ThirdLoginHandler>) handlers) {
      // The helper runs before hasHandle is asked, so a helper that declines still sees the event;
      // if the Wx helper declines, the Dy API's result is returned.
      boolean result = eh.doOnActivityResult(requestCode, resultCode, data);
      if (eh.hasHandle()) {
        return result;
      }
    }
    // Reached only when no helper claims the event; the event is then reported as handled.
    return true;
  }

  @Override
  public boolean doOnCreate(Context context, Intent intent, Bundle bundle)
  {
    LogSwitch.log("EventBaseHandler", "doOnCreate(), intent = " + intent + "\n intent.getExtras() = " + intent.getExtras());
    Logger.log("==doOnCreate(), intent = " + intent + "\n intent.getExtras() = " + intent.getExtras());
    for (ThirdLoginHandler eh : (ArrayList<ThirdLoginHandler>) handlers) {
      boolean result = eh.doOnCreate(context, intent, bundle);
      if (eh.hasHandle()) {
        return result;
      }
    }
    return true;
  }

  @Override
  public boolean doOnNewIntent(Intent intent)
  {
    LogSwitch.log("EventBaseHandler", "doOnNewIntent(), intent = " + intent + "\n intent.getExtras() = " + intent.getExtras());
    Logger.log("==doOnNewIntent(), intent = " + intent + "\n intent.getExtras() = " + intent.getExtras());
    for (ThirdLoginHandler eh : (ArrayList<ThirdLoginHandler>) handlers) {
      boolean result = eh.doOnNewIntent(intent);
      if (eh.hasHandle()) {
        return result;
      }
    }
    return true;
  }
}
