/*
 * Represents one producto record with an Integer code, a String, a Double value and three more
 * Integer fields, plus getters and setters. It is Serializable for object streams.
 */
package app.talnotro.comercial.entidades;

import java.io.Serializable;

public class producto implements Serializable {

    private Integer prodcod;
    private String prodes;
    private Double prodcnet;
    private Integer propdes;
    private Integer prodstock;
    private Integer prodimpo;

    /**
     * prodcnet comes in as Integer but is kept as Double, because the cast unboxes and widens it;
     * for example, 1500 becomes 1500.0. A null prodcnet throws NullPointerException at that cast.
     */
    public producto(Integer prodcod, String prodes, Integer prodcnet, Integer propdes, Integer prodstock, Integer prodimpo) {
        this.prodcod = prodcod;
        this.prodes = prodes;
        this.prodcnet = (double)prodcnet;
        this.propdes = propdes;
        this.prodstock = prodstock;
        this.prodimpo = prodimpo;
    }

    public producto() {
    }

    public Integer getProdcod() {
        return prodcod;
    }

    public void setProdcod(Integer prodcod) {
        this.prodcod = prodcod;
    }

    public String getProdes() {
        return prodes;
    }

    public void setProdes(String prodes) {
        this.prodes = prodes;
    }

    public Double getProdcnet() {
        return  prodcnet;
    }

    /**
     * The cast unboxes and reboxes the value, so a null argument throws instead of clearing the
     * field.
     */
    public void setProdcnet(Double prodcnet) {
        this.prodcnet = (double)prodcnet;
    }

    public Integer getPropdes() {
        return propdes;
    }

    public void setPropdes(Integer propdes) {
        this.propdes = propdes;
    }

    public Integer getProdstock() {
        return prodstock;
    }

    public void setProdstock(Integer prodstock) {
        this.prodstock = prodstock;
    }

    public Integer getProdimpo() {
        return prodimpo;
    }

    public void setProdimpo(Integer prodimpo) {
        this.prodimpo = prodimpo;
    }
}
