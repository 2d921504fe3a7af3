/*
 * Build step (run by maven-antrun-plugin in generate-sources): does what the Android Gradle plugin
 * would do for this app, with Maven, Debian's aapt and no Android SDK.
 *
 *  1. Unpacks every AAR on the class path: its classes (and libs/*.jar) into target/classes, or into
 *     target/test-aar-classes for the AARs only the tests bring; its res/, manifest and R.txt under
 *     target/aar/. AARs that still name android.support.* are jetified first.
 *  2. Rewrites the library resources that aapt v1 can't read.
 *  3. Merges the library manifests into the app's.
 *  4. Runs aapt: R.java for com.app.ahlan, R.txt and the resource package Robolectric loads.
 *  5. Writes one R.java per library package from its R.txt, valued from the app's R.txt.
 *  6. Writes Robolectric's test_config.properties.
 *
 * usage: java AndroidPrep.java <basedir> <compile class path file> <test class path file> <aapt> <framework-res.apk>
 */

import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.jar.JarFile;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.*;

public class AndroidPrep {
  static final String APP = "com.app.ahlan";
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
  static final String TOOLS_NS = "http://schemas.android.com/tools";
  /** The newest attribute of framework-res.apk (API 29); newer ones go into a stub package. */
  static final int LAST_API29_ATTR = 0x01010606;

  static Path base, target;

  public static void main(String[] args) throws Exception {
    base = Paths.get(args[0]).toAbsolutePath();
    target = base.resolve("target");
    String aapt = args[3], frameworkRes = args[4];
    List<String> mainCp = List.of(Files.readString(Paths.get(args[1])).trim().split(File.pathSeparator));
    List<Path> mainAars = aars(mainCp);
    List<Path> testAars = aars(List.of(Files.readString(Paths.get(args[2])).trim().split(File.pathSeparator)));
    testAars.removeAll(mainAars);

    Path aarDir = target.resolve("aar");
    List<Path> libs = new ArrayList<>();
    for (Path aar : mainAars) libs.add(unpack(aar, aarDir, target.resolve("classes")));
    for (Path aar : testAars) unpack(aar, aarDir, target.resolve("test-aar-classes"));

    Path manifest = target.resolve("AndroidManifest.xml");
    mergeManifests(base.resolve("src/main/AndroidManifest.xml"), libs, manifest);

    Path stub = frameworkStub(aapt, mainCp);
    Path rDir = target.resolve("generated-sources/r");
    Path symbols = target.resolve("r-symbols");
    Path apk = target.resolve("resources.ap_");
    Path assets = base.resolve("src/main/assets");
    if (!Files.isDirectory(assets)) assets = Files.createDirectories(target.resolve("empty-assets"));
    deleteTree(rDir);
    Files.createDirectories(rDir);
    Files.createDirectories(symbols);
    // Flags for aapt: -f overwrites outputs, -M names the merged manifest, and both
    // framework-res.apk and the stub are included with -I so that android: attributes of every API
    // level resolve.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "--no-version-vectors", "-M", manifest.toString(), "-I", frameworkRes, "-I", stub.toString()));
    // The app's res goes first: aapt lets an earlier -S directory win over later ones, so the
    // app's resources override the libraries'. --auto-add-overlay lets the library folders add
    // resources the app doesn't have.
    if (Files.isDirectory(base.resolve("src/main/res"))) cmd.addAll(List.of("-S", base.resolve("src/main/res").toString()));
    for (Path lib : libs) if (Files.isDirectory(lib.resolve("res"))) cmd.addAll(List.of("-S", lib.resolve("res").toString()));
    cmd.addAll(List.of("-A", assets.toString(), "-J", rDir.toString(), "--output-text-symbols", symbols.toString(),
        "-F", apk.toString()));
    run(cmd);

    // aapt writes the R.txt file into the --output-text-symbols folder; its values are the ids the
    // library R classes take.
    libraryRClasses(libs, symbols.resolve("R.txt"), rDir);
    testConfig(manifest, apk, assets);
  }

  static List<Path> aars(List<String> cp) {
    // Matches on the file name's suffix only. Returns an ArrayList because main calls removeAll on
    // the result, and Collectors.toList gives no such guarantee.
    return cp.stream().filter(p -> p.endsWith(".aar")).map(Paths::get).collect(Collectors.toCollection(ArrayList::new));
  }

  // ---------------------------------------------------------------------------------------------
  // 1. AARs

  /** Unpacks one AAR (jetified when it names android.support) and returns its folder. */
  static Path unpack(Path aar, Path aarDir, Path classesOut) throws Exception {
    // The folder name is the file name without .aar, e.g. "core-1.3.0.aar" becomes "core-1.3.0".
    String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
    Path dir = aarDir.resolve(name);
    Path done = dir.resolve(".done");
    // Needs both markers. .done shows the folder is complete, and .aar-<name> shows the classes
    // reached this classesOut, so an AAR that moves between the main and test class paths, or a
    // cleaned classes folder, is unpacked again.
    if (Files.exists(done) && Files.exists(classesOut.resolve(".aar-" + name))) return dir;
    // Clears whatever a run that stopped partway left behind.
    deleteTree(dir);
    Files.createDirectories(dir);
    // Paths with an /androidx/ or /com/google/ segment are never scanned. Every other AAR is
    // jetified only when the scan finds support-library names.
    if (!aar.toString().matches(".*/(androidx|com/google)/.*") && namesSupportLibrary(aar)) {
      Path out = aarDir.resolve(name + "-jetified.aar");
      Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
          false, false, true, false, true, null);
      // transform2 maps each input file to its output. From here on aar is the jetified copy,
      // which sits beside the folder, so deleteTree(dir) leaves it alone.
      aar = p.transform2(Set.of(new FileMapping(aar.toFile(), out.toFile())), false, false)
          .getLibrariesMap().get(aar.toFile()).toPath();
    }
    try (ZipFile zip = new ZipFile(aar.toFile())) {
      for (ZipEntry e : Collections.list(zip.entries())) {
        if (e.isDirectory()) continue;
        String n = e.getName();
        // Every other entry in the AAR, such as assets or native libraries, is skipped.
        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
          try (InputStream in = zip.getInputStream(e)) {
            extractClasses(in, classesOut);
          }
        } else if (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
          Path f = dir.resolve(n);
          Files.createDirectories(f.getParent());
          try (InputStream in = zip.getInputStream(e)) {
            Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
          }
        }
      }
    }
    // Runs before the markers are written, so a failed rewrite leaves no .done and the next run
    // starts over.
    rewriteResources(dir.resolve("res"));
    Files.createDirectories(classesOut);
    Files.writeString(classesOut.resolve(".aar-" + name), "");
    // .done is written last, so its presence means every step above finished.
    Files.writeString(done, "");
    return dir;
  }

  static boolean namesSupportLibrary(Path aar) throws IOException {
    try (ZipFile zip = new ZipFile(aar.toFile())) {
      for (ZipEntry e : Collections.list(zip.entries())) {
        if (!e.getName().equals("classes.jar") && !e.getName().equals("AndroidManifest.xml")
            && !(e.getName().startsWith("res/layout") && e.getName().endsWith(".xml"))) continue;
        // Each inner file is read whole, because classes.jar has to be searched as a jar of its
        // own.
        byte[] b = zip.getInputStream(e).readAllBytes();
        if (e.getName().equals("classes.jar")) {
          try (ZipInputStream jar = new ZipInputStream(new ByteArrayInputStream(b))) {
            for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
              // ISO_8859_1 maps each byte to exactly one char, so a plain substring search works
              // on binary class files. Class files name types with slashes, and XML names them
              // with dots.
              if (new String(jar.readAllBytes(), StandardCharsets.ISO_8859_1).contains("android/support/")) return true;
            }
          }
        } else if (new String(b, StandardCharsets.ISO_8859_1).contains("android.support.")) {
          return true;
        }
      }
    }
    return false;
  }

  static void extractClasses(InputStream jarStream, Path out) throws IOException {
    // The stream is left open because it belongs to the caller's ZipFile entry.
    ZipInputStream jar = new ZipInputStream(jarStream);
    for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
      // && binds tighter than ||, so directories are skipped, and so is META-INF except
      // META-INF/services, which keeps the ServiceLoader files.
      if (c.isDirectory() || c.getName().startsWith("META-INF/") && !c.getName().startsWith("META-INF/services/")) continue;
      Path f = out.resolve(c.getName());
      Files.createDirectories(f.getParent());
      // A ZipInputStream reads only up to the end of the current entry, so this copies one class.
      // A later jar overwrites any class of the same name.
      Files.copy(jar, f, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  // ---------------------------------------------------------------------------------------------
  // 2. Library resources aapt v1 can't read

  static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)(?=-|$)");

  /**
   * Works in two passes. The first deletes folders above v29 and collects every macro from all
   * values folders. The second rewrites each XML file, so a macro can be replaced in any file,
   * whichever folder defines it.
   */
  static void rewriteResources(Path res) throws IOException {
    if (!Files.isDirectory(res)) return;
    List<Path> dirs;
    try (Stream<Path> s = Files.list(res)) {
      dirs = s.collect(Collectors.toList());
    }
    Map<String, String> macros = new HashMap<>();
    for (Path d : dirs) {
      Matcher m = VERSION_QUALIFIER.matcher(d.getFileName().toString());
      // "values-v31" gives 31 and is deleted, while "values-night-v29" and "drawable-v21" stay.
      // The lookahead only accepts -vN as a whole qualifier.
      if (m.find() && Integer.parseInt(m.group(1)) > 29) {
        deleteTree(d);
        continue;
      }
      if (d.getFileName().toString().startsWith("values")) {
        for (Path f : xmlFiles(d)) {
          String x = Files.readString(f);
          Matcher mm = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(x);
          while (mm.find()) macros.put("@macro/" + mm.group(1), mm.group(2).trim());
        }
      }
    }
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
        String x = Files.readString(f), y = x;
        // A reference is replaced only when it ends right before < or ", as element text or a
        // whole attribute value. With m = "@dimen/x", "@macro/m<" becomes "@dimen/x<".
        for (Map.Entry<String, String> e : macros.entrySet()) y = y.replace(e.getKey() + "<", e.getValue() + "<").replace(e.getKey() + "\"", e.getValue() + "\"");
        if (f.getParent().getFileName().toString().startsWith("values")) {
          // The definitions themselves are removed once their values have been gathered.
          y = y.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
          // <id name="a"/> and the empty <id name="a"></id> both become <item type="id"
          // name="a"/>.
          y = y.replaceAll("<id name=(\"[^\"]+\")\\s*/>", "<item type=\"id\" name=$1/>");
          y = y.replaceAll("<id name=(\"[^\"]+\")\\s*>\\s*</id>", "<item type=\"id\" name=$1/>");
          // Only a dimen whose text ends in % becomes a fraction: <dimen name="w">50%</dimen>
          // becomes <item type="dimen" format="fraction" name="w">50%</item>.
          y = y.replaceAll("<dimen name=(\"[^\"]+\")>([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=$1>$2</item>");
          y = fixStyleables(y);
        } else {
          y = y.replace("\"@id/", "\"@+id/");  // an id used before the view that declares it
        }
        if (!x.equals(y)) Files.writeString(f, y);
      }
    }
  }

  static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
  /**
   * Matches either a self-closing attr or one with a body up to the first </attr>, so enum or flag
   * children stay with their attr.
   */
  static final Pattern ATTR = Pattern.compile("<attr\\b[^>]*?name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);

  /** In each styleable: drops a repeated attr, and the format of an android: attr. */
  static String fixStyleables(String x) {
    Matcher m = STYLEABLE.matcher(x);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      Set<String> seen = new HashSet<>();
      Matcher a = ATTR.matcher(m.group(2));
      StringBuilder body = new StringBuilder();
      while (a.find()) {
        String attr = a.group(0);
        // The first attr of each name is kept and later repeats are blanked. The android: ones
        // keep only their name, without a format.
        if (!seen.add(a.group(1))) attr = "";
        else if (a.group(1).startsWith("android:")) attr = attr.replaceAll("\\s+format=\"[^\"]*\"", "");
        // quoteReplacement stops $ and \ in the XML from being read as group references.
        a.appendReplacement(body, Matcher.quoteReplacement(attr));
      }
      a.appendTail(body);
      m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + body + m.group(3)));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  static List<Path> xmlFiles(Path d) throws IOException {
    try (Stream<Path> s = Files.list(d)) {
      // Lists one folder only, not its subfolders.
      return s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
    }
  }

  /**
   * A package "android" holding the framework attributes newer than framework-res.apk's API 29
   * (android:lStar...), with their real ids, read from android.R$attr of the android-all jar.
   */
  static Path frameworkStub(String aapt, List<String> cp) throws Exception {
    Path dir = target.resolve("framework-stub");
    Path apk = dir.resolve("stub.apk");
    // Once built, the stub is reused as it is on every later run.
    if (Files.exists(apk)) return apk;
    // Fails with NoSuchElementException when no class path entry contains "android-all".
    String androidAll = cp.stream().filter(p -> p.contains("android-all")).findFirst().orElseThrow();
    StringBuilder values = new StringBuilder("<resources>\n");
    // A null parent keeps lookups out of the build's own class path, so android.R$attr comes from
    // the android-all jar.
    try (java.net.URLClassLoader l = new java.net.URLClassLoader(new java.net.URL[]{Paths.get(androidAll).toUri().toURL()}, null)) {
      for (java.lang.reflect.Field f : l.loadClass("android.R$attr").getFields()) {
        int id = f.getInt(null);
        if (id > LAST_API29_ATTR && id < 0x01020000) {
          // Each newer attr gets the widest format, plus a public entry that pins its real id, so
          // references from library resources compile to the framework's ids.
          values.append(String.format("  <attr name=\"%s\" format=\"%s\"/>\n  <public type=\"attr\" name=\"%s\" id=\"0x%08x\"/>\n",
              f.getName(), "reference|string|color|boolean|integer|float|dimension|fraction", f.getName(), id));
        }
      }
    }
    values.append("</resources>\n");
    Files.createDirectories(dir.resolve("res/values"));
    Files.writeString(dir.resolve("res/values/attrs.xml"), values);
    Files.writeString(dir.resolve("AndroidManifest.xml"),
        "<manifest xmlns:android=\"" + ANDROID_NS + "\" package=\"android\"/>\n");
    run(List.of(aapt, "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
        "-S", dir.resolve("res").toString(), "-F", apk.toString()));
    return apk;
  }

  // ---------------------------------------------------------------------------------------------
  // 3. Manifest

  static final Set<String> COMPONENTS = Set.of("activity", "activity-alias", "service", "receiver", "provider", "meta-data", "uses-library");
  static final Set<String> TOP = Set.of("uses-permission", "permission");

  static void mergeManifests(Path appManifest, List<Path> libs, Path out) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    // Needed for getAttributeNS with ANDROID_NS and TOOLS_NS; without it those lookups return
    // nothing.
    f.setNamespaceAware(true);
    Document app = f.newDocumentBuilder().parse(appManifest.toFile());
    Element root = app.getDocumentElement();
    // The app manifest must contain an <application> element, or application is null.
    Element application = (Element) root.getElementsByTagName("application").item(0);
    Set<String> seen = new HashSet<>();
    // Keys look like "activity:com.app.ahlan.Main". An element without android:name gets
    // "activity:", so two unnamed elements with the same tag count as the same.
    for (Element e : children(root)) seen.add(e.getTagName() + ":" + e.getAttributeNS(ANDROID_NS, "name"));
    for (Element e : children(application)) seen.add(e.getTagName() + ":" + e.getAttributeNS(ANDROID_NS, "name"));
    for (Path lib : libs) {
      Path m = lib.resolve("AndroidManifest.xml");
      if (!Files.exists(m)) continue;
      Element libRoot = f.newDocumentBuilder().parse(m.toFile()).getDocumentElement();
      String pkg = libRoot.getAttribute("package");
      for (Element e : children(libRoot)) {
        // Only permissions, uses-permission entries and the COMPONENTS tags are copied. Other
        // library elements, such as uses-sdk, are dropped.
        if (TOP.contains(e.getTagName())) add(app, root, e, pkg, seen);
        if (e.getTagName().equals("application")) {
          for (Element c : children(e)) if (COMPONENTS.contains(c.getTagName())) add(app, application, c, pkg, seen);
        }
      }
    }
    var t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.INDENT, "yes");
    StringWriter w = new StringWriter();
    t.transform(new DOMSource(app), new StreamResult(w));
    // Replaces the placeholder as plain text, e.g. in provider authorities, after serialisation.
    Files.writeString(out, w.toString().replace("${applicationId}", APP));
  }

  static void add(Document app, Element parent, Element e, String pkg, Set<String> seen) {
    // Elements marked tools:node="remove" are not merged at all.
    if (e.getAttributeNS(TOOLS_NS, "node").equals("remove")) return;
    String name = e.getAttributeNS(ANDROID_NS, "name");
    // Expands relative names before the key is built: with package "com.lib", ".Svc" becomes
    // "com.lib.Svc", so it matches a fully named declaration.
    if (name.startsWith(".")) e.setAttributeNS(ANDROID_NS, "android:name", pkg + name);
    stripTools(e);
    if (seen.add(e.getTagName() + ":" + e.getAttributeNS(ANDROID_NS, "name"))) {
      parent.appendChild(app.importNode(e, true));
      return;
    }
    // Declared by several libraries (Firebase's ComponentDiscoveryService): one element holding
    // the meta-data of all.
    for (Element same : children(parent)) {
      // Adds the new children to each existing element with the same tag and name, skipping
      // children it already has by tag:name key.
      if (!same.getTagName().equals(e.getTagName()) || !same.getAttributeNS(ANDROID_NS, "name").equals(e.getAttributeNS(ANDROID_NS, "name"))) continue;
      Set<String> have = new HashSet<>();
      for (Element c : children(same)) have.add(c.getTagName() + ":" + c.getAttributeNS(ANDROID_NS, "name"));
      for (Element c : children(e)) {
        if (have.add(c.getTagName() + ":" + c.getAttributeNS(ANDROID_NS, "name"))) same.appendChild(app.importNode(c, true));
      }
    }
  }

  static void stripTools(Element e) {
    NamedNodeMap attrs = e.getAttributes();
    // Goes backwards because NamedNodeMap is live, and removing an attribute while walking forward
    // would skip the next one.
    for (int i = attrs.getLength() - 1; i >= 0; i--) {
      Attr a = (Attr) attrs.item(i);
      if (TOOLS_NS.equals(a.getNamespaceURI())) e.removeAttributeNode(a);
    }
    for (Element c : children(e)) stripTools(c);
  }

  static List<Element> children(Element e) {
    List<Element> l = new ArrayList<>();
    // Only element nodes are kept; text and comment nodes are left out.
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) l.add((Element) n);
    return l;
  }

  // ---------------------------------------------------------------------------------------------
  // 5. Library R classes

  static final Pattern SYMBOL = Pattern.compile("^int(\\[\\])? (\\w+) (\\w+) (.*)$");

  static void libraryRClasses(List<Path> libs, Path appRTxt, Path rDir) throws IOException {
    Map<String, String> appValues = new HashMap<>();
    for (String line : Files.readAllLines(appRTxt)) {
      Matcher m = SYMBOL.matcher(line);
      // The key is "type name", e.g. "id button" mapped to "0x7f0a0001". The libraries' own R.txt
      // values are only used for their names.
      if (m.matches()) appValues.put(m.group(2) + " " + m.group(3), m.group(4));
    }
    Map<String, TreeMap<String, TreeSet<String>>> byPackage = new TreeMap<>();
    for (Path lib : libs) {
      Path rTxt = lib.resolve("R.txt"), manifest = lib.resolve("AndroidManifest.xml");
      if (!Files.exists(rTxt) || !Files.exists(manifest)) continue;
      Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
      // The app's own package is skipped, because aapt already wrote its R.java.
      if (!pm.find() || pm.group(1).equals(APP)) continue;
      // AARs that share a package go into one R class. TreeMap and TreeSet sort the output and
      // drop duplicate names.
      TreeMap<String, TreeSet<String>> types = byPackage.computeIfAbsent(pm.group(1), k -> new TreeMap<>());
      for (String line : Files.readAllLines(rTxt)) {
        Matcher m = SYMBOL.matcher(line);
        // Arrays are marked with a "[]" prefix, e.g. "int[] styleable Foo { ... }" is stored as
        // "[]Foo" under "styleable".
        if (m.matches()) types.computeIfAbsent(m.group(2), k -> new TreeSet<>()).add((m.group(1) != null ? "[]" : "") + m.group(3));
      }
    }
    for (Map.Entry<String, TreeMap<String, TreeSet<String>>> p : byPackage.entrySet()) {
      StringBuilder sb = new StringBuilder("package " + p.getKey() + ";\n\npublic final class R {\n");
      for (Map.Entry<String, TreeSet<String>> t : p.getValue().entrySet()) {
        sb.append("  public static final class ").append(t.getKey()).append(" {\n");
        for (String s : t.getValue()) {
          boolean array = s.startsWith("[]");
          String name = array ? s.substring(2) : s;
          String v = appValues.get(t.getKey() + " " + name);
          // A name that has no value in the app's R.txt still compiles, as 0 or as an empty array.
          if (v == null) v = array ? "{ }" : "0";
          sb.append("    public static final int").append(array ? "[] " : " ").append(name).append(" = ").append(v).append(";\n");
        }
        sb.append("  }\n");
      }
      sb.append("}\n");
      // "androidx.core" goes to androidx/core/R.java under rDir.
      Path f = rDir.resolve(p.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, sb);
    }
  }

  // ---------------------------------------------------------------------------------------------
  // 6. Robolectric

  static void testConfig(Path manifest, Path apk, Path assets) throws IOException {
    // Written into test-classes so Robolectric finds it on the test class path under
    // com/android/tools.
    Path f = target.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(f.getParent());
    Files.writeString(f, "android_resource_apk=" + apk + "\nandroid_merged_manifest=" + manifest
        + "\nandroid_merged_assets=" + assets + "\nandroid_custom_package=" + APP + "\n");
  }

  // ---------------------------------------------------------------------------------------------

  static void run(List<String> cmd) throws Exception {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // The output is read to its end before waitFor, so the child cannot block on a full pipe. Its
    // stderr is merged into the same stream.
    String out = new String(p.getInputStream().readAllBytes());
    if (p.waitFor() != 0) {
      System.err.println(out);
      // The message names only the first two arguments, e.g. "failed: aapt package"; the full
      // output has already gone to stderr.
      throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, 2)));
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Sorting in reverse puts each child before its parent, so every folder is empty by the time
      // it is deleted.
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }
}
