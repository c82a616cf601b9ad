/*
 * Holds one campaign's title, description and end date as strings, set only through the
 * three-argument constructor and read through getters.
 */
package com.dr365.kampanyalar;

public class kampanya_data_class {
public kampanya_data_class(String baslik, String aciklama, String tarih){
this.baslik = baslik;
this.aciklama = aciklama;
this.tarih = tarih;
}

private String baslik;
    private String aciklama;
    private String tarih;

    /**
     * Leaves all three fields null, and with no setters they stay null.
     */
    public kampanya_data_class() {

    }

    public String getbaslik() {
        return baslik;
    }
    public String getaciklama() {
        return aciklama;
    }
    public String getTarih() {
        return tarih;
    }




}
