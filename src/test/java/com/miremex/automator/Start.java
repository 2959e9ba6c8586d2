/*
 * Boots the app in Robolectric and follows its screens until one starts no other. Each
 * started-activity intent is taken off the application shadow and used to build and resume the
 * next screen, so its extras reach that screen. The last screen built is then idled, walked
 * depth-first for its visible text and hints, and rendered with native graphics into a bitmap.
 */
package com.miremex.automator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miremex.automator.ui.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host: the launcher activity runs, each screen it starts is
 * run in turn, and the screen left resumed is printed as text and drawn to target/start.png.
 * Run by the README's start command; surefire's default test run leaves it out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        // setup() runs create, start and resume, so any startActivity the splash screen makes is
        // queued on the application shadow.
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next;
        // getNextStartedActivity removes the intent it returns, so the loop ends at the first
        // screen that starts nothing; earlier screens are not destroyed.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, next).setup().get();
        }
        // Runs the main-looper work already due, so text posted by the last screen is in place
        // before printing and drawing.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Resumed: " + activity.getClass().getSimpleName());
        print(root);
        // Sized from the laid-out decor view; at w360dp-h640dp and xhdpi, two pixels per dp, that
        // is about 720 by 1280.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drawn to target/start.png");
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text is printed indented; an empty field falls back to its hint in brackets, and one
            // with neither prints nothing.
            if (text.getText().length() > 0) System.out.println("  " + text.getText());
            else if (text.getHint() != null) System.out.println("  [" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
