// Build step for using real AndroidX / Material AARs with Debian's aapt v1 (Android 10) and Robolectric.
// Run by exec-maven-plugin with the JDK's single-file source launcher:  java tools/android/AndroidAars.java --key value ...
//
// 1. unpacks every AAR of the main (runtime) class path into <work>/aar/<file-name>/ and copies the classes of
//    classes.jar + libs/*.jar into <classes> (target/classes), so javac, kotlinc and surefire all see them;
//    test-only AARs (Robolectric's androidx.test:monitor, ...) go to <test-classes>.
// 2. runs one aapt: app res first, then the libraries' res as shipped (the 2020 AndroidX set needs no rewrite),
//    in the given order (earlier wins), -I framework-res.apk, writing the app's R.java (+ --extra-packages),
//    the binary .ap_ for Robolectric and the merged R.txt.
// 3. writes an R.java for every library package from the library's own R.txt, with the ids of the merged table
//    (what the Android Gradle plugin does); styleable arrays are re-sorted by id.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidAars {
    /**
     * Holds the command-line options with the leading "--" stripped from each key; every later
     * step reads them through req or getOrDefault, so main must fill this map before anything else
     * runs.
     */
    static final Map<String, String> opt = new HashMap<>();
    /**
     * Notes collected by RWriter while it builds library R classes; main prints only the first 20
     * of them at the very end.
     */
    static final List<String> warnings = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        // Arguments are taken in pairs, so a trailing unpaired argument is ignored and a repeated
        // key keeps its last value; e.g. "--work target/w" gives opt "work" = "target/w".
        for (int i = 0; i + 1 < args.length; i += 2) opt.put(args[i].replaceFirst("^--", ""), args[i + 1]);
        long t0 = System.nanoTime();
        Path work = Paths.get(req("work"));
        Path classes = Paths.get(req("classes"));
        Path testClasses = Paths.get(req("test-classes"));
        List<Path> mainAars = readList(Paths.get(req("main-aars")));
        List<Path> allAars = readList(Paths.get(req("all-aars")));
        List<Path> testAars = new ArrayList<>(allAars);
        // Test AARs are those on the full list but not on the main list; removeAll drops every
        // equal Path, so an AAR on both lists is handled only as a main AAR.
        testAars.removeAll(mainAars);
        int maxRes = Integer.parseInt(opt.getOrDefault("max-res-version", "29"));

        // 1. unpack (skipped when the AAR list is unchanged and the classes are still there)
        String stampText = String.join("\n", mainAars.stream().map(Path::toString).collect(Collectors.toList()))
                + "\n--\n" + String.join("\n", testAars.stream().map(Path::toString).collect(Collectors.toList()))
                + "\ntool=" + Files.readString(Paths.get(req("self"))).hashCode();
        // The stamp text joins both AAR lists with a hash of this tool's own source, so changing
        // either list or editing the tool forces a fresh unpack.
        Path stamp = work.resolve("unpacked.stamp");
        Path classesStamp = classes.resolve(".aar-classes.stamp");
        Path testClassesStamp = testClasses.resolve(".aar-classes.stamp");
        // The two marker files inside the class directories are checked as well, so a clean that
        // wiped the class output while the work directory survived still triggers a re-unpack.
        boolean fresh = Files.exists(stamp) && Files.readString(stamp).equals(stampText)
                && Files.exists(classesStamp) && Files.exists(testClassesStamp);
        List<Lib> libs = new ArrayList<>();
        // The Lib list is built on both paths, because load and the aapt and R steps need each
        // library's unpack directory, named after the AAR file without ".aar".
        for (Path aar : mainAars) libs.add(new Lib(aar, work.resolve("aar").resolve(stripExt(aar))));
        if (!fresh) {
            // Removing the whole unpack tree first drops directories of AARs that are no longer
            // listed before the current ones are unpacked.
            deleteTree(work.resolve("aar"));
            for (Lib lib : libs) {
                unzip(lib.aar, lib.dir);
                // Classes are copied with REPLACE_EXISTING in list order, so when two AARs ship
                // the same class file the later AAR's copy is the one left.
                copyClasses(lib.dir, classes);
            }
            for (Path aar : testAars) {
                Path d = work.resolve("aar").resolve(stripExt(aar));
                unzip(aar, d);
                copyClasses(d, testClasses);
            }
            System.out.println("[aars] " + libs.size() + " AARs unpacked, " + testAars.size() + " test AARs");
            // The directories are created here because copyClasses only creates them when some jar
            // has entries, and the stamp writes below would otherwise fail.
            Files.createDirectories(classes);
            Files.createDirectories(testClasses);
            Files.writeString(classesStamp, "aar classes\n");
            Files.writeString(testClassesStamp, "aar classes\n");
            // The main stamp is written last, so a run interrupted during unpacking leaves a stale
            // or missing stamp and the next run unpacks again.
            Files.writeString(stamp, stampText);
        } else {
            System.out.println("[aars] " + libs.size() + " AARs unchanged since last run (delete " + stamp + " to force)");
        }
        // Reads each library's package and R.txt from the unpacked tree; this runs after either
        // branch, since the fresh case relies on the tree from an earlier run.
        for (Lib lib : libs) lib.load();

        // 3. aapt
        Path gen = Paths.get(req("gen"));
        Path genTmp = work.resolve("aapt-gen");
        // aapt writes into an emptied scratch directory so that sync can later copy only the
        // R.java files whose content actually changed.
        deleteTree(genTmp);
        Files.createDirectories(genTmp);
        Path apk = Paths.get(req("apk"));
        Files.createDirectories(apk.getParent());
        // -m makes aapt create package directories under -J, --auto-add-overlay lets later -S
        // directories add new resources, and --output-text-symbols writes the merged R.txt into
        // work, which step 4 reads back.
        List<String> cmd = new ArrayList<>(List.of(opt.getOrDefault("aapt", "aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "--max-res-version", String.valueOf(maxRes),
                "-M", req("manifest"), "-I", req("framework"), "-J", genTmp.toString(), "-F", apk.toString(),
                "--output-text-symbols", work.toString()));
        // The res option is comma separated; blank pieces are skipped, so a trailing comma is
        // harmless.
        for (String s : req("res").split(",")) if (!s.isBlank()) { cmd.add("-S"); cmd.add(s.trim()); }
        for (Lib lib : libs) {
            Path r = lib.dir.resolve("res");
            // AARs without a res directory add no -S entry.
            if (Files.isDirectory(r)) { cmd.add("-S"); cmd.add(r.toString()); }
        }
        String assets = opt.get("assets");
        // The app's assets directory is optional and goes before every library's assets.
        if (assets != null && Files.isDirectory(Paths.get(assets))) { cmd.add("-A"); cmd.add(assets); }
        for (Lib lib : libs) if (Files.isDirectory(lib.dir.resolve("assets"))) { cmd.add("-A"); cmd.add(lib.dir.resolve("assets").toString()); }
        // The value is passed to aapt unchanged; step 4 splits the same value on ':' to know which
        // packages already got an R class from aapt.
        if (opt.containsKey("extra-packages") && !opt.get("extra-packages").isBlank()) { cmd.add("--extra-packages"); cmd.add(opt.get("extra-packages")); }
        // The command is saved one argument per line with shell continuations, so a failed run can
        // be repeated by hand.
        Files.writeString(work.resolve("aapt-command.txt"), String.join(" \\\n  ", cmd) + "\n");
        // inheritIO sends aapt's own messages straight into the build log.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed (command in " + work.resolve("aapt-command.txt") + ")");
        // The count covers both copied and deleted files under gen.
        int changed = sync(genTmp, gen);

        // 4. library R classes
        Map<String, String> merged = new HashMap<>();   // "type name" -> value
        for (String line : Files.readAllLines(work.resolve("R.txt"))) {
            // Splitting with a limit of 4 keeps the value whole: "int attr colorPrimary
            // 0x7f030001" becomes key "attr colorPrimary" and value "0x7f030001"; "int[]
            // styleable" lines fail the "int" test and are skipped.
            String[] f = line.split(" ", 4);
            if (f.length == 4 && f[0].equals("int")) merged.put(f[1] + " " + f[2], f[3].trim());
        }
        Path libGen = Paths.get(req("lib-gen"));
        Path libGenTmp = work.resolve("aar-r");
        // The scratch directory is cleared so a package that no longer has a library also vanishes
        // from libGen when sync deletes its file.
        deleteTree(libGenTmp);
        // Packages whose R class aapt already generated are skipped, namely the extra packages and
        // the manifest's package.
        Set<String> skip = new HashSet<>(Arrays.asList(opt.getOrDefault("extra-packages", "").split(":")));
        skip.add(appPackage(Paths.get(req("manifest"))));
        Map<String, List<Lib>> byPackage = new LinkedHashMap<>();
        // Libraries without a manifest package or without an R.txt are left out; libraries sharing
        // a package feed one R class, in first-seen order.
        for (Lib lib : libs) if (lib.pkg != null && !lib.rtxt.isEmpty() && !skip.contains(lib.pkg))
            byPackage.computeIfAbsent(lib.pkg, k -> new ArrayList<>()).add(lib);
        int fields = 0, missing = 0;
        for (Map.Entry<String, List<Lib>> e : byPackage.entrySet()) {
            RWriter w = new RWriter(e.getKey(), merged);
            for (Lib lib : e.getValue()) w.add(lib.rtxt);
            w.write(libGenTmp);
            fields += w.fields;
            missing += w.missing;
        }
        // Adds the R.java files created, replaced or deleted under libGen to the count from the
        // aapt output.
        changed += sync(libGenTmp, libGen);
        System.out.printf("[aars] R classes for %d library packages (%d fields, %d not in the merged table -> 0); %d R.java changed; %.1f s%n",
                byPackage.size(), fields, missing, changed, (System.nanoTime() - t0) / 1e9);
        for (String w : warnings.subList(0, Math.min(warnings.size(), 20))) System.out.println("[aars] note: " + w);
    }

    /**
     * Fails with the option name as soon as a required option is absent.
     */
    static String req(String k) {
        String v = opt.get(k);
        if (v == null) throw new IllegalArgumentException("missing --" + k);
        return v;
    }

    /**
     * The list file holds paths joined by the platform path separator; only entries ending in
     * ".aar" are kept, and an empty file gives an empty list.
     */
    static List<Path> readList(Path f) throws IOException {
        String s = Files.readString(f).trim();
        if (s.isEmpty()) return new ArrayList<>();
        return Arrays.stream(s.split(Pattern.quote(File.pathSeparator))).map(String::trim)
                .filter(x -> x.endsWith(".aar")).map(Paths::get).collect(Collectors.toList());
    }

    static String stripExt(Path p) {
        String n = p.getFileName().toString();
        // Drops the last four characters, which readList guarantees are ".aar"; e.g.
        // "core-1.3.0.aar" gives "core-1.3.0".
        return n.substring(0, n.length() - 4);
    }

    static String appPackage(Path manifest) throws IOException {
        // Takes the first package="..." attribute in the file and returns "" when there is none.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : "";
    }

    static final class Lib {
        final Path aar, dir;
        final String name;
        /**
         * Stays null when the AAR has no manifest; rtxt stays empty without an R.txt, and either
         * case keeps the library out of R generation.
         */
        String pkg;
        List<String> rtxt = List.of();

        Lib(Path aar, Path dir) { this.aar = aar; this.dir = dir; this.name = dir.getFileName().toString(); }

        void load() throws IOException {
            Path m = dir.resolve("AndroidManifest.xml");
            if (Files.exists(m)) pkg = appPackage(m);
            Path r = dir.resolve("R.txt");
            if (Files.exists(r)) rtxt = Files.readAllLines(r);
        }
    }

    // ---------------------------------------------------------------- unpacking

    static void unzip(Path zip, Path dest) throws IOException {
        Files.createDirectories(dest);
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dest.resolve(e.getName()).normalize();
                // Entries whose normalized path lands outside dest, such as ones containing "..",
                // abort the unpack with an IOException.
                if (!out.startsWith(dest)) throw new IOException("bad entry " + e.getName());
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                // Parent directories are created for each file because archives need not contain
                // entries for their directories.
                Files.createDirectories(out.getParent());
                // Files.copy reads the current entry to its end, after which getNextEntry moves on
                // to the next one.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyClasses(Path aarDir, Path classes) throws IOException {
        List<Path> jars = new ArrayList<>();
        // classes.jar is copied first, then the jars under libs sorted by path, so a class in a
        // libs jar replaces one with the same name from classes.jar.
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        Path libsDir = aarDir.resolve("libs");
        if (Files.isDirectory(libsDir)) try (Stream<Path> s = Files.list(libsDir)) {
            s.filter(x -> x.toString().endsWith(".jar")).sorted().forEach(jars::add);
        }
        for (Path jar : jars) {
            try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    String n = e.getName();
                    // Each jar's manifest and module descriptor are skipped, so none of them end
                    // up in the merged class directory.
                    if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) continue;
                    Path out = classes.resolve(n).normalize();
                    if (!out.startsWith(classes)) throw new IOException("bad entry " + n);
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Makes dest equal to src, touching only files whose content changed (javac then skips unchanged R.java). */
    static int sync(Path src, Path dest) throws IOException {
        Files.createDirectories(dest);
        Set<Path> wanted = new HashSet<>();
        int changed = 0;
        List<Path> files;
        try (Stream<Path> s = Files.walk(src)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        for (Path f : files) {
            Path rel = src.relativize(f);
            wanted.add(rel);
            Path o = dest.resolve(rel);
            // Files.mismatch returns -1 for identical content; such files are left untouched so
            // their timestamps stay unchanged.
            if (Files.exists(o) && Files.mismatch(f, o) == -1) continue;
            Files.createDirectories(o.getParent());
            Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING);
            changed++;
        }
        List<Path> existing;
        try (Stream<Path> s = Files.walk(dest)) { existing = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        // Files in dest with no counterpart in src are deleted and counted; directories emptied
        // this way are kept.
        for (Path o : existing) if (!wanted.contains(dest.relativize(o))) { Files.delete(o); changed++; }
        return changed;
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parents, so each directory is already empty
            // when it is deleted.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }

    // ---------------------------------------------------------------- R classes

    /** One library package's R.java, from its R.txt names and the merged table's ids. */
    static final class RWriter {
        final String pkg;
        final Map<String, String> merged;
        /**
         * TreeMaps make the generated classes and fields come out sorted by name, so unchanged
         * input gives byte-identical output for sync.
         */
        final Map<String, Map<String, String>> types = new TreeMap<>();       // type -> name -> value
        /**
         * The id kept here is the library's own id from its R.txt; write replaces it with the
         * merged id, except for framework attributes.
         */
        final Map<String, List<String[]>> styleables = new TreeMap<>();        // name -> [attrName, originalId]
        int fields, missing;

        RWriter(String pkg, Map<String, String> merged) { this.pkg = pkg; this.merged = merged; }

        /**
         * R.txt lists a styleable array line first, followed by its index lines, and curStyleable
         * and curIds carry that array into the lines after it.
         */
        void add(List<String> rtxt) {
            String curStyleable = null;
            String[] curIds = null;
            for (String line : rtxt) {
                if (line.isBlank()) continue;
                if (line.startsWith("int[] styleable ")) {
                    String rest = line.substring("int[] styleable ".length());
                    curStyleable = rest.substring(0, rest.indexOf(' '));
                    String body = rest.substring(rest.indexOf('{') + 1, rest.lastIndexOf('}')).trim();
                    // Empty braces give an empty id array rather than one blank element.
                    curIds = body.isEmpty() ? new String[0] : body.split("\\s*,\\s*");
                    // putIfAbsent merges a styleable declared by two libraries of the same package
                    // into one attribute list.
                    styleables.putIfAbsent(curStyleable, new ArrayList<>());
                    continue;
                }
                String[] f = line.split(" ");
                if (f.length < 4) continue;
                if (f[1].equals("styleable")) {
                    // An index line must follow its own array line and carry its name as a prefix;
                    // anything else stops the build.
                    if (curStyleable == null || !f[2].startsWith(curStyleable + "_"))
                        throw new IllegalStateException(pkg + ": styleable entry out of place: " + line);
                    String attr = f[2].substring(curStyleable.length() + 1);
                    int idx = Integer.parseInt(f[3]);
                    List<String[]> list = styleables.get(curStyleable);
                    // The index selects the original id from the array; e.g. "int styleable
                    // ActionBar_height 3" pairs "height" with curIds[3]. A repeated attribute
                    // keeps its first entry.
                    if (list.stream().noneMatch(x -> x[0].equals(attr))) list.add(new String[]{attr, curIds[idx]});
                    continue;
                }
                String type = f[1], name = f[2];
                String v = merged.get(type + " " + name);
                // A name missing from the merged table gets 0; all such cases are counted, but
                // each writer records only the first three.
                if (v == null) {
                    v = "0";
                    missing++;
                    if (missing <= 3) warnings.add(pkg + ".R." + type + "." + name + " is not in the merged resources (value 0)");
                }
                // A name seen again, from a second library of the package, overwrites the earlier
                // entry.
                types.computeIfAbsent(type, k -> new TreeMap<>()).put(name, v);
            }
        }

        void write(Path root) throws IOException {
            StringBuilder sb = new StringBuilder();
            sb.append("/* Generated by tools/android/AndroidAars.java from the AAR's R.txt and the merged aapt table. */\n");
            sb.append("package ").append(pkg).append(";\n\npublic final class R {\n    private R() {}\n");
            for (Map.Entry<String, Map<String, String>> t : types.entrySet()) {
                sb.append("    public static final class ").append(t.getKey()).append(" {\n        private ").append(t.getKey()).append("() {}\n");
                for (Map.Entry<String, String> e : t.getValue().entrySet()) {
                    sb.append("        public static final int ").append(e.getKey()).append(" = ").append(e.getValue()).append(";\n");
                    fields++;
                }
                sb.append("    }\n");
            }
            if (!styleables.isEmpty()) {
                sb.append("    public static final class styleable {\n        private styleable() {}\n");
                for (Map.Entry<String, List<String[]>> s : styleables.entrySet()) {
                    List<long[]> ids = new ArrayList<>();   // [id, original position]
                    List<String[]> attrs = s.getValue();
                    for (int i = 0; i < attrs.size(); i++) {
                        String attr = attrs.get(i)[0];
                        long orig = Long.decode(attrs.get(i)[1]);
                        long id;
                        // Ids with 0x01 as the top byte, e.g. 0x010100d4, are framework attributes
                        // and are kept as the library recorded them.
                        if ((orig >>> 24) == 0x01) id = orig;                        // framework attr: ids are stable
                        else {
                            // Any other attribute is looked up by name in the merged table,
                            // because its library id need not match the id in the merged table.
                            String v = merged.get("attr " + attr);
                            if (v == null) { id = 0; missing++; warnings.add(pkg + ": attr " + attr + " of styleable " + s.getKey() + " is not in the merged resources"); }
                            else id = Long.decode(v);
                        }
                        ids.add(new long[]{id, i});
                    }
                    // The array is sorted by final id, and the stored original position lets the
                    // index constants follow each attribute. E.g. a = 0x7f03000a and b =
                    // 0x01010000 give { b, a }, with b at index 0 and a at index 1; List.sort is
                    // stable, so ids of 0 keep their order.
                    ids.sort(Comparator.comparingLong(x -> x[0]));
                    sb.append("        public static final int[] ").append(s.getKey()).append(" = {");
                    for (int i = 0; i < ids.size(); i++) sb.append(i == 0 ? " " : ", ").append(String.format("0x%08x", ids.get(i)[0]));
                    sb.append(" };\n");
                    fields++;
                    for (int i = 0; i < ids.size(); i++) {
                        // Each index constant is the attribute's position in the sorted array, not
                        // in the library's original array.
                        sb.append("        public static final int ").append(s.getKey()).append('_').append(attrs.get((int) ids.get(i)[1])[0])
                                .append(" = ").append(i).append(";\n");
                        fields++;
                    }
                }
                sb.append("    }\n");
            }
            sb.append("}\n");
            // The file goes under the package's directory path, for example "a.b" becomes
            // a/b/R.java under root.
            Path out = root.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.toString());
        }
    }
}
