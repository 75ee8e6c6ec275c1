package com.dramerio.model.patrolsysplan.db;

import com.dramerio.model.patrolsysplan.db.bean.IPlanList;
import com.dramerio.model.patrolsysplan.db.bean.IPropertyList;
import com.dramerio.model.patrolsysplan.db.bean.IRoleList;
import com.dramerio.model.thridpart.module.bean.IShotPicture;

import java.util.List;

/**
 * Plans, their pictures, roles and properties kept on the device.
 */
public interface IPlanSqliteDao {
    void replacePlanList(List<IPlanList> list);

    void updatePlanList(IPlanList plan);

    void deletePlanList(IPlanList plan);

    /** Plans running at now ("yyyy-MM-dd HH:mm:ss"), by start time. */
    List<IPlanList> queryPlanList(String now);

    void replacePicsList(List<IShotPicture> list);

    /** Pictures of the plan's store taken on now's day, newest first. */
    List<IShotPicture> queryPicsList(String planID, String now);

    void replaceRoleList(List<IRoleList> list);

    List<IRoleList> queryRoleList();

    void replacePropertyList(List<IPropertyList> list);

    List<IPropertyList> queryPropertyList();
}
