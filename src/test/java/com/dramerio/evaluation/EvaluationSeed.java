package com.dramerio.evaluation;

/**
 * Seed of the evaluation tests: stores s1 North, s2 South, s3 East; n drafts of s1/s2 (newest
 * first by id) and one self-check draft; templates t1 (links events, items i1 and i2) and t2;
 * evaluations of December 2026 (e4 is a self-check one, e5 falls outside the month).
 */
public final class EvaluationSeed {
    private EvaluationSeed() {
    }

    /**
     * widgets is pasted as it stands between the brackets of the widgets table, so it must be
     * empty or comma-separated JSON objects. Its quotes are converted along with the rest below. A
     * drafts value of zero leaves only the self-check draft z1.
     */
    public static String seed(String widgets, int drafts) {
        StringBuilder d = new StringBuilder();
        for (int i = 1; i <= drafts; i++) {
            // Draft i goes to store s(i % 2 + 1): draft 1 gets s2 and draft 2 gets s1. Its score
            // and its day of the month are both i, with the day padded to two digits, so a drafts
            // value above 31 would name a day past the month's end.
            d.append(String.format("{'draft_id':'d%d','store_id':'s%d','store_name':'Store %d','title':'Draft %d','score':'%d',"
                    + "'total_score':'100','mission_id':'0','create_time':'2026-12-%02d 10:00:00','screenshot':{}},", i, i % 2 + 1, i % 2 + 1, i, i, i));
        }
        // Each generated draft ends with a comma, so appending this fixed last entry keeps the
        // array valid for any drafts count, including zero.
        d.append("{'draft_id':'z1','store_id':'s1','store_name':'North','title':'Self','is_inspection':'1','create_time':'2026-12-01 09:00:00','screenshot':{}}");
        // Rows are written with single quotes so no escaping is needed inside Java strings, and
        // replacing every single quote at the end turns them into JSON; no value here may contain
        // an apostrophe. The results give e1 item scores 5 and 10, e2 scores 10 and 8, and e6 only
        // i1.
        return ("{'tables':{'widgets':[" + widgets + "],"
                + "'stores':[{'store_id':'s1','store_name':'North'},{'store_id':'s2','store_name':'South'},{'store_id':'s3','store_name':'East'}],"
                + "'examine_drafts':[" + d + "],"
                + "'examine_templates':[{'template_id':'t1','title':'Hygiene','link_event':'1'},{'template_id':'t2','title':'Service','link_event':'0'}],"
                + "'examine_template_items':[{'items_id':'i1','template_id':'t1','title':'Floor','total_score':'10'},"
                + "{'items_id':'i2','template_id':'t1','title':'Shelves','total_score':'10'}],"
                + "'examines':["
                + "{'examine_id':'e1','store_id':'s1','store_name':'North','template_id':'t1','title':'Dec check','score':'80','total_score':'100','examine_from':'1','create_time':'2026-12-01 10:00:00','event_count':'2'},"
                + "{'examine_id':'e2','store_id':'s1','store_name':'North','template_id':'t1','title':'Dec recheck','score':'90','total_score':'100','examine_from':'1','create_time':'2026-12-02 10:00:00','event_count':'0'},"
                + "{'examine_id':'e3','store_id':'s1','store_name':'North','template_id':'t2','title':'Service','score':'70','total_score':'100','examine_from':'1','create_time':'2026-12-03 10:00:00'},"
                + "{'examine_id':'e4','store_id':'s2','store_name':'South','template_id':'t1','title':'Self','score':'60','total_score':'100','examine_from':'0','create_time':'2026-12-04 10:00:00'},"
                + "{'examine_id':'e5','store_id':'s2','store_name':'South','template_id':'t1','title':'Old','score':'100','total_score':'100','examine_from':'1','create_time':'2026-11-30 10:00:00'},"
                + "{'examine_id':'e6','store_id':'s3','store_name':'East','template_id':'t1','title':'East check','score':'95','total_score':'100','examine_from':'1','create_time':'2026-12-05 10:00:00'}],"
                + "'examine_results':[{'examine_id':'e1','items_id':'i1','score':'5'},{'examine_id':'e1','items_id':'i2','score':'10'},"
                + "{'examine_id':'e2','items_id':'i1','score':'10'},{'examine_id':'e2','items_id':'i2','score':'8'},{'examine_id':'e6','items_id':'i1','score':'2'}]"
                + "}}").replace('\'', '"');
    }
}
