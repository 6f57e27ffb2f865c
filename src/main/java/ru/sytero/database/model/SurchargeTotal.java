/*
 * Pairs a surcharge type with its amount, both as raw strings, and is Serializable so it can sit
 * inside Java-serialized objects.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SurchargeTotal implements Serializable {


    @SerializedName("@type")
    private String typeofTax;
    @SerializedName("@amount")
    private String amount;


    public String getTypeofTax() {
        return typeofTax;
    }

    public void setTypeofTax(String typeofTax) {
        this.typeofTax = typeofTax;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }


    private static final long serialVersionUID = -349600128986772966L;

}
