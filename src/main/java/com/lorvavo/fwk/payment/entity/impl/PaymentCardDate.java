package com.lorvavo.fwk.payment.entity.impl;

import com.lorvavo.fwk.payment.entity.IPaymentCardDate;

/**
 * Date de validite d'une carte bancaire : mois et annee tels que saisis (annee sur 2 ou 4
 * chiffres). Immuable.
 */
public class PaymentCardDate implements IPaymentCardDate {

    private final int month;

    private final int year;

    public PaymentCardDate(int month, int year) {
        this.month = month;
        this.year = year;
    }

    /**
     * Builds the date from a month typed on two digits, e.g. "05", and a year.
     *
     * @param month mois sur deux chiffres ; must be numeric, or NumberFormatException is thrown
     * @param year annee
     * @return la date de validite
     */
    public static PaymentCardDate valueOfTwoDigitMonth(String month, int year) {
        return new PaymentCardDate(Integer.parseInt(month.trim()), year);
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    /**
     * @return le mois sur deux chiffres, e.g. 5 gives "05"
     */
    public String getMonthTwoDigit() {
        return twoDigits(month);
    }

    /**
     * @return les deux derniers chiffres de l'annee, e.g. 2027 and 27 both give "27", 2005 gives "05"
     */
    public String getYearTwoDigit() {
        return twoDigits(year % 100);
    }

    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
