/*
 * Wraps a plan DAO so that each read and write of plan, picture, role and property rows runs as a
 * PlanDBTask queued on this object's own TaskManager instead of at the call site. The write
 * methods (replace, update, delete) build a task whose body calls the DAO and returns the input,
 * and they attach no callback. The query methods add an ITaskCallBack that forwards the object
 * carried in the task's MSG to the caller's typed callback. All tasks share the one DAO reference
 * set in the constructor.
 */
package com.dramerio.model.patrolsysplan.model;

import android.content.Context;

import com.frame.lib.task.ITask;
import com.frame.lib.task.MSG;
import com.frame.lib.task.TaskManager;
import com.dramerio.model.patrolsysplan.db.CPlanSqliteImpl;
import com.dramerio.model.patrolsysplan.db.IPlanSqliteDao;
import com.dramerio.model.patrolsysplan.db.bean.IPlanList;
import com.dramerio.model.patrolsysplan.db.bean.IPropertyList;
import com.dramerio.model.patrolsysplan.db.bean.IRoleList;
import com.dramerio.model.patrolsysplan.model.interf.IPicsListCallback;
import com.dramerio.model.patrolsysplan.model.interf.IPlanListCallback;
import com.dramerio.model.patrolsysplan.model.interf.IPropertyListCallback;
import com.dramerio.model.patrolsysplan.model.interf.IRoleListCallback;
import com.dramerio.model.patrolsysplan.task.PlanDBTask;
import com.dramerio.model.thridpart.module.bean.IShotPicture;

import java.util.List;

public class CPlanDatabase {

    /**
     * Set once from CPlanSqliteImpl.getSingleton with the given context and table name; every task
     * body below calls through this reference.
     */
    private IPlanSqliteDao mIPlanSqliteDao;
    /**
     * Each CPlanDatabase creates its own TaskManager, so tasks from separate instances are handed
     * to separate managers.
     */
    private TaskManager mTaskManager = new TaskManager();

    public CPlanDatabase(Context context, String tableName) {
        mIPlanSqliteDao = CPlanSqliteImpl.getSingleton(context, tableName);
    }

    public void replacePlanList(final List<IPlanList> list) {
        // No ITaskCallBack is passed, so the caller gets no signal when the replace has finished
        // or whether it failed; the returned list is only the task's result.
        PlanDBTask<List<IPlanList>> task = new PlanDBTask<List<IPlanList>>(0, new PlanDBTask.OnTaskListener<List<IPlanList>>() {
            @Override
            public List<IPlanList> doTask() {
                mIPlanSqliteDao.replacePlanList(list);
                return list;
            }
        });
        mTaskManager.addTask(task);
    }

    public void replacePicsList(final List<IShotPicture> list) {
        PlanDBTask<List<IShotPicture>> task = new PlanDBTask<List<IShotPicture>>(0, new PlanDBTask.OnTaskListener<List<IShotPicture>>() {
            @Override
            public List<IShotPicture> doTask() {
                mIPlanSqliteDao.replacePicsList(list);
                return list;
            }
        });
        mTaskManager.addTask(task);
    }

    /**
     * Same pattern as replacePlanList: the DAO call runs inside the task and the caller is not
     * notified of completion.
     */
    public void updatePlanList(final IPlanList iPlanList) {
        PlanDBTask<IPlanList> task = new PlanDBTask<IPlanList>(0, new PlanDBTask.OnTaskListener<IPlanList>() {
            @Override
            public IPlanList doTask() {
                mIPlanSqliteDao.updatePlanList(iPlanList);
                return iPlanList;
            }
        });
        mTaskManager.addTask(task);
    }

    public void deletePlanList(final IPlanList iPlanList) {
        PlanDBTask<IPlanList> task = new PlanDBTask<IPlanList>(0, new PlanDBTask.OnTaskListener<IPlanList>() {
            @Override
            public IPlanList doTask() {
                mIPlanSqliteDao.deletePlanList(iPlanList);
                return iPlanList;
            }
        });
        mTaskManager.addTask(task);
    }

    /**
     * The now string is passed unchanged to the DAO query; this method neither parses nor checks
     * it.
     */
    public void queryPlanList(final String now, final IPlanListCallback<List<IPlanList>> callback) {
        PlanDBTask<List<IPlanList>> task = new PlanDBTask<List<IPlanList>>(0, new PlanDBTask.OnTaskListener<List<IPlanList>>() {
            @Override
            public List<IPlanList> doTask() {
                return mIPlanSqliteDao.queryPlanList(now);
            }
        }, new ITask.ITaskCallBack<List<IPlanList>>() {
            @Override
            public void success(MSG<List<IPlanList>> msg) {
                // A null callback is allowed: the query still runs and its result is dropped.
                if (callback != null) {
                    // Hands the object held in the task's MSG straight to the caller.
                    callback.onPlanListDBSuccess(msg.getObj());
                }
            }
        });
        mTaskManager.addTask(task);
    }

    /**
     * planID and now both go unchanged to the DAO, which decides how they filter the pictures.
     */
    public void queryPicsList(final String planID, final String now, final IPicsListCallback<List<IShotPicture>> callback) {
        PlanDBTask<List<IShotPicture>> task = new PlanDBTask<List<IShotPicture>>(0, new PlanDBTask.OnTaskListener<List<IShotPicture>>() {
            @Override
            public List<IShotPicture> doTask() {
                return mIPlanSqliteDao.queryPicsList(planID, now);
            }
        }, new ITask.ITaskCallBack<List<IShotPicture>>() {
            @Override
            public void success(MSG<List<IShotPicture>> msg) {
                if (callback != null) {
                    callback.onPicsListDBSuccess(msg.getObj());
                }
            }
        });
        mTaskManager.addTask(task);
    }

    /**
     * The DAO call takes no filter arguments, so whatever it returns is passed on as is.
     */
    public void queryRoleList(final IRoleListCallback<List<IRoleList>> callback) {
        PlanDBTask<List<IRoleList>> task = new PlanDBTask<List<IRoleList>>(0, new PlanDBTask.OnTaskListener<List<IRoleList>>() {
            @Override
            public List<IRoleList> doTask() {
                return mIPlanSqliteDao.queryRoleList();
            }
        }, new ITask.ITaskCallBack<List<IRoleList>>() {
            @Override
            public void success(MSG<List<IRoleList>> msg) {
                if (callback != null) {
                    callback.onRoleListDBSuccess(msg.getObj());
                }
            }
        });
        mTaskManager.addTask(task);
    }

    /**
     * Fire-and-forget like replacePlanList, for role rows; nothing reports when it is done.
     */
    public void replaceRoleList(final List<IRoleList> list) {
        PlanDBTask<List<IRoleList>> task = new PlanDBTask<List<IRoleList>>(0, new PlanDBTask.OnTaskListener<List<IRoleList>>() {
            @Override
            public List<IRoleList> doTask() {
                mIPlanSqliteDao.replaceRoleList(list);
                return list;
            }
        });
        mTaskManager.addTask(task);
    }

    public void queryPropertyList(final IPropertyListCallback<List<IPropertyList>> callback) {
        PlanDBTask<List<IPropertyList>> task = new PlanDBTask<List<IPropertyList>>(0, new PlanDBTask.OnTaskListener<List<IPropertyList>>() {
            @Override
            public List<IPropertyList> doTask() {
                return mIPlanSqliteDao.queryPropertyList();
            }
        }, new ITask.ITaskCallBack<List<IPropertyList>>() {
            @Override
            public void success(MSG<List<IPropertyList>> msg) {
                if (callback != null) {
                    callback.onPropertyListDBSuccess(msg.getObj());
                }
            }
        });
        mTaskManager.addTask(task);
    }

    /**
     * Fire-and-forget like replacePlanList, for property rows.
     */
    public void replacePropertyList(final List<IPropertyList> list) {
        PlanDBTask<List<IPropertyList>> task = new PlanDBTask<List<IPropertyList>>(0, new PlanDBTask.OnTaskListener<List<IPropertyList>>() {
            @Override
            public List<IPropertyList> doTask() {
                mIPlanSqliteDao.replacePropertyList(list);
                return list;
            }
        });
        mTaskManager.addTask(task);
    }
}
