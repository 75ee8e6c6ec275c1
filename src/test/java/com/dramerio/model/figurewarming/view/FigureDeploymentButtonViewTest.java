/*
 * Exercises the three-ring start button view placed in a bare Activity. Starting rotation gives
 * each ring an animation with fill-after, and the inner and outer rings get separate Animation
 * objects; stopping clears them all. Shine starts and stops each ring's AnimationDrawable. The
 * start label reaches the listener only after one is set, and it shows the text from
 * setRotateText.
 */
package com.dramerio.model.figurewarming.view;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.model.figurewarming.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FigureDeploymentButtonViewTest {

    @Test
    public void ringsRotateAndShineAndTheButtonStarts() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FigureDeploymentButtonView button = new FigureDeploymentButtonView(host);
        host.setContentView(button);
        ImageView[] rings = {button.findViewById(R.id.firgure_insidecircle), button.findViewById(R.id.firgure_middlecircle),
                button.findViewById(R.id.firgure_outercircle)};

        button.startRotate();
        // Fill-after keeps each ring at its final angle once its animation ends.
        for (ImageView ring : rings) assertTrue(ring.getAnimation().getFillAfter());
        assertNotSame(rings[0].getAnimation(), rings[2].getAnimation());
        button.stopRotate();
        // Stopping rotation leaves no animation attached to any ring.
        for (ImageView ring : rings) assertNull(ring.getAnimation());

        button.startShine();
        for (ImageView ring : rings) assertTrue(((AnimationDrawable) ring.getDrawable()).isRunning());
        button.stopShine();
        for (ImageView ring : rings) assertFalse(((AnimationDrawable) ring.getDrawable()).isRunning());

        // A one-element array lets the lambda change the count while the variable itself stays
        // effectively final.
        int[] clicks = {0};
        TextView start = button.findViewById(R.id.figure_bnt);
        // This click comes before any listener is set; it must not throw, and it is not counted.
        start.performClick();
        button.setListener(() -> clicks[0]++);
        button.setRotateText("Stop");
        start.performClick();
        // Only the click after setListener counts, so the total is 1.
        assertEquals(1, clicks[0]);
        assertEquals("Stop", start.getText().toString());
    }
}
