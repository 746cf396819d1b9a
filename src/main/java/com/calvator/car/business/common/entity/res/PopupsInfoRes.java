/*
 * Popup response: the shared HTTP response header plus a list of PopupsInfo entries. Each entry
 * carries an image URL, a popup code, a link address, the channel and application name, a popup
 * type, an integer priority and a list of TicketListBean entries. Every field is read-only.
 */
package com.calvator.car.business.common.entity.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;
import java.util.List;

public class PopupsInfoRes extends HttpResHeader {
    private List<PopupsInfo> data;

    public List<PopupsInfo> getData() {
        return data;
    }

    public static class PopupsInfo implements Serializable {
        private String popupsImgUrl;
        private String popupsCode;
        private List<TicketListBean> ticketList;
        private String linkAddress;
        private String channel;
        private String applicationName;
        private String popupsType;
        /**
         * Primitive int, so an absent priority reads as 0 rather than null.
         */
        private int popupsPriority;

        public String getPopupsImgUrl() {
            return popupsImgUrl;
        }

        public String getPopupsCode() {
            return popupsCode;
        }

        public List<TicketListBean> getTicketList() {
            return ticketList;
        }

        public String getLinkAddress() {
            return linkAddress;
        }

        public String getChannel() {
            return channel;
        }

        public String getApplicationName() {
            return applicationName;
        }

        public String getPopupsType() {
            return popupsType;
        }

        public int getPopupsPriority() {
            return popupsPriority;
        }

        /**
         * Nested entry that holds only a ticket id string.
         */
        public static class TicketListBean implements Serializable {
            private String ticketId;

            public String getTicketId() {
                return ticketId;
            }
        }
    }
}
