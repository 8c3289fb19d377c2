/*
 * Launches the app's launcher activity under Robolectric on a 411 by 891 dp screen with native
 * graphics, saves a PNG of its window and prints the activity's class name and action bar title.
 */
package almeza.surveyorcalculator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README), not a test: starts the launcher activity the manifest names, as
 * the device would, writes the screen to target/screen.png and prints the action bar's title.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The package manager resolves MAIN/LAUNCHER for this package, so the activity is the one
        // the manifest declares; get(0) throws if none matches.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("almeza.surveyorcalculator");
        String launcher = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher);
        // setup() drives the activity through create, start, resume and visible, so the decor view
        // is laid out with a non-zero size before the bitmap is made.
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The cast requires the launcher to be an AppCompatActivity with a support action bar.
        System.out.println("Started " + launcher + ": " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
    }
}
