/*
 * Carries sport summary values as strings plus a list of PetNotes, each pairing a datetime string
 * with a step count. The size field is not derived from the list.
 */
package com.selnerel.platform.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 运动信息
 */
public class SportBean {
    public String compareFootstep;
    public String totalFootstep;
    public String avgFootstep;
    public String distance;
    public String consume;
    public List<PetNotes> list;
    public int size;

    public class PetNotes implements Serializable{
        public String datetime;
        public int footstep;
    }

}
