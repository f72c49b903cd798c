/*
 * Keeps its state in files under folder and in maps guarded by the object lock. start binds the
 * HTTP server and the notification listener on one daemon pool. handle sends plain paths to file
 * replies, either whole or ranged with send, and sends cmd queries to command, which reads and
 * changes that state. stop closes both servers and waits for the pool, so the ports can be bound
 * again. Tests inject faults through cuts, readOnly, refused, capacity, card and the push and
 * hangUp helpers.
 */
package com.zenlavik.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * Stand-in for the Wi-Fi action camera device, which the app drives but which is not part of it.
 * It speaks what camera.CameraControl sends and parses: HTTP on port 80 (commands as
 * "/?custom=1&cmd=N[&par=i|&str=s]", file info, thumbnails, whole and Range downloads of the
 * files under "/DCIM/") and the notification socket on port 3333, both on the loopback address it
 * is given. Its files are those under folder/MOVIE and folder/PHOTO; every reply is computed from
 * its state. Tests read and change that state through the public members.
 */
public class CameraStandIn {
    /** Bytes a movie takes per recorded second, and the room one photo is counted for. */
    public static final int MOVIE_RATE = 4096, PHOTO_ROOM = 4096;
    private static final int[][] VIDEO_SIZES = {{1920, 1080}, {1280, 720}, {848, 480}, {640, 480}};
    /** Table settings: command code, default index, highest index. */
    private static final int[][] TABLE = {{1002, 0, 7}, {2002, 0, 3}, {2003, 0, 3}, {2004, 0, 1}, {2005, 6, 12},
        {2006, 0, 1}, {2007, 1, 1}, {2008, 0, 1}, {2010, 0, 4}, {2011, 0, 3}, {2012, 0, 1}, {3007, 0, 3},
        {3008, 0, 9}, {3009, 0, 1}};
    /** Settings given as text (str=): bitrates, Wi-Fi name and password, date, time. */
    private static final List<Integer> TEXTS = Arrays.asList(2013, 2014, 3003, 3004, 3005, 3006);

    public final File folder;
    private final String ip;
    private final TreeMap<Integer, Integer> settings = new TreeMap<>();
    private final Map<Integer, String> texts = new HashMap<>();
    /** Names of files the camera refuses to delete. */
    public final HashSet<String> readOnly = new HashSet<>();
    /** Setting codes the camera refuses to change (Status -21), as a model lacking that feature. */
    public final HashSet<Integer> refused = new HashSet<>();
    /**
     * While above 0, each whole-file download goes out with no length and breaks off halfway, as
     * over a link that drops; each counts it down by one.
     */
    public volatile int cuts = 0;
    public volatile long capacity = 64L << 20;
    public volatile int battery = 0, card = 1, mode = 1, heartbeats = 0;
    public volatile String firmware = "STANDIN-1.0";
    private volatile long recordStart = -1;
    private int fileCount = 0;
    private HttpServer http;
    private ServerSocket notify;
    private ExecutorService pool;
    private final List<Socket> clients = new ArrayList<>();

    public CameraStandIn(String ip, File folder) {
        this.ip = ip;
        this.folder = folder;
        reset();
    }

    public void start() throws IOException {
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; });
        http = HttpServer.create(new InetSocketAddress(ip, 80), 16);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        notify = new ServerSocket();
        notify.setReuseAddress(true);
        notify.bind(new InetSocketAddress(ip, 3333));
        pool.execute(() -> {
            while (!notify.isClosed()) {
                try {
                    Socket s = notify.accept();
                    synchronized (clients) { clients.add(s); }
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    public void stop() {
        http.stop(0);
        try { notify.close(); } catch (IOException e) { }
        synchronized (clients) {
            for (Socket s : clients) try { s.close(); } catch (IOException e) { }
            clients.clear();
        }
        pool.shutdownNow();
        // The port is free only once the accepting thread has left accept.
        try { pool.awaitTermination(5, TimeUnit.SECONDS); } catch (InterruptedException e) { }
    }

    /** Sends a 3020 notification block for each given status, all in one write, to every connected app. */
    public void push(int... statuses) {
        StringBuilder blocks = new StringBuilder();
        for (int status : statuses)
            blocks.append(NOTIFY_START).append("<Status>").append(status).append("</Status></Function>");
        toApps(blocks.toString().getBytes(), false);
    }

    /** Sends the start of a notification block, then closes the notification connections. */
    public void hangUp() {
        toApps(NOTIFY_START.getBytes(), true);
    }

    private static final String NOTIFY_START = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><Function><Cmd>3020</Cmd>";

    private void toApps(byte[] data, boolean close) {
        synchronized (clients) {
            for (Socket s : new ArrayList<>(clients)) {
                try {
                    s.getOutputStream().write(data);
                    s.getOutputStream().flush();
                    if (close) s.close();
                } catch (IOException e) {
                    clients.remove(s);
                }
            }
            if (close) clients.clear();
        }
    }

    public synchronized int setting(int code) { return settings.get(code); }

    public synchronized void setSetting(int code, int index) { settings.put(code, index); }

    public synchronized String text(int code) { return texts.get(code); }

    public boolean isRecording() { return recordStart >= 0; }

    public synchronized int connections() { return clients.size(); }

    public long freeSpace() {
        long used = 0;
        for (File f : files()) used += f.length();
        return Math.max(0, capacity - used);
    }

    /** The camera's files, movies then photos, each sorted by name. */
    public List<File> files() {
        List<File> all = new ArrayList<>();
        for (String dir : new String[] {"MOVIE", "PHOTO"}) {
            File[] list = new File(folder, dir).listFiles();
            if (list == null) continue;
            Arrays.sort(list);
            all.addAll(Arrays.asList(list));
        }
        return all;
    }

    /** A small JPEG whose pixels are sampled from the given bytes. */
    public static byte[] jpeg(byte[] src, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < w * h; i++) {
            int b = src.length == 0 ? 0 : src[(int) ((long) i * src.length / (w * h))] & 0xff;
            img.setRGB(i % w, i / w, (b << 16) | ((255 - b) << 8) | (b * 7 & 0xff));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    private synchronized void reset() {
        settings.clear();
        for (int[] t : TABLE) settings.put(t[0], t[1]);
        texts.clear();
    }

    private void handle(HttpExchange ex) throws IOException {
        File cut = new File(folder, ex.getRequestURI().getPath().replaceFirst("^/DCIM/", ""));
        if (cuts > 0 && ex.getRequestURI().getRawQuery() == null && ex.getRequestHeaders().getFirst("Range") == null
                && cut.isFile()) {
            cuts--;
            byte[] data = Files.readAllBytes(cut.toPath());
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(data, 0, data.length / 2);
            ex.getResponseBody().flush();
            // Thrown out of the handler, the server drops the connection with no closing chunk.
            throw new IOException("reply broken off");
        }
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String kv : raw == null ? new String[0] : raw.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
            File file = path.startsWith("/DCIM/") ? new File(folder, path.substring(6)) : null;
            if (q.get("cmd") == null) {
                if (file == null || !file.isFile()) reply(ex, 404, new byte[0]);
                else send(ex, Files.readAllBytes(file.toPath()), "video/mp4");
            } else if (file == null) {
                reply(ex, 200, command(Integer.parseInt(q.get("cmd")), q.get("par"), q.get("str")).getBytes("UTF-8"));
            } else if (!file.isFile()) {
                reply(ex, 200, fn(q.get("cmd"), -1, "").getBytes());
            } else if (q.get("cmd").equals("4001")) {
                byte[] data = Files.readAllBytes(file.toPath());
                send(ex, file.getName().endsWith(".JPG") ? data : jpeg(data, 160, 90), "image/jpeg");
            } else if (q.get("cmd").equals("4005")) {
                reply(ex, 200, fn("4005", 0, info(file)).getBytes());
            } else {
                reply(ex, 200, fn(q.get("cmd"), -256, "").getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
            try { reply(ex, 500, new byte[0]); } catch (IOException e2) { }
        } finally {
            ex.close();
        }
    }

    private String info(File file) throws IOException {
        int w, h, seconds = 0;
        if (file.getName().endsWith(".JPG")) {
            BufferedImage img = ImageIO.read(file);
            w = img.getWidth();
            h = img.getHeight();
        } else {
            int[] size = VIDEO_SIZES[setting(2002)];
            w = size[0];
            h = size[1];
            seconds = (int) (file.length() / MOVIE_RATE);
        }
        return "<String>Width:" + w + ", Height:" + h + ", Length:" + seconds + " sec</String>\n";
    }

    /** The whole body, or the part a Range header asks for. */
    private void send(HttpExchange ex, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null) {
            reply(ex, 200, data);
            return;
        }
        String[] ab = range.replace("bytes=", "").split("-", -1);
        int a = Integer.parseInt(ab[0].trim());
        int b = ab[1].trim().isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(ab[1].trim()), data.length - 1);
        if (a > b) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            reply(ex, 416, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + a + "-" + b + "/" + data.length);
        reply(ex, 206, Arrays.copyOfRange(data, a, b + 1));
    }

    private void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static String fn(Object cmd, int status, String more) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n<Cmd>" + cmd + "</Cmd>\n<Status>" + status
            + "</Status>\n" + more + "</Function>\n";
    }

    private synchronized String command(int cmd, String par, String str) throws IOException {
        switch (cmd) {
            case 3001:
                int m = Integer.parseInt(par);
                if (m < 0 || m > 2) return fn(cmd, -21, "");
                mode = m;
                return fn(cmd, 0, "");
            case 3012:
                return fn(cmd, 0, "<String>" + firmware + "</String>\n");
            case 3014:
                StringBuilder dump = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n");
                for (Map.Entry<Integer, Integer> e : settings.entrySet())
                    dump.append("<Cmd>").append(e.getKey()).append("</Cmd>\n<Status>").append(e.getValue()).append("</Status>\n");
                return dump.append("<Cmd>2016</Cmd>\n<Status>").append(isRecording() ? 1 : 0).append("</Status>\n</Function>\n").toString();
            case 3015:
                StringBuilder list = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<LIST>\n");
                SimpleDateFormat time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                for (File f : files()) {
                    list.append("<ALLFile><File>\n<NAME>").append(f.getName()).append("</NAME>\n<FPATH>A:\\DCIM\\")
                        .append(f.getParentFile().getName()).append('\\').append(f.getName()).append("</FPATH>\n<SIZE>")
                        .append(f.length()).append("</SIZE>\n<TIME>").append(time.format(new Date(f.lastModified())))
                        .append("</TIME>\n</File>\n</ALLFile>\n");
                }
                return list.append("</LIST>\n").toString();
            case 3016:
                heartbeats++;
                return fn(cmd, 0, "");
            case 2015:
            case 3018:
                return fn(cmd, 0, "");
            case 3011:
                reset();
                return fn(cmd, 0, "");
            case 2001:
                if (par.equals("1")) {
                    if (card != 1 || freeSpace() < MOVIE_RATE) return fn(cmd, -11, "");
                    if (!isRecording()) recordStart = System.currentTimeMillis();
                } else if (isRecording()) {
                    int seconds = (int) Math.max(1, (System.currentTimeMillis() - recordStart) / 1000);
                    recordStart = -1;
                    byte[] movie = new byte[seconds * MOVIE_RATE];
                    for (int i = 0; i < movie.length; i++) movie[i] = (byte) (i * 7 + fileCount);
                    Files.write(newFile("MOVIE", ".MOV").toPath(), movie);
                }
                return fn(cmd, 0, "");
            case 2016:
                return fn(cmd, 0, "<Value>" + (isRecording() ? (System.currentTimeMillis() - recordStart) / 1000 : 0) + "</Value>\n");
            case 1001:
                if (card != 1 || freeSpace() < PHOTO_ROOM) return fn(cmd, -11, "");
                File photo = newFile("PHOTO", ".JPG");
                Files.write(photo.toPath(), jpeg(photo.getName().getBytes(), 64, 48));
                return fn(cmd, 0, "<FPATH>A:\\DCIM\\PHOTO\\" + photo.getName() + "</FPATH>\n<FREEPICNUM>"
                    + freeSpace() / PHOTO_ROOM + "</FREEPICNUM>\n");
            case 1003:
                return fn(cmd, 0, "<Value>" + freeSpace() / PHOTO_ROOM + "</Value>\n");
            case 2009:
                return fn(cmd, 0, "<Value>" + freeSpace() / MOVIE_RATE + "</Value>\n");
            case 3017:
                return fn(cmd, 0, "<Value>" + freeSpace() + "</Value>\n");
            case 3019:
                return fn(cmd, 0, "<Value>" + battery + "</Value>\n");
            case 3024:
                return fn(cmd, 0, "<Value>" + card + "</Value>\n");
            case 3010:
                if (card != 1 || !"1".equals(par)) return fn(cmd, -1, "");
                for (File f : files()) f.delete();
                return fn(cmd, 0, "");
            case 4003:
                File file = new File(folder, str.replace("A:\\DCIM\\", "").replace('\\', '/'));
                if (!file.isFile()) return fn(cmd, -19, "");
                if (readOnly.contains(file.getName()) || !file.delete()) return fn(cmd, -14, "");
                return fn(cmd, 0, "");
        }
        for (int[] t : TABLE) {
            if (t[0] == cmd && par != null) {
                if (refused.contains(cmd)) return fn(cmd, -21, "");
                int index = Integer.parseInt(par);
                if (index < 0 || index > t[2]) return fn(cmd, -21, "");
                settings.put(cmd, index);
                return fn(cmd, 0, "");
            }
        }
        if (TEXTS.contains(cmd) && str != null) {
            texts.put(cmd, str);
            return fn(cmd, 0, "");
        }
        return fn(cmd, -256, "");
    }

    private File newFile(String dir, String ext) {
        new File(folder, dir).mkdirs();
        String name = new SimpleDateFormat("yyyy_MMdd_HHmmss_").format(new Date()) + String.format("%03d", ++fileCount);
        return new File(folder, dir + "/" + name + ext);
    }
}
