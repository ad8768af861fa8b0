/*
 * Prints what a person sees at launch. It starts the server, resolves and builds the launcher
 * activity from the package's launch Intent, and prints that screen's texts. It then taps the
 * country button chosen by the system property country, 1 when unset, and prints the login screen
 * that follows.
 */
package ted.android.exchangerate;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher screen with the stand-in server, then a country tap as a person would. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + Harness.server().api());
        Intent launch = Harness.app().getPackageManager().getLaunchIntentForPackage(Harness.app().getPackageName());
        // The launch Intent's class name becomes a Class, so Robolectric builds whichever activity
        // the manifest names as launcher.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, launch).setup().get();
        Harness.waitFor("the start", () -> true);
        print(screen);
        String country = System.getProperty("country", "1");
        System.out.println("tap country" + country);
        // The button id is looked up by name, so -Dcountry=2 taps the view with id country2.
        screen.findViewById(screen.getResources().getIdentifier("country" + country, "id", screen.getPackageName())).performClick();
        print(Harness.next(MainActivity.class));
    }

    /**
     * A header with the screen's class name, then the texts Harness.texts collects from its view
     * tree.
     */
    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        System.out.print(Harness.texts(screen.getWindow().getDecorView()));
    }
}
