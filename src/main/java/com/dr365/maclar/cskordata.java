/*
 * Holds one match prediction as plain string fields, each with a getter and setter; nothing is
 * parsed or checked, so date-like or numeric fields keep whatever text was stored and unset fields
 * stay null. The VIP predictions screen fills only some of these fields from its JSON response and
 * sorts entries into lists by the durum value.
 */
package com.dr365.maclar;

public class cskordata {


  private String id,ev,konuk,oran,tahmin,durum,ligf,lig,evl,konukl;
    private String tarih,saat,kpnid,iy,ms,hgoal,aogal,dk;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKpnid() {
        return kpnid;
    }

    public void setKpnid(String kpnid) {
        this.kpnid = kpnid;
    }

    public String getTarih() {
        return tarih;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public String getSaat() {
        return saat;
    }

    public void setSaat(String saat) {
        this.saat = saat;
    }

    public String getLigf() {
        return ligf;
    }

    public void setLigf(String ligf) {
        this.ligf = ligf;
    }

    public String getLig() {
        return lig;
    }

    public void setLig(String lig) {
        this.lig = lig;
    }

    public String getEvl() {
        return evl;
    }

    public void setEvl(String evl) {
        this.evl = evl;
    }

    public String getEv() {
        return ev;
    }

    public void setEv(String ev) {
        this.ev = ev;
    }

    public String getKonukl() {
        return konukl;
    }

    public void setKonukl(String konukl) {
        this.konukl = konukl;
    }

    public String getKonuk() {
        return konuk;
    }

    public void setKonuk(String konuk) {
        this.konuk = konuk;
    }

    /**
     * Filled from either the tahmin or the tahing JSON key, chosen by whether the device language
     * is Turkish.
     */
    public String getTahmin() {
        return tahmin;
    }

    public void setTahmin(String tahmin) {
        this.tahmin = tahmin;
    }

    public String getOran() {
        return oran;
    }

    public void setOran(String oran) {
        this.oran = oran;
    }

    /**
     * Compared exactly and case-sensitively against Won, Kazandı, Lose and Kaybetti to decide
     * whether a prediction counts as settled.
     */
    public String getDurum() {
        return durum;
    }

    public void setDurum(String durum) {
        this.durum = durum;
    }

    public String getIy() {
        return iy;
    }

    /**
     * The VIP screen stores the JSON key snc here, not a key named iy.
     */
    public void setIy(String iy) {
        this.iy = iy;
    }

    public String getMs() {
        return ms;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }

    public String getHgoal() {
        return hgoal;
    }

    public void setHgoal(String hgoal) {
        this.hgoal = hgoal;
    }

    public String getAogal() {
        return aogal;
    }

    public void setAogal(String aogal) {
        this.aogal = aogal;
    }

    public String getDk() {
        return dk;
    }

    public void setDk(String dk) {
        this.dk = dk;
    }
}
