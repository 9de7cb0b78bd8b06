package com.tordalia.oxygen.contact;

import android.text.TextUtils;

/**
 * One phone number of a device contact.
 */
public class Person {
    private String id;
    private String name;
    private String phone;
    /**
     * pinyin initials of the name, e.g. "zs"
     */
    private String letter;

    public static Person createBy(String id, String name, String phone) {
        Person person = new Person();
        person.id = id;
        person.name = name == null ? "" : name;
        person.phone = phone == null ? "" : phone;
        person.letter = "";
        return person;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter == null ? "" : letter;
    }

    /**
     * Section key: the first initial as A-Z, or "#" when it is no Latin letter.
     */
    public String getIndex() {
        if (!TextUtils.isEmpty(letter)) {
            char c = Character.toUpperCase(letter.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }

    public String getHeader() {
        return getIndex();
    }
}
