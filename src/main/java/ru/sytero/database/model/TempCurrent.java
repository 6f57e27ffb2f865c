/*
 * Current weather reading filled by Gson from "@"-prefixed keys. The code, temperature, text and
 * date all stay raw strings with no parsing.
 */
package ru.sytero.database.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TempCurrent implements Serializable {

    private static final long serialVersionUID = 2122501873542272356L;
    @SerializedName("@code")
    private String tempCode;
    /**
     * The temperature is a String, so there is no unit conversion or range check. A missing key
     * leaves it null.
     */
    @SerializedName("@temp")
    private String tempActual;
    @SerializedName("@text")
    private String currentTempText;
    @SerializedName("@date")
    private String tempDate;

    public String getCurrentTempText() {
        return currentTempText;
    }

    public void setCurrentTempText(String currentTempText) {
        this.currentTempText = currentTempText;
    }

    public String getTempCode() {
        return tempCode;
    }

    public void setTempCode(String tempCode) {
        this.tempCode = tempCode;
    }

    public String getTempActual() {
        return tempActual;
    }

    public void setTempActual(String tempActual) {
        this.tempActual = tempActual;
    }

    public String getTempDate() {
        return tempDate;
    }

    public void setTempDate(String tempDate) {
        this.tempDate = tempDate;
    }

}
