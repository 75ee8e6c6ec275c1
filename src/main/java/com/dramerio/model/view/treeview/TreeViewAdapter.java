/*
 * Drives a RecyclerView from a TreeNode hierarchy by keeping a flat list of the nodes currently on
 * screen: the root's children in depth-first order, descending only into expanded nodes, with the
 * root itself never shown. Rows are typed by node level, and the factory supplies one binder per
 * level that also serves as the ViewHolder. Row clicks toggle expansion, which splices descendants
 * into or out of the flat list right after the node. Checkbox clicks spread selection down and up
 * the tree through TreeHelper, refresh the affected visible rows and report changes to the
 * optional callback.
 */
package com.dramerio.model.view.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.model.view.treeview.base.BaseNodeViewBinder;
import com.dramerio.model.view.treeview.base.BaseNodeViewFactory;
import com.dramerio.model.view.treeview.base.CheckableNodeViewBinder;
import com.dramerio.model.view.treeview.helper.TreeHelper;

import java.util.ArrayList;
import java.util.List;

public class TreeViewAdapter extends RecyclerView.Adapter {
  private Context context;
  private BaseNodeViewFactory baseNodeViewFactory;
  /**
   * Visible rows in display order; adapter positions index straight into this list, so it must
   * change in step with each notify call.
   */
  private List<TreeNode> expandedNodeList;
  private TreeNode root;
  private View emptyView;
  private TreeView.OnItemClickCallBack callBack;

  public TreeViewAdapter(Context context, TreeNode root, BaseNodeViewFactory baseNodeViewFactory) {
    this.context = context;
    this.root = root;
    this.baseNodeViewFactory = baseNodeViewFactory;
    // Placeholder passed to the factory only so a binder can be built to read its layout id before
    // a real row view exists.
    this.emptyView = new View(context);
    expandedNodeList = new ArrayList<>();

    buildExpandedNodeList();
  }

  private void buildExpandedNodeList() {
    expandedNodeList.clear();
    for (TreeNode node : root.getChildren()) {
      insertNode(expandedNodeList, node);
    }
  }

  /**
   * Pre-order walk: the node comes before its descendants, so a node with expanded children at
   * position 3 has its first child at position 4.
   */
  private void insertNode(List<TreeNode> nodes, TreeNode node) {
    nodes.add(node);
    if (!node.hasChild()) return;
    if (node.isExpanded()) {
      for (TreeNode n : node.getChildren()) {
        insertNode(nodes, n);
      }
    }
  }

  @Override public int getItemViewType(int position) {
    // The node's depth doubles as the view type, so RecyclerView only recycles rows between nodes
    // of equal level, and each binder keeps its level-specific indent.
    return expandedNodeList.get(position).getLevel();
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The factory is called twice: first with the placeholder only to learn the layout id, then
    // with the inflated row to build the holder that is returned.
    View view = LayoutInflater.from(context).inflate(baseNodeViewFactory.getNodeViewBinder(emptyView, viewType).getLayoutId(),parent,false);
    BaseNodeViewBinder baseNodeViewBinder = baseNodeViewFactory.getNodeViewBinder(view, viewType);
    return baseNodeViewBinder;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    View view = holder.itemView;
    final TreeNode treeNode = expandedNodeList.get(position);
    final BaseNodeViewBinder viewBinder = (BaseNodeViewBinder) holder;
    // Only checkable binders get click handling; other binders are just bound.
    if (viewBinder instanceof CheckableNodeViewBinder) {
      View checkableView = view.findViewById(((CheckableNodeViewBinder) viewBinder).getCheckableViewId());
      // Captured at bind time; the row listener uses it to decide whether the node is a leaf.
      final List<TreeNode> childrens = treeNode.getChildren();
      if (checkableView != null && checkableView instanceof CheckBox) {
        final CheckBox checkableView1 = (CheckBox) checkableView;
        checkableView1.setChecked(treeNode.isSelected());
        checkableView1.setClickable(true);
        checkableView1.setEnabled(true);
        checkableView1.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // The CheckBox has already flipped its own state before onClick runs, so the new state
            // is read rather than inverted.
            boolean isChecked = checkableView1.isChecked();
            selectNode(isChecked, treeNode);
          }
        });
        view.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            onNodeToggled(treeNode); //展开或折叠节点
            viewBinder.onNodeToggled(treeNode, treeNode.isExpanded());
            // A leaf has nothing to expand, so clicking its row flips the checkbox instead, giving
            // it the same effect as tapping the box.
            if (childrens == null || childrens.isEmpty()) {//last
              checkableView1.setChecked(!checkableView1.isChecked());
              boolean isChecked = checkableView1.isChecked();
              selectNode(isChecked, treeNode);
            }
          }
        });
      } else {
        throw new ClassCastException("The getCheckableViewId() must return a CheckBox's id");
      }
    }

    // Runs after the listeners are attached, so a binder can clear or override them for particular
    // nodes.
    viewBinder.bindView(treeNode);
  }

  //选中节点
  public void selectNode(boolean isChecked, TreeNode treeNode) {
    // Order matters: the node's own flag is set before the cascade, so the parent pass can see the
    // node's new state.
    treeNode.setSelected(isChecked);    //设置选中状态
    selectChildren(treeNode, isChecked);//选中子节点
    selectParentIfNeed(treeNode, isChecked);//选中父节点
    if (callBack != null) {
      callBack.callback(isChecked, treeNode);
    }
  }

  /**
   * 检测选中没有回调
   */
  public void selectNodeWithNoCallBack(boolean isChecked, TreeNode treeNode) {
    treeNode.setSelected(isChecked); //设置选中状态
    selectChildren(treeNode, isChecked);//选中子节点
    selectParentIfNeed(treeNode, isChecked);//选中父节点
  }

  private void selectChildren(TreeNode treeNode, boolean isChecked) {
    List<TreeNode> changedNodes = TreeHelper.selectNodeAndChild(treeNode, isChecked);   //设置子节点选中状态
    int pos = expandedNodeList.indexOf(treeNode);//找到父节点位置
    if (pos != -1 && changedNodes.size() > 0) {
      // Refreshes the node's row plus one row per changed node, starting at the node; e.g. a node
      // at 5 with 3 changed children refreshes rows 5 to 8. Nothing is refreshed or reported when
      // the node is not visible or no node changed.
      notifyItemRangeChanged(pos, changedNodes.size() + 1); //刷新变化的节点
      for (TreeNode node : changedNodes) {
        if (callBack != null) {
          callBack.callback(isChecked, node);
        }
      }
    }
  }

  private void selectParentIfNeed(TreeNode treeNode, boolean isChecked) {
    List<TreeNode> changedNodes = TreeHelper.selectParentIfNeedWhenNodeSelected(treeNode, isChecked); //从节点的同级一层一层往上处理，使节点维持与直接子节点一致的选中状态
    if (changedNodes.size() > 0) {
      for (TreeNode changedNode : changedNodes) {
        // Parents may sit inside collapsed branches; those return -1 and need no refresh.
        int pos = expandedNodeList.indexOf(changedNode);
        if (pos != -1) {
          notifyItemChanged(pos); //刷新父节点选中状态
        }
      }
    }
  }

  private void onNodeToggled(TreeNode treeNode) {
    // The flag is flipped first, and the branch below reads the new value.
    treeNode.setExpanded(!treeNode.isExpanded()); //切换树节点
    if (treeNode.isExpanded()) {
      expandNode(treeNode);
    } else {
      collapseNode(treeNode);
    }
  }

  @Override public int getItemCount() {
    return expandedNodeList == null ? 0 : expandedNodeList.size();
  }

  public void refreshView() {
    buildExpandedNodeList();
    notifyDataSetChanged();
  }

  private void insertNodesAtIndex(int index, List<TreeNode> nodes) {
    // Returns without change when the anchor node is not visible (indexOf gave -1); new rows go
    // directly after it, e.g. anchor at 3 with 2 nodes fills positions 4 and 5.
    if (index < 0 || index > expandedNodeList.size() - 1) return;
    if (nodes == null) return;
    expandedNodeList.addAll(index + 1, nodes);
    notifyItemRangeInserted(index + 1, nodes.size());
  }

  private void removeNodesAtIndex(int index, List<TreeNode> nodes) {
    if (index < 0 || index > expandedNodeList.size() - 1) return;
    if (nodes == null) return;
    // Nodes are removed wherever they occur by equality, while the notification assumes they
    // formed one contiguous block right after the anchor.
    expandedNodeList.removeAll(nodes);
    notifyItemRangeRemoved(index + 1, nodes.size());
  }

  public void expandNode(TreeNode node) {
    if (node == null) return;
    List<TreeNode> nodesToInsert = TreeHelper.expandNode(node, false);
    int startIndex = expandedNodeList.indexOf(node);
    insertNodesAtIndex(startIndex, nodesToInsert);
  }

  public void collapseNode(TreeNode node) {
    if (node == null) return;
    List<TreeNode> nodesToDelete = TreeHelper.collapseNode(node, false);
    int startIndex = expandedNodeList.indexOf(node);
    removeNodesAtIndex(startIndex, nodesToDelete);
  }

  public void deleteNode(TreeNode node) {
    // The root and other parentless nodes cannot be deleted.
    if (node == null || node.getParent() == null) return;
    if (TreeHelper.getAllNodes(root).indexOf(node) != -1) {
      node.getParent().removeChild(node);
    }
    // Collapsing first removes the node's visible descendants from the list before its own row
    // goes.
    collapseNode(node);
    int startIndex = expandedNodeList.indexOf(node);
    if (startIndex != -1) {
      expandedNodeList.remove(node);
      notifyItemRemoved(startIndex);
    }
  }

  public void setCallBack(TreeView.OnItemClickCallBack callBack) {
    this.callBack = callBack;
  }
}
