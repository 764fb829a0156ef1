#!/usr/bin/env bash
# Android pre-build, run by Maven (exec-maven-plugin, phase generate-sources) right after
# maven-dependency-plugin copied every .aar into target/aar/<scope>/ (Maven puts no AAR on a class path).
#   1. unpack each AAR; its classes.jar (+ libs/*.jar) -> target/classes (test-scope AARs -> target/test-classes)
#   2. aapt (v1) links src/main/res + every AAR's res -> R.java for the app, the extra app packages and
#      every library package, and the resource apk target/resources.ap_ that Robolectric loads
#   3. com/android/tools/test_config.properties on the test class path (Robolectric's build-system API)
#   4. gcc builds the JNI library target/native/libsdkcore.so (surefire sets java.library.path to it)
# Needs: apt-get install -y aapt android-framework-res unzip   (gcc, openssl and the JDK come with the machine)
set -euo pipefail
T=${1:?target dir}; JDK=${2:?java home}
cd "$(dirname "$0")/.."
APP_PKG=rogo.iot.module.rogoapp
OWN_EXTRA=rogo.iot.module.rogoui:rogo.iot.module.rogocore
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f "$FW" ] ||
  { echo "android-prebuild: run 'apt-get install -y aapt android-framework-res unzip'" >&2; exit 1; }
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/aapt" "$T/native"

# 1. + collect the res dirs and R packages of the non-test AARs
res=(); pkgs=$OWN_EXTRA
for a in "$T"/aar/*/*.aar; do
  [ -f "$a" ] || continue  # no AAR at all
  scope=$(basename "$(dirname "$a")"); d="${a%.aar}"
  rm -rf "$d"; unzip -qo "$a" -d "$d"
  out="$T/classes"; [ "$scope" = test ] && out="$T/test-classes"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
  done
  [ "$scope" = test ] && continue
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    # aapt2-only shorthand that aapt v1 rejects: <id name="x"/> -> <item type="id" name="x"/>
    grep -rlZ '<id ' "$d/res" --include='values*.xml' | xargs -0r sed -i -E 's#<id( name="[^"]*")[[:space:]]*/>#<item type="id"\1/>#g' || true
  fi
  if [ -s "$d/R.txt" ] || { [ ! -e "$d/R.txt" ] && [ -d "$d/res" ]; }; then
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
  fi
done

# 2. app res first (it wins), AAR res as auto-added overlays; one R class per package, same ids
assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay --no-crunch \
  -M src/main/AndroidManifest.xml -I "$FW" -S src/main/res "${res[@]}" "${assets[@]}" \
  --extra-packages "$pkgs" -J "$T/generated-sources/aapt" -F "$T/resources.ap_"

# 3. Robolectric (binary resources mode) takes the manifest and the resource apk from here
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS

# 4. JNI library for the host's own architecture
gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" -o "$T/native/libsdkcore.so" stubs/sdkcore/*.c

# 5. key and trust stores for the local stand-ins (cloud HTTPS, MQTT TLS) from stubs/certs
rm -f "$T/stubs-keystore.p12" "$T/stubs-truststore.p12"
openssl pkcs12 -export -in stubs/certs/server.pem -inkey stubs/certs/server.key -name server \
  -passout pass:changeit -out "$T/stubs-keystore.p12"
"$JDK/bin/keytool" -importcert -noprompt -alias stand-in-ca -file stubs/certs/ca.pem \
  -keystore "$T/stubs-truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null
