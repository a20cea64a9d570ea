/*
 * A mutable bean filled through setters; every field starts null. Being Serializable, it is copied
 * field by field into an Intent extra.
 */
package com.weldarel.model;

import java.io.Serializable;
import java.util.List;

/**
 * A campaign question with its answer options, or a post (no question, no answers). Serializable,
 * since it travels to NotificationDetailActivity as an extra.
 */
public class NotificationModel implements Serializable {

    private String id;
    private String date;
    private String name;
    /**
     * Null for a post, which has no question.
     */
    private String question;
    /**
     * Written out with the model, so the list itself must be Serializable, such as an ArrayList,
     * or adding the model to an Intent fails.
     */
    private List<String> answer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<String> getAnswer() {
        return answer;
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }
}
