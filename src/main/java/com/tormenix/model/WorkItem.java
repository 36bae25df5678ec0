package com.tormenix.model;

/**
 * A work item, as SubmitHomeworkActivity's list type names it; no member is used.
 */
public class WorkItem {
}
