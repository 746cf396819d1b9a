/*
 * Wraps one ticket, a TicketInfoBean, whose name, reduce rule, image, channel, application name,
 * link address and id are all strings. None of them has a setter, so callers only read them.
 * ticketInfo keeps Java's default of null until it is filled from outside this class.
 */
package com.calvator.car.business.store.res;

import java.io.Serializable;

public class RefundVoucherRes implements Serializable {
    private TicketInfoBean ticketInfo;

    public TicketInfoBean getTicketInfo() {
        return ticketInfo;
    }

    /**
     * A static nested class, so it can be created and serialized without an outer RefundVoucherRes
     * instance.
     */
    public static class TicketInfoBean implements Serializable {
        private String ticketName;
        private String ruleReduce;
        private String imageUrl;
        private String channel;
        private String applicationName;
        private String linkAddress;
        private String ticketId;

        public String getTicketName() {
            return ticketName;
        }

        public String getRuleReduce() {
            return ruleReduce;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getChannel() {
            return channel;
        }

        public String getApplicationName() {
            return applicationName;
        }

        public String getLinkAddress() {
            return linkAddress;
        }

        public String getTicketId() {
            return ticketId;
        }
    }
}
