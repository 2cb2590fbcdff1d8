package com.lorvavo.fwk.common.tool;

public class Pattern {

    /**
     * Teste si la cha\u00EEne repr\u00E9sente un entier, lisible par {@code Long.parseLong}.
     * 
     * @param value la cha\u00EEne \u00E0 tester.
     * @return {@code true} si la cha\u00EEne est un entier, {@code false} sinon (et pour {@code null}).
     */
    public static boolean isInteger(String value) {
        if (value == null) {
            return false;
        }
        try {
            Long.parseLong(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
