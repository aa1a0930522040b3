/*
 * Unpacks every AAR found under target/aars/main and target/aars/test and then runs aapt once.
 * Each AAR is extracted to target/aars/unpacked, and the jars inside it are unzipped into the
 * matching class output directory. For main-scope AARs only, the res directory and manifest
 * package are also queued for aapt. aapt then generates R sources and target/resources.ap_. The
 * Robolectric properties file is written only after aapt exits with status zero, so a failed
 * resource build leaves no config pointing at a missing or stale apk.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step: unpacks the AARs that Maven copied to target/aars, puts their classes on the main or
 * test class path, compiles the app's and their resources with Debian's aapt into R and
 * target/resources.ap_, and writes the test_config.properties that Robolectric reads.
 * Usage: java build/Aars.java PROJECT_DIR
 */
public class Aars {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath(), target = base.resolve("target");
        // Base aapt arguments: the app's own manifest, framework resources and res directory. Each
        // library's -S pair is appended in the loop below, and the output flags are added after
        // it.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-S", base.resolve("src/main/res").toString()));
        // A TreeSet removes duplicate package names and keeps them sorted, so the --extra-packages
        // value is the same on every run. If no library has resources, it is an empty string.
        Set<String> packages = new TreeSet<>();
        for (String scope : List.of("main", "test")) {
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            List<Path> aars;
            // Files.walk throws NoSuchFileException when the directory is absent, so both
            // aars/main and aars/test must exist before this runs.
            try (Stream<Path> s = Files.walk(target.resolve("aars/" + scope))) {
                // Sorting fixes the order of the -S overlays and of jar extraction. When two jars
                // hold the same class file, the later path wins because unzip replaces existing
                // files.
                aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
            }
            for (Path aar : aars) {
                // The unpack directory mirrors the AAR's path under target/aars. For example,
                // target/aars/main/x/lib.aar unpacks into target/aars/unpacked/main/x/lib.aar, a
                // directory that keeps the .aar name.
                Path dir = target.resolve("aars/unpacked").resolve(target.resolve("aars").relativize(aar).toString());
                unzip(Files.newInputStream(aar), dir);
                try (Stream<Path> s = Files.walk(dir)) {
                    for (Path jar : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) {
                        // Test-scope jars land in test-classes, so they are only on the test class
                        // path. META-INF entries are dropped by unzip.
                        unzip(Files.newInputStream(jar), classes);
                    }
                }
                Path res = dir.resolve("res");
                // Only main-scope libraries contribute resources, because the generated R and apk
                // belong to the app itself.
                if (scope.equals("main") && Files.isDirectory(res)) {
                    command.addAll(List.of("-S", res.toString()));
                    // Takes the first package attribute in the library manifest. If the manifest
                    // has none, no extra R class is generated for that library.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                            .matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                    if (m.find()) packages.add(m.group(1));
                }
            }
        }
        Path r = target.resolve("generated-sources/r"), apk = target.resolve("resources.ap_");
        Files.createDirectories(r);
        command.addAll(List.of("--extra-packages", String.join(":", packages), "-A",
                base.resolve("src/main/assets").toString(), "-J", r.toString(), "-F", apk.toString()));
        // inheritIO passes aapt's output straight to the console. A non-zero exit stops the build
        // here with status 1.
        if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) System.exit(1);

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Robolectric reads these three keys. The custom package must match the R class the app
        // imports, which is net.bridetia.trial.trial.
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml")
                + "\nandroid_resource_apk=" + apk + "\nandroid_custom_package=net.bridetia.trial.trial\n");
    }

    static void unzip(InputStream in, Path into) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // Each entry name is resolved against the target directory and normalized, and
                // that result decides where the file is written.
                Path out = into.resolve(e.getName()).normalize();
                // Directory entries need no handling, because createDirectories below builds every
                // parent. META-INF is skipped so signature and manifest files from many jars are
                // not merged into one class directory.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Files.createDirectories(out.getParent());
                // Copying from a ZipInputStream reads only up to the end of the current entry, so
                // each file gets exactly its own bytes.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
