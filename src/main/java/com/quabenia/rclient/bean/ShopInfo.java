/*
 * Holds one shop of the shop list as strings stored unchecked. Name, tel, address and logo have
 * getters for display; regID, nodeID, country and zip are only set.
 */
package com.quabenia.rclient.bean;

/**
 * A shop (merchant) of the shop list; logo is a full image address.
 */
public class ShopInfo {
    private String regID, nodeID, name, tel, country, address, logo, zip;

    public void setRegID(String regID) {
        this.regID = regID;
    }

    public void setNodeID(String nodeID) {
        this.nodeID = nodeID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returned as given; unlike SensitiveInfo icon paths it is not joined to Account.imagePath.
     */
    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
