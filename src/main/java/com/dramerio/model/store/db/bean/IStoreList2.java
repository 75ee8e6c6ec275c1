/*
 * Extends IStoreList with a store's full record as getter and setter pairs. It covers sort letter,
 * create and update times, collect flag, province, city and area, store code, owner, measure,
 * address, phones, remarks, picture, save time, properties, flag, channels, branch code, user and
 * store status.
 */
package com.dramerio.model.store.db.bean;

import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;

import java.util.List;

/**
 * The full store record: address, owner, phones, properties and channels.
 */
public interface IStoreList2 extends IStoreList {
    void setSortLetter(String sort_letter);

    String getSortLetter();

    void setCreateTime(String createTime);

    String getCreateTime();

    /**
     * The setter is setLastupTime but the getter is getLastUpTime; implementers must keep both
     * names.
     */
    void setLastupTime(String last_uptime);

    String getLastUpTime();

    void setIsCollect(boolean isCollect);

    boolean getIsCollect();

    String paserSortLetter();

    void setProv(String prov);

    String getProv();

    void setStoreCode(String code);

    String getStoreCode();

    void setCity(String city);

    String getCity();

    void setArea(String area);

    String getArea();

    void setShopowner(String shopowner);

    /**
     * Spelled getShoppowner, unlike setShopowner, so implementations must use exactly this name.
     */
    String getShoppowner();

    void setMeasure(String measure);

    String getMeasure();

    void setAddress(String address);

    String getAddress();

    void setStorePhone(String phone);

    String getStorePhone();

    void setMorePhone(String[] more_phone);

    /**
     * Extra phones are an array kept apart from the single store phone.
     */
    String[] getMorePhone();

    void setStoreRemarks(String remarks);

    String getStoreRemarks();

    void setStorePicture(String picture);

    String getStorePicture();

    void setLast_savetime(String last_savetime);

    String getLast_savetime();

    /**
     * Properties are added one at a time, while channels are set as a whole list.
     */
    void addPropertyList(IStoreProperty property);

    List<IStoreProperty> getPropertyList();

    void setFlag(String flag);

    String getFlag();

    void setChannelList(List<IStoreChannel> list);

    List<IStoreChannel> getChannelList();

    void setBranchCode(String code);

    String getBranchCode();

    void setUserID(String user_id);

    String getUserID();

    void setUserName(String user_name);

    String getUserName();

    void setStoreStatus(String storeStatus);

    String getStoreStatus();
}
