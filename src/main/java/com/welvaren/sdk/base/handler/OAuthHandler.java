/*
 * Runs a pass-through activity for an external authorization screen. On creation it checks whether
 * any installed activity answers the stored action. If one does, it starts that activity for
 * result with a client_id extra; otherwise it reports onCancel and finishes. The returned result
 * finishes the host activity and goes to the static callback, which is then cleared.
 */
package com.welvaren.sdk.base.handler;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.welvaren.sdk.base.util.Logger;

public class OAuthHandler extends ActivityHandler
{
  /**
   * Static, so all instances share it; it is cleared after one result and on destroy, so a
   * callback gets at most one outcome.
   */
  private static ResultCallback callback = null;
  public static String OAUTH_ACTION = "com.m4399.gamecenter.action.OAUTH";
  private static String action = OAUTH_ACTION;

  public static String SWITCH_USER_ACTION = "com.m4399.gamecenter.action.SWITCH_USER";
  private String tag = OAuthHandler.class.getSimpleName();

  public OAuthHandler(Activity activity) { super(activity); }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    Logger.logWithTag(this.tag, "onActivityResult");
    // Finishing comes before the callback, so the callback runs while the host activity is already
    // finishing.
    getActivity().finish();
    if (callback != null) {
      callback.onResult(requestCode, resultCode, data);
      callback = null;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    Logger.logWithTag(this.tag, "onCreate");
    Intent intent = new Intent(action);
    if (getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS).size() != 0)
    {
      intent.putExtra("client_id", 
        "YOUR_CLIENT_ID");
      // Request code 0 is what onActivityResult later receives.
      getActivity().startActivityForResult(intent, 0);
    }
    else {
      if (callback != null) {
        callback.onCancel();
      }
      getActivity().finish();
    }
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    Logger.logWithTag(this.tag, "onDestroy");
    callback = null;
  }

  public static abstract interface ResultCallback
  {
    public abstract void onCancel();

    public abstract void onResult(int requestCode, int resultCode, Intent data);
  }
}
