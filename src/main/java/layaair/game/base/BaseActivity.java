package layaair.game.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsoluteLayout;

import java.util.concurrent.CountDownLatch;

/**
 * Base of the game's host activity: holds the engine's view, which the ad managers add their
 * views to, and captures the screen for sharing.
 */
public class BaseActivity extends AppCompatActivity {

    public AbsoluteLayout gameView;
    private Bitmap screenBitmap;

    /**
     * Captures the current screen and keeps it. The capture is drawn on the UI thread; a call
     * from another thread waits for it.
     */
    public void screenshot() {
        // On the UI thread the capture must run directly, because posting it and then waiting
        // would block the thread that has to run it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            screenBitmap = capture();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                screenBitmap = capture();
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            // An interrupted wait returns early with the flag restored, leaving the previously
            // kept bitmap.
            Thread.currentThread().interrupt();
        }
    }

    /** A fresh capture of the screen; never null. */
    public Bitmap getScreenBitmap() {
        screenshot();
        return screenBitmap;
    }

    private Bitmap capture() {
        View view = getWindow().getDecorView();
        // createBitmap rejects a zero size, so a view not yet laid out yields a 1 x 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
