/*
 * Picks, from a list of position and difference pairs, the entry whose difference is smallest.
 */
package com.selnerel.platform.utils;

import java.util.List;

public class CenterItemUtils {
    /**
     * An empty list throws at get(0). Ties go to the later entry because of <=: differences 5, 3,
     * 3 select the entry at index 2.
     */
    public static CenterViewItem getMinDifferItem(List<CenterViewItem> itemHeights){
        CenterViewItem min=itemHeights.get(0);
        for(int i=0;i<itemHeights.size();i++){
            if(itemHeights.get(i).differ<=min.differ){
                min=itemHeights.get(i);
            }
        }
        return min;
    }
    public static class CenterViewItem {
        public int position;
        public int differ;
        public CenterViewItem(int position, int differ){
            this.position=position;
            this.differ=differ;
        }
    }

}
