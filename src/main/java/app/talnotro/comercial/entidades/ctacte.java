/*
 * Stores one ctacte record of twelve boxed fields, each exposed by a getter and setter that pass
 * values through unchanged. The full constructor sets every field in declaration order, while the
 * no-arg one leaves all of them null for setter-based filling. Serializable lets an instance
 * travel as one object.
 */
package app.talnotro.comercial.entidades;

import java.io.Serializable;

public class ctacte implements Serializable {

    /**
     * Seven fields are Integer and five are String, and none has a default, so each reads null
     * until assigned.
     */
    private Integer ctaid;
    private String ctatipdoc;
    private Integer ctanrdo;
    private String ctaclien;
    private Integer ctasucu;
    /**
     * ctafeem and ctafevto are plain Strings that nothing here parses, so their format is whatever
     * the caller stores.
     */
    private String ctafeem;
    private String ctafevto;
    private Integer ctavalo;
    private Integer ctasalo;
    private Integer ctacance;
    private String ctaform;
    private Integer ctavende;

    public ctacte() {
    }

    /**
     * ctavalo, ctasalo and ctacance sit next to each other as Integer parameters, so passing them
     * in the wrong order still compiles.
     */
    public ctacte(Integer ctaid, String ctatipdoc, Integer ctanrdo, String ctaclien, Integer ctasucu, String ctafeem, String ctafevto, Integer ctavalo, Integer ctasalo, Integer ctacance, String ctaform, Integer ctavende) {
        this.ctaid = ctaid;
        this.ctatipdoc = ctatipdoc;
        this.ctanrdo = ctanrdo;
        this.ctaclien = ctaclien;
        this.ctasucu = ctasucu;
        this.ctafeem = ctafeem;
        this.ctafevto = ctafevto;
        this.ctavalo = ctavalo;
        this.ctasalo = ctasalo;
        this.ctacance = ctacance;
        this.ctaform = ctaform;
        this.ctavende = ctavende;
    }

    public Integer getCtaid() {
        return ctaid;
    }

    public void setCtaid(Integer ctaid) {
        this.ctaid = ctaid;
    }

    public String getCtatipdoc() {
        return ctatipdoc;
    }

    public void setCtatipdoc(String ctatipdoc) {
        this.ctatipdoc = ctatipdoc;
    }

    public Integer getCtanrdo() {
        return ctanrdo;
    }

    public void setCtanrdo(Integer ctanrdo) {
        this.ctanrdo = ctanrdo;
    }

    public String getCtaclien() {
        return ctaclien;
    }

    public void setCtaclien(String ctaclien) {
        this.ctaclien = ctaclien;
    }

    public Integer getCtasucu() {
        return ctasucu;
    }

    public void setCtasucu(Integer ctasucu) {
        this.ctasucu = ctasucu;
    }

    public String getCtafeem() {
        return ctafeem;
    }

    public void setCtafeem(String ctafeem) {
        this.ctafeem = ctafeem;
    }

    public String getCtafevto() {
        return ctafevto;
    }

    public void setCtafevto(String ctafevto) {
        this.ctafevto = ctafevto;
    }

    /**
     * Integer getters return null for an unset field, and auto-unboxing such a result, for example
     * int v = getCtavalo(), throws NullPointerException.
     */
    public Integer getCtavalo() {
        return ctavalo;
    }

    public void setCtavalo(Integer ctavalo) {
        this.ctavalo = ctavalo;
    }

    public Integer getCtasalo() {
        return ctasalo;
    }

    public void setCtasalo(Integer ctasalo) {
        this.ctasalo = ctasalo;
    }

    public Integer getCtacance() {
        return ctacance;
    }

    public void setCtacance(Integer ctacance) {
        this.ctacance = ctacance;
    }

    public String getCtaform() {
        return ctaform;
    }

    public void setCtaform(String ctaform) {
        this.ctaform = ctaform;
    }

    public Integer getCtavende() {
        return ctavende;
    }

    public void setCtavende(Integer ctavende) {
        this.ctavende = ctavende;
    }
}
