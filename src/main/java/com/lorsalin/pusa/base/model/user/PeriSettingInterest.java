/*
 * Mutable state of one interest picker entry: the text, a checked flag, and three int resource
 * ids, two icons and one colour. Each getter returns what its setter stored. The flag starts false
 * and the ids start 0 until set.
 */
package com.lorsalin.pusa.base.model.user;

/**
 * An interest of the interest picker, built on the device. The icons and the colour are resource
 * ids.
 */
public class PeriSettingInterest {
    private String interest;
    /**
     * Read with isCheck, set with setCheck; nothing in this class ties its value to the icons.
     */
    private boolean check;
    private int chooseIcon;
    private int normalIcon;
    /**
     * Only one colour id is kept; there is no colour matching chooseIcon.
     */
    private int normalColor;

    public String getInterest() {
        return interest;
    }

    public boolean isCheck() {
        return check;
    }

    public int getChooseIcon() {
        return chooseIcon;
    }

    public int getNormalIcon() {
        return normalIcon;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setChooseIcon(int chooseIcon) {
        this.chooseIcon = chooseIcon;
    }

    public void setNormalIcon(int normalIcon) {
        this.normalIcon = normalIcon;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }
}
