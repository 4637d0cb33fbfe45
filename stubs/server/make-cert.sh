#!/bin/bash
# Makes (in the build directory given, default target/) the stand-in server's certificate at build time (no key in git): stub-server.p12 holds the key and a
# certificate naming every host the app calls; stub-trust.p12 holds that certificate alone, for the test JVM
# (-Djavax.net.ssl.trustStore). Password: changeit. Run from the project root; an existing pair is kept.
set -e
cd "$(dirname "$0")/../.."
T=${1:-target}
mkdir -p $T
[ -f $T/stub-server.p12 ] && [ -f $T/stub-trust.p12 ] && exit 0
rm -f $T/stub-server.p12 $T/stub-trust.p12 $T/stub-server.cer
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=delivery-api.example" \
  -ext "SAN=dns:delivery-api.example,dns:orders-api.example,dns:auth-server.example,dns:payment-api.example,dns:apidemo.gate2all.com.br,dns:localhost,ip:127.0.0.1" \
  -storetype PKCS12 -keystore $T/stub-server.p12 -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias stub -keystore $T/stub-server.p12 -storepass changeit -file $T/stub-server.cer
keytool -importcert -noprompt -alias stub -file $T/stub-server.cer -storetype PKCS12 -keystore $T/stub-trust.p12 -storepass changeit
