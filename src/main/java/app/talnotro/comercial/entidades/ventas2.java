/*
 * Holds eleven values (four Double, five Integer and two String) in private fields. There is a
 * constructor that sets all of them and an empty one for filling them in later through setters.
 * Each field has a getter and a setter and no logic, apart from the unboxing in the Double
 * setters. Implementing Serializable lets instances be passed as a whole through Java
 * serialization.
 */
package app.talnotro.comercial.entidades;

import java.io.Serializable;

public class ventas2 implements Serializable {
    /**
     * All fields use wrapper types, so any of them can be null until it is assigned.
     */
    private Integer ven2id;
    private Integer ven2nro;
    private Integer ven2cod;
    private String ven2_prodes;
    private Double ven2can;
    private Double ven2cnet;
    private Integer ven2des1;
    private Double ven2pnet;
    private Integer ven2oimp;
    private Double ven2toimp;
    private String ven2estd;

    /**
     * Assigns each argument exactly as given, nulls included. The parameter ven2prodes fills the
     * field ven2_prodes.
     */
    public ventas2(Integer ven2id, Integer ven2nro, Integer ven2cod, String ven2prodes, Double ven2can, Double ven2cnet, Integer ven2des1, Double ven2pnet, Integer ven2oimp, Double ven2toimp, String ven2estd) {
        this.ven2id = ven2id;
        this.ven2nro = ven2nro;
        this.ven2cod = ven2cod;
        this.ven2_prodes = ven2prodes;
        this.ven2can = ven2can;
        this.ven2cnet = ven2cnet;
        this.ven2des1 = ven2des1;
        this.ven2pnet = ven2pnet;
        this.ven2oimp = ven2oimp;
        this.ven2toimp = ven2toimp;
        this.ven2estd = ven2estd;
    }

    /**
     * Leaves every field null until its setter or the full constructor supplies it.
     */
    public ventas2(){}

    public Integer getVen2id() {
        return ven2id;
    }

    public void setVen2id(Integer ven2id) {
        this.ven2id = ven2id;
    }

    public Integer getVen2nro() {
        return ven2nro;
    }

    public void setVen2nro(Integer ven2nro) {
        this.ven2nro = ven2nro;
    }

    public Integer getVen2cod() {
        return ven2cod;
    }

    public void setVen2cod(Integer ven2cod) {
        this.ven2cod = ven2cod;
    }

    public String getVen2_prodes() {
        return ven2_prodes;
    }

    public void setVen2_prodes(String ven2_prodes) {
        this.ven2_prodes = ven2_prodes;
    }

    public Double getVen2can() {
        return ven2can;
    }

    public void setVen2can(Double ven2can) {
        // doubleValue() unboxes the argument before it is reboxed into the field, so a null
        // argument throws NullPointerException. The Integer and String setters accept null.
        this.ven2can = ven2can.doubleValue();
    }

    public Double getVen2cnet() {
        return ven2cnet;
    }

    public void setVen2cnet(Double ven2cnet) {
        // Same unboxing as setVen2can, so this setter rejects null.
        this.ven2cnet = ven2cnet.doubleValue();
    }

    public Integer getVen2des1() {
        return ven2des1;
    }

    public void setVen2des1(Integer ven2des1) {
        this.ven2des1 = ven2des1;
    }

    public Double getVen2pnet() {
        return ven2pnet;
    }

    public void setVen2pnet(Double ven2pnet) {
        this.ven2pnet = ven2pnet.doubleValue();
    }

    public Integer getVen2oimp() {
        return ven2oimp;
    }

    public void setVen2oimp(Integer ven2oimp) {
        this.ven2oimp = ven2oimp;
    }

    public Double getVen2toimp() {
        return ven2toimp;
    }

    public void setVen2toimp(Double ven2toimp) {
        // Unboxes like the other Double setters and throws on null.
        this.ven2toimp = ven2toimp.doubleValue();
    }

    public String getVen2estd() {
        return ven2estd;
    }

    public void setVen2estd(String ven2estd) {
        this.ven2estd = ven2estd;
    }
}
