/*
 * Prepares Android library archives for a Maven build. Each aar is unzipped into its own folder,
 * its jar classes are copied into a class output folder, and in main mode its patched res folder
 * and manifest package are gathered into a single aapt package run. That run builds one resource
 * package and R sources for the app and every library package. The Robolectric config written
 * afterwards points at that resource package, so it must run after aapt has succeeded.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by exec-maven-plugin. "main": unpacks target/aars into target/classes, compiles
 * the app's and the aars' resources with Debian's aapt into target/resources.ap_ and R classes,
 * and writes Robolectric's test_config.properties. "test": unpacks the test-only aars into
 * target/test-classes.
 */
public class UnpackAars {
    /**
     * Captures the manifest's package attribute. find() takes the first match in the file.
     */
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        // args[0] is the mode and args[1] the project base folder. With fewer than two arguments
        // this throws before doing anything.
        Path base = Paths.get(args[1]);
        Path target = base.resolve("target");
        if (args[0].equals("test")) {
            Set<String> mainAars = names(target.resolve("aars"));
            for (Path aar : list(target.resolve("test-aars"))) {
                // Aars already handled by main mode are skipped, matched by file name only.
                if (!mainAars.contains(aar.getFileName().toString())) {
                    unpackClasses(unzip(aar, target.resolve("unpacked")), target.resolve("test-classes"));
                }
            }
            return;
        }
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        // -m with -J writes R sources, and -F writes the packaged resources. --auto-add-overlay
        // lets the library -S folders added below contribute resources that the app's res does not
        // have.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", target.resolve("generated-sources/r").toString(),
                "-F", target.resolve("resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        // A TreeSet sorts the packages and drops duplicates, so two aars with the same package add
        // it once.
        Set<String> packages = new TreeSet<>();
        for (Path aar : list(target.resolve("aars"))) {
            Path dir = unzip(aar, target.resolve("unpacked"));
            unpackClasses(dir, target.resolve("classes"));
            if (Files.isDirectory(dir.resolve("res"))) {
                fixResources(dir.resolve("res"));
                command.add("-S");
                command.add(dir.resolve("res").toString());
            }
            Matcher m = PACKAGE.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            // A manifest without a package match adds nothing.
            if (m.find()) packages.add(m.group(1));
        }
        command.add("--extra-packages");
        // aapt takes several packages as a single colon-separated value.
        command.add(String.join(":", packages));
        // The -J output folder is created before aapt runs.
        Files.createDirectories(target.resolve("generated-sources/r"));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        // A non-zero exit stops the build before the Robolectric config is written.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Robolectric reads this file from the test classpath. Its three keys name the manifest,
        // the resource package built above and the app's R package.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=me.garrelia.cgpacalculator\n");
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing folder gives an empty list, so a build without aars still runs aapt with only
        // the app's resources.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            // Sorting fixes the order in which aars are unpacked and their -S folders are added,
            // so each run is the same.
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    static Set<String> names(Path dir) throws IOException {
        return list(dir).stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
    }

    static Path unzip(Path aar, Path into) throws IOException {
        // Each aar gets a folder named after its file without ".aar", so core.aar unpacks to
        // unpacked/core.
        Path dir = into.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(aar))) {
            extract(in, dir, false);
        }
        return dir;
    }

    /** Puts the classes of the aar's classes.jar and libs/*.jar into the given classes folder. */
    static void unpackClasses(Path dir, Path classes) throws IOException {
        List<Path> jars = new ArrayList<>();
        // An aar without classes.jar or libs contributes no classes.
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
                extract(in, classes, true);
            }
        }
    }

    static void extract(ZipInputStream in, Path dir, boolean classesOnly) throws IOException {
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            if (e.isDirectory() || (classesOnly && !e.getName().endsWith(".class"))) continue;
            // Entries whose normalized path leaves dir, such as names containing "../", are
            // skipped.
            Path out = dir.resolve(e.getName()).normalize();
            if (!out.startsWith(dir)) continue;
            Files.createDirectories(out.getParent());
            // Only the current entry's bytes are copied. With REPLACE_EXISTING, reruns and classes
            // found in several jars overwrite earlier copies, so the last jar listed wins.
            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Rewrites the three constructs of these aars that Debian's aapt rejects. */
    static void fixResources(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path file : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                // The parent folder's name decides which rewrites apply, so qualified folders such
                // as values-v21 or layout-land match too.
                String folder = file.getParent().getFileName().toString();
                String text = Files.readString(file, StandardCharsets.UTF_8);
                String fixed = text;
                if (folder.startsWith("values")) {
                    // Turns <id name="x"/> into the equivalent <item type="id" name="x"/>.
                    fixed = fixed.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    // Drops a format attribute that comes before an android: name on an attr
                    // element.
                    fixed = fixed.replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
                }
                if (folder.startsWith("layout")) {
                    // @id/ references become @+id/, which declares the id where it is not defined
                    // yet.
                    fixed = fixed.replace("\"@id/", "\"@+id/");
                }
                // Only files whose text changed are written back.
                if (!fixed.equals(text)) Files.writeString(file, fixed, StandardCharsets.UTF_8);
            }
        }
    }
}
