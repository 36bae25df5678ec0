package com.tormenix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A syllabus entry of a class and subject: a topic, or a sub-topic under its topic, with whether
 * the class has covered it and when it last changed. The syllabus screens set the display flags;
 * a picked list of these travels between screens as an intent extra.
 */
public class DiaryRecord implements Serializable {

    @SerializedName("SyllabusId")
    private String syllabusId;

    @SerializedName("TopicId")
    private String topicId;

    @SerializedName("Topic")
    private String topic;

    @SerializedName("SubTopic")
    private String subTopic;

    @SerializedName("IsCovered")
    private boolean covered;

    @SerializedName("UpdatedDate")
    private String updatedDate;

    private boolean showTopic;
    private boolean showDate;
    private boolean showHeader;
    private boolean dateRequired;
    private boolean selected;

    public String getSyllabusId() {
        return syllabusId;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopic() {
        return topic;
    }

    public String getSubTopic() {
        return subTopic;
    }

    /** The sub-topic, or the topic itself for an entry that has none. */
    public String getTitle() {
        return subTopic == null || subTopic.isEmpty() ? topic : subTopic;
    }

    public boolean isCovered() {
        return covered;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public boolean isShowTopic() {
        return showTopic;
    }

    public void setShowTopic(boolean showTopic) {
        this.showTopic = showTopic;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public boolean isDateRequired() {
        return dateRequired;
    }

    public void setDateRequired(boolean dateRequired) {
        this.dateRequired = dateRequired;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
