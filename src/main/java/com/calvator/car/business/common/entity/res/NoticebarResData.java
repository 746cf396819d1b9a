/*
 * Notice bar payload: a list of NoticebarLIst entries, each holding its copywriting text.
 */
package com.calvator.car.business.common.entity.res;

import java.io.Serializable;
import java.util.List;

public class NoticebarResData implements Serializable {
    private List<NoticebarLIst> noticeBarInfoList;

    public List<NoticebarLIst> getNoticeBarInfoList() {
        return noticeBarInfoList;
    }
}
