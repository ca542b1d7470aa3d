package com.talvidor.commonmodule.feedback.network.model;

import java.io.Serializable;

/**
 * The customer service phone and email shown on the contact-us view.
 */
public class ContactInfo implements Serializable {
    private String phone;
    private String email;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
