package com.selnerel.platform.bean;

import java.io.Serializable;

/** A pet breed: name, picture, first letter for the index, id; select marks the chosen one. */
public class PetTypeBean implements Serializable {
    public int id, petType, paixuNum;
    public String name, picUrl, code, first_word, portrait;
    public boolean select;

    public int getId() { return id; }
    public int getPetType() { return petType; }
    public String getName() { return name; }
    public String getCode() { return code; }
    public String getFirst_word() { return first_word; }
    public String getPortrait() { return portrait; }
    public int getPaixuNum() { return paixuNum; }
    public void setPaixuNum(int paixuNum) { this.paixuNum = paixuNum; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
