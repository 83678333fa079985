/*
 * Mutable holder for one purchase's order, product and role details, all stored as strings and
 * passed to the IStatistics payment calls. Only the product id, name and price can be read back.
 * The other fields have setters alone, so code outside the class cannot read them.
 */
package com.galmeren.general.model;

/**
 * 支付信息
 */
public class JYPayParam {
    /**
     * Nothing here validates a field, and a field that is never set stays null.
     */
    private String access_token;
    private String cp_order_sn;
    private String product_id;
    private String product_name;
    private String product_desc;
    /**
     * Stored as a String, so setting it does no numeric parsing or range check.
     */
    private String product_price;
    private String role_id;
    private String role_name;
    private String role_level;
    private String role_server_id;
    private String role_server_name;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setCp_order_sn(String cp_order_sn) {
        this.cp_order_sn = cp_order_sn;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public String getProduct_price() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public void setRole_server_id(String role_server_id) {
        this.role_server_id = role_server_id;
    }

    public void setRole_server_name(String role_server_name) {
        this.role_server_name = role_server_name;
    }
}
