/*
 * Checks two adapters on a bare host activity: PlayerPresetAdapter inside a ListView, and
 * StoragePlanTFTimeAdapter inside a RecyclerView. Each test fills the adapter, sets the view as
 * content and runs layout() so the rows exist as children before they are read. layout() runs
 * again after each data change.
 */
package com.dramerio.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.PresetEntity;
import com.dramerio.view.entity.StorageTimeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayerAdaptersTest {
    /**
     * A plain activity built with setup supplies the context and window the views need.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    private static void layout(View v) {
        // Measures and lays out at exactly 1080x1920, so the list creates its child rows before
        // they are read.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    private static PresetEntity.Obj preset(String name, boolean checked, boolean isDefault) {
        PresetEntity.Obj o = new PresetEntity.Obj();
        // Every preset gets status 0; only name, checked and default vary between them.
        o.status = 0;
        o.name = name;
        o.isChecked = checked;
        o.isDefault = isDefault;
        return o;
    }

    @Test
    public void presetsLeadWithTheAddTileAndMarkTheCheckedDefault() {
        PlayerPresetAdapter adapter = new PlayerPresetAdapter(host);
        // The second argument true adds a leading add tile, so two presets give three rows.
        adapter.updateList(Arrays.asList(preset("Door", false, false), preset("Till", true, true)), true);
        ListView lv = new ListView(host);
        lv.setAdapter(adapter);
        host.setContentView(lv);
        layout(lv);

        assertEquals(3, lv.getChildCount());
        // Row 0 is the add tile: its preset body is gone and only its image shows.
        assertEquals(View.GONE, lv.getChildAt(0).findViewById(R.id.item_preset_ly).getVisibility());
        assertTrue(((ImageView) lv.getChildAt(0).findViewById(R.id.item_preset_image)).getDrawable() != null);
        TextView door = lv.getChildAt(1).findViewById(R.id.item_preset), till = lv.getChildAt(2).findViewById(R.id.item_preset);
        assertEquals("Door", door.getText().toString());
        // The unchecked preset gets the 333333 text color and no default logo, while the checked
        // default gets FF860D and the logo.
        assertEquals(host.getResources().getColor(R.color.textcolor333333), door.getCurrentTextColor());
        assertEquals(View.GONE, lv.getChildAt(1).findViewById(R.id.item_preset_default_logo).getVisibility());
        assertEquals(host.getResources().getColor(R.color.yellowFF860D), till.getCurrentTextColor());
        assertEquals(View.VISIBLE, lv.getChildAt(2).findViewById(R.id.item_preset_default_logo).getVisibility());

        // Passing false with one preset drops the count to 1, with no add tile.
        adapter.updateList(Arrays.asList(preset("Door", false, false)), false);
        assertEquals(1, adapter.getCount());
        // the row that showed the add tile now shows Door, and rows reached by scrolling are filled
        layout(lv);
        assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.item_preset_ly).getVisibility());
        List<PresetEntity.Obj> many = new ArrayList<>();
        for (int i = 0; i < 50; i++) many.add(preset("P" + i, false, false));
        adapter.updateList(many, false);
        // Selecting position 49 scrolls to the end; the last child must then show P49, so rows
        // reused while scrolling are refilled.
        lv.setSelection(49);
        layout(lv);
        assertEquals("P49", ((TextView) lv.getChildAt(lv.getChildCount() - 1).findViewById(R.id.item_preset)).getText().toString());
    }

    @Test
    public void aTimeRangeIsDeletedThroughItsPopup() {
        List<StorageTimeBean> ranges = new ArrayList<>();
        // Two ranges for weeks 1 and 2, both from 08:00 to 20:00.
        for (int week = 1; week <= 2; week++) {
            StorageTimeBean b = new StorageTimeBean();
            b.week = week;
            b.startTime = "08:00";
            b.endTime = "20:00";
            ranges.add(b);
        }
        // Row 1 holds week 2 and reads Tue, the second name, so week numbers index the name array
        // from 1.
        StoragePlanTFTimeAdapter adapter = new StoragePlanTFTimeAdapter(new String[]{"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"}, ranges);
        List<Integer> deleted = new ArrayList<>();
        adapter.setmCallback(deleted::add);
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        rv.setAdapter(adapter);
        host.setContentView(rv);
        layout(rv);
        assertEquals("Tue 08:00", ((TextView) rv.getChildAt(1).findViewById(R.id.time_start_tv)).getText().toString());

        // Clicking row 1 shows the delete popup and marks that row selected.
        rv.getChildAt(1).performClick();
        layout(rv);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(rv.getChildAt(1).isSelected());
        // Delete reports position 1 to the callback, removes that range from the list passed in,
        // hides the popup and leaves the remaining range unselected.
        popup.getContentView().findViewById(R.id.comm_delete_tv).performClick();
        assertEquals(Arrays.asList(1), deleted);
        assertEquals(1, ranges.size());
        assertFalse(popup.isShowing());
        assertFalse(ranges.get(0).isSelect);
    }
}
