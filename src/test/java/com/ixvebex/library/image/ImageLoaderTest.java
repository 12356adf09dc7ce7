package com.ixvebex.library.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvebex.app.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @After
    public void tearDown() {
        Wait.endScreens();
    }

    @Test
    public void emptyUrlShowsPlaceholder() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ImageView imageView = new ImageView(activity);

        // An empty URL still sets the placeholder on the view.
        ImageLoader.with(activity).placeholder(android.R.drawable.ic_delete).load(activity, "", imageView);
        // Run queued main-thread work before the drawable is read.
        shadowOf(Looper.getMainLooper()).idle();

        Drawable drawable = imageView.getDrawable();
        assertNotNull(drawable);
        // getCreatedFromResId tells which resource the drawable was made from.
        assertEquals(android.R.drawable.ic_delete, shadowOf(drawable).getCreatedFromResId());
    }
}
