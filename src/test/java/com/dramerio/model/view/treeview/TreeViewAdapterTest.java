/*
 * Builds a two-level tree and shows it through TreeView in a Robolectric activity. North holds
 * Store 1 and Store 2, and South holds Store 3. The tests drive the tree by clicking rows and
 * checkboxes. Rows are read through the RecyclerView's view holders after the main looper is
 * idled, so any pending layout has run. The selection callback records strings of the form
 * "itemId=isSelect", so both which changes are reported and their order can be checked. At the
 * start only the two area rows are visible.
 */
package com.dramerio.model.view.treeview;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.view.treeview.bean.TreeBean;
import com.dramerio.model.view.treeview.view.MyNodeViewFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An area / store tree shown flat, expanded, collapsed and checked. */
@RunWith(RobolectricTestRunner.class)
public class TreeViewAdapterTest {
    private RecyclerView mList;
    private final List<String> mReported = new ArrayList<>();
    /**
     * Kept so a test can delete this store while its area is collapsed.
     */
    private TreeNode mStore1;

    @Before
    public void setUp() {
        TreeNode root = TreeNode.root();
        TreeNode north = node(root, "a1", "North");
        mStore1 = node(north, "s1", "Store 1");
        node(north, "s2", "Store 2");
        node(node(root, "a2", "South"), "s3", "Store 3");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TreeView tree = new TreeView(root, activity, new MyNodeViewFactory());
        // Each report becomes an entry such as "s1=true", in the order the adapter calls back.
        tree.setCallBack((isSelect, node) -> mReported.add(((TreeBean) node.getValue()).itemId + "=" + isSelect));
        mList = (RecyclerView) tree.getView();
        activity.setContentView(mList);
    }

    private static TreeNode node(TreeNode parent, String id, String name) {
        TreeNode node = new TreeNode(new TreeBean(id, name));
        parent.addChild(node);
        return node;
    }

    private View row(int position) {
        // Runs pending main-looper work first, so the holder for a position that just changed has
        // been laid out before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return mList.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> rows() {
        List<String> names = new ArrayList<>();
        // The item count covers only visible rows, so collapsed stores are not read.
        for (int i = 0; i < mList.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(i).findViewById(R.id.node_name_view)).getText().toString());
        }
        return names;
    }

    private String checks() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mList.getAdapter().getItemCount(); i++) {
            // Checked rows give 'x' and unchecked rows give '-'. For example, "xxx-" means North,
            // Store 1 and Store 2 are checked and South is not.
            sb.append(((CheckBox) row(i).findViewById(R.id.checkBox)).isChecked() ? 'x' : '-');
        }
        return sb.toString();
    }

    @Test
    public void rowClicksExpandAndCollapseAnArea() {
        assertEquals(Arrays.asList("North", "South"), rows());
        row(0).performClick();
        assertEquals(Arrays.asList("North", "Store 1", "Store 2", "South"), rows());
        // Store rows show the rel_jiaobiao view and hide the expand arrow.
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.rel_jiaobiao).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.arrow_img).getVisibility());
        row(0).performClick();
        assertEquals(Arrays.asList("North", "South"), rows());
    }

    @Test
    public void deletingAStoreOfACollapsedAreaReportsNoRow() {
        List<Integer> removed = new ArrayList<>();
        mList.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed.add(positionStart);
            }
        });
        ((TreeViewAdapter) mList.getAdapter()).deleteNode(mStore1);
        // The store is not a visible row while North is collapsed, so no removal range is
        // reported.
        assertEquals(new ArrayList<Integer>(), removed);
        row(0).performClick();
        // Expanding North afterwards shows only the store that is left.
        assertEquals(Arrays.asList("North", "Store 2", "South"), rows());
    }

    @Test
    public void checkingGoesDownToStoresAndUpWhenAllStoresAgree() {
        row(0).performClick();
        // Checking North checks both of its stores. The reports arrive as s1, s2, then a1.
        row(0).findViewById(R.id.checkBox).performClick();
        assertEquals("xxx-", checks());
        // Clicking Store 1's row unchecks it, and North unchecks too, giving "--x-". Only
        // "s1=false" is reported, not North's change.
        row(1).performClick();
        assertEquals("--x-", checks());
        // Once both stores are checked again, North is checked again. Only "s1=true" is reported.
        row(1).performClick();
        assertEquals("xxx-", checks());
        assertEquals(Arrays.asList("s1=true", "s2=true", "a1=true", "s1=false", "s1=true"), mReported);
    }
}
