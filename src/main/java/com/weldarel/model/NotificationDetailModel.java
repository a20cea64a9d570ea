/*
 * A mutable row model: the user's id and name, the options offered, the value picked and a lock
 * flag, each set separately through its setter.
 */
package com.weldarel.model;

import java.util.List;

/**
 * One user row of a campaign: the answer options, the stored answer, and whether the row is
 * locked because it was answered already.
 */
public class NotificationDetailModel {

    private String userId;
    private String userName;
    /**
     * The options offered for this row; null until setAnswer is called.
     */
    private List<String> answer;
    /**
     * The picked option; null until setSelectedValue is called, so a fresh row shows no choice.
     */
    private String selectedValue;
    /**
     * False by default, so a new row stays editable until setRowDisabled(true) is called.
     */
    private boolean rowDisabled;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<String> getAnswer() {
        return answer;
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    public boolean isRowDisabled() {
        return rowDisabled;
    }

    public void setRowDisabled(boolean rowDisabled) {
        this.rowDisabled = rowDisabled;
    }

    /**
     * An answer option; NotificationDetailActivity keeps a list of them.
     */
    public static class Answer {
    }
}
