#!/bin/sh
# Run by exec-maven-plugin (generate-sources) after maven-dependency-plugin copied every AAR to target/aar.
# 1. unzip each AAR; its classes.jar goes into target/classes (on the compile and test class paths)
# 2. Debian's aapt: app res + each AAR's non-empty res as overlays -> target/r (R.java of the app and
#    of those AARs' packages) and target/resources.ap_ (binary resources, manifest, assets)
# 3. Robolectric's build-system config: com/android/tools/test_config.properties
set -e
T=target; S=; P=
mkdir -p $T/classes $T/r $T/test-classes/com/android/tools
for a in $T/aar/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d; unzip -qo $d/classes.jar -d $T/classes
  if [ -n "$(ls -A $d/res 2>/dev/null)" ]; then
    S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
  fi
done
A=; [ -d src/main/assets ] && A="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S $A \
  -I /usr/share/android-framework-res/framework-res.apk ${P:+--extra-packages ${P#:}} -J $T/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<E
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml)
E
