/*
 * StubServer: a small working stand-in for the hosts the app fetches from, which cannot be reached
 * here: the podcast site www.eslpod.com (count and list pages, episode pages, mp3 files), the two
 * search engines www.bing.com and www.google.com (episode search) and the update server
 * https://updates.example (upgrade.xml and the APK). stubs/hosts maps these names to 127.0.0.1;
 * requests are told apart by their Host header. Every answer is computed from episodes.txt and
 * upgrade.properties beside this file, in the page shapes the app's parsers read.
 *
 * Run from the project root: java stubs/server/StubServer.java [keystore.p12]
 * (default target/stub-keystore.p12: PKCS12, password "changeit", certificate SAN dns:updates.example)
 */
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.zip.*;
import javax.net.ssl.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
  static final String SITE = "http://www.eslpod.com";
  static final String CAFE_LIST = "-39570";
  static final int FRAME = 417, FRAMES = 2560; // silent MPEG-1 Layer III frames: 1 067 520 bytes
  static final int PIECE = 65536;

  record Episode(int id, String title, List<String> tags, String text) {
    boolean cafe() { return title.startsWith("English Caf"); }
  }

  static volatile List<Episode> episodes = List.of(); // newest first
  static volatile Properties upgrade = new Properties();
  static final byte[] MP3 = new byte[FRAME * FRAMES];

  static {
    for (int i = 0; i < MP3.length; i += FRAME) {
      MP3[i] = (byte) 0xFF; MP3[i + 1] = (byte) 0xFB; MP3[i + 2] = (byte) 0x90; // 128 kbit/s, 44.1 kHz
    }
  }

  /** False if 127.0.0.1:80 is taken (a server already runs); else serves HTTP :80 and HTTPS :443. */
  public static boolean start(File dataDir, File keystore, char[] password) throws Exception {
    load(dataDir);
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(keystore)) { ks.load(in, password); }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(ks, password);
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(kmf.getKeyManagers(), null, null);
    HttpServer http;
    try {
      http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
    } catch (BindException e) {
      return false;
    }
    HttpsServer https;
    try {
      https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
    } catch (IOException e) {
      http.stop(0);
      throw e;
    }
    https.setHttpsConfigurator(new HttpsConfigurator(ssl));
    ExecutorService pool = Executors.newCachedThreadPool(r -> {
      Thread t = new Thread(r, "stub-server");
      t.setDaemon(true);
      return t;
    });
    for (HttpServer s : List.of(http, https)) {
      s.createContext("/", StubServer::handle);
      s.setExecutor(pool);
    }
    // Started from a daemon thread so that the servers' dispatcher threads are daemons as well.
    Thread starter = new Thread(() -> { http.start(); https.start(); });
    starter.setDaemon(true);
    starter.start();
    starter.join();
    return true;
  }

  public static void main(String[] args) throws Exception {
    File keystore = new File(args.length > 0 ? args[0] : "target/stub-keystore.p12");
    if (!start(new File("stubs/server"), keystore, "changeit".toCharArray())) {
      System.out.println("StubServer: 127.0.0.1:80 is taken, a server is already running");
      return;
    }
    System.out.println("StubServer: http://127.0.0.1:80 (www.eslpod.com, www.bing.com, www.google.com), "
        + "https://127.0.0.1:443 (updates.example)");
    new CountDownLatch(1).await(); // until killed
  }

  static void load(File dir) throws IOException {
    List<Episode> list = new ArrayList<>();
    for (String line : Files.readAllLines(new File(dir, "episodes.txt").toPath(), UTF_8)) {
      if (line.isBlank() || line.startsWith("#")) continue;
      String[] f = line.split("\\|", 4);
      List<String> tags = new ArrayList<>();
      for (String t : f[2].split(",")) if (!t.isBlank()) tags.add(t.trim());
      list.add(new Episode(Integer.parseInt(f[0].trim()), f[1].trim(), tags, f[3].trim()));
    }
    list.sort((a, b) -> Integer.compare(b.id(), a.id()));
    Properties p = new Properties();
    try (Reader r = new InputStreamReader(new FileInputStream(new File(dir, "upgrade.properties")), UTF_8)) {
      p.load(r);
    }
    episodes = List.copyOf(list);
    upgrade = p;
  }

  static void handle(HttpExchange ex) throws IOException {
    try {
      String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
      String path = ex.getRequestURI().getRawPath();
      Map<String, String> q = params(ex.getRequestURI().getRawQuery());
      Matcher mp3 = Pattern.compile("/media/ep(\\d+)\\.mp3").matcher(path);
      switch (host.toLowerCase(Locale.ROOT) + path) {
        case "www.eslpod.com/website/show_all.php" -> {
          List<Episode> list = new ArrayList<>(episodes);
          if (CAFE_LIST.equals(q.get("cat_id"))) list.removeIf(e -> !e.cafe());
          html(ex, 200, listPage(list, number(q.get("low_rec"))));
        }
        case "www.eslpod.com/website/show_podcast.php" -> {
          Episode e = find(number(q.get("issue_id")));
          if (e == null) notFound(ex); else html(ex, 200, episodePage(e));
        }
        case "www.bing.com/" -> html(ex, 200, "<html><head><title>Bing</title></head><body>"
            + "<form action=\"/search\"><input name=\"q\"></form></body></html>\n");
        case "www.bing.com/search", "www.google.com/custom" -> html(ex, 200, resultPage(q.get("q")));
        case "updates.example/upgrade.xml" -> send(ex, 200, "text/xml; charset=utf-8", upgradeXml());
        case "updates.example/download/app.apk" -> send(ex, 200, "application/vnd.android.package-archive", apk());
        default -> {
          if (host.equalsIgnoreCase("www.eslpod.com") && mp3.matches() && find(number(mp3.group(1))) != null) mp3(ex);
          else notFound(ex);
        }
      }
    } finally {
      ex.close();
    }
  }

  static Map<String, String> params(String rawQuery) {
    Map<String, String> map = new HashMap<>();
    if (rawQuery == null) return map;
    for (String pair : rawQuery.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) map.putIfAbsent(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
    }
    return map;
  }

  static String decode(String s) {
    try {
      return URLDecoder.decode(s, UTF_8);
    } catch (IllegalArgumentException e) {
      return s;
    }
  }

  static int number(String s) {
    try {
      return Integer.parseInt(s == null ? "0" : s.trim());
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  static Episode find(int id) {
    for (Episode e : episodes) if (e.id() == id) return e;
    return null;
  }

  /** Count line, then up to 20 entries from record low (negative = 0); past the end: no entry. */
  static String listPage(List<Episode> list, int low) {
    StringBuilder b = new StringBuilder("<html><head><title>ESL Podcast: All Podcasts</title></head><body>\n");
    b.append("<p><b> ").append(list.size()).append(" </b>&nbsp;Podcasts</p>\n<table class=\"podcast_list\">\n");
    int from = Math.max(low, 0);
    for (int i = from; i < list.size() && i < from + 20; i++) {
      Episode e = list.get(i);
      b.append("<tr><td><a href=\"show_podcast.php?issue_id=").append(e.id()).append("\" class=\"podcast_title\">")
          .append(e.title()).append("</a>\n <span class=\"pod_body\">").append(summary(e)).append("</span>\n")
          .append(mp3AndTags(e)).append("</td></tr>\n");
    }
    return b.append("</table></body></html>\n").toString();
  }

  static String episodePage(Episode e) {
    return "<html><head><TITLE>" + e.title() + "</TITLE></head><body>\n"
        + "<table class=\"podcast_table_home\"><tr><td>\n<span class=\"pod_body\">" + e.text() + "</span>\n"
        + mp3AndTags(e) + "</td></tr></table></body></html>\n";
  }

  static String mp3AndTags(Episode e) {
    StringBuilder b = new StringBuilder(" <a href=\"" + SITE + "/media/ep" + e.id() + ".mp3\">Download</a>\n <span>Tags: ");
    for (int i = 0; i < e.tags().size(); i++) {
      String t = e.tags().get(i);
      b.append(i > 0 ? ", " : "").append("<a href=\"show_tag.php?tag=").append(URLEncoder.encode(t, UTF_8))
          .append("\">").append(t).append("</a>");
    }
    return b.append("</span>\n").toString();
  }

  static String plain(String html) {
    return html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
  }

  /** The transcript's first sentence, without markup. */
  static String summary(Episode e) {
    String s = plain(e.text());
    Matcher m = Pattern.compile("^.*?[.?!](?=\\s|$)").matcher(s);
    return m.find() ? m.group() : s;
  }

  /** Links to the episodes whose title or transcript hold every query word (site:eslpod.com dropped). */
  static String resultPage(String query) {
    List<String> words = new ArrayList<>();
    for (String w : (query == null ? "" : query).toLowerCase(Locale.ROOT).split("\\s+")) {
      // Real search engines treat site: as a filter on the domain. Here only this exact token is
      // dropped, and any other site: or operator token is matched as plain text.
      if (!w.isEmpty() && !w.equals("site:eslpod.com")) words.add(w);
    }
    StringBuilder b = new StringBuilder("<html><head><title>Search results</title></head><body>\n<ol>\n");
    for (Episode e : episodes) {
      String text = (e.title() + " " + plain(e.text())).toLowerCase(Locale.ROOT);
      // Each word is matched as a substring of the title plus transcript, so a part of a longer
      // word also counts. An empty query lists nothing.
      if (!words.isEmpty() && words.stream().allMatch(text::contains)) {
        b.append("<li><a href=\"").append(SITE).append("/website/show_podcast.php?issue_id=").append(e.id())
            .append("\">").append(e.title()).append("</a></li>\n");
      }
    }
    return b.append("</ol></body></html>\n").toString();
  }

  static byte[] upgradeXml() {
    StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<upgrade>\n");
    Properties p = upgrade;
    for (String k : new TreeSet<>(p.stringPropertyNames())) {
      String v = p.getProperty(k).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
      b.append("  <").append(k).append('>').append(v).append("</").append(k).append(">\n");
    }
    return b.append("</upgrade>\n").toString().getBytes(UTF_8);
  }

  /** A small zip, not a signed APK: the app must refuse to install it. */
  static byte[] apk() throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
      zip.putNextEntry(new ZipEntry("README.txt"));
      zip.write(("Stand-in APK " + upgrade.getProperty("versionName") + "; not a signed APK.\n").getBytes(UTF_8));
      zip.closeEntry();
    }
    return bytes.toByteArray();
  }

  /** HEAD: 200 + Content-Length. GET with Range bytes=N-[M]: 206 + Content-Range. Pieces of 64 KiB. */
  static void mp3(HttpExchange ex) throws IOException {
    Headers h = ex.getResponseHeaders();
    h.set("Content-Type", "audio/mpeg");
    h.set("Accept-Ranges", "bytes");
    int total = MP3.length, from = 0, to = total - 1, code = 200;
    if ("HEAD".equals(ex.getRequestMethod())) {
      h.set("Content-Length", String.valueOf(total));
      ex.sendResponseHeaders(200, -1);
      return;
    }
    String range = ex.getRequestHeaders().getFirst("Range");
    // HTTP defines a suffix range such as bytes=-500 as the last 500 bytes. That form, or a list
    // of ranges, does not match this pattern, so the whole file is sent with 200.
    Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range.trim());
    if (m.matches()) {
      from = number(m.group(1));
      if (!m.group(2).isEmpty()) to = Math.min(to, number(m.group(2)));
      if (from >= total || from > to) {
        h.set("Content-Range", "bytes */" + total);
        ex.sendResponseHeaders(416, -1);
        return;
      }
      code = 206;
      h.set("Content-Range", "bytes " + from + "-" + to + "/" + total);
    }
    ex.sendResponseHeaders(code, to + 1 - from);
    OutputStream out = ex.getResponseBody();
    for (int p = from; p <= to; p += PIECE) {
      out.write(MP3, p, Math.min(PIECE, to + 1 - p));
      out.flush();
    }
  }

  static void html(HttpExchange ex, int code, String page) throws IOException {
    send(ex, code, "text/html; charset=utf-8", page.getBytes(UTF_8));
  }

  static void notFound(HttpExchange ex) throws IOException {
    send(ex, 404, "text/plain; charset=utf-8", "Not found\n".getBytes(UTF_8));
  }

  static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    if ("HEAD".equals(ex.getRequestMethod())) {
      ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
      ex.sendResponseHeaders(code, -1);
      return;
    }
    ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
    ex.getResponseBody().write(body);
  }
}
