/*
 * Holds one reminder as plain fields with getters and setters and no logic of its own. It and its
 * nested Pets both implement Serializable, so the whole object can be written into an extra.
 */
package com.selnerel.platform.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One health reminder: its theme, plan time (epoch milliseconds), advance notice in minutes,
 * repeat period, remark and linked pets. The two flags belong to the list screen's delete mode.
 */
public class HealthRemindBean implements Serializable {
    /**
     * Reminder id; HealthMainAdapter puts it into the delete icon's tag so the shared listener
     * knows which reminder to remove.
     */
    private int id;
    private int titleId;
    private String titleName;
    private String titleIcon;
    /**
     * Epoch milliseconds; HealthMainAdapter formats it in the device time zone.
     */
    private long planTime;
    private int beforeTime;
    private int period;
    private String remark;
    /**
     * Pet ids as a single string, held beside the pets list; nothing here keeps the two in step,
     * so setting one leaves the other unchanged.
     */
    private String petIds;
    /**
     * May be null; HealthMainAdapter treats null as no pets and hides every avatar slot.
     */
    private List<Pets> pets;
    /**
     * Screen state for delete mode rather than reminder data; a default-constructed bean starts
     * with both flags false.
     */
    private boolean ifShowDelect;
    private boolean ifToDelect;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(String titleIcon) {
        this.titleIcon = titleIcon;
    }

    public long getPlanTime() {
        return planTime;
    }

    public void setPlanTime(long planTime) {
        this.planTime = planTime;
    }

    public int getBeforeTime() {
        return beforeTime;
    }

    public void setBeforeTime(int beforeTime) {
        this.beforeTime = beforeTime;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPetIds() {
        return petIds;
    }

    public void setPetIds(String petIds) {
        this.petIds = petIds;
    }

    public List<Pets> getPets() {
        return pets;
    }

    public void setPets(List<Pets> pets) {
        this.pets = pets;
    }

    public boolean getIfShowDelect() {
        return ifShowDelect;
    }

    public void setIfShowDelect(boolean ifShowDelect) {
        this.ifShowDelect = ifShowDelect;
    }

    public boolean getIfToDelect() {
        return ifToDelect;
    }

    public void setIfToDelect(boolean ifToDelect) {
        this.ifToDelect = ifToDelect;
    }

    /**
     * A pet linked to the reminder: id, name, picture and sex (0 a dog, else a cat).
     */
    public static class Pets implements Serializable {
        private String petId;
        private String name;
        private String pic;
        /**
         * Boxed so an absent value stays null; HealthMainAdapter treats null like 0 and shows the
         * dog placeholder.
         */
        private Integer sex;

        public String getPetId() {
            return petId;
        }

        public void setPetId(String petId) {
            this.petId = petId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public Integer getSex() {
            return sex;
        }

        public void setSex(Integer sex) {
            this.sex = sex;
        }
    }
}
