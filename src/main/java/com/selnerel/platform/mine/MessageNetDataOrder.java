/*
 * Sorts MsgNetBean items by id from largest to smallest, comparing ids after a cast to int; equal
 * ids give 0 and keep their relative order in a stable sort.
 */
package com.selnerel.platform.mine;

import com.selnerel.platform.mine.bean.MsgNetBean;

import java.util.Comparator;

public class MessageNetDataOrder implements Comparator<MsgNetBean> {
    @Override
    public int compare(MsgNetBean bean1, MsgNetBean bean2) {

        if ((int) bean1.getId() < (int) bean2.getId()) {
            return 1;
        } else if ((int) bean1.getId() > (int) bean2.getId()) {
            return -1;
        } else {
            return 0;
        }
    }
}
