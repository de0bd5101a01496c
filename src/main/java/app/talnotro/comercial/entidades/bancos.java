/*
 * Holds one bank as a numeric code and a description; the no-argument constructor and setters fill
 * it field by field, and Serializable lets it be written as a whole.
 */
package app.talnotro.comercial.entidades;

import java.io.Serializable;

/**
 * Serializable record of a tab_banco row: bank code and description.
 */
public class bancos implements Serializable {

    private Integer codban;
    private String desban;

    public bancos() {
    }

    public Integer getCodban() {
        return codban;
    }

    public void setCodban(Integer codban) {
        this.codban = codban;
    }

    public String getDesban() {
        return desban;
    }

    public void setDesban(String desban) {
        this.desban = desban;
    }
}
