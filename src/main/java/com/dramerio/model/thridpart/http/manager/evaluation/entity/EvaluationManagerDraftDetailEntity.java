/*
 * Draft version of the evaluation detail response, with the same kind of header fields as the
 * submitted detail plus draft_id, hash and value_type. It reuses the detail entity's Content and
 * VideoList types, so section and item helpers such as isJinji and isPanDuan work the same way on
 * a draft's content. Its BeiKaoHeRen is its own nested class with the same two fields, so lists of
 * it cannot be assigned to the detail entity's list type.
 */
package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

public class EvaluationManagerDraftDetailEntity extends BaseEntity
{


    /**
     * Like the detail entity, the payload is a single nullable field.
     */
    public EvaluationManagerDraftDetailEntity.Data data;

    public static  class Data
    {
        public  String    audit_status;
        public  String    audit_time;
        public  String    audit_user_id;
        public  String    audit_real_name;
        public  String    audit_mobile;
        public  String    audit_avatar;

        public  String    last_update_time;

        public  String    create_time;
        public  String    real_name;
        public  String    mobile;
        public  String    user_id;
        public  String    avatar;
        public  String    value_type;
        public  String    title;




        public  String  score;
        public  String  store_name;
        public  String  store_id;

        public  String    hash;

        public  String            draft_id;
        public  String             assess_user_ids;
        public  List<BeiKaoHeRen>  assess_user_list;
        /**
         * Shares the VideoList type with EvaluationManagerDetailEntity instead of declaring its
         * own.
         */
        public  List<EvaluationManagerDetailEntity.VideoList>   video_list;
        public  String    item_count;
        public  String    ignore_item_count;
        public  String    mission_id;
        public  String    mission_title;

        public  String    pic_item_count;
        public  String    store_code;
        public  String    is_link_event_audit;
        public  String    template_id;

        public  String    last_examine_time;
        public  String    time_now;
        public  String    start_examine;

        public  String    end_examine;
        /**
         * Uses the detail entity's Content, so drafts and submitted evaluations carry items of the
         * same type.
         */
        public  List<EvaluationManagerDetailEntity.Content> content;
    }

    /**
     * Same fields as EvaluationManagerDetailEntity.BeiKaoHeRen, but a separate type.
     */
    public static  class    BeiKaoHeRen
    {
        public  String    real_name;
        public  String    user_id;
    }


}
