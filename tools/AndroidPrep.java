// Build step (run by the JDK's source launcher from pom.xml): unpacks the AARs, rewrites their resources for aapt v1,
// builds a small framework stub for API 31+ names, runs aapt (R.java + resources.ap_) and writes each library's R class.
// Args: <basedir> <target> <framework-res.apk>
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidPrep {
    static Path base, target, android;
    static String frameworkRes;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]);
        target = Paths.get(args[1]);
        frameworkRes = args[2];
        android = target.resolve("android");
        List<Path> mainAars = readList(android.resolve("main-aars.txt"));
        List<Path> allAars = readList(android.resolve("all-aars.txt"));
        List<Path> androidAll = readList(android.resolve("android-all.txt"));

        Map<String, String> macros = new HashMap<>();
        List<Path> resDirs = new ArrayList<>();
        List<Path> rTxts = new ArrayList<>();
        List<String> pkgs = new ArrayList<>();
        List<Path> aarDirs = new ArrayList<>();
        for (Path aar : allAars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = android.resolve("aar").resolve(name);
            deleteTree(dir);
            unzip(aar, dir);
            aarDirs.add(dir);
            Path classesOut = target.resolve(mainAars.contains(aar) ? "classes" : "test-classes");
            Files.createDirectories(classesOut);
            if (Files.exists(dir.resolve("classes.jar"))) unzipClasses(dir.resolve("classes.jar"), classesOut);
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    for (Path j : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) unzipClasses(j, classesOut);
                }
            if (Files.isDirectory(dir.resolve("res"))) collectMacros(dir.resolve("res"), macros);
        }
        for (Path dir : aarDirs) {
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            Path rtxt = dir.resolve("R.txt");
            if (pkg != null && Files.exists(rtxt) && Files.size(rtxt) > 0) { pkgs.add(pkg); rTxts.add(rtxt); }
            if (!Files.isDirectory(dir.resolve("res"))) continue;
            Path out = android.resolve("res").resolve(dir.getFileName().toString());
            deleteTree(out);
            copyRewrite(dir.resolve("res"), out, macros);
            if (Files.exists(rtxt)) writeIds(rtxt, out.resolve("values").resolve("zz_aar_ids.xml"));
            resDirs.add(out);
        }

        Path fwStub = buildFrameworkStub(resDirs, androidAll);

        Path rOut = target.resolve("generated-sources").resolve("r");
        deleteTree(rOut);
        Files.createDirectories(rOut);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkRes, "-I", fwStub.toString(),
                "-J", rOut.toString(), "-F", android.resolve("resources.ap_").toString(),
                "--output-text-symbols", android.toString()));
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        cmd.add("-S"); cmd.add(base.resolve("src/main/res").toString());
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        run(cmd);

        Map<String, String> finalIds = new HashMap<>();
        for (String line : Files.readAllLines(android.resolve("R.txt"))) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) finalIds.put(p[1] + " " + p[2], line);
        }
        Set<String> done = new HashSet<>();
        done.add(manifestPackage(base.resolve("src/main/AndroidManifest.xml")));
        for (int i = 0; i < pkgs.size(); i++) {
            if (!done.add(pkgs.get(i))) continue;
            writeLibraryR(pkgs.get(i), rTxts.get(i), finalIds, rOut);
        }
    }

    static List<Path> readList(Path f) throws IOException {
        if (!Files.exists(f)) return List.of();
        String s = Files.readString(f).trim();
        if (s.isEmpty()) return List.of();
        return Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path p = dir.resolve(e.getName()).normalize();
                if (e.isDirectory()) { Files.createDirectories(p); continue; }
                Files.createDirectories(p.getParent());
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzipClasses(Path jar, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path p = dir.resolve(e.getName()).normalize();
                Files.createDirectories(p.getParent());
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                Matcher m = MACRO.matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
    }

    static void copyRewrite(Path res, Path out, Map<String, String> macros) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path dest = out.resolve(res.relativize(f).toString());
                Files.createDirectories(dest.getParent());
                if (!f.toString().endsWith(".xml")) { Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING); continue; }
                String x = Files.readString(f);
                x = MACRO.matcher(x).replaceAll("");
                Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(x);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group(0))));
                m.appendTail(sb);
                x = sb.toString();
                x = x.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                x = x.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                x = x.replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                x = x.replaceAll("(<attr)\\s+format=\"[^\"]*\"(\\s+name=\"android:[^\"]+\")", "$1$2");
                x = x.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                Files.writeString(dest, x);
            }
        }
    }

    static void writeIds(Path rtxt, Path out) throws IOException {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String line : Files.readAllLines(rtxt)) {
            String[] p = line.split(" ");
            if (p.length >= 3 && p[0].equals("int") && p[1].equals("id")) sb.append("  <item type=\"id\" name=\"").append(p[2]).append("\"/>\n");
        }
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.append("</resources>\n").toString());
    }

    // Names of android: resources that the XML uses and API 29's framework-res lacks get a stub package (id 0x01) with
    // the API 35 ids, read from android.R in android-all.
    static Path buildFrameworkStub(List<Path> resDirs, List<Path> androidAll) throws Exception {
        Path names = android.resolve("framework-res-names.txt");
        if (!Files.exists(names)) {
            Process p = new ProcessBuilder("aapt", "dump", "resources", frameworkRes).redirectErrorStream(true).start();
            Set<String> set = new TreeSet<>();
            Matcher m = Pattern.compile("android:([a-z]+)/([A-Za-z0-9_.]+):").matcher("");
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; ) if (m.reset(line).find()) set.add(m.group(1) + "/" + m.group(2));
            }
            p.waitFor();
            Files.writeString(names, String.join("\n", set));
        }
        Set<String> known = new HashSet<>(Files.readAllLines(names));
        Set<String> used = new TreeSet<>();
        List<Path> all = new ArrayList<>(resDirs);
        all.add(base.resolve("src/main/res"));
        Pattern[] pats = {
                Pattern.compile("@\\+?android:([a-z]+)/([A-Za-z0-9_.]+)"),
                Pattern.compile("\\?android:(?:attr/)?([A-Za-z0-9_]+)"),
                Pattern.compile("name=\"android:([A-Za-z0-9_]+)\""),
                Pattern.compile("android:([A-Za-z0-9_]+)=")};
        for (Path d : all) {
            if (!Files.isDirectory(d)) continue;
            try (Stream<Path> s = Files.walk(d)) {
                for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    String x = Files.readString(f);
                    for (int i = 0; i < pats.length; i++) {
                        Matcher m = pats[i].matcher(x);
                        while (m.find()) used.add(i == 0 ? m.group(1) + "/" + m.group(2) : "attr/" + m.group(1));
                    }
                }
            }
        }
        URLClassLoader loader = new URLClassLoader(androidAll.stream().map(p -> {
            try { return p.toUri().toURL(); } catch (MalformedURLException e) { throw new RuntimeException(e); }
        }).toArray(URL[]::new), null);
        StringBuilder values = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String u : used) {
            if (known.contains(u)) continue;
            String type = u.substring(0, u.indexOf('/')), name = u.substring(u.indexOf('/') + 1);
            Integer id;
            try {
                id = Class.forName("android.R$" + type, false, loader).getField(name.replace('.', '_')).getInt(null);
            } catch (ReflectiveOperationException e) {
                continue;
            }
            switch (type) {
                case "attr": values.append("  <attr name=\"").append(name).append("\" format=\"float|integer|boolean|color|dimension|fraction|reference|string|enum|flags\"/>\n"); break;
                case "color": values.append("  <color name=\"").append(name).append("\">#ff000000</color>\n"); break;
                case "dimen": values.append("  <dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
                case "string": values.append("  <string name=\"").append(name).append("\">").append(name).append("</string>\n"); break;
                case "style": values.append("  <style name=\"").append(name).append("\"/>\n"); break;
                case "integer": values.append("  <integer name=\"").append(name).append("\">0</integer>\n"); break;
                case "bool": values.append("  <bool name=\"").append(name).append("\">false</bool>\n"); break;
                case "id": values.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n"); break;
                case "drawable": values.append("  <drawable name=\"").append(name).append("\">#00000000</drawable>\n"); break;
                default: continue;
            }
            values.append("  <public type=\"").append(type).append("\" name=\"").append(name).append("\" id=\"0x").append(Integer.toHexString(id)).append("\"/>\n");
        }
        values.append("</resources>\n");
        Path stubRes = android.resolve("fwstub/res/values");
        deleteTree(android.resolve("fwstub"));
        Files.createDirectories(stubRes);
        Files.writeString(stubRes.resolve("values.xml"), values.toString());
        Path manifest = android.resolve("fwstub/AndroidManifest.xml");
        Files.writeString(manifest, "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path apk = android.resolve("fwstub.apk");
        run(List.of("aapt", "package", "-f", "-x", "-M", manifest.toString(), "-S", android.resolve("fwstub/res").toString(),
                "-I", frameworkRes, "-F", apk.toString()));
        return apk;
    }

    static void writeLibraryR(String pkg, Path rtxt, Map<String, String> finalIds, Path rOut) throws IOException {
        Map<String, StringBuilder> byType = new TreeMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            String[] p = line.split(" ", 4);
            if (p.length < 4) continue;
            String fin = finalIds.get(p[1] + " " + p[2]);
            if (fin == null) continue;
            String[] f = fin.split(" ", 4);
            String value = f[0].equals("int[]") ? "{ " + f[3].replaceAll("^\\{|\\}$", "").trim() + " }" : f[3];
            byType.computeIfAbsent(p[1], k -> new StringBuilder())
                    .append("    public static final ").append(f[0]).append(' ').append(p[2]).append(" = ").append(value).append(";\n");
        }
        if (byType.isEmpty()) return;
        StringBuilder sb = new StringBuilder("package ").append(pkg).append(";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : byType.entrySet())
            sb.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
        sb.append("}\n");
        Path dir = rOut.resolve(pkg.replace('.', '/'));
        Files.createDirectories(dir);
        Files.writeString(dir.resolve("R.java"), sb.toString());
    }

    static void run(List<String> cmd) throws Exception {
        Path log = android.resolve("aapt.log");
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log.toFile()).start();
        if (p.waitFor() != 0) {
            System.err.println(Files.readString(log));
            throw new IllegalStateException("failed (" + p.exitValue() + "): " + String.join(" ", cmd.subList(0, Math.min(4, cmd.size()))));
        }
    }
}
