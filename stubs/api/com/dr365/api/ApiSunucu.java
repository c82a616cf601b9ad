// Stand-in for the app's web API server, which can't be had here: a small HTTP server on the
// port of R.string.api, serving the endpoints the app calls from stubs/api/veri.json.
// Times in the data are UTC and are given back in the posted tz; accounts live in memory.
package com.dr365.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

public class ApiSunucu {
    private final HttpServer server;
    private final JSONObject veri;
    private final Map<String, Integer> krediler = new HashMap<>();
    private final Map<String, Boolean> aboneler = new HashMap<>();

    /** Starts the server on the port of the app's api URL. */
    public static ApiSunucu baslat(String api) throws IOException, JSONException {
        return new ApiSunucu(URI.create(api).getPort());
    }

    private ApiSunucu(int port) throws IOException, JSONException {
        veri = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/api/veri.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::cevapla);
        server.start();
    }

    public void durdur() {
        server.stop(0);
    }

    /** Gives (or, with a negative amount, takes) credits: for a test's own call only. */
    public synchronized void krediVer(String uid, int miktar) {
        krediler.put(uid, kredi(uid) + miktar);
    }

    /** Subscribes the user: for a test's own call only. */
    public synchronized void aboneYap(String uid) {
        aboneler.put(uid, true);
    }

    public synchronized int kredi(String uid) {
        return krediler.getOrDefault(uid, 0);
    }

    private synchronized void cevapla(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject cevap = new JSONObject();
        int kod = 200;
        try {
            String yol = ex.getRequestURI().getPath().substring(1);
            if (yol.equals("hesap.php") || yol.equals("ucoin.php")) {
                JSONObject istek = new JSONObject(body);
                String uid = istek.getString("id");
                if (yol.equals("ucoin.php")) {
                    int coin = Integer.parseInt(istek.getString("coin"));
                    if (istek.getString("tip").equals("eksi") && kredi(uid) >= coin) {
                        krediVer(uid, -coin);
                        cevap.put("status", "success");
                    } else {
                        cevap.put("status", "insufficient credits");
                    }
                } else {
                    boolean tr = istek.optString("dlang").equals("tr");
                    cevap.put("status", "success");
                    cevap.put("coin", String.valueOf(kredi(uid)));
                    cevap.put("premium", aboneler.containsKey(uid) ? (tr ? "Aktif" : "Active") : (tr ? "Pasif" : "Passive"));
                }
            } else {
                Map<String, String> form = new HashMap<>();
                for (String p : body.split("&")) {
                    String[] kv = p.split("=", 2);
                    if (kv.length == 2) form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
                ZoneId tz = ZoneId.of(form.getOrDefault("tz", "UTC"));
                switch (yol) {
                    case "ucretsiz.php":
                        cevap.put("maclar", saatle(veri.getJSONArray("ucretsiz"), tz));
                        break;
                    case "fmaclar.php":
                        cevap.put("maclar", saatle(veri.getJSONArray("vip"), tz));
                        break;
                    case "kuponlar.php":
                        JSONArray kuponlar = saatle(veri.getJSONArray("kuponlar"), tz);
                        // a coupon's matches are paid content: only maclar.php gives them
                        for (int i = 0; i < kuponlar.length(); i++) kuponlar.getJSONObject(i).remove("maclar");
                        cevap.put("kuponlar", kuponlar);
                        break;
                    case "maclar.php":
                        JSONArray hepsi = veri.getJSONArray("kuponlar");
                        for (int i = 0; i < hepsi.length(); i++) {
                            if (hepsi.getJSONObject(i).getString("id").equals(form.get("id"))) {
                                cevap.put("maclar", saatle(hepsi.getJSONObject(i).getJSONArray("maclar"), tz));
                            }
                        }
                        break;
                    case "kampanyalar.php":
                        cevap.put("kampanyalar", veri.getJSONArray("kampanyalar"));
                        break;
                    default:
                        kod = 404;
                }
            }
        } catch (Exception e) {
            kod = 400;
        }
        byte[] out = cevap.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(kod, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A copy of the rows with their UTC tarih and saat moved into tz. */
    private static JSONArray saatle(JSONArray rows, ZoneId tz) throws JSONException {
        JSONArray copy = new JSONArray(rows.toString());
        for (int i = 0; i < copy.length(); i++) {
            JSONObject row = copy.getJSONObject(i);
            ZonedDateTime t = LocalDateTime.parse(row.getString("tarih") + "T" + row.getString("saat"))
                    .atZone(ZoneOffset.UTC).withZoneSameInstant(tz);
            row.put("tarih", t.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
            row.put("saat", t.format(DateTimeFormatter.ofPattern("HH:mm")));
        }
        return copy;
    }
}
