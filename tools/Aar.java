/*
 * Prepares Android library archives and resources for a plain Maven build. main reads the two path
 * lists, unzips every AAR into its own folder under target/aar, copies its classes.jar and libs
 * jars into the main or test class output, and gathers each res folder and each library package
 * into one aapt command. Resource folders are patched by fixIds before aapt reads them, and aapt's
 * exit code decides whether the build fails.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build tool, run by exec-maven-plugin in generate-sources (args: project root, framework-res.apk).
 * Unpacks the AARs that maven-dependency-plugin listed in target/aar-main.txt and target/aar-test.txt,
 * copies their classes into target/classes (test-only AARs into target/test-classes) and runs aapt
 * over the app's res and every AAR's res, giving R classes in target/generated-sources/aapt and
 * target/resources.ap_ for Robolectric.
 */
public class Aar {
    public static void main(String[] args) throws Exception {
        Path root = Path.of(args[0]);
        Path target = root.resolve("target");
        Set<String> main = read(target.resolve("aar-main.txt"));
        // LinkedHashSets keep first-seen order and drop duplicates; since main.contains decides
        // where classes go, an AAR listed in both files counts as main.
        Set<String> all = read(target.resolve("aar-test.txt"));
        all.addAll(main);

        // -m with -J makes aapt write R.java; the app's res comes first, so aapt prefers its
        // resources over same-named ones from later -S folders, and --auto-add-overlay lets those
        // folders add resources the app lacks.
        List<String> command = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m",
                "--auto-add-overlay", "--no-crunch", "--no-version-vectors",
                "-M", root.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[1],
                "-S", root.resolve("src/main/res").toString()));
        List<String> packages = new ArrayList<>();
        for (String aar : all) {
            // The folder is named after the file without .aar, e.g. foo-1.0.aar unpacks into
            // target/aar/foo-1.0.
            String name = Path.of(aar).getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = target.resolve("aar").resolve(name);
            unzip(Path.of(aar), dir);
            Path classes = target.resolve(main.contains(aar) ? "classes" : "test-classes");
            List<Path> jars = new ArrayList<>();
            jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> libs = Files.list(dir.resolve("libs"))) {
                    libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                }
            }
            for (Path jar : jars) {
                // An AAR may have no classes.jar, so each jar is checked before unzipping.
                if (Files.exists(jar)) {
                    unzip(jar, classes);
                }
            }
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                fixIds(res);
                command.add("-S");
                command.add(res.toString());
            }
            Path rtxt = dir.resolve("R.txt");
            // Only libraries with a non-empty R.txt get their package into --extra-packages, which
            // makes aapt write an R class in that package too.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                // The package is taken from the manifest text by regex; if nothing matches, the
                // AAR gets no R class.
                if (m.find()) {
                    packages.add(m.group(1));
                }
            }
        }
        Path generated = target.resolve("generated-sources/aapt");
        Files.createDirectories(generated);
        command.addAll(Arrays.asList("--extra-packages", String.join(":", packages),
                "-J", generated.toString(), "-F", target.resolve("resources.ap_").toString()));
        // inheritIO sends aapt's output to the build log; a nonzero exit fails the build with the
        // whole command in the message.
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + command);
        }
    }

    private static Set<String> read(Path file) throws IOException {
        Set<String> paths = new LinkedHashSet<>();
        if (Files.exists(file)) {
            // The file holds paths joined by the platform path separator; trim drops the trailing
            // newline and empty pieces are skipped, so an empty or missing file gives an empty
            // set.
            for (String p : Files.readString(file).trim().split(File.pathSeparator)) {
                if (!p.isEmpty()) {
                    paths.add(p);
                }
            }
        }
        return paths;
    }

    private static void unzip(Path zip, Path dir) throws IOException {
        try (ZipFile zf = new ZipFile(zip.toFile())) {
            for (ZipEntry e : java.util.Collections.list(zf.entries())) {
                Path out = dir.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves dir are skipped, as are directories, which
                // createDirectories makes as needed, and every META-INF entry.
                if (!out.startsWith(dir) || e.isDirectory() || e.getName().startsWith("META-INF/")) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                try (InputStream in = zf.getInputStream(e)) {
                    // A later archive overwrites a file of the same path written by an earlier
                    // one, in the order of the set.
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** aapt v1 takes no {@code <id name="x"/>} in values files: rewrite it as an item. */
    private static void fixIds(Path res) throws IOException {
        try (Stream<Path> files = Files.walk(res)) {
            // Only .xml files directly inside a folder whose name starts with values, such as
            // values-de, are rewritten.
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".xml")
                    && p.getParent().getFileName().toString().startsWith("values"))::iterator) {
                String xml = Files.readString(f);
                // Plain text replacement, e.g. <id name="x"/> becomes <item type="id" name="x"/>.
                String fixed = xml.replaceAll("<id name=", "<item type=\"id\" name=");
                // Files are written only when something changed, so a second run leaves them
                // untouched.
                if (!fixed.equals(xml)) {
                    Files.writeString(f, fixed);
                }
            }
        }
    }
}
