#!/bin/bash
# Makes the stand-in server's certificate at build time (no key in git): target/stub-server.p12 holds the key and a
# certificate naming every host the app calls; target/stub-trust.p12 holds that certificate alone, for the test JVM
# (-Djavax.net.ssl.trustStore). Password: changeit. Run from the project root; an existing pair is kept.
set -e
cd "$(dirname "$0")/../.."
mkdir -p target
[ -f target/stub-server.p12 ] && [ -f target/stub-trust.p12 ] && exit 0
rm -f target/stub-server.p12 target/stub-trust.p12 target/stub-server.cer
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=delivery-api.example" \
  -ext "SAN=dns:delivery-api.example,dns:orders-api.example,dns:auth-server.example,dns:payment-api.example,dns:apidemo.gate2all.com.br,dns:localhost,ip:127.0.0.1" \
  -storetype PKCS12 -keystore target/stub-server.p12 -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias stub -keystore target/stub-server.p12 -storepass changeit -file target/stub-server.cer
keytool -importcert -noprompt -alias stub -file target/stub-server.cer -storetype PKCS12 -keystore target/stub-trust.p12 -storepass changeit
