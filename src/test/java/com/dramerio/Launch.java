package com.dramerio;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dramerio.stub.backend.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the app (or the screen named by -Dlaunch.activity) under Robolectric with the backend
 * stand-in running from -Dlaunch.seed, and prints the texts the screen shows. -Dlaunch.extras=k=v,k=v
 * are string extras; -Dlaunch.type=id=text,id=text fills the views of those id names once they are
 * shown; -Dlaunch.click=text,text clicks views showing those texts in turn (granting the app's
 * permissions and typing first) and follows the screens they and the screens themselves start.
 * Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String seed = System.getProperty("launch.seed", "");
        BackendStub stub = seed.isEmpty() ? BackendStub.start("") : BackendStub.start(new File(seed));
        stub.pointApp(app);
        System.out.println("backend stand-in at " + stub.baseUrl());
        Intent intent;
        String name = System.getProperty("launch.activity", "");
        if (!name.isEmpty()) {
            // as after the app's own start, which a screen started on its own checks for
            com.dramerio.model.util.AppStatusManager.getInstance().setAppStatus(1);
        } else {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            name = found.isEmpty() ? "" : found.get(0).activityInfo.name;
        }
        intent = new Intent(app, Class.forName(name));
        for (String kv : System.getProperty("launch.extras", "").split(",")) {
            int i = kv.indexOf('=');
            if (i > 0) intent.putExtra(kv.substring(0, i), kv.substring(i + 1));
        }
        Activity activity = follow(intent);
        Map<String, String> typed = new LinkedHashMap<>();
        for (String kv : System.getProperty("launch.type", "").split(",")) {
            int i = kv.indexOf('=');
            if (i > 0) typed.put(kv.substring(0, i), kv.substring(i + 1));
        }
        for (String text : System.getProperty("launch.click", "").split(",")) {
            if (text.isEmpty()) continue;
            Shadows.shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), 4096).requestedPermissions);
            type(activity, typed);
            View target = find(dialogRoot(), text);
            if (target == null) target = find(activity.getWindow().getDecorView(), text);
            System.out.println("== click \"" + text + "\"" + (target == null ? ": not shown" : ""));
            // a tap on a text lands on the nearest view that takes clicks, or on its row in a list, as on a device
            while (target != null && !target.isClickable() && target.getParent() instanceof View && !(target.getParent() instanceof AdapterView)) target = (View) target.getParent();
            if (target != null && target.getParent() instanceof AdapterView && !target.isClickable()) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
            } else if (target != null) target.performClick();
            activity = follow(activity);
        }
        stub.stop();
    }

    /** Starts the screen, lets it load and goes on to the screen it starts in turn, if any; prints the last. */
    private static Activity follow(Intent intent) throws Exception {
        return follow(Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().windowFocusChanged(true).get());
    }

    private static Activity follow(Activity activity) throws Exception {
        idle();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            // a screen started by its action name is the one the manifest gives that action
            ResolveInfo found = activity.getPackageManager().resolveActivity(next, 0);
            if (found != null) next.setClassName(found.activityInfo.packageName, found.activityInfo.name);
            else next = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        if (next == null || !activity.isFinishing()) show(activity);
        return next == null ? activity : follow(next);
    }

    /** Fills the views of the shown screen named in typed (view id name = text); each is filled once. */
    private static void type(Activity activity, Map<String, String> typed) {
        for (Iterator<Map.Entry<String, String>> it = typed.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> e = it.next();
            View v = activity.findViewById(activity.getResources().getIdentifier(e.getKey(), "id", activity.getPackageName()));
            if (!(v instanceof TextView)) continue;
            ((TextView) v).setText(e.getValue());
            System.out.println("== type " + e.getKey());
            it.remove();
        }
    }

    private static View dialogRoot() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
    }

    private static void idle() {
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
        View dialog = dialogRoot();
        if (dialog != null) {
            System.out.println("== dialog");
            print(dialog);
        }
    }

    private static void print(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }

    private static View find(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
