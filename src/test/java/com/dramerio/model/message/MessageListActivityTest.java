/*
 * Robolectric test of the message list screen, which shows one row per message type with that
 * type's latest message, an unread badge and a time label. msg() builds the seed's message
 * objects. row() renders each adapter row and joins name, text, time, visible badge text and
 * separator visibility into one string for comparison.
 */
package com.dramerio.model.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.TestHost;
import com.dramerio.library.model.message.R;
import com.dramerio.model.message.activity.MessageListActivity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.util.AppStatusManager;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The message rows (MessageListAdapter) of the message screen. */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {
    private BackendStub stub;

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Each object ends with a comma; extra must begin with its own comma and supplies the text
     * fields.
     */
    private static String msg(String type, String day, String time, String read, String extra) {
        return String.format("{'type':'%s','create_time':'%s %s','read':'%s'%s},", type, day, time, read, extra);
    }

    @Test
    public void eachTypeShowsItsLatestMessageUnreadBadgeAndTime() {
        AppStatusManager.getInstance().setAppStatus(1);
        DateUtils du = DateUtils.getInstance();
        String today = du.createDateToYMD(), yesterday = du.createDateToYMD(1), old = du.createDateToYMD(400);
        StringBuilder m = new StringBuilder();
        // 120 unread old face messages exceed the badge cap, which then shows 99+.
        for (int i = 0; i < 120; i++) m.append(msg("face", old, "08:00:00", "0", ",'title':'t'"));
        m.append(msg("event", yesterday, "09:00:00", "0", ",'text':'old one'"));
        // Today's event is newer than yesterday's, so it becomes the row's message, shown by its
        // format_text; the two unread events make the badge 2.
        m.append(msg("event", today, "10:15:00", "0", ",'text':'door open','format_text':'Door open at Alpha'"));
        m.append(msg("system", yesterday, "11:00:00", "0", ",'title':'Update'"));
        m.append(msg("share", yesterday, "12:00:00", "1", ",'text':'shared'"));
        // Removes the final comma so the array is valid JSON.
        m.setLength(m.length() - 1);
        stub = TestHost.backend("{'tables':{'messages':[" + m + "]}}");
        MessageListActivity a = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.lv_message_list);
        TestHost.until(() -> lv.getAdapter().getCount() == 4);

        // Rows run newest first. Today's event shows its time, yesterday's rows show Yesterday,
        // and the 400-day-old face row shows a month-day date; only the last row hides its
        // separator.
        assertEquals("Events|Door open at Alpha|10:15|2|VISIBLE", row(lv, 0));
        assertEquals("Device sharing|shared|Yesterday||VISIBLE", row(lv, 1));
        assertEquals("System|Update|Yesterday||VISIBLE", row(lv, 2));
        assertEquals("Faces|t|" + du.createDateFormat("MM-dd", 400) + "|99+|INVISIBLE", row(lv, 3));
    }

    /** name|text|time|badge (empty when hidden)|separator visibility */
    private static String row(ListView lv, int i) {
        View v = lv.getAdapter().getView(i, null, lv);
        ViewGroup badgeLayout = (ViewGroup) v.findViewById(R.id.bga_layout);
        // The badge text view is taken as the last child of the badge layout.
        TextView badge = (TextView) badgeLayout.getChildAt(badgeLayout.getChildCount() - 1);
        int line = v.findViewById(R.id.tv_itemview_message_line).getVisibility();
        return text(v, R.id.tv_itemview_message_name) + "|" + text(v, R.id.tv_itemview_message_text) + "|"
                + text(v, R.id.tv_itemview_message_time) + "|" + (badge.getVisibility() == View.VISIBLE ? badge.getText() : "") + "|"
                + (line == View.VISIBLE ? "VISIBLE" : "INVISIBLE");
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
