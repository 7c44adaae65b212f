/*
 * Pairs an Android gesture with a timestamp, target, action and optional label, and builds a
 * pipe-joined key from them. The two static helpers compare records by that key and reject records
 * that lack a gesture or a positive timestamp.
 */
package app.model;

import android.gesture.Gesture;

import app.core.StringUtils;

public class GestureRecord {
    private Gesture gesture;
    private long timestamp;
    private String target;
    private String action;
    private String label = "";

    /**
     * Throws NullPointerException when record1 is null; two records that both lack a target or
     * action both give "" and so count as the same key.
     */
    public static boolean isKeyDifferent(GestureRecord record1, GestureRecord record2) {
        return !record1.getKey().equals(record2.getKey());
    }

    /**
     * Only the gesture and a positive timestamp are checked; target, action and label may still be
     * empty.
     */
    public static boolean isInvalid(GestureRecord record) {

        return record == null || record.getGesture() == null || record.getTimestamp() <= 0;
    }

    public GestureRecord(Gesture gesture, long timestamp, String target, String action,String label) {
        this.gesture = gesture;
        this.timestamp = timestamp;
        this.target = target;
        this.action = action;
        this.label = label;
    }
    /**
     * Leaves label as "" and every other field null or zero.
     */
    public GestureRecord() {
    }

    public String getLabel() {
        return label;
    }

    public Gesture getGesture() {
        return gesture;
    }
    /**
     * Example: timestamp 100, target "a", action "b", label "c" gives "100|a|b|c"; with an empty
     * or null label it gives "100|a|b".
     */
    public String getKey() {
        // A missing target or action gives an empty key whatever the timestamp and label are.
        if (StringUtils.isEmptyOrNull(target) || StringUtils.isEmptyOrNull(action)) return "";

        return StringUtils.isEmptyOrNull(label) ? timestamp + "|" + target + "|" + action
                : timestamp + "|" + target + "|" + action + "|" + label;
    }
    public long getTimestamp() {
        return timestamp;
    }

    public String getTarget() {
        return target;
    }

    public String getAction() {
        return action;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setGesture(Gesture gesture) {
        this.gesture = gesture;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setAction(String action) {
        this.action = action;
    }

}
