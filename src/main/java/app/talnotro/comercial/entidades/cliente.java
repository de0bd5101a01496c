/*
 * Carries one cliente record of fourteen boxed fields, seven Integer and seven String, each with a
 * plain getter and setter. An instance is made empty and filled by setters, or filled at once by
 * the full constructor, and being Serializable, it can go through an object stream whole.
 */
package app.talnotro.comercial.entidades;

import java.io.Serializable;

public class cliente implements Serializable {

    /**
     * Unset fields are null, not 0 or empty, so code that unboxes clieid or the other Integer
     * values must handle a record built with the no-arg constructor.
     */
    private Integer clieid;
    private String  clirut;
    private Integer clisuc;
    private String cliraz;
    private String clidir;
    private Integer clivende;
    private String clifon1;
    private String clienc;
    private Integer cliasig;
    private Integer cliusad;
    private String cliaten;
    private Integer clifor;
    /**
     * clideu is declared String while its neighbours clifor and clilugar are Integer, so it is
     * stored and returned as text.
     */
    private String clideu;
    private Integer clilugar;

    /**
     * Fields start as null, and the setters fill them one by one.
     */
    public cliente() {
    }

    /**
     * Parameters follow the field order exactly. Swapping two adjacent String or Integer arguments
     * still compiles and silently mixes fields.
     */
    public cliente(Integer clieid, String clirut, Integer clisuc, String cliraz, String clidir, Integer clivende, String clifon1, String clienc, Integer cliasig, Integer cliusad, String cliaten, Integer clifor, String clideu, Integer clilugar) {
        this.clieid = clieid;
        this.clirut = clirut;
        this.clisuc = clisuc;
        this.cliraz = cliraz;
        this.clidir = clidir;
        this.clivende = clivende;
        this.clifon1 = clifon1;
        this.clienc = clienc;
        this.cliasig = cliasig;
        this.cliusad = cliusad;
        this.cliaten = cliaten;
        this.clifor = clifor;
        this.clideu = clideu;
        this.clilugar = clilugar;
    }

    /**
     * Accessors neither copy nor validate, so null and any string pass straight through.
     */
    public Integer getClieid() {
        return clieid;
    }

    public void setClieid(Integer clieid) {
        this.clieid = clieid;
    }

    public String getClirut() {
        return clirut;
    }

    public void setClirut(String clirut) {
        this.clirut = clirut;
    }

    public Integer getClisuc() {
        return clisuc;
    }

    public void setClisuc(Integer clisuc) {
        this.clisuc = clisuc;
    }

    public String getCliraz() {
        return cliraz;
    }

    public void setCliraz(String cliraz) {
        this.cliraz = cliraz;
    }

    public String getClidir() {
        return clidir;
    }

    public void setClidir(String clidir) {
        this.clidir = clidir;
    }

    public Integer getClivende() {
        return clivende;
    }

    public void setClivende(Integer clivende) {
        this.clivende = clivende;
    }

    public String getClifon1() {
        return clifon1;
    }

    public void setClifon1(String clifon1) {
        this.clifon1 = clifon1;
    }

    public String getClienc() {
        return clienc;
    }

    public void setClienc(String clienc) {
        this.clienc = clienc;
    }

    public Integer getCliasig() {
        return cliasig;
    }

    public void setCliasig(Integer cliasig) {
        this.cliasig = cliasig;
    }

    public Integer getCliusad() {
        return cliusad;
    }

    public void setCliusad(Integer cliusad) {
        this.cliusad = cliusad;
    }

    public String getCliaten() {
        return cliaten;
    }

    public void setCliaten(String cliaten) {
        this.cliaten = cliaten;
    }

    public Integer getClifor() {
        return clifor;
    }

    public void setClifor(Integer clifor) {
        this.clifor = clifor;
    }

    public String getClideu() {
        return clideu;
    }

    public void setClideu(String clideu) {
        this.clideu = clideu;
    }

    public Integer getClilugar() {
        return clilugar;
    }

    public void setClilugar(Integer clilugar) {
        this.clilugar = clilugar;
    }
}
