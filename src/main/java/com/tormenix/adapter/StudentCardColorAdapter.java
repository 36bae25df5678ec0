package com.tormenix.adapter;

/**
 * The card colours of a student's row. StudentWarningListAdapter creates one for each row and
 * builds the colour chips itself, so it holds nothing.
 */
public class StudentCardColorAdapter {
}
