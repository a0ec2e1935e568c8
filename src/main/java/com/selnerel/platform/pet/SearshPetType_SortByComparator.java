/*
 * Orders PetTypeBean objects ascending by getPaixuNum. Equal numbers compare as 0, so a stable
 * sort keeps their input order.
 */
package com.selnerel.platform.pet;

import com.selnerel.platform.bean.PetTypeBean;

import java.util.Comparator;

/**
 * 品种的排序
 */
public class SearshPetType_SortByComparator implements Comparator<PetTypeBean> {

	@Override
	public int compare(PetTypeBean one, PetTypeBean two) {
		if (one.getPaixuNum() > two.getPaixuNum()) {
			return 1;
		} else if (one.getPaixuNum() == two.getPaixuNum()) {
			return 0;
		} else {
			return -1;
		}
	}
}
