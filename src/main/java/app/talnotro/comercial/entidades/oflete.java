/*
 * Keeps one oflete record of one Integer, of_nro, and ten String fields, each with a getter and
 * setter that neither check nor convert. It is created empty and filled by setters or filled at
 * once by the full constructor, and as Serializable, it can be written to an object stream.
 */
package app.talnotro.comercial.entidades;

import java.io.Serializable;

public class oflete implements Serializable {
    /**
     * of_nro is the only numeric field and is null until set, so unboxing it early throws.
     */
    private Integer of_nro;
    private String of_teta;
    private String of_clien;
    private String of_razon;
    private String of_rutrec;
    private String of_nomrec;
    private String of_obsrec;
    /**
     * of_fereci and of_horeci are held as separate Strings, and nothing here joins or parses them.
     */
    private String of_fereci;
    private String of_horeci;
    private String of_sync;
    private String of_estd;

    public oflete() {
    }

    /**
     * Ten String parameters in a row follow the field order, so swapping any two still compiles
     * and stores the values in the wrong fields.
     */
    public oflete(Integer of_nro, String of_teta, String of_clien, String of_razon, String of_rutrec, String of_nomrec, String of_obsrec, String of_fereci, String of_horeci, String of_sync, String of_estd) {
        this.of_nro = of_nro;
        this.of_teta = of_teta;
        this.of_clien = of_clien;
        this.of_razon = of_razon;
        this.of_rutrec = of_rutrec;
        this.of_nomrec = of_nomrec;
        this.of_obsrec = of_obsrec;
        this.of_fereci = of_fereci;
        this.of_horeci = of_horeci;
        this.of_sync = of_sync;
        this.of_estd = of_estd;
    }

    public Integer getOf_nro() {
        return of_nro;
    }

    public void setOf_nro(Integer of_nro) {
        this.of_nro = of_nro;
    }

    public String getOf_teta() {
        return of_teta;
    }

    public void setOf_teta(String of_teta) {
        this.of_teta = of_teta;
    }

    public String getOf_clien() {
        return of_clien;
    }

    public void setOf_clien(String of_clien) {
        this.of_clien = of_clien;
    }

    public String getOf_razon() {
        return of_razon;
    }

    public String getOf_rutrec() {
        return of_rutrec;
    }

    public void setOf_rutrec(String of_rutrec) {
        this.of_rutrec = of_rutrec;
    }

    public String getOf_nomrec() {
        return of_nomrec;
    }

    public void setOf_nomrec(String of_nomrec) {
        this.of_nomrec = of_nomrec;
    }

    public String getOf_obsrec() {
        return of_obsrec;
    }

    public void setOf_obsrec(String of_obsrec) {
        this.of_obsrec = of_obsrec;
    }

    /**
     * Setter for of_razon, placed apart from its getter above; both act on the same field.
     */
    public void setOf_razon(String of_razon) {
        this.of_razon = of_razon;
    }

    public String getOf_fereci() {
        return of_fereci;
    }

    public void setOf_fereci(String of_fereci) {
        this.of_fereci = of_fereci;
    }

    public String getOf_horeci() {
        return of_horeci;
    }

    public void setOf_horeci(String of_horeci) {
        this.of_horeci = of_horeci;
    }

    public String getOf_sync() {
        return of_sync;
    }

    public void setOf_sync(String of_sync) {
        this.of_sync = of_sync;
    }

    public String getOf_estd() {
        return of_estd;
    }

    public void setOf_estd(String of_estd) {
        this.of_estd = of_estd;
    }
}
