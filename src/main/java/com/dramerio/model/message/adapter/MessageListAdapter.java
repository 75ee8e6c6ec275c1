package com.dramerio.model.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.message.R;
import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.thridpart.http.manager.message.entity.MessageItemInfo;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.badgeview.BGABadgeRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {

	private Context mContext;
	private List<MessageItemInfo> mList;
	ViewHolder holder = null;
	
	public MessageListAdapter(Context context){
		mContext = context;
		mList = new ArrayList<>();
	}
	
	public void updateAdapter(List<MessageItemInfo> list) {
		mList.clear();
		if(null == list || list.size() == 0) {
			notifyDataSetChanged();
			return;
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public MessageItemInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.layout_itemview_message_list, null);
			holder.mTvName = (TextView) convertView.findViewById(R.id.tv_itemview_message_name);
			holder.mTvText = (TextView) convertView.findViewById(R.id.tv_itemview_message_text);
			holder.mTvLine = (TextView) convertView.findViewById(R.id.tv_itemview_message_line);
			holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_itemview_message_time);
			holder.mIvIcon = (ImageView) convertView.findViewById(R.id.iv_itemview_message_icon);
			holder.relAll = (RelativeLayout) convertView.findViewById(R.id.relAll);
			holder.bga_layout = (BGABadgeRelativeLayout) convertView.findViewById(R.id.bga_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MessageItemInfo info = mList.get(position);
		String type = info.type;
		switch (type){
			case "event": //事件消息
				holder.mTvName.setText(R.string.message_list_title_event);
				holder.mIvIcon.setImageResource(R.drawable.icon_message_list_event);
				break;
			case "alarm": //在店监测
				holder.mTvName.setText(R.string.message_list_title_alarm);
				holder.mIvIcon.setImageResource(R.drawable.icon_message_list_guard);
				break;
			case "examine": //客流考评
				holder.mTvName.setText(R.string.message_list_title_evaluation);
				holder.mIvIcon.setImageResource(R.drawable.icon_message_list_kp);
				break;
			case "share": //设备分享消息
				holder.mTvName.setText(R.string.message_list_title_deviceshareinfo);
				holder.mIvIcon.setImageResource(R.drawable.icon_message_list_share);
				break;
			case "detachment_detection": //员工脱岗
				holder.mTvName.setText(R.string.message_list_title_tuogang);
				holder.mIvIcon.setImageResource(R.drawable.icon_message_list_tuogang);
				break;
			case "shop_inspection": //门店巡店
				holder.mTvName.setText(R.string.message_list_title_xundian);
				holder.mIvIcon.setImageResource(R.drawable.icon_message_list_xundian);
				break;
			case "black_list": //黑名单
				holder.mTvName.setText(R.string.message_list_title_blacklist);
				holder.mIvIcon.setImageResource(R.drawable.icon_message_list_blacklist);
				break;
			case "face": //人脸消息
				holder.mTvName.setText(R.string.message_list_title_face);
				holder.mIvIcon.setImageResource(R.drawable.icon_message_list_face);
				break;
			case "youxun_moveai"://摄像头移动AI检测消息
				if (OtherConfigUtils.isHuidian(NewBaseApplication.getAppContext())) {
					if (OtherConfigUtils.getInstance().isTianYanXun()) {
						holder.mTvName.setText(R.string.message_list_title_youxun_moveai_yxd);
					} else {
						holder.mTvName.setText(R.string.message_list_title_youxun_moveai);
					}
				} else {
					holder.mTvName.setText(R.string.message_list_title_youxun_moveai_yxd);
				}
				holder.mIvIcon.setImageResource(R.drawable.icon_message_list_tpaijc);
				break;
			case "youxun_picai": //摄像头图片AI检测消息
				if (OtherConfigUtils.isHuidian(NewBaseApplication.getAppContext())) {
					if (OtherConfigUtils.getInstance().isTianYanXun()) {
						holder.mTvName.setText(R.string.message_list_title_youxun_picai_yxd);
					} else {
						holder.mTvName.setText(R.string.message_list_title_youxun_picai);
					}
				} else {
					holder.mTvName.setText(R.string.message_list_title_youxun_picai_yxd);
				}
				holder.mIvIcon.setImageResource(R.drawable.icon_message_list_tpaijc);
				break;
			case "take_place":
				holder.mTvName.setText(R.string.message_list_title_youxun_zwjw);
				holder.mIvIcon.setImageResource(R.drawable.icon_message_list_zwjw);
				break;
			case "system": //系统消息
				holder.mTvName.setText(R.string.message_list_title_system);
				holder.mIvIcon.setImageResource(R.drawable.icon_message_list_system);
				break;
			case "pos_trade":
				holder.mTvName.setText(R.string.message_list_title_youzhanggui);
				holder.mIvIcon.setImageResource(R.drawable.icon_message_youzhanggui);
				break;
			case "youqin":
				holder.mTvName.setText(R.string.message_list_title_youqin);
				holder.mIvIcon.setImageResource(R.drawable.icon_message_list_youqin);
				break;
			case "human_alarm":
				holder.mTvName.setText(R.string.message_figure_alarm);
				holder.mIvIcon.setImageResource(R.drawable.icon_message_list_rxbj);
				break;
			case "face_mask"://口罩监测
				holder.mTvName.setText(R.string.message_list_title_face_mask);
				holder.mIvIcon.setImageResource(R.drawable.icon_message_list_face_mask);
				break;
			case "data_warning"://数据预警
				holder.mTvName.setText(R.string.message_list_title_data_warn);
				holder.mIvIcon.setImageResource(R.drawable.icon_message_list_data_warn);
				break;
			case "import_user"://重点人员布控
				holder.mTvName.setText(R.string.message_list_title_key_person);
				holder.mIvIcon.setImageResource(R.drawable.icon_message_list_zdrydd);
				break;
		}
		String text = info.text;
		String title = info.title;
		String format_text = info.format_text;
		if (!TextUtils.isEmpty(format_text)) {
			holder.mTvText.setText(format_text);
		} else {
			if (!TextUtils.isEmpty(text)) {
				holder.mTvText.setText(text);
			} else if (!TextUtils.isEmpty(title)) {
				holder.mTvText.setText(title);
			} else {
				holder.mTvText.setText("");
			}
		}

		if(!"system".equals(type) && !"youqin".equals(type)) {
			long count = 0;
			try {
				if (!TextUtils.isEmpty(info.unread_count)) {
					count = Long.parseLong(info.unread_count);
				}
			}catch (Exception e){
				// unparsable count: no badge
			}
			if (count > 0) {
				String msg = "";
				msg += count;
				if (count > 99) {
					msg = "99+";
				}
				holder.bga_layout.showTextBadge(msg);
			} else {
				holder.bga_layout.getBadgeViewHelper().hiddenBadge();
			}
		}else{
			holder.bga_layout.getBadgeViewHelper().hiddenBadge();
		}

		String create_time = info.create_time;
		if (!TextUtils.isEmpty(create_time)) {
			try{
				String md = DateUtils.getInstance().changeTimeFormat1ToFormat2(
						info.create_time, "yyyy-MM-dd HH:mm:ss", "MM-dd");
				create_time = md;
				String hh_mm = DateUtils.getInstance().changeTimeFormat1ToFormat2(
						info.create_time, "yyyy-MM-dd HH:mm:ss", "HH:mm");
				String md1 = DateUtils.getInstance().createDateFormat("MM-dd", 0);
				String md2 = DateUtils.getInstance().createDateFormat("MM-dd", 1);
				if (md.equals(md1)) {
					create_time = hh_mm;
				} else if (md.equals(md2)) {
					create_time = mContext.getString(R.string.message_hometab_tv7);
				}
			}catch (Exception e){
				// keep whatever time text was reached
			}
		}
		if (null == create_time) {
			holder.mTvTime.setText("");
		} else {
			holder.mTvTime.setText(create_time);
		}

		if (position == mList.size()-1) {
			holder.mTvLine.setVisibility(View.INVISIBLE);
		} else {
			holder.mTvLine.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	private class ViewHolder {
		ImageView mIvIcon;
		TextView mTvName;
		TextView mTvText;
		TextView mTvLine;
		TextView mTvTime;
		RelativeLayout relAll;
		BGABadgeRelativeLayout bga_layout;
	}

}
