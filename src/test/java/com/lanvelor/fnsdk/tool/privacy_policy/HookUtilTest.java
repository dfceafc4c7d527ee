package com.lanvelor.fnsdk.tool.privacy_policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanvelor.fnsdk.core.util.Ut;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HookUtilTest {

    private static Intent launcherStart() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), Activity.class);
    }

    /** the main thread finishes binding the application (the hook registers then) before the first launch */
    private static void applicationBound() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstLauncherStartShowsPolicyUntilAgreed() {
        applicationBound();
        Activity first = Robolectric.buildActivity(Activity.class, launcherStart()).create().get();
        assertTrue(first.isFinishing());
        Intent policyStart = shadowOf(first).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), policyStart.getComponent().getClassName());

        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, policyStart).setup().get();
        TextView agree = policy.findViewById(Ut.getResourceIdentifier(policy, "id", "fn_policy_agree"));
        assertEquals("同意", agree.getText().toString());
        agree.performClick();

        assertTrue(policy.isFinishing());
        Intent resumed = shadowOf(policy).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, resumed.getAction());
        assertEquals(Activity.class.getName(), resumed.getComponent().getClassName());
        assertTrue(policy.getSharedPreferences("fn_sp_permission", Context.MODE_PRIVATE)
                .getBoolean("fn_has_show_per_dialog", false));

        Activity next = Robolectric.buildActivity(Activity.class, launcherStart()).create().get();
        assertFalse(next.isFinishing());
        assertNull(shadowOf(next).getNextStartedActivity());
    }

    @Test
    public void disagreeingClosesThePolicyAndOtherStartsAreNotStopped() {
        applicationBound();
        Activity direct = Robolectric.buildActivity(Activity.class).create().get();
        assertFalse(direct.isFinishing());

        Activity first = Robolectric.buildActivity(Activity.class, launcherStart()).create().get();
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class,
                shadowOf(first).getNextStartedActivity()).setup().get();
        policy.findViewById(Ut.getResourceIdentifier(policy, "id", "fn_policy_disagree")).performClick();

        assertTrue(policy.isFinishing());
        assertNull(shadowOf(policy).getNextStartedActivity());
        assertFalse(HookUtil.hasAgreed(policy));
    }
}
