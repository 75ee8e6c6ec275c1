/*
 * Checks how the zone view scales and colours detection boxes and how it sizes itself. A Canvas
 * subclass records each drawRect call with its colour. The first test lays the view out at 960x540
 * and feeds boxes given in pixels of a 1080 by 1920 picture. Boxes with a zero or non-numeric
 * width draw nothing, the boolean flag picks one of two colours, and a null list draws nothing.
 * The second test measures with no size limits and expects the screen width less 15dp on each
 * side, with a height of three quarters of that.
 */
package com.dramerio.model.inspect.view;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.dramerio.model.inspect.activity.InspectAllStoreSortActivity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectZndjPicListEntity;
import com.dramerio.model.util.AppStatusManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InspectZoneViewTest {

    /** Records the rectangles drawn and their colour. */
    private static class RecordingCanvas extends Canvas {
        /**
         * Each entry reads "left,top,right,bottom#colour", with the colour as ARGB hex from
         * Integer.toHexString.
         */
        final List<String> rects = new ArrayList<>();

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            rects.add(left + "," + top + "," + right + "," + bottom + "#" + Integer.toHexString(paint.getColor()));
        }
    }

    /**
     * Fields are strings, so the view has to parse them; "0" and "abc" widths exercise the skipped
     * cases.
     */
    private static InspectZndjPicListEntity.PointXY box(String x, String y, String w, String h) {
        InspectZndjPicListEntity.PointXY p = new InspectZndjPicListEntity.PointXY();
        p.x = x;
        p.y = y;
        p.width = w;
        p.height = h;
        return p;
    }

    private static List<String> draw(InspectZoneView view) {
        RecordingCanvas canvas = new RecordingCanvas();
        // draw runs the view's full draw pass, so its drawRect calls land on the recording canvas.
        view.draw(canvas);
        return canvas.rects;
    }

    @Test
    public void boxesAreScaledFromPicturePixelsAndColouredByIshege() {
        AppStatusManager.getInstance().setAppStatus(1);
        InspectAllStoreSortActivity host = Robolectric.buildActivity(InspectAllStoreSortActivity.class, new Intent()).setup().get();
        InspectZoneView view = new InspectZoneView(host);
        // Exact specs fix the view at 960 by 540, half of the 1920 by 1080 picture on each axis.
        view.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 960, 540);
        ArrayList<InspectZndjPicListEntity.PointXY> boxes = new ArrayList<>();
        boxes.add(box("100", "200", "300", "100"));
        boxes.add(box("10", "10", "0", "50"));
        boxes.add(box("10", "10", "abc", "50"));
        // Box (100,200,300,100) scales by 0.5: left 50, top 100, right (100+300)*0.5=200, bottom
        // (200+100)*0.5=150; only this box is drawn.
        view.setDatas(boxes, 1080, 1920, true);
        assertEquals("[50.0,100.0,200.0,150.0#ff00db70]", draw(view).toString());

        view.setDatas(boxes, 1080, 1920, false);
        // The same geometry is drawn in the other colour when the flag is false.
        assertEquals("[50.0,100.0,200.0,150.0#fffa3d3d]", draw(view).toString());
        view.setDatas(null, 1080, 1920, false);
        // A null list leaves nothing to draw.
        assertEquals(0, draw(view).size());
    }

    @Test
    public void withoutAnExactSizeItTakesTheScreenWidthLessMarginsAndThreeQuartersOfIt() {
        // An application context is enough here; no activity is needed.
        InspectZoneView view = new InspectZoneView(org.robolectric.RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Expected width is the screen width less 15dp on each side.
        int width = InspectZoneView.getScreenWidth(view.getContext()) - InspectZoneView.dp2px(view.getContext(), 15) * 2;
        assertEquals(width, view.getMeasuredWidth());
        // The height is the width times 3/4 cast to int; for example, a width of 1000 gives 750.
        assertEquals((int) (width / 4f * 3), view.getMeasuredHeight());
    }
}
