/*
 * Holds one empresa record of eight boxed fields with getters and setters. Because the full
 * constructor is private, outside code can only create an instance empty through the public no-arg
 * constructor and then fill it with setters.
 */
package app.talnotro.comercial.entidades;

import java.io.Serializable;

public class empresa implements Serializable {

    /**
     * All eight fields start null, and the Integer ones throw on unboxing until they are set.
     */
    private Integer venemp;
    private Integer vencam;
    private String vennomc;
    private String venesty;
    /**
     * venfesyn and venhosyn are kept as Strings, so keeping any particular format is up to the
     * caller.
     */
    private String venfesyn;
    private String venhosyn;
    private String venentra;
    private Integer venpago;

    /**
     * Private, so only code inside this class can set all eight fields at once.
     */
    private empresa(Integer venemp, Integer vencam, String vennomc, String venesty, String venfesyn, String venhosyn, String venentra, Integer venpago) {
        this.venemp = venemp;
        this.vencam = vencam;
        this.vennomc = vennomc;
        this.venesty = venesty;
        this.venfesyn = venfesyn;
        this.venhosyn = venhosyn;
        this.venentra = venentra;
        this.venpago = venpago;
    }

    public empresa() {
    }

    public Integer getVenemp() {
        return venemp;
    }

    public void setVenemp(Integer venemp) {
        this.venemp = venemp;
    }

    public Integer getVencam() {
        return vencam;
    }

    public void setVencam(Integer vencam) {
        this.vencam = vencam;
    }

    public String getVennomc() {
        return vennomc;
    }

    public void setVennomc(String vennomc) {
        this.vennomc = vennomc;
    }

    public String getVenesty() {
        return venesty;
    }

    public void setVenesty(String venesty) {
        this.venesty = venesty;
    }

    public String getVenfesyn() {
        return venfesyn;
    }

    public void setVenfesyn(String venfesyn) {
        this.venfesyn = venfesyn;
    }

    public String getVenhosyn() {
        return venhosyn;
    }

    public void setVenhosyn(String venhosyn) {
        this.venhosyn = venhosyn;
    }

    public String getVenentra() {
        return venentra;
    }

    public void setVenentra(String venentra) {
        this.venentra = venentra;
    }

    public Integer getVenpago() {
        return venpago;
    }

    public void setVenpago(Integer venpago) {
        this.venpago = venpago;
    }
}
