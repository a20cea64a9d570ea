#!/usr/bin/env python3
"""The Android build steps that Maven has no plug-in for, run in generate-sources.

Each AAR that maven-dependency-plugin copied to target/aar is unpacked: its classes.jar and
libs/*.jar go into target/classes (so they are on the compile and test class path), its res/ goes
to aapt, and its package goes to aapt's --extra-packages when its R.txt is not empty. aapt then
writes R.java for the app and each of those packages and the resource apk, and the file
com/android/tools/test_config.properties tells Robolectric where the manifest, assets and apk are.
"""
import glob
import os
import re
import subprocess
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
ASSETS = os.path.join(ROOT, "src", "main", "assets")
APK = os.path.join(TARGET, "resources.ap_")


def unpack_aars():
    """Returns the res/ folders and the R packages of every AAR under target/aar."""
    classes = os.path.join(TARGET, "classes")
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(TARGET, "aar", "**", "*.aar"), recursive=True)):
        # Unpacked by group and artifact (the repository layout): several AARs share a file name.
        out = os.path.join(TARGET, "aar-unpacked", os.path.relpath(os.path.dirname(aar), os.path.join(TARGET, "aar")))
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/")])
        if os.path.isdir(os.path.join(out, "res")):
            res_dirs.append(os.path.join(out, "res"))
        r_txt = os.path.join(out, "R.txt")
        if os.path.isfile(r_txt) and os.path.getsize(r_txt) > 0:
            with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as f:
                packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
    return res_dirs, packages


def main():
    res_dirs, packages = unpack_aars()
    gen = os.path.join(TARGET, "generated-sources", "r")
    os.makedirs(gen, exist_ok=True)
    command = ["aapt", "package", "-f", "-m", "-J", gen, "-M", MANIFEST,
               "-S", os.path.join(ROOT, "src", "main", "res")]
    for res in res_dirs:
        command += ["-S", res]
    command += ["--auto-add-overlay", "--extra-packages", ":".join(sorted(set(packages))),
                "-I", FRAMEWORK, "-A", ASSETS, "-F", APK]
    subprocess.run(command, check=True)

    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_resource_apk=%s\n"
                "android_custom_package=com.weldarel\n" % (MANIFEST, ASSETS, APK))


if __name__ == "__main__":
    main()
