/*
 * Holds one cancela record as sixteen boxed fields, each with a getter and setter. It is built
 * either in one step by the full constructor or empty by the no-arg one and then filled through
 * setters. No method checks or converts a value, and being Serializable, an instance can be
 * written to an object stream whole.
 */
package app.talnotro.comercial.entidades;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a field makes previously serialized copies fail to read back.
 */
public class cancela implements Serializable{

    /**
     * Every field is a boxed type, so a field never assigned is null rather than 0, and unboxing
     * such a getter result throws a NullPointerException.
     */
    private Integer caj_id;
    private Integer caj_ven;
    private String caj_doc;
    private Integer caj_nro;
    private String caj_rut;

    private Integer caj_suc;
    private Integer caj_tdo;
    private String caj_fpa;
    private String caj_vct;
    private Integer caj_ndo;
    private Integer caj_ban;
    private String caj_rban;
    private Integer caj_mon;
    private Integer caj_pago;
    private String caj_estd;
    private String caj_raz;

    /**
     * Arguments are assigned in the same order as the fields are declared. Since many neighbours
     * share a type, two swapped Integer or String arguments still compile and land in the wrong
     * fields.
     */
    public cancela(Integer caj_id, Integer caj_ven, String caj_doc, Integer caj_nro, String caj_rut, Integer caj_suc, Integer caj_tdo, String caj_fpa, String caj_vct, Integer caj_ndo, Integer caj_ban, String caj_rban, Integer caj_mon, Integer caj_pago, String caj_estd, String caj_raz) {
        this.caj_id = caj_id;
        this.caj_ven = caj_ven;
        this.caj_doc = caj_doc;
        this.caj_nro = caj_nro;
        this.caj_rut = caj_rut;
        this.caj_suc = caj_suc;
        this.caj_tdo = caj_tdo;
        this.caj_fpa = caj_fpa;
        this.caj_vct = caj_vct;
        this.caj_ndo = caj_ndo;
        this.caj_ban = caj_ban;
        this.caj_rban = caj_rban;
        this.caj_mon = caj_mon;
        this.caj_pago = caj_pago;
        this.caj_estd = caj_estd;
        this.caj_raz = caj_raz;
    }

    /**
     * Leaves all sixteen fields null until the setters fill them.
     */
    public cancela() {
    }

    /**
     * Each accessor returns or stores the value as given, so null and negative numbers pass
     * through untouched.
     */
    public Integer getCaj_id() {
        return caj_id;
    }

    public void setCaj_id(Integer caj_id) {
        this.caj_id = caj_id;
    }

    public Integer getCaj_ven() {
        return caj_ven;
    }

    public void setCaj_ven(Integer caj_ven) {
        this.caj_ven = caj_ven;
    }

    public String getCaj_doc() {
        return caj_doc;
    }

    public void setCaj_doc(String caj_doc) {
        this.caj_doc = caj_doc;
    }

    public Integer getCaj_nro() {
        return caj_nro;
    }

    public void setCaj_nro(Integer caj_nro) {
        this.caj_nro = caj_nro;
    }

    public String getCaj_rut() {
        return caj_rut;
    }

    public void setCaj_rut(String caj_rut) {
        this.caj_rut = caj_rut;
    }

    public Integer getCaj_suc() {
        return caj_suc;
    }

    public void setCaj_suc(Integer caj_suc) {
        this.caj_suc = caj_suc;
    }

    public Integer getCaj_tdo() {
        return caj_tdo;
    }

    public void setCaj_tdo(Integer caj_tdo) {
        this.caj_tdo = caj_tdo;
    }

    public String getCaj_fpa() {
        return caj_fpa;
    }

    public void setCaj_fpa(String caj_fpa) {
        this.caj_fpa = caj_fpa;
    }

    public String getCaj_vct() {
        return caj_vct;
    }

    public void setCaj_vct(String caj_vct) {
        this.caj_vct = caj_vct;
    }

    public Integer getCaj_ndo() {
        return caj_ndo;
    }

    public void setCaj_ndo(Integer caj_ndo) {
        this.caj_ndo = caj_ndo;
    }

    public Integer getCaj_ban() {
        return caj_ban;
    }

    public void setCaj_ban(Integer caj_ban) {
        this.caj_ban = caj_ban;
    }

    public String getCaj_rban() {
        return caj_rban;
    }

    public void setCaj_rban(String caj_rban) {
        this.caj_rban = caj_rban;
    }

    public Integer getCaj_mon() {
        return caj_mon;
    }

    public void setCaj_mon(Integer caj_mon) {
        this.caj_mon = caj_mon;
    }

    public Integer getCaj_pago() {
        return caj_pago;
    }

    public void setCaj_pago(Integer caj_pago) {
        this.caj_pago = caj_pago;
    }

    public String getCaj_estd() {
        return caj_estd;
    }

    public void setCaj_estd(String caj_estd) {
        this.caj_estd = caj_estd;
    }

    public String getCaj_raz() {
        return caj_raz;
    }

    public void setCaj_raz(String caj_raz) {
        this.caj_raz = caj_raz;
    }
}
