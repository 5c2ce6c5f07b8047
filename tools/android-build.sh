#!/usr/bin/env bash
# Run by Maven (generate-sources) after dependency:copy-dependencies has put the AARs in
# target/aar (main) and target/aar-all (main and test). It does the Android build steps that Maven
# has no plugin for here:
# - unpacks each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into
#   target/test-classes), since Maven puts no AAR on a class path;
# - compiles the app's and the libraries' resources with Debian's aapt into one resource apk that
#   Robolectric loads (test_config.properties), and writes the libraries' R classes; the app's own
#   R stays src/main/java/gr/valrorio/thelab/R.java, pinned by res/values/public.xml;
# - makes the backend stand-in's TLS key and the trust store that accepts it.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
HOSTS=$(grep -v '^#' stubs/hosts | awk '{print $2}')

rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

res_args=()
packages=()
for aar in "$T"/aar-all/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar-x/$name"
    unzip -q -o "$aar" -d "$dir"
    dest="$T/test-classes"
    [ -f "$T/aar/$name.aar" ] && dest="$T/classes"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*'
    done
    if [ "$dest" = "$T/classes" ] && [ -d "$dir/res" ]; then
        # Debian's aapt is older than these libraries' resources: three forms need rewriting.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
            -e 's/<id name=/<item type="id" name=/g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
        find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's/"@id\//"@+id\//g' {} +
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$FRAMEWORK" --extra-packages "$extra" \
    -F "$T/resources.apk" -J "$T/generated-sources/r"
rm -f "$T/generated-sources/r/gr/valrorio/thelab/R.java"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=gr.valrorio.thelab
PROPS

if [ ! -f "$T/stub-trust.p12" ]; then
    san=$(printf 'dns:%s,' $HOSTS)ip:127.0.0.1
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend-stand-in \
        -ext "SAN=$san" -keystore "$T/stub-key.p12" -storetype PKCS12 -storepass changeit -keypass changeit
    keytool -exportcert -alias stub -keystore "$T/stub-key.p12" -storepass changeit -file "$T/stub.cer"
    keytool -importcert -noprompt -alias stub -file "$T/stub.cer" -keystore "$T/stub-trust.p12" \
        -storetype PKCS12 -storepass changeit
fi
