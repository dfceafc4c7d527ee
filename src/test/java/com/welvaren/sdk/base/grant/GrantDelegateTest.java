package com.welvaren.sdk.base.grant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.welvaren.sdk.grant.GrantActivity;
import com.welvaren.sdk.grant.GrantManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The storage permission asked for at login: explained first, then asked through GrantActivity;
 * a denial asks once more and may give up.
 */
@RunWith(RobolectricTestRunner.class)
public class GrantDelegateTest {

    private Activity game;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        new GrantDelegate(game).check(GrantDelegate.getStoragePermissions(), new GrantDelegate.Listener() {
            public void onSuccess() { results.add("success"); }
            public void onFail() { results.add("fail"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // told why first; the system is asked once the player has read it
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void grantedPermissionsEndInSuccess() {
        GrantActivity grant = answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(Arrays.asList("success"), results);
        assertTrue(grant.isFinishing());
    }

    @Test
    public void aDenialAsksAgainAndTheRefusalEndsInFailure() {
        answer(PackageManager.PERMISSION_DENIED);
        assertTrue(results.isEmpty());
        press(DialogInterface.BUTTON_NEGATIVE); // 取消 instead of 重新授权
        assertEquals(Arrays.asList("fail"), results);
    }

    /** GrantActivity asks the system, which answers every permission with the result. */
    private GrantActivity answer(int result) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(GrantActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<String> asked = intent.getStringArrayListExtra(GrantManager.REQUEST_PREMISSIONS);
        assertEquals(Arrays.asList(GrantDelegate.getStoragePermissions()), asked);
        GrantActivity grant = Robolectric.buildActivity(GrantActivity.class, intent).setup().get();
        int[] answers = new int[asked.size()];
        Arrays.fill(answers, result);
        grant.onRequestPermissionsResult(intent.getIntExtra(GrantManager.REQUEST_CODE, -1),
                asked.toArray(new String[0]), answers);
        shadowOf(Looper.getMainLooper()).idle();
        return grant;
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
