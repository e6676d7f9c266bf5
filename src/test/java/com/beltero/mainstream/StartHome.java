/*
 * Nothing is asserted: start builds HomeActivity, runs the main looper, then prints one text block
 * with the Application class, each tab's text in brackets with '*' on the selected one, and the
 * current page's class and page_text. If StubServer.startOnce throws, the message is printed and
 * the activity still starts.
 */
package com.beltero.mainstream;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beltero.mainstream.activitys.HomeActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's start command: stub server, the app, its home; prints the tabs and the page shown. */
@RunWith(RobolectricTestRunner.class)
public class StartHome {

    @BeforeClass
    public static void startServer() {
        try {
            server.StubServer.startOnce();
        } catch (RuntimeException e) {
            System.out.println("stub server not started: " + e.getMessage());
        }
    }

    @Test
    public void start() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs queued main-thread work so the tabs and the page in fragment_holder are in place
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder("app: " + RuntimeEnvironment.getApplication().getClass().getName() + "\ntabs:");
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.append(" [").append(tabs.getTabAt(i).getText()).append(tabs.getTabAt(i).isSelected() ? "*]" : "]");
        }
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        // The page must exist and have its view, or this line throws.
        out.append("\npage: ").append(page.getClass().getSimpleName()).append(" - ")
                .append(((TextView) page.requireView().findViewById(R.id.page_text)).getText());
        System.out.println(out);
    }
}
