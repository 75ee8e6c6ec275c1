/*
 * Response model for one evaluation's detail, built as a tree of public fields with no logic apart
 * from a few helpers on Items. Data holds the header fields of the evaluation and three lists:
 * Content sections, VideoList clips and BeiKaoHeRen users. Each Content section holds its own
 * Items and Event entries, and each Items entry holds Pic_list media and CriterionImg images.
 * Items also carries client-only state with defaults and the booleans for expand and checkbox
 * display. Its helper predicates read item_type and value_type differently depending on an outer
 * mType string.
 */
package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

public class EvaluationManagerDetailEntity extends BaseEntity
{
    /**
     * The whole payload sits under this single field, so it stays null until it is assigned.
     */
    public  EvaluationManagerDetailEntity.Data  data;
    public static  class Data
    {
        public  String    assess_user_ids;
        public  String    audit_status;
        public  String    audit_time;
        public  String    audit_user_id;
        public  String    audit_real_name;
        public  String    audit_mobile;
        public  String    audit_avatar;
        public  String    create_time;
        public  String    end_examine;
        public  String    store_code;
        public  String    mission_id;
        public  String    mission_title;
        public  String    store_name;
        public  String    store_id;
        public  String    template_id;
        public  String    title;
        public  String    score;
        public  String    type;
        public  String    user_id;
        public  String    last_update_time;
        public  String    last_examine_time;
        public  String    start_examine;
        public  String    real_name;
        public  String    mobile;
        public  String    platform;
        public  String    avatar;
        public  String    item_count;
        public  String    ignore_item_count;
        public  String    examine_id;
        public  String    time_now;
        public  String    link_event;
        public  String    total_score;
        public  String    origin_total_score;
        public  String    judge_total_score;
        public  String    judge_score;
        public  String    judge_origin_total_score;

        public  String    pic_item_count;
        public  String    is_link_event_audit;

        /**
         * Each Content section keeps its own Items list, and Items.isJinji can read the section's
         * item_type.
         */
        public  List<EvaluationManagerDetailEntity.Content>   content;

        public  List<VideoList>   video_list;

        public  List<BeiKaoHeRen>  assess_user_list;

    }

    public static  class    BeiKaoHeRen
    {
        public  String    real_name;
        public  String    user_id;
    }

    public static  class    VideoList
    {
        public  String    url;
        public  String    examine_pic_id;
        public  String    examine_id;
    }

    public static  class Content
    {
        public String   title;
        public  List<Event>   event;
        public  String    item_type;
        public  String    categories_id;
        public  String red_line;
        public  String red_scope;   //红线分
        public  List<Items>   items;
    }

    public static  class Items
    {
        public String  event_id;
        public String  value_type;
        public String  event_status;
        public String  remark;
        public String  item_type;
        public String  myauditStatus;//自定义状态
        public String  event_count;
        public String  items_id;
        public String  title;
        public String  total_score;
        public String  score;
        public  List<Pic_list>  pic_list;
        public  String    explanation;
        public  String    serious_type;
        public  String    red_limit;
        public  String    red_scope;
        public  List<CriterionImg>  criterion_image;
        public  String    audit_remark;

        /**
         * Client-side flag that starts at "0". Only the exact string "1" makes isIgnore return
         * true.
         */
        public  String ignore = "0"; //默认
        /**
         * Review status used on the client, starting at "3" unless something overwrites it.
         */
        public  String  status = "3"; //审核状态
        public  boolean  isExpandText;//展开  全文
        public  boolean  beizhuExpandText;//展开  备注全文
        public  boolean  shenHeBeizhuExpandText;//审核人备注展开

        public  boolean isSelect;  //复选框是否可见

        public  boolean isIgnore(){
            // String.valueOf(1) is "1". Calling equals on that constant means a null ignore gives
            // false instead of throwing.
            return String.valueOf(1).equals(ignore);
        }
        /**
         * When mType is "3", the answer comes from this item's own item_type. In every other case
         * it comes from the enclosing section's item_type. For example, with mType "2",
         * content.item_type "3" and this.item_type "1", the result is true. A null content outside
         * the "3" case gives false.
         */
        public  boolean isJinji(String mType,Content content){
            if("3".equals(mType)){
                if("3".equals(this.item_type)){
                    return  true;
                }
            }else{
                if(content != null && "3".equals(content.item_type)){
                    return  true;
                }
            }
            return  false;
        }
        /**
         * Two different rules depending on mType. When mType is "3", only item_type "6" counts.
         * Otherwise only value_type "1" counts, so with mType "2" an item with item_type "6" and
         * value_type "0" gives false.
         */
        public  boolean isPanDuan(String mType){
            if("3".equals(mType)){
                if("6".equals(this.item_type)){
                    return  true;
                }
            }else{
                if("1".equals(this.value_type)){
                    return  true;
                }
            }
            return  false;
        }

    }

    public  static  class  CriterionImg
    {
        public  String    image_path;
    }



    public static class Pic_list
    {
        public  String    url;//图片
        public  String    video_url;//视频
        public String    screenshot_time;//截图
        public  String    channel_id;
        public  String    device_auto_id;
        public  String   examine_pic_id;//图片id
        public  String pic_id;
        public  String pic_upload_time;

        /**
         * Declaring the other constructors removes Java's default one, so this explicit
         * no-argument form keeps new Pic_list() available, with every field null.
         */
        public  Pic_list()
        {
        }
        /**
         * Fills only url and video_url and leaves the ids and times null.
         */
        public  Pic_list(String url,String video)
        {
            this.url=url;
            this.video_url=video;
        }

        public  Pic_list(String url)
        {
            this.url=url;
        }
    }

    public static class Event
    {
        public  String    items_id;
        public  String    event_count;
    }
}
