/*
 * Holds one pet with plain accessors and no logic. Besides the reply's fields it carries the row
 * flags select and selectBind and the string touXiangFilepath. Several fields have a getter but no
 * setter.
 */
package com.selnerel.platform.pet.bean;

import com.selnerel.platform.bean.PetTypeBean;

import java.io.Serializable;

/**
 * A pet as the pet endpoints return it. petType 1 is a cat; gender is "male" or "female";
 * isSterilization is 1 when sterilized.
 */
public class PetInfo implements Serializable {
    /**
     * stepCount is a String, not a number, and has only a getter.
     */
    private String petId, name, gender, portrait, type, birthTime, touXiangFilepath, stepCount;
    /**
     * healthCount and notesCount have no setters, so this class never assigns them; they read 0
     * unless the object is filled from a reply.
     */
    private int petType, dogCat, healthCount, notesCount;
    /**
     * An Integer, not an int, so it is null when unknown; check for null before comparing with 1,
     * since unboxing null throws NullPointerException.
     */
    private Integer isSterilization;
    private float weight;
    /**
     * createTime, and isNew below, also lack setters, so they stay 0 and false unless filled from
     * a reply.
     */
    private long createTime;
    private boolean select, selectBind, isNew;
    /**
     * null until set.
     */
    private PetTypeBean petTypeInfo;

    public String getPetId() { return petId; }
    public void setPetId(String petId) { this.petId = petId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getPortrait() { return portrait; }
    public void setPortrait(String portrait) { this.portrait = portrait; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getBirthTime() { return birthTime; }
    public void setBirthTime(String birthTime) { this.birthTime = birthTime; }
    public String getTouXiangFilepath() { return touXiangFilepath; }
    public void setTouXiangFilepath(String touXiangFilepath) { this.touXiangFilepath = touXiangFilepath; }
    public String getStepCount() { return stepCount; }
    public int getPetType() { return petType; }
    public void setPetType(int petType) { this.petType = petType; }
    public int getDogCat() { return dogCat; }
    public void setDogCat(int dogCat) { this.dogCat = dogCat; }
    public int getHealthCount() { return healthCount; }
    public int getNotesCount() { return notesCount; }
    public Integer getIsSterilization() { return isSterilization; }
    public void setIsSterilization(Integer isSterilization) { this.isSterilization = isSterilization; }
    public float getWeight() { return weight; }
    public void setWeight(float weight) { this.weight = weight; }
    public long getCreateTime() { return createTime; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
    public boolean isSelectBind() { return selectBind; }
    public void setSelectBind(boolean selectBind) { this.selectBind = selectBind; }
    public boolean isNew() { return isNew; }
    public PetTypeBean getPetTypeInfo() { return petTypeInfo; }
    public void setPetTypeInfo(PetTypeBean petTypeInfo) { this.petTypeInfo = petTypeInfo; }
}
