/*
 * Holds one ventas1 record of thirteen boxed fields with getters and setters, and it is
 * Serializable so it can go through an object stream. It is built in one call by the full
 * constructor or empty by the no-arg one and then filled by setters. Only the setter for ven1neto
 * does more than assign.
 */
package app.talnotro.comercial.entidades;

import java.io.Serializable;

public class ventas1 implements Serializable {

    private Integer ven1nro;
    private String ven1rut;
    private Integer ven1suc;
    private String ven1rrr;
    private String ven1fee;
    private String ven1hor;
    /**
     * ven1neto is the single Double, while the other six numeric fields are Integer and hold whole
     * numbers only.
     */
    private Double ven1neto;
    private Integer ven1totimp;
    private Integer ven1imp;
    private Integer ven1timp;
    private Integer ven1total;
    private String ven1estd;
    private String ven1raz;

    /**
     * Arguments are stored in field order without conversion, so ven1neto may be null here even
     * though its setter rejects null.
     */
    public ventas1(Integer ven1nro, String ven1rut, Integer ven1suc, String ven1rrr, String ven1fee, String ven1hor, Double ven1neto, Integer ven1totimp, Integer ven1imp, Integer ven1timp, Integer ven1total, String ven1estd, String ven1raz) {
        this.ven1nro = ven1nro;
        this.ven1rut = ven1rut;
        this.ven1suc = ven1suc;
        this.ven1rrr = ven1rrr;
        this.ven1fee = ven1fee;
        this.ven1hor = ven1hor;
        this.ven1neto = ven1neto;
        this.ven1totimp = ven1totimp;
        this.ven1imp = ven1imp;
        this.ven1timp = ven1timp;
        this.ven1total = ven1total;
        this.ven1estd = ven1estd;
        this.ven1raz = ven1raz;
    }

    /**
     * Leaves every field null until set.
     */
    public ventas1() {
    }

    public Integer getVen1nro() {
        return ven1nro;
    }

    public void setVen1nro(Integer ven1nro) {
        this.ven1nro = ven1nro;
    }

    public String getVen1rut() {
        return ven1rut;
    }

    public void setVen1rut(String ven1rut) {
        this.ven1rut = ven1rut;
    }

    public Integer getVen1suc() {
        return ven1suc;
    }

    public void setVen1suc(Integer ven1suc) {
        this.ven1suc = ven1suc;
    }

    public String getVen1rrr() {
        return ven1rrr;
    }

    public void setVen1rrr(String ven1rrr) {
        this.ven1rrr = ven1rrr;
    }

    public String getVen1fee() {
        return ven1fee;
    }

    public void setVen1fee(String ven1fee) {
        this.ven1fee = ven1fee;
    }

    public String getVen1hor() {
        return ven1hor;
    }

    public void setVen1hor(String ven1hor) {
        this.ven1hor = ven1hor;
    }

    public Double getVen1neto() {
        return ven1neto;
    }

    public void setVen1neto(Double ven1neto) {
        // Casting to double unboxes the argument and autoboxing stores a new Double, so null
        // throws NullPointerException, and 12.5 is stored as 12.5.
        this.ven1neto = (double)ven1neto;
    }

    public Integer getVen1totimp() {
        return ven1totimp;
    }

    /**
     * ven1totimp, ven1imp and ven1timp are separate Integer fields, so setting one never updates
     * the others or ven1total.
     */
    public void setVen1totimp(Integer ven1totimp) {
        this.ven1totimp = ven1totimp;
    }

    public Integer getVen1imp() {
        return ven1imp;
    }

    public void setVen1imp(Integer ven1imp) {
        this.ven1imp = ven1imp;
    }

    public Integer getVen1timp() {
        return ven1timp;
    }

    public void setVen1timp(Integer ven1timp) {
        this.ven1timp = ven1timp;
    }

    public Integer getVen1total() {
        return ven1total;
    }

    public void setVen1total(Integer ven1total) {
        this.ven1total = ven1total;
    }

    public String getVen1estd() {
        return ven1estd;
    }

    public void setVen1estd(String ven1estd) {
        this.ven1estd = ven1estd;
    }

    public String getVen1raz() {
        return ven1raz;
    }

    public void setVen1raz(String ven1raz) {
        this.ven1raz = ven1raz;
    }
}
