/*
 * A mutable bean whose three fields start null and are set one by one; the whole object is
 * serialised when passed between screens.
 */
package com.weldarel.model;

import java.io.Serializable;

/**
 * One inbox message. Serializable, since it travels to MessageDetailActivity as an extra.
 */
public class MessageModel implements Serializable {

    private String messageTitle;
    private String messageDesc;
    /**
     * Held as the text given to setDateTime; nothing here parses or formats it.
     */
    private String dateTime;

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageDesc() {
        return messageDesc;
    }

    public void setMessageDesc(String messageDesc) {
        this.messageDesc = messageDesc;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
