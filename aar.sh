#!/bin/sh
# Runs in generate-sources (exec-maven-plugin), after dependency:copy-dependencies put every AAR (incl. transitive) in target/aar/.
# 1) unpack each AAR; its classes.jar (+ libs/*.jar) go into target/classes -> on javac and surefire classpath
# 2) one aapt run over app res + all non-androidx AAR res -> R.java for app + every library package, and target/app.ap_
# 3) com/android/tools/test_config.properties for Robolectric
set -e
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES=""; PKGS=""
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  # androidx.* res duplicate the support-28 res 1:1 (aapt: "already defined with incompatible format"): skip them
  case $d in */androidx.*) ;; *) [ -d $d/res ] && RES="$RES -S $d/res" ;; esac
  [ -s $d/R.txt ] && PKGS="$PKGS $(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -n1)"
done
EXTRA=$(echo $PKGS | tr ' ' '\n' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I $FRAMEWORK -S src/main/res $RES \
  -J $T/generated-sources/r --extra-packages "$EXTRA" -F $T/app.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n1)
EOP
