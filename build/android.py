#!/usr/bin/env python3
"""Android part of the Maven build, run in generate-sources (see pom.xml).

- Unpacks each AAR: its classes into target/classes (test-only AARs into target/test-classes),
  its res/ into target/aars/<name>/res, patched for aapt v1.
- Links the app's resources (res/navigation goes in as res/xml) and the AARs' with Debian's aapt
  against its framework-res.apk: R for com.garlelor, an R for each library package, and the
  resource package that Robolectric reads.
- Writes the test_config.properties through which Robolectric finds the manifest and resources.
"""
import os
import re
import shutil
import subprocess
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
PACKAGE = "com.garlelor"


def aar_paths(name):
    path = os.path.join(TARGET, name)
    text = open(path).read().strip() if os.path.exists(path) else ""
    return [p for p in text.split(os.pathsep) if p]


def unzip_jar(data, destination):
    with zipfile.ZipFile(data) as jar:
        for entry in jar.infolist():
            if entry.is_dir() or entry.filename.upper() == "META-INF/MANIFEST.MF":
                continue
            jar.extract(entry, destination)


def patch_resources(res):
    for folder, _, files in os.walk(res):
        values = os.path.basename(folder).startswith("values")
        for name in files:
            if not name.endswith(".xml"):
                continue
            path = os.path.join(folder, name)
            text = open(path, encoding="utf-8").read()
            patched = text
            if values:
                patched = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', patched)
                patched = re.sub(r'<attr\s+(?:format="[^"]*"\s+)?name="(android:[^"]+)"(?:\s+format="[^"]*")?',
                                 r'<attr name="\1"', patched)
            else:
                patched = patched.replace('"@id/', '"@+id/')
            if patched != text:
                open(path, "w", encoding="utf-8").write(patched)


def unpack(aar, classes):
    """Unpacks one AAR once; returns (its patched res folder or None, its package, its R.txt)."""
    name = os.path.splitext(os.path.basename(aar))[0]
    folder = os.path.join(TARGET, "aars", name)
    stamp = folder + ".done"
    if not os.path.exists(stamp) or not os.path.exists(classes):
        shutil.rmtree(folder, ignore_errors=True)
        with zipfile.ZipFile(aar) as archive:
            archive.extractall(folder)
        libs = os.path.join(folder, "libs")
        jars = [os.path.join(libs, n) for n in sorted(os.listdir(libs)) if n.endswith(".jar")] if os.path.isdir(libs) else []
        for jar in [os.path.join(folder, "classes.jar")] + jars:
            if os.path.exists(jar):
                unzip_jar(jar, classes)
        if os.path.isdir(os.path.join(folder, "res")):
            patch_resources(os.path.join(folder, "res"))
        open(stamp, "w").close()
    manifest = open(os.path.join(folder, "AndroidManifest.xml"), encoding="utf-8").read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    res = os.path.join(folder, "res")
    symbols = os.path.join(folder, "R.txt")
    return (res if os.path.isdir(res) and os.listdir(res) else None), package, symbols


def app_resources():
    """Copies src/main/res for aapt v1: navigation graphs become xml resources."""
    source = os.path.join(ROOT, "src", "main", "res")
    copy = os.path.join(TARGET, "app-res")
    shutil.rmtree(copy, ignore_errors=True)
    graphs = []
    if os.path.isdir(source):
        shutil.copytree(source, copy)
        for folder in sorted(os.listdir(copy)):
            if folder.startswith("navigation"):
                xml = os.path.join(copy, folder.replace("navigation", "xml", 1))
                os.makedirs(xml, exist_ok=True)
                for name in os.listdir(os.path.join(copy, folder)):
                    graphs.append(os.path.splitext(name)[0])
                    shutil.move(os.path.join(copy, folder, name), os.path.join(xml, name))
                os.rmdir(os.path.join(copy, folder))
        for folder, _, files in os.walk(copy):
            for name in files:
                if name.endswith(".xml"):
                    path = os.path.join(folder, name)
                    text = open(path, encoding="utf-8").read()
                    if "@navigation/" in text:
                        open(path, "w", encoding="utf-8").write(text.replace("@navigation/", "@xml/"))
    else:
        os.makedirs(copy)
    return copy, sorted(set(graphs))


def read_symbols(path):
    symbols = {}
    for line in open(path, encoding="utf-8"):
        parts = line.strip().split(" ", 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3])
    return symbols


def write_r(package, entries, generated, extra=""):
    by_type = {}
    for (kind, name), (java_type, value) in sorted(entries.items()):
        by_type.setdefault(kind, []).append((java_type, name, value))
    lines = ["package %s;" % package, "", "public final class R {"]
    for kind in sorted(by_type):
        lines.append("    public static final class %s {" % kind)
        for java_type, name, value in by_type[kind]:
            lines.append("        public static final %s %s = %s;" % (java_type, name, value.replace("{", "new int[] {")
                                                                  if java_type == "int[]" else value))
        lines.append("    }")
    lines.append(extra + "}")
    path = os.path.join(generated, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w", encoding="utf-8").write("\n".join(lines) + "\n")


def link(libraries):
    res, graphs = app_resources()
    generated = os.path.join(TARGET, "generated-sources", "aapt")
    output = os.path.join(TARGET, "robolectric")
    shutil.rmtree(generated, ignore_errors=True)
    os.makedirs(generated)
    os.makedirs(output, exist_ok=True)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
               "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"), "-S", res]
    for library_res, _, _ in libraries:
        if library_res:
            command += ["-S", library_res]
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        command += ["-A", assets]
    command += ["-I", FRAMEWORK, "-F", os.path.join(output, "resources.ap_"), "-J", generated,
                "--output-text-symbols", output]
    subprocess.run(command, check=True)

    symbols = read_symbols(os.path.join(output, "R.txt"))
    # aapt v1 knows no navigation type: R.navigation aliases the xml ids of the graphs.
    if graphs:
        path = os.path.join(generated, *PACKAGE.split("."), "R.java")
        text = open(path, encoding="utf-8").read().rstrip()
        aliases = "".join("        public static final int %s = %s;\n" % (g, symbols[("xml", g)][1]) for g in graphs)
        text = text[:-1] + "    public static final class navigation {\n" + aliases + "    }\n}\n"
        open(path, "w", encoding="utf-8").write(text)

    packages = {}
    for _, package, library_symbols in libraries:
        if package != PACKAGE and os.path.exists(library_symbols):
            for key in read_symbols(library_symbols):
                if key in symbols:
                    packages.setdefault(package, {})[key] = symbols[key]
    for package, entries in packages.items():
        write_r(package, entries, generated)


def test_config():
    folder = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "test_config.properties"), "w") as config:
        config.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src", "main", "AndroidManifest.xml"))
        config.write("android_resource_apk=%s\n" % os.path.join(TARGET, "robolectric", "resources.ap_"))
        config.write("android_custom_package=%s\n" % PACKAGE)


def main():
    main_aars = aar_paths("aars.txt")
    test_aars = [a for a in aar_paths("aars-test.txt") if a not in main_aars]
    libraries = [unpack(a, os.path.join(TARGET, "classes")) for a in main_aars]
    for aar in test_aars:
        unpack(aar, os.path.join(TARGET, "test-classes"))
    link(libraries)
    test_config()


if __name__ == "__main__":
    main()
