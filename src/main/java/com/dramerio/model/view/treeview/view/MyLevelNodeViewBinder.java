/*
 * Binds one tree row: the node's text, an arrow turned for its expansion state, an indent grown by
 * depth, a checkbox shown per the multi-select flag, and a status icon chosen from getIsExpired().
 * The adapter decides expansion and selection; this binder only mirrors them and animates the
 * arrow when a node is toggled.
 */
package com.dramerio.model.view.treeview.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.view.treeview.TreeNode;
import com.dramerio.model.view.treeview.base.CheckableNodeViewBinder;

public class MyLevelNodeViewBinder extends CheckableNodeViewBinder {
  TextView textView;
  ImageView imgArrow;
  AppCompatCheckBox checkBox;
  int level;
  View itemView;
  RelativeLayout rel_jiaobiao;

  public MyLevelNodeViewBinder(View itemView,int level,boolean isSupportMoreSel) {
    super(itemView);
    this.itemView = itemView;
    textView = (TextView) itemView.findViewById(R.id.node_name_view);
    imgArrow = (ImageView) itemView.findViewById(R.id.arrow_img);
    checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.checkBox);
    rel_jiaobiao = (RelativeLayout) itemView.findViewById(R.id.rel_jiaobiao);
    this.level = level;
    // Field initializers at the class bottom run before this body, so the passed values replace
    // their defaults.
    isSupportMoreSelect = isSupportMoreSel;
  }

  public MyLevelNodeViewBinder(View itemView,int level,boolean isSupportMoreSel,boolean isNeedNotShowCheckFirst) {
    this(itemView,level,isSupportMoreSel);
    isOnlyShowFirstCheckBox = isNeedNotShowCheckFirst;
  }

  @Override
  public int getCheckableViewId() {
    return R.id.checkBox;
  }

  @Override
  public int getLayoutId() {
    return R.layout.item_tree_my_level;
  }

  @Override
  public void bindView(TreeNode treeNode) {
    textView.setText(treeNode.getValue().toString());
    // 180 degrees marks expanded and 0 collapsed, the same end angles onNodeToggled animates to,
    // so a rebind matches a finished animation.
    imgArrow.setRotation(treeNode.isExpanded() ? 180 : 0);

    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rel_jiaobiao.getLayoutParams();
    // Indent is 28dp per level, e.g. level 3 gives 84dp; level 0 hides the spacer entirely.
    layoutParams.width = DPUtils.dp2px(rel_jiaobiao.getContext(), 28) * level;
    rel_jiaobiao.setLayoutParams(layoutParams);
    rel_jiaobiao.setVisibility(level == 0 ? View.GONE : View.VISIBLE);
    checkBox.setVisibility(isSupportMoreSelect ? View.VISIBLE : View.GONE);
    imgArrow.setVisibility(treeNode.hasChild() ? View.VISIBLE : View.GONE);

    if("1".equals(treeNode.getIsExpired())){
      //到期
      Drawable drawable = ContextCompat.getDrawable(rel_jiaobiao.getContext(), R.drawable.comm_img_store_guoqi);
      // setCompoundDrawables draws with the bounds as set, so the intrinsic size must be applied
      // first or nothing shows.
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      textView.setCompoundDrawables(null,null,drawable,null);
    }else if("2".equals(treeNode.getIsExpired())){
      //封停
      Drawable drawable = ContextCompat.getDrawable(rel_jiaobiao.getContext(), R.drawable.comm_img_store_tingyong);
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      textView.setCompoundDrawables(null,null,drawable,null);
    }else{
      // Views are recycled, so a node without status must clear an icon left by an earlier node.
      textView.setCompoundDrawables(null,null,null,null);
    }

    //只显示一个checkbox
    if (isOnlyShowFirstCheckBox && treeNode.getIs_device() == 1) {
      // INVISIBLE keeps the checkbox's space so rows stay aligned; clearing the listener undoes
      // the one the adapter set just before bindView ran.
      checkBox.setVisibility(View.INVISIBLE);
      itemView.setOnClickListener(null);
    }
  }

  @Override
  public void onNodeToggled(TreeNode treeNode, boolean expand) {
    if (expand) {
      imgArrow.animate().rotation(180).setDuration(200).start();
    } else {
      imgArrow.animate().rotation(0).setDuration(200).start();
    }
  }
  //设置多选
  public boolean isSupportMoreSelect = true;//添加是否多选
  //只显示第一个checkBox
  public boolean isOnlyShowFirstCheckBox = false;
}
