/*
 * Generates Kotlin extension properties from Android layout files. main scans every .kt file under
 * the sources directory for imports of kotlinx.android.synthetic.main.NAME and collects the layout
 * names. For each name whose NAME.xml exists among the layouts, it pulls the @+id views out of
 * that file with regular expressions and maps each tag to a class with type. write then renders
 * one Synthetic.kt per package, so each layout gets two files: one with Activity, Fragment and
 * Dialog receivers, and one with View receivers.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Makes what the Kotlin Android Extensions plugin made from a layout: for each layout that a Kotlin
 * file imports as kotlinx.android.synthetic.main.NAME(.view).*, a property per @+id of that layout,
 * on Activity, Fragment and Dialog (NAME) or on View (NAME.view), typed by the view's tag.
 * Run by the build: java build/Synthetic.java SOURCES LAYOUTS OUT
 */
public class Synthetic {
    public static void main(String[] args) throws IOException {
        Path src = Paths.get(args[0]), layouts = Paths.get(args[1]), out = Paths.get(args[2]);
        // The group stops at the first non-word character, so both main.foo.* and main.foo.view.*
        // yield foo.
        Pattern use = Pattern.compile("kotlinx\\.android\\.synthetic\\.main\\.(\\w+)");
        // A sorted set keeps each layout once, however many files import it.
        TreeSet<String> names = new TreeSet<>();
        try (Stream<Path> files = Files.walk(src)) {
            // The cast turns the stream into something for-each can iterate, while the try block
            // still closes the walk.
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".kt"))::iterator) {
                Matcher m = use.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
                while (m.find()) names.add(m.group(1));
            }
        }
        // Matches an opening or self-closing tag: group 1 is the tag name and group 2 is its run
        // of name="value" attributes. Closing tags do not match, because '/' is not allowed in a
        // tag name.
        Pattern view = Pattern.compile("<([\\w.]+)((?:\\s+[\\w:]+\\s*=\\s*\"[^\"]*\")*)\\s*/?>");
        // Only @+id declarations count; plain @id references are skipped.
        Pattern id = Pattern.compile("android:id\\s*=\\s*\"@\\+id/(\\w+)\"");
        for (String name : names) {
            Path layout = layouts.resolve(name + ".xml");
            if (!Files.exists(layout)) continue;
            // Insertion order keeps the properties in document order. When an id is declared
            // twice, the first tag's type is kept.
            Map<String, String> ids = new LinkedHashMap<>();
            Matcher m = view.matcher(new String(Files.readAllBytes(layout), StandardCharsets.UTF_8));
            while (m.find()) {
                Matcher i = id.matcher(m.group(2));
                if (i.find() && !ids.containsKey(i.group(1))) ids.put(i.group(1), type(m.group(1)));
            }
            write(out, "kotlinx.android.synthetic.main." + name, ids,
                    new String[]{"android.app.Activity", "android.support.v4.app.Fragment", "android.app.Dialog"});
            write(out, "kotlinx.android.synthetic.main." + name + ".view", ids, new String[]{"android.view.View"});
        }
    }

    /**
     * Qualified tags pass through unchanged. Otherwise, for example, ImageView becomes
     * android.widget.ImageView, WebView becomes android.webkit.WebView, and include becomes
     * android.view.View.
     */
    static String type(String tag) {
        if (tag.contains(".")) return tag;
        switch (tag) {
            case "include": case "merge": case "fragment": case "View": return "android.view.View";
            case "ViewStub": case "SurfaceView": case "TextureView": return "android.view." + tag;
            case "WebView": return "android.webkit.WebView";
            default: return "android.widget." + tag;
        }
    }

    /**
     * Writes one line per id and receiver, for example "val android.app.Activity.title get() =
     * findViewById<android.widget.TextView>(R.id.title)". An empty ids map still writes the
     * package and import lines.
     */
    static void write(Path out, String pkg, Map<String, String> ids, String[] receivers) throws IOException {
        StringBuilder sb = new StringBuilder("package " + pkg + "\n\nimport com.lanranor.dongkang.R\n\n");
        for (Map.Entry<String, String> e : ids.entrySet()) {
            for (String r : receivers) {
                // no declared type: like the plugin's, the property has the platform type of findViewById
                sb.append("val ").append(r).append('.').append(e.getKey()).append(" get() = ")
                        .append(r.endsWith("Fragment") ? "view!!." : "").append("findViewById<")
                        .append(e.getValue()).append(">(R.id.").append(e.getKey()).append(")\n");
            }
        }
        Path dir = out.resolve(pkg.replace('.', '/'));
        Files.createDirectories(dir);
        Files.write(dir.resolve("Synthetic.kt"), sb.toString().getBytes(StandardCharsets.UTF_8));
    }
}
