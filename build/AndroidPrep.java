// Build step run by exec-maven-plugin in generate-sources (java build/AndroidPrep.java <basedir>).
// Maven puts no AAR on a class path, and aapt v1 can't read every AndroidX resource as it ships:
// 1. unzips each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into target/test-classes);
// 2. copies each AAR's res/ to target/aars/<name>/res, rewritten for aapt v1;
// 3. runs Debian's aapt on src/main/res plus the libraries' res: R.java for the app package and its common
//    package, R.txt, and target/resources.ap_ (with src/main/assets) for Robolectric;
// 4. writes a non-final R for each library package, holding only its own R.txt symbols with the merged ids;
// 5. writes com/android/tools/test_config.properties into target/test-classes for Robolectric.
// AARs still built on the old support library go through Jetifier (build/Jetify.java) first.
// With a second argument "kotlin" (compile phase): compiles the Kotlin sources with the embeddable kotlinc
// (target/kotlinc, with the parcelize plugin) into target/classes, before javac runs.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * All paths hang off the static base and target that main sets first, so no other method works
 * before main has run. The rest is a fixed pipeline: unpack feeds runAapt, and runAapt's R.txt
 * feeds writeLibraryRs.
 */
public class AndroidPrep {
    /**
     * Package whose R aapt writes from the manifest. writeLibraryRs skips it, and it goes into
     * Robolectric's config as the custom package.
     */
    static final String APP_PACKAGE = "com.valvovex.apps.android.cyrenix";
    /**
     * Passed to aapt as --extra-packages, so aapt writes a second R with the same ids under this
     * package; writeLibraryRs skips it too.
     */
    static final String EXTRA_PACKAGES = "com.valvovex.apps.android.cyrenix.common";
    /**
     * Framework resource APK given to aapt with -I, so android: attributes and styles used by the
     * app and library resources resolve.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Made absolute in main, so the paths written into test_config.properties and handed to child
     * processes hold whatever the working directory is.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        // Kotlin mode skips every AAR step. It lists target/generated-sources/r as a Java source
        // root, and that directory is filled by a run without the argument.
        if (args.length > 1 && args[1].equals("kotlin")) {
            compileKotlin();
            return;
        }
        // Each list file holds the class path of one scope; only its .aar entries are kept.
        List<Path> runtime = aars(target.resolve("aar-runtime.txt"));
        List<Path> test = aars(target.resolve("aar-test.txt"));
        // An AAR on both lists is unpacked only once, into target/classes. The Lib results for
        // test AARs are dropped, so their resources never reach aapt.
        test.removeAll(runtime);
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path testClasses = Files.createDirectories(target.resolve("test-classes"));
        List<Lib> libs = new ArrayList<>();
        for (Path aar : runtime) libs.add(unpack(aar, classes));
        for (Path aar : test) unpack(aar, testClasses);
        // Order matters: writeLibraryRs reads the r-symbols/R.txt that this aapt run writes.
        runAapt(libs);
        writeLibraryRs(libs);
        // Robolectric reads these three keys from the test class path. They point it at the
        // manifest, at the resources.ap_ built by runAapt and at the app package.
        Path cfg = Files.createDirectories(testClasses.resolve("com/android/tools")).resolve("test_config.properties");
        Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    /**
     * A missing list file yields an empty list. The file is one line of paths joined by the
     * platform path separator: on Unix, "a.jar:b.aar" gives only b.aar. An empty file splits to
     * one empty string, which isn't kept.
     */
    static List<Path> aars(Path listFile) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.exists(listFile)) return out;
        for (String p : Files.readString(listFile).trim().split(File.pathSeparator))
            if (p.endsWith(".aar")) out.add(Paths.get(p));
        return out;
    }

    /**
     * Per-AAR record. name is the file name without .aar and dir is target/aars/<name>. pkg, res
     * and rTxt stay null when the AAR has no manifest package, no res/ or no R.txt, and the later
     * steps skip those parts.
     */
    static class Lib {
        String name, pkg;
        Path dir, res, rTxt;
    }

    static Lib unpack(Path aar, Path classesDir) throws Exception {
        Lib lib = new Lib();
        lib.name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        lib.dir = target.resolve("aars").resolve(lib.name);
        // The stamp name carries the destination, .done-classes or .done-test-classes. It is
        // created last, so a run that fails halfway leaves no stamp, and the next run wipes
        // lib.dir and extracts again.
        Path stamp = lib.dir.resolve(".done-" + classesDir.getFileName());
        if (!Files.exists(stamp)) {
            deleteTree(lib.dir);
            Files.createDirectories(lib.dir);
            // From here on, aar points at the Jetifier output in target/jetified, so both the
            // classes and the res copied below come from the rewritten AAR.
            if (usesSupportLibrary(aar)) aar = jetify(aar);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (e.isDirectory()) continue;
                    String n = e.getName();
                    // Jar contents go straight into the shared classes directory, not under
                    // lib.dir.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) { unzipClasses(in, classesDir); }
                    } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                        // res/ entries, R.txt and the manifest are copied to lib.dir at their zip
                        // paths; every other entry in the AAR is ignored.
                        Path out = lib.dir.resolve(n);
                        Files.createDirectories(out.getParent());
                        try (InputStream in = zip.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
                    }
                }
            }
            // The aapt rewrite runs once, on the fresh copy, before the stamp marks the extraction
            // done.
            if (Files.isDirectory(lib.dir.resolve("res"))) fixRes(lib.dir.resolve("res"));
            Files.createFile(stamp);
        }
        // Read on every run, cached or not; only the first package="..." in the manifest text
        // counts.
        Path manifest = lib.dir.resolve("AndroidManifest.xml");
        if (Files.exists(manifest)) {
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            if (m.find()) lib.pkg = m.group(1);
        }
        lib.res = Files.isDirectory(lib.dir.resolve("res")) ? lib.dir.resolve("res") : null;
        lib.rTxt = Files.exists(lib.dir.resolve("R.txt")) ? lib.dir.resolve("R.txt") : null;
        return lib;
    }

    /**
     * Decides whether an AAR goes through Jetifier. Any path with an androidx directory is taken
     * as already AndroidX. Otherwise each class file in classes.jar is searched for
     * android/support/, and the first hit answers true. An AAR with no classes.jar answers false.
     */
    static boolean usesSupportLibrary(Path aar) throws IOException {
        // AndroidX itself keeps a few classes under android/support (core's parcelizers)
        if (aar.toString().contains(File.separator + "androidx" + File.separator)) return false;
        byte[] marker = "android/support/".getBytes(StandardCharsets.UTF_8);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            ZipEntry classes = zip.getEntry("classes.jar");
            if (classes == null) return false;
            // The nested jar is read as a stream; readAllBytes below takes only the current
            // entry's bytes.
            ZipInputStream zin = new ZipInputStream(zip.getInputStream(classes));
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                if (!e.getName().endsWith(".class")) continue;
                if (indexOf(zin.readAllBytes(), marker) >= 0) return true;
            }
        }
        return false;
    }

    /**
     * Plain byte search. It returns the first offset where marker matches and the byte before is
     * not a letter, a digit or '/', or -1 if there is none. In dagger/android/support/ the match
     * follows '/' and is skipped, while a match at offset 0 counts.
     */
    static int indexOf(byte[] data, byte[] marker) {
        outer:
        for (int i = 0; i + marker.length <= data.length; i++) {
            for (int j = 0; j < marker.length; j++) if (data[i + j] != marker[j]) continue outer;
            // a package of its own (android/support/...), not the tail of another (dagger/android/support/...)
            if (i > 0 && (Character.isLetterOrDigit(data[i - 1]) || data[i - 1] == '/')) continue;
            return i;
        }
        return -1;
    }

    /**
     * Runs build/Jetify.java in a child JVM in source-file mode and returns target/jetified/<same
     * file name>. A nonzero exit or a missing output file stops the build.
     */
    static Path jetify(Path aar) throws Exception {
        Path out = Files.createDirectories(target.resolve("jetified")).resolve(aar.getFileName());
        // ProcessBuilder runs no shell, so the "*" reaches the java launcher, which expands a
        // class path entry ending in * to every jar in target/jetifier.
        Process p = new ProcessBuilder(javaBin(), "-cp", target.resolve("jetifier") + File.separator + "*",
                base.resolve("build/Jetify.java").toString(), aar.toString(), out.toString()).inheritIO().start();
        if (p.waitFor() != 0 || !Files.exists(out)) throw new IllegalStateException("jetifier failed on " + aar);
        return out;
    }

    /**
     * The java of the JDK running this step, so both child processes use the same Java.
     */
    static String javaBin() {
        return Paths.get(System.getProperty("java.home"), "bin", "java").toString();
    }

    static void compileKotlin() throws Exception {
        List<String> roots = new ArrayList<>();
        // Roots that don't exist are skipped; .kt files are collected from both.
        for (String r : List.of("src/main/java", "stubs/java")) if (Files.isDirectory(base.resolve(r))) roots.add(base.resolve(r).toString());
        List<String> sources = new ArrayList<>();
        for (String r : roots) {
            try (Stream<Path> s = Files.walk(Paths.get(r))) {
                s.filter(p -> p.toString().endsWith(".kt")).forEach(p -> sources.add(p.toString()));
            }
        }
        // Without Kotlin sources, kotlinc isn't started at all.
        if (sources.isEmpty()) return;
        List<String> javaRoots = new ArrayList<>(roots);
        // Adds the directory that holds the aapt and library R classes, so Kotlin code can refer
        // to R.
        javaRoots.add(target.resolve("generated-sources/r").toString());
        Path plugin;
        // The first file listed in kotlinc-plugins is taken as the plugin. orElseThrow fails when
        // the directory is empty, and Files.list gives no order if there are several.
        try (Stream<Path> s = Files.list(target.resolve("kotlinc-plugins"))) { plugin = s.findFirst().orElseThrow(); }
        // target/classes comes first, so classes unpacked from AARs sit ahead of the compile class
        // path read from compile-classpath.txt.
        String classpath = target.resolve("classes") + File.pathSeparator + Files.readString(target.resolve("compile-classpath.txt")).trim();
        // With -no-stdlib and -no-reflect, the Kotlin standard library must come from that class
        // path. Output goes into target/classes beside the unpacked AAR classes.
        List<String> cmd = new ArrayList<>(List.of(javaBin(), "-Xmx3g", "-cp", target.resolve("kotlinc") + File.separator + "*",
                "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler", "-no-stdlib", "-no-reflect", "-jvm-target", "17", "-nowarn",
                "-Xplugin=" + plugin,
                // android-all marks @android.annotation.Nullable where the SDK's stubs leave platform types
                "-Xnullability-annotations=@android.annotation:ignore", "-Xjava-source-roots=" + String.join(",", javaRoots),
                "-cp", classpath, "-d", target.resolve("classes").toString()));
        cmd.addAll(sources);
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("kotlinc failed");
    }

    /**
     * Extracts every file of one jar stream under dest at its own path. A file already there is
     * replaced, so when two jars hold the same path, the one unpacked later wins.
     */
    static void unzipClasses(InputStream jar, Path dest) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // META-INF stays out, but for Kotlin's module files (kotlinc finds top-level extensions through them)
            if (e.isDirectory() || (n.startsWith("META-INF/") && !n.endsWith(".kotlin_module")) || n.equals("module-info.class")) continue;
            Path out = dest.resolve(n);
            Files.createDirectories(out.getParent());
            // Copies only the current entry, since ZipInputStream reads to that entry's end.
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    // aapt v1 (Debian 10.0.0) refuses some newer resource forms; rewrite them in the extracted copy.
    static void fixRes(Path res) throws IOException {
        // res/ holds one directory per resource type and qualifier; each is handled on its own.
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) { dirs = s.collect(Collectors.toList()); }
        for (Path d : dirs) {
            Matcher v = Pattern.compile("-v(\\d+)").matcher(d.getFileName().toString());
            // A directory whose name has -v<N> with N above 29 is dropped whole: values-v31 goes,
            // drawable-v21 stays.
            if (v.find() && Integer.parseInt(v.group(1)) > 29) { deleteTree(d); continue; }
            boolean values = d.getFileName().toString().startsWith("values");
            List<Path> files;
            // Only the XML files at this level are read; images and other files stay as they are.
            try (Stream<Path> s = Files.list(d)) { files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
            for (Path f : files) {
                String x = Files.readString(f, StandardCharsets.UTF_8), y = x;
                // Removes android:lStar wherever it appears: as an attribute, as a style item and
                // as an attr entry.
                y = y.replaceAll("\\s*android:lStar=\"[^\"]*\"", "");
                y = y.replaceAll("<item name=\"android:lStar\"[^>]*>[^<]*</item>", "");
                y = y.replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
                if (values) {
                    // <id name="x"/> and an empty <id name="x"></id> both become <item type="id"
                    // name="x"/>.
                    y = y.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    y = y.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                    // A percentage dimen such as <dimen name="w">50%</dimen> becomes <item
                    // type="dimen" format="fraction" name="w">50%</item>.
                    y = y.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                    y = fixStyleables(y);
                } else {
                    // In layouts and other non-values XML, a reference @id/foo becomes @+id/foo,
                    // which creates the id when no values file declares it.
                    y = y.replace("=\"@id/", "=\"@+id/");
                }
                // A file is written back only when a rewrite changed it.
                if (!y.equals(x)) Files.writeString(f, y, StandardCharsets.UTF_8);
            }
        }
    }

    // Inside a declare-styleable, an android: attr carries no format and stands once.
    static String fixStyleables(String x) {
        // Rewrites the android: attrs inside each declare-styleable block, matched non-greedily
        // across lines. A block holding <attr name="android:textColor" format="color"/> twice
        // keeps one <attr name="android:textColor"/> and drops the second. Non-android attrs and
        // the text outside the blocks are kept as they are.
        Matcher m = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(x);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String block = m.group();
            // Reset per block, so the same android: attr declared in two styleables stays in both.
            Set<String> seen = new HashSet<>();
            Matcher a = Pattern.compile("(?s)<attr\\s[^>]*?name=\"(android:[^\"]+)\"[^>]*?(/>|>.*?</attr>)").matcher(block);
            StringBuilder b = new StringBuilder();
            while (a.find()) {
                String rep = seen.add(a.group(1)) ? "<attr name=\"" + a.group(1) + "\"/>" : "";
                // quoteReplacement keeps $ and \ in the XML from being read as group references;
                // the same holds for the block replacement below.
                a.appendReplacement(b, Matcher.quoteReplacement(rep));
            }
            a.appendTail(b);
            m.appendReplacement(sb, Matcher.quoteReplacement(b.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static void runAapt(List<Lib> libs) throws Exception {
        Path gen = target.resolve("generated-sources/r");
        // The generated tree is cleared each run, so R files of libraries no longer on the class
        // path don't linger; writeLibraryRs writes into it afterwards.
        deleteTree(gen);
        Files.createDirectories(gen);
        Path symbols = Files.createDirectories(target.resolve("r-symbols"));
        // Created if absent, so aapt always gets an existing app -S directory.
        Path appRes = Files.createDirectories(base.resolve("src/main/res"));
        // -m makes package directories under -J, --output-text-symbols writes R.txt into r-symbols
        // and -F writes the resource APK Robolectric loads. --auto-add-overlay lets later -S
        // directories add resources the first one lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK, "-m",
                "-J", gen.toString(), "--output-text-symbols", symbols.toString(),
                "--extra-packages", EXTRA_PACKAGES, "-F", target.resolve("resources.ap_").toString()));
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // App resources come first, then the libraries in class path order. aapt gives precedence
        // to the leftmost -S directory holding a resource, so the app overrides its libraries.
        cmd.add("-S"); cmd.add(appRes.toString());
        for (Lib lib : libs) if (lib.res != null) { cmd.add("-S"); cmd.add(lib.res.toString()); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    static void writeLibraryRs(List<Lib> libs) throws IOException {
        Map<String, String> merged = new HashMap<>();
        Map<String, String> types = new HashMap<>();
        // Lines of R.txt read "type class name value": "int string app_name 0x7f0b0001" is stored
        // under key string/app_name. The limit of 4 keeps an int[] value such as "{ 0x7f01, 0x7f02
        // }" whole.
        for (String line : Files.readAllLines(target.resolve("r-symbols/R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) { merged.put(f[1] + "/" + f[2], f[3]); types.put(f[1] + "/" + f[2], f[0]); }
        }
        // Seeded with the packages aapt already wrote R for. Because add() returns false for a
        // repeat, the first library with a given package wins and later ones are skipped.
        Set<String> done = new HashSet<>(List.of(APP_PACKAGE, EXTRA_PACKAGES));
        for (Lib lib : libs) {
            if (lib.pkg == null || lib.rTxt == null || !done.add(lib.pkg)) continue;
            // The TreeMap orders the nested classes by resource class name.
            Map<String, List<String>> byType = new TreeMap<>();
            for (String line : Files.readAllLines(lib.rTxt)) {
                String[] f = line.split(" ", 4);
                if (f.length < 4) continue;
                String key = f[1] + "/" + f[2];
                String value = merged.get(key);
                // A symbol the merged table lacks, or holds under another Java type, gets 0 or an
                // empty array. A library line "int id foo 0x7f080001" with the merged line "int id
                // foo 0x7f0800a3" becomes "public static int foo = 0x7f0800a3;".
                if (value == null || !f[0].equals(types.get(key)))
                    value = f[0].equals("int[]") ? "{ }" : "0";
                // The fields are static but not final, so code compiled against them doesn't get
                // their values as compile-time constants.
                byType.computeIfAbsent(f[1], k -> new ArrayList<>())
                        .add("        public static " + f[0] + " " + f[2] + " = " + value + ";");
            }
            StringBuilder sb = new StringBuilder("package " + lib.pkg + ";\n\npublic final class R {\n");
            for (Map.Entry<String, List<String>> e : byType.entrySet()) {
                sb.append("    public static final class ").append(e.getKey()).append(" {\n");
                for (String l : e.getValue()) sb.append(l).append('\n');
                sb.append("    }\n");
            }
            sb.append("}\n");
            Path out = target.resolve("generated-sources/r").resolve(lib.pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.toString());
        }
    }

    /**
     * A missing path is a no-op. Sorting in reverse puts every child before its parent directory,
     * so each directory is empty by the time it is deleted.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }
}
