/*
 * Resolves the launcher activity through the package manager, then repeatedly builds the activity
 * named by the last started intent, following whatever each screen hands on to during setup. The
 * chain stops when a screen starts nothing or starts an intent with no component.
 */
package br.com.alnerel.dropoflight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app the way Android does (README: the start command); not part of the test run.
 * Opens the manifest's MAIN/LAUNCHER activity, then each activity that the one shown hands on
 * to, and prints every screen's visible texts and saves a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        // The first match becomes an explicit component on the same intent; an empty result would
        // throw here.
        Intent next = launch.setClassName(launch.getPackage(), found.get(0).activityInfo.name);
        int n = 0;
        while (next != null && next.getComponent() != null) {
            Class<? extends Activity> type =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The intent is passed in, so extras such as tipo_lic set by the previous screen
            // arrive.
            Activity shown = Robolectric.buildActivity(type, next).setup().get();
            show(shown, ++n);
            // Only the earliest intent this screen started is followed.
            next = shadowOf(shown).getNextStartedActivity();
        }
    }

    private static void show(Activity activity, int n) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== Screen " + n + ": " + activity.getClass().getSimpleName()
                + " (" + activity.getTitle() + ")");
        printTexts(root);
        // Each dimension is at least 1 because createBitmap rejects a zero width or height, as a
        // view not yet laid out would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens/" + n + "-" + activity.getClass().getSimpleName() + ".png");
        // The folder is relative to the working directory and is created if absent.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png);
    }

    private static void printTexts(View view) {
        // A hidden or gone view skips its whole subtree, so text inside it is never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
