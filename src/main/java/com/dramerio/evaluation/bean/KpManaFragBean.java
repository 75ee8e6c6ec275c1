package com.dramerio.evaluation.bean;

import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManagerDraftEntity;

/**
 * One row of an evaluation management list.
 */
public class KpManaFragBean {

    public static class KpManaFragBeanData {
        public String id;
        public String name;
        public String time;
        public String storeId;
        public String type;
        public String score;
        public String total_score;
        public String title;
        public String template_title;
        public String mission_title;
        public String scene_from;
        public EvaluationManagerDraftEntity.Screenshot screenshot;
        /**
         * 23 remote draft with a mission, 24 remote draft without one, 25 self-check draft.
         */
        public int kpType;
    }
}
