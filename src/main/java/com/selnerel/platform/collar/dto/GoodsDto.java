/*
 * Describes a goods item as a serializable record: identity, display text, currency and category
 * ids, linked activities and package contents, a buy status, a limited-time free window, card
 * cancellation details and several Boolean flags. Nothing computes or validates across fields;
 * each accessor reads or writes one field directly.
 */
package com.selnerel.platform.collar.dto;

import java.io.Serializable;
import java.util.List;

public class GoodsDto implements Serializable {
    private String goodsId;
    private String name;
    private String icon;
    private String description;
    private String currency;
    /**
     * Accessors are getpCategoryID and setpCategoryID, keeping the lowercase p of the field name.
     */
    private String pCategoryID;
    private String categoryID;

    /**
     * Stores the caller's list by reference; adding to that list afterward changes what
     * getActivitys returns.
     */
    private List<CurActivityDto> activitys;
    //购买状态
    private int buyStatus;

    //限时免费时段开始时间
    private long vaildStart;

    //限时免费时段结束时间
    private long vaildEnd;
    private String brandID;
    private String detail;
    private String packageTips;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 验证取消卡的原因
     */
    private String destoryCardReason;
    /**
     * 是否可以验证取消卡，默认为false true：可以 false：不可以,
     */
    private boolean isDestroyCard;
    private List<PackageContentDTO> packageContent;


    /**
     * Boolean wrappers, so each of these three flags can be null for unset, which is distinct from
     * false.
     */
    private Boolean isFreePac;
    private Boolean isHighestPac;
    private Boolean shelves;

    /**
     * Primitive int, so an unset activity level reads as 0.
     */
    private int activityLevel;

    public String getDestoryCardReason() {
        return destoryCardReason;
    }

    public void setDestoryCardReason(String destoryCardReason) {
        this.destoryCardReason = destoryCardReason;
    }

    public String getPackageTips() {
        return packageTips;
    }

    public void setPackageTips(String packageTips) {
        this.packageTips = packageTips;
    }

    public boolean isDestroyCard() {
        return isDestroyCard;
    }

    public void setIsDestroyCard(boolean destroyCard) {
        isDestroyCard = destroyCard;
    }

    public List<PackageContentDTO> getPackageContent() {
        return packageContent;
    }

    /**
     * Returns the wrapper itself; writing if (goods.getFreePac()) throws NullPointerException when
     * the flag was never set, whereas Boolean.TRUE.equals(goods.getFreePac()) returns false.
     */
    public Boolean getFreePac() {
        return isFreePac;
    }

    public void setFreePac(Boolean freePac) {
        isFreePac = freePac;
    }

    public void setPackageContent(List<PackageContentDTO> packageContent) {
        this.packageContent = packageContent;
    }

    public Boolean getShelves() {
        return shelves;
    }

    public void setShelves(Boolean shelves) {
        this.shelves = shelves;
    }

    public long getVaildEnd() {
        return vaildEnd;
    }

    public void setVaildEnd(long vaildEnd) {
        this.vaildEnd = vaildEnd;
    }

    /**
     * createTime and the validity window are plain longs with no unit given here, so every caller
     * must use the same unit.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getBrandID() {
        return brandID;
    }

    public void setBrandID(String brandID) {
        this.brandID = brandID;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Start and end are independent longs; a value of 0 in either means it was never set, since
     * primitive longs default to 0.
     */
    public long getVaildStart() {
        return vaildStart;
    }

    public void setVaildStart(long vaildStart) {
        this.vaildStart = vaildStart;
    }

    /**
     * Primitive int, so an item with no buy status set reads as 0; the meaning of each code is not
     * defined in this class.
     */
    public int getBuyStatus() {
        return buyStatus;
    }

    public void setBuyStatus(int buyStatus) {
        this.buyStatus = buyStatus;
    }

    public List<CurActivityDto> getActivitys() {
        return activitys;
    }

    public void setActivitys(List<CurActivityDto> activitys) {
        this.activitys = activitys;
    }

    /**
     * goodsId is a String, so two ids must be compared with equals, not ==.
     */
    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getpCategoryID() {
        return pCategoryID;
    }

    public void setpCategoryID(String pCategoryID) {
        this.pCategoryID = pCategoryID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public int getActivityLevel() {
        return activityLevel;
    }

    public void setActivityLevel(int activityLevel) {
        this.activityLevel = activityLevel;
    }

    public Boolean getHighestPac() {
        return isHighestPac;
    }

    public void setHighestPac(Boolean highestPac) {
        isHighestPac = highestPac;
    }
}
