/*
 * Holds one coupon row for kupon_genel_adapter, with a getter and setter per string field and no
 * checks of its own.
 */
package com.dr365.maclar;

public class kupon_genel_dataclass {
    /**
     * Sent as the id to maclar.php and as kid in the purchase request.
     */
    private String id;
    private String macs;
    private String tarih;
    private String saat;
    private String toran;
    /**
     * Compared with "Won"/"Kazandı", "Lose"/"Kaybetti" and "Bekliyor"; only an exact "Bekliyor"
     * makes the coupon require payment.
     */
    private String durum;
    /**
     * Must hold an integer string, because the purchase step parses it with Integer.parseInt.
     */
    private String coin;
    private String acik;
    private String gvn;
    /**
     * An empty value hides the system label; it must not be null, since the adapter calls isEmpty
     * on it.
     */
    private String sys;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMacs() {
        return macs;
    }

    public void setMacs(String macs) {
        this.macs = macs;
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

    public String getToran() {
        return toran;
    }

    public void setToran(String toran) {
        this.toran = toran;
    }

    public String getDurum() {
        return durum;
    }

    public void setDurum(String durum) {
        this.durum = durum;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getAcik() {
        return acik;
    }

    public void setAcik(String acik) {
        this.acik = acik;
    }

    public String getGvn() {
        return gvn;
    }

    public void setGvn(String gvn) {
        this.gvn = gvn;
    }

    public String getSys() {
        return sys;
    }

    public void setSys(String sys) {
        this.sys = sys;
    }
}
