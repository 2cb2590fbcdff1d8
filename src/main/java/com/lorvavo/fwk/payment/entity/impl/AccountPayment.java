/*
 * Mutable payer bean holding first name, last name, email and IP address, each a plain get/set
 * pair with no checks, exposed through IAccountPayment.
 */
package com.lorvavo.fwk.payment.entity.impl;

import com.lorvavo.fwk.payment.entity.IAccountPayment;

/**
 * Utilisateur realisant la commande, vu du paiement.
 * Every field is null until set.
 */
public class AccountPayment implements IAccountPayment {

    private String firstName;

    private String lastName;

    private String email;

    /**
     * Stored as given: nothing checks its format, so any string, including an empty one, passes
     * through.
     */
    private String ip;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
