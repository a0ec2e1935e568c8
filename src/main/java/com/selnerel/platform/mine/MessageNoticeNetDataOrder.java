/*
 * Sorts MsgNoticeNetBean items by noticeId from largest to smallest, comparing both values after a
 * cast to int; equal noticeIds return 0.
 */
package com.selnerel.platform.mine;

import com.selnerel.platform.mine.bean.MsgNoticeNetBean;

import java.util.Comparator;

public class MessageNoticeNetDataOrder implements Comparator<MsgNoticeNetBean> {
    @Override
    public int compare(MsgNoticeNetBean bean1, MsgNoticeNetBean bean2) {

        if ((int) bean1.getNoticeId() < (int) bean2.getNoticeId()) {
            return 1;
        } else if ((int) bean1.getNoticeId() > (int) bean2.getNoticeId()) {
            return -1;
        } else {
            return 0;
        }
    }
}
