package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.welvaren.stub.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts an activity the way its host does (create, start, resume), prints the texts on its screen,
 * saves target/start-&lt;Activity&gt;.png, then presses controls and calls public methods (printing, after each
 * step, what a game engine activity sent to the engine stand-in UnityPlayer):
 * -Dstart.activity=FQCN -Dstart.press=idName,text,... -Dstart.call="method|arg1|arg2;method2"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer.start();
        Class<? extends Activity> cls = Class.forName(System.getProperty("start.activity")).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls).create().start().resume().visible().get();
        settle();
        print(activity, "started " + cls.getName());
        for (String target : System.getProperty("start.press", "").split(",")) {
            if (target.trim().isEmpty()) {
                continue;
            }
            View v = find(top(activity), target.trim());
            if (v == null) {
                System.out.println("[start] no control '" + target + "'");
                continue;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
            } else {
                v.performClick();
            }
            settle();
            startStarted();
            print(top(activity), "pressed " + target);
        }
        for (String call : System.getProperty("start.call", "").split(";")) {
            if (call.trim().isEmpty()) {
                continue;
            }
            String[] parts = call.split("\\|", -1);
            Object[] args = new Object[parts.length - 1];
            System.arraycopy(parts, 1, args, 0, args.length);
            Method m = null;
            for (Method each : cls.getMethods()) {
                if (each.getName().equals(parts[0]) && each.getParameterCount() == args.length) {
                    m = each;
                }
            }
            Object ret = m == null ? "(no public method " + parts[0] + "/" + args.length + ")" : m.invoke(activity, args);
            settle();
            System.out.println("[start] " + parts[0] + " returned: " + ret);
            print(activity, "called " + parts[0]);
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        File png = new File("target/start-" + cls.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot " + png.getAbsolutePath());
    }

    /** The activities the app started (an entry activity, an operator's page), started as the host would. */
    private static final List<Activity> started = new ArrayList<>();

    private static void startStarted() throws Exception {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Class<?> page = null;
            try {
                page = next.getComponent() == null ? null : Class.forName(next.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                System.out.println("[start] not here: " + next);
            }
            if (page != null && Activity.class.isAssignableFrom(page)) {
                started.add(Robolectric.buildActivity(page.asSubclass(Activity.class), next).setup().get());
                settle();
            }
        }
    }

    /** Presses and texts go to the page on top: the last started one still open, else the activity. */
    private static Activity top(Activity activity) {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).isFinishing()) {
                return started.get(i);
            }
        }
        return activity;
    }

    /** runs what the main looper has, giving background work (HTTP, AsyncTask) a moment to post back */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last shown dialog that is still open. */
    private static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static View find(Activity activity, String target) {
        Dialog d = dialog();
        View v = d == null ? null : find(d.getWindow().getDecorView(), target);
        return v != null ? v : find(activity.getWindow().getDecorView(), target);
    }

    private static View find(View v, String target) {
        if (v.isShown() && (target.equals(idName(v)) || v instanceof TextView && target.equals(((TextView) v).getText().toString()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), target);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View v) {
        try {
            return v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static void print(Activity activity, String what) {
        System.out.println("[start] ---- " + what + " ---- title: " + activity.getTitle());
        printTexts(activity.getWindow().getDecorView());
        Dialog d = dialog();
        if (d != null) {
            System.out.println("[start] dialog:");
            printTexts(d.getWindow().getDecorView());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("[start] latest toast: " + ShadowToast.getTextOfLatestToast());
        }
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) {
                System.out.println("[start] engine got: " + m[0] + "." + m[1] + "(" + m[2].replace("\n", "\\n") + ")");
            }
            UnityPlayer.messages.clear();
        }
    }

    private static void printTexts(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String text = tv.getText().length() > 0 ? tv.getText().toString() : "(hint) " + tv.getHint();
            System.out.println("[start]   " + (idName(v).isEmpty() ? v.getClass().getSimpleName() : idName(v))
                    + (v.isEnabled() ? "" : " [disabled]") + ": " + text.replace("\n", "\n[start]     "));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
