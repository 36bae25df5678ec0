package com.tormenix.Fragment;

/**
 * A coordinator's new notice: the notice form, under its own tag.
 */
public class NewNoticeFragmentCoordinator extends NewNoticeFragment {

    public static String TAG = "newNoticeCoordinator";
}
