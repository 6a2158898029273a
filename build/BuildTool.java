/*
 * Prepares the Android inputs that the Maven build cannot make on its own. Library archives are
 * unpacked so their classes land in the compile output, and their resource folders are copied with
 * text rewrites. One aapt run then turns the app's and the libraries' resources into R sources and
 * a resource package. main runs these steps in order, uses the static helpers below, and finally
 * records the manifest, package file and app package for Robolectric. Each run deletes its earlier
 * unpacked, copied and R output, but classes is only created, so files already there stay until
 * overwritten by name.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The Android part of the Maven build (run as {@code java build/BuildTool.java <target> <r-dir>}
 * from the project folder, after maven-dependency-plugin copied the AARs to target/aars):
 * 1. unpacks each AAR, and its classes.jar and libs/*.jar into target/classes;
 * 2. copies each AAR's res/ to target/aar-res/NAME with the rewrites aapt 1 needs;
 * 3. runs aapt over the app's and the libraries' resources: R sources for the app and every
 *    library package, and target/resources.ap_ (with src/main/assets, if any);
 * 4. writes com/android/tools/test_config.properties for Robolectric into target/test-classes.
 */
public class BuildTool {
    /**
     * Passed to aapt with -I, so references to framework resources resolve without those resources
     * being packaged into the output.
     */
    static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // args[0] is the Maven target folder and args[1] the folder for generated R sources, both
        // made absolute against the working directory; fewer than two arguments ends the run with
        // an exception.
        Path target = Paths.get(args[0]).toAbsolutePath();
        Path rDir = Paths.get(args[1]).toAbsolutePath();
        // The empty path made absolute is the working directory, so the src/main paths resolve
        // only when the tool starts in the project folder.
        Path base = Paths.get("").toAbsolutePath();
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path classes = target.resolve("classes");
        Path unpacked = target.resolve("aar-unpacked");
        Path aarRes = target.resolve("aar-res");
        Path apk = target.resolve("resources.ap_");

        // Cleared first so archives or R packages from an earlier run leave no stale files;
        // classes is not cleared, only created.
        deleteTree(unpacked);
        deleteTree(aarRes);
        deleteTree(rDir);
        Files.createDirectories(classes);
        Files.createDirectories(rDir);

        List<Path> aars;
        try (Stream<Path> s = Files.list(target.resolve("aars"))) {
            // Sorting fixes the order of unpacking and of the -S arguments; when two archives
            // carry a class at the same path, the later one in this order overwrites the earlier
            // in classes.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        List<Path> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        for (Path aar : aars) {
            // Strips only a trailing .aar, e.g. appcompat-1.2.0.aar gives appcompat-1.2.0, the
            // folder name used in both aar-unpacked and aar-res.
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path dir = unpacked.resolve(name);
            unzip(aar, dir);
            List<Path> jars = new ArrayList<>();
            // classes.jar is unpacked first and the libs jars after it in sorted order, so a libs
            // jar wins any clash of entry names.
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
                }
            }
            for (Path jar : jars) unzip(jar, classes);

            Path res = dir.resolve("res");
            // A res folder holding only subfolders and no files is neither copied nor passed to
            // aapt.
            if (Files.isDirectory(res) && hasFiles(res)) {
                Path copy = aarRes.resolve(name);
                rewriteRes(res, copy);
                resDirs.add(copy);
            }
            Path rTxt = dir.resolve("R.txt");
            // A library gets its own R class only if it has a non-empty R.txt; its package comes
            // from its own manifest and is kept once even when several archives share it.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                String pkg = packageOf(dir.resolve("AndroidManifest.xml"));
                if (!packages.contains(pkg)) packages.add(pkg);
            }
        }

        String appPackage = packageOf(manifest);
        // Removed because aapt already writes R for the manifest's own package; the remaining
        // packages keep their first-seen order.
        packages.remove(appPackage);
        // -m writes R into package subfolders of -J and -F writes the resource package; aapt takes
        // the first match left to right among -S folders, so the app's own res, listed first, wins
        // over any library.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK_RES, "-J", rDir.toString(), "-F", apk.toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (Path r : resDirs) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(base.resolve("src/main/assets").toString());
        }
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            // aapt takes the extra packages as one colon-separated argument, e.g.
            // androidx.core:androidx.appcompat.
            cmd.add(String.join(":", packages));
        }
        System.out.println("[BuildTool] " + aars.size() + " AARs; R for " + appPackage + ", " + String.join(", ", packages));
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        // A non-zero exit stops the build and reports the full command so it can be rerun by hand.
        if (rc != 0) throw new IllegalStateException("aapt failed (" + rc + "): " + String.join(" ", cmd));

        Properties config = new Properties();
        // src/main/AndroidManifest.xml is given as the merged manifest because this tool does no
        // manifest merge.
        config.setProperty("android_merged_manifest", manifest.toString());
        config.setProperty("android_resource_apk", apk.toString());
        config.setProperty("android_custom_package", appPackage);
        Path configFile = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(configFile.getParent());
        try (var out = Files.newOutputStream(configFile)) {
            config.store(out, "written by build/BuildTool.java");
        }
    }

    /** Copies a library's res/ folder, rewritten so that aapt 10 accepts it. */
    static void rewriteRes(Path res, Path copy) throws IOException {
        // Sorted so files are read and written in a fixed order; when two files define the same
        // macro name, the later one in this order wins.
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        // <macro> resources (aapt 1 has none): their values replace each @macro/NAME
        Map<String, String> macros = new LinkedHashMap<>();
        // Captures a macro's name and plain-text body; a body containing another tag does not
        // match, so that macro is neither collected nor removed.
        Pattern macro = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");
        for (Path f : files) {
            if (!f.toString().endsWith(".xml")) continue;
            Matcher m = macro.matcher(Files.readString(f, StandardCharsets.UTF_8));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        // Second pass: every macro from every file is known by now, so a file can use a macro
        // defined in another.
        for (Path f : files) {
            Path rel = res.relativize(f);
            String folder = rel.getName(0).toString();
            // The first path part is the qualifier folder, e.g. values-v31 or drawable-v30-night;
            // a version qualifier of 30 or more drops the whole file from the copy.
            Matcher v = Pattern.compile("-v(\\d+)(-|$)").matcher(folder);
            if (v.find() && Integer.parseInt(v.group(1)) >= 30) continue; // system colours, lStar
            Path out = copy.resolve(rel);
            Files.createDirectories(out.getParent());
            // Non-XML files such as images are copied byte for byte.
            if (!f.toString().endsWith(".xml")) {
                Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
                continue;
            }
            String xml = Files.readString(f, StandardCharsets.UTF_8);
            // Definitions are removed, then each @macro/NAME reference is replaced by its trimmed
            // body, e.g. @macro/m_size with body 12dp becomes 12dp.
            xml = macro.matcher(xml).replaceAll("");
            for (Map.Entry<String, String> e : macros.entrySet()) {
                xml = xml.replace("@macro/" + e.getKey(), e.getValue());
            }
            // A self-closing <id name="x"/> becomes <item type="id" name="x"/>; an <id> element
            // with a body is left as it is.
            xml = xml.replaceAll("<id(\\s[^>]*?)/>", "<item type=\"id\"$1/>");
            // Runs before the next rewrite, so the lStar declaration has already lost its android:
            // prefix there and keeps its float format.
            xml = xml.replaceAll("<attr\\s+name=\"android:lStar\"[^>]*/>", "<attr name=\"android_lStar\" format=\"float\"/>");
            // Any other redeclared android: attribute keeps its tag but loses its format, e.g.
            // <attr name="android:color" format="color"/> becomes <attr name="android:color"/>.
            xml = replaceEach(xml, Pattern.compile("<attr\\s[^>]*name=\"android:[^>]*>"),
                    tag -> tag.replaceAll("\\s+format=\"[^\"]*\"", ""));
            // A dimen whose value ends in %, e.g. <dimen name="w">50%</dimen>, becomes <item
            // type="dimen" format="fraction" name="w">50%</item>.
            xml = xml.replaceAll("<dimen(\\s+name=\"[^\"]*\")\\s*>([^<]*%\\s*)</dimen>",
                    "<item type=\"dimen\" format=\"fraction\"$1>$2</item>");
            // Outside values folders, "@id/NAME" becomes "@+id/NAME", so the id is created if
            // nothing else declares it; only references that start right after a quote change.
            if (!folder.startsWith("values")) xml = xml.replace("\"@id/", "\"@+id/");
            Files.writeString(out, xml, StandardCharsets.UTF_8);
        }
    }

    /**
     * Calls f on the text of each match of p and splices the result back in place;
     * quoteReplacement keeps any $ or \ in the result literal, and text with no match comes back
     * unchanged.
     */
    static String replaceEach(String text, Pattern p, java.util.function.UnaryOperator<String> f) {
        Matcher m = p.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m.group())));
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Reads the whole manifest as UTF-8 and returns the first quoted package value; a manifest
     * without one throws, which ends main.
     */
    static String packageOf(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest, StandardCharsets.UTF_8));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    /** Unzips a zip into a folder; leaves out signatures and module-info, which belong to one jar only. */
    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                // Directory entries are skipped because each file creates its own parent folders;
                // the signature pattern matches only files directly under META-INF, e.g.
                // META-INF/CERT.RSA but not META-INF/x/CERT.RSA.
                if (e.isDirectory() || n.endsWith("module-info.class") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
                Path out = to.resolve(n).normalize();
                // An entry whose normalized path falls outside to, such as ../x, is skipped
                // instead of written.
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                // Reads the current entry to its end without closing the stream, replacing any
                // file at the same path left by an earlier archive.
                Files.copy((InputStream) in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        // A missing folder is a no-op, so the first run works on a fresh target.
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order puts every child before its parent, so each folder is already
            // empty when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
