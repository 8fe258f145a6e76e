#!/bin/sh
# Starts the stand-in server (stubs/server) in the background on loopback ports 80 and 443.
# STUB_BIND picks the loopback address (default 127.0.0.1). Run from the project's root.
set -e
cd "$(dirname "$0")/../.."
out=stubs/server/target
mkdir -p $out/classes
if [ ! -f $out/server.jks ] || [ stubs/hosts -nt $out/server.jks ]; then
  rm -f $out/server.jks $out/truststore.jks $out/server.cer
  san=$(awk '!/^#/ && NF > 1 {printf "%sdns:%s", (n++ ? "," : ""), $2}' stubs/hosts)
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stand-in \
    -ext "SAN=$san" -keystore $out/server.jks -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
  keytool -exportcert -alias stub -keystore $out/server.jks -storepass changeit -file $out/server.cer >/dev/null 2>&1
  keytool -importcert -noprompt -alias stub -file $out/server.cer -keystore $out/truststore.jks \
    -storetype PKCS12 -storepass changeit >/dev/null 2>&1
fi
javac -d $out/classes stubs/server/*.java
nohup java -cp $out/classes Server $out/server.jks > $out/server.log 2>&1 &
echo $! > $out/server.pid
for i in $(seq 1 50); do grep -q 'stand-in server on' $out/server.log && exit 0; sleep 0.2; done
cat $out/server.log; exit 1
