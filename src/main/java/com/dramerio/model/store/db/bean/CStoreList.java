/*
 * Holds the details of one store and implements IStoreList2 with plain getters and setters. The
 * details include codes, name, address parts, owner and phones, picture, times, status, the linked
 * user, properties and channels. The class is Serializable, so the whole object, its lists
 * included, can be written out with Java serialization. The only logic is paserSortLetter, which
 * derives an upper-case initial from the pinyin of the store name, with fixes for two names whose
 * first character has more than one reading.
 */
package com.dramerio.model.store.db.bean;

import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;
import com.dramerio.model.util.SortLetterUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CStoreList implements IStoreList2, Serializable {
    private String store_id;
    private String store_code;
    private String store_name;
    private String branch_code;
    private String prov;// 省
    private String city;// 市
    private String area;// 区，县
    private String addr;
    private String shopowner;// 店主
    private String shopowner_phone;// 店主电话
    private String measure;// 面积
    private String store_phone;// 门店电话
    private String store_remarks;// 门店描述
    private String store_picture;// 图片
    private String create_time;
    private String last_uptime;
    private String last_savetime;
    private String storeStatus;
    /**
     * The array reference is kept exactly as passed to setMorePhone, so later changes the caller
     * makes to that array show up here.
     */
    private String[] more_phone;

    /**
     * user_id and user_name are stored with the store data, but no logic in this class uses them.
     */
    private String user_id;
    private String user_name;

    /**
     * Either set directly or computed by paserSortLetter. When computed, it is one of "A" to "Z"
     * or "#".
     */
    private String sort_letter;
    /**
     * Only written and read through setFlag and getFlag; nothing else in this class looks at it.
     */
    private String mFlag;
    /**
     * Starts as an empty list and has no setter, so it is never null and addPropertyList can
     * append at once. getPropertyList returns this same list, so anything a caller adds to it
     * changes this store.
     */
    private List<IStoreProperty> list_property = new ArrayList<IStoreProperty>();
    /**
     * false until setIsCollect is called.
     */
    private boolean mIsCollect;
    /**
     * null until setChannelList is called, and it then holds the caller's list itself.
     * Serialization writes this list and list_property with the object, so their elements must be
     * serializable at runtime for writing to succeed.
     */
    private List<IStoreChannel> mChannelList;

    @Override
    public void setStoreId(String store_id) {
        this.store_id = store_id;
    }

    @Override
    public String getStoreId() {
        return this.store_id;
    }

    @Override
    public void setStoreName(String name) {
        this.store_name = name;
    }

    @Override
    public String getStoreName() {
        return this.store_name;
    }

    @Override
    public void setSortLetter(String sort_letter) {
        this.sort_letter = sort_letter;
    }

    @Override
    public String getSortLetter() {
        return sort_letter;
    }

    @Override
    public void setCreateTime(String createTime) {
        this.create_time = createTime;
    }

    @Override
    public String getCreateTime() {
        return this.create_time;
    }

    @Override
    public void setLastupTime(String last_uptime) {
        this.last_uptime = last_uptime;
    }

    @Override
    public String getLastUpTime() {
        return last_uptime;
    }

    @Override
    public void setIsCollect(boolean isCollect) {
        mIsCollect = isCollect;
    }

    @Override
    public boolean getIsCollect() {
        return mIsCollect;
    }

    @Override
    public String paserSortLetter() {
        // A null or blank name yields "#" without calling the pinyin converter.
        if (null != store_name && 0 != store_name.trim().length()) {
            String pinyin = SortLetterUtils.getInstance().parserWordsToPinyin(store_name);
            // 这里多音处理，比如：长安 重庆
            if (store_name.startsWith("长") && pinyin.startsWith("zhang")) {
                pinyin = pinyin.replaceFirst("zhang", "chang");
            } else if (store_name.startsWith("重庆") && pinyin.startsWith("zhong")) {
                pinyin = pinyin.replaceFirst("zhong", "chong");
            }
            // Only the first pinyin character counts. It is upper-cased and kept only when it is
            // an ASCII letter, so pinyin that starts with a digit or a symbol gives "#".
            pinyin = pinyin.substring(0, 1).toUpperCase();
            sort_letter = pinyin.matches("[A-Z]") ? pinyin : "#";
        } else {
            sort_letter = "#";
        }
        // The letter is stored in sort_letter before it is returned, overwriting any value set
        // earlier through setSortLetter.
        return sort_letter;
    }

    @Override
    public void setProv(String prov) {
        this.prov = prov;
    }

    @Override
    public String getProv() {
        return this.prov;
    }

    @Override
    public void setStoreCode(String code) {
        this.store_code = code;
    }

    @Override
    public String getStoreCode() {
        return this.store_code;
    }

    @Override
    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String getCity() {
        return this.city;
    }

    @Override
    public void setArea(String area) {
        this.area = area;
    }

    @Override
    public String getArea() {
        return this.area;
    }

    @Override
    public void setShopowner(String shopowner) {
        this.shopowner = shopowner;
    }

    @Override
    public String getShoppowner() {
        return this.shopowner;
    }

    @Override
    public void setShopownerPhone(String shopownerPhone) {
        this.shopowner_phone = shopownerPhone;
    }

    @Override
    public String getShoppownerPhone() {
        return this.shopowner_phone;
    }

    @Override
    public void setMeasure(String measure) {
        this.measure = measure;
    }

    @Override
    public String getMeasure() {
        return this.measure;
    }

    @Override
    public void setAddress(String address) {
        this.addr = address;
    }

    @Override
    public String getAddress() {
        return this.addr;
    }

    @Override
    public void setStorePhone(String phone) {
        this.store_phone = phone;
    }

    @Override
    public String getStorePhone() {
        return this.store_phone;
    }

    @Override
    public void setMorePhone(String[] more_phone) {
        this.more_phone = more_phone;
    }

    @Override
    public String[] getMorePhone() {
        return this.more_phone;
    }

    @Override
    public void setStoreRemarks(String remarks) {
        this.store_remarks = remarks;
    }

    @Override
    public String getStoreRemarks() {
        return this.store_remarks;
    }

    @Override
    public void setStorePicture(String picture) {
        this.store_picture = picture;
    }

    @Override
    public String getStorePicture() {
        return this.store_picture;
    }

    @Override
    public void setLast_savetime(String last_savetime) {
        this.last_savetime = last_savetime;
    }

    @Override
    public String getLast_savetime() {
        return last_savetime;
    }

    @Override
    public void addPropertyList(IStoreProperty property) {
        // Appends without checking for duplicates or null, so adding the same property twice lists
        // it twice.
        list_property.add(property);
    }

    @Override
    public List<IStoreProperty> getPropertyList() {
        return list_property;
    }

    @Override
    public void setFlag(String flag) {
        mFlag = flag;
    }

    @Override
    public String getFlag() {
        return mFlag;
    }

    @Override
    public void setChannelList(List<IStoreChannel> list) {
        mChannelList = list;
    }

    @Override
    public List<IStoreChannel> getChannelList() {
        return mChannelList;
    }

    @Override
    public void setBranchCode(String code) {
        branch_code = code;
    }

    @Override
    public String getBranchCode() {
        return branch_code;
    }

    @Override
    public void setUserID(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String getUserID() {
        return user_id;
    }

    @Override
    public void setUserName(String user_name) {
        this.user_name = user_name;
    }

    @Override
    public String getUserName() {
        return user_name;
    }

    @Override
    public void setStoreStatus(String storeStatus) {
        this.storeStatus = storeStatus;
    }

    @Override
    public String getStoreStatus() {
        return storeStatus;
    }

}
