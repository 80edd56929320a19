// Stands in for the app's own server: version check, recommended apps and themes, read from data files.
package stubserver;

import com.google.gson.reflect.TypeToken;
import stubserver.Server.Raw;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

/**
 * Reads the JSON files of the data folder (system property "stub.data", default "stubs/server/data" under the
 * working directory) on each request: version.json, apps.json, themes.json, and serves res/ files from it.
 * A value starting with "/" is a path on this server and goes out as an absolute URL.
 */
final class Catalog {
    private final Path dir = Paths.get(System.getProperty("stub.data", "stubs/server/data"));

    private <T> T read(String name, TypeToken<T> type) throws IOException {
        return Server.GSON.fromJson(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8), type.getType());
    }

    private static Object absolute(Object v, String base) {
        return v instanceof String && ((String) v).startsWith("/") ? base + v : v;
    }

    /** Bare array of RecommendApp {title, content, icon, url}. */
    List<Map<String, Object>> apps(String base) throws IOException {
        List<Map<String, Object>> apps = read("apps.json", new TypeToken<List<Map<String, Object>>>() {});
        for (Map<String, Object> app : apps) app.replaceAll((k, v) -> absolute(v, base));
        return apps;
    }

    /** Theme {id, name, color, state, imgurl, price, size}, size being the package's bytes, and url of the package. */
    List<Map<String, Object>> themes(String base) throws IOException {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : read("themes.json", new TypeToken<List<Map<String, Object>>>() {})) {
            long id = ((Number) t.get("id")).longValue();
            Map<String, Object> m = new LinkedHashMap<>(t);
            m.remove("properties");
            m.remove("images");
            m.replaceAll((k, v) -> absolute(v, base));
            m.put("size", zip(t).length);
            m.put("url", base + "/si/theme/" + id);
            out.add(m);
        }
        return out;
    }

    /**
     * A theme package: a zip with drawable/theme_configuration.properties from the theme's "properties", and
     * for each entry of its "images" (file name: RRGGBB) a plain PNG of that colour under drawable/.
     */
    Object themeZip(String name) throws IOException {
        for (Map<String, Object> t : read("themes.json", new TypeToken<List<Map<String, Object>>>() {})) {
            if (String.valueOf(((Number) t.get("id")).longValue()).equals(name.replaceAll("\\..*", ""))) {
                return new Raw(zip(t), "application/zip");
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static byte[] zip(Map<String, Object> theme) throws IOException {
        StringBuilder props = new StringBuilder();
        Map<String, Object> p = (Map<String, Object>) theme.get("properties");
        if (p != null) p.forEach((k, v) -> props.append(k).append('=').append(v).append('\n'));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry folder = new ZipEntry("drawable/"); // the client needs a folder before its files
            folder.setTime(0);
            zip.putNextEntry(folder);
            ZipEntry file = new ZipEntry("drawable/theme_configuration.properties");
            file.setTime(0);
            zip.putNextEntry(file);
            zip.write(props.toString().getBytes(StandardCharsets.ISO_8859_1));
            Map<String, Object> images = (Map<String, Object>) theme.get("images");
            if (images != null) {
                for (Map.Entry<String, Object> e : images.entrySet()) {
                    ZipEntry image = new ZipEntry("drawable/" + e.getKey());
                    image.setTime(0);
                    zip.putNextEntry(image);
                    zip.write(png(String.valueOf(e.getValue())));
                }
            }
        }
        return bytes.toByteArray();
    }

    /** The update offered when version.json's versionCode is above the caller's (a=46), else an empty body. */
    Object version(String callerVersion, String base) throws IOException {
        Map<String, Object> v = read("version.json", new TypeToken<Map<String, Object>>() {});
        boolean newer;
        try {
            newer = ((Number) v.get("versionCode")).intValue() > Integer.parseInt(callerVersion.trim());
        } catch (NumberFormatException e) {
            newer = !String.valueOf(v.get("version")).equals(callerVersion);
        }
        if (!newer) return new Raw(new byte[0], "text/plain");
        v.remove("versionCode");
        v.replaceAll((k, x) -> absolute(x, base));
        return v;
    }

    /** /si/img/RRGGBB.png: a plain square of that colour (theme previews, app icons). */
    Object image(String name) throws IOException {
        return name.matches("[0-9A-Fa-f]{6}\\.png") ? new Raw(png(name.substring(0, 6)), "image/png") : null;
    }

    private static byte[] png(String rgb) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new Color(Integer.parseInt(rgb, 16)));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** /si/res/<file>: a file of the data folder's res/ directory. */
    Object resource(String name) throws IOException {
        Path root = dir.resolve("res").toAbsolutePath().normalize(), file = root.resolve(name).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) return null;
        return new Raw(Files.readAllBytes(file), mime(name.substring(name.lastIndexOf('.') + 1)));
    }

    static String mime(String suffix) {
        switch (suffix.toLowerCase()) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "html": return "text/html; charset=utf-8";
            case "apk": return "application/vnd.android.package-archive";
            case "amr": return "audio/amr";
            default: return "application/octet-stream";
        }
    }
}
