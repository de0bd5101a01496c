#!/usr/bin/env bash
# Paso de compilacion que Maven llama en generate-sources (no hay Gradle ni SDK de Android):
# abre las aar copiadas en target/aars, deja sus clases en target/classes, genera con el aapt de
# Debian la clase R de la app y de cada biblioteca y el apk de recursos que carga Robolectric,
# y crea el certificado autofirmado del servidor de reemplazo (stubs/).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/classes" "$t/assets"
res=()
paquetes=()
for a in "$t"/aars/*.aar; do
    d="$t/aar/$(basename "$a" .aar)"
    unzip -q -o "$a" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$t/classes"; fi
    if [ -d "$d/res" ]; then
        # aapt v1 no acepta el <id name="x"/> de aapt2
        { grep -rlZ '<id name=' "$d/res" || true; } | xargs -0 -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
        res+=(-S "$d/res")
        paquetes+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/ventas2.ap_" -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${paquetes[*]}")"
if [ ! -f "$t/stub.p12" ]; then
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
        -keystore "$t/stub.p12" -storepass stubclave -keypass stubclave \
        -dname "CN=localhost" -ext SAN=dns:localhost >/dev/null 2>&1
fi
