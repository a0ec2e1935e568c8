package com.selnerel.platform.healthalert.bean;

import com.selnerel.platform.pet.bean.PetInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The pets picked on the pet screen, handed back to the reminder and note screens as an extra.
 */
public class SelectPets implements Serializable {
    private List<PetInfo> petInfos = new ArrayList<>();

    public List<PetInfo> getPetInfos() {
        return petInfos;
    }

    public void setPetInfos(List<PetInfo> petInfos) {
        this.petInfos = petInfos;
    }
}
